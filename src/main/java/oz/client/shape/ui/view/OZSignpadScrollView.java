package oz.client.shape.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import oz.client.shape.ui.OZSignView;
import oz.main.OZStorage;

/**
 * Holder of a sign view wider than the pad (scrollable mode). The sign view scrolls its own
 * content; this view drives that scroll through its commands, shows a horizontal scroll bar
 * under it, and moves on by itself when asked (nextScroll), until a touch cancels it.
 */
public class OZSignpadScrollView extends FrameLayout {

    /**
     * One scroll axis of the content, in pixels.
     */
    public interface ScrollCommand {
        int getCurrentScroll();
        void scrollTo(int target);
        void scrollBy(int offset);
        int getScrollSize();
        int getContentSize();
        void invalidateScroll();
    }

    /**
     * Hook of the pad: told of each horizontal scroll, and asked for the visible size of the sign.
     */
    public interface OZSignScrollCommandHorizontal {
        void onCommand(int command);
        int getCompWidth();
        int getCompHeight();
    }

    private View mContent;
    private OZSignScrollCommandHorizontal mCustomHorizontal;
    private final AxisCommand mHorizontal = new AxisCommand(false);
    private final AxisCommand mVertical = new AxisCommand(true);
    private final OZSignpadScrollBarView mScrollBar;
    private Runnable mNextScroll;

    public OZSignpadScrollView(Context context) {
        super(context);
        mScrollBar = new OZSignpadScrollBarView(context);
        mScrollBar.setVertical(false);
        mScrollBar.setBarMargin(2);
        mScrollBar.setTargetView(this);
    }

    public void addContent(View content) {
        if (mContent != null) {
            removeView(mContent);
        }
        mContent = content;
        addView(content, 0);
        if (mScrollBar.getParent() == null) {
            addView(mScrollBar, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, OZStorage.padding_10, Gravity.BOTTOM));
        }
    }

    public void setCustomScrollCommandHorizontal(OZSignScrollCommandHorizontal command) {
        mCustomHorizontal = command;
    }

    public ScrollCommand getHorizontalCommand() {
        return mHorizontal;
    }

    public ScrollCommand getVerticalCommand() {
        return mVertical;
    }

    /**
     * After delay ms, scrolls on by ratio of the visible size; cancelScroll drops it before then.
     */
    public void nextScroll(final float ratio, int delay, final boolean isVertical) {
        cancelScroll();
        mNextScroll = new Runnable() {
            @Override
            public void run() {
                mNextScroll = null;
                ScrollCommand command = isVertical ? getVerticalCommand() : getHorizontalCommand();
                command.scrollBy((int) (command.getScrollSize() * ratio));
            }
        };
        postDelayed(mNextScroll, delay);
    }

    public void cancelScroll() {
        if (mNextScroll != null) {
            removeCallbacks(mNextScroll);
            mNextScroll = null;
        }
    }

    public void resetScroll() {
        mHorizontal.scrollTo(0);
        mVertical.scrollTo(0);
    }

    /**
     * The content scrolled: the bar of that axis follows.
     */
    public void onScrollChanged(ScrollCommand command) {
        if (command == mHorizontal) {
            mScrollBar.requestUpdateScroll();
            mScrollBar.invalidate();
        }
    }

    private class AxisCommand implements ScrollCommand {
        private final boolean mIsVertical;

        AxisCommand(boolean isVertical) {
            mIsVertical = isVertical;
        }

        @Override
        public int getCurrentScroll() {
            if (mContent == null) {
                return 0;
            }
            return mIsVertical ? mContent.getScrollY() : mContent.getScrollX();
        }

        @Override
        public void scrollTo(int target) {
            if (mContent == null) {
                return;
            }
            int scroll = Math.max(0, Math.min(target, getContentSize() - getScrollSize()));
            if (mIsVertical) {
                mContent.scrollTo(mContent.getScrollX(), scroll);
            } else {
                mContent.scrollTo(scroll, mContent.getScrollY());
                if (mCustomHorizontal != null) {
                    mCustomHorizontal.onCommand(scroll);
                }
            }
            invalidateScroll();
        }

        @Override
        public void scrollBy(int offset) {
            scrollTo(getCurrentScroll() + offset);
        }

        @Override
        public int getScrollSize() {
            if (!mIsVertical && mCustomHorizontal != null) {
                return mCustomHorizontal.getCompWidth();
            }
            if (mContent == null) {
                return 0;
            }
            return mIsVertical ? mContent.getHeight() : mContent.getWidth();
        }

        /**
         * A sign view draws its whole scaled size; other content only what it shows.
         */
        @Override
        public int getContentSize() {
            if (mContent instanceof OZSignView) {
                OZSignView signView = (OZSignView) mContent;
                return (int) (mIsVertical ? signView.getScaledSize().height() : signView.getScaledSize().width());
            }
            return getScrollSize();
        }

        @Override
        public void invalidateScroll() {
            onScrollChanged(this);
        }
    }
}
