package oz.viewer.ui.main.overlay;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * An overlay view of the viewer: shown and hidden through its view's visibility, and updated on
 * the UI thread. A change made while the view is hidden waits until the next show.
 */
public abstract class OZOverlayView extends OverlayView {
    private static Handler sUIHandler;

    private boolean mIsAutoHideEnable = false;
    private boolean mIsNeedUpdateView = false;
    private int mHideVisibility = View.INVISIBLE;

    OZOverlayView(OverlayLayout parent, int type) {
        super(parent, type);
    }

    public OZOverlayLayout getOZParent() {
        return (OZOverlayLayout) getParent();
    }

    public ANativeController getNativeController() {
        return getOZParent().getNativeController();
    }

    public void show() {
        if (getView() != null) {
            requestUpdateView();
            if (!isShowing()) {
                getView().setVisibility(View.VISIBLE);
                getOZParent().requestLayout();
            }
        }
    }

    public void hide() {
        if (getView() != null) {
            getView().setVisibility(mHideVisibility);
        }
    }

    public boolean isShowing() {
        return getView() != null && getView().getVisibility() == View.VISIBLE;
    }

    /**
     * The viewer's overlay views are always enabled.
     */
    public boolean isEnable() {
        return true;
    }

    public boolean isAutoHideEnable() {
        return mIsAutoHideEnable;
    }

    public void setAutoHideEnable(boolean able) {
        mIsAutoHideEnable = able;
    }

    /**
     * The visibility hide() gives the view: INVISIBLE unless set otherwise.
     */
    public void setHideVisibility(int visibility) {
        mHideVisibility = visibility;
    }

    /**
     * Runs updateView on the UI thread: at once when called there, posted otherwise.
     */
    public void requestUpdateView() {
        mIsNeedUpdateView = false;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            updateView();
        } else {
            getUIHandler().post(new Runnable() {
                public void run() {
                    updateView();
                }
            });
        }
    }

    /**
     * Marks the view as changed. The update is posted, so it runs after the caller (a constructor
     * included) is done; while the view is hidden it is left to the next show.
     */
    public void requestNeedUpdateView() {
        if (mIsNeedUpdateView) {
            return;
        }
        mIsNeedUpdateView = true;
        getUIHandler().post(new Runnable() {
            public void run() {
                if (mIsNeedUpdateView && isShowing()) {
                    requestUpdateView();
                }
            }
        });
    }

    protected void updateView() {
    }

    private static synchronized Handler getUIHandler() {
        if (sUIHandler == null) {
            sUIHandler = new Handler(Looper.getMainLooper());
        }
        return sUIHandler;
    }
}
