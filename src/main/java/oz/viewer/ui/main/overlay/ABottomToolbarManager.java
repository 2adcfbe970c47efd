package oz.viewer.ui.main.overlay;

/**
 * A button bar of type 11, the one getBottomToolbar() finds; none is registered in this viewer.
 */
public class ABottomToolbarManager extends ToolbarManagerBase {

    public ABottomToolbarManager(OverlayLayout parent) {
        super(parent, OZOverlayLayout.OVERLAY_VIEW_BOTTOM_TOOLBAR, 1);
    }
}
