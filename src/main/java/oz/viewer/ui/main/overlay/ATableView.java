/*
 * A FrameLayout overlay holding a side panel: a horizontal LinearLayout with the list wrapper,
 * which takes the remaining space, and the toggle tab on its right. Opening and closing move the
 * panel through its left margin: updateViewWidth sets the panel width to table width plus tab
 * width and, while hidden, a margin of minus the table width, so only the tab stays on screen. The
 * table width is clamped by setRealWidth, and changes go through the handler. The slide animation
 * moves the panel, then flips mIsShowTable and relays the margin when it ends; this view also owns
 * the task manager and typeface that rows read.
 */
package oz.viewer.ui.main.overlay;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import oz.main.OZStorage;

public class ATableView extends FrameLayout {
    /**
     * Default TextView text size in pixels, filled on first use and shared by all instances.
     */
    private static float THUMBNAIL_TEXT_SIZE = 0;
    private static final int MINIMUM_WIDTH = 100;

    LinearLayout mListLayout;
    ATableView$TableListView mTableListView;
    private LinearLayout mTableListWrapper;
    private ATableView$ToggleButton mToggleBtnView;
    private boolean mIsShowTable;
    private int mMinSize;
    /**
     * Table width in pixels without the tab, always kept within the limits of setRealWidth.
     */
    private int mRealWidth;
    private ATableManager mManager;
    private ATableView$ThumbnailTaskManager mThumbnailTaskManager;
    private ATableView$AThumbnailSubjectTypeface mThumbnailTypeface;
    /**
     * True while the slide animation runs; the tab and the rows' full-size check read it.
     */
    boolean mIsSlide;

    ATableView$TableHandler mHandler;

    public ATableView(Context context) {
        super(context);

        setThumbnailTypeface(new ATableView$AThumbnailSubjectTypeface());
        mHandler = new ATableView$TableHandler(this);
        mMinSize = AOverlayUtil.DpToPx(MINIMUM_WIDTH);
        mThumbnailTaskManager = new ATableView$ThumbnailTaskManager(this);
        // 썸네일
        mToggleBtnView = new ATableView$ToggleButton(this, getContext());
        mTableListView = new ATableView$TableListView(this, getContext());
        mTableListView.setBackgroundColor(Color.WHITE);

        mListLayout = new LinearLayout(getContext());
        mListLayout.setOrientation(LinearLayout.HORIZONTAL);
        mListLayout.setGravity(Gravity.CENTER);

        mTableListWrapper = new LinearLayout(getContext());
        mTableListWrapper.setBackgroundColor(Color.WHITE);
        mTableListWrapper.addView(mTableListView, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Width 1 with weight 1 gives the wrapper whatever the tab leaves.
        mListLayout.addView(mTableListWrapper, new LinearLayout.LayoutParams(1,
                LayoutParams.MATCH_PARENT, 1));

        FrameLayout btnWrapper = new FrameLayout(getContext());
        FrameLayout.LayoutParams vp = new FrameLayout.LayoutParams(
                mToggleBtnView.getButtonWidth(),
                mToggleBtnView.getButtonHeight(), Gravity.CENTER);
        btnWrapper.addView(mToggleBtnView, vp);
        View ghostView = new View(getContext());
        vp = new FrameLayout.LayoutParams(1, 1, Gravity.BOTTOM);
        btnWrapper.addView(ghostView, vp);

        mListLayout.addView(btnWrapper, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));

        mIsShowTable = false;
        // Width 1 is a placeholder; updateViewWidth below replaces it.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(1,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.LEFT);
        mListLayout.setLayoutParams(lp);

        // Runs only after mListLayout has its FrameLayout params, because setRealWidth can call
        // updateViewWidth synchronously, which casts and edits them. Without a parent the maximum
        // is 2 x minimum, so the start width is 200dp.
        setRealWidth(getMinimumRealWidth() * 2);
        updateViewWidth();
        this.addView(mListLayout);
    }

    final Animation getToggleTableAnimation(boolean isShowTable) {
        TranslateAnimation tAnimation;
        if (!isShowTable) {
            // Hidden: slide right by the table width (margin -width to 0); shown: slide left. The
            // margin itself only changes in onAnimationEnd.
            tAnimation = new TranslateAnimation(0F, getRealWidth(false), 0F, 0F);
        } else {
            tAnimation = new TranslateAnimation(0F, -getRealWidth(false), 0F, 0F);
        }
        tAnimation.setStartOffset(30L);
        tAnimation.setDuration(200);
        tAnimation.setFillBefore(false);
        tAnimation.setFillEnabled(true);
        tAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                mIsSlide = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIsSlide = false;
                // The state flips only after the slide, so isShowTable still reports the old state
                // during the animation.
                mIsShowTable = !mIsShowTable;
                updateViewWidth();
                mHandler.sizeChanged();
            }
        });
        return tAnimation;
    }

    final float getThumbnailTextSize() {
        // A typeface size of 0 or less falls back to the default text size.
        return (getThumbnailTypeface().getSize() <= 0 ? getTreeTextSize() : getThumbnailTypeface()
                .getSize());
    }

    final float getTreeTextSize() {
        if (THUMBNAIL_TEXT_SIZE <= 0) {
            TextView v = new TextView(getContext());
            THUMBNAIL_TEXT_SIZE = v.getTextSize();
        }
        return THUMBNAIL_TEXT_SIZE;
    }

    public void clearToggleTouch() {
        mToggleBtnView.mResizeMode = false;
        mToggleBtnView.mTouchDown = false;
        updateToggleButton();
    }

    public void closeTable() {
        if (isShowTable()) {
            setTableViewVisible(false);
            // Closing this way flips the state at once, with no animation.
            mIsShowTable = !mIsShowTable;
            mHandler.sizeChanged();
            clearToggleTouch();
        }
    }

    public ATableManager getManager() {
        return mManager;
    }

    public int getMaximumRealWidth() {
        int width;
        if (getParent() != null) {
            width = ((View) getParent()).getWidth();
            // A parent not yet laid out reports 0, so OZStorage.getScreenSize supplies the width
            // instead.
            if (width == 0)
                width = OZStorage.getScreenSize(getContext()).x;
            int result = width - mToggleBtnView.getButtonWidth();
            // Example: parent 1080 and tab 50 give 1030, but never below 2 x minimum.
            return Math.max(result, getMinimumRealWidth() * 2);
        }
        return getMinimumRealWidth() * 2;
    }

    public int getMinimumRealWidth() {
        return mMinSize;
    }

    public int getRealWidth(boolean isAddButtonWidth) {
        int width = mRealWidth;
        if (isAddButtonWidth) {
            int buttonWidth = mToggleBtnView.getButtonWidth();
            width += buttonWidth;
        }
        return width;
    }

    public boolean getTableViewVisble() {
        return (mTableListView.getVisibility() == VISIBLE) ? true : false;
    }

    public ATableView$ThumbnailTaskManager getThumbnailTaskManager() {
        return mThumbnailTaskManager;
    }

    public ATableView$AThumbnailSubjectTypeface getThumbnailTypeface() {
        return mThumbnailTypeface;
    }

    public View getToggleBtn() {
        return mToggleBtnView;
    }

    public boolean getTouchVisible() {
        if (getVisibleWidth() > 0)
            return true;
        return false;
    }

    public int getVisibleWidth() {
        // 0 while hidden; row code uses this as the test for a shown table.
        return this.isShowTable() ? mRealWidth : 0;
    }

    public void initThumbnail() {
        mTableListView.initThumbnail();
    }

    public boolean isShowTable() {
        return mIsShowTable;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Re-clamps the width against the new parent size and relays the panel.
        setRealWidth(getRealWidth(false));
        updateViewWidth();
    }

    public void openTable() {
        if (!isShowTable()) {
            setTableViewVisible(true);
            mIsShowTable = true;
            mHandler.sizeChanged();
            clearToggleTouch();
            // Opening drops all bitmaps and tasks, so pages are rendered again for the current
            // width.
            updateThumbnail();
        }
    }

    public void scrollToSelectedItem() {
        if (mTableListView.mSelection < 0) {
            // No selection scrolls to the first row after the header.
            mTableListView.setSelectionAfterHeaderView();
        } else {
            mTableListView.setSelection(mTableListView.mSelection);
        }
    }

    public void setEmptyMode() {
        mTableListView.setEmptyData();
    }

    public void setHeaderTitle(String displayName) {
        mTableListView.setHeaderTitleText(displayName);
    }

    public void setItemSelect(int position) {
        mTableListView.setSelection(position);
    }

    public void scrollToThumbnail(int page, boolean smooth) {
        setItemSelect(page);
    }

    public void setManager(ATableManager manager) {
        mManager = manager;
    }

    public void setRealWidth(int realWidth) {
        int maxWidth = getMaximumRealWidth();
        // Example at 2x density: minimum 200 and maximum 1030, so 50 becomes 200 and 2000 becomes
        // 1030.
        realWidth = Math.min(maxWidth, realWidth);
        realWidth = Math.max(realWidth, getMinimumRealWidth());
        if (realWidth != mRealWidth) {
            mRealWidth = realWidth;
            // A change in width always reaches the relayout through the handler.
            mHandler.sizeChanged();
        }
    }

    public void setTableViewVisible(boolean visible) {
        if (getTableViewVisble() == visible)
            return;

        if (visible) {
            mTableListView.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the list's layout space, so the panel width does not change.
            mTableListView.setVisibility(INVISIBLE);
        }
    }

    public void setThumbnailInfo(ATableView$AThumbnailInfo info) {
        mTableListView.setThumbnailInfo(info);
    }

    public void setThumbnailMode(boolean force) {
        mTableListView.setThumbnailData(force);
    }
    public void setThumbnailTypeface(ATableView$AThumbnailSubjectTypeface thumbnailTypeface) {
        mThumbnailTypeface = thumbnailTypeface;
    }

    public void setTreeMode(String[] values) {
        mTableListView.setTreeData(values);
    }

    public void toggleTable() {
        if (isShowTable()) {
            closeTable();
        } else {
            openTable();
        }
    }

    public void toggleTableAnimation() {
        // The list is made visible before the slide, so it can be seen during an opening
        // animation.
        setTableViewVisible(true);
        mHandler.requestToggleAnimation();
    }

    public void updateThumbnail() {
        getThumbnailTaskManager().clearBitmap();
        getThumbnailTaskManager().clearTask();
        // A delay of 0 still posts the refresh, so it runs on a later loop pass after any pending
        // one is dropped.
        mHandler.changedListDelay(0);
    }

    public void updateThumbnail(int thumbnailIndex) {
        getThumbnailTaskManager().removeBitmap(thumbnailIndex);
        getThumbnailTaskManager().removeTask(thumbnailIndex);
        mHandler.changedListDelay(0);
    }

    public void updateToggleButton() {
        mToggleBtnView.invalidate();
    }

    public void updateViewWidth() {
        updateViewWidth(isShowTable());
    }

    public void updateViewWidth(boolean isVisibility) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mListLayout.getLayoutParams();
        // Example: table 400 and tab 50 give a 450-wide panel; hidden, the margin is -400 and only
        // the 50px tab shows.
        lp.width = getRealWidth(true);
        lp.leftMargin = isVisibility ? 0 : -getRealWidth(false);
        mListLayout.requestLayout();
        mListLayout.invalidate();
    }

}
