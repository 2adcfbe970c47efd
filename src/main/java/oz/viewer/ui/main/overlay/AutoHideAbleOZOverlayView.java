/*
 * Runs a fade-out cycle that hides an overlay view on its own after a delay, and lets callers
 * start, cancel or restart that cycle. The request methods do not act directly: they post message
 * codes to a Handler, and its handleMessage calls autoHide or autoHideCancel. One AlphaAnimation
 * is built once and reused for every cycle. When it ends, the listener calls OnHideAnimationEnd,
 * which hides the view unless the end came from a cancel. hide() drops all pending requests, so a
 * queued message cannot restart the fade once the view is hidden.
 */
package oz.viewer.ui.main.overlay;

import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class AutoHideAbleOZOverlayView extends OZOverlayView implements OverlayView.AutoHideAble {
    /**
     * True only while autoHideCancel clears the animation, so an end callback fired by that clear
     * skips hide() and only restores alpha.
     */
    private boolean mIsAutoHideCancel;
    /**
     * Set when autoHide starts the fade; show() reads it to choose a timer reset over a fresh
     * auto-hide request.
     */
    boolean mIsAutoHiding;
    private boolean mIsIgnoreAutoHide;
    /**
     * Uses the no-argument Handler constructor, so messages run on the Looper of the thread that
     * builds this view.
     */
    private Handler mAutoHideHandler = new AutoHideHandler(this);
    /**
     * Built during field initialisation and reused for every cycle; the constructor then applies
     * the start offset, duration and listener from the overridable getters.
     */
    private Animation mDefaultAnimation = getHideAnimation();

    AutoHideAbleOZOverlayView(OverlayLayout oL, int type) {
        super(oL, type);
        this.mDefaultAnimation.setStartOffset(getHideStartOffset());
        this.mDefaultAnimation.setDuration(getHideDuration());
        this.mDefaultAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                AutoHideAbleOZOverlayView.this.OnHideAnimationStart();
            }

            public void onAnimationRepeat(Animation animation) {
                AutoHideAbleOZOverlayView.this.OnHideAnimationRepeat();
            }

            public void onAnimationEnd(Animation animation) {
                AutoHideAbleOZOverlayView.this.OnHideAnimationEnd();
            }
        });
    }

    protected void OnHideAnimationStart() {
    }

    protected void OnHideAnimationRepeat() {
    }

    /**
     * Alpha is reset to 1 in both branches, so the view shows fully opaque the next time it is
     * made visible.
     */
    protected void OnHideAnimationEnd() {
        if (!isAutoHideCancel()) {
            hide();
        }
        if (getView() != null) {
            getView().setAlpha(1.0f);
        }
    }

    AlphaAnimation getHideAnimation() {
        return new AlphaAnimation(1.0f, 0.0f);
    }

    long getHideStartOffset() {
        // With the defaults, the view stays fully opaque for 3000 ms, fades over 2000 ms, and
        // hides 5000 ms after the start (getHideInterval).
        return 3000;
    }

    long getHideDuration() {
        return 2000;
    }

    long getHideInterval() {
        return getHideStartOffset() + getHideDuration();
    }

    public void autoHide() {
        // Does nothing when there is no view or auto-hide is being ignored; the visible fade
        // starts only after the start offset.
        if (getView() != null && !getIsIgnoreAutoHide()) {
            this.mIsAutoHiding = true;
            getView().startAnimation(this.mDefaultAnimation);
        }
    }

    public boolean getIsIgnoreAutoHide() {
        return this.mIsIgnoreAutoHide;
    }

    public boolean hasRequestAutoHideTimeReset() {
        return this.mAutoHideHandler.hasMessages(2);
    }

    public void autoHideCancel() {
        // The cancel flag is raised only around clearAnimation, so an end callback fired during
        // the clear sees it and does not call hide().
        this.mDefaultAnimation.reset();
        this.mIsAutoHideCancel = true;
        getView().clearAnimation();
        this.mIsAutoHideCancel = false;
    }

    public void hide() {
        super.hide();
        // Removing all three message codes stops a queued start or reset from restarting the fade
        // after the view is hidden.
        if (isAutoHideEnable() || isAutoHiding()) {
            this.mAutoHideHandler.removeMessages(0);
            this.mAutoHideHandler.removeMessages(1);
            this.mAutoHideHandler.removeMessages(2);
            if (isAutoHiding()) {
                autoHideCancel();
            }
        }
    }

    public boolean isAutoHideCancel() {
        return this.mIsAutoHideCancel;
    }

    public boolean isAutoHiding() {
        return this.mIsAutoHiding;
    }

    public void requestAutoHide() {
        // All three request methods do nothing unless the view is showing and auto-hide is
        // enabled.
        if (isShowing() && isAutoHideEnable()) {
            this.mAutoHideHandler.sendEmptyMessage(0);
        }
    }

    public void requestAutoHideCancel() {
        if (isShowing() && isAutoHideEnable()) {
            this.mAutoHideHandler.sendEmptyMessage(1);
        }
    }

    public void requestAutoHideTimeReset() {
        // Only one reset message is queued at a time; repeated calls while one is pending are
        // dropped.
        if (isShowing() && isAutoHideEnable() && !hasRequestAutoHideTimeReset()) {
            this.mAutoHideHandler.sendEmptyMessage(2);
        }
    }

    public void setIgnoreAutoHide(boolean b) {
        // Only a change of value acts: switching ignore on queues a cancel, but switching it off
        // does not start a new fade.
        if (getIsIgnoreAutoHide() != b) {
            this.mIsIgnoreAutoHide = b;
            if (getIsIgnoreAutoHide()) {
                requestAutoHideCancel();
            }
        }
    }

    public void show() {
        // Visibility 0 is View.VISIBLE; visibility and layout change only on the first show, while
        // the update and the auto-hide request run on every call.
        if (isEnable()) {
            requestUpdateView();
            if (!isShowing()) {
                getView().setVisibility(0);
                getOZParent().requestLayout();
            }
            if (isAutoHideEnable()) {
                if (isAutoHiding()) {
                    requestAutoHideTimeReset();
                } else {
                    requestAutoHide();
                }
            }
        }
    }

    static class AutoHideHandler extends Handler {
        public static final int MESSAGE_AUTO_HIDE = 0;
        public static final int MESSAGE_AUTO_HIDE_CANCEL = 1;
        public static final int MESSAGE_AUTO_HIDE_TIME_RESET = 2;
        private long mLastResetTime;
        final AutoHideAbleOZOverlayView autoHideView;

        AutoHideHandler(AutoHideAbleOZOverlayView autoHideAbleOZOverlayView) {
            this.autoHideView = autoHideAbleOZOverlayView;
        }

        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    // Starts and cancels also stamp the time, so a reset that comes within 1500 ms
                    // of either is deferred.
                    this.mLastResetTime = System.currentTimeMillis();
                    this.autoHideView.autoHide();
                    return;
                case 1:
                    this.mLastResetTime = System.currentTimeMillis();
                    this.autoHideView.autoHideCancel();
                    return;
                case 2:
                    // Restart the hide animation at most once per 1.5s; otherwise retry after 500ms.
                    long currentTimeMillis = System.currentTimeMillis();
                    if (currentTimeMillis - this.mLastResetTime > 1500) {
                        this.mLastResetTime = currentTimeMillis;
                        // The cancel is queued before the start, so the animation is reset and
                        // cleared before it runs again from full opacity.
                        sendEmptyMessage(1);
                        sendEmptyMessage(0);
                        removeMessages(2);
                        return;
                    }
                    // A wall clock that moved backwards would make the elapsed time negative and
                    // keep the 1500 ms check from ever passing. Zeroing the stamp lets the next
                    // retry pass. Example: last 10000 and now 10800 give 800 ms, so a retry runs
                    // at about 11300 and again at about 11800, where 1800 ms passes.
                    if (currentTimeMillis < this.mLastResetTime) {
                        this.mLastResetTime = 0;
                    }
                    // Clearing before the delayed send keeps exactly one pending reset.
                    removeMessages(2);
                    sendEmptyMessageDelayed(2, 500);
                    return;
                default:
                    return;
            }
        }
    }
}
