/*
 * An overlay controller tied to the viewer's own overlay layout, which it uses to reach the native
 * controller and to schedule work on the layout's view.
 */
package oz.viewer.ui.main.overlay;

import android.content.res.Configuration;

/**
 * A controller of the viewer's overlay layout.
 */
public abstract class OZOverlayController extends OverlayController {

    OZOverlayController(OverlayLayout parent, int type) {
        super(parent, type);
    }

    public OZOverlayLayout getOZParent() {
        // Throws ClassCastException if the controller was registered with a layout that is not an
        // OZOverlayLayout.
        return (OZOverlayLayout) getParent();
    }

    public ANativeController getNativeController() {
        return getOZParent().getNativeController();
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return getParent().postDelayed(runnable, delayMillis);
    }

    protected void onConfigurationChanged(Configuration configuration) {
    }
}
