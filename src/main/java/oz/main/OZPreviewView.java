/*
 * A View that draws one page of an OZPageView as a preview. With both preview and single mode on,
 * it draws its own m_realPosition; otherwise it draws from the page view's own state. Graphic type
 * 0 draws straight onto the canvas through native calls. Type 1 renders into a bitmap sized to the
 * canvas and copies that over. The constructor registers the view with the page view at
 * m_position, and removePreview clears that slot.
 */
package oz.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.View;

import java.lang.reflect.Method;

public class OZPreviewView extends View {

	int m_position = 0;
	/**
	 * A 0-based page index; native calls get it plus one.
	 */
	int m_realPosition = 0;

	boolean m_isPreviewMode = true;
	boolean m_singleMode = false;

	boolean requestInvalidate = false;

	OZPageView pageView;
	Bitmap mbitmap = null;

	public OZPreviewView(Context context, OZPageView ozpv, int position,	int realPosition, int previewPosition, boolean singleMode) {
		super(context);
		m_singleMode = singleMode;
		m_position = position;
		m_realPosition = realPosition;
		pageView = ozpv;
		ozpv.setVisibility(View.VISIBLE);
		// Only a non-single preview moves the page view's preview position.
		if (!m_singleMode) {
			pageView.setPreviewPosition(m_position, m_realPosition);
		}
		pageView.setPreviewView(m_position, this);

		// setLayerType is looked up by reflection. On failure the trace is printed and the view
		// keeps its default layer type.
		if (OZPageView.m_isHardwareAccelerated) {
			try {
				Class clazz = this.getClass();
				Method method = clazz.getMethod("setLayerType",
						new Class[] { int.class, Paint.class });
				method.invoke(this, new Object[] { View.LAYER_TYPE_SOFTWARE,
						null });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Translate comes before scale, so a page point p lands at p * scale - position + add: scale
	 * 2, positionX 100 and addX 10 put x 60 at 30. The inner save ends once the page is drawn, so
	 * the component and comment layers get the plain canvas and take scale and offsets as
	 * arguments.
	 */
	private void draw(Canvas canvas, int m_page, float addX, float addY, float positionX, float positionY, float scale) {
		canvas.save();

		canvas.drawARGB(255, pageView.m_color_red, pageView.m_color_green, pageView.m_color_blue);

		canvas.save();

		canvas.translate(-positionX + addX, -positionY + addY);
		canvas.scale(scale, scale);

		boolean renderReady = pageView.nativeOnDrawPage(canvas, m_page + 1);

		canvas.restore();

		if (renderReady) {
			pageView.nativeOnDrawInputComponentSinglePage(canvas, m_page + 1, scale, positionX, positionY, addX, addY);
			pageView.nativeOnDrawCommentLayer(
					canvas, true, m_page + 1, scale, positionX, positionY, addX, addY);
		} else if(requestInvalidate == false) { // not yet rendered. prepare for invalidate
			requestInvalidate = true;
			// retry drawing after a short delay until the page is ready.
			final long PDF_PAGE_RENDER_DELAY_GAP = 100;
			this.postDelayed(new Runnable() {
				@Override
				public void run() {
					OZPreviewView.this.invalidate();
					requestInvalidate = false;
				}
			}, PDF_PAGE_RENDER_DELAY_GAP);
		}

		canvas.restore();
	}

	public OZPageView getPageView() {
		return pageView;
	}

	public int getPosition() {
		return m_position;
	}

	public int getRealPosition() {
		return m_realPosition;
	}

	@Override
	public void onDraw(Canvas canvas) {

		if (pageView != null) {
			if (m_isPreviewMode && m_singleMode) {

				if (OZPageView.getGraphicType() == 0)
					draw(canvas, m_realPosition, pageView.getOffSet(true),
							pageView.getOffSet(false),
							pageView.getScrollPositionX(),
							pageView.getScrollPositionY(),
							pageView.getZoomScale());
				else if (OZPageView.getGraphicType() == 1) {
					checkBitmapForSkia(canvas);
					pageView.nativeOnPreviewMoveDrawSkia(
							mbitmap, m_realPosition + 1,
							pageView.getOffSet(true),
							pageView.getOffSet(false),
							pageView.getScrollPositionX(),
							pageView.getScrollPositionY(),
							pageView.getZoomScale(), pageView.m_color_red,
							pageView.m_color_green, pageView.m_color_blue);
					canvas.drawBitmap(mbitmap, 0, 0, null);
				}

			} else {

				if (OZPageView.getGraphicType() == 0)
					pageView.draw(canvas, pageView.getOffSet(true),
							pageView.getOffSet(false),
							pageView.getScrollPositionX(),
							pageView.getScrollPositionY(),
							pageView.getZoomScale(), false);
				else if (OZPageView.getGraphicType() == 1) {

					checkBitmapForSkia(canvas);

					Rect firstRect = null;
					Region region = null;

					// A clip region is passed only when the page has a component clip and its
					// first rect is not null; otherwise null goes in.
					boolean hasCompClip = pageView.hasCompClip();

					if (hasCompClip) {
						firstRect = pageView.getCompClipFirst();
						if (firstRect != null)
							region = new Region(firstRect);
					}

					pageView.nativeOnPreviewDrawSkia(mbitmap,
							pageView.m_previewRealPosition + 1,
							pageView.getZoomScale(),
							pageView.getScrollPositionX(),
							pageView.getScrollPositionY(),
							pageView.getOffSet(true),
							pageView.getOffSet(false), pageView.m_color_red,
							pageView.m_color_green, pageView.m_color_blue,
							region);

					canvas.drawBitmap(mbitmap, 0, 0, null);
				}
			}
		}
	}

	public void removePreview() {
		pageView.setPreviewView(m_position, null);
	}

	public void setPreviewMode(boolean preview) {
		this.m_isPreviewMode = preview;
	}

	/**
	 * Keeps mbitmap the size of the canvas. An 800x600 canvas with an 800x480 bitmap recycles the
	 * old bitmap and creates a new one, using RGB_565 when USE_RGB565 is set. A null canvas leaves
	 * the bitmap as it is.
	 */
	private void checkBitmapForSkia(Canvas canvas) {
		if (canvas != null) {
			boolean bitmapSizeChanged = false;

			if (mbitmap != null) {
				bitmapSizeChanged = (mbitmap.getWidth() != canvas.getWidth() || mbitmap.getHeight() != canvas.getHeight());
				if (bitmapSizeChanged) {
					mbitmap.recycle();
					mbitmap = null;
				}
			}

			if (mbitmap == null)
				mbitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), OZPageView.USE_RGB565 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888);
		}
	}

	private native void native_drawSkia(Bitmap bitmap, int realPosition, float addX, float addY, float positionX, float positionY, float scale);
}
