package oz.viewer.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Selection frame over one item of the edit canvas. Dragging inside moves the item; the handles
 * resize it (corner; images also width, height and rotation); the icons bring it to the front,
 * send it to the back, delete it, or (memos) open the memo settings. A touch outside closes the
 * frame. It only takes touches in hand mode; in pen mode the strokes go through.
 */
public class ACanvasTrackerView extends View
{
	static final int	TOUCH_NONE			= -1;
	static final int	TOUCH_MOVE			= 0;
	// 1 to 4 are also the items' change modes while they are dragged.
	static final int	TOUCH_ROTATE		= 1;
	static final int	TOUCH_SIZE			= 2;
	static final int	TOUCH_SIZE_WIDTH	= 3;
	static final int	TOUCH_SIZE_HEIGHT	= 4;
	static final int	TOUCH_FOREGROUND	= 5;
	static final int	TOUCH_BACKGROUND	= 6;
	static final int	TOUCH_DELETE		= 7;
	static final int	TOUCH_SETTING		= 8;

	private ACanvasObjectView	m_object;
	private boolean				m_isImage;
	private float				m_degrees;

	private int					m_touchArea = TOUCH_NONE;
	private PointF				m_down = new PointF();
	private RectF				m_startRect = new RectF();
	private float				m_startDegrees;
	private double				m_startAngle;

	private Paint				m_framePaint;
	private Paint				m_iconPaint;
	private PointF				m_tempPoint = new PointF();
	private RectF				m_iconRect = new RectF();

	public ACanvasTrackerView(Context context, ACanvasObjectView object)
	{
		super(context);
		m_object = object;
		m_isImage = object instanceof ACanvasImageView;
		if(m_isImage) {
			// The rotation lives in the image matrix, also for items read back from JSON.
			ImageView view = ((ACanvasImageView) object).getView();
			if(view != null) {
				float[] v = new float[9];
				view.getImageMatrix().getValues(v);
				m_degrees = (float) Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X]));
			}
		}

		m_framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		m_framePaint.setStyle(Paint.Style.STROKE);
		m_framePaint.setColor(Color.rgb(30, 100, 220));
		m_framePaint.setStrokeWidth(Math.max(1, AEditableConst.Size.EDITABLE_GAP_1 * 2));
		m_iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	}

	private AEditableBaseView getBaseView()
	{
		return m_object.getBaseView();
	}

	private boolean isDragging()
	{
		return m_object.isMoveMode() || m_object.getChangeMode() != -1;
	}

	private RectF getFrame()
	{
		return isDragging() ? m_object.getRealRect() : m_object.getRect();
	}

	private int getIconSize()
	{
		return m_object.m_icon_size > 0 ? m_object.m_icon_size : AEditableConst.Size.EDITABLE_GAP_30;
	}

	/** Centre of an icon or handle in the unrotated frame r, or null when the item has none. */
	private PointF getIconCenter(int area, RectF r)
	{
		switch(area) {
		case TOUCH_DELETE:		return new PointF(r.left, r.top);
		case TOUCH_FOREGROUND:	return new PointF(r.right, r.top);
		case TOUCH_BACKGROUND:	return new PointF(r.right - getIconSize(), r.top);
		case TOUCH_SIZE:		return new PointF(r.right, r.bottom);
		case TOUCH_SETTING:		return m_isImage ? null : new PointF(r.left, r.bottom);
		case TOUCH_ROTATE:		return m_isImage ? new PointF(r.centerX(), r.top - getIconSize()) : null;
		case TOUCH_SIZE_WIDTH:	return m_isImage ? new PointF(r.right, r.centerY()) : null;
		case TOUCH_SIZE_HEIGHT:	return m_isImage ? new PointF(r.centerX(), r.bottom) : null;
		}
		return null;
	}

	private Bitmap getIcon(int area)
	{
		switch(area) {
		case TOUCH_DELETE:		return m_object.m_bitmapDeleteImamge;
		case TOUCH_FOREGROUND:	return m_object.m_bitmapForeground;
		case TOUCH_BACKGROUND:	return m_object.m_bitmapBackground;
		case TOUCH_SIZE:		return m_object.m_bitmapSize;
		case TOUCH_SETTING:		return ((ACanvasMemoView) m_object).m_bitmapSetting;
		case TOUCH_ROTATE:		return m_object.m_bitmapRotate;
		case TOUCH_SIZE_WIDTH:	return m_object.m_bitmapSizeWidth;
		case TOUCH_SIZE_HEIGHT:	return m_object.m_bitmapSizeHeight;
		}
		return null;
	}

	/** Turns a point of the canvas into the item's unrotated frame. */
	private PointF unrotate(float x, float y, RectF r)
	{
		m_tempPoint.set(x, y);
		if(m_degrees != 0) {
			float[] p = { x, y };
			Matrix m = new Matrix();
			m.setRotate(-m_degrees, r.centerX(), r.centerY());
			m.mapPoints(p);
			m_tempPoint.set(p[0], p[1]);
		}
		return m_tempPoint;
	}

	/**
	 * The part of the tracker under a point in (unzoomed) canvas coordinates: an icon or handle
	 * (within half an icon of its centre), the inside of the item (move), or nothing.
	 */
	int getTouchArea(float x, float y)
	{
		RectF r = m_object.getRect();
		if(r.isEmpty()) return TOUCH_NONE;

		PointF p = unrotate(x, y, r);
		float radius = getIconSize() / 2.0f;
		int[] areas = { TOUCH_DELETE, TOUCH_FOREGROUND, TOUCH_BACKGROUND, TOUCH_SETTING, TOUCH_ROTATE, TOUCH_SIZE, TOUCH_SIZE_WIDTH, TOUCH_SIZE_HEIGHT };
		for(int i = 0; i < areas.length; i++) {
			PointF c = getIconCenter(areas[i], r);
			if(c != null && Math.abs(p.x - c.x) <= radius && Math.abs(p.y - c.y) <= radius) return areas[i];
		}
		return r.contains(p.x, p.y) ? TOUCH_MOVE : TOUCH_NONE;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		RectF r = getFrame();
		if(r.isEmpty()) return;

		canvas.save();
		canvas.rotate(m_degrees, r.centerX(), r.centerY());
		canvas.drawRect(r, m_framePaint);
		for(int area = TOUCH_ROTATE; area <= TOUCH_SETTING; area++) {
			PointF c = getIconCenter(area, r);
			Bitmap icon = c != null ? getIcon(area) : null;
			if(icon != null) {
				m_iconRect.set(c.x - icon.getWidth() / 2.0f, c.y - icon.getHeight() / 2.0f, c.x + icon.getWidth() / 2.0f, c.y + icon.getHeight() / 2.0f);
				canvas.drawBitmap(icon, null, m_iconRect, m_iconPaint);
			}
		}
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// In pen mode the strokes go through to the stroke layer.
		if(getBaseView().getMode() == 10001 || event.getPointerCount() > 1) return false;

		AEditableCanvasView canvasView = getBaseView().m_imageEditor_middle_Layout;
		Point touched = canvasView.getScaledTouch(event.getX(), event.getY());
		float x = touched.x;
		float y = touched.y;

		switch(event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			m_touchArea = getTouchArea(x, y);
			switch(m_touchArea) {
			case TOUCH_NONE:
				canvasView.removeTrackers();
				AEditableBaseView.m_selectedObject = null;
				return false;
			case TOUCH_DELETE:
				canvasView.deleteObjectView(m_object);
				canvasView.removeTrackers();
				AEditableBaseView.m_selectedObject = null;
				return true;
			case TOUCH_FOREGROUND:
			case TOUCH_BACKGROUND:
				canvasView.moveObjectView(m_object, m_touchArea == TOUCH_FOREGROUND);
				invalidate();
				return true;
			case TOUCH_SETTING:
				new AEditableMemoView(getContext(), getBaseView(), ((ACanvasMemoView) m_object).getMemoInfo()).openMenuDialog();
				return true;
			}
			m_down.set(x, y);
			m_startRect.set(m_object.getRect());
			m_startDegrees = m_degrees;
			m_startAngle = Math.atan2(y - m_startRect.centerY(), x - m_startRect.centerX());
			m_object.getRealRect().set(m_startRect);
			if(m_touchArea == TOUCH_MOVE) m_object.setMoveMode(true);
			else m_object.setChangeMode(m_touchArea);
			return true;

		case MotionEvent.ACTION_MOVE:
			if(!isDragging()) return false;
			drag(x, y);
			return true;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if(!isDragging()) return false;
			drag(x, y);
			commit();
			return true;
		}
		return true;
	}

	/** Works out the dragged frame (real rect) and rotation from the touch-down state. */
	private void drag(float x, float y)
	{
		RectF r = m_object.getRealRect();
		float minSize = getIconSize();
		float dx;
		float dy;
		if(m_touchArea == TOUCH_MOVE || m_touchArea == TOUCH_ROTATE) {
			dx = x - m_down.x;
			dy = y - m_down.y;
		} else {
			// Handles follow the finger along the item's own axes.
			PointF p = unrotate(x, y, m_startRect);
			float px = p.x;
			float py = p.y;
			p = unrotate(m_down.x, m_down.y, m_startRect);
			dx = px - p.x;
			dy = py - p.y;
		}

		switch(m_touchArea) {
		case TOUCH_MOVE:
			r.set(m_startRect);
			r.offset(dx, dy);
			break;
		case TOUCH_ROTATE:
			m_degrees = m_startDegrees + (float) Math.toDegrees(Math.atan2(y - m_startRect.centerY(), x - m_startRect.centerX()) - m_startAngle);
			break;
		case TOUCH_SIZE:
			if(m_isImage) {
				// An image keeps its aspect from the corner.
				float factor = Math.max((m_startRect.width() + dx) / m_startRect.width(), (m_startRect.height() + dy) / m_startRect.height());
				factor = Math.max(factor, minSize / Math.min(m_startRect.width(), m_startRect.height()));
				r.set(m_startRect.left, m_startRect.top, m_startRect.left + m_startRect.width() * factor, m_startRect.top + m_startRect.height() * factor);
			} else {
				r.set(m_startRect.left, m_startRect.top, m_startRect.left + Math.max(minSize, m_startRect.width() + dx), m_startRect.top + Math.max(minSize, m_startRect.height() + dy));
			}
			break;
		case TOUCH_SIZE_WIDTH:
			r.right = m_startRect.left + Math.max(minSize, m_startRect.width() + dx);
			break;
		case TOUCH_SIZE_HEIGHT:
			r.bottom = m_startRect.top + Math.max(minSize, m_startRect.height() + dy);
			break;
		}

		if(m_isImage) applyImage(r, false);
		m_object.invalidate();
		invalidate();
	}

	/** Makes the dragged frame the item's rectangle and hands it to its controller. */
	private void commit()
	{
		RectF r = m_object.getRealRect();
		m_object.setMoveMode(false);
		m_object.setChangeMode(-1);
		if(m_isImage) {
			applyImage(r, true);
			AControllerImage controller = ((ACanvasImageView) m_object).getImageController();
			controller.setProperties(m_object.getRect(), m_degrees, controller.getBitmap());
		} else {
			m_object.setRect(r.left, r.top, r.right, r.bottom);
			m_object.getController().setRect(m_object.getRect());
		}
		getBaseView().setDirty();
		m_object.invalidate();
		invalidate();
	}

	/**
	 * Places the image view on r with the rotation. While dragging the shown bitmap is scaled by
	 * the image matrix; at the end the bitmap is made again at the new size from the original.
	 */
	private void applyImage(RectF r, boolean commit)
	{
		ACanvasImageView imageView = (ACanvasImageView) m_object;
		ImageView view = imageView.getView();
		if(view == null || imageView.m_bitmap == null) return;

		int w = Math.max(1, Math.round(r.width()));
		int h = Math.max(1, Math.round(r.height()));
		Bitmap source = imageView.getImageController().getBitmap();
		if(commit && source != null && (imageView.m_bitmap.getWidth() != w || imageView.m_bitmap.getHeight() != h)) {
			imageView.m_bitmap = Bitmap.createScaledBitmap(source, w, h, true);
			view.setImageBitmap(imageView.m_bitmap);
		}

		UIViewLayout.LayoutParams lp = (UIViewLayout.LayoutParams) view.getLayoutParams();
		lp.x = Math.round(r.left);
		lp.y = Math.round(r.top);
		lp.width = w;
		lp.height = h;
		view.setLayoutParams(lp);

		Matrix matrix = new Matrix();
		matrix.setScale(w / (float) imageView.m_bitmap.getWidth(), h / (float) imageView.m_bitmap.getHeight());
		matrix.postRotate(m_degrees, w / 2.0f, h / 2.0f);
		imageView.setImageMatrix(matrix);
		imageView.m_degrees = m_degrees;
		if(commit) imageView.setRectWithSize(new Rect(lp.x, lp.y, lp.x + w, lp.y + h));
	}
}
