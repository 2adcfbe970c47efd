package oz.viewer.ui.main.overlay;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The page navigator at the bottom: first, previous, fit to width, fit to frame, next and last.
 * A click hands the button's command id to the engine. Outside comment mode it shows and hides
 * with the toolbar.
 */
public class ANavigatorManager extends ToolbarManagerBase {

    public ANavigatorManager(OverlayLayout parent) {
        super(parent, OZOverlayLayout.OVERLAY_VIEW_NAVIGATOR, 1);
    }

    @Override
    protected void preInitView() {
        addButton(0, new ANavigatorButtonInfo(this, ANavigatorButtonInfo.ID_LEFTMOST, ANavigatorButtonInfo.LEFTMOST));
        addButton(0, new ANavigatorButtonInfo(this, ANavigatorButtonInfo.ID_LEFT, ANavigatorButtonInfo.LEFT));
        addButton(0, new ANavigatorButtonInfo(this, ANavigatorButtonInfo.ID_FITTOWIDTH, ANavigatorButtonInfo.FITTOWIDTH));
        addButton(0, new ANavigatorButtonInfo(this, ANavigatorButtonInfo.ID_FITTOFRAME, ANavigatorButtonInfo.FITTOFRAME));
        addButton(0, new ANavigatorButtonInfo(this, ANavigatorButtonInfo.ID_RIGHT, ANavigatorButtonInfo.RIGHT));
        addButton(0, new ANavigatorButtonInfo(this, ANavigatorButtonInfo.ID_RIGHTMOST, ANavigatorButtonInfo.RIGHTMOST));
    }

    @Override
    protected void addToOverlayView(OverlayLayout parent, View view) {
        FrameLayout layout = (FrameLayout) parent.findLayout(OverlayLayout.OVERLAY_LAYOUT_ID_TOOLBAR_AREA_BOTTOM);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = AOverlayUtil.getDP10();
        layout.addView(view, params);
    }

    /**
     * Follows the toolbar's auto-hide outside comment mode.
     */
    @Override
    public boolean isAutoHideEnable() {
        AToolbarManager toolbar = getOZParent().getIconToolbar();
        return toolbar != null ? toolbar.isAutoHideEnable() : super.isAutoHideEnable();
    }
}
