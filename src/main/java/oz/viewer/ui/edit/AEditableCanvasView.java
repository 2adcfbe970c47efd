package oz.viewer.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Middle area of the annotation editor. It fits the component into the destination rectangle,
 * shows the background bitmap there and holds the item views (images, memos) under the stroke
 * layer (ACanvasCommentView) and the selection tracker on top. It sets the base view's
 * destination rectangle and canvas width (canvas units per view pixel), restores the items of
 * the component's JSON, zooms with two fingers and renders the result for saving.
 */
public class AEditableCanvasView extends AEditableFrameLayout
{
	private static final float	MAX_SCALE = 4.0f;

	public ACanvasCommentView	m_commentCanvas;

	private Bitmap				m_bitmap;
	private float				m_compWidth;
	private float				m_compHeight;

	private float				m_scale = 1.0f;
	private float				m_transX;
	private float				m_transY;

	// Two-finger zoom: the distance and scale at its start and the content point under the fingers.
	private boolean				m_isPinch;
	private float				m_pinchDist;
	private float				m_pinchScale;
	private float				m_pinchX;
	private float				m_pinchY;

	private Paint				m_paint;
	private Paint				m_fillPaint;
	private RectF				m_tempRect = new RectF();

	public AEditableCanvasView(Context context, AEditableBaseView baseView, float compWidth, float compHeight)
	{
		super(context, baseView);

		m_compWidth = compWidth;
		m_compHeight = compHeight;

		m_paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		m_fillPaint = new Paint();
		m_fillPaint.setColor(Color.WHITE);
		setWillNotDraw(false);
		// A second finger goes to the view that has the first one, which hands both on for zooming.
		setMotionEventSplittingEnabled(false);

		baseView.createDstRect();

		m_commentCanvas = new ACanvasCommentView(context, baseView);
		addView(m_commentCanvas, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Sets the background (may be null) and restores the items that the engine keeps for the
	 * component (the JSON that Back handed to nativeSetJsonObject).
	 */
	public void drawEditableCanvasView(Bitmap bitmap)
	{
		m_bitmap = bitmap;

		AEditableBaseView baseView = getBaseView();
		String json = baseView.getICImagePickerWnd() != null ? baseView.getICImagePickerWnd().nativeGetCompJson() : null;
		if(json != null && json.length() > 0) {
			try {
				JSONArray items = new JSONObject(json).getJSONArray("items");
				for(int i = 0; i < items.length(); i++) {
					JSONObject item = items.getJSONObject(i);
					String type = item.optString("type");
					if("image".equalsIgnoreCase(type)) {
						AControllerImage controller = new AControllerImage(getContext(), item, baseView);
						// An image without its own value gets no view and is dropped.
						if(controller.getImageView() != null) {
							baseView.m_ctrlArrayList.add(controller);
							addObjectView(controller.getImageView());
						}
					} else if("memo".equalsIgnoreCase(type)) {
						AControllerMemo controller = new AControllerMemo(getContext(), item, baseView);
						if(controller.getMemoView() != null) {
							baseView.m_ctrlArrayList.add(controller);
							addObjectView(controller.getMemoView());
						}
					} else if("comment".equalsIgnoreCase(type)) {
						m_commentCanvas.createCommentPath(item);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Restored items start unselected.
			AEditableBaseView.m_selectedObject = null;
		}
		invalidate();
	}

	/** Renders the destination rectangle (background, items, strokes; no tracker) into a new bitmap. */
	public Bitmap drawCanvas()
	{
		RectF dst = getBaseView().getDstRect();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) dst.width()), Math.max(1, (int) dst.height()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.translate(-dst.left, -dst.top);
		draw(canvas);
		return bitmap;
	}

	public void setCanvasScale(float scale)
	{
		m_scale = scale;
		if(scale <= 1.0f) {
			m_scale = 1.0f;
			m_transX = 0;
			m_transY = 0;
		}
		invalidate();
	}

	/** Turns a touch on this view into unzoomed canvas view coordinates. */
	public Point getScaledTouch(float x, float y)
	{
		return new Point((int) ((x - m_transX) / m_scale), (int) ((y - m_transY) / m_scale));
	}

	/** Adds a new image item (selected, in its tracker). */
	public void addEditableImageView(Bitmap bitmap)
	{
		AEditableBaseView baseView = getBaseView();
		AControllerImage controller = new AControllerImage(getContext(), bitmap, baseView);
		baseView.m_ctrlImage = controller;
		baseView.m_ctrlArrayList.add(controller);
		addObjectView(controller.getImageView());
		addTracker(controller.getImageView());
	}

	/** Adds the view of a new memo item (selected, in its tracker). */
	public void addCanvasMemoView(ACanvasMemoView memoView)
	{
		addObjectView(memoView);
		addTracker(memoView);
	}

	/** Item views lie above the earlier ones and under the stroke layer. */
	private void addObjectView(ACanvasObjectView view)
	{
		addView(view, indexOfChild(m_commentCanvas), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private void addTracker(ACanvasObjectView view)
	{
		removeTrackers();
		addView(new ACanvasTrackerView(getContext(), view), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		AEditableBaseView.m_selectedObject = view;
	}

	void removeTrackers()
	{
		for(int i = getChildCount() - 1; i >= 0; i--) {
			if(getChildAt(i) instanceof ACanvasTrackerView) removeViewAt(i);
		}
	}

	/** Moves an item to the top or the bottom of the items, in the views and in the saved order. */
	void moveObjectView(ACanvasObjectView view, boolean toFront)
	{
		AEditableBaseView baseView = getBaseView();
		removeView(view);
		addView(view, toFront ? indexOfChild(m_commentCanvas) : 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		baseView.m_ctrlArrayList.remove(view.getController());
		if(toFront) baseView.m_ctrlArrayList.add(view.getController());
		else baseView.m_ctrlArrayList.add(0, view.getController());
		baseView.setDirty();
	}

	void deleteObjectView(ACanvasObjectView view)
	{
		AEditableBaseView baseView = getBaseView();
		removeView(view);
		baseView.m_ctrlArrayList.remove(view.getController());
		if(baseView.m_ctrlImage == view.getController()) baseView.m_ctrlImage = null;
		if(baseView.m_ctrlMemo == view.getController()) baseView.m_ctrlMemo = null;
		baseView.setDirty();
	}

	/**
	 * Fits the component (its width and height, else the background's) into the view, leaving room
	 * for the top and bottom bars, and derives the canvas width from the engine's canvas size.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		AEditableBaseView baseView = getBaseView();
		baseView.setEditableViewWidth(w);
		baseView.setEditableViewHeight(h);
		if(w == 0 || h == 0) return;

		float availWidth = w - 2 * AEditableConst.Size.EDITABLE_GAP_20;
		float availHeight = h - 2 * AEditableConst.Size.EDITABLE_GAP_80;
		if(availWidth <= 0 || availHeight <= 0) {
			availWidth = w;
			availHeight = h;
		}

		float compWidth = m_compWidth;
		float compHeight = m_compHeight;
		if(compWidth <= 0 || compHeight <= 0) {
			compWidth = m_bitmap != null ? m_bitmap.getWidth() : availWidth;
			compHeight = m_bitmap != null ? m_bitmap.getHeight() : availHeight;
		}

		float fit = Math.min(availWidth / compWidth, availHeight / compHeight);
		int dstWidth = Math.max(1, Math.round(compWidth * fit));
		int dstHeight = Math.max(1, Math.round(compHeight * fit));
		int left = (w - dstWidth) / 2;
		int top = (h - dstHeight) / 2;
		baseView.getDstRect().set(left, top, left + dstWidth, top + dstHeight);

		float canvasWidth = baseView.getCanvasWidth() > 0 ? baseView.getCanvasWidth() : compWidth;
		baseView.m_canvasW = canvasWidth / dstWidth;

		// The strokes are baked again for the new destination rectangle.
		m_commentCanvas.initDrawThread();
		m_commentCanvas.startDrawThread();
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		canvas.save();
		canvas.translate(m_transX, m_transY);
		canvas.scale(m_scale, m_scale);

		RectF dst = getBaseView().getDstRect();
		canvas.drawRect(dst, m_fillPaint);
		if(m_bitmap != null && !m_bitmap.isRecycled() && !dst.isEmpty()) {
			// The background keeps its aspect and is centred in the destination rectangle.
			float fit = Math.min(dst.width() / m_bitmap.getWidth(), dst.height() / m_bitmap.getHeight());
			float bw = m_bitmap.getWidth() * fit;
			float bh = m_bitmap.getHeight() * fit;
			m_tempRect.set(dst.centerX() - bw / 2, dst.centerY() - bh / 2, dst.centerX() + bw / 2, dst.centerY() + bh / 2);
			canvas.drawBitmap(m_bitmap, null, m_tempRect, m_paint);
		}

		super.dispatchDraw(canvas);
		canvas.restore();
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime)
	{
		// The saved picture has no selection frame.
		if(getBaseView().isNowSaving() && child instanceof ACanvasTrackerView) return false;
		return super.drawChild(canvas, child, drawingTime);
	}

	/** Two fingers zoom (1x to 4x) around the point between them; the item views hand them on here. */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int action = event.getActionMasked();
		if(event.getPointerCount() >= 2 && action != MotionEvent.ACTION_POINTER_UP) {
			float dx = event.getX(0) - event.getX(1);
			float dy = event.getY(0) - event.getY(1);
			float dist = (float) Math.sqrt(dx * dx + dy * dy);
			float midX = (event.getX(0) + event.getX(1)) / 2;
			float midY = (event.getY(0) + event.getY(1)) / 2;

			if(!m_isPinch) {
				m_isPinch = true;
				m_pinchDist = dist;
				m_pinchScale = m_scale;
				m_pinchX = (midX - m_transX) / m_scale;
				m_pinchY = (midY - m_transY) / m_scale;
			} else if(m_pinchDist > 0) {
				float scale = Math.max(1.0f, Math.min(MAX_SCALE, m_pinchScale * dist / m_pinchDist));
				m_scale = scale;
				// The zoomed canvas keeps covering the view.
				m_transX = Math.max(getWidth() * (1 - scale), Math.min(0, midX - m_pinchX * scale));
				m_transY = Math.max(getHeight() * (1 - scale), Math.min(0, midY - m_pinchY * scale));
				invalidate();
			}
		} else if(action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			m_isPinch = false;
		}
		return true;
	}
}
