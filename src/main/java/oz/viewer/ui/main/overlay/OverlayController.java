package oz.viewer.ui.main.overlay;

/**
 * An overlay object without a view of its own.
 */
public abstract class OverlayController extends OverlayObject {

    OverlayController(OverlayLayout parent, int type) {
        super(parent, type);
    }

    @Override
    public void removeFromParent() {
    }
}
