/*
 * Draws a scroll bar for an OZSignpadScrollView, either as two rounded rectangles or as a supplied
 * drawable, and lets the user drag it to scroll. Callers mark the bar stale with
 * requestUpdateScroll, and the next onDraw rebuilds the track from the canvas size, asks the
 * linked view for its vertical or horizontal ScrollCommand, and derives the bar, image and touch
 * rectangles through updateScrollBarRect. onTouchEvent then reads those same rectangles to turn a
 * drag into a scroll index, passes it to command.scrollTo, and marks the bar stale again so the
 * following draw reflects the new position.
 */
package oz.client.shape.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import oz.main.OZStorage;

public class OZSignpadScrollBarView extends View {

    private boolean mIsVertical;

    private Drawable mBarDrawable;
    private Rect mScrollBarRect = new Rect(); // Bar 손잡이 영역
    private Rect mScrollAreaRect = new Rect(); // Bar 이동 영역
    private Rect mScrollAreaAbleRect = new Rect(); // Bar 이동 가능 전체 영역
    private Rect mDrawableDrawRect = new Rect(); // 이미지 Bar 손잡이 그리기 영역
    private Rect mDrawableRealDrawRect = new Rect(); // 이미지 Bar 손잡이 그리기 여유영역
    private RectF mDrawRectArea = new RectF(); // 그리기 배경영역
    private RectF mDrawRectBar = new RectF(); // 그리기 Bar영역
    private RectF mTouchRectBar = new RectF(); // 터치 Bar영역

    private Paint mBarPaint;
    private Paint mAreaPaint;

    private OZSignpadScrollView mTargetView;

    /**
     * Set by requestUpdateScroll and cleared by onDraw once the rectangles have been rebuilt.
     */
    private boolean mNeedUpdate;

    /**
     * Fraction of the content, from 0 to 1, at which the visible part starts, as of the last
     * update.
     */
    private float mNowLocation;

    /**
     * True only between an ACTION_DOWN inside the touch rect and the matching up or cancel.
     */
    private boolean mIsMove;
    private int mStartX;
    private int mStartY;
    /**
     * Bar start and finger position at ACTION_DOWN, both as fractions of the track length; their
     * difference is the grab offset kept during the drag.
     */
    private float mStartLocation;
    private float mStartRealLocation;
    /**
     * Fraction of the track length over which the image's leading edge can travel, that is (track
     * length - image length) / track length.
     */
    private float mDrawable_Bar_Ratio;
    /**
     * Multiplied by OZStorage.padding_1, it both shrinks the track inside the view and grows the
     * touch rect around the bar.
     */
    private int mBarMargin;

    public OZSignpadScrollBarView(Context context) {
        super(context);

        mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBarPaint.setStyle(Paint.Style.FILL);
        mBarPaint.setColor(Color.argb(220, 100, 100, 100));

        mAreaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAreaPaint.setStyle(Paint.Style.FILL);
        mAreaPaint.setColor(Color.argb(20, 100, 100, 100));
    }

    /**
     * Bar Rect를 Update한다 현재 스크롤 위치 / 뷰 사이즈 / 스크롤 레인지
     */
    private void updateScrollBarRect(int startIndex, float showCount, float totalCount) {

        // Any early return leaves mScrollBarRect empty (onDraw clears it first), so nothing is
        // drawn and touches are ignored, e.g. when all content fits and show reaches 1.
        if (showCount <= 0 || totalCount <= 0)
            return;
        float show = showCount / totalCount;

        if (show <= 0 || show >= 1)
            return;


        // Example: startIndex 50, showCount 25, totalCount 100 gives show 0.25, start 0.5 and end
        // 0.75, so on a 200 px track the bar spans 100 to 150 px from the track's start.
        float start = Math.min(1 - show, startIndex / totalCount);
        float end = Math.min(1f, start + show);

        int width = mScrollAreaRect.width();
        int height = mScrollAreaRect.height();
        mScrollBarRect.set(mScrollAreaRect);

        if (isVertical()) {
            mScrollBarRect.top += (int) (height * start);
            mScrollBarRect.bottom -= (int) (height * (1 - end));
        } else {
            mScrollBarRect.left += (int) (width * start);
            mScrollBarRect.right -= (int) (width * (1 - end));
        }

        // The background track is kept at least as long as it is thick, so its half-thickness
        // corner radius in onDraw still fits.
        mDrawRectArea.set(mScrollAreaAbleRect);
        mDrawRectBar.set(mScrollBarRect);

        if (isVertical()) {
            if (mDrawRectArea.width() > mDrawRectArea.height()) {
                mDrawRectArea.bottom = Math.min(mScrollAreaRect.bottom, mDrawRectArea.top + mDrawRectArea.width());
                if (mDrawRectArea.width() > mDrawRectArea.height()) {
                    mDrawRectArea.top = mDrawRectArea.bottom - mDrawRectArea.width();
                }
            }
        } else {
            if (mDrawRectArea.width() < mDrawRectArea.height()) {
                mDrawRectArea.right = Math.min(mScrollAreaRect.right, mDrawRectArea.left + mDrawRectArea.height());
                if (mDrawRectArea.width() < mDrawRectArea.height()) {
                    mDrawRectArea.left = mDrawRectArea.right - mDrawRectArea.height();
                }
            }
        }

        if (mBarDrawable != null) {

            mDrawableDrawRect.set(mScrollAreaRect);

            float length;
            if (isVertical()) {
                // The image keeps its intrinsic aspect ratio scaled to the track thickness;
                // dividing by at least 1 guards against zero or negative intrinsic sizes, and the
                // result is never under 1 px.
                length = Math.max(
                        mScrollAreaRect.width() / Math.max(mBarDrawable.getIntrinsicWidth(), 1f)
                                * mBarDrawable.getIntrinsicHeight(), 1f);

                mDrawable_Bar_Ratio = (mScrollAreaRect.height() - length) / mScrollAreaRect.height();

                // startIndex at its maximum (75 of 100 with 25 shown) gives movePos equal to the
                // height minus the image length, so the image ends flush with the bottom.
                float movePos = (startIndex / (totalCount - showCount)) * (mScrollAreaRect.height() - length);

                mDrawableDrawRect.top += movePos;
                mDrawableDrawRect.bottom = (int) (mDrawableDrawRect.top + length);
            } else {
                length = Math.max(
                        mScrollAreaRect.height() / Math.max(mBarDrawable.getIntrinsicHeight(), 1f)
                                * mBarDrawable.getIntrinsicWidth(), 1f);

                mDrawable_Bar_Ratio = (mScrollAreaRect.width() - length) / mScrollAreaRect.width();

                // This expands to start / (1 - show) * (width - length), the same mapping as the
                // vertical case: width 200, length 40, show 0.25, start 0.75 gives 150 + 1 * (50 -
                // 40) = 160, so the image ends at 200.
                float movePos = mScrollAreaRect.width() * start;
                movePos += (start / (1 - show))
                        * (mScrollAreaRect.width() * (show - (1 - mDrawable_Bar_Ratio)));

                mDrawableDrawRect.left += movePos;
                mDrawableDrawRect.right = (int) (mDrawableDrawRect.left + length);
            }

            mDrawableRealDrawRect.set(mDrawableDrawRect);

            // Scroll 영역에 Image가 빠져나가면 Clipping 해줌
            if (length < (isVertical() ? mScrollAreaRect.height() : mScrollAreaRect.width())
                    && !mScrollAreaRect.contains(mDrawableRealDrawRect)) {
                mDrawableRealDrawRect.set(mScrollAreaRect);

                if (isVertical()) {
                    mDrawableRealDrawRect.top = (int) (mDrawableRealDrawRect.bottom - length);
                } else {
                    mDrawableRealDrawRect.left = (int) (mDrawableRealDrawRect.right - length);
                }
            }
            // Touch 영역 셋팅
            mTouchRectBar.set(mDrawableRealDrawRect);
        } else {
            mTouchRectBar.set(mDrawRectBar);
        }

        // ACTION_DOWN reads this as the grab start when no image is set.
        mNowLocation = start;

        // Negative insets enlarge the touch rect, so a thin bar can still be grabbed.
        mTouchRectBar.inset(-(int)(OZStorage.padding_1*mBarMargin), -(int)(OZStorage.padding_1*mBarMargin));
    }

    /**
     * Returns null when no scroll view is linked; onDraw and the touch handler then skip all work.
     */
    OZSignpadScrollView.ScrollCommand getCommand() {
        return getScrollView() != null ? isVertical() ? getScrollView().getVerticalCommand() : getScrollView()
                .getHorizontalCommand() : null;
    }

    OZSignpadScrollView getScrollView() {
        return mTargetView;
    }

    public View getTargetView() {
        return mTargetView;
    }

    public boolean isVertical() {
        return mIsVertical;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        OZSignpadScrollView.ScrollCommand command = getCommand();
        if (command == null)
            return;

        // The track is the whole canvas shrunk by the margin on every side; the rects are cleared
        // first so a failed update leaves nothing to draw.
        if (mNeedUpdate) {
            mScrollAreaAbleRect.set(0, 0, canvas.getWidth(), canvas.getHeight());
            mScrollAreaRect.set(mScrollAreaAbleRect);
            mScrollAreaRect.inset((int)(OZStorage.padding_1*mBarMargin), (int)(OZStorage.padding_1*mBarMargin));

            mScrollBarRect.setEmpty();
            mDrawableDrawRect.setEmpty();
            mDrawableRealDrawRect.setEmpty();

            updateScrollBarRect(command.getCurrentScroll(), command.getScrollSize(), command.getContentSize());
            mNeedUpdate = false;
        }

        if (mScrollBarRect.isEmpty())
             return;

        if (mBarDrawable == null) {
            // A corner radius of half the thickness rounds both ends into a pill shape.
            float round = (isVertical() ? mDrawRectArea.width() : mDrawRectArea.height()) / 2;
            canvas.drawRoundRect(mDrawRectArea, round, round, mAreaPaint);
            float barRound = (isVertical() ? mDrawRectBar.width() : mDrawRectBar.height()) / 2;
            canvas.drawRoundRect(mDrawRectBar, barRound, barRound, mBarPaint);
        } else {
            mBarDrawable.setBounds(mDrawableRealDrawRect);
            mBarDrawable.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only marks the bar stale; the next onDraw rebuilds the rects from the new canvas size.
        requestUpdateScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mScrollBarRect.isEmpty())
            return false;

        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            if (mTouchRectBar.contains(event.getX(), event.getY()) && getCommand() != null) {
                mStartX = (int) event.getX();
                mStartY = (int) event.getY();
                if (mBarDrawable == null) {
                    mStartLocation = mNowLocation;
                } else {
                    // With an image, the drag starts from the image's actual offset in the track,
                    // because clipping can place it elsewhere than the start fraction.
                    mStartLocation = (isVertical() ? (mDrawableRealDrawRect.top - mScrollAreaRect.top)
                            : (mDrawableRealDrawRect.left - mScrollAreaRect.left))
                            / (float) (isVertical() ? mScrollAreaRect.height() : mScrollAreaRect.width());
                }

                mStartRealLocation = (isVertical() ? (mStartY - mScrollAreaRect.top) : (mStartX - mScrollAreaRect.left))
                        / (float) (isVertical() ? mScrollAreaRect.height() : mScrollAreaRect.width());
                mIsMove = true;
                return true;
            }
            break;
        case MotionEvent.ACTION_POINTER_UP:
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            if (mIsMove) {
                mIsMove = false;
                return true;
            }
            break;
        case MotionEvent.ACTION_MOVE:

            if (mIsMove) {
                OZSignpadScrollView.ScrollCommand command = getCommand();
                if (command != null) {
                    // The finger position as a fraction of the track, less the grab offset, gives
                    // where the bar's start should be, which is then clamped to 0..1.
                    float location = (isVertical() ? event.getY() - mScrollAreaRect.top : event.getX()
                            - mScrollAreaRect.left)
                            / (isVertical() ? mScrollAreaRect.height() : mScrollAreaRect.width());

                    // Touch Position REAL location
                    location -= (mStartRealLocation - mStartLocation);
                    location = Math.max(0, location);
                    location = Math.min(1, location);

                    int move = 0;
                    if (mBarDrawable == null) {
                        // Example: location 0.5 with content size 100 scrolls to index 50.
                        move = (int) (location * command.getContentSize());
                    } else {
                        // The image can only travel mDrawable_Bar_Ratio of the track, so location
                        // is rescaled to 0..1 and mapped onto the largest start index; ratio 0.8,
                        // location 0.4, 25 shown of 100 gives 0.5 * 0.75 * 100 = 37.
                        float startPointDiff = (float) (command.getScrollSize()) / command.getContentSize();
                        move = (int) ((location / mDrawable_Bar_Ratio) * (1 - startPointDiff) * command
                                .getContentSize());
                    }
                    command.scrollTo(move);
                    // Marks the rects stale and forces a redraw so the bar follows the finger.
                    requestUpdateScroll();
                    invalidate();
                }
                return true;
            }
            break;
        }
        // Touches outside the bar and moves with no drag in progress are not consumed.
        return false;
    }

    /**
     * 다음 그리기 때 스크롤 Bar 영역을 다시 계산하도록 표시한다
     */
    public void requestUpdateScroll() {
        mNeedUpdate = true;
    }

    /**
     * Bar 모양을 정해준다 없으면 기본모양의 Bar로 그려준다
     * 
     * @param drawable
     */
    public void setBarDrawable(Drawable drawable) {
        mBarDrawable = drawable;
        requestUpdateScroll();
    }

    public void setBarMargin(int px) {
        mBarMargin = px;
    }

    /**
     * scroll view와 연결해 준다
     * 
     * @param v
     */
    public void setTargetView(OZSignpadScrollView v) {
        mTargetView = v;
    }

    /**
     * 수평 스크롤인지, 수직 스크롤인지의 여부를 정한다
     * 
     * @param b
     */
    public void setVertical(boolean b) {
        mIsVertical = b;
    }

}
