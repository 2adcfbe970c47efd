/*
 * Captures handwritten signature strokes from touch input, keeps finished strokes in an offscreen
 * ARGB bitmap, and on each draw paints the background, placeholder text, guide line, the bitmap
 * with the live stroke, and the border. Touch positions are read in view coordinates (plus
 * scroll), and calcScaledPointer converts them into a second scaled space; the view-space copy
 * drives the local mPath, and the scaled copy feeds the parent's sign path and point log.
 * onTouchEvent routes down, move and up events to touch_start, touch_move and touch_up, or to the
 * erase branch while erase mode is on. init rebuilds the bitmap from either the parent's stored
 * bitmap or its stored path, and clear resets every piece of shared state before calling init
 * again. Most state lives in the ICSignPadWnd parent, reached through getICParent, so the order of
 * calls against it matters.
 */
package oz.client.shape.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;

import oz.client.shape.ui.controller.SignPadWndPenThicknessController;
import oz.client.shape.ui.data.OZSignPadGuideLineData;
import oz.client.shape.ui.view.OZSignpadScrollView;
import oz.main.OZStorage;
import oz.util.AutoSizeTextDrawHelper;
import oz.util.OZPathSkia;

public class OZSignView extends OZSignViewBase {
    
    private static final int    BITMAP_MAX_HEIGHT = 15000;
    /**
     * Compared against width*height*4, the byte count of an ARGB_8888 bitmap, which uses four
     * bytes per pixel.
     */
    private static final long   BITMAP_MAX_SIZE = 1024 * 1024 * 20; // 20MB
    private static final int    BITMAP_MAX_WIDTH = 15000;
    /**
     * Minimum distance in view pixels, on either axis, that a move must cover before touch_move
     * records a new point.
     */
    static final float          TOUCH_TOLERANCE = 4;
    
    /**
     * -1 means no stroke is in progress. ACTION_DOWN sets it, and up, cancel or pointer-up resets
     * it.
     */
    private int                     mActivePointerId;   //터치체크를 위해 사용자 점의 idx를 저장한다. 다른 점은 받아들이지 않기 위하여.
    /**
     * Collects the finished strokes in fit-to-frame mode (touch_up adds to it) and is returned by
     * getSignPath. It is reset by clear, initModeBitmap and the no-data branch of initModePath.
     */
    private OZPathSkia                   mAllTempPath;
    
    private AutoSizeTextDrawHelper  mAutoTextDrawHelper;
    private Bitmap                  mBitmap;
    private Paint                   mBitmapPaint;
    /**
     * Divisor applied to the bitmap's pixel size when the scaled size exceeds the memory or
     * dimension limits. mCanvas is pre-scaled by its inverse, and onDrawPath scales the bitmap
     * back up by it.
     */
    private float                   mBitmapScale;
    private Canvas                  mCanvas;
    private boolean                 mClickEmptyButton;
    /**
     * Extra bytes for the first point of a stroke, built in touch_start. They are written with the
     * deferred "M" point, then set to null.
     */
    private byte[]                  mFirstextBytes;
    /**
     * When greater than 0, applyChangedTextSize uses this in place of mScale.
     */
    private float                   mFixedTextScale;
    private OZSignPadGuideLineData       mGuideLineData;
    private Paint                   mGuideLinePaint;
    private RectF                   mGuideLineRect;
    private boolean                 mIsOnlyShowTracingOutline;
    private boolean                 mIsSignClick;   //클릭 유무
    private boolean                 mIsSignMove;    //클릭 후 이동 유무
    private boolean                 mIsTouchErase;
    private boolean                 mIsTouchMove;   //touch_up 전 이벤트의 받아들이는 경우까지 고려
    private boolean                 mIsTracingOutline;
    boolean                         mIsUpdatePathClear;
    private RectF                   mNextScrollTouchRect;
    private Paint                   mPaint;
    private OZPathSkia                   mPath;
    /**
     * Set true once a non-pressure stroke finishes in fit-to-frame mode. While it is false,
     * initModePath leaves the bitmap empty in that mode.
     */
    boolean                         mReadyPath;
    private boolean                 mRequestScroll;
    /**
     * The smaller of the two mScaleXY factors, so uniform scaling never overflows either axis.
     */
    private float                   mScale;
    /**
     * Per-axis ratio of the scaled size to the reference size chosen in updateScale.
     */
    private PointF                  mScaleXY;
    private RectF                   mScaledSize;
    private long                    mSignStartTime; //사인의 정보로 사용될 시작 시간
    private RectF                   mTempRectF;
    private Rect                    mTextDrawRect;
    private Rect                    mTextDrawTemp;
    private Paint                   mTextPaint;
    private SignPadWndPenThicknessController  mThick;
    /**
     * The unsuffixed points are in view coordinates and the S-suffixed ones are in scaled
     * coordinates. mTouchMove holds the stroke's start point and mTouchPoint the last recorded
     * point. In erase mode both hold fractions of the scaled size instead.
     */
    private PointF                  mTouchMove;
    private PointF                  mTouchMoveS;
    private PointF                  mTouchPoint;
    private PointF                  mTouchPointS;
    private PointF                  mTouchTemp;
    private PointF                  mTouchTempS;
    /**
     * Pressure of the previous point. touch_move logs the new point with this value before
     * replacing it.
     */
    private float                   msPressure;
    /**
     * Lower bound passed to the auto-size text drawing in onDrawText.
     */
    public float                    mMinTextSize = 0;
    
    
    
    public OZSignView(Context context, ICSignPadWnd parent
                    , float w, float h, float sw, float sh) {
        super(context, parent, w, h);
        // The order of these calls matters. initValue creates the paths and takes mThick, initSize
        // computes mScale, initPaint needs both for the stroke width and text size, and init needs
        // the scaled size and mPaint to build and fill the bitmap.
        initOS();
        initValue();
        initSize(sw, sh);
        initPaint();
        initGuideLineOptions();

        init();
        // Runs only for a non-default pen thickness outside fit-to-frame mode, and redraws the
        // parent's stored path at the new scale.
        getPostSignData();
    }
    
    
    /**
     * Overwrites touchTemp with the tracked pointer's position (plus scroll) when that pointer
     * appears in this event. It returns true only in that case, and false when no pointer is
     * tracked or the tracked id is not in the event.
     */
    private boolean applyActivePointer(MotionEvent event, PointF touchTemp) {
        boolean ret = false;
        if(mActivePointerId != -1) {
            int pointerIndex
                = event.findPointerIndex(mActivePointerId);
            if(pointerIndex >= 0) {
                touchTemp.set(
                          event.getX(pointerIndex) + getScrollX()
                        , event.getY(pointerIndex) + getScrollY()
                    );
                ret = true;
            }
        }
        return ret;
    }

    /**
     * <pre>
     * 동 기능은 아래의 점을 좌표화 한다.
     *  - 중심에 위치, 아닌 경우
     *  - 균등 비율, 아닌 경우
     *  - 기본 사인패드사이즈로 환산함
     * </pre>
     */
    private void calcScaledPointer(PointF source, PointF target) {
        // In keep-ratio or scrollable pad modes each axis is divided by its own factor. For
        // example, with mScaleXY (2, 2) a touch at (100, 50) maps to (50, 25). Outside zoom mode,
        // with neither of those modes, the point is copied unchanged.
        boolean diffScale = getICParent().isSignModePadLikeKeepRatio()
            || getICParent().isSignModePadLikeScrollable();
        if (diffScale || !getICParent().isSignModeZoom()) {
            if (diffScale) {
                target.set(source.x / mScaleXY.x, source.y / mScaleXY.y);
            } else {
                target.set(source);
            }
        } else {
            // Zoom mode: the component rect is letterboxed to the original aspect ratio, and the
            // point is divided by the ratio of the fitted rect to the original size. For example,
            // a 400x400 rect with a 200x100 original is inset vertically by (400-200)/2 = 100,
            // giving 400x200. Both ratios are then 2, so (100, 100) maps to (50, 50). The point is
            // not offset by the inset.
            mTempRectF.set(getICParent().getCompRect());
            if (mTempRectF.width() * getOriginalSize().height()
                < mTempRectF.height() * getOriginalSize().width()) {
                mTempRectF.inset(0, (mTempRectF.height()
                        - (getOriginalSize().height() * mTempRectF.width()
                        / getOriginalSize().width())) / 2);
            } else {
                mTempRectF.inset((mTempRectF.width()
                        - (getOriginalSize().width() * mTempRectF.height()
                        / getOriginalSize().height())) / 2, 0);
            }

            target.set(source.x / (mTempRectF.width() / getOriginalSize().width())
                , source.y / (mTempRectF.height() / getOriginalSize().height()));
        }
    }
    


    /**
     * Chooses the reference size for the aspect ratio. It uses the parent's sign original size, or
     * the scaled size when the component is empty or in fit-to-frame mode. A 400x200 reference
     * gives a ratio of 2, and a height of 0 or less falls back to 1. The parent computes the
     * erased path, and the caller treats a null result as nothing erased.
     */
    private String erasePath(PointF start, PointF end) {
        boolean resizeContentsKeepRatioPath = getICParent().isSignModePadLikeFitToFrame();
        float originalw;
        float originalh;
        if (!getICParent().isEmptyComponent() && !resizeContentsKeepRatioPath) {
            originalw = getICParent().getSignOriginalWidth();
            originalh = getICParent().getSignOriginalHeight();
        } else {
            originalw = getScaledSize().width();
            originalh = getScaledSize().height();
        }
        float ratio = (originalh > 0) ? // check invalid display 
                originalw / originalh : 1;          
        float thick = getThick().getThickness();
        if (getICParent().isSignModePadLikeFitToFrame()) {
            thick = thick * mScale;
        }
        return getICParent().erasePath(ratio, start, end
                , resizeContentsKeepRatioPath, thick);
    }
    
    
    /**
     * Returns the divisor for the bitmap size. Over the 20MB budget, s is the byte ratio, so
     * 3000x2000 gives s ≈ 1.144 and a 2621x1747 bitmap. s then grows by 5% steps until both sides
     * fit 15000. For example, a 20000x100 view needs six steps (s ≈ 1.340) and gets a 14924x74
     * bitmap.
     */
    private static float getBitmapScale(int w, int h) {
        float s = 1;
        if(w * h * 4 > BITMAP_MAX_SIZE) {
            s = (float)(w * h * 4 / (double)BITMAP_MAX_SIZE);
        }
        
        if(s > 0) {
            int hh = (int)(h / s);
            int ww = (int)(w / s);
            while(ww > BITMAP_MAX_WIDTH || hh > BITMAP_MAX_HEIGHT) {
                s *= 1.05f;
                hh = (int)(h / s);
                ww = (int)(w / s);
            }
        }
        
        return s;
    }
    
    
    private float getGuideLineBlankWidth() {
        return getGuideLineDashWidth() * 0.5f;
    }
    
    
    /**
     * The dash length is 12 times OZStorage.DpPerPx or the guide stroke width, whichever is
     * larger, so thick lines never get dashes shorter than their width.
     */
    private float getGuideLineDashWidth() {
        return Math.max(12f * OZStorage.DpPerPx(getContext(), true), mGuideLinePaint.getStrokeWidth());
    }

    /**
     * A non-default thickness outside fit-to-frame mode is multiplied by the fixed factor 7.
     * Otherwise thickness is multiplied by mScale. A thickness of 2 with mScale 1.5 gives 14 or 3.
     */
    private float getPaintSignThick() {
        boolean noDefaultThick = !getThick().isDefault()
            && !getICParent().isSignModePadLikeFitToFrame();
        return noDefaultThick ? 7.0f * getThick().getThickness()
            : getThick().getThickness() * mScale;
    }

    
    /**
     * Has the parent rescale its stored path by mScale, rebuilds mPath from it, copies it into
     * mAllTempPath, and draws it into the bitmap. It needs init to have created mCanvas first.
     */
    private void getPostSignData() {
        if(!getThick().isDefault() && !getICParent().isSignModePadLikeFitToFrame()) {
            SignPadWndPenThicknessController thick = getThick();
            if(!thick.isDefault()) {
                getICParent().updateKeepRatioPath(mScale);
                initPathScale();
                initPaintStyle();
                mAllTempPath.set(mPath);
                mCanvas.drawPath(mPath, mPaint);
            }
        }
    }
    
    
    private SignPadWndPenThicknessController getThick() {
        return mThick;
    }


    /**
     * Called after construction, clear, resize, erase and the updatePath callback. It always
     * starts from an emptied bitmap and then refills it from whichever source the draw mode
     * selects.
     */
    final void init() {
        initBitmap();
        if (getICParent().isSignDrawBitmapMode()) {
            initModeBitmap();
        } else {
            initModePath();
        }
    }
    

    /**
     * The first call allocates the bitmap. Later calls only erase it to transparent and keep its
     * size. When the scaled size is empty, no bitmap or canvas is made and the parent flushes its
     * input controls instead.
     */
    private void initBitmap() {
        if(mBitmap == null) {
            if(getScaledSize().isEmpty()){
                getICParent().flushInputControls();
            } else {
                int w = (int) getScaledSize().width();
                int h = (int) getScaledSize().height();
                
                mBitmapScale = getBitmapScale(w, h);
                // Each side is at least 1 pixel. With mBitmapScale 2, a 600x300 scaled size gives
                // a 300x150 bitmap, and the canvas's 1/2 scale lets callers keep drawing in
                // 600x300 coordinates.
                mBitmap = Bitmap.createBitmap(Math.max(1, (int)(w / mBitmapScale))
                                            , Math.max(1, (int)(h / Math.max(mBitmapScale, 0)))
                                            , Bitmap.Config.ARGB_8888);
                mCanvas = new Canvas(mBitmap);
                if(mBitmapScale > 0 && mBitmapScale != 1.0f) {
                    mCanvas.scale(1.0f / mBitmapScale, 1.0f / mBitmapScale);
                }
            }
        } else {
            mBitmap.eraseColor(0);
        }
    }
    
    
    /**
     * The parent's shape type replaces the one parsed from the custom UI JSON unless it is 1. A
     * guide line is set up only when the shape type is above 1 and the data is valid. Otherwise
     * mGuideLineData becomes null, which turns off updateGuideLineRect and onDrawGuideLine.
     */
    private void initGuideLineOptions() {
        mGuideLineData = new OZSignPadGuideLineData(getICParent().getCustomUIJSONString());
        int cfg = getICParent().getGuideLineShapeType();
        if(cfg != 1) {
            mGuideLineData.setShapeType(cfg);
        }
        
        if(mGuideLineData.getShapeType() > 1 && mGuideLineData.isValid()) {
            mGuideLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mGuideLinePaint.setColor(mGuideLineData.getColor());
            mGuideLinePaint.setStyle(Paint.Style.STROKE);
            mGuideLinePaint.setStrokeWidth(mGuideLineData.getThickness() * OZStorage.DpPerPx(getContext(), true));
            // Line type 1 uses a dash pattern of the dash width followed by half that width as the
            // gap.
            if(mGuideLineData.getLineType() == 1) {
                mGuideLinePaint.setPathEffect(new DashPathEffect(new float[] { getGuideLineDashWidth(), getGuideLineBlankWidth() }, 0));
            }
            mGuideLineRect = new RectF();
        } else {
            mGuideLineData = null;
        }
    }

    /**
     * Discards all path data, because bitmap mode keeps the signature only as an image. The
     * parent's stored bitmap is drawn centred and aspect-fitted into the scaled size. For example,
     * a 200x200 bitmap in 600x300 gives rww 3 and rhh 1.5, so dw = (600-300)/2 = 150 and the
     * destination is 150..450 by 0..300. This relies on the scaled size starting at 0,0.
     */
    private void initModeBitmap() {
        mPath.reset();            
        mAllTempPath.reset();
        getICParent().getSignPath().reset();
        getICParent().clearSignPathData();
        boolean isEmpty = getICParent().getSignBitmap() == null;
        if (!isEmpty && !getICParent().isBitmapClear()) {
            RectF rf = new RectF(getScaledSize());
            Rect rcBr = new Rect(0, 0, getICParent().getSignBitmap().getWidth(), getICParent().getSignBitmap().getHeight());
            float rww = rf.width() / getICParent().getSignBitmap().getWidth();
            float rhh = rf.height() / getICParent().getSignBitmap().getHeight();
            if(rww > rhh) {
                float dw = (rf.right - rcBr.right * rhh) / 2.0f;
                rf.left += dw;
                rf.right -= dw;
            } else {
                float dh = (rf.bottom - rww * rcBr.bottom) / 2.0f;
                rf.top += dh;
                rf.bottom -= dh;
            }
            mCanvas.drawBitmap(getICParent().getSignBitmap(), rcBr, rf, mBitmapPaint);
        }
    }

    /**
     * Without stored path data every path is emptied. The parent's path is reset under its own
     * lock, the same lock clear takes, so other users of that object see a consistent reset.
     */
    private void initModePath() {
        boolean noSignPathData = !getICParent().hasSignPathData();
        if (noSignPathData) {
            mPath.reset();
            mAllTempPath.reset();
            synchronized (getICParent().getSignPath()) {
                getICParent().getSignPath().reset();
            }
            return;
        }

        // In fit-to-frame mode the bitmap stays empty until a stroke has finished in this view
        // (mReadyPath).
        boolean cancelUI = getICParent().isSignModePadLikeFitToFrame() && !mReadyPath;
        if (cancelUI) {
            return;
        }

        mPath.reset();
        mAllTempPath.reset();
        initPathScale();
        initPaintStyle();
        // Only non-pressure fit-to-frame strokes are accumulated in mAllTempPath, which matches
        // what touch_up adds.
        if (!getICParent().isSignPressureMode() && getICParent().isSignModePadLikeFitToFrame()) {
            mAllTempPath.set(mPath);
        }
        mCanvas.drawPath(mPath, mPaint);
    }
    
    
    /**
     * On API 11 and above the view is drawn with a software layer. Below that, no layer type is
     * set.
     */
    private void initOS() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }
    
    
    private void initPaint() {
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setDither(true);
        mPaint.setColor(getICParent().getSignPenColor());
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        // Needs mScale and mThick, so initSize and initValue must already have run.
        updatePaintSignThick();

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (getICParent().getTextTypeface() != null) {
            mTextPaint.setTypeface(getICParent().getTextTypeface().getAndroidTypeface());
        }
        
        applyChangedTextSize();
        
        // ANDing with 0x33ffffff keeps the RGB bits and caps alpha at 0x33 outside zoom mode. For
        // example, 0xFF000000 becomes 0x33000000. In zoom mode the colour passes through
        // unchanged.
        mTextPaint.setColor((getICParent().isSignModeZoom() ? 0xffffffff : 0x33ffffff)
                & getICParent().getComponentTextColor());
        mTextPaint.setFakeBoldText(getICParent().isTextBold());
    }
    
    
    /**
     * The parent configures mPaint for the current pressure mode. This runs before each draw of
     * mPath, because touch_up and clear can change that mode.
     */
    private void initPaintStyle() {
        getICParent().initPaintStyle(getICParent().getSignPressureMode(), mPaint);
    }
    
    /**
     * Outside fit-to-frame mode the parent's path is scaled by mScale into view coordinates. In
     * fit-to-frame mode it is used as is and the pen thickness is scaled instead. When
     * erasePathUpdate reports a pending erase result, mPath is not copied, and the erase string is
     * written back as the component path.
     */
    private void initPathScale() {
        Matrix matrix = new Matrix();
        if (!getICParent().isSignModePadLikeFitToFrame()) {
            matrix.setScale(mScale, mScale);
        } else {
            matrix.setScale(1,1);
        }

        float thick = getThick().getThickness();
        if (getICParent().isSignModePadLikeFitToFrame()) {
            thick = thick * mScale;
        }

        if (!getICParent().erasePathUpdate(mPath, thick)) {
            mPath.set(getICParent().getSignPath());
            mPath.transform(matrix);
        } else {
            getICParent().setComponentPathString(getICParent().getErasePathUpdate(), true);
        }
    }
    
    
    /**
     * The scaled rect always starts at 0,0, which initModeBitmap relies on.
     */
    private void initSize(float sw, float sh) {
        mScaledSize = new RectF(0, 0, sw, sh);
        mScaleXY = new PointF();
        updateScale();
    }

    
    private void initValue() {
        mActivePointerId = -1;
        mIsTouchMove = false;
        mIsTouchErase = false;
        
        mBitmapScale = 1;
        
        // Emptying these rects makes the first touch seed a new bounds in setNativeRealRect.
        getICParent().getRealSignRect().setEmpty();
        getICParent().getSignPadRect().setEmpty();
        
        mPath = new OZPathSkia();
        mAllTempPath = new OZPathSkia();
        
        mTempRectF = new RectF();
        mNextScrollTouchRect = new RectF();
        mTextDrawRect = new Rect();
        mTouchTemp = new PointF();
        mTouchTempS = new PointF();
        mTouchPoint = new PointF();
        mTouchPointS = new PointF();
        mTouchMove = new PointF();
        mTouchMoveS = new PointF();
        
        // Shared reference to the parent's thickness controller. clear changes it in place.
        mThick = getICParent().getSignPenThick();
        mIsTracingOutline = getICParent().isTracingOutLine();
    }
    

    /**
     * <pre>
     * 만약에 모드가 다음의 경우라면, 버튼 패드를 선택함
     *  - keypad 또는
     *  - 사인패드 동시에 드로잉을 하고 있다면
     * </pre>
     */
    private void moveComponent() {
        // Applies only to pad-like, non-scrollable modes. Keypad-like selection is posted, so it
        // runs after the current touch event has been handled. Keep-ratio selection runs at once,
        // and both can happen for the same touch.
        if (getICParent().isSignModePadLike() && !getICParent().isSignViewScrollable()) {
            if (getICParent().isSignModeKeyPadLike()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        getICParent().selectSignPad(OZSignView.this);
                    }
                });
            }
            if (getICParent().isSignViewKeepRatio()) {
                getICParent().selectSignPad(this);
            }
        }
    }


    final void repaint() {
        // In dialog mode only this view is invalidated and the parent is not asked to repaint.
        if (!getICParent().isSignModeDialog()) {
            getICParent().repaint();
        }
    }


    private void requestCancelScroll() {
        // Cancels only a scroll that requestScroll started, and only while the pad is still
        // scrollable.
        if (mRequestScroll && getICParent().isSignModePadLikeScrollable()) {
            OZSignpadScrollView scrollView = getICParent().getScrollableScrollView();
            requestCancelScroll(scrollView);
        }
    }
    
    private void requestCancelScroll(OZSignpadScrollView scrollView) {
        if (scrollView != null) {
            scrollView.cancelScroll();
        }
        // Cleared even when there is no scroll view, so a later ACTION_DOWN does not try to cancel
        // again.
        mRequestScroll = false;
    }
    
    /**
     * A stroke ending in the right 15% of the scroll view (the strip is stretched 2000 px past the
     * right, top and bottom), offset by the current scroll, starts a next-page scroll. For
     * example, with width 1000 and scroll x 500, the strip starts at x = 1350. This happens only
     * when this view is at least as wide as the scroll view.
     */
    private void requestScroll(PointF touchTemp) {
        if(getICParent().isSignModePadLikeScrollable()) {
            OZSignpadScrollView scrollView = getICParent().getScrollableScrollView();
            if(scrollView != null) {
                mNextScrollTouchRect.set(scrollView.getWidth() * 0.85f, -2000, scrollView.getWidth() + 2000, getHeight() + 2000);
                mNextScrollTouchRect.offset( scrollView.getHorizontalCommand().getCurrentScroll(), 
                                            scrollView.getVerticalCommand().getCurrentScroll());
                
                if(getWidth() >= scrollView.getWidth() && mNextScrollTouchRect.contains(touchTemp.x, touchTemp.y)) {
                    requestCancelScroll(scrollView);
                    mRequestScroll = true;
                    scrollView.nextScroll(0.85f, 1000, false);
                }
            }
        }
    }

    
    /**
     * With restore false and a bitmap scale other than 1, the canvas is saved and scaled up so the
     * reduced bitmap fills the view, and true is returned. The caller must restore only when true
     * was returned, or save and restore get unbalanced.
     */
    private boolean setCanvasSetScaleAndRestore(Canvas canvas, boolean restore) {
        if(restore) {
            canvas.restore();
        } else {
            if(mBitmapScale != 1) {
                canvas.save();
                canvas.scale(mBitmapScale, mBitmapScale);
                return true;
            }
            
        }
        return false;
    }
    
    
    /**
     * An empty rect is seeded as a 0.01-wide box at the first point. A plain union on an empty
     * rect would stretch the bounds to the origin.
     */
    private void setNativeRealRect(PointF touchTemp, boolean isFirst) {
        RectF rect = getICParent().getRealSignRect();
        if(rect.isEmpty()) {
            rect.left = touchTemp.x;
            rect.top = touchTemp.y;
            rect.right = touchTemp.x + 0.01f;
            rect.bottom = touchTemp.y + 0.01f;
        } else {
            rect.union(touchTemp.x, touchTemp.y);
        }
    }
    
    
    /**
     * In bitmap draw mode or pressure-clear mode each new stroke first clears the pad, with
     * pressure mode 1 for a stylus and 0 otherwise. Returning true tells callers to re-read the
     * pressure mode that clear has just set.
     */
    private boolean touch_clear(boolean isDone) {
        if(getICParent().isSignDrawBitmapMode() || getICParent().isSignPressureClearMode()) {
            clear(isDone);
            return true;
        }
        return false;
    }
    
    
    /**
     * Records nothing until the pointer has moved at least TOUCH_TOLERANCE on either axis from the
     * last recorded point, and returns whether it recorded. The first recorded move emits the
     * stroke start that touch_start deferred, so a tap without movement is left for touch_up.
     */
    private boolean touch_move(PointF touchTemp, PointF touchTempS, float pressure, boolean done) {
        boolean history = Math.abs(touchTemp.x - mTouchPoint.x) >= TOUCH_TOLERANCE ||
                    Math.abs(touchTemp.y - mTouchPoint.y) >= TOUCH_TOLERANCE;
        if(history){
            boolean isPressure = getICParent().isSignPressureMode();
            if(mIsSignMove) {
                if(touch_clear(done)) {
                    isPressure = getICParent().isSignPressureMode();
                }
                appendPointWithExtra("M", mTouchMoveS, mFirstextBytes);
                if(!isPressure) {
                    mPath.moveTo(mTouchMove.x, mTouchMove.y);
                    if(!getICParent().isSignModePadLikeFitToFrame()) {
                        getICParent().getSignPath().moveTo(mTouchMoveS.x, mTouchMoveS.y);
                    }
                } else {
                    getICParent().startUpdateTempPath(
                        mTouchMoveS.x / (float) getOriginalSize().width(),
                        mTouchMoveS.y / (float) getOriginalSize().height(),
                        mFirstextBytes
                    );

                    getICParent().startTempPath(mTouchMove.x, mTouchMove.y,
                        mFirstextBytes, getPaintSignThick());
                }
                mFirstextBytes = null;
                mIsSignMove = false;
            }
            mIsSignClick = false;
            
            // The returned timestamp builds this point's extra bytes and is also used for the
            // commit interval check below.
            long currTime = appendPointWithExtra_1Byte("L", touchTempS, msPressure, mSignStartTime);
            byte[] extra = getExtra_1Bytes(currTime, msPressure, mSignStartTime);

            if(!isPressure) {
                // Quadratic smoothing uses the previous point as the control point and the
                // midpoint as the end point. For example, previous (10,10) and new (20,14) give
                // quadTo(10,10, 15,12).
                mPath.quadTo(mTouchPoint.x, mTouchPoint.y, (touchTemp.x + mTouchPoint.x) / 2, (touchTemp.y + mTouchPoint.y) / 2);
                if(!getICParent().isSignModePadLikeFitToFrame()) {
                    getICParent().getSignPath().quadTo(mTouchPointS.x, mTouchPointS.y, 
                            (touchTempS.x + mTouchPointS.x) / 2, (touchTempS.y + mTouchPointS.y) / 2);
                }
            } else {
                // In pressure mode mPath holds only the current stroke, rebuilt by the parent from
                // normalized coordinates (scaled point divided by the original size).
                mPath.reset();
                getICParent().moveUpdateTempPath(
                    touchTempS.x / (float) getOriginalSize().width(),
                    touchTempS.y / (float) getOriginalSize().height(), extra
                );

                getICParent().moveTempPath(touchTemp.x, touchTemp.y, extra, mPath);
            }
            msPressure = pressure;
            mTouchPoint.set(touchTemp);
            mTouchPointS.set(touchTempS);
            
            // When the commit interval is positive and it has passed since the last commit, the
            // parent's image is refreshed during the stroke. This only happens while path data
            // exists.
            if(getICParent().getCommitInterval() > 0) {
                if(currTime - getICParent().getLastCommitTime() > getICParent().getCommitInterval()) {
                    getICParent().setLastCommitTime(currTime);
                    if(getICParent().hasSignPathData()) {
                        getICParent().setImageBitmap(null, true);
                    }
                }
            }
            
            getICParent().erasePathUpdateClear();
            invalidate();
        }
        return history;
    }
    
    
    /**
     * Opens a stroke without writing a point yet. mIsSignMove defers the "M" point to the first
     * recorded move or to touch_up. A stylus touch on a pad with no path data switches the parent
     * to pressure mode 1.
     */
    private void touch_start(PointF touchTemp, PointF touchTempS, float pressure, boolean done) {
        if(getICParent().isSignPressureClearMode()) {
            getICParent().setSignBytesLengthDefault();
        }
        mIsSignClick = true;
        mIsSignMove = true;
        msPressure = pressure;
        long currentTime = System.currentTimeMillis();
        // The start time is truncated to a whole second, so 1234567 ms becomes 1234000, and later
        // extra bytes are built against it.
        mSignStartTime = (currentTime / 1000L) * 1000;
        mFirstextBytes = getExtra_2Bytes(currentTime, msPressure, mSignStartTime);
        mTouchPoint.set(touchTemp);
        mTouchMove.set(touchTemp);
        mTouchPointS.set(touchTempS);
        mTouchMoveS.set(touchTempS);
        if (done && !getICParent().hasSignPathData()) {
            getICParent().setSignPressureMode(1);
        }
        
        moveComponent();
    }
    
    
    /**
     * Two cases. mIsSignMove false means moves were recorded, so the stroke ends with an "L" at
     * the release point. mIsSignMove true means a tap, which gets the deferred "M" plus an "L"
     * offset by 0.01 so it renders as a dot. Both cases finish by resetting mPath and calling
     * appendEnd.
     */
    private void touch_up(boolean isDone) {
        getICParent().changed();

        boolean isPressure = getICParent().isSignPressureMode();
        if(!mIsSignMove) {
            if(!isPressure && !getICParent().isSignModePadLikeFitToFrame()) {
                getICParent().getSignPath().lineTo(mTouchPointS.x + 0.01f, mTouchPointS.y + 0.01f);
            }
            long currTime = appendPointWithExtra_1Byte("L", mTouchPointS, msPressure, mSignStartTime);
            
            boolean clear = false;
            if(isPressure) {
                getICParent().endUpdateTempPath(
                    mTouchPointS.x / (float) getOriginalSize().width(),
                    mTouchPointS.y / (float) getOriginalSize().height(),
                        getExtra_1Bytes(currTime, msPressure, mSignStartTime));
                
                getICParent().endTempPath(mTouchPoint.x, mTouchPoint.y, getExtra_1Bytes(currTime, msPressure, mSignStartTime), mPath);
                

                // For an empty component the parent's update is rendered through mPath into the
                // bitmap. Otherwise, when the parent has no pending update path, it is asked to
                // update from its own data.
                if (getICParent().isEmptyComponent()) {
                    mPath.reset();
                    updatePath(mPath, true);
                    mCanvas.drawPath(mPath, mPaint);    //add path with clear, 
                    mPath.reset();
                    clear = true;
                } else if (!getICParent().hasUpdatePath()) {
                    updatePath(null, true);
                    mPath.reset();
                    clear = true;
                }
            }
            
            // touch_move clears mIsSignClick together with mIsSignMove, so in this branch the
            // rebuild from the parent's path runs only after the pressure path was handed to
            // updatePath.
            if(!mIsSignClick && !clear) {
                if(!isPressure) {
                    mPath.lineTo(mTouchPoint.x, mTouchPoint.y);
                }
            } else {
                initPathScale();
            }


            initPaintStyle();

            if (!mPath.isEmpty()) {
                mCanvas.drawPath(mPath, mPaint);
            }


            // Refreshes the parent's image at the end of each stroke while a commit interval is
            // set.
            if(getICParent().getCommitInterval() > 0 && getICParent().hasSignPathData()) {
                getICParent().setImageBitmap(null, true);
            }
            
        } else {
            // Tap branch. It repeats the start sequence of touch_move because no move passed the
            // tolerance.
            if(touch_clear(isDone)) {
                isPressure = getICParent().isSignPressureMode();
            }
            
            if(!isPressure) {
                mPath.moveTo(mTouchMove.x, mTouchMove.y);
                if(!getICParent().isSignModePadLikeFitToFrame()) { // resize content need reduce size(scale) on draw path
                    getICParent().getSignPath().moveTo(mTouchMoveS.x, mTouchMoveS.y);
                }
            } else {
                getICParent().startUpdateTempPath(
                    mTouchMoveS.x / (float) getOriginalSize().width(),
                    mTouchMoveS.y / (float) getOriginalSize().height(),
                    mFirstextBytes
                );
                getICParent().startTempPath(mTouchMove.x, mTouchMove.y,
                                            mFirstextBytes, getPaintSignThick());
            }
            appendPointWithExtra("M", mTouchMoveS, mFirstextBytes);
            mFirstextBytes = null;
            
            long currTime = appendPointWithExtra_1Byte("L", mTouchPointS, msPressure, mSignStartTime);
            if(!isPressure) {
                // The 0.01 offset gives a zero-length tap a segment, which the round cap draws as
                // a dot.
                mPath.lineTo(mTouchPoint.x + 0.01f, mTouchPoint.y + 0.01f);
                if(!getICParent().isSignModePadLikeFitToFrame()) {
                    getICParent().getSignPath().lineTo(mTouchPointS.x + 0.01f, mTouchPointS.y + 0.01f);
                }
            } else {
                getICParent().endUpdateTempPath(
                    mTouchPointS.x / (float) getOriginalSize().width(),
                    mTouchPointS.y / (float) getOriginalSize().height(),
                    getExtra_1Bytes(currTime, msPressure, mSignStartTime));
                
                getICParent().endTempPath(mTouchPoint.x, mTouchPoint.y, getExtra_1Bytes(currTime, msPressure, mSignStartTime), null);
            }
            
            if(getICParent().getCommitInterval() > 0 && getICParent().hasSignPathData()) {
                getICParent().setImageBitmap(null, true);
            }
            
            // Same pressure-mode handoff as in the moved branch. Here initPathScale runs directly
            // when the parent has no update path.
            if(isPressure) {
                if (getICParent().isEmptyComponent()) {
                    mPath.reset();
                    updatePath(mPath, true);
                    mCanvas.drawPath(mPath, mPaint);    //add path with clear, 
                    mPath.reset();
                } else if (!getICParent().hasUpdatePath()) {
                    updatePath(null, true);
                    mPath.reset();
                    initPathScale();
                }
            }
            
            initPaintStyle();

            if (!mPath.isEmpty()) {
                mCanvas.drawPath(mPath, mPaint);
            }

            invalidate();
            
            mIsSignMove = false;
            mFirstextBytes = null;
        }

        // Non-pressure fit-to-frame strokes are collected in mAllTempPath and mark the path ready,
        // so initModePath redraws them after a resize.
        if (!isPressure && getICParent().isSignModePadLikeFitToFrame()) {
            mReadyPath = true;
            mAllTempPath.addPath(mPath);
        }
        mPath.reset();
        appendEnd();
    }
    
    
    /**
     * Places the guide rect with a 5% horizontal margin, spanning from one quarter to three
     * quarters of the height. For a dashed line the rect is shrunk or grown so that the dash
     * period fits. For example, w=400, h=200, dash 24, blank 12 and stroke 2 give residues 12 and
     * 6, both within half the period, so the rect is (26, 53, 374, 147).
     */
    private void updateGuideLineRect(int w, int h) {
        if(mGuideLineData != null) {
            int minv = (int)(w * 0.05f);
            int blk = h / 4;
            int h3 = blk * 3;
            if(mGuideLineData.getLineType() == 1) {
                float dash = getGuideLineDashWidth();
                float blank = getGuideLineBlankWidth();
                
                float horz_res = (w - minv * 2 - dash) % (dash + blank);
                float vert_res = (h3 - blk - dash + mGuideLinePaint.getStrokeWidth()) % (dash + blank);
                
                // When the margin is narrower than two periods, the step is negative, so a large
                // residue grows by one period and the rect shrinks. Otherwise the residue drops by
                // a period and the rect grows outward.
                float dash_size = (minv < (dash + blank) * 2) ? -(dash + blank) : (dash + blank);
                if(horz_res > (dash + blank) / 2.0f) {
                    horz_res -= dash_size;
                }
                if(vert_res > (dash + blank) / 2.0f) {
                    vert_res -= dash_size;
                }
                
                
                mGuideLineRect.set( minv + horz_res / 2,    blk + vert_res / 2,
                                    w - minv - horz_res / 2, h3 - vert_res / 2);
                
            } else {
                mGuideLineRect.set(minv, blk, w - minv, h3);
            }
        }
    }
    
    
    private void updatePaintSignThick() {
        mPaint.setStrokeWidth(getPaintSignThick());
    }
    
    
    /**
     * Marks the update as the first one. updatePathFirst is the caller that passes false.
     */
    private void updatePath(OZPathSkia sbPath, boolean eraseAll ) {
        updatePath(sbPath, true, eraseAll );
    }

    /**
     * Sizes are passed only for an empty component and are 0 otherwise. Fit-to-frame mode passes
     * the thickness scaled by mScale and a callback. The callback posts init, layout and redraw to
     * the view's message queue, so they run after the parent has finished.
     */
    private void updatePath(OZPathSkia sbPath, boolean isFirst, boolean eraseAll ) {
        float ww = 0, hh = 0;
        if (getICParent().isEmptyComponent()) {
            ww = getScaledSize().width();
            hh = getScaledSize().height();
        }
        float thick = getThick().getThickness();
        boolean defaultThick = getThick().isDefault();

        if (getICParent().isSignModePadLikeFitToFrame()) {
            float thicklize = thick * mScale;
            getICParent().updatePath(sbPath, getICParent().getPageViewZoomScale(), isFirst
                    , getICParent().getPageViewZoomScale() / mScale, ww, hh
                    , thicklize, !defaultThick, eraseAll, new Runnable() {
                @Override
                public void run() {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            init();
                            forceLayout();
                            requestLayout();
                            invalidate();
                        }
                    });
                }
            });
        } else if (!defaultThick) {
            getICParent().updatePath(sbPath, mScale, isFirst, thick
                    , ww, hh, thick, true, eraseAll, null);
        } else {
            getICParent().updatePath(sbPath, ww, hh, thick, false, eraseAll);
        }
    }
    
    
    /**
     * Passes the accumulated mAllTempPath only for an empty component, without erasing everything.
     */
    final void updatePathFirst() {
        updatePath(getICParent().isEmptyComponent() ? mAllTempPath : null, false, false);
    }
    
    
    /**
     * The reference is the component size in fit-to-frame mode and the original size otherwise.
     * Sizes of 0 or less become 1 to avoid dividing by zero. For example, scaled 600x300 over
     * 300x200 gives mScaleXY (2, 1.5) and mScale 1.5.
     */
    private void updateScale() {
        RectF compSize = getICParent().isSignModePadLikeFitToFrame()
            ? getCompSize() : getOriginalSize();
        float ww = compSize.width();
        float hh = compSize.height();
        if(ww <= 0) {
            ww = 1;
        }
        if(hh <= 0) {
            hh = 1;
        }
        mScaleXY.set(getScaledSize().width() / (float) ww
            , getScaledSize().height() / (float) hh);

        mScale = Math.min(mScaleXY.x, mScaleXY.y);
    }

    public void applyChangedTextSize() {
        // The size is the sign text size divided by the page zoom, times the fixed scale (or
        // mScale). For example, 30 / 1.5 * 2 gives 40.
        mTextPaint.setTextSize(getICParent().getSignTextSize()
                / getICParent().getPageViewZoomScale()
                * (mFixedTextScale > 0 ? mFixedTextScale : 1.0f * mScale)
        );
    }
    
    
    
    /**
     * After a confirm: the pad stops drawing its path through this view.
     */
    public void clearAfter() {
        // run is called directly, so the runnable executes on the calling thread before this
        // returns.
        new ClearSignViewRunnable(getICParent(), this).run();
    }


    public void clear() {
        // Clears with pressure mode 0.
        clear(0);
    }

    /**
     * Resets the paths, point log, bounds, erase and temp-path state, and pen width in the parent,
     * then sets the given pressure mode before init rebuilds the bitmap. mClickEmptyButton is set
     * here and is never reset in this view.
     */
    public void clear(int nPressureMode) {
        boolean redraw = false;
        mClickEmptyButton = true;
        mReadyPath = false;
        mAllTempPath.reset();
        getICParent().getSignPath().reset();
        getICParent().setSignBytesLengthDefault();

        getICParent().changed();
        getICParent().getRealSignRect().setEmpty();

        getICParent().clearSignPathData();

        getICParent().restPenWidth();
        if(getThick().isHasNoMetaSign()){
            getThick().setHasNoMetaSign(false);
        }
        if(getThick().isMeta()){
            // A meta thickness goes back to 2 on every clear.
            getThick().setThickness(2, 0f);
        }


        getICParent().erasePathUpdateClear();
        getICParent().updateTempPathClear();
        appendEnd();
        getICParent().setSignPressureMode(nPressureMode);


        // bitmap
        if (getICParent().isSignDrawBitmapMode()) {
            getICParent().bitmapClear();
            getICParent().clearNativeBitmap();

            // Bitmap mode restores the component to its original size and recomputes the scale.
            // Fit-to-frame mode keeps its original size, because onSizeChanged sets that from the
            // view.
            if (!getICParent().isEmptyComponent()) {
                getCompSize().set(0, 0, getICParent().getCompOriginalWidth(),
                        getICParent().getCompOriginalHeight());

                getICParent().setComponentSize(getCompSize().width(), getCompSize().height());

                if (!getICParent().isSignModePadLikeFitToFrame()) {
                    getOriginalSize().set(getCompSize());
                }

                updateScale();
            }
            post(new Runnable() {
                @Override
                public void run() {
                    repaint();
                }
            });
            // The repaint is posted here, so the direct repaint at the end is skipped.
            redraw = true;
            if (mCanvas != null) {
                mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
            getICParent().setSignDrawMode(2);
        }

        // sign path
        updatePaintSignThick();
        synchronized (getICParent().getSignPath()) {
            if (getICParent().isInputRender() && !getICParent().getSignPath().isEmpty()) {
                getICParent().clearNativeBitmap();
                init();
                post(new Runnable() {
                    @Override
                    public void run() {
                        repaint();
                    }
                });
                redraw = true;
            }
        }
        
        init();
        invalidate();
        if(!redraw) {
            repaint();
        }
    }

    public void clear(boolean nPressureMode) {
        // true maps to pressure mode 1 and false to 0.
        clear(nPressureMode ? 1 : 0);
    }

    public RectF getScaledSize() {
        return mScaledSize;
    }
    
    
    /**
     * Returns this view's accumulated fit-to-frame path, not the parent's sign path.
     */
    public OZPathSkia getSignPath() {
        return mAllTempPath;
    }
    
    
    public float getSignScale() {
        return mScale;
    }
    
    
    /**
     * The helper is created on first use and shared with onDrawText.
     */
    public float getTextFullAutoSize(Rect rect) {
        if(mAutoTextDrawHelper == null) {
            mAutoTextDrawHelper = new AutoSizeTextDrawHelper();
        }
        return mAutoTextDrawHelper.getTextFullAutoSize(getICParent().getTextTokens(), rect.left, rect.top, rect.right, rect.bottom);
    }


    public boolean isClickEmptyButton() {
        return mClickEmptyButton;
    }
    
    
    public boolean isReadySignPath() {
        return mReadyPath;
    }
    
    
    /**
     * Layers are painted back to front, so strokes cover the text and guide line, and the border
     * is drawn last.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        onDrawBackgroundColor(canvas);
        onDrawText(canvas, mTextDrawRect);
        onDrawGuideLine(canvas);
        onDrawPath(canvas);
        onDrawBorder(canvas);
    }
    
    
    /**
     * An empty component gets its own background colour. Otherwise, in keep-background mode when
     * not zoomed or when alpha is 255, white is painted first, then the component colour with its
     * alpha ORed into the top byte. Plain white is used when not zoomed or opaque, and transparent
     * in all other cases. In every case except the empty component, invalidate is called again
     * each frame.
     */
    public void onDrawBackgroundColor(Canvas canvas) {
        boolean runAnimation = true;
        int color = 0;

        if (getICParent().isEmptyComponent()) {
            color = getICParent().getComponentBackGroundColor();
            runAnimation = false;
        } else {
            boolean noSignModeZoom = !getICParent().isSignModeZoom();
            boolean zoomMode = getICParent().isSignPadKeepBackgroundColor();
            boolean componentBackAlpha = getICParent().getComponentBackGroundAlpha() == 255;

            if (zoomMode && (noSignModeZoom || componentBackAlpha)) {
                canvas.drawColor(Color.WHITE);
                int backColor = getICParent().getComponentBackGroundColor();
                int backAlpha = getICParent().getComponentBackGroundAlpha() << 24;
                color = backColor | backAlpha;
            } else if (noSignModeZoom || componentBackAlpha) {
                color = 0xFFFFFFFF;
            }
        }

        canvas.drawColor(color);

        if (runAnimation) {
            invalidate();
        }
    }
    
    
    public void onDrawBorder(Canvas canvas) {
        if(getICParent().isSignModeZoom()) {
            // Input-render mode draws with this view's mScale, and other modes use the parent's
            // m_scale.
            if(getICParent().isInputRender()) {
                getICParent().nativeRealSignDraw(canvas, 0.0f, 0.0f, mScale);
            } else {
                getICParent().nativeRealSignDraw(canvas, 0.0f, 0.0f, getICParent().m_scale);
            }
        }
    }
    
    
    public void onDrawGuideLine(Canvas canvas) {
        if(mGuideLineData != null && !mGuideLineRect.isEmpty()) {
            switch(mGuideLineData.getShapeType()) {
                // Shape type 2 draws only the bottom edge of the guide rect.
                case 2: {
                    canvas.drawLine(mGuideLineRect.left, mGuideLineRect.bottom, mGuideLineRect.right, mGuideLineRect.bottom, mGuideLinePaint);
                } break;
                
                case 3: {
                    if(mGuideLineData.getLineType() == 1) {
                        // 상하
                        canvas.drawLine(mGuideLineRect.left, mGuideLineRect.bottom, mGuideLineRect.right, mGuideLineRect.bottom, mGuideLinePaint);
                        canvas.drawLine(mGuideLineRect.left, mGuideLineRect.top, mGuideLineRect.right, mGuideLineRect.top, mGuideLinePaint);
                        float dash = getGuideLineDashWidth();
                        float blank = getGuideLineBlankWidth();
                        if(mGuideLineRect.height() > dash + blank) {
                            float fix = mGuideLinePaint.getStrokeWidth() / 2.0f;
                            // Evaluated as dash minus (stroke width modulo the period). With dash
                            // 24, blank 12 and stroke 2 it is 22, so the side lines start 35 px
                            // below the top (1 + 22 + 12). They are inset by half the stroke so
                            // they sit inside the box.
                            float horz_res = dash - mGuideLinePaint.getStrokeWidth() % (dash + blank);
                            
                            // 좌우
                            canvas.drawLine(mGuideLineRect.left + fix,  mGuideLineRect.top + fix + horz_res + blank,
                                            mGuideLineRect.left + fix,  mGuideLineRect.bottom - fix - horz_res - blank, mGuideLinePaint);
                            
                            canvas.drawLine(mGuideLineRect.right - fix,  mGuideLineRect.top + fix + horz_res + blank,
                                            mGuideLineRect.right - fix,  mGuideLineRect.bottom - fix - horz_res - blank, mGuideLinePaint);
                            
                            // Short end pieces of length horz_res close the corners between the
                            // top and bottom lines and the side lines.
                            if(horz_res != 0) {
                                // 좌우 끝 부분
                                canvas.drawLine(mGuideLineRect.left + fix, mGuideLineRect.top + fix,
                                        mGuideLineRect.left + fix, mGuideLineRect.top + fix + horz_res, mGuideLinePaint);
                                canvas.drawLine(mGuideLineRect.left + fix, mGuideLineRect.bottom - fix - horz_res,
                                        mGuideLineRect.left + fix, mGuideLineRect.bottom - fix, mGuideLinePaint);
                                
                                canvas.drawLine(mGuideLineRect.right - fix, mGuideLineRect.top + fix,
                                        mGuideLineRect.right - fix, mGuideLineRect.top + fix + horz_res, mGuideLinePaint);
                                canvas.drawLine(mGuideLineRect.right - fix, mGuideLineRect.bottom - fix - horz_res,
                                        mGuideLineRect.right - fix, mGuideLineRect.bottom - fix, mGuideLinePaint);
                            }
                        }
                    } else {
                        canvas.drawRect(mGuideLineRect, mGuideLinePaint);
                    }
                } break;
            }
        }
    }
    
    
    /**
     * Finished strokes come from the bitmap, scaled back by mBitmapScale. The stroke in progress
     * is drawn from mPath in view coordinates on top.
     */
    public void onDrawPath(Canvas canvas) {
        boolean saved = setCanvasSetScaleAndRestore(canvas, false);
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        if(saved) {
            setCanvasSetScaleAndRestore(canvas, true);
        }
        
        initPaintStyle();
        canvas.drawPath(mPath, mPaint);
    }
    
    
    /**
     * The text area is the whole canvas when no text rect is set. A text rect narrower than the
     * canvas has its left edge moved to the canvas width minus the rect width. Placeholder text
     * appears only while nothing has been drawn, but in tracing-outline mode the auto-sized text
     * is always drawn.
     */
    public void onDrawText(Canvas canvas, Rect rect) {
        if(mTextDrawTemp == null) {
            mTextDrawTemp = new Rect();
        }
        if(mTextDrawRect.isEmpty()) {
            mTextDrawTemp.set(0, 0, canvas.getWidth(), canvas.getHeight());
        } else {
            mTextDrawTemp.set(rect);
            if(mTextDrawTemp.width() < canvas.getWidth()) {
                mTextDrawTemp.set(  canvas.getWidth() - mTextDrawTemp.width(), mTextDrawRect.top, 
                                        mTextDrawRect.right, mTextDrawRect.bottom);
            }
        }
        if(!mIsTracingOutline) {
            boolean drawn = getICParent().hasSignPathData() || getICParent().isSignDrawBitmapMode();
            if(!drawn) {
                // A non-empty component not limited to the tracing outline uses the parent's own
                // text drawing at the paint's size and gravity. Other cases are fitted to the area
                // with the auto-size helper.
                if (!mIsOnlyShowTracingOutline && !getICParent().isEmptyComponent()) {
                    getICParent().drawTextSelf( canvas, mTextPaint, getICParent().getTextTokens(),
                            mTextDrawTemp.left, mTextDrawTemp.top, mTextDrawTemp.right, mTextDrawTemp.bottom,
                            mTextPaint.getTextSize(),
                            getICParent().getComponentGravity());
                } else {
                    if(mAutoTextDrawHelper == null) {
                        mAutoTextDrawHelper = new AutoSizeTextDrawHelper();
                    }
                    
                    mAutoTextDrawHelper.drawTextFullAutoSize(
                                canvas, mTextPaint, getICParent().getTextTokens(),
                                        mTextDrawTemp.left, mTextDrawTemp.top, mTextDrawTemp.right, mTextDrawTemp.bottom, mMinTextSize
                    );
                }
            }
        } else {
            if(mAutoTextDrawHelper == null) {
                mAutoTextDrawHelper = new AutoSizeTextDrawHelper();
            }
            
            mAutoTextDrawHelper.drawTextFullAutoSize(
                        canvas, mTextPaint, getICParent().getTextTokens(),
                                mTextDrawTemp.left, mTextDrawTemp.top, mTextDrawTemp.right, mTextDrawTemp.bottom, mMinTextSize
            );
        }
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Any scroll of this view cancels a running auto scroll and reports the change through the
        // horizontal command.
        OZSignpadScrollView scrollView = getICParent().getScrollableScrollView();
        if (scrollView != null) {
            scrollView.cancelScroll();
            scrollView.onScrollChanged(scrollView.getHorizontalCommand());
        }
    }
    
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        
        // In fit-to-frame mode the new view size becomes both the original and the scaled size, so
        // the scale, text size, pad rect and stroke width are recomputed. The bitmap is recreated
        // when its pixel size differs from the new size.
        if(getICParent().isSignModePadLikeFitToFrame()) {
            setOriginalSize(0, 0, w, h);
            mScaledSize.set(0, 0, w, h);
            
            updateScale();   
            applyChangedTextSize();
                        
            getICParent().getSignPadRect().set(getScaledSize());
            
            updatePaintSignThick();

            // add check different size
            if(mBitmap != null && (mBitmap.getWidth() != getOriginalSize().width()
                    || mBitmap.getHeight() != getOriginalSize().height())) {
                mBitmap.recycle();
                mBitmap = null;
                mCanvas = null;

                int wb = (int) getOriginalSize().width();
                int hb = (int) getOriginalSize().height();
                mBitmapScale = getBitmapScale(wb, hb);
                mBitmap = Bitmap.createBitmap(Math.max(1, (int)(wb / mBitmapScale))
                                            , Math.max(1, (int)(hb / mBitmapScale))
                                            , Bitmap.Config.ARGB_8888);
                mBitmap.eraseColor(0);
                mCanvas = new Canvas(mBitmap);
                if (mBitmapScale > 0 && mBitmapScale != 1.0f) {
                    mCanvas.scale(1.0f / mBitmapScale, 1.0f / mBitmapScale);
                }
            }
            
            // After 50 ms the stored path is redrawn for the new size, or this view is registered
            // with the parent when there is no data. init then refills the bitmap.
            postDelayed(new Runnable() {
                       @Override
                       public void run() {
                            if (getICParent().hasSignPathData()) {
                                updatePathFirst();
                            } else {
                                getICParent().setSignView(OZSignView.this);
                            }
                            init();
                        }
                    }, 50);
        }
        
        // Scrollable pads do not recompute the guide rect on resize.
        if(!getICParent().isSignModePadLikeScrollable()) {
            requestInvalidateGuideLine(w, h);
        }
    }
    
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mTouchTemp.set(event.getX() + getScrollX(), event.getY() + getScrollY());
        float pressure = 0.5f;
        boolean done = false;
        // Only pointer 0's tool type is checked. A stylus supplies real pressure and sets done,
        // and a finger uses a fixed 0.5.
        if(event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS ) {
            done = true;
            pressure = event.getPressure();
        }
        boolean result = false;
        
        boolean applied = applyActivePointer(event, mTouchTemp);
        calcScaledPointer(mTouchTemp, mTouchTempS);
        // In bitmap draw mode false is returned, so the view does not consume the touch.
        if(getICParent().isSignDrawBitmapMode()) {
            return result;
        }
        
        // A new stroke starts only when none is active, so extra fingers cannot start a second
        // stroke.
        if(mActivePointerId == -1) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                requestCancelScroll();
                if (getICParent().isSignModeKeyPadLike()) {
                    getICParent().setNotInvalidate(true);
                }
                mActivePointerId = event.getPointerId(0);
                if (getICParent().isEraseMode()) {
                    mIsTouchErase = true;
                    // Erase mode stores positions as fractions of the scaled size. For example, x
                    // 300 on a 600-wide pad is stored as 0.5.
                    mTouchPoint.set(mTouchTemp.x / (float) getScaledSize().width(),
                            mTouchTemp.y / (float) getScaledSize().height());
                    
                    if(getICParent().isSignViewKeepRatio()) {
                        getICParent().selectSignPad(this);
                    }
                } else {
                    if(touch_clear(done)) {
                        mTouchTemp.set(event.getX() + getScrollX(), event.getY() + getScrollY());
                        calcScaledPointer(mTouchTemp, mTouchTempS);
                    }
                    touch_start(mTouchTemp, mTouchTempS, pressure, done);
                    setNativeRealRect(mTouchTemp, true);
                }
                mIsTouchMove = false;
                getICParent().setShowThis(true);
                invalidate();
                break;
            }
        }
        
        // The ACTION_DOWN event that just set the pointer also reaches this switch, but no case
        // here handles it.
        if(mActivePointerId != -1 || applied) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                if (mIsTouchErase) {
                    mTouchMove.set(mTouchPoint);
                    mTouchPoint.set(mTouchTemp.x / (float) getScaledSize().width(),
                            mTouchTemp.y / (float) getScaledSize().height());
            
                    if (getICParent().isSignDrawPathMode() && getICParent().hasSignPathData()) {
                        // Erases along the segment from the previous point to the current one. A
                        // non-null result replaces the component path. If nothing is left, the pad
                        // is cleared. Otherwise the bounds are reset and the remaining path is
                        // redrawn.
                        String newPath = erasePath(mTouchMove, mTouchPoint);
                        if (null != newPath) {
                            getICParent().setComponentPathString(newPath, true);

                            if (!getICParent().hasSignPathData()) {
                                clear();
                            } else { // draw sign on view
                                getICParent().changed();
                                getICParent().getRealSignRect().setEmpty();
                                updatePathFirst();
                                init();
                            }

                            if (getICParent().isSignModeZoom()) {
                                invalidate();
                                repaint();
                            }
                            mIsTouchMove = true;
                        }
                    }
                } else {
                    if(touch_move(mTouchTemp, mTouchTempS, pressure, done)) {
                        setNativeRealRect(mTouchTemp, false);
                    }
                    mIsTouchMove = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // The stroke ends when any pointer goes up, not only the tracked one.
            case MotionEvent.ACTION_POINTER_UP:
                if (mIsTouchErase) {
                    mIsTouchErase = false;
                    if(mIsTouchMove ) {
                        moveComponent();
                        if(getICParent().isSignModeZoom()) {
                            repaint();
                        }
                    }
                } else {
                    boolean moved = mIsTouchMove;
                    // The release position becomes the last point, so touch_up ends the stroke
                    // where the finger left.
                    mTouchPoint.set(mTouchTemp);
                    mTouchPointS.set(mTouchTempS);
                    touch_up(done);

                    // A tap added no bounds during moves, so its release point is added here.
                    if (!moved) {
                        setNativeRealRect(mTouchTemp, false);
                    }
                    
                    requestScroll(mTouchTemp);
                }
                if(getICParent().isSignModeKeyPadLike()) {
                    getICParent().setNotInvalidate(false);
                }
                invalidate();
                if ( getICParent().isSignModePadLike()) {
                    repaint();
                }
                mActivePointerId = -1;
                mIsTouchMove = false;
                break;
            }
        }
        // Returning true keeps the rest of the gesture coming to this view.
        result = true;
        return result;
    }
    
    
    public void requestInvalidateGuideLine(int w, int h) {
        // Has no effect while guide lines are disabled (mGuideLineData is null).
        updateGuideLineRect(w, h);
    }

    
    public void setFixedTextScale(float scale) {
        // Pass 0 or less to go back to mScale.
        mFixedTextScale = scale;
        applyChangedTextSize();
    }
    
    
    public void setOnlyShowTracingOutline(boolean enable) {
        // When set, the placeholder uses the auto-size helper even for a non-empty component.
        mIsOnlyShowTracingOutline = enable;
    }
    
    
    public void setTextDrawRect(Rect rect) {
        // null empties the rect, so onDrawText falls back to the whole canvas.
        if(rect != null) {
            mTextDrawRect.set(rect);
        } else {
            mTextDrawRect.setEmpty();
        }
    }
}
