package oz.viewer.ui.main.overlay;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops a click coming too soon after the one before, so a double tap on a
 * button runs its action once.
 */
public abstract class DisallowFastContinuousClickListener implements View.OnClickListener {
    static final long MIN_CLICK_INTERVAL = 500;
    private long mLastClickTime = -MIN_CLICK_INTERVAL;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - mLastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        mLastClickTime = now;
        onClickEvent(v);
    }

    public abstract void onClickEvent(View v);
}
