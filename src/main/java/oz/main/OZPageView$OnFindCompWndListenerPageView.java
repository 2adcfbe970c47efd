package oz.main;

import android.view.MotionEvent;

/**
 * Base of the page view's own findComp listeners: it keeps the page view, the touch event being
 * handled and a boolean result.
 */
abstract class OZPageView$OnFindCompWndListenerPageView extends OZPageView.OnFindCompWndListenerBase
{
    private final OZPageView mPageView;
    private final MotionEvent mEvent;
    private boolean mResult;

    OZPageView$OnFindCompWndListenerPageView(OZPageView pageView, MotionEvent event)
    {
        mPageView = pageView;
        mEvent = event;
        mResult = false;
    }

    public OZPageView getPageView()
    {
        return mPageView;
    }

    public MotionEvent getEvent()
    {
        return mEvent;
    }

    public void setResult(boolean result)
    {
        mResult = result;
    }

    public boolean getResult()
    {
        return mResult;
    }
}
