package oz.viewer.ui.main.overlay;

import android.view.View;
import android.widget.FrameLayout;

/**
 * A button bar (type 11) that lives in the viewer frame's bottom layout rather than in the overlay
 * layout; the engine registers it when it wants one.
 */
public class ABottomToolbarManager extends ToolbarManagerBase {

    public ABottomToolbarManager(OverlayLayout parent) {
        super(parent, OZOverlayLayout.OVERLAY_VIEW_BOTTOM_TOOLBAR, 1);
    }

    @Override
    protected void addToOverlayView(OverlayLayout parent, View view) {
        getOZParent().getMainFrameView().getBottomLayoutManager().addView(view,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }
}
