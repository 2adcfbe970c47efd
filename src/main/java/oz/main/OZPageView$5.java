/*
 * Runs one full scroll cycle on the page view (begin drag, scroll, end scroll), then reports a
 * native screen change.
 */
package oz.main;

class OZPageView$5
    implements Runnable
{
    final OZPageView pageView;

    OZPageView$5(OZPageView pageview)
    {
        pageView = pageview;
    }

    public void run()
    {
        pageView.onBeginDragging(true);
        pageView.onScroll();
        pageView.onEndScroll();
        pageView.nativeOnScreenChange();
    }
}
