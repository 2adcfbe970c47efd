/*
 * Builds the overlay layer on top of a MainFrameView and fills it with a fixed set of controllers
 * and overlay views, registered by their type ids through OverlayLayout. Typed getters look those
 * objects up by id and cast them. One shared listener handles the close buttons of the search,
 * parameter and refresh toolbars, working out which was clicked by comparing view identity. After
 * construction, a deferred task updates the refresh overlay.
 */
package oz.viewer.ui.main.overlay;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;

import oz.main.MainFrameView;

public class OZOverlayLayout extends OverlayLayout {
    /**
     * Controller ids (10001–10003) do not overlap the view ids (1–11), so findOverlayObject, which
     * checks views first, resolves each id to one kind.
     */
    public static final int OVERLAY_CONTROLLER_MEMO = 10003;
    public static final int OVERLAY_CONTROLLER_NATIVE = 10001;
    public static final int OVERLAY_CONTROLLER_SCREEN_TOOL = 10002;
    public static final int OVERLAY_VIEW_BOTTOM_TOOLBAR = 11;
    public static final int OVERLAY_VIEW_COMMENT_TOOLBAR = 2;
    public static final int OVERLAY_VIEW_ICON_TOOLBAR = 1;
    public static final int OVERLAY_VIEW_LINK = 9;
    public static final int OVERLAY_VIEW_NAVIGATOR = 3;
    public static final int OVERLAY_VIEW_PAGE_STATUS = 7;
    public static final int OVERLAY_VIEW_PARAMETER_TOOLBAR = 4;
    public static final int OVERLAY_VIEW_REFRESH_TOOLBAR = 6;
    public static final int OVERLAY_VIEW_SCROLL = 8;
    public static final int OVERLAY_VIEW_SEARCH_TOOLBAR = 5;
    public static final int OVERLAY_VIEW_TREE = 10;
    private MainFrameView mMainFrmView;
    private UserCloseAbleOZOverlayView.OnCloseButtonClickListener mOnCloseButtonClickListener;

    public OZOverlayLayout(Context context, MainFrameView mainFrameView) {
        super(context);
        this.mMainFrmView = mainFrameView;
        // -1 is MATCH_PARENT and 51 is Gravity.TOP|LEFT, so the overlay covers the whole main
        // frame from its top-left corner.
        this.mMainFrmView.addView(this, new FrameLayout.LayoutParams(-1, -1, 51));
        this.mOnCloseButtonClickListener = new UserCloseAbleOZOverlayView.OnCloseButtonClickListener() {
            public void onClick(View view) {
                // Each branch hides its toolbar and resets its own state; a click from any other
                // view does nothing.
                if (view == OZOverlayLayout.this.getSearch().getToolbar().getCloseButton()) {
                    OZOverlayLayout.this.getSearch().hide();
                    OZOverlayLayout.this.getSearch().setKeyword(null);
                    OZOverlayLayout.this.getStatus().update();
                    // Closing search also clears the keyword and refreshes the page status before
                    // leaving full screen.
                    OZOverlayLayout.this.getMainFrameView().requestFullScreen(false);
                } else if (view == OZOverlayLayout.this.getParameter().getToolbar().getCloseButton()) {
                    OZOverlayLayout.this.getParameter().hide();
                    OZOverlayLayout.this.getParameter().setKeyword(null);
                } else if (view == OZOverlayLayout.this.getRefresh().getToolbar().getCloseButton()) {
                    OZOverlayLayout.this.getRefresh().hide();
                    // Closing refresh switches the refresh type to time-based and then resets the
                    // composite.
                    OZOverlayLayout.this.getRefresh().getComposite().switchRefreshTypeTIME();
                    OZOverlayLayout.this.getRefresh().getComposite().reset();
                }
            }
        };
        // Controllers are registered first and overlay views after; a view with no parent is
        // attached during registration, in this order.
        addOverlayObject(new ANativeController(this));
        addOverlayObject(new AScreenToolController(this));
        addOverlayObject(new AMemoController(this));
        addOverlayObject(new ACommentManager(this));
        addOverlayObject(new AToolbarManager(this));
        addOverlayObject(new ANavigatorManager(this));
        addOverlayObject(new APageStatusManager(this));
        addOverlayObject(new AScrollManager(this));
        addOverlayObject(new ATableManager(this));
        addOverlayObject(new ASearchManager(this));
        addOverlayObject(new ARefreshManager(this));
        addOverlayObject(new AParameterManager(this));
        addOverlayObject(new ALinkManager(this));
        // These calls must come after registration, because the getters read the registry and
        // would return null before it.
        getSearch().setOnCloseButtonClickListener(this.mOnCloseButtonClickListener);
        getParameter().setOnCloseButtonClickListener(this.mOnCloseButtonClickListener);
        getRefresh().setOnCloseButtonClickListener(this.mOnCloseButtonClickListener);
        // Deferred 100 ms through the view's message queue, so the refresh update runs after the
        // constructor returns.
        postDelayed(new Runnable() {
            public void run() {
                OZOverlayLayout.this.getRefresh().update();
            }
        }, 100);
    }

    /**
     * The literal ids match the OVERLAY_VIEW_* constants. Each getter returns null if nothing with
     * that id was added, and throws ClassCastException if a different type was registered under
     * it.
     */
    public ABottomToolbarManager getBottomToolbar() {
        // Returns null unless an object of type 11 has been added, because the constructor does
        // not register one.
        return (ABottomToolbarManager) findOverlayObject(11);
    }

    public ACommentManager getCommentManager() {
        return (ACommentManager) findOverlayView(2);
    }

    public AToolbarManager getIconToolbar() {
        return (AToolbarManager) findOverlayView(1);
    }

    public ALinkManager getLink() {
        return (ALinkManager) findOverlayObject(9);
    }

    public MainFrameView getMainFrameView() {
        return this.mMainFrmView;
    }

    public AMemoController getMemoController() {
        return (AMemoController) findOverlayObject(OVERLAY_CONTROLLER_MEMO);
    }

    public ANativeController getNativeController() {
        return (ANativeController) findOverlayController(OVERLAY_CONTROLLER_NATIVE);
    }

    public ANavigatorManager getNavigator() {
        return (ANavigatorManager) findOverlayView(3);
    }

    public AParameterManager getParameter() {
        return (AParameterManager) findOverlayObject(4);
    }

    public ARefreshManager getRefresh() {
        return (ARefreshManager) findOverlayObject(6);
    }

    public AScreenToolController getScreenToolController() {
        return (AScreenToolController) findOverlayController(OVERLAY_CONTROLLER_SCREEN_TOOL);
    }

    public AScrollManager getScrollManager() {
        return (AScrollManager) findOverlayView(8);
    }

    public ASearchManager getSearch() {
        return (ASearchManager) findOverlayObject(5);
    }

    public APageStatusManager getStatus() {
        return (APageStatusManager) findOverlayView(7);
    }

    public ATableManager getTable() {
        return (ATableManager) findOverlayView(10);
    }

    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The memo controller gets the new configuration after the superclass has handled it.
        getMemoController().onConfigurationChanged(configuration);
    }
}
