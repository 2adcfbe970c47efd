/*
 * A FrameLayout that builds a fixed tree of container layouts and keeps two registries, one for
 * overlay views and one for controllers, each keyed by the object's getType(). addOverlayObject
 * sorts each object into one registry by runtime type, and attaches an overlay view to its
 * container through addToOverlayView when the view has no parent yet. Lookups go through
 * findLayout for containers and the find* methods for registered objects. Removal deletes the
 * registry entry and detaches the object from its parent.
 */
package oz.viewer.ui.main.overlay;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.Hashtable;

public class OverlayLayout extends FrameLayout {
    public static final int OVERLAY_LAYOUT_ID_ROOT = 0;
    public static final int OVERLAY_LAYOUT_ID_SCROLL_AREA = 10000;
    public static final int OVERLAY_LAYOUT_ID_TOOLBAR_AREA = 20000;
    public static final int OVERLAY_LAYOUT_ID_TOOLBAR_AREA_BOTTOM = 22000;
    public static final int OVERLAY_LAYOUT_ID_TOOLBAR_AREA_TOP = 21000;
    public static final int OVERLAY_LAYOUT_ID_TOOLBAR_AREA_TOP_OTHER = 21120;
    public static final int OVERLAY_LAYOUT_ID_TOOLBAR_AREA_TOP_TOOLBAR = 21110;
    /**
     * Maps the OVERLAY_LAYOUT_ID_* integers to the containers built in initLayout.
     */
    private Hashtable mLayoutViews;
    private Hashtable mOverlayControllers;
    private Hashtable mOverlayViews;

    public OverlayLayout(Context context) {
        super(context);
        init();
    }

    private void addOverlayController(OverlayController overlayController) {
        this.mOverlayControllers.put(Integer.valueOf(overlayController.getType()), overlayController);
    }

    private void addOverlayView(OverlayView overlayView) {
        this.mOverlayViews.put(Integer.valueOf(overlayView.getType()), overlayView);
        // Attaching only views without a parent avoids the IllegalStateException that addView
        // throws for a child that already has one.
        if (overlayView.getView().getParent() == null) {
            overlayView.addToOverlayView(this, overlayView.getView());
        }
    }

    private void init() {
        this.mLayoutViews = new Hashtable();
        this.mOverlayViews = new Hashtable();
        this.mOverlayControllers = new Hashtable();
        initLayout();
    }

    private void initLayout() {
        FrameLayout frameLayout = new FrameLayout(getContext());
        // Added first, so the scroll area draws beneath the toolbar area that is added next; both
        // fill this layout.
        addView(frameLayout, new FrameLayout.LayoutParams(-1, -1, 51));
        this.mLayoutViews.put(Integer.valueOf(OVERLAY_LAYOUT_ID_SCROLL_AREA), frameLayout);
        LinearLayout linearLayout = new LinearLayout(getContext());
        // 1 is LinearLayout.VERTICAL, so the top toolbar area stacks above the bottom one.
        linearLayout.setOrientation(1);
        addView(linearLayout, new FrameLayout.LayoutParams(-1, -1, 51));
        this.mLayoutViews.put(Integer.valueOf(OVERLAY_LAYOUT_ID_TOOLBAR_AREA), linearLayout);
        FrameLayout frameLayout2 = new FrameLayout(getContext());
        // The top area wraps its content's height, and the bottom area added later takes the
        // height left below it.
        linearLayout.addView(frameLayout2, new LinearLayout.LayoutParams(-1, -2));
        this.mLayoutViews.put(Integer.valueOf(OVERLAY_LAYOUT_ID_TOOLBAR_AREA_TOP), frameLayout2);
        FrameLayout frameLayout3 = new FrameLayout(getContext());
        // Both children of the top area sit at its top-left corner, so the area for other overlays
        // overlaps the toolbar strip.
        frameLayout2.addView(frameLayout3, new FrameLayout.LayoutParams(-1, -2, 51));
        this.mLayoutViews.put(Integer.valueOf(OVERLAY_LAYOUT_ID_TOOLBAR_AREA_TOP_TOOLBAR), frameLayout3);
        FrameLayout frameLayout4 = new FrameLayout(getContext());
        frameLayout2.addView(frameLayout4, new FrameLayout.LayoutParams(-1, -1, 51));
        this.mLayoutViews.put(Integer.valueOf(OVERLAY_LAYOUT_ID_TOOLBAR_AREA_TOP_OTHER), frameLayout4);
        FrameLayout frameLayout5 = new FrameLayout(getContext());
        linearLayout.addView(frameLayout5, new LinearLayout.LayoutParams(-1, -1));
        this.mLayoutViews.put(Integer.valueOf(OVERLAY_LAYOUT_ID_TOOLBAR_AREA_BOTTOM), frameLayout5);
    }

    private void removeOverlayController(OverlayController overlayController) {
        this.mOverlayControllers.remove(Integer.valueOf(overlayController.getType()));
        overlayController.removeFromParent();
    }

    private void removeOverlayView(OverlayView overlayView) {
        this.mOverlayViews.remove(Integer.valueOf(overlayView.getType()));
        overlayView.removeFromParent();
    }

    public void addOverlayObject(OverlayObject overlayObject) {
        // The controller check comes first, so an object that is both is stored only as a
        // controller; an object that is neither is ignored.
        if (overlayObject instanceof OverlayController) {
            addOverlayController((OverlayController) overlayObject);
        } else if (overlayObject instanceof OverlayView) {
            addOverlayView((OverlayView) overlayObject);
        }
    }

    public View findLayout(int i) {
        // Id 0 is this layout itself. Other ids fall back to findViewById when they are not one of
        // the built containers, and give null if nothing matches.
        if (i == 0) {
            return this;
        }
        View view = (View) this.mLayoutViews.get(Integer.valueOf(i));
        return view == null ? findViewById(i) : view;
    }

    public OverlayController findOverlayController(int i) {
        return (OverlayController) this.mOverlayControllers.get(Integer.valueOf(i));
    }

    public OverlayObject findOverlayObject(int i) {
        // Views take priority, so a controller registered under the same id as a view is reached
        // only through findOverlayController.
        OverlayObject findOverlayView = findOverlayView(i);
        return findOverlayView == null ? findOverlayController(i) : findOverlayView;
    }

    public OverlayView findOverlayView(int i) {
        return (OverlayView) this.mOverlayViews.get(Integer.valueOf(i));
    }

    public void removeOverlayObject(int i) {
        OverlayObject findOverlayObject = findOverlayObject(i);
        // An id with nothing registered is ignored.
        if (findOverlayObject != null) {
            removeOverlayObject(findOverlayObject);
        }
    }

    public void removeOverlayObject(OverlayObject overlayObject) {
        if (overlayObject instanceof OverlayController) {
            removeOverlayController((OverlayController) overlayObject);
        } else if (overlayObject instanceof OverlayView) {
            removeOverlayView((OverlayView) overlayObject);
        }
    }
}
