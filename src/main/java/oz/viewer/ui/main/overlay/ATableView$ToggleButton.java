/*
 * The tab on the panel's right edge that opens, closes and resizes the table. Touches go through a
 * GestureDetector first: a qualifying tap or a long press arms the tab (mTouchDown), and a long
 * press, or a tap far enough right, also enters resize mode. onTouchEvent then either starts the
 * slide on release or turns horizontal moves into new table widths. Drawing fills a curved outline
 * with a gradient and adds one of three glyphs chosen by resize mode and by whether the table is
 * shown; all touches are dropped while the table slides.
 */
package oz.viewer.ui.main.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class ATableView$ToggleButton extends View {
	private GestureDetector mGestureDetector;
	boolean mResizeMode;
	boolean mTouchDown;
	/**
	 * Sizes are in dp and converted to pixels in the constructor.
	 */
	private static final int TOGGLE_BUTTON_SIZE = 25;
	private static final int TOGGLE_BUTTON_HEIGHT = 180;
	private static final int TOGGLE_LEFTPAD_SIZE = 7;
	private static final int TOGGLE_SHAPE_SIZE = 8;
	private Paint mBorderPaint;
	private Paint mDrawPaint;
	private Paint mFillPaint;
	private Path mPath;
	private Path mResizePath;
	private Path mTouchInvisiblePath;
	private Path mTouchVisiblePath;
	float mStartX;
	private int mHeight;
	private int mSize;
	final ATableView mTableView;

	public ATableView$ToggleButton(ATableView aTableView,
			Context context) {
		super(context);
		mResizeMode = false;
		mTouchDown = false;
		mSize = 0;
		mHeight = 0;
		mTableView = aTableView;
		mSize = AOverlayUtil.DpToPx(TOGGLE_BUTTON_SIZE);
		mHeight = AOverlayUtil.DpToPx(TOGGLE_BUTTON_HEIGHT);
		mGestureDetector = new GestureDetector(this.getContext(),
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDown(MotionEvent e) {
						// The tab takes the touch, so the rest of the gesture reaches it.
						return true;
					}

					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						if (!mTouchDown) {
							float expandTouchArea = (float) AOverlayUtil
									.getDP20();
							float left = expandTouchArea;
							if (mTableView.isShowTable())
								left += (float) mTableView.getRealWidth(false);
							// Example with the table hidden and a 25dp tab: left is 20dp, so taps
							// left of about 11.7dp arm the toggle; while the table is shown, left
							// also includes the table width.
							if ((left - e.getX()) > ((float) mSize / 3)) {
								mTouchDown = true;
								mStartX = -1;
							} else if (e.getX() - left > expandTouchArea) {
								mResizeMode = true;
								mTouchDown = true;
								mStartX = -1;
							} else {
								return false;
							}
							invalidate();
						}
						return super.onSingleTapUp(e);
					}

					@Override
					public void onLongPress(MotionEvent e) {
						// A long press always enters resize mode; mStartX of -1 means the next
						// move only records the reference point.
						mResizeMode = true;
						mTouchDown = true;
						mStartX = -1;
						invalidate();
					}

				});
		mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setColor(0xff262640);
		mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		setGradient(mFillPaint);
		mDrawPaint = new Paint();
		mPath = makeBorderPath();
		// setLayerType exists from API 11; software rendering keeps the path clipping and the
		// glyph's shadow layer drawn on older hardware pipelines.
		if(Build.VERSION.SDK_INT > 10){
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	private void drawRect(Canvas canvas) {
		Path path = null;
		if (mResizeMode) {
			if (mResizePath == null)
				mResizePath = makeResizePath();
			path = mResizePath;
		} else if (mTableView.isShowTable()) {
			if (mTouchVisiblePath == null)
				mTouchVisiblePath = makeTouchVisiblePath();
			path = mTouchVisiblePath;
		} else {
			if (mTouchInvisiblePath == null)
				mTouchInvisiblePath = makeTouchInvisiblePath();
			path = mTouchInvisiblePath;
		}
		canvas.save();
		// The clip keeps the gradient fill inside the outline; the border is drawn afterwards
		// without the clip.
		canvas.clipPath(mPath);
		canvas.drawPath(mPath, mFillPaint);
		canvas.restore();
		canvas.drawPath(mPath, mBorderPaint);
		if (path != null) {
			mDrawPaint.reset();
			mDrawPaint.setAntiAlias(true);
			// While pressed, the glyph turns white with a glow.
			if (mTouchDown) {
				mDrawPaint.setColor(0xffffffff);
				mDrawPaint.setShadowLayer(5.0f, 0.0f, 0.0f, 0xffffff00);
			} else {
				mDrawPaint.setColor(0xffe6e6ff);
			}
			canvas.drawPath(path, mDrawPaint);
		}
	}

	private Path makeBorderPath() {
		float w = mSize;
		// Example at 2x density (w=50, h=360): the outline curves from (0,0) to the right edge at
		// y=130, runs straight to y=230, and mirrors back to (0,360), so the full width spans 2w
		// around the middle.
		float topY = w / 3.0f * 2.0f;
		float topCtrlY1 = topY - w / 3.0f / 3.0f;
		float topCtrlY2 = topY + w / 3.0f / 3.0f;

		float midX = w / 4.0f * 3.0f / 2.0f;
		float startCtrlX = midX - midX / 2.0f;
		float endCtrlX = midX + midX / 2.0f;

		float h = mHeight;
		float midHeight = h / 2.0f;

		Path f = new Path();
		f.reset();

		f.moveTo(0, 0);
		f.quadTo(startCtrlX, topCtrlY1, midX, topY);
		f.cubicTo(endCtrlX, topCtrlY2, w, w, w, midHeight - w);
		f.lineTo(w, midHeight + w);
		f.cubicTo(w, h - w, endCtrlX, h - topCtrlY2, midX, h - topY);
		f.quadTo(startCtrlX, h - topCtrlY1, 0, h);
		f.close();
		return f;
	}

	private Path makeResizePath() {
		Path f = new Path();
		float x = AOverlayUtil.DpToPxF(TOGGLE_LEFTPAD_SIZE);
		float w = AOverlayUtil.DpToPxF(TOGGLE_SHAPE_SIZE);
		float y = ((float) mHeight / 2.0f);

		// Two triangles 2px apart, one pointing left and one pointing right.
		float half = (w + 1) / 2;
		float l0 = x + half;
		float l1 = l0 + 2;

		f.moveTo(l0, y - w);// Start point
		f.lineTo(x, y);// Left marker
		f.lineTo(l0, y + w);// Bottom marker
		f.lineTo(l0, y - w);// Start Point

		f.moveTo(l1, y - w);// Start point
		f.lineTo(l1 + half, y);// Right marker
		f.lineTo(l1, y + w);// Bottom marker
		f.lineTo(l1, y - w);// Start Point
		f.close();
		return f;
	}

	private Path makeTouchInvisiblePath() {
		Path f = new Path();
		float x = AOverlayUtil.DpToPxF(TOGGLE_LEFTPAD_SIZE);
		float w = AOverlayUtil.DpToPxF(TOGGLE_SHAPE_SIZE);
		float y = ((float) mHeight / 2.0f);

		float l0 = x;
		// A single right-pointing triangle, shown while the table is hidden.
		f.moveTo(l0, y - w);// Start point
		f.lineTo(l0 + w, y);// Right marker
		f.lineTo(l0, y + w);// Bottom marker
		f.lineTo(l0, y - w);// Start Point
		f.close();
		return f;
	}

	private Path makeTouchVisiblePath() {
		Path f = new Path();
		float x = AOverlayUtil.DpToPxF(TOGGLE_LEFTPAD_SIZE);
		float w = AOverlayUtil.DpToPxF(TOGGLE_SHAPE_SIZE);
		float y = ((float) mHeight / 2.0f);

		float l0 = x + w;
		// A single left-pointing triangle, shown while the table is open.
		f.moveTo(l0, y - w);// Start point
		f.lineTo(l0 - w, y);// Left marker
		f.lineTo(l0, y + w);// Bottom marker
		f.lineTo(l0, y - w);// Start Point
		f.close();
		return f;
	}

	private void setGradient(Paint mPaint) {
		int border[] = new int[4];
		border[0] = -1285134733;
		border[1] = -849716634;
		border[2] = -431141542;
		border[3] = -432852160;
		float position[] = new float[4];
		float first = 0.0f;
		float second = 0.35f;
		float third = 0.45f;
		float fourth = 1.0f;
		position[0] = first;
		position[1] = second;
		position[2] = third;
		position[3] = fourth;

		// The gradient runs from the right edge (x=mSize) to the left edge, with stops at 0, 35%,
		// 45% and 100%.
		Shader lg = new LinearGradient(mSize, 0f, 0f, 0f, border, position,
				Shader.TileMode.CLAMP);
		mPaint.setShader(lg);
	}

	public int getButtonHeight() {
		return mHeight;
	}

	public int getButtonWidth() {
		return mSize;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn while the table view itself is not visible.
		if (mTableView.getVisibility() == View.VISIBLE)
			drawRect(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While the table slides, any pressed state is dropped and the touch is refused.
		if (mTableView.mIsSlide) {
			if (mTouchDown) {
				mTouchDown = false;
				mResizeMode = false;
				invalidate();
			}
			return false;
		}
		// The detector runs first, so a tap recognised on ACTION_UP arms mTouchDown in time for
		// the switch below to toggle on that same event.
		boolean result = mGestureDetector.onTouchEvent(event);
		if (mTouchDown) {
			mTableView.getManager().requestAutoHideTimeReset();
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				// A press on the tab, unlike a resize, opens or closes the panel.
				if (!mResizeMode)
					mTableView.toggleTableAnimation();
				mTouchDown = false;
				mResizeMode = false;
				invalidate();
				// Returning false passes the release on to View's own handling.
				result = false;
				break;

			case MotionEvent.ACTION_MOVE:
				if (mResizeMode) {
					// realWidth + x is the pointer position measured from the panel's left edge,
					// because the tab sits at the table's right edge. Example: width 300,
					// reference 310, and a move to x=40 with 5dp = 10px gives |340-310| > 10, so
					// the width becomes 340, then clamped.
					if (mStartX == -1) {
						mStartX = mTableView.getRealWidth(false) + event.getX();
					} else {
						if (Math.abs(mTableView.getRealWidth(false)
								+ event.getX() - mStartX) > AOverlayUtil
								.getDP5()) {
							mStartX = mTableView.getRealWidth(false)
									+ event.getX();
							mTableView.setRealWidth((int) mStartX);
							mTableView.updateViewWidth();
						}
					}
				}
				break;

			default:
				// Other actions, including ACTION_DOWN, report the touch as handled.
				result = true;
				break;
			}
		}
		if (!result) {
			return super.onTouchEvent(event);
		}
		return result;
	}
}
