package oz.viewer.ui.main.overlay;

import android.view.View;
import android.widget.FrameLayout;

/**
 * The link layer (type 9): a place in the bottom area the engine can put link views into; empty
 * and hidden until it does.
 */
public class ALinkManager extends OZOverlayView {
    private FrameLayout mView;

    public ALinkManager(OverlayLayout parent) {
        super(parent, OZOverlayLayout.OVERLAY_VIEW_LINK);
        mView = new FrameLayout(getContext());
        mView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void addToOverlayView(OverlayLayout parent, View view) {
        FrameLayout layout = (FrameLayout) parent.findLayout(OverlayLayout.OVERLAY_LAYOUT_ID_TOOLBAR_AREA_BOTTOM);
        layout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected View getView() {
        return mView;
    }
}
