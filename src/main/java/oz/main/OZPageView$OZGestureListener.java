/*
 * Turns Android gesture callbacks into page actions: showing and hiding links, double-tap zoom,
 * fling, and touches for input components. Every callback except onSingleTapUp does nothing while
 * isIgnoreScrollEvent() is true. Native link calls run under the page's _eventLock, except in
 * onScroll. onDoubleTap and onDown share isDoubleTouch, and onDown passes a button press to
 * onSingleTapUp through isButtonDown, button_x and button_y.
 */
package oz.main;

import android.view.GestureDetector;
import android.view.MotionEvent;

import oz.client.shape.ui.OZInputComponent;

class OZPageView$OZGestureListener extends GestureDetector.SimpleOnGestureListener
{

    final OZPageView pageView;
    /**
     * Set by a zooming double tap and cleared by the next onDown, which then skips showing a link.
     */
    boolean isDoubleTouch;

    OZPageView$OZGestureListener(OZPageView pageview)
    {
        super();
        pageView = pageview;
        isDoubleTouch = false;
    }

    /**
     * Zooms only when the page zooms by double tap, and returns false after zooming and true
     * otherwise. GestureDetector calls this before onDown for the second press, so that onDown
     * sees isDoubleTouch set.
     */
    public boolean onDoubleTap(MotionEvent motionevent)
    {
        boolean flag = true;
        if(!pageView.isIgnoreScrollEvent() && pageView.nativeIsZoomByDoubleTap())
        {
            synchronized(pageView._eventLock)
            {
	            pageView.nativeOnLinkHide();
	            pageView.onDoubleTap(motionevent.getX(), motionevent.getY());
	            isDoubleTouch = true;
	            flag = false;
            }
        }
        return flag;
    }

    public boolean onDown(MotionEvent motionevent)
    {
        boolean flag = true;
        if(!pageView.isIgnoreScrollEvent())
        {
        	// Sends the press to the input components first, as a down touch that is neither
        	// cancelled nor scrolled.
        	pageView.onTouchUpInside(motionevent, true, false, false);

            if(!pageView.nativeIsInputRender() && pageView.nativeIsZoomByDoubleTap() && !pageView.isButtonDown)
            {
            	// The press position is recorded only when the component under it is a button.
            	// onSingleTapUp later replays the release there.
            	pageView.isButtonDown = pageView.getCompType(pageView.m_position_x, pageView.m_position_y) == OZInputComponent.BUTTON ? flag : false;
                if(pageView.isButtonDown) {
                	pageView.button_x = pageView.m_position_x;
                	pageView.button_y = pageView.m_position_y;
                }
            }
            synchronized(pageView._eventLock)
            {
                // A link is shown at the press only outside edit mode, and only when no double tap
                // has just zoomed.
                if(!isDoubleTouch)
                {
	                if(!pageView.m_bEditMode)
	                	pageView.nativeOnLinkShow(motionevent.getX(), motionevent.getY());
                }
                else
                    isDoubleTouch = false;
            }
        }
        return flag;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        if(!pageView.isIgnoreScrollEvent())
        {
            synchronized(pageView._eventLock)
            {
                pageView.nativeOnLinkHide();
                pageView.onFling(velocityX, velocityY);
            }
        }
        return true;
    }

    public void onLongPress(MotionEvent motionevent)
    {
        if(!pageView.isIgnoreScrollEvent())
        {
        	pageView.isLongPress = true;
            synchronized(pageView._eventLock)
            {
                pageView.nativeOnLinkHide();
            }
        }
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        if(!pageView.isIgnoreScrollEvent())
            pageView.nativeOnLinkHide();
        return true;
    }

    public boolean onSingleTapConfirmed(MotionEvent motionevent)
    {
        // Runs only with double-tap zoom on; the page gets the single tap only when no input
        // component takes the release.
        if(!pageView.isIgnoreScrollEvent() && pageView.nativeIsZoomByDoubleTap())
            if(!pageView.onTouchUpInside(motionevent, false, false, false))
                pageView.onSingleTap(motionevent.getX(), motionevent.getY());
        return true;
    }

    /**
     * Replays the release at the recorded button position and passes the page's isScrolled on.
     * isButtonDown is cleared first, so a second call does nothing.
     */
    public boolean onSingleTapUp(MotionEvent motionevent)
    {
        if(pageView.isButtonDown)
        {
        	motionevent.setLocation(pageView.button_x, pageView.button_y);
            pageView.isButtonDown = false;
            pageView.onTouchUpInside(motionevent, false, true, pageView.isScrolled);
        }
        return true;
    }
}
