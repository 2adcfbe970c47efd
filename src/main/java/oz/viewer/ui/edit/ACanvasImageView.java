/*
 * Shows one editable bitmap inside the image editor. Each constructor stores the bitmap, plus an
 * optional saved transform and target rect, makes this view the selected object and loads the
 * tracker icons. The first onDraw after the editor has laid out gets the placement from getBounds,
 * makes a scaled copy of the bitmap and puts it in a child ImageView that uses a matrix scale
 * type. Later passes draw that bitmap through the ImageView's matrix. Touches inside the rect go
 * to a GestureDetector whose OZGestureListener adds a tracker on a single tap, and the matrix
 * methods need the ImageView from that first pass.
 */
package oz.viewer.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import oz.main.OZStorage;

public class ACanvasImageView extends ACanvasObjectView  {

	/**
	 * Created on the first laid-out onDraw and null before that, so getImageMatrix, setImageMatrix
	 * and setScale must not be called earlier.
	 */
	ImageView						m_iv;
	/**
	 * Replaced in onDraw by a copy scaled to the on-screen size, and the bitmap passed in is
	 * dropped.
	 */
	Bitmap							m_bitmap;
	/**
	 * Optional saved image transform from the second constructor; when set, onDraw wraps it so it
	 * acts about the bitmap center.
	 */
	Matrix							_matrix;
	/**
	 * Optional target rect in canvas units; onDraw converts it in place to view coordinates during
	 * the one-time setup.
	 */
	RectF							_realRect;
	/**
	 * Gates the drawing pass and is set at the end of each onDraw once the ImageView exists, so
	 * the pass that creates the ImageView does not draw the bitmap yet.
	 */
	boolean							_isDraw = false;
	
	public float					m_preDegrees;
	public float					m_degrees;
	public float					m_realDegrees;
	
	public float					m_oldDegrees;
	
	public float					m_start_width;
	public float					m_start_height;
	public RectF					m_borderRect;
	float       					m_rotated_bitmap_degree;
	Bitmap						    m_rotated_bitmap;
	public float              		m_borderDegrees;
	public RectF       				m_old_rect_forRotate;
	public boolean                  m_isRotated;
	public float                    m_borderRect_last_real_degree;
	public float                    m_borderRect_last_degree;
	public RectF                    m_zeroRotate_rect;
	
	public final int TOP_1 = 4;
	public final int TOP_2 = 5;
	public final int TOP_3 = 6;
	
	/**
	 * Has no saved transform, so onDraw scales the bitmap to the bounds that getBounds returns.
	 */
	public ACanvasImageView(Context context, Bitmap bitmap, AEditableBaseView view, AControllerImage controller) {
		super(context, view, controller);

		this.m_bitmap = bitmap;
		this._matrix = null;
		this._realRect = null;
		getBaseView().m_imageEditor_middle_Layout.setCanvasScale(1.0f);
		mGestureDetector = new GestureDetector(context, new OZGestureListener(this), null, false);
		AEditableBaseView.m_selectedObject = this;
		m_old_rect_forRotate = new RectF(0, 0, 0, 0);
		m_zeroRotate_rect = new RectF(0, 0, 0, 0);
		initBitmap();
 
		setWillNotDraw(false);
		invalidate();
	}
	
	/**
	 * Keeps copies of the matrix and rect, so later changes by the caller do not reach this view;
	 * onDraw uses the rect's size to place the saved matrix.
	 */
	public ACanvasImageView(Context context, Bitmap bitmap, AEditableBaseView view, AControllerImage controller, Matrix matrix, RectF realRect) {
		super(context, view, controller);

		this.m_bitmap = bitmap;
		this._matrix = new Matrix(matrix);
		this._realRect = new RectF(realRect);
		getBaseView().m_imageEditor_middle_Layout.setCanvasScale(1.0f);
		mGestureDetector = new GestureDetector(context, new OZGestureListener(this), null, false);
		AEditableBaseView.m_selectedObject = this;
		m_old_rect_forRotate = new RectF(0, 0, 0, 0);
		m_zeroRotate_rect = new RectF(0, 0, 0, 0);
		initBitmap();
 
		setWillNotDraw(false);
		invalidate();
		
	}

	private double deg2rad(double degree) {
		return (degree * Math.PI / 180.0);
	}

	/**
	 * Scales every tracker icon to the intrinsic height of the rotate icon: the rotate and size
	 * icons to height by height, and the foreground, background and delete icons to three quarters
	 * of it (64 gives 48). The stream is closed in finally, and an IOException only prints a stack
	 * trace, so the icons not yet loaded keep their old values.
	 */
	private void initBitmap() {
		try {
			InputStream heightStream = getResources().getAssets().open(OZStorage.getImagePath("resource/tracker_rotate@2x.png"));
			int height;
			try {
				height = OZStorage.getDrawable(heightStream).getIntrinsicHeight();
			} finally {
				heightStream.close();
			}

			m_bitmapRotate = decodeAsset("resource/tracker_rotate@2x.png");
			m_bitmapRotate = Bitmap.createScaledBitmap(m_bitmapRotate, height, height, true);
			m_bitmapSize = decodeAsset("resource/tracker_size@2x.png");
			m_bitmapSize = Bitmap.createScaledBitmap(m_bitmapSize, height, height, true);
			m_bitmapSizeWidth = decodeAsset("resource/tracker_size_width@2x.png");
			m_bitmapSizeWidth = Bitmap.createScaledBitmap(m_bitmapSizeWidth, height, height, true);
			m_bitmapSizeHeight = decodeAsset("resource/tracker_size_height@2x.png");
			m_bitmapSizeHeight = Bitmap.createScaledBitmap(m_bitmapSizeHeight, height, height, true);
			m_bitmapForeground = decodeAsset("resource/tracker_foreground@2x.png");
			m_bitmapForeground = Bitmap.createScaledBitmap(m_bitmapForeground, height * 3 / 4, height * 3 / 4, true);
			m_bitmapBackground = decodeAsset("resource/tracker_background@2x.png");
			m_bitmapBackground = Bitmap.createScaledBitmap(m_bitmapBackground, height * 3 / 4, height * 3 / 4, true);
			m_bitmapDeleteImamge = decodeAsset("resource/tracker_garbage@2x.png");
			m_bitmapDeleteImamge = Bitmap.createScaledBitmap(m_bitmapDeleteImamge, height * 3 / 4, height * 3 / 4, true);
			m_icon_size = m_bitmapSize.getHeight();
			m_icon_size3_4 = m_bitmapForeground.getHeight();
		}  catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Skips the bitmap on the next drawing pass only, because that pass sets _isDraw again once
	 * the ImageView exists.
	 */
	public void clearView() {

		_isDraw = false;
		invalidate();
	}

	/**
	 * Returns the axis-aligned box of a w by h rectangle turned by rot degrees, centered on the
	 * origin, as left, top, right, bottom. For w=100, h=50 and rot=90 the sizes swap to 50 by 100,
	 * giving -25, -50, 25, 50; odd sizes lose a pixel to integer halving.
	 */
	public int[] getBoundingBox(double rot, int w, int h) {
		float rotation = (float) deg2rad(rot);

		int newW = (int) (h * Math.abs(Math.sin(rotation)) + w * Math.abs(Math.cos(rotation)));
		int newH = (int) (h * Math.abs(Math.cos(rotation)) + w * Math.abs(Math.sin(rotation)));

		int[] params = new int[4];

		params[0] = -(newW / 2);
		params[1] = -(newH / 2);
		params[2] = (newW / 2);
		params[3] = (newH / 2);

		return params;
	}

	/**
	 * Computes the first placement only while the rect is still unset, then returns the current
	 * rect truncated to ints; with no bitmap it returns an empty rect.
	 */
	public Rect getBounds() {
		Rect r = new Rect(0, 0, 0, 0);

		if (m_bitmap != null) {
			if (getRect().left == 0 && getRect().top == 0 && getRect().isEmpty()) {
				float dstWidth = getBaseView().getDstRect().width();
				float dstHeight = getBaseView().getDstRect().height();

				float w = getBaseView().getBorderRect().width();
				float h = getBaseView().getBorderRect().height();

				boolean isResize = false;

				// With no border rect yet, it falls back to the destination size plus the editor
				// gap.
				if (w == 0 || h == 0) {
					w = dstWidth + AEditableConst.Size.EDITABLE_GAP_5;
					h = dstHeight + AEditableConst.Size.EDITABLE_GAP_5;
				}

				float canvasScale = getBaseView().m_canvasW;
				
				RectF imageRect = new RectF(0, 0, dstWidth, dstHeight);

				// If the destination is smaller than the border in either dimension, imageRect is
				// trimmed to the border's aspect ratio. For a 200 by 400 destination and a 300 by
				// 300 border, 200*300 < 400*300, so top = (400 - 300*200/300)/2 = 100 and bottom =
				// 300, which leaves 200 by 200.
				if (dstWidth < w || dstHeight < h) {
					isResize = true;
					if (dstWidth * h < dstHeight * w) {
						imageRect.top = (dstHeight - h * dstWidth / w) / 2;
						imageRect.bottom -= imageRect.top;
					} else {
						imageRect.left = (dstWidth - w * dstHeight / h) / 2;
						imageRect.right -= imageRect.left;
					}
				}

				// A stored controller rect is in canvas units, so it is divided by m_canvasW and
				// offset by the destination origin, and the stored rotation is taken too.
				if (getController().getRect().width() != 0 && getController().getRect().height() != 0) {
					float rectLeft = getController().getRect().left / canvasScale + getBaseView().getDstRect().left;
					float rectRight = getController().getRect().right / canvasScale + getBaseView().getDstRect().left;
					float rectTop = getController().getRect().top / canvasScale + getBaseView().getDstRect().top;
					float rectBottom = getController().getRect().bottom / canvasScale + getBaseView().getDstRect().top;
					setRect(rectLeft, rectTop, rectRight, rectBottom);
					m_degrees = (float) getController().getItemRotation();
				} else {
					float left = 0;
					float top = 0;
					// Otherwise the new rect is centered, on the editable view at the border size
					// or on the middle layout at the trimmed image size.
					if (!isResize) {
						left = getBaseView().getEditableViewWidth() / 2.f - getBaseView().getBorderRect().width() / 2.f;
						top = getBaseView().getEditableViewHeight() / 2.f - getBaseView().getBorderRect().height() / 2.f;
						setRect(left, top, left + w, top + h);
					} else {
						left = getBaseView().m_imageEditor_middle_Layout.getWidth() / 2.f - (imageRect.right - imageRect.left) / 2.f;
						top = getBaseView().m_imageEditor_middle_Layout.getHeight() / 2.f - (imageRect.bottom - imageRect.top) / 2.f;
						setRect(left, top, left + imageRect.width(), top + imageRect.height());
					}
				}

				// Pushes the chosen rect, rotation and bitmap back to the controller so that it
				// matches the view.
				getImageController().setProperties(getRect(), m_degrees, m_bitmap);
			}

			r = new Rect((int) getRect().left, (int) getRect().top, (int) getRect().right, (int) getRect().bottom);
		}
		return r;
	}

	public AControllerImage getImageController() {
		return (AControllerImage) getController();
	}

	public Matrix getImageMatrix() {
		return m_iv.getImageMatrix();
	}

	public ImageView getView() {
		return m_iv;
	}

	int _sizeWidth = 0;
	int _sizeHeight = 0;

	/**
	 * The one-time setup runs only after this view and the destination rect have a nonzero size,
	 * and only while the rect is unset; the setRect at its end makes later passes skip it.
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		if (getWidth() != 0 && getHeight() != 0 && getBaseView().getDstRect().width() != 0 && getBaseView().getDstRect().height() != 0) {

			if (getRect().left == 0 && getRect().top == 0 && getRect().isEmpty()) {
				Rect rect = getBounds();
				_sizeWidth = rect.width();
				_sizeHeight = rect.height();

				Matrix matrix = new Matrix();

				 // The converted rect is truncated to whole pixels.
				 if(_realRect != null){
					float canvasScale = getBaseView().m_canvasW;
					_realRect.left = (int)(_realRect.left / canvasScale + getBaseView().getDstRect().left);
					_realRect.top = (int)(_realRect.top / canvasScale + getBaseView().getDstRect().top);
					_realRect.right = (int)(_realRect.right / canvasScale + getBaseView().getDstRect().left);
					_realRect.bottom = (int)(_realRect.bottom / canvasScale + getBaseView().getDstRect().top);
				}
				// Scales the bitmap to the bounds size, or to the saved rect size; a 1000 by 500
				// bitmap going into 200 by 100 bounds scales by 0.2 each way.
				if(_realRect == null){
					matrix.postScale((float)((float)_sizeWidth / (float)m_bitmap.getWidth()),(float)((float)_sizeHeight / (float)m_bitmap.getHeight()));
				}
				else{
					matrix.postScale((float)(_realRect.width() / (float)m_bitmap.getWidth()), (float)(_realRect.height() / (float)m_bitmap.getHeight()));
				}
				
				// The scaled copy replaces m_bitmap, so the drawing pass and setScale work at the
				// on-screen size.
				Bitmap b = Bitmap.createBitmap(m_bitmap, 0, 0, m_bitmap.getWidth(), m_bitmap.getHeight(), matrix, true);
				m_bitmap = null;
				m_bitmap = b;

				m_iv = new ImageView(getContext());
				m_iv.setBackgroundColor(Color.TRANSPARENT);
				m_iv.setImageBitmap(m_bitmap);
				m_iv.setScaleType(ImageView.ScaleType.MATRIX);
				m_iv.setAlpha(255);
				
				// With a saved rect, the ImageView takes that rect's size and is centered within
				// the bounds instead of filling them.
				if(_realRect == null){
					UIViewLayout.LayoutParams layout = new UIViewLayout.LayoutParams(_sizeWidth, _sizeHeight, rect.left, rect.top);
					m_iv.setLayoutParams(layout);
				}
				else{
					float left = rect.left + rect.width()/2.0f - _realRect.width()/2.0f;
					float top = rect.top + rect.height()/2.0f - _realRect.height()/2.0f;
					UIViewLayout.LayoutParams layout = new UIViewLayout.LayoutParams((int)_realRect.width(), (int)_realRect.height(), (int)left, (int)top);
					m_iv.setLayoutParams(layout);
				}
				addView(m_iv);

				// Moves the bitmap center to the origin, applies the saved transform there and
				// then moves to the ImageView center, so the saved matrix acts about the center.
				// _realRect is set here because only the second constructor sets _matrix.
				if (_matrix != null) {
					float values[] = new float[9];
					_matrix.getValues(values);
					
					Matrix m = new Matrix();
					
					m.setTranslate(-m_bitmap.getWidth()/2.0f, -m_bitmap.getHeight()/2.0f);
		            m.postConcat(_matrix);
		            m.postTranslate(_realRect.width()/2.0f, _realRect.height()/2.0f);
					m_iv.setImageMatrix(m);
					
				}
				

				setRect(rect.left, rect.top, rect.left + _sizeWidth, rect.top  + _sizeHeight);
			}

		 
			
		}

		if (_isDraw) {

			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			paint.setDither(true);
			
			canvas.save();

		 
			int width = (int) getRect().width();
			int height = (int) getRect().height();
			 
			
			canvas.rotate(0, getRect().left + width / 2, getRect().top + height / 2);

			RectF setRect = new RectF(0, 0, _sizeWidth, _sizeHeight);

			// A same-size CENTER mapping is a pure move to the ImageView's position;
			// pre-concatenating the image matrix applies the ImageView's transform first, in
			// bitmap coordinates.
			RectF imageRect = new RectF(m_iv.getLeft(), m_iv.getTop(), m_iv.getLeft() + _sizeWidth, m_iv.getTop()
					+ _sizeHeight);

			Matrix matrix = new Matrix();
			matrix.setRectToRect(setRect, imageRect, Matrix.ScaleToFit.CENTER);
			matrix.preConcat(getImageMatrix());

			canvas.drawBitmap(m_bitmap, matrix, paint);

			canvas.restore();
		}

		_isDraw = m_iv != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		RectF rect = new RectF(getRect());
		float x = event.getX();
		float y = event.getY();
		
		// Maps the touch through the middle layout's scale so that it can be compared with
		// getRect.
		Point scaledPoint = getBaseView().m_imageEditor_middle_Layout.getScaledTouch(x, y);
		x = scaledPoint.x;
		y = scaledPoint.y;

		// Multi-touch events go to the middle layout and are not consumed here.
		if (event.getPointerCount() >= 2) {
			getBaseView().m_imageEditor_middle_Layout.onTouchEvent(event);
			return false;
		} else {
			// With nothing selected the parent also receives the event, and the event is still
			// tested against the rect below.
			if (AEditableBaseView.m_selectedObject == null) {
				((ViewGroup) this.getParent()).onTouchEvent(event);
			}
 
				// Only touches inside the rect reach the gesture detector and are consumed.
				if (rect.contains(x, y)) {
					mGestureDetector.onTouchEvent(event);
					return true;
				}
			 
		}
		return false;
	}

	public void setImageMatrix(Matrix matrix) {

		m_iv.setImageMatrix(matrix);
	}

	/**
	 * Also updates the size that onDraw's drawing matrix uses, which setRect alone leaves
	 * unchanged.
	 */
	public void setRectWithSize(Rect r) {
		super.setRect(r);
		_sizeWidth = r.width();
		_sizeHeight = r.height();

	}

	/**
	 * Builds a new image matrix that applies the current matrix first, then shifts by minus the
	 * bitmap center, scales by w and h and moves to the ImageView center. It needs the ImageView,
	 * so it can only be called after the first laid-out onDraw.
	 */
	public void setScale(float w, float h){
		Matrix mv = new Matrix();
		mv.setTranslate(-m_bitmap.getWidth()/2.0f, -m_bitmap.getHeight()/2.0f);
		mv.postScale(w, h);
		mv.preConcat(getImageMatrix());
		mv.postTranslate(m_iv.getWidth()/2.0f, m_iv.getHeight()/2.0f);
		setImageMatrix(mv);
		
	}
	
	
}
