package oz.main;

import oz.client.shape.ui.ICSignPadWnd;

class OZPageView$6
    implements Runnable
{
    final OZPageView pageView;

    OZPageView$6(OZPageView pageview)
    {
        pageView = pageview;
    }

    public void run()
    {
    	// An open type 57 component in sign mode 3, or an open type 82 component, sets the flag
    	// and skips the notification.
    	if (pageView.getOpenComponent() != null) {
    		switch (pageView.getOpenComponent().getComponentType()) {
	    		case 57:
	    			if (((ICSignPadWnd)pageView.getOpenComponent()).getSignModeType() == 3) {
	    				pageView.isSignPadAndImagePicker = true;
	    				return;
	    			}
	    			break;
	    		case 82:
	    			pageView.isSignPadAndImagePicker = true;
	    			return;
    		}
    	}
        // A flag left set by an earlier run suppresses this notification too, and is then cleared.
        if (!pageView.isSignPadAndImagePicker && pageView.getAnimation() == null)
        	pageView.nativeOnScrollChanged();

        pageView.isSignPadAndImagePicker = false;
    }
}
