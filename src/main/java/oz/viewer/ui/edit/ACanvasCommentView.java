/*
 * Lets the user draw freehand comment strokes over the base view's destination rectangle and erase
 * them, showing every stroke through a child DrawSurfaceView. Touch events build the current
 * OZCommentPath. On release it joins m_commentPathLists and m_commentPathTmpLists, and a
 * DrawThread bakes it into mBitmap, after which it leaves the temporary list. Erasing removes
 * crossed strokes and starts a thread that rebuilds the whole bitmap. Draw threads run one at a
 * time under mDrawLock, and mBitmap is swapped only under mBitmapLock, which the surface also
 * holds while painting it; OZCommentPath converts strokes to and from JSON objects.
 */
package oz.viewer.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Build;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ACanvasCommentView extends AEditableFrameLayout {
    /**
     * Minimum movement, in the units returned by getScaledTouch, along either axis before a MOVE
     * adds a point; smaller moves are dropped, so a jitter of 3 units adds nothing.
     */
    private static final float TOUCH_TOLERANCE = 4;
    /**
     * Stroke under the finger, or null between strokes; the surface draws it directly on each
     * frame until ACTION_UP hands it to the lists.
     */
    public OZCommentPath m_commentPath;
    /**
     * Every committed stroke; code that may race with the draw thread synchronizes on this list
     * itself.
     */
    public ArrayList m_commentPathLists = new ArrayList();

    /**
     * Committed strokes not yet in mBitmap; the surface draws them over the bitmap so a stroke
     * stays visible while its thread is still baking it.
     */
    public ArrayList m_commentPathTmpLists = new ArrayList();

    /**
     * This path and paint are used only by the surface on the UI thread, while the draw thread
     * uses m_path_draw and m_paint_draw, so the two threads never reset the same Path at once.
     */
    Path m_path = new Path();
    Paint m_paint = new Paint();
    /**
     * Set when a second pointer appears and cleared at the next UP or CANCEL; while it is set,
     * single-pointer DOWN and MOVE are ignored.
     */
    private boolean m_isZoomMode;

    private ACanvasCommentView.DrawSurfaceView mSurface;
    long m_time;

    Path m_path_draw;
    Paint m_paint_draw;
    /**
     * Last touch point that passed the TOUCH_TOLERANCE test, kept in touch units rather than
     * stroke space.
     */
    private float mX;
    private float mY;
    /**
     * Baked strokes, sized to the destination rectangle; it is replaced rather than changed in
     * place, and swapped or recycled only while mBitmapLock is held.
     */
    Bitmap mBitmap;
    /**
     * Held by a DrawThread for its whole run, so a newly started thread waits until the previous
     * one has finished.
     */
    Object mDrawLock;
    Object mBitmapLock;
    private DrawThread mThread;
    /**
     * Set when a full redraw was cancelled before finishing, so the next thread redraws everything
     * instead of adding one stroke to a stale bitmap.
     */
    private boolean mRedrawPending;

    @SuppressWarnings("rawtypes")
    public ACanvasCommentView(Context pDocs, AEditableBaseView pBaseView)
    {
        super(pDocs, pBaseView);

        // Both paints get the same stroke style; colour, alpha and width are set per stroke in
        // drawPath.
        setPaint(m_paint);

        m_path_draw = new Path();
        m_paint_draw = new Paint();
        setPaint(m_paint_draw);

        mDrawLock = new Object();
        mBitmapLock = new Object();

        // setLayerType is reached through reflection; the value 1 is View.LAYER_TYPE_SOFTWARE, and
        // any failure is only logged.
        try {
            if(Build.VERSION.SDK_INT >= 11) {
                Method method = this.getClass().getMethod("setLayerType", int.class, Paint.class);
                method.invoke(this, 1, null);
            }
        }
        catch (Exception e) {
            android.util.Log.d("OZViewer", "Not supported layout type.");
        }

        // Resets the static selection on AEditableBaseView, which all its instances share.
        AEditableBaseView.m_selectedObject = null;

        // The surface fills the layout and does all the drawing, since this view's own onDraw is
        // empty.
        mSurface = new ACanvasCommentView.DrawSurfaceView(this.getContext());
        mSurface.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.addView(mSurface);

    }

    /**
     * Visits every point of the strokes loaded from JSON and sets each to its current coordinates;
     * the draw thread calls this once when it had to wait for the destination rectangle.
     */
    final void calcPath() {
        for (int i = 0; i < m_commentPathLists.size(); i++)	 {
            OZCommentPath commentPath = (OZCommentPath) m_commentPathLists.get(i);
            if (commentPath.isFromJson()) {
                for (int j = 0; j < commentPath.commentPoint.size(); j++) {
                    PointF point = (PointF) commentPath.commentPoint.get(j);
                    point.set(point.x, point.y);
                }
            }
        }
    }

    /**
     * Maps stored points back to the screen as point / m_canvasW plus the rectangle's corner, then
     * draws quadratic curves whose control point is the previous point and whose end is the
     * midpoint to the next. With m_canvasW 2, corner (0,0) and points (0,0),(10,0),(20,10) this
     * gives moveTo(0,0), quadTo(0,0, 2.5,0), quadTo(5,0, 7.5,2.5), and a finished stroke adds
     * lineTo(10,5). A stroke of fewer than two points draws nothing.
     */
    final void drawPath(Canvas canvas, OZCommentPath commentPath,
                        Path path, Paint paint) {
        if (canvas == null)
            return;
        if (commentPath == null)
            return;
        if (commentPath.getSize() < 2)
            return;
        paint.setStrokeWidth(commentPath.m_scaledStrokeSize / this.getBaseView().m_canvasW);
        paint.setColor(commentPath.getColor());
        // Mode 0 draws opaque and any other mode draws at alpha 80 of 255; this replaces whatever
        // alpha byte the stored colour carries.
        paint.setAlpha((commentPath.getMode() == 0) ? 0xff : 80);
        path.reset();
        PointF start, end;
        start = commentPath.getAt(0);
        end = null;
        path.moveTo(start.x / this.getBaseView().m_canvasW + this.getBaseView().getDstRect().left, start.y / this.getBaseView().m_canvasW + this.getBaseView().getDstRect().top);
        for (int i = 1; i < commentPath.getSize(); i++)
        {
            start = commentPath.getAt(i - 1);
            end = commentPath.getAt(i);
            path.quadTo(	start.x / this.getBaseView().m_canvasW + this.getBaseView().getDstRect().left, start.y / this.getBaseView().m_canvasW + this.getBaseView().getDstRect().top,
                    ( start.x / this.getBaseView().m_canvasW + end.x / this.getBaseView().m_canvasW) / 2.0f + this.getBaseView().getDstRect().left, (start.y / this.getBaseView().m_canvasW + end.y / this.getBaseView().m_canvasW) / 2.0f + this.getBaseView().getDstRect().top);
        }
        // the path still being drawn ends at its last midpoint
        if (this.m_commentPath != commentPath)
            path.lineTo(end.x / this.getBaseView().m_canvasW + this.getBaseView().getDstRect().left, end.y / this.getBaseView().m_canvasW + this.getBaseView().getDstRect().top);
        // The clip keeps strokes inside the destination rectangle, and save and restore remove it
        // again for the caller's later drawing.
        canvas.save();
        canvas.clipRect(this.getBaseView().getDstRect());
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    private void setPaint(Paint paint)
    {
        paint.setStyle(android.graphics.Paint.Style.STROKE);
        paint.setStrokeCap(android.graphics.Paint.Cap.ROUND);
        paint.setStrokeJoin(android.graphics.Paint.Join.ROUND);
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    /**
     * Forwards to the surface, where the strokes are drawn, both directly and through a posted
     * invalidate.
     */
    public void BitmapInvalidate()
    {
        mSurface.invalidate();
        updateSurface();

    }

    /**
     * The draw thread calls this variant, since it only posts invalidates.
     */
    public void BitmapPostInvalidate()
    {
        mSurface.postInvalidate();
        updateSurface();
    }

    @Override
    protected void onDraw(Canvas canvas){
        ;
    }

    /**
     * Adds a stroke read from JSON to the committed list only, not to the temporary list, so it
     * appears once a DrawThread with no new stroke redraws the whole list.
     */
    public void createCommentPath(JSONObject jsonObject)
    {
        OZCommentPath commentPath;
        commentPath = new OZCommentPath(jsonObject);
        synchronized (m_commentPathLists) {
            m_commentPathLists.add(commentPath);
        }
    }

    public FrameLayout getCommentView()
    {
        return this;
    }

    /**
     * Flags the previous thread as cancelled and creates a new one that is not yet started. The
     * flag only stops a full redraw between strokes, and the new thread still waits on mDrawLock
     * for the old one.
     */
    public void initDrawThread()
    {
        if(mThread != null) mThread.cancel();
        mThread = new DrawThread();

    }

    @Override
    public void invalidate()
    {
        // Redraw requests for this layout are sent on to the surface child.
        mSurface.invalidate();
        updateSurface();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false;
        // Two or more pointers go to the middle layout for zooming and never add to a stroke.
        if (event.getPointerCount() > 1)
        {
            m_isZoomMode = true;
            this.getBaseView().m_imageEditor_middle_Layout.onTouchEvent(event);
        }
        else
        {
            OZCommentPath commentPath;
            float eventX = event.getX();
            float eventY = event.getY();
            Point touched = this.getBaseView().m_imageEditor_middle_Layout.getScaledTouch(eventX, eventY);
            float x = touched.x;
            float y = touched.y;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if(m_isZoomMode == true) {
                        break;
                    }
                    // Each DOWN starts a new stroke at the touch point, replacing any unfinished
                    // one.
                    commentPath = new OZCommentPath((x - this.getBaseView().getDstRect().left) * this.getBaseView().m_canvasW, (y - this.getBaseView().getDstRect().top) * this.getBaseView().m_canvasW);
                    // In the eraser state the pen colour and size are not set; the path still
                    // serves as the eraser's start point.
                    if (!this.getBaseView().isCommentEraser())
                    {
                        commentPath.setColor(this.getBaseView().getPenColor(this.getBaseView().getCommentMode()));
                        // Pen thickness plus one, scaled into stroke space; a thickness of 2 with
                        // m_canvasW 1.5 gives 4.5.
                        commentPath.m_scaledStrokeSize = (this.getBaseView().getPenThick(this.getBaseView().getCommentMode()) + 1) * this.getBaseView().m_canvasW;
                        commentPath.setStroke(commentPath.m_scaledStrokeSize);
                    }
                    commentPath.setMode(this.getBaseView().getCommentMode());
                    m_commentPath = commentPath;
                    mX = x;
                    mY = y;
                    this.invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if(m_isZoomMode == true) {
                        break;
                    }
                    float dx = Math.abs(x - mX);
                    float dy = Math.abs(y - mY);
                    if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                        mX = x;
                        mY = y;
                        // Starts a stroke when a MOVE arrives with none in progress, taking pen
                        // colour, thickness and mode from the base view.
                        if(m_commentPath == null && this.getBaseView().getCommentMode() != 2)
                        {
                            m_commentPath = new OZCommentPath(x-this.getBaseView().getDstRect().left, y-this.getBaseView().getDstRect().top);
                            m_commentPath.setColor(this.getBaseView().getPenColor(this.getBaseView().getCommentMode()));
                            m_commentPath.setStroke(this.getBaseView().getPenThick(this.getBaseView().getCommentMode()));
                            m_commentPath.setMode(this.getBaseView().getCommentMode());
                        }

                        if(this.getBaseView().getCommentMode() != 2)
                        {
                            // Marks the document as changed before each added point.
                            this.getBaseView().setDirty();
                            m_commentPath.add((x - this.getBaseView().getDstRect().left) * this.getBaseView().m_canvasW , (y - this.getBaseView().getDstRect().top) * this.getBaseView().m_canvasW);
                            invalidate();
                        }
                        else
                        {
                            // eraser: remove every path crossed by the line from the touch start to the current point
                            if(m_commentPath != null)
                            {
                                boolean bErase = false;
                                for(int i = 0; i < m_commentPathLists.size(); i++)
                                {
                                    // Both ends are in stroke space; the start is the first point
                                    // of the eraser path set on DOWN.
                                    if(((OZCommentPath)m_commentPathLists.get(i)).isIntersect(m_commentPath.getAt(0), new PointF((x-this.getBaseView().getDstRect().left)*this.getBaseView().m_canvasW, (y-this.getBaseView().getDstRect().top)*this.getBaseView().m_canvasW)))
                                    {
                                        this.getBaseView().setDirty();
                                        bErase = true;
                                        synchronized (m_commentPathLists) {
                                            // A stroke not drawn into mBitmap yet leaves the temporary list too.
                                            synchronized (m_commentPathTmpLists) {
                                                m_commentPathTmpLists.remove(m_commentPathLists.get(i));
                                            }
                                            // The i-- keeps the loop on the element that moved
                                            // into the removed slot.
                                            m_commentPathLists.remove(i--);
                                        }
                                    }
                                }
                                // The new thread has no new stroke, so it takes the full-redraw
                                // branch and rebuilds mBitmap without the erased strokes.
                                if(bErase == true) {
                                    initDrawThread();
                                    startDrawThread();
                                }
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if(m_isZoomMode == true)
                    {
                        m_isZoomMode = false;
                        break;
                    }

                    // Mode 2 ends an erase drag, which keeps nothing.
                    if (this.getBaseView().getCommentMode() == 2 || m_commentPath == null)
                        m_commentPath = null;
                    else {
                        // The stroke is taken out of m_commentPath before it joins the lists, so
                        // the surface draws it from the temporary list as a finished stroke rather
                        // than as the live one.
                        OZCommentPath pCommentPath = m_commentPath;
                        m_commentPath = null;

                        initDrawThread();

                        synchronized (m_commentPathLists) {
                            m_commentPathLists.add(pCommentPath);
                        }
                        // setNew must come before the start; it makes this an incremental thread
                        // that adds one stroke to a copy of mBitmap.
                        mThread.setNew(pCommentPath);
                        synchronized (m_commentPathTmpLists) {
                            m_commentPathTmpLists.add(pCommentPath);
                        }
                        startDrawThread();
                        mSurface.resetPathCount();
                    }
                    break;
            }

            // The event is consumed only when the base view's mode is 10001; multi-pointer events
            // always return false.
            if(this.getBaseView().getMode() == 10001)
                ret = true;
            else
                ret = false;
        }

        return ret;
    }
    @Override
    public void postInvalidate() {
        mSurface.postInvalidate();
        updateSurface();
    }
    public void startDrawThread()
    {
        mThread.start();
    }
    public void updateSurface() {
        mSurface.update();
    }

    /** 기본 Thread **/
    class DrawThread extends Thread
    {
        /**
         * Checked only between strokes of a full redraw; an incremental draw always runs to
         * completion.
         */
        public boolean isCancel = false;
        public DrawThread()
        {
        }
        public void cancel()
        {
            isCancel = true;
        }
        @Override
        public void run()
        {

            synchronized (mDrawLock) {
                boolean isCalconce = false;
                if(ACanvasCommentView.this.getBaseView().getDstRect() == null)
                    isCalconce = true;

                // Polls every 10 ms until the base view has a destination rectangle, since the
                // bitmap size and offsets come from it.
                while(ACanvasCommentView.this.getBaseView().getDstRect() == null)
                    try {
                        Thread.sleep(10);
                    } catch (Exception e) {
                    }

                if(isCalconce == true)
                    calcPath();

                // Incremental branch, taken only when a new stroke was set and no cancelled full
                // redraw is outstanding.
                if (mNewDraw != null && !mRedrawPending)
                {
                    Bitmap tMap = null;
                    boolean bClear = false;
                    if (mBitmap == null)
                    {
                        tMap = Bitmap.createBitmap((int) ACanvasCommentView.this.getBaseView().getDstRect().width(), (int) ACanvasCommentView.this.getBaseView().getDstRect().height(), Bitmap.Config.ARGB_8888);
                        bClear = true;
                    }
                    else
                    {
                        // Drawing onto a copy lets the surface keep showing the old bitmap until
                        // the swap.
                        tMap = Bitmap.createBitmap(mBitmap);
                    }
                    Canvas tCanvas = new Canvas(tMap);
                    // A new bitmap is cleared to fully transparent; with alpha 0 the RGB values do
                    // not show.
                    if(bClear == true)
                        tCanvas.drawARGB(0,0xff,0xff,0xff);
                    // Translating by minus the rectangle's corner lets drawPath keep its screen
                    // coordinates; a point at screen (110, 50) with corner (10, 20) lands on
                    // bitmap pixel (100, 30).
                    tCanvas.translate(-ACanvasCommentView.this.getBaseView().getDstRect().left, -ACanvasCommentView.this.getBaseView().getDstRect().top);
                    drawPath(tCanvas, mNewDraw, m_path_draw, m_paint_draw);

                    // The stroke is matched by identity and leaves the temporary list under
                    // mBitmapLock along with the swap, so onDraw cannot paint a bitmap while it is
                    // being recycled.
                    synchronized (mBitmapLock) {
                        for(int i = 0; i < m_commentPathTmpLists.size(); i++)
                        if (mNewDraw == m_commentPathTmpLists.get(i))
                        {
                            synchronized (m_commentPathTmpLists) {
                                m_commentPathTmpLists.remove(i);
                            }
                            break;
                        }
                        Bitmap tBitmap = mBitmap;
                        mBitmap = tMap;
                        if (tBitmap != null)
                            tBitmap.recycle();
                    }
                    BitmapPostInvalidate();
                }
                else
                {
                    ArrayList pPaths;
                    synchronized (m_commentPathLists) {
                        // Drawing from a copy lets the touch thread add or erase strokes during
                        // the redraw.
                        pPaths = new ArrayList(m_commentPathLists);
                    }
                    Bitmap pMap = Bitmap.createBitmap((int) ACanvasCommentView.this.getBaseView().getDstRect().width(), (int) ACanvasCommentView.this.getBaseView().getDstRect().height(), Bitmap.Config.ARGB_8888);
                    Canvas pCanvas = new Canvas(pMap);
                    pCanvas.drawARGB(0,0xff,0xff,0xff);
                    pCanvas.translate(-ACanvasCommentView.this.getBaseView().getDstRect().left, -ACanvasCommentView.this.getBaseView().getDstRect().top);
                    for(int i = 0; i < pPaths.size(); i++)
                    {
                        // A cancelled redraw stops between strokes and leaves mBitmap unchanged.
                        if(isCancel == true)
                            break;
                        OZCommentPath pCommentPath = (OZCommentPath)pPaths.get(i);
                        drawPath(pCanvas, pCommentPath, m_path_draw, m_paint_draw);
                    }

                    // 마지막 cancel 처리
                    if(isCancel == false) {
                        synchronized (mBitmapLock) {
                            synchronized (m_commentPathTmpLists) {
                                // Strokes in the snapshot are now baked; strokes added after the
                                // snapshot stay in the temporary list.
                                m_commentPathTmpLists.removeAll(pPaths);
                            }
                            Bitmap tBitmap = mBitmap;
                            mBitmap = pMap;
                            if (tBitmap != null)
                                tBitmap.recycle();
                        }
                        // Only a completed full redraw clears the pending flag.
                        mRedrawPending = false;
                        BitmapPostInvalidate();
                    }
                    else
                        mRedrawPending = true;
                }
            }
        }
        /**
         * Stroke to add incrementally; when null, run() redraws the whole list.
         */
        public OZCommentPath  mNewDraw;
        public void setNew(OZCommentPath pCommentPath)
        {
            mNewDraw = pCommentPath;
        }
    }

    /**
     * Shows the strokes: the baked bitmap at the destination rectangle, the strokes still waiting
     * for the draw thread, and the stroke being drawn. It is a plain view, so that drawing this
     * view into a bitmap (saving) shows them as well.
     */
    class DrawSurfaceView extends android.view.View {
        public DrawSurfaceView(Context context) {
            super(context);
        }

        /** Asks for a redraw; safe from the draw thread. */
        public void update() {
            postInvalidate();
        }

        /** Each redraw draws whole paths, so no count of drawn points is kept to reset. */
        public void resetPathCount() {
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (getBaseView().getDstRect() == null || getBaseView().m_canvasW == 0)
                return;
            synchronized (mBitmapLock) {
                if (mBitmap != null && !mBitmap.isRecycled())
                    canvas.drawBitmap(mBitmap, getBaseView().getDstRect().left, getBaseView().getDstRect().top, null);
            }
            synchronized (m_commentPathTmpLists) {
                for (int i = 0; i < m_commentPathTmpLists.size(); i++)
                    drawPath(canvas, (OZCommentPath) m_commentPathTmpLists.get(i), m_path, m_paint);
            }
            if (m_commentPath != null && m_commentPath.getMode() != 2)
                drawPath(canvas, m_commentPath, m_path, m_paint);
        }
    }

    /**
     * One stroke: its points in stroke space (offset from the destination rectangle times
     * m_canvasW), pen mode, colour, stroke width and whether it was read from JSON.
     */
    public class OZCommentPath {
        private int m_commentMode;
        private int m_pathColor;
        private float m_pathStroke;
        public float m_scaledStrokeSize;
        /**
         * A raw list of PointF; the drawing and erase code casts each element.
         */
        public ArrayList commentPoint;
        private boolean isFromJson;

        public OZCommentPath(float x, float y) {
            this.commentPoint = new ArrayList();
            this.commentPoint.add(new PointF(x, y));
            this.isFromJson = false;
        }

        public OZCommentPath(JSONObject object) {
            this.commentPoint = new ArrayList();
            this.isFromJson = true;
            parse(object);
        }

        /**
         * Tests segment p1-p2 against p3-p4. tmp is the cross product of the two directions, zero
         * for parallel or collinear segments, which count as not crossing; t and u are positions
         * along each segment and both must lie in 0..1. For (0,0)-(2,2) against (0,2)-(2,0), tmp
         * is -8 and t and u are 0.5, so the result is true; when t and u are both 0 the result is
         * false.
         */
        private boolean isIntersectBetweenTwoLines(PointF p1, PointF p2, PointF p3, PointF p4, PointF P) {
            double t;
            double u;
            double tmp = (p2.x - p1.x) * (p4.y - p3.y) - (p2.y - p1.y) * (p4.x - p3.x);
            boolean ret;
            if (tmp == 0) {
                ret = false;
            } else {
                t = (p4.x - p3.x) * (p1.y - p3.y) - (p4.y - p3.y) * (p1.x - p3.x);
                u = (p2.x - p1.x) * (p1.y - p3.y) - (p2.y - p1.y) * (p1.x - p3.x);
                t = t / tmp;
                u = u / tmp;
                if ((t < 0) || (t > 1) || (u < 0) || (u > 1))
                    ret = false;
                else if (t == 0 && u == 0)
                    ret = false;
                else
                    ret = true;
            }

            return ret;
        }

        /**
         * A null object, a type other than "comment" in any case, or a missing key throws, and the
         * exception is caught and printed, so the stroke may stay empty or keep the attributes and
         * points read before the failure.
         */
        private void parse(JSONObject object) {
            try {
                if (object == null)
                    throw new Exception("not CommentType");

                if (!object.getString("type").equalsIgnoreCase("comment"))
                    throw new Exception("not CommentType");

                int commentMode = object.getInt("penmode");
                float penWidth = (float) object.getDouble("penwidth");
                int penColor = object.getInt("pencolor");

                setMode(commentMode);
                this.m_scaledStrokeSize = penWidth;
                setStroke(penWidth);
                // swap the red and blue bytes
                penColor = (0xFF & penColor) << 16 | penColor & 0xFF00 | (penColor & 0xFF0000) >> 16;
                setColor(penColor);
                if (object.get("path") instanceof JSONArray) {
                    JSONArray pathArray = (JSONArray) object.get("path");
                    int count = pathArray.length();
                    for (int j = 0; j < count; j++) {
                        // Each entry is an "x,y" string; an entry that does not split into exactly
                        // two comma-separated tokens stops the parse, keeping the points already
                        // added.
                        String pointText = pathArray.get(j).toString();
                        StringTokenizer tokenizer = new StringTokenizer(pointText, ",");
                        String[] tokens = new String[tokenizer.countTokens()];
                        int m = 0;
                        while (tokenizer.hasMoreTokens()) {
                            tokens[m] = tokenizer.nextToken().toLowerCase().trim();
                            m++;
                        }
                        if (tokens.length != 2) {
                            throw new Exception();
                        }
                        float x = Float.parseFloat(tokens[0]);
                        float y = Float.parseFloat(tokens[1]);
                        this.commentPoint.add(new PointF(x, y));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The coordinates must already be in stroke space.
         */
        public void add(float x, float y) {
            commentPoint.add(new PointF(x, y));
        }

        public PointF getAt(int index) {
            return (PointF) commentPoint.get(index);
        }

        public int getColor() {
            return m_pathColor;
        }

        public int getMode() {
            return m_commentMode;
        }

        public int getSize() {
            return commentPoint.size();
        }

        public float getStroke() {
            return m_pathStroke;
        }

        public boolean isFromJson() {
            return this.isFromJson;
        }

        /**
         * Reports whether the segment from start to end crosses this stroke; a stroke with no
         * points never matches.
         */
        public boolean isIntersect(PointF start, PointF end) {
            boolean ret = false;
            // a single point is tested as two short diagonal segments around it
            if (commentPoint.size() == 1) {
                PointF offsetPlus = new PointF(((PointF) commentPoint.get(0)).x, ((PointF) commentPoint.get(0)).y);
                offsetPlus.x += 2.0F;
                offsetPlus.y += 2.0F;
                if (this.isIntersectBetweenTwoLines(start, end, (PointF) commentPoint.get(0), offsetPlus, null))
                    return true;
                PointF offsetMinus = new PointF(((PointF) commentPoint.get(0)).x, ((PointF) commentPoint.get(0)).y);
                offsetMinus.x -= 2.0F;
                offsetMinus.y -= 2.0F;
                if (this.isIntersectBetweenTwoLines(start, end, (PointF) commentPoint.get(0), offsetMinus, null)) {
                    return true;
                }
            }

            // Consecutive point pairs form the segments, so n points give up to n-1 tests, and the
            // first hit returns.
            if (commentPoint.size() > 1) {
                for (int j = 0; j < commentPoint.size() - 1; j++) {
                    Boolean intersects = this.isIntersectBetweenTwoLines(start, end, (PointF) commentPoint.get(j), (PointF) commentPoint.get(j + 1), null);
                    if (intersects) {
                        return true;
                    }
                }
                return ret;
            }

            return ret;
        }

        /**
         * Writes the form that parse reads: penwidth comes from getStroke, and the red and blue
         * bytes are swapped back.
         */
        public JSONObject serialize() {
            JSONObject object = new JSONObject();
            try {
                object.put("type", "comment");
                object.put("penmode", getMode());
                object.put("penwidth", getStroke());
                int i = getColor();
                // Only the low 24 bits survive the swap, so the alpha byte is written as 0, while
                // drawPath sets alpha itself; 0xFF112233 becomes 0x332211.
                i = (i & 0xff) << 16 | (i & 0xff00) | (i & 0xff0000) >> 16;
                object.put("pencolor", i);
                JSONArray pathArray = new JSONArray();
                for (int j = 0; j < commentPoint.size(); j++) {
                    PointF point = (PointF) commentPoint.get(j);
                    // Locale.ENGLISH keeps '.' as the decimal point, and %f writes six decimals,
                    // so (1.5, 2) becomes "1.500000,2.000000".
                    pathArray.put(String.format(Locale.ENGLISH, "%f,%f", point.x, point.y));
                }
                object.put("path", pathArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object;
        }

        public void setColor(int color) {
            m_pathColor = color;
        }

        public void setMode(int mode) {
            m_commentMode = mode;
        }

        public void setStroke(float stroke) {
            m_pathStroke = stroke;
        }
    }

}
