/*
 * Draws scroll indicators over the page view and, in big-scroll-bar mode, lets the user drag them
 * to scroll. onDraw reads the scroll position, content size and screen size from the owning
 * AScrollManager. It draws either thin rounded bars or the two big scrollbar images, and stores
 * the images' bounds in mHorizontalRect and mVerticalRect. onTouch hit-tests those stored rects,
 * so dragging only works after a big-mode draw. A move turns the thumb's new offset into a content
 * position, writes it back through setCurrentX or setCurrentY, and wraps the gesture in
 * beginDragging and onEndScroll.
 */
package oz.viewer.ui.main.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

class AScrollManager$ScrollBarDrawingView extends View implements View.OnTouchListener {


    /**
     * Gap in raw pixels between a big scrollbar image and the bottom or right screen edge.
     */
    private static final int BIGSCROLLBAR_GAP = 5;
    private Paint mPaint;
    private RectF mTempRect;

    /**
     * Touch coordinate along the drag axis at ACTION_DOWN. It is not updated during moves, so
     * every move is measured from the start of the gesture.
     */
    private float mLastTouchPoint;
    /**
     * The thumb's left or top edge at ACTION_DOWN; the drag distance is added to this starting
     * offset.
     */
    private float mFirstTouchPoint;

    /**
     * Bounds of the horizontal big thumb from the last big-mode draw; the rect stays empty until
     * such a draw happens.
     */
    private Rect mHorizontalRect;
    private boolean mHorizontalMove;

    private Rect mVerticalRect;

    private boolean mVerticalMove;

    private Drawable mHorizontalDrawable;

    private Drawable mVerticalDrawable;

    /**
     * Set by the first move past the 2dp threshold, so beginDragging runs only once per gesture.
     */
    private boolean mIsDragging;

    final AScrollManager manager;

    public AScrollManager$ScrollBarDrawingView(AScrollManager manager, Context context) {

        super(context);
        this.manager = manager;

        setOnTouchListener(this);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(0x88000000);
        mTempRect = new RectF();
        mHorizontalRect = new Rect();
        mHorizontalDrawable = AOverlayUtil.getAssetIcon(getContext(), AScrollManager.BIG_SCROLLBAR_PATH[0]);
        mVerticalRect = new Rect();
        mVerticalDrawable = AOverlayUtil.getAssetIcon(getContext(), AScrollManager.BIG_SCROLLBAR_PATH[1]);

    }

    protected void onDraw(android.graphics.Canvas canvas) {

        if (manager.getPageView() != null) {

            int width = manager.getScreenWidth();
            int height = manager.getScreenHeight();

            float currentX = manager.getCurrentX();
            float currentY = manager.getCurrentY();

            float maxX = manager.getMaxX();
            float maxY = manager.getMaxY();

            // Scrolling is possible only when the content extent, truncated to int, is larger than
            // the screen.
            boolean canScrollHorizontal = maxX > 0 && (int) maxX > width;
            boolean canScrollVertical = maxY > 0 && (int) maxY > height;

            if (canScrollHorizontal) {

                // The thin bar's position and length are proportional. For example, width 400,
                // maxX 1600 and currentX 600 give a left edge of 150 and a length of 100.
                float leftPosition = ((width * currentX) / maxX);
                float indicatorWidth = (width * width) / maxX;

                if (manager.isBigScrollBarMode() && mHorizontalDrawable != null) {
                    // In big mode the image is shifted by the scroll ratio so that it reaches the
                    // end of the track. With the numbers above the ratio is 600/1200 = 0.5, and an
                    // image 60 wide moves by 0.5 × (100 − 60) = 20, to 170. At ratio 1 its right
                    // edge lands exactly on the screen width.
                    float ratioX = currentX / (maxX - width);

                    leftPosition += ratioX * (indicatorWidth - mHorizontalDrawable.getIntrinsicWidth());

                    mHorizontalRect.set((int) leftPosition, height - mHorizontalDrawable.getIntrinsicHeight()
                            - BIGSCROLLBAR_GAP, (int) leftPosition + mHorizontalDrawable.getIntrinsicWidth(), height
                            - BIGSCROLLBAR_GAP);

                    mHorizontalDrawable.setBounds(mHorizontalRect);
                    mHorizontalDrawable.draw(canvas);

                } else {

                    // From here indicatorWidth holds the right edge, and a bar shorter than 10px
                    // is stretched to 10px. The bar is 7px tall, from height − 9 to height − 2.
                    if (indicatorWidth < 10) {
                        indicatorWidth = leftPosition + 10;
                    } else {
                        indicatorWidth += leftPosition;
                    }
                    mTempRect.set(leftPosition, height - 9, indicatorWidth, height - 2);
                    canvas.drawRoundRect(mTempRect, 2, 2, mPaint);
                }

            }

            if (canScrollVertical) {
                float topPosition = (height * currentY) / maxY;
                float indicatorHeight = (height * height) / maxY;

                if (manager.isBigScrollBarMode() && mVerticalDrawable != null) {

                    // The extra 5 in the shift means that at full scroll the image's bottom lands
                    // at height − 5 instead of at the screen bottom.
                    float ratioHeight = 5;
                    float ratioY = currentY / (maxY - height);

                    topPosition += ratioY * (indicatorHeight - ratioHeight - mVerticalDrawable.getIntrinsicHeight());

                    mVerticalRect.set(width - mVerticalDrawable.getIntrinsicWidth() - BIGSCROLLBAR_GAP, (int) topPosition, width
                            - BIGSCROLLBAR_GAP, (int) topPosition + mVerticalDrawable.getIntrinsicHeight());

                    mVerticalDrawable.setBounds(mVerticalRect);
                    mVerticalDrawable.draw(canvas);
                } else {

                    if (indicatorHeight < 10) {
                        indicatorHeight = topPosition + 10;
                    } else {
                        indicatorHeight += topPosition;
                    }
                    mTempRect.set(width - 9, topPosition, width - 2, indicatorHeight);
                    canvas.drawRoundRect(mTempRect, 2, 2, mPaint);
                }
            }

        }
    }

    public boolean onTouch(View v, MotionEvent event) {

        boolean isConsumeEvent = false;

        // Touches are handled only in big-scroll-bar mode; in every other case the method returns
        // false.
        if (manager.getPageView() != null && manager.isBigScrollBarMode()) {
            float x = event.getX();
            float y = event.getY();

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:

                    // If both rects contain the point, the horizontal thumb takes the touch.
                    if (mHorizontalRect.contains((int) x, (int) y)) {
                        mHorizontalMove = true;
                        mFirstTouchPoint = mHorizontalRect.left;
                        mLastTouchPoint = x;
                        isConsumeEvent = true;
                    } else if (mVerticalRect.contains((int) x, (int) y)) {
                        mVerticalMove = true;
                        mFirstTouchPoint = mVerticalRect.top;
                        mLastTouchPoint = y;
                        isConsumeEvent = true;
                    }
                    break;
                // Ending a thumb gesture calls onEndScroll and clears all drag state. An up or
                // cancel event that does not end a thumb drag is not consumed.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mHorizontalMove || mVerticalMove) {
                        manager.onEndScroll();
                        mHorizontalMove = false;
                        mVerticalMove = false;
                        mIsDragging = false;
                        invalidate();

                        isConsumeEvent = true;
                    }

                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mHorizontalMove || mVerticalMove) {
                        // newX is the current coordinate along the drag axis: x for a horizontal
                        // drag and y for a vertical one.
                        float newX = mHorizontalMove ? x : mVerticalMove ? y : 0;

                        // Moves within 2dp of the down point change nothing except the redraw
                        // below, which also delays beginDragging.
                        if (Math.abs(mLastTouchPoint - (newX)) > AOverlayUtil.DpToPx(2)) {

                            if (!mIsDragging) {
                                manager.beginDragging();
                                mIsDragging = true;
                            }

                            float newOriginalX = 0;
                            boolean isValidX = false;

                            if (mHorizontalMove) {
                                // Maps the thumb offset to content so that offset / (screen −
                                // thumb) equals position / (maxX − screen). For example, with
                                // screen 400, thumb 60 and a down at x 200 with the thumb's left
                                // edge at 150, moving to 234 gives offset 184. The ratio is
                                // 184/340 ≈ 0.54, so with maxX 1600 the position is about 649.
                                float scale = (manager.getScreenWidth() - mHorizontalRect.width());
                                newOriginalX = newX + mFirstTouchPoint - mLastTouchPoint;
                                float scaleRatio = (newOriginalX / scale);

                                scale = manager.getMaxX() - manager.getScreenWidth();
                                newOriginalX = scale * scaleRatio;
                                isValidX = newOriginalX >= 0 && newOriginalX <= manager.getMaxX();
                            } else if (mVerticalMove) {
                                float scale = (manager.getScreenHeight() - mVerticalRect.height());
                                newOriginalX = newX + mFirstTouchPoint - mLastTouchPoint;
                                float scaleRatio = (newOriginalX / scale);

                                scale = manager.getMaxY() - manager.getScreenHeight();

                                newOriginalX = scale * scaleRatio;
                                isValidX = newOriginalX >= 0 && newOriginalX <= manager.getMaxY();

                            }

                            // Positions below 0 or above the content size are not written, but
                            // onScroll, TargetViewInvalidate and the redraw still run.
                            if (isValidX) {
                                if (mHorizontalMove) {
                                    manager.setCurrentX(newOriginalX);
                                } else if (mVerticalMove) {
                                    manager.setCurrentY(newOriginalX);
                                }

                            }
                            manager.onScroll();
                            manager.TargetViewInvalidate();
                            invalidate();

                        }
                        
                            // Redraws on every move during a thumb drag, including moves under the
                            // threshold.
                            invalidate();

                        isConsumeEvent = true;
                    }
                    break;

                default:
                    break;
            }
        }

        return isConsumeEvent;

    }

}
