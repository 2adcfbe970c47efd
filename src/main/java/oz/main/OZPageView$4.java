/*
 * Visits the page's input components to close the open ones. Image pickers close through
 * closeWindow(false), and sign pads are either cancelled or flushed, depending on their sign mode.
 * Each path that runs at once also resets _isIgnoreScrollEvent, and every component returns false.
 */
package oz.main;

import android.view.ViewGroup;

import oz.client.shape.ui.ICImagePickerWnd;
import oz.client.shape.ui.ICSignPadWnd;
import oz.client.shape.ui.OZInputComponent;

class OZPageView$4 extends OZPageView.OnFindCompWndListenerBase
{
    final OZPageView pageView;

    OZPageView$4(OZPageView pageview)
    {
        super();
        pageView = pageview;
    }

    public boolean OnFind(ViewGroup viewgroup, OZInputComponent ozinputcomponent)
    {
        switch(ozinputcomponent.getComponentType())
        {
        case OZInputComponent.IMAGEPICKER:
            ((ICImagePickerWnd)ozinputcomponent).closeWindow(false);
            pageView._isIgnoreScrollEvent = 0;
            break;
            
        case OZInputComponent.SIGNPAD:
            final ICSignPadWnd signPadWnd = (ICSignPadWnd)ozinputcomponent;

            // An embedded sign pad is cancelled later on the page's handler, not inside the visit,
            // and this branch leaves _isIgnoreScrollEvent as it is.
            if (signPadWnd.isSignModeEmbedded())
                pageView.mHandler.post(new Runnable()
                {
                    public void run()
                    {
                        signPadWnd.cancelSign(false);
                    }
                });
            else {
                signPadWnd.flushInputControls();
                pageView._isIgnoreScrollEvent = 0;
            }
        }
        return false;
    }

}
