/*
 * Hosts a document page viewer as a FrameLayout that stacks a highlight SurfaceView and a main
 * viewer SurfaceView, and hands touch, pinch and tap input to native methods that draw pages and
 * move through them. A render thread started in surfaceCreated loops over internalDraw.
 * internalDraw paints only when the isEvent dirty flag is set, and invalidate and the gesture
 * handlers set that flag under _eventLock. A TimerThread applies fling inertia from a
 * VelocityDecelerator, and Animation() pulls the scroll position back into the content range after
 * each gesture. Input components are found by walking a sibling ViewGroup with findComp and
 * listener callbacks that can stop the walk early.
 */
package oz.main;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import oz.client.shape.ui.ICEditWnd;
import oz.client.shape.ui.ICImagePickerWnd;
import oz.client.shape.ui.ICVideoPlayerWnd;
import oz.client.shape.ui.OZInputComponent;
import oz.client.shape.ui.OZView;
import oz.resource.OZAndroidResource;
import oz.util.OZPrintHelper;
import oz.viewer.ui.dlg.OZAlertMsgUI;
import oz.viewer.ui.dlg.OZSaveView;
import oz.viewer.ui.dlg.OZSaveViewFlipper;

/**
 * Implements SurfaceHolder.Callback for the main viewer surface and Runnable for the render loop
 * that surfaceCreated starts on its own thread.
 */
public class OZPageView extends FrameLayout implements SurfaceHolder.Callback, Runnable {

	/**
	 * internalDraw compares getGraphicType() with OZGRAPHIC_TYPE_SKIA. The Skia type renders
	 * straight onto the Surface through nativeOnDrawSkia, and any other value locks a Canvas and
	 * goes through draw().
	 */
	public static final int OZGRAPHIC_TYPE_ANDROID = 0;
	public static final int OZGRAPHIC_TYPE_SKIA = 1;

	public static native void setGraphicType(int gtype);
	public static native int getGraphicType();

	public static native boolean isGraphicVector();
	public static native void setGraphicVector(boolean vector);

	/**
	 * Read only in the constructor, where it picks RGB_565 or TRANSPARENT as the main holder's
	 * pixel format; changing it later does not affect views that already exist.
	 */
	public static boolean USE_RGB565 = false;

	/**
	 * Refreshed from isHardwareAccelerated() in every surfaceChanged on API 11 and up, so it
	 * reflects the view that most recently changed size.
	 */
	public static boolean m_isHardwareAccelerated = false;

	/**
	 * Pairs an input component with a bitmap kept for the length of a component animation;
	 * instances live in animationHolder and are matched by component identity.
	 */
	private class OZInputComponentBitmapHolder {
		OZInputComponent comp = null;
		Bitmap bitmap = null;
	}

	/**
	 * findComp calls OnFindStart, then OnFind for each findable component until one returns true,
	 * then OnFindEnd. Both ends receive the component container, which is null when none is found.
	 */
	public interface OnFindCompWndListener {
		void OnFindStart(ViewGroup vg);
		boolean OnFind(ViewGroup vg, OZInputComponent comp);
		void OnFindEnd(ViewGroup vg);
	}

	/**
	 * A findComp listener whose subclasses override only what they need: the container forms
	 * reach OnFindStart() and OnFindEnd(null), and OnFind reaches callEvent, where returning false
	 * stops the search. objResult carries a value out of the search.
	 */
	public static abstract class OnFindCompWndListenerBase implements OnFindCompWndListener {
		/**
		 * Left to subclasses to fill during callEvent or OnFindEnd, so a caller can read a value
		 * out after findComp returns.
		 */
		protected Object objResult = null;

		public void OnFindStart(ViewGroup vg) {
			OnFindStart();
		}

		/**
		 * Passes 0L as the component pointer and hands over the component as compWnd only when it
		 * is an OZView, otherwise null.
		 */
		public boolean OnFind(ViewGroup vg, OZInputComponent comp) {
			return !callEvent(0L, comp.getId(), comp.getCompId(), comp.getCompLeft(), comp.getCompTop(),
					comp.getCompWidth(), comp.getCompHeight(), comp instanceof OZView ? (OZView) comp : null);
		}

		public void OnFindEnd(ViewGroup vg) {
			OnFindEnd((JSONObject) null);
		}

		public void OnFindStart() {
		}

		public void OnFindEnd(JSONObject rootJson) {
		}

		public boolean callEvent(long compPtr, int id, String groupName, float l, float t, float w, float h, OZView compWnd) {
			return true;
		}

		public void setObjResult(Object objResult) {
			this.objResult = objResult;
		}

		public Object getObjResult() {
			return objResult;
		}
	}

	/**
	 * Edit window that is hidden while the page is dragged or pinched and shown again after
	 * scrolling settles; see findShowEdit() and findCloseEdit().
	 */
	public ICEditWnd findShowEdit = null;
	private OZInputComponent _openComponent = null;
	private OZInputComponent _videoPlayingComponent = null;
	/**
	 * Set by OnTouchHitListener when a press lands on a component. On the first move that counts
	 * as a scroll, onTouchEvent replays that press at button_x/button_y as a move and then clears
	 * it.
	 */
	boolean isButtonDown = false;
	/**
	 * Set by OZTapGestureListener.onLongPress and cleared on every ACTION_UP. While set, ACTION_UP
	 * ignores a tap unless the component under the finger is a button.
	 */
	boolean isLongPress = false;
	/**
	 * Latches true once the pointer has moved past the 5 dp threshold from the down point, and is
	 * cleared on ACTION_UP; while it is true, lifting the finger is not treated as a tap.
	 */
	boolean isScrolled = false;
	float button_x = 0;
	float button_y = 0;
	boolean isSignPadAndImagePicker = false;
	private AtomicBoolean isforce = new AtomicBoolean( false );
	/**
	 * Set only by removeAllObject. Once true, onEndScroll skips its native call and Animation()
	 * returns without clamping.
	 */
	private boolean flag_eventLock = false;
	private OZSaveViewFlipper svf = null;
	private OZPrintHelper helper;
	/**
	 * surfaceChanged stores the new surface height here, and onMeasure compares it with
	 * m_old_height_diff to decide whether the open edit window must be repositioned.
	 */
	private int m_height_diff;
	private int m_old_height_diff;
	/**
	 * Top-left of the viewport in scaled canvas pixels; dragging subtracts finger movement from it
	 * and Animation() clamps it against m_maxScrollX/Y minus the view size.
	 */
	private float m_scrollX = 0.0f;
	private float m_scrollY = 0.0f;
	/**
	 * Total scrollable content size set by setScrollSize. It is compared with
	 * getWidth()/getHeight() to decide whether an axis scrolls at all.
	 */
	private float m_maxScrollX = 0.0f;
	private float m_maxScrollY = 0.0f;
	/**
	 * Screen offset added to the translation before scaling in setCanvasTranslateAndScale, so it
	 * is not multiplied by the zoom.
	 */
	private float m_offsetX = 10.0f;
	private float m_offsetY = 10.0f;
	/**
	 * Bounds for mScaleFactor in onScale. When the two are equal, onTouchEvent stops feeding the
	 * ScaleGestureDetector, which turns pinch zoom off.
	 */
	float m_minScale = 0.2f;
	float m_maxScale = 10.0f;
	/**
	 * Returns null until MainFrameView.s_context has been set.
	 */
	public static AssetManager getAssetManager() {
		if (MainFrameView.s_context != null) {
			return 	MainFrameView.s_context.getAssets();
		}
		return null;
	}

	/**
	 * Surface size from the last surfaceChanged; setScrollSize and surfaceChanged use it to
	 * rescale the scroll position proportionally.
	 */
	float m_width;
	float m_height;
	/**
	 * Last touch coordinates, captured on down, move and up unless a memo label is being dragged;
	 * the tap on ACTION_UP is reported at this point.
	 */
	float m_position_x;
	float m_position_y;
	public boolean m_isPrevNextBtnClicked = false;
	/**
	 * m_previewPosition is the key into previews. m_previewRealPosition is a zero-based page
	 * index, which the draw calls pass to native code plus one.
	 */
	int m_previewPosition;
	int m_previewRealPosition;
	/**
	 * Preview views keyed by page index. While it is not empty, draw() and the Skia path skip the
	 * main surface and internalDraw invalidates the current preview instead.
	 */
	SparseArray previews = new SparseArray();

	/**
	 * Zoom factor, multiplied by each pinch step. For example 1.2 × 1.25 gives 1.5, and 9 × 1.5 =
	 * 13.5 is clamped to m_maxScale 10.
	 */
	float mScaleFactor = 1.f;
	private float mLastTouchX;
	private float mLastTouchY;
	private float mDownTouchX;
	private float mDownTouchY;
	
	private static final int INVALID_POINTER_ID = -1;
	/**
	 * Pointer whose coordinates drive dragging. It is reset on UP and CANCEL, and on
	 * ACTION_POINTER_UP it moves to the remaining pointer.
	 */
	private int mActivePointerId = INVALID_POINTER_ID;
	
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	/**
	 * Guards isEvent, isNotEvent, the scroll and scale snapshot taken by internalDraw, and the
	 * _isAnimation re-entry flag. invalidate() may create it before this constructor runs.
	 */
	public Object _eventLock;
	private SurfaceHolder m_holder;
	private SurfaceHolder mHighlightHolder;
	/**
	 * Set and cleared by the highlight holder callback; internalDraw locks the highlight canvas
	 * only while this is true.
	 */
	boolean mHighlightSurfaceReady;
	/**
	 * Records whether the last drawHighlight only cleared the surface. During a zoom or scroll the
	 * highlight surface is cleared once and then left alone until it has content again.
	 */
	private boolean mHighlightSurfaceEmpty;
	/**
	 * Render thread running run(). It is started in surfaceCreated and joined in surfaceDestroyed
	 * after isExit is set.
	 */
	private Thread thread;
	private TimerThread timer;

	/**
	 * Dirty flag. internalDraw reads and clears it under _eventLock and paints only when it was
	 * set.
	 */
	boolean isEvent = true;

	/**
	 * When true, internalDraw returns at once without clearing isEvent; it is set through
	 * isNotInvalidate.
	 */
	boolean isNotEvent = false;
	boolean isDragging = false;
	boolean isScrolling = false;
	/**
	 * Volatile because the render thread polls it in run(), while surfaceDestroyed sets it from
	 * the UI thread.
	 */
	volatile boolean isExit = false;
	/**
	 * When false, onTouchEvent consumes every event without acting on it.
	 */
	boolean isActive = true;
	private boolean isFirst = true;
	boolean isZooming = false;

	private MainFrameView mMainFrame;
	public boolean isDeviceRotation = false;

	/**
	 * Keeps setNeedsDisplay from posting more than one postInvalidate until draw() or the Skia
	 * path clears it.
	 */
	boolean m_needsDisplay = false;
	/**
	 * Nesting counter: beginIgnoreScrollEvent adds one, and endIgnoreScrollEvent subtracts one
	 * with a floor of zero. Losing window focus resets it to zero. While it is positive, touches,
	 * taps, pinch and scroll end are ignored.
	 */
	public int _isIgnoreScrollEvent = 0;
	/**
	 * Together with a positive ignore count, this switches run() to a 10 ms sleep that draws only
	 * when forceRepaintWhenIgnoreScroll has asked for it.
	 */
	public boolean _isSignPadAnimation = false;
	private ArrayList animationHolder = new ArrayList();
	private boolean _nowAnimation = false;
	/**
	 * Surface size before the latest change, used to rescale the scroll position; 0 means no
	 * earlier size, so no rescale happens.
	 */
	float old_height = 0;
	float old_width = 0;
	int __canDraw = 0;
	/**
	 * Display metrics seen at the last size change; a change in both width and height marks a
	 * rotation.
	 */
	public int m_screenOldWidth;
	public int m_screenOldHeight;
	/**
	 * Extra scroll added to the internalDraw snapshot on API 16 and up; it is not stored into
	 * m_scrollX/Y.
	 */
	private int m_userOffsetX;
	private int m_userOffsetY;

	public OZPageView(Context context) {
		super(context);

		// The highlight surface is added first and the viewer second. Layering between the two
		// surfaces depends on setZOrderMediaOverlay, which the highlight surface always gets and
		// the viewer gets only on API 26 and up.
		mViewerSurface = new SurfaceView(getContext());
		mViewerSurface.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mHighlightSurface = new SurfaceView(getContext());
		mHighlightSurface.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mHighlightSurface.setBackgroundColor(Color.TRANSPARENT);
		mHighlightSurface.setZOrderMediaOverlay(true);
		mHighlightSurfaceEmpty = true;
		// mHandler is already built by its field initializer. The queued MSG_STOP runs later on
		// this thread's looper and calls internalDraw there.
		mHandler.hideHighlight();
		if (Build.VERSION.SDK_INT >= 26) {
			mViewerSurface.setZOrderMediaOverlay(true);
		}

		addView(mHighlightSurface);
		addView(mViewerSurface);

		svf = new OZSaveViewFlipper(getContext());

		m_holder = mViewerSurface.getHolder();
		// This class's surfaceCreated, surfaceChanged and surfaceDestroyed drive the render
		// thread, the timer and the size bookkeeping for the main surface.
		m_holder.addCallback(this);

		mHighlightHolder = mHighlightSurface.getHolder();
		// The highlight callbacks only track readiness and keep the latest holder; drawing onto
		// that surface happens in internalDraw.
		mHighlightHolder.addCallback(new SurfaceHolder.Callback() {
			public void surfaceCreated(SurfaceHolder holder) {
				mHighlightHolder = holder;
				mHighlightSurfaceReady = true;
			}
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				mHighlightSurfaceReady = true;
			}
			public void surfaceDestroyed(SurfaceHolder holder) {
				mHighlightSurfaceReady = false;
			}
		});

		setFocusable(true);
		setFocusableInTouchMode(true);
		setClickable(true);
		setVerticalScrollBarEnabled(true);
		setHorizontalScrollBarEnabled(true);

		// On API 19 and up, quick scale (double-tap-and-drag zoom) is turned off through
		// reflection. If the method is missing or the call fails, the detector keeps its default.
		mScaleDetector = new ScaleGestureDetector(getContext(), new OZScaleListener());
		if (Build.VERSION.SDK_INT >= 19) {
			try {
				Method m = ScaleGestureDetector.class.getMethod("setQuickScaleEnabled", new Class[] { boolean.class } );
				if (m != null) {
					m.invoke(mScaleDetector, new Object[] { false });
				}
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (IllegalArgumentException e) {
			} catch (InvocationTargetException e) {
			}
		}
		// Single-tap, double-tap and long-press handling goes through this gesture listener, which
		// receives this view.
		mGestureDetector = new GestureDetector(getContext(), new OZPageView$OZGestureListener(this));
		_eventLock = new Object();

		// The main surface is RGB_565 only when USE_RGB565 is set; the highlight surface is always
		// TRANSPARENT so the layer under it shows through.
		if (USE_RGB565) {
			m_holder.setFormat(PixelFormat.RGB_565);
		} else {
			m_holder.setFormat(PixelFormat.TRANSPARENT);
		}
		mHighlightHolder.setFormat(PixelFormat.TRANSPARENT);
	}
	
	/**
	 * Pinch handling. It ignores every callback in edit mode, and it leaves the factor alone while
	 * scroll events are ignored or the result is NaN.
	 */
	class OZScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			if(m_bEditMode)
				return false;

			// Returning the superclass value (false) tells the detector not to rebase its span, so
			// the ignored steps still count toward the next accepted one.
			if (isIgnoreScrollEvent()) return super.onScale(detector);

			mScaleFactor *= detector.getScaleFactor();
			mScaleFactor = Math.max(m_minScale, Math.min(mScaleFactor, m_maxScale));

			if (Float.isNaN(mScaleFactor) == true) {
				return super.onScale(detector);
			}
			// Marks the surface dirty so the render loop paints the new zoom.
			synchronized (_eventLock) {
				isEvent = true;
			}

			onZoom(mScaleFactor, mScaleFactor);

			// 배율을 반영했으므로 다음 이벤트는 현재 이벤트 기준으로 계산한다.
			return true;
		}
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			if(m_bEditMode)
				return false;

			if (_isIgnoreScrollEvent > 0) {
				return super.onScaleBegin(detector);
			}

			// isZooming blocks velocity tracking and tap handling in onTouchEvent until onScaleEnd
			// clears it.
			isZooming = true;
			onBeginZoom();

			return super.onScaleBegin(detector);
		}
		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			// In edit mode isZooming is left unchanged, because onScaleBegin never set it.
			if(m_bEditMode) {
				super.onScaleEnd(detector);
				return;
			}
			synchronized (_eventLock) {
				isEvent = true;
			}
			isZooming = false;
			onEndZoom();
			
			// Hides the edit window and clears isFling when the pinch ends.
			findShowEdit();

			super.onScaleEnd(detector);
		}
	}

	/**
	 * Tap callbacks. Double-tap zoom and the deferred single tap run only when native code enables
	 * zoom by double tap, and every callback reports the event as consumed.
	 */
	class OZTapGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (nativeIsZoomByDoubleTap()) {
				OZPageView.this.onDoubleTap(e.getX(), e.getY());
			}
			return true;
		}

		/**
		 * Input components get the confirmed tap first through onTouchUpInside, and the native
		 * single tap runs only when no component took it and no pinch is in progress.
		 */
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// 더블탭 확대 모드에서는 ACTION_UP 대신 여기서 단일 탭을 처리한다.
			if (nativeIsZoomByDoubleTap() && !isZooming() && !onTouchUpInside(e, false, false, false)) {
				onSingleTap(e.getX(), e.getY());
			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			isLongPress = true;
		}
	}
	
	private native int nativeGetHighlightDuration();
	private native boolean nativeHasHighlight();

	/**
	 * Clears the whole surface, and when fillColor is set it stops there and marks the surface
	 * empty. Otherwise it draws the native highlight layer for the current page through an alpha
	 * layer, with component clip areas and the open component cut out.
	 */
	private void drawHighlight(Canvas canvas, float scrollX, float scrollY,
			float offsetX, float offsetY, float scale, boolean fillColor) {

		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		mHighlightSurfaceEmpty = fillColor;
		if (fillColor) return;

		// Alpha follows the fade progress. For example, 500 ms into a 2000 ms fade gives 0.25, and
		// (int)(0.25 × 255) = 63.
		canvas.saveLayerAlpha(0, 0, canvas.getWidth(), canvas.getHeight(), (int) (mHandler.getHighlightAlpha() * 255), Canvas.ALL_SAVE_FLAG);
		canvas.save();
		if (mHighlightClipPaint == null) {
			mHighlightClipPaint = new Paint();
			mHighlightClipPaint.setAntiAlias(true);
			mHighlightClipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		}
		// Passing true also excludes the open component's rectangle, so the highlight does not
		// cover it.
		setCanvasClip(canvas, mHighlightClipPaint, true);
		nativeOnDrawHighlightLayer(canvas, -1, m_previewRealPosition + 1, scale, scrollX, scrollY, offsetX, offsetY);
		canvas.restore();
	}

	/**
	 * PageViewHandler drives the highlight fade. MSG_START records a start time, MSG_UPDATE
	 * redraws every 100 ms until the alpha reaches 1 or the highlight is hidden, and MSG_STOP
	 * hides it and redraws once. All of these run internalDraw on the handler's looper.
	 */
	PageViewHandler mHandler = new PageViewHandler(this);
	class PageViewHandler extends Handler {
		OZPageView mView;
		boolean mStarted;
		long mTimeMillis;
		long mStartTimeMillis;
		long mDurationMillis = 2000;
		boolean mHighlightAnimation;
		boolean mShowHighlight;
		
		public PageViewHandler(OZPageView view) {
			mView = view;
			mStarted = false;
			mHighlightAnimation = false;
			mShowHighlight = false;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_START:
				mStarted = true;
				mStartTimeMillis = SystemClock.uptimeMillis();
				// Drops any other queued MSG_START left by repeated showHighlight calls, so the
				// fade restarts only once.
				removeMessages(MSG_START);
				sendEmptyMessage(MSG_UPDATE);
				break;
			case MSG_STOP:
				mShowHighlight = false;
				removeMessages(MSG_UPDATE);
				removeMessages(MSG_START);
				mView.internalDraw();
				break;
			case MSG_UPDATE:
				// With mDurationMillis 2000, 1000 ms elapsed gives alpha 0.5. At 2000 ms or more
				// the alpha is 1, the animation flag clears and the update loop stops.
				mTimeMillis = SystemClock.uptimeMillis() - mStartTimeMillis;
				float alpha = getHighlightAlpha();
				if (alpha >= 1.0f) {
					mHighlightAnimation = false;
					mStarted = false;
				}
				mView.internalDraw();
				// Keeps updating only while the fade is running and the highlight has not been
				// hidden by MSG_STOP.
				if (mStarted && mShowHighlight) {
					sendEmptyMessageDelayed(MSG_UPDATE, 100);
				}
				break;
			}
		}
		
		/**
		 * A duration of 0 or less turns the fade off; internalDraw passes the native duration here
		 * once the highlight surface is ready.
		 */
		public void setHighlightAnimation(int durationMillis) {
			mDurationMillis = durationMillis;
			mHighlightAnimation = (durationMillis > 0) ? true : false;
		}

		public void showHighlight() {
			mShowHighlight = true;
			sendEmptyMessage(PageViewHandler.MSG_START);
		}
		
		public void hideHighlight() {
			// Removing the pending stop first leaves at most one MSG_STOP queued however often
			// this is called.
			removeMessages(PageViewHandler.MSG_STOP);
			sendEmptyMessage(PageViewHandler.MSG_STOP);
		}

		public float getHighlightAlpha() {
			// Fraction of the fade elapsed, capped at 1; a zero duration returns 1 straight away,
			// which shows the highlight fully opaque.
			return (mDurationMillis == 0) ? 1 : Math.min(1, (float)mTimeMillis / mDurationMillis);
		}
		
		public boolean isHighlightAnimation() {
			return mHighlightAnimation;
		}

		static final int MSG_START = 4001;
		static final int MSG_STOP = 4005;
		static final int MSG_UPDATE = 4003;
	}

	public PageViewHandler getPageViewHandler() {
		return mHandler;
	}
	
	/**
	 * Shows the edit window again once scrolling settles, but only when it has exactly one child
	 * and both axes pass the edge test. For example, with a width of 1080 and m_left 100, 1080 −
	 * 100 > 0 sets isXOver.
	 */
	private void findCloseEdit() {
		if (findShowEdit == null) return;
		
		if (findShowEdit.getChildCount() == 1) {
			boolean isXOver = false;
			boolean isYOver = false;
			if (findShowEdit.m_left > 0 || findShowEdit.m_right > 0) {
				if (getWidth() - findShowEdit.m_left > 0 || getWidth() - findShowEdit.m_right > 0) {
					isXOver = true;
				}
			}
			if (findShowEdit.m_top > 0 || findShowEdit.m_bottom > 0) {
				if (getHeight() - findShowEdit.m_top > 0 || getHeight() - findShowEdit.m_bottom > 0) {
					isYOver = true;
				}
			}
			if (isXOver && isYOver) {
				findShowEdit.editVisible(true);
				invalidate();
			}
		}
	}
	/**
	 * Hides the edit window while the page moves, and clears isFling so a later onEndScroll may
	 * show it again.
	 */
	private void findShowEdit(){
		isFling = false;
		if (findShowEdit == null) return;

		if (findShowEdit.getChildCount() == 1) {
			findShowEdit.editVisible(false);
		}
	}

	/**
	 * Called from surfaceCreated and surfaceChanged. It resets the gesture flags and marks the
	 * surface dirty so the new surface gets painted.
	 */
	private void init() {
		synchronized (_eventLock) {
			isEvent = true;
		}
		isDragging = false;
		isScrolling = false;
		isExit = false;
		isActive = true;
		isZooming = false;
	}

	/**
	 * Sets flag_eventLock so scroll end and clamping stop, then drops the holder, threads,
	 * detectors, helpers and the edit window reference.
	 */
	public void removeAllObject() {
		flag_eventLock = true;
		m_holder = null;
		thread = null;
		timer = null;
		svf = null;
		helper = null;
		mScaleDetector = null;
		mGestureDetector = null;
		findShowEdit = null;
	}

	/**
	 * Backslashes become forward slashes before the file is opened. Format 1 writes JPEG at the
	 * given quality, format 2 writes PNG at 100, and any other format leaves the file empty. The
	 * result is false only when opening or compressing throws.
	 */
	public static boolean SaveImageJpgPng(Bitmap bitmap, int quality, String path, int format) {
		boolean result = true;
		String filePath = path.replace("\\", "/");
		BufferedOutputStream stream = null;
		try {
			stream = new BufferedOutputStream(new FileOutputStream(filePath));
			if (format == 1) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
			} else if (format == 2) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			}
		} catch (Exception e) {
			result = false;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e) {
				}
			}
		}
		return result;
	}

	/**
	 * Type 1 loads from the app assets. If that fails and the path starts with "res/", it retries
	 * without the prefix, so "res/fonts/a.ttf" becomes "fonts/a.ttf"; a path without the prefix
	 * returns null. Other types load from the file system, and failures are logged and fall back
	 * to Typeface.DEFAULT.
	 */
	public static Typeface getTypeface(String path, int type) {
		Throwable error;
		if (type == 1) {
			try {
				return Typeface.createFromAsset(MainFrameView.s_context.getResources().getAssets(), path);
			} catch (Throwable e) {
				try {
					Typeface typeface = null;
					if (path.startsWith("res/")) {
						typeface = Typeface.createFromAsset(MainFrameView.s_context.getResources().getAssets(),
								path.substring(4));
					}
					return typeface;
				} catch (Throwable e1) {
					error = e1;
				}
			}
		} else {
			try {
				return Typeface.createFromFile(path);
			} catch (Throwable e) {
				error = e;
			}
		}
		Log.d("OZViewer", "Font not found Error :" + path, error);
		return Typeface.DEFAULT;
	}
	
	/**
	 * The dpX and dpY arguments are not read; the threshold is a fixed 5 dp per axis, converted
	 * through OZStorage.DpToPx. If that gives 15 px, moving 20 px sideways returns true and moving
	 * 10 px returns false.
	 */
	private boolean isMovedBeyondDP(float x1, float y1, float x2, float y2, float dpX, float dpY) {
		if ((Math.abs(x1 - x2) > OZStorage.DpToPx(getContext(), 5.0f, true))
				|| (Math.abs(y1 - y2) > OZStorage.DpToPx(getContext(), 5.0f, false))) {
			return true;
		}
	    return false;
	}
	
	/**
	 * Touch entry point. It updates memo label drags, feeds the pinch and gesture detectors and a
	 * velocity tracker, turns moves into drags, and decides on ACTION_UP whether the touch was a
	 * tap for a component or for native code. Every event is reported as consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// m_nDragMode 0, 1 : 메모 라벨 드래그 모드
		if ((event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP)
				&& (m_nDragMode != 0 && m_nDragMode != 1)) {
			// A memo label drag is excluded here, so the tap point stays where the drag began.
			m_position_x = event.getX();
			m_position_y = event.getY();
		}

		// The holder lock is taken outside _eventLock. internalDraw takes the two locks one after
		// the other, never nested, so the order cannot be reversed.
		synchronized (m_holder) {
			synchronized (_eventLock) {
				if (!isActive) return true;

				if (isIgnoreScrollEvent()) {
					return true;
				}

				// A memo label drag consumes every event: a move sends the position to native
				// code, and up or cancel commits it, restores input mode and leaves drag mode with
				// -1.
				if (m_nDragMode == 0 || m_nDragMode == 1) {
					if (event.getAction() == MotionEvent.ACTION_MOVE){
						nativeOnDragMemoLabel(m_nDragMode, event.getX(), event.getY());
					} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
						setInputMode(true);
						nativeOnUpdateMemoLabel(m_nDragMode);
						m_nDragMode = -1;
					}
					return true;
				}

				// 댓글 모드에서는 한 손가락 이동을 처리하지 않는다.
				if (getMainFrameView() != null && getMainFrameView().getOverlayLayout().getScreenToolController().isCommentNormalMode()) {
					// Only single-pointer moves are dropped, so a two-finger pinch still works in
					// comment mode.
					if (event.getPointerCount() != 2 && event.getAction() == MotionEvent.ACTION_MOVE) {
						return true;
					}
				}

				// The scale detector sees events only when a zoom range exists, which is how
				// setMinMaxZoomScale with equal values turns pinch off.
				if (m_minScale != m_maxScale) {
					mScaleDetector.onTouchEvent(event);
				}
				mGestureDetector.onTouchEvent(event);

			    // Velocity is tracked only for one pointer outside a pinch. A down stops a glide
			    // in progress, and an up computes the velocity in pixels per millisecond and
			    // starts the decelerator with it.
			    if(!isZooming() && event.getPointerCount() == 1) {
	    	    	if(mVelocity == null)
	    	    		mVelocity = VelocityTracker.obtain();
    	    		if(event.getAction() == MotionEvent.ACTION_DOWN){
    	    			if (mVelocityDecelerator != null) {
    	    				mVelocityDecelerator.stop();
    	    			}
    	    			mVelocity.addMovement(event);
    	    		}
    	    		if(event.getAction() == MotionEvent.ACTION_MOVE)
    	    			mVelocity.addMovement(event);
    	    		if(event.getAction() == MotionEvent.ACTION_UP) {
    	    			mVelocity.addMovement(event);
    	    			mVelocity.computeCurrentVelocity(1);
    	    			
    	    			//관성 실행
    	    			if(mVelocityDecelerator == null) {
    	    				mVelocityDecelerator = new VelocityDecelerator(
    	    						mVelocity.getXVelocity(), mVelocity.getYVelocity() );
    	    			} else {
    	    				mVelocityDecelerator.start( 
    	    						mVelocity.getXVelocity(), mVelocity.getYVelocity() );
    	    			}
    	    			//Velocity Tracker 해체
    	    			mVelocity.recycle();
    	    			// The tracker is recycled on every up and obtained again on the next
    	    			// single-pointer event, so each gesture starts with an empty history.
    	    			mVelocity = null;
    	    		}
			    }
				
		    final int action = event.getAction();  
		    switch (action & MotionEvent.ACTION_MASK) {
			    case MotionEvent.ACTION_DOWN: {
			        // A timer is created here when none exists yet; beginBreak pauses glide
			        // processing while the finger is down.
			        if (timer == null) {
			            timer = new TimerThread(this, 15);
			            timer.start();
			        }
			        timer.beginBreak();
		    		mLastTouchX = event.getX();
		    		mLastTouchY = event.getY();
		    		mDownTouchX = event.getX();
		    		mDownTouchY = event.getY();
			        // Save the ID of this pointer  
			        mActivePointerId = event.getPointerId(0);
			        synchronized (_eventLock) {
			        	// Clears any pending repaint at touch down; the drag or tap that follows
			        	// marks the surface dirty again.
			        	isEvent = false;
					}
			        break;
			    }
			    case MotionEvent.ACTION_UP: {
			    	// In input-render mode compType stays -1, so the button branches below never
			    	// apply there.
			    	int compType = -1;
			    	// In input-render mode the component type is never looked up here.
			    	if (!nativeIsInputRender()) {
						compType = getCompType(event);
			    	}

			        // Release our pointer  
			        mActivePointerId = INVALID_POINTER_ID;
			        // Resumes the TimerThread, which then plays out whatever glide the decelerator
			        // started above.
			        timer.endBreak();

			        // When a fling is running, onEndScroll is left to TimerThread, which posts it
			        // once the glide stops.
			        if(isScrolling) {
			        	if(!isFling){
			        		onEndScroll();
			        	}
			        } else {
			        	// With double-tap zoom on, taps are handled in onSingleTapConfirmed
			        	// instead. The only exception is a long press on a button.
			        	if (!nativeIsZoomByDoubleTap() 
								|| (nativeIsZoomByDoubleTap() && isLongPress && compType == OZInputComponent.BUTTON)) {
			        		// A tap needs no movement past the threshold, no pinch and no ignore
			        		// state, and it may be a long press only on a button; components get
			        		// it first, and otherwise the native single tap runs at the last touch
			        		// point.
			        		if (!isScrolled) {
								if ((!isLongPress || compType == OZInputComponent.BUTTON) && !isZooming() && !isIgnoreScrollEvent()) {
									if (!onTouchUpInside(event, false, false, false)) {
                                        onSingleTap(m_position_x, m_position_y);
							    	}
								}
							}
			        	}
			        }
			        isScrolled = false;
			        isLongPress = false;
			        break;  
			    }  
			    case MotionEvent.ACTION_CANCEL: {  
			        mActivePointerId = INVALID_POINTER_ID;  
			        break;  
			    }
			    // findPointerIndex returns -1 for an unknown id and getX then throws; the catch
			    // falls back to the first pointer's coordinates.
			    case MotionEvent.ACTION_MOVE: {  
			        // Find the index of the active pointer and fetch its position  
			    	float x = .0f;
			    	float y = .0f;

			    	try {
			    		final int pointerIndex = event.findPointerIndex(mActivePointerId);  
				        x = event.getX(pointerIndex);
				        y = event.getY(pointerIndex);
			    	} catch(Exception e) {
			    		x = event.getX();
			    		y = event.getY();
			    	}
			    	
			    	// Once the finger has moved past the threshold, isScrolled stays set for the
			    	// rest of the gesture.
			    	if (!isScrolled) {
				    	if (!isIgnoreScrollEvent()) {
					    	if (isMovedBeyondDP(mDownTouchX, mDownTouchY, x, y, 5, 5)) {
					    		isScrolled = true;
					    	}
				    	}
			    	}

			    	if (isScrolled) {
				        // The first move that actually changes position starts the drag by
				        // notifying native code and setting isDragging and isScrolling; later
				        // moves only apply deltas.
				        if (!isDragging) {
				        	if (!(mLastTouchX == x && mLastTouchY == y)) {
					        	onBeginDragging(false);
					        	isDragging = true;
					        	isScrolling = true;
		                        dragging(x, y);
				        	}
		                } else {
		                	dragging(x, y);
		                }

			        	// A press recorded on a component is replayed once at its down point with
			        	// isMove set, so that component learns the touch became a scroll.
			        	if (isButtonDown) {
			        		event.setLocation(button_x, button_y);
			        		isButtonDown = false;
			        		onTouchUpInside(event, false, true, isScrolled);
			        	}
			    	}
			        break;  
			    }
			    // The pointer index sits in the action's upper bits. For example, action 0x0106
			    // gives (0x0106 & 0xff00) >> 8 = 1.
			    case MotionEvent.ACTION_POINTER_UP: {  
			        final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;  
			        final int pointerId = event.getPointerId(pointerIndex);  
			        if (pointerId == mActivePointerId) {  
			            // This was our active pointer going up. Choose a new  
			            // active pointer and adjust accordingly.  
			            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;  
			            // Resetting the last touch point to the pointer that stays down keeps the
			            // next drag delta from jumping by the distance between the two fingers.
			            mLastTouchX = event.getX(newPointerIndex);  
			            mLastTouchY = event.getY(newPointerIndex);
			            mActivePointerId = event.getPointerId(newPointerIndex);
			            if(isScrolling){
			            	onEndScroll();
			            }
			        }
			        break;  
			    }  
		    }
			}
		}
	    return true;
	}

	/**
	 * Compares the enum ordinals of the given config and the bitmap's config; 0 means they are
	 * equal.
	 */
	public static int compareTo(Bitmap.Config config, Bitmap bitmap) {
		Bitmap.Config thisConfig = bitmap.getConfig();
		return config.compareTo(thisConfig);
	}

	private int getCompType(MotionEvent event) {
		return getCompType(event.getX(), event.getY());
	}

	/**
	 * In input-render mode native code answers. Otherwise the components are walked topmost first
	 * and the first result other than -4 is returned; -1 comes back when there is no container or
	 * no hit.
	 */
	final int getCompType(float x, float y) {
		if (nativeIsInputRender() ) {
			return nativeIsExistEnableInputComp(x, y);
		} else if (canFindComp()) {
			OnGetCompTypeListener listener = new OnGetCompTypeListener(null, x, y);
			findComp(listener, true);
			return listener.getTypeResult();
		}
		return -1;
	}

	/**
	 * Outside edit mode, input-render mode returns false so the caller falls through to the native
	 * single tap. The result is whatever the listener reports after a topmost-first walk.
	 */
	public boolean onTouchUpInside(MotionEvent event, boolean isButtonUp, boolean isMove, boolean isScrolled) {
		boolean isInputRender = nativeIsInputRender();
		if(!m_bEditMode && isInputRender) return false;
		boolean type = false;
		if (canFindComp()) {
			OZPageView$OnTouchUpInsideListener listener = new OZPageView$OnTouchUpInsideListener(this, event, isButtonUp, isMove, isScrolled);

			findComp(listener, true);
			type = listener.getResult();
		}
		return type;
	}

	protected native void nativeOnSingleTap(float x, float y);
	protected native void nativeOnDoubleTap(float x, float y);
	protected native void nativeOnZoom(float sx, float sy);
	protected native void nativeOnScroll();
	protected native void nativeOnDraw(Canvas canvas, int pageNo, float scale, float scrollX, float scrollY, float offX, float offY);
	protected native void nativeOnBeginDragging(boolean isHighlight);
	protected native void nativeOnEndScroll();
	protected native void nativeOnBeginZoom(boolean isHighlight);
	protected native void nativeOnEndZoom(boolean isHighlight);
	protected native void nativeOnDrawHighlightLayer(Canvas canvas, int flag, int pageNo, float scale, float scrollX, float scrollY, float offX, float offY);

	protected native void nativeOnDrawCommentLayer(Canvas canvas, boolean commentMode, int pageNo, float scale, float scrollX, float scrollY, float offX, float offY);
	protected native void nativeOnDrawInputComponentSinglePage(Canvas canvas, int pageNo, float scale, float scrollX, float scrollY, float offX, float offY);
	protected native void nativeOnLinkShow(float x, float y);
	protected native void nativeOnLinkHide();
	protected native void nativeOnRelease();
	public native void nativeOnCancel();

	/**
	 * Native errors from zoom calls are logged, not thrown, so one bad frame does not end the
	 * gesture.
	 */
	public void onZoom(float px, float py) {
		try {
			nativeOnZoom(px, py);
		} catch(Throwable ex) {
			Log.e("OZViewer", "onZoom error=" + ex.getLocalizedMessage(), ex);
		}
	}

	public void onBeginZoom() {
		try {
			nativeOnBeginZoom(isIgnoreScrollEvent());
		} catch(Throwable ex) {
			Log.e("OZViewer", "onZoom error=" + ex.getLocalizedMessage(), ex);
		}
	}

	/**
	 * Passes the current ignore state to native code, then clamps the scroll into range for the
	 * new zoom.
	 */
	public void onEndZoom() {
		try {
			nativeOnEndZoom(isIgnoreScrollEvent());
			Animation();
		} catch(Throwable ex) {
			Log.e("OZViewer", "onZoom error=" + ex.getLocalizedMessage(), ex);
		}
	}

	/**
	 * A highlight zoom end passes true directly; otherwise the ignore state decides, as in
	 * onEndZoom().
	 */
	public void onEndZoom(boolean isHighlight) {
		if (isHighlight) {
			try {
				nativeOnEndZoom(isHighlight);
				Animation();
			}  catch(Throwable ex) {
				Log.e("OZViewer", "onZoom error=" + ex.getLocalizedMessage(), ex);
			}
		} else {
			onEndZoom();
		}
	}

	/**
	 * Zooms in native code, clamps the scroll for the new scale, then runs the usual scroll-end
	 * steps.
	 */
	public void onDoubleTap(float x, float y) {
		if (!isIgnoreScrollEvent()) {
			nativeOnDoubleTap(x, y);
			Animation();
			onEndScroll();
		}
	}

	/**
	 * isFling makes ACTION_UP and onEndScroll leave the edit window and scroll end to the glide;
	 * timer is expected to exist from surfaceCreated or an earlier touch.
	 */
	public void onFling(float vx, float vy) {
	    if(mVelocityDecelerator != null) {
                mVelocityDecelerator.start(vx, vy);
	    }
		isFling = true;
		timer.setF(vx, vy);
	}

	/**
	 * Runs under the holder lock, so native scroll handling never overlaps a canvas draw in
	 * internalDraw, which holds the same lock.
	 */
	public void onScroll() {
		try {
			synchronized (m_holder) {
				nativeOnScroll();
			}
		} catch(Throwable ex) {
			Log.e("OZViewer", "nativeOnScroll error=" + ex.getLocalizedMessage(), ex);
		}
	}

	/**
	 * Hides the edit window before native code learns a drag has begun.
	 */
	public void onBeginDragging(boolean isHighlight) {
		try {
			findShowEdit();
			nativeOnBeginDragging(isHighlight);
		} catch(Throwable ex) {
			Log.e("OZViewer", "onBeginDragging error=" + ex.getLocalizedMessage(), ex);
		}
	}

	public void onSingleTap(float x, float y) {
		if (!isIgnoreScrollEvent()) {
			nativeOnSingleTap(x, y);
			Animation();
		}
	}

	/**
	 * The drag flags are reset even after removeAllObject. The native call, clamping and edit
	 * window steps run only while the view is not locked, and the edit window returns only when no
	 * fling is gliding.
	 */
	public void onEndScroll() {
		try {
			isDragging = false;
			isScrolling = false;
			if (!flag_eventLock) {
				nativeOnEndScroll();
				Animation();
				if(!isFling)
					findCloseEdit();
			}
		} catch(Throwable ex) {
			Log.e("OZViewer", "onEndScroll error=" + ex.getLocalizedMessage(), ex);
		}
	}

	protected native boolean nativeOnDrawPage(Canvas canvas, int pageNo);
	protected native void nativeOnDrawSkia(Surface surface, int pageNo, float scale, float scrollX, float scrollY, float offX, float offY, int red, int green, int blue, Region r);

	protected native void nativeOnPreviewDrawSkia(Bitmap bitmap, int pageNo, float scale, float offX, float offY, float scrollX, float scrollY, int red, int green, int blue, Region r);
	protected native void nativeOnPreviewMoveDrawSkia(Bitmap bitmap, int pageNo, float scale, float offX, float offY, float scrollX, float scrollY, int red, int green, int blue);

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Hiding the view closes every open input component.
		if(visibility == View.INVISIBLE || visibility == View.GONE) {
			unbindImagePickerAndSignPadReferences();
		}
	}
	@Override
	protected void onDetachedFromWindow() {
		unbindImagePickerAndSignPadReferences();
		super.onDetachedFromWindow();
	}

	/***
	 * 화면의 입력 컴포넌트를 모두 닫는다.
	 */
	private void unbindImagePickerAndSignPadReferences(){
		// The listener returns false for each component, so the walk never stops early and
		// closeComponent runs on every findable child.
		if (!canFindComp()) {
			return;
		}
		findComp(new OnFindCompWndListener() {
			@Override
			public void OnFindStart(ViewGroup vg) {

			}
			@Override
			public boolean OnFind(ViewGroup vg, OZInputComponent comp) {
				if (comp != null) {
					comp.closeComponent();
				}
				return false;
			}
			@Override
			public void OnFindEnd(ViewGroup vg) {

			}
		}, false);
	}

	/**
	 * Closes the component that was registered as playing video and forgets it, so a second call
	 * does nothing.
	 */
	public void closeVideoPlayingComponent(){
		if (null != _videoPlayingComponent) {
			_videoPlayingComponent.closeComponent();
			_videoPlayingComponent = null;
		}
	}

	/**
	 * While no progress indicator is shown and the caller is on this view's UI thread, visibility
	 * changes at once; otherwise the change is posted to the view's queue.
	 */
	protected void setPostVisibility(final int visibility) {
		if (!MainFrameView.isProgressShow) {
			Handler handler = getHandler();
			if (handler != null && Thread.currentThread() == handler.getLooper().getThread()) {
				setVisibility(visibility);
			} else {
				post(new Runnable() {
					public void run() {
						setVisibility(visibility);
					}
				});
			}
		} else {
			post(new Runnable() {
				public void run() {
					setVisibility(visibility);
				}
			});
		}
	}

	protected OZSaveView getSaveView() {
		return svf.getSaveView();
	}

	/**
	 * Applies the finger delta in reverse: a last x of 300 and a new x of 280 give dx −20, so
	 * m_scrollX grows by 20. During a pinch no delta is applied, but the last touch point still
	 * updates so a drag that follows does not jump.
	 */
	public void dragging(float x, float y) {
		if (!mScaleDetector.isInProgress()){
			final float dx = x - mLastTouchX;
			final float dy = y - mLastTouchY;

			m_scrollX -= dx;
			m_scrollY -= dy;
			onScroll();
		}
		invalidate();
		mLastTouchX = x;
		mLastTouchY = y;
	}

	/**
	 * Paints one frame if the surface is dirty. It takes a snapshot of the scroll, offset and
	 * scale under _eventLock, then draws the main surface under the holder lock, updates the
	 * highlight surface, and finally posts invalidation to the current preview or to this view.
	 * When nothing is dirty, it only advances a running highlight fade.
	 */
	public void internalDraw() {
		boolean isEvent;
		float scrollX;
		float scrollY;
		float offsetX;
		float offsetY;
		float scale;

		synchronized (_eventLock) {
			if (isNotEvent) return;
			isEvent = this.isEvent;
			this.isEvent = false;

			// Before API 16 the user offset is not added to the drawn scroll.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				scrollX = m_scrollX;
				scrollY = m_scrollY;
			} else {
				scrollX = m_scrollX + m_userOffsetX;
				scrollY = m_scrollY + m_userOffsetY;
			}
			offsetX = m_offsetX;
			offsetY = m_offsetY;
			scale = mScaleFactor;
		}

		if (isEvent) {
			// A real draw satisfies any forced repaint the sign pad loop was waiting for.
			isForceRepaintWhenIgnoreScroll = false;
			Canvas canvas = null;
			try {
				synchronized (m_holder) {
					// The Canvas path draws whenever a canvas is available and lets draw() skip
					// previews. The Skia path renders only without previews, clipping to the first
					// component clip rectangle, if there is one.
					if (getGraphicType() != OZGRAPHIC_TYPE_SKIA) {
						canvas = m_holder.lockCanvas();
						if (canvas != null) {
							draw(canvas, offsetX, offsetY, scrollX, scrollY, scale, true);
						}
					} else if (previews.size() <= 0) {
						Region clip = null;
						if (hasCompClip()) {
							Rect rect = getCompClipFirst();
							if (rect != null)
								clip = new Region(rect);
						}
						nativeOnDrawSkia( m_holder.getSurface(), m_previewRealPosition + 1, scale, scrollX, scrollY, offsetX, offsetY,
								m_color_red, m_color_green, m_color_blue, clip );
						m_needsDisplay = false;
					}
				}
			} catch (Throwable e) {
				Log.e("OZViewer", "error==" + e.getLocalizedMessage(), e);
			} finally {
				// If native code reports a highlight before its surface is ready, the fade is
				// started and the frame is marked dirty again so a later pass retries. Once ready,
				// the native duration sets the fade. With no highlight, a ready surface is hidden
				// and its fade turned off.
				Canvas canvasHighlight = null;
				if (nativeHasHighlight()) {
					if (!mHighlightSurfaceReady) {
						mHandler.showHighlight();
						this.isEvent = true;
					} else {
						mHandler.setHighlightAnimation(nativeGetHighlightDuration());
					}
				} else if (mHighlightSurfaceReady) {
					mHandler.hideHighlight();
					mHandler.setHighlightAnimation(0);
				}

				if (mHighlightSurfaceReady) {
					// During a zoom or scroll the highlight is cleared instead of drawn, and only
					// once: after mHighlightSurfaceEmpty becomes true, later frames skip the lock
					// until the gesture ends.
					boolean isFill = isZooming || isScrolling;
					if (!isFill || isFill && !mHighlightSurfaceEmpty) {
						try {
							canvasHighlight = mHighlightHolder.lockCanvas(); 
							if (canvasHighlight != null) {
								drawHighlight(canvasHighlight, scrollX, scrollY, offsetX, offsetY, scale, isFill);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
				if (canvas != null) {
					m_holder.unlockCanvasAndPost(canvas);
				}
				if (canvasHighlight != null) {
					mHighlightHolder.unlockCanvasAndPost(canvasHighlight);
				}
				// Preview mode invalidates only the preview at m_previewPosition. Otherwise a
				// posted postInvalidate marks this view dirty for the next loop.
				if( this.previews.size() > 0){
					if (previews.get(m_previewPosition) != null) {
						OZPreviewView previewView = (OZPreviewView)previews.get(m_previewPosition);
						previewView.postInvalidate();
					}
				} else {
					post(new Runnable() {
						@Override
						public void run() {
							postInvalidate();
						}
					});
				}
			}
		} else if (mHighlightSurfaceReady && mHandler.isHighlightAnimation()) {
			Canvas canvasHighlight = null;
			boolean isFill = isZooming || isScrolling;
			if (!isFill || isFill && !mHighlightSurfaceEmpty) {
				try {
					canvasHighlight = mHighlightHolder.lockCanvas(); 
					drawHighlight(canvasHighlight, scrollX, scrollY, offsetX, offsetY, scale, isFill);
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					if (canvasHighlight != null) {
						mHighlightHolder.unlockCanvasAndPost(canvasHighlight);
					}
				}
			}
		}
	}

	/**
	 * With previews present and drawPreview set, nothing is drawn. Otherwise the clip areas are
	 * cleared and cut out, the background is filled with the stored color, and the page is drawn
	 * by native code under the scroll, offset and scale transform.
	 */
	public void draw( Canvas canvas, float offsetX, float offsetY, float scrollX, float scrollY, float scale, boolean drawPreview ) {

		if(previews.size() > 0 && drawPreview){
			return;
		}

		canvas.save();
		if (mClipPaint == null) {
			mClipPaint = new Paint();
			mClipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		}
		setCanvasClip(canvas, mClipPaint, false);

		canvas.drawARGB(0xff,m_color_red,m_color_green,m_color_blue);

		canvas.save();
		setCanvasTranslateAndScale(canvas, scrollX, scrollY, offsetX, offsetY, scale);
		nativeOnDraw(canvas, m_previewRealPosition + 1, scale, scrollX, scrollY, offsetX, offsetY);

		m_needsDisplay = false;

		canvas.restore();
	}

	/**
	 * Clipping applies only for a full-screen component, component clip areas, or (when asked) an
	 * open component. The whole canvas is first cleared to transparent. A full-screen clip then
	 * keeps the whole canvas; otherwise the open component and each clip area are cut out.
	 */
	private void setCanvasClip(Canvas canvas, Paint cp, boolean checkOpenComp) {
		if (m_isFullScreenClip || hasCompClip() || (checkOpenComp && getOpenComponent() != null)) {
			canvas.drawPaint(cp);
			if (m_isFullScreenClip) {
				if (m_fullScreenClipRect == null) {
					m_fullScreenClipRect = new Rect();
				}
				m_fullScreenClipRect.set(0, 0, canvas.getWidth(), canvas.getHeight());
				canvas.clipRect(m_fullScreenClipRect);
			} else {
				Rect temp = new Rect();

				OZInputComponent openComponent = getOpenComponent();
				if (checkOpenComp && openComponent != null) {
					RectF r = openComponent.getCompRect();
					temp.set((int) r.left, (int) r.top, (int) r.right, (int) r.bottom);
					if (temp != null && !temp.isEmpty()) {
						canvas.clipRect(temp, Region.Op.DIFFERENCE);
					}
				}

				// Areas are trimmed to the canvas. For example, (900,100,1200,400) on a 1080-wide
				// canvas becomes (900,100,1080,400), and empty results are skipped.
				for (Rect area : m_clipAreas.values()) {
					temp.set(area);
					if (temp.right > canvas.getWidth()) {
						temp.right = canvas.getWidth();
					}
					if (temp.bottom > canvas.getHeight()) {
						temp.bottom = canvas.getHeight();
					}
					if (temp != null && !temp.isEmpty()) {
						
						canvas.clipRect(temp, Region.Op.DIFFERENCE);
					}
				}         
			}
		}
	}

	/**
	 * A page point p lands at p × scale − scroll + offset. With scale 2, scroll 100, offset 10 and
	 * page x 60, that gives 120 − 100 + 10 = 30.
	 */
	private void setCanvasTranslateAndScale(Canvas canvas, float scrollX, float scrollY, float offsetX, float offsetY, float scale) {
		canvas.translate(-scrollX + offsetX, -scrollY + offsetY);
		canvas.scale(scale, scale);
	}

	private Paint mClipPaint;
	private Paint mHighlightClipPaint;
	private Rect m_fullScreenClipRect;

	/**
	 * The flag stays set until a draw clears it, so repeated calls between frames post only one
	 * invalidation.
	 */
	public void setNeedsDisplay() {
		if (!m_needsDisplay) {
			postInvalidate();
			m_needsDisplay = true;
		}
	}

	/**
	 * Passes checkIgnoreScroll true, so this clamp updates the scroll without calling onScroll.
	 */
	public void setOffSet( float x, float y ){
		m_offsetX = x;
		m_offsetY = y;
		invalidate();
		Animation(true);
	}

	public float getOffSet( boolean isX ){
		return (isX)?m_offsetX:m_offsetY;
	}

	/**
	 * Stores the scale as given, without clamping to the zoom range.
	 */
	public void setZoomScale( float scale ){
		synchronized (_eventLock) {
			mScaleFactor= scale;
		}
	}

	public void setScrollSize( float width, float height ) {
		setScrollSize(false, width, height);
	}

	/**
	 * Non-positive sizes are ignored. For example, with a height of 1000, an old max of 3000 and a
	 * scroll of 1000, a new height of 5000 gives (5000 − 1000) / (3000 − 1000) × 1000 = 2000.
	 */
	public void setScrollSize( boolean isChangeScreenSize, float width, float height ){
		if (height <= 0 || width <= 0 ) return;

		// 화면 크기가 바뀌면 스크롤 위치를 새 크기에 맞게 비율로 다시 계산한다.
		if (isChangeScreenSize) {
			if (!(this.m_maxScrollY <= this.m_height)) {
				if (height <= this.m_height) {
					m_scrollY = 0;
				} else {
					m_scrollY = (height - this.m_height) / (this.m_maxScrollY - this.m_height) * m_scrollY;
				}
			}
			if (!(this.m_maxScrollX <= this.m_width)) {
				if (width <= this.m_width) {
					m_scrollX = 0;
				} else {
					m_scrollX = (width - this.m_width) / (this.m_maxScrollX - this.m_width) * m_scrollX;
				}
			}
		}

		m_maxScrollX = width;
		m_maxScrollY = height;


		// This caps the scroll only at the content size; Animation() later limits it to the
		// content size minus the viewport.
		if (m_maxScrollX < getScrollPositionX()) {
			setScrollPositionX(m_maxScrollX);
		}
		if (m_maxScrollY < getScrollPositionY()) {
			setScrollPositionY(m_maxScrollY);
		}
		invalidate();
	}

	/**
	 * Walks up the parents and caches the first MainFrameView found; while detached it returns
	 * null and tries again on the next call.
	 */
	public MainFrameView getMainFrameView() {
		if (mMainFrame == null) {
			ViewParent parent = getParent();
			while (parent != null) {
				if (parent instanceof MainFrameView) {
					mMainFrame = (MainFrameView) parent;
					break;
				}
				parent = parent.getParent();
			}
		}
		return mMainFrame;
	}

	public float getZoomScale(){
		return mScaleFactor;
	}

	/**
	 * No clamping here; setNeedsDisplay schedules a redraw and Animation() pulls the position back
	 * later.
	 */
	public void setScrollPositionX( float x ){ 
		m_scrollX = x;
		setNeedsDisplay();
	}

	public float getScrollPositionX(){ 
		return m_scrollX;
	}

	public void setScrollPositionY( float y ){
		m_scrollY = y;
		setNeedsDisplay();
	}

	public float getScrollPositionY(){
		return m_scrollY;
	}

	public float getScrollSizeX(){
		return m_maxScrollX;
	}

	public float getScrollSizeY(){
		return m_maxScrollY;
	}

	public int getScreenHeightSize(){
		return (int)m_height;
	}

	public int getScreenWidthSize(){
		return (int)m_width;
	}

	public float getMaxZoomScale() {
		
		return m_maxScale;
	}

	public float getMinZoomSacle() {
		
		return m_minScale;
	}

	public void setMinMaxZoomScale( float min, float max ) {
		m_minScale = min;
		m_maxScale = max;		
	}

	public void setActive( boolean isCheck ){
		this.isActive = isCheck;
	}

	/**
	 * True while zooming, or while the horizontal scroll lies strictly inside its range. With
	 * width 1000 and max 3000, scroll 500 gives true, while 0 and 2000 give false.
	 */
	public boolean isScroll() {
		return isZooming || (!(m_scrollX <= 0.0f) && !(m_scrollX + getWidth() >= m_maxScrollX));
	}

	public boolean isZooming() {
		return isZooming;
	}

	public void setZooming(boolean isZooming) {
		this.isZooming = isZooming;
	}

	private SurfaceView mViewerSurface;
	SurfaceView mHighlightSurface;

	/**
	 * Every size change resets the gesture flags. Only a size different from the stored OZStorage
	 * size triggers rotation handling, proportional scroll rescaling and the native screen-change
	 * call.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		init();
		if (height == OZStorage.m_height && width == OZStorage.m_width) {
			this.m_width = width;
			this.m_height = height;
		} else {
			OZStorage.m_height = height;
	        OZStorage.m_width = width;
			DisplayMetrics displayMetrics = OZStorage.getDisplayMetrics(getContext());
			OZStorage.m_screenWidth = displayMetrics.widthPixels;
			OZStorage.m_screenHeight = displayMetrics.heightPixels;
			// A rotation needs both display dimensions to differ from the previous ones.
			// isDeviceRotation is true only while the save view, the printer and checkInputControl
			// are notified.
			if(OZStorage.m_screenWidth != m_screenOldWidth && OZStorage.m_screenHeight != m_screenOldHeight) {
				isDeviceRotation = true;

				if (svf != null && svf.getSaveView() != null) {
					svf.getSaveView().onConfigurationChanged();
				}

				if ( svf != null && helper != null ) {
					helper.onConfigurationChanged();
				}
			}

			checkInputControl(width, height, this);

			this.m_width = width;
			this.m_height = height;
			this.m_height_diff = height;

			isDeviceRotation = false;
			m_screenOldWidth = OZStorage.m_screenWidth;
			m_screenOldHeight = OZStorage.m_screenHeight;
			// Keeps the relative scroll position. For example, with a max of 4000, an old height
			// of 1000, a new height of 2000 and a scroll of 1500, (4000 − 2000) / (4000 − 1000) ×
			// 1500 = 1000.
			if (this.old_height > 0) {
				if (!(this.m_maxScrollY <= this.old_height)) {
					if (this.m_maxScrollY <= this.m_height) {
						m_scrollY = 0;
					} else {
						m_scrollY = (m_maxScrollY - this.m_height) / (this.m_maxScrollY - this.old_height) * m_scrollY;
					}
				}
				if (!(this.m_maxScrollX <= this.old_width)) {
					if (this.m_maxScrollX <= this.m_width) {
						m_scrollX = 0;
					} else {
						m_scrollX = (m_maxScrollX - this.m_width) / (this.m_maxScrollX - this.old_width) * m_scrollX;
					}
				}
			}
			// Native code hears about the new screen only after the size and scroll fields are
			// updated.
			nativeOnScreenChange();
			old_height = height;
			old_width = width;
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Refreshes the static hardware acceleration flag on API 11 and up.
			m_isHardwareAccelerated = isHardwareAccelerated();
		}

		postInvalidate();
	}

	public void checkInputControl(float width, float height, View v) {
		if (!canFindComp()) {
			return;
		}

		findComp(new OnFindCompWndListener() {
			@Override
			public void OnFindStart(ViewGroup vg) {

			}
			@Override
			public boolean OnFind(ViewGroup vg, OZInputComponent comp) {
				return false;
			}

			@Override
			public void OnFindEnd(ViewGroup vg) {

			}

		}, false);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
	    // Open components are closed on surface creation unless an image picker gallery was
	    // launched with its popup kept open; any exception here is ignored.
	    if(!ICImagePickerWnd.isStartGallayForNotClosePopup) {
	        unbindImagePickerAndSignPadReferences();
	    }
		}catch (Exception e){

		}

		init();
		isFirst = false;
		// Each new surface gets a fresh render thread and a fresh 15 ms timer; the dirty flag is
		// set both now and after the next layout pass.
		thread = new Thread(this);
		thread.start();
		timer = new TimerThread(this, 15);
		timer.start();
		postInvalidate();

		post(new Runnable() {
			@Override
			public void run() {
				invalidate();
			}
		});
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Stops the highlight first. The render thread is then joined before the timer stops, so
		// no draw touches the destroyed surface; failures are only logged.
		mHandler.hideHighlight();
		try {
			isExit = true;
			thread.join();
			isFirst = true;

			if (timer != null) {
				timer.setStop();
			}
		} catch (Exception ex) {
			Log.e( getClass().getName(), ex.getMessage() );
		}
	}

	private OZInputComponent m_fullScreenComp;
	private boolean m_isFullScreenClip;

	public void setInputMode(boolean isInputMode) {
		m_isInputMode = isInputMode;
	}

	public void setEditMode(boolean isEditMode) {
		m_bEditMode = isEditMode;
	}

	/**
	 * Turning on the full-screen clip for a new component makes the previous component of type 88
	 * leave its own full-screen state. Turning the clip off forgets the component.
	 */
	public void setFullScreenComp(OZInputComponent comp, boolean isFullScreenClip) {
		m_isFullScreenClip = isFullScreenClip;
		if (m_isFullScreenClip) {
			// Exit FullScreen
			if(m_fullScreenComp != null && m_fullScreenComp != comp){
				switch(m_fullScreenComp.getComponentType())
				{
				case 88 : // video player
					if(((ICVideoPlayerWnd)m_fullScreenComp).isFullScreen())
						((ICVideoPlayerWnd)m_fullScreenComp).toggleFullScreen();
					break;
				default:
					break;
				}
			}
			m_fullScreenComp = comp;
		} else {
			m_fullScreenComp = null;
		}
	}

	public OZInputComponent getFullScreenComp() {
		return m_fullScreenComp;
	}

	/**
	 * m_nDragMode 0 or 1 means a memo label drag, and -1 means none. m_bEditMode makes pinch
	 * callbacks return false and lets onTouchUpInside run in input-render mode.
	 */
	public boolean m_isInputMode = true;
	public int m_nDragMode = -1;
	public boolean m_bEditMode = false;
	/**
	 * Rectangles per component that are cut out of page drawing; setCompClip with a null rectangle
	 * removes a component's entry.
	 */
	private HashMap<OZInputComponent, Rect> m_clipAreas = new HashMap<OZInputComponent, Rect>();

	public void setPreviewPosition(int position, int realPosition) {
		m_previewPosition = position;
		m_previewRealPosition = realPosition;
	}

	/**
	 * Returns -2 unless the preview at m_previewPosition exists and is in single mode.
	 */
	public int getPreviewRealPosition() {
		if (previews.size() > 0 && previews.get(m_previewPosition) != null
				&& ((OZPreviewView) previews.get(m_previewPosition)).m_singleMode) {
			return m_previewRealPosition;
		}
		return -2;
	}

	/**
	 * A null preview removes the page entry, and removing the last one resets both positions to 0.
	 */
	public void setPreviewView( int pageIndex, OZPreviewView preview ) {
		if (preview == null) {
			previews.remove( pageIndex );
			if (previews.size() == 0) {
				m_previewPosition = 0;
				m_previewRealPosition = 0;
			}
		} else {
			previews.put(pageIndex, preview);
		}
	}

	public boolean isIgnoreScrollEvent() {
		return _isIgnoreScrollEvent > 0;
	}

	/**
	 * The count nests: after two begins and one end, scroll events are still ignored.
	 */
	public void beginIgnoreScrollEvent() {
		_isIgnoreScrollEvent++;
	}
	
	public void endIgnoreScrollEvent() {
		_isIgnoreScrollEvent--;
		if (_isIgnoreScrollEvent < 0 ) {
			_isIgnoreScrollEvent = 0;
		}

		// The sign pad animation flag clears on every end, even while the count stays positive.
		setSignPadAnimation(false);
	}
	
	public void setSignPadAnimation(boolean is) {
		_isSignPadAnimation = is;
	}

	/**
	 * The render loop reads isForceRepaintWhenIgnoreScroll in sign pad mode, and internalDraw
	 * clears it once a real draw runs.
	 */
	public void forceRepaintWhenIgnoreScroll() {
		invalidate();
		isForceRepaintWhenIgnoreScroll = true;
	}

	public native void nativeOnScreenChange();
	public native void nativeOnScrollChanged();

	/**
	 * Requires API 19 or later. A failed helper construction leaves helper null, so the native
	 * error message is shown and no print starts; the page count and job name come from native
	 * code.
	 */
	public void CreatePrint(boolean color, int copy, int start, int end, boolean fitpage, boolean bilateral) {
		if(Build.VERSION.SDK_INT < 19){
			MainFrameView.AlertDialog("ERROR:", OZAndroidResource.getResource("not.supported.os.msg"));
			return;
		}

		if (helper != null) {
			helper = null;
		}

		try {
			helper = new OZPrintHelper( getContext() );
		} catch(Throwable ex) {
			nativeRunErrorMessage();
		}

		if ( helper != null ) {
			try {
				int totalPage = nativeGetPrintTotalPages();
				String jobName = nativeGetPrintJobName();
				helper.printDocument(this, jobName, totalPage, color, copy, start, end, fitpage, bilateral);
			} catch(Throwable e) {
				e.printStackTrace();
			}
		}
	}

	public native boolean nativeIsInputRender();
	public native int nativeIsExistEnableInputComp( float x, float y );
	public native void nativeOnUpdateMemoLabel( int dragMode );
	public native void nativeOnDragMemoLabel( int dragMode, float x, float y );
	public native boolean nativeIsZoomByDoubleTap();

	public native void nativeSetPrintPage(String xrt, String key, boolean bWriteKey );
	public native String nativeGetPrintJobName();
	public native int nativeGetPrintTotalPages();
	public native void nativeSetPrintParam( int ratio, int quality, int scale, boolean haltone );
	public native void nativeRunErrorMessage();
	public native void nativeOnPrintFinish();
	public native void nativeOnPrintPage(Canvas canvas, int page, int width, int height);

	public Bitmap getNowAnimationHoldBitmap(OZInputComponent comp) {
		OZInputComponentBitmapHolder holder = getNowAnimationBitmapHolder(comp);
		return holder  == null ? null : holder.bitmap; 
	}

	/**
	 * Linear search by component identity; null comes back for a null component or no match.
	 */
	private OZInputComponentBitmapHolder getNowAnimationBitmapHolder(OZInputComponent comp) {
		if (comp != null) {
			for (int i = 0; i < animationHolder.size(); i++) {
				if (((OZInputComponentBitmapHolder) animationHolder.get(i)).comp == comp) {
					return ((OZInputComponentBitmapHolder) animationHolder.get(i));
				}
			}
		}
		return null;
	}

	public boolean isNowAnimation() {
		return _nowAnimation;

	}
	/**
	 * Clearing the list before the delayed release lets new holders be added while the old bitmaps
	 * wait 100 ms on the UI thread to be recycled.
	 */
	public void setNowAnimation(boolean is) {
		_nowAnimation = is;
		if (!_nowAnimation) {
			final ArrayList al = new ArrayList(animationHolder);
			animationHolder.clear();
			// 애니메이션이 끝나고 잠시 후 보관하던 비트맵을 해제한다.
			postDelayed(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i < al.size(); i++) {
						Bitmap bitmap = ((OZInputComponentBitmapHolder) al.get(i)).bitmap;
						if (bitmap != null && !bitmap.isRecycled()) {
							bitmap.recycle();
						}
					}
				}
			}, 100);
		}
	}

	/**
	 * A null component or bitmap is ignored. An existing holder has its previous bitmap recycled
	 * at once before the new one replaces it, so only one bitmap is kept per component.
	 */
	public void setNowAnimationHoldBitmap(OZInputComponent comp, Bitmap bitmap) {
		if (comp != null) {
			if(bitmap != null) {
				OZInputComponentBitmapHolder holderComp = getNowAnimationBitmapHolder(comp);
				if ( holderComp == null ) {
					OZInputComponentBitmapHolder holder = new OZInputComponentBitmapHolder();
					holder.comp = comp;
					holder.bitmap = bitmap;
					animationHolder.add(holder);
				} else {
					if (holderComp.bitmap != null) {
						if ( holderComp.bitmap.isRecycled() == false ) {
							holderComp.bitmap.recycle();
						}
					}
					holderComp.bitmap = bitmap;
				}
			}
		}
	}
	public int getUserOffSetX() {
		return m_userOffsetX;
	}

	public int getUserOffSetY() {
		return m_userOffsetY;
	}

	public void setUserOffSetXY(int x, int y) {
		m_userOffsetX = x;
		m_userOffsetY = y;
	}

	public boolean hasCompClip() {
		return !m_clipAreas.isEmpty();
	}

	public boolean hasCompClip(OZInputComponent comp) {
		return m_clipAreas.containsKey(comp);
	}

	public Rect getCompClip(OZInputComponent comp) {
		return m_clipAreas.get(comp);
	}

	/**
	 * Returns whichever non-null rectangle HashMap iteration yields first, which is the one the
	 * Skia path clips to.
	 */
	public Rect getCompClipFirst() {
		List rects = getCompClip();
		int i = 0;
		for (i = 0; i < rects.size(); i++) {
			if (rects.get(i) != null)
				return (Rect) rects.get(i);
		}
		return null;
	}

	/**
	 * Builds a new list each call, skipping null values, so callers may change it freely.
	 */
	public List getCompClip() {
		List rects = new ArrayList();
		if (hasCompClip()) {
			for (Rect rect : m_clipAreas.values()) {
				if (rect != null)
					rects.add(rect);
			}
		}
		return rects;
	}

	public void setCompClip(OZInputComponent comp, Rect rect) {
		if (rect != null) {
			m_clipAreas.put(comp, rect);
		} else {
			m_clipAreas.remove(comp);
		}
	}

	public void setColor( int color ) {
		m_color_blue = Color.red(color);
		m_color_green = Color.green(color);
		m_color_red = Color.blue(color);
	}

	public OZInputComponent getVideoPlayingComponent() {
		return _videoPlayingComponent;
	}

	public void setVideoPlayingComponent(OZInputComponent component) {
		_videoPlayingComponent = component;
	}

	public OZInputComponent getOpenComponent() {
		return _openComponent;
	}

	public void setOpenComponent(OZInputComponent openComponent) {
		this._openComponent = openComponent;
	}

	public void setShowEdit(ICEditWnd edit) {
		this.findShowEdit = edit;
	}

	/**
	 * Does not call super. It only marks the surface dirty for the render loop, so the FrameLayout
	 * itself is not queued for a redraw by this call.
	 */
	@Override
	public void invalidate() {
		// super 생성자에서 호출될 때는 아직 잠금 객체가 없다.
		if (_eventLock == null) {
			_eventLock = new Object();
		}
		synchronized (_eventLock) {
			isEvent = true;
		}
	}

	/**
	 * While set, internalDraw paints nothing, and the dirty flag stays as it was until this is
	 * cleared.
	 */
	public void isNotInvalidate(boolean isNotEvent) {
		if (_eventLock == null) {
			_eventLock = new Object();
		}
		synchronized (_eventLock) {
			this.isNotEvent = isNotEvent;
		}
	}

	/**
	 * Marks the view dirty and draws right away on the caller's thread, instead of waiting for the
	 * render loop.
	 */
	public void repaint() {
		invalidate();
		internalDraw();
	}

	/**
	 * Render loop. With a positive ignore count and the sign pad animation on, it sleeps 10 ms and
	 * draws only on a forced repaint; otherwise it calls internalDraw about every 5 ms, and that
	 * call returns quickly when nothing is dirty. Interrupts are ignored, so only isExit ends the
	 * loop.
	 */
	@Override
	public void run() {
		while(!isExit){
			if (isIgnoreScrollEvent() && _isSignPadAnimation) {
				try {
					Thread.sleep( 10 );
				} catch( InterruptedException e ) {

				}
				if (isForceRepaintWhenIgnoreScroll) {
					internalDraw();
				}
			} else {
				internalDraw();
				try {
					Thread.sleep( 5 );
				} catch( InterruptedException e ) {

				}
			}
		}
	}

	/**
	 * Clearing the animation also ends the component animation and releases its held bitmaps.
	 */
	@Override
	public void setAnimation( Animation animation ) {
		if ( animation == null ) {
			setNowAnimation(false);
		}
		super.setAnimation( animation );
	}

	/**
	 * Only the viewer surface follows the view's visibility; the highlight surface keeps its own.
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		mViewerSurface.setVisibility(visibility);
	}
	
	/**
	 * Moves the scroll by the decelerator's rounded per-frame distance times its direction. For
	 * example, a delta of 12.6 with direction −1 adds 13 to m_scrollX.
	 */
	public void updatePosition() {
		if(mVelocityDecelerator != null && mVelocityDecelerator.isMoving()){
			mVelocityDecelerator.calculateFreezeFrameData();

			m_scrollX -= (float)(Math.round(mVelocityDecelerator.getDeltaDistanceX())*mVelocityDecelerator.getDirectionX());
			m_scrollY -= (float)(Math.round(mVelocityDecelerator.getDeltaDistanceY())*mVelocityDecelerator.getDirectionY());
		}			
	}
	
	/**
	 * Glide loop that wakes every sleepTime ms. Unless a finger is down, it applies the
	 * decelerator's motion, clamps the scroll, notifies native code and marks the surface dirty.
	 * When the glide stops, it posts onEndScroll to the UI thread once.
	 */
	class TimerThread extends Thread{
		public volatile boolean isStop = false;
		public volatile boolean isBreak = false; // true이면 관성 이동을 멈춘다.
		OZPageView view = null;
		long sleepTime;
		float fXV = 0;
		float fYV = 0;
		
		public void setF( float fXV, float fYV ) {
			this.fXV = fXV;
			this.fYV = fYV;
		}
		
		public TimerThread( OZPageView view, long timer ) {
			this.view = view;
			this.sleepTime = timer;
		}

		public void setStop() {
			isStop = true;
		}
		
		@Override
		public void run(){
			boolean wasMoving = false;
			while(!isStop){
				if (!isBreak) {
					VelocityDecelerator decelerator = view.mVelocityDecelerator;
					if (decelerator != null && decelerator.isMoving()) {
						view.updatePosition();
						// Keeps the glide inside the scroll range.
						view.Animation();
						// Native scroll notification runs under the holder lock through onScroll,
						// so the glide step cannot interleave with a draw.
						view.onScroll();
						view.invalidate();
						wasMoving = true;
					} else if (wasMoving) {
						// 관성 이동이 끝나면 스크롤 위치를 정리한다.
						wasMoving = false;
						view.post(new Runnable() {
							@Override
							public void run() {
								view.onEndScroll();
							}
						});
					}
				}
				try {
					sleep(sleepTime);
				} catch (InterruptedException e) {
				}
			}
		}

		public void endBreak() {
				isBreak = false;
		}

		public void beginBreak() {
				isBreak = true;
		}
	}

    /**
     * True once a component container is found next to this view.
     */
    public boolean canFindComp() {
        return getCompWndParent() != null;
    }

    private ViewGroup mCompWnd;
    /**
     * Uses the child at index 3 of the parent, or the parent itself when it has fewer than three
     * children. A cast failure gives null, and only a non-null result is cached, so the lookup is
     * tried again later.
     */
    private ViewGroup getCompWndParent() {
		if (mCompWnd == null) {
			ViewParent mainView = getParent();
			if (mainView != null) {
				ViewGroup vg = (ViewGroup) mainView;
				if (vg.getChildCount() >= 3) {
					try {
						vg = ((ViewGroup) vg.getChildAt(3));
					} catch (Exception e) {
						e.printStackTrace();
						vg = null;
					}
				}
				if (vg != null) {
					mCompWnd = vg;
				}
			}
		}
		return mCompWnd;

    }

    /**
     * isDepthComp true visits children from last to first, topmost in drawing order; false visits
     * them in order. The walk stops at the first OnFind that returns true. Without a container,
     * OnFindStart and OnFindEnd still run, with null.
     */
    public void findComp(OnFindCompWndListener listener, boolean isDepthComp) {
        if (listener != null && canFindComp()) {
            ViewGroup vgParent = getCompWndParent();
            listener.OnFindStart(vgParent);

            int compCount = vgParent.getChildCount();
            if (isDepthComp) {
                for (int i = compCount - 1; i >= 0; i--) {
                    if (findCompInternal(vgParent, vgParent.getChildAt(i), listener)) {
                        break;
                    }
                }
            } else {
                for (int i = 0; i < compCount; i++) {
                    if (findCompInternal(vgParent, vgParent.getChildAt(i), listener)) {
                        break;
                    }
                }
            }

            listener.OnFindEnd(vgParent);
        } else if (listener != null) {
            listener.OnFindStart(getCompWndParent());
            listener.OnFindEnd(getCompWndParent());
        }
    }

    /**
     * Only OZInputComponent children that report isFindable reach the listener; every other child
     * counts as no match.
     */
    private boolean findCompInternal(ViewGroup vg, View child, OnFindCompWndListener listener) {

        if (child != null && child instanceof OZInputComponent) {
            if (((OZInputComponent)child).isFindable()) {
                return listener.OnFind(vg, (OZInputComponent) child);
            }
        }
        return false;
    }

    /**
     * Stores the first containOZInputComponent result other than -4 and stops the walk; it stays
     * -1 when no component reports one.
     */
    protected class OnGetCompTypeListener implements OnFindCompWndListener {

    	private float x;
		private float y;
		private int typeResult;

    	public OnGetCompTypeListener(View baseview, float x, float y) {
    		this.x = x;
    		this.y = y;
    		typeResult = -1;
    	}

		@Override
		public void OnFindStart(ViewGroup vg) {

		}

		@Override
		public boolean OnFind(ViewGroup vg, OZInputComponent comp) {
			int containOZInputComponentType = comp.containOZInputComponent(x, y);
			if (containOZInputComponentType != -4) {
      			typeResult = containOZInputComponentType;
	    		return true;
			}
			return false;
		}

		@Override
		public void OnFindEnd(ViewGroup vg) {

		}

		public int getTypeResult() {
			return typeResult;
		}
    }

    /**
     * A hit is any result other than -1 and -4, and only outside a pinch or ignore state. On a
     * plain press it records the point, sets isButtonDown and requests focus. A miss clears
     * isButtonDown.
     */
    protected class OnTouchHitListener implements OnFindCompWndListener {
    	private MotionEvent mTouchEvent;

    	private boolean isButtonUp;
    	private boolean isMove;

    	private boolean result;

    	public OnTouchHitListener(MotionEvent e, boolean isButtonUp, boolean isMove, boolean isScrolled) {
    		mTouchEvent = e;
    		this.isButtonUp = isButtonUp;
    		this.isMove = isMove;
    		this.result = false;
    	}

		@Override
		public void OnFindStart(ViewGroup vg) {

		}

		@Override
		public boolean OnFind(ViewGroup vg, OZInputComponent comp) {
			if (comp != null) {
				if (!isZooming() && !isIgnoreScrollEvent()) {
					int compType = comp.containOZInputComponent(mTouchEvent.getX(), mTouchEvent.getY());
					if (compType != -1 && compType != -4) {
						if (!isButtonUp && !isMove) {
							isButtonDown = true;
							button_x = mTouchEvent.getX();
							button_y = mTouchEvent.getY();
							comp.requestFocus();
						}
						result = true;
						return true;
					} else {
						isButtonDown = false;
					}
				}
			}
			return false;
		}

		@Override
		public void OnFindEnd(ViewGroup vg) {

		}

		public boolean getResult() {
			return result;
		}
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Closes open components when the window hides, unless the gallery is out with its popup
        // kept open and not started through the plain gallery flag.
        if(visibility == View.GONE || visibility == View.INVISIBLE) {
        	if (ICImagePickerWnd.isStartGallay || !ICImagePickerWnd.isStartGallayForNotClosePopup) {
        		unbindImagePickerAndSignPadReferences();
        	}
        }
        super.onWindowVisibilityChanged(visibility);
    }

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		// Losing focus closes components unless an alert or the gallery is showing, and always
		// resets the ignore counter, releasing any begins that were never ended.
		if (!hasWindowFocus) {
			if (!OZAlertMsgUI.alertMsgOpen && !ICImagePickerWnd.isStartGallay) {
	        		 unbindImagePickerAndSignPadReferences();
			}
			_isIgnoreScrollEvent = 0;
		}
		super.onWindowFocusChanged(hasWindowFocus);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Moves a shown edit window when the surface height changed since the last measure and no
		// drag is in progress.
		if (findShowEdit != null && (findShowEdit.isShow && !isDragging) && m_height_diff != m_old_height_diff)
			findShowEdit.MoveComponent();
		m_old_height_diff = m_height_diff;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}
	
	/**
	 * Set by onFling and cleared by findShowEdit at pinch end and drag start; while set, lifting
	 * the finger leaves scroll end to the glide.
	 */
	boolean isFling = false;
	
	protected VelocityTracker mVelocity;
	protected VelocityDecelerator mVelocityDecelerator;

	/**
	 * Set by forceRepaintWhenIgnoreScroll and cleared at the next real draw in internalDraw.
	 */
	private boolean isForceRepaintWhenIgnoreScroll = false;
	
	/**
	 * Clamps the scroll and calls onScroll if the position moved.
	 */
	final void Animation() {
		Animation(false);
	}
	
	// 스크롤 위치를 스크롤 영역 안으로 되돌린다.
	private void Animation (boolean checkIgnoreScroll) {

		// After removeAllObject the scroll position is left unclamped.
		if (flag_eventLock) return;

		boolean scrolled = false;
		synchronized (_eventLock) {
		// synchronized is re-entrant, so this flag is what stops a nested call on the same thread
		// from clamping twice.
		if (_isAnimation) return;
		
		_isAnimation = true;
			float offX = m_scrollX;
			float offY = m_scrollY;
		int scrollWidth = getWidth();
		int scrollHeight = getHeight();
			// Each axis is clamped only when the content is larger than the view; a smaller axis
			// is pinned to 0. For example, with a 1000×1500 view, a 3000×4000 content size and a
			// scroll of (2500, −50), the result is (2000, 0).
			if (m_maxScrollX > scrollWidth && m_maxScrollY > scrollHeight) {
				if (m_scrollX < 0 && m_scrollY < 0) {
				offX = 0;
				offY = 0;
				} else if (m_scrollX + scrollWidth > m_maxScrollX && m_scrollY < 0) {
				offX = m_maxScrollX - scrollWidth;
                offY = 0;
				} else if (m_scrollX + scrollWidth > m_maxScrollX && m_scrollY + scrollHeight > m_maxScrollY) {
                offX = m_maxScrollX - scrollWidth;
				offY = m_maxScrollY - scrollHeight;
				} else if (m_scrollX < 0 && m_scrollY + scrollHeight > m_maxScrollY) {
                offX = 0;
				offY = m_maxScrollY - scrollHeight;
				} else if (m_scrollX + scrollWidth > m_maxScrollX) {
				offX = m_maxScrollX - scrollWidth;
				} else if (m_scrollY + scrollHeight > m_maxScrollY) {
				offY = m_maxScrollY - scrollHeight;
				} else if (m_scrollX < 0) {
				offX = 0;
				} else if (m_scrollY < 0) {
				offY = 0;
				}
			} else if (m_maxScrollX > scrollWidth) {
				if (m_scrollX < 0) {
				offX = 0;
				} else if (m_scrollX + scrollWidth > m_maxScrollX) {
				offX = m_maxScrollX - scrollWidth;
				}
				offY = 0;
			} else if (m_maxScrollY > scrollHeight) {
				if (m_scrollY < 0) {
				offY = 0;
				} else if (m_scrollY + scrollHeight > m_maxScrollY) {
				offY = m_maxScrollY - scrollHeight;
			}
				offX = 0;
		} else {
				offX = 0;
				offY = 0;
			}
			m_scrollX = offX;
			m_scrollY = offY;

			if (!checkIgnoreScroll) {
				// A move counts only beyond 0.5 px from the last clamped position. While old_px
				// and old_py are NaN, the comparison is false, so the first clamp never reports a
				// scroll.
				if ((Math.abs(old_px - offX) > 0.5f || Math.abs(old_py - offY) > 0.5f)) {
					scrolled = true;
				}
			}

			old_px = offX;
			old_py = offY;
			
			setNeedsDisplay();
			_isAnimation = false;
		}
		// onScroll runs after _eventLock is released and takes only the holder lock inside.
		if (scrolled) {
			onScroll();
		}
	}
	
	/**
	 * Guards Animation() against a nested call on the same thread while a clamp is underway.
	 */
	boolean _isAnimation = false;
	
	/**
	 * NaN until the first clamp stores a real position.
	 */
	float old_px = Float.NaN;
	float old_py = Float.NaN;
	
	/**
	 * Background color parts drawn by draw() and passed to the Skia renderer; they are -1 until
	 * setColor runs.
	 */
	int m_color_red=-1;
	int m_color_green=-1;
	int m_color_blue=-1;

	public boolean isComponentZoom() {
		return  isNowAnimation();
	}
	
	/**
	 * 0 or 1 starts a memo label drag handled at the top of onTouchEvent; -1 ends it.
	 */
	public void setMemoDragMode( int nDragMode ) {
		m_nDragMode = nDragMode; 
	}

	/**
	 * Whether the prev/next buttons of a component scroll the page to the next component; no
	 * caller turns it on.
	 */
	public boolean getScrollMode() {
		return false;
	}
}
