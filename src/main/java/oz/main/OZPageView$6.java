package oz.main;

import oz.client.shape.ui.ICSignPadWnd;
import oz.client.shape.ui.OZInputComponent;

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
    	// An open sign pad in sign mode 3, or an open image picker, sets the flag
    	// and skips the notification.
    	if (pageView.getOpenComponent() != null) {
    		switch (pageView.getOpenComponent().getComponentType()) {
	    		case OZInputComponent.SIGNPAD:
	    			if (((ICSignPadWnd)pageView.getOpenComponent()).getSignModeType() == 3) {
	    				pageView.isSignPadAndImagePicker = true;
	    				return;
	    			}
	    			break;
	    		case OZInputComponent.IMAGEPICKER:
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
