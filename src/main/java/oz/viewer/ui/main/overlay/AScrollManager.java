package oz.viewer.ui.main.overlay;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import oz.main.OZPageView;

/**
 * The scroll indicators over the shown page: thin bars that fade out a while after each show. The
 * engine shows it (or asks for an update) when the page scrolls or zooms.
 */
public class AScrollManager extends AutoHideAbleOZOverlayView {
    static final String[] BIG_SCROLLBAR_PATH = new String[] { "resource/scroll_horizontal@2x.png",
            "resource/scroll_vertical@2x.png" };

    private AScrollManager$ScrollBarDrawingView mView;

    public AScrollManager(OverlayLayout parent) {
        super(parent, OZOverlayLayout.OVERLAY_VIEW_SCROLL);
        setAutoHideEnable(true);
        mView = new AScrollManager$ScrollBarDrawingView(this, getContext());
        mView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void addToOverlayView(OverlayLayout parent, View view) {
        FrameLayout layout = (FrameLayout) parent.findLayout(OverlayLayout.OVERLAY_LAYOUT_ID_SCROLL_AREA);
        layout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected View getView() {
        return mView;
    }

    @Override
    protected void updateView() {
        mView.invalidate();
    }

    /**
     * Big draggable thumbs are not used in this viewer.
     */
    public boolean isBigScrollBarMode() {
        return false;
    }

    /**
     * The page view shown in the frame: the first visible one on screen (a pager keeps its other
     * pages visible beside it), else the first one found.
     */
    public OZPageView getPageView() {
        return findPageView(getOZParent().getMainFrameView());
    }

    private static OZPageView findPageView(ViewGroup group) {
        OZPageView found = null;
        for (int i = 0; group != null && i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            OZPageView pageView = null;
            if (child instanceof OZPageView) {
                pageView = (OZPageView) child;
            } else if (child instanceof ViewGroup) {
                pageView = findPageView((ViewGroup) child);
            }
            if (pageView != null) {
                if (pageView.isShown() && pageView.getGlobalVisibleRect(new Rect())) {
                    return pageView;
                }
                if (found == null) {
                    found = pageView;
                }
            }
        }
        return found;
    }

    public int getScreenWidth() {
        return getPageView().getWidth();
    }

    public int getScreenHeight() {
        return getPageView().getHeight();
    }

    public float getCurrentX() {
        return getPageView().getScrollPositionX();
    }

    public float getCurrentY() {
        return getPageView().getScrollPositionY();
    }

    public float getMaxX() {
        return getPageView().getScrollSizeX();
    }

    public float getMaxY() {
        return getPageView().getScrollSizeY();
    }

    public void setCurrentX(float x) {
        getPageView().setScrollPositionX(x);
    }

    public void setCurrentY(float y) {
        getPageView().setScrollPositionY(y);
    }

    public void beginDragging() {
        getPageView().onBeginDragging(false);
    }

    public void onScroll() {
        getPageView().onScroll();
    }

    public void onEndScroll() {
        getPageView().onEndScroll();
    }

    public void TargetViewInvalidate() {
        getPageView().invalidate();
    }
}
