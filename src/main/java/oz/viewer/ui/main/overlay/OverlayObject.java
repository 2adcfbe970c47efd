package oz.viewer.ui.main.overlay;

import android.content.Context;

/**
 * Something registered in an OverlayLayout under a type number: an overlay view or a controller.
 */
public abstract class OverlayObject {
    private OverlayLayout mParent;
    private int mType;

    OverlayObject(OverlayLayout parent, int type) {
        this.mParent = parent;
        this.mType = type;
    }

    public int getType() {
        return this.mType;
    }

    public OverlayLayout getParent() {
        return this.mParent;
    }

    public Context getContext() {
        return this.mParent.getContext();
    }

    /**
     * Detaches whatever the object put into the layout.
     */
    public abstract void removeFromParent();
}
