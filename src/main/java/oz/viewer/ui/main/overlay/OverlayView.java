package oz.viewer.ui.main.overlay;

import android.view.View;
import android.view.ViewGroup;

/**
 * An overlay object that shows one view, placed by addToOverlayView into one of the layout's
 * containers.
 */
public abstract class OverlayView extends OverlayObject {

    /**
     * A view that fades out by itself some time after it is shown.
     */
    public interface AutoHideAble {
        void autoHide();
        void autoHideCancel();
        boolean isAutoHiding();
        void requestAutoHide();
        void requestAutoHideCancel();
        void requestAutoHideTimeReset();
        void setIgnoreAutoHide(boolean ignore);
    }

    OverlayView(OverlayLayout parent, int type) {
        super(parent, type);
    }

    protected View getView() {
        return null;
    }

    /**
     * By default the view covers the whole layout.
     */
    protected void addToOverlayView(OverlayLayout parent, View view) {
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void removeFromParent() {
        View view = getView();
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
