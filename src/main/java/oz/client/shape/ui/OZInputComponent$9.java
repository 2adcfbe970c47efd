/*
 * Callback for the page view's component lookup that keeps the OZInputComponent it was created
 * for; OnFind returns false for every component it is given.
 */
package oz.client.shape.ui;

import android.view.ViewGroup;

import oz.main.OZPageView;

class OZInputComponent$9 extends OZPageView.OnFindCompWndListenerBase {
	
	final OZInputComponent owner;
	
	OZInputComponent$9(OZInputComponent owner) {
		this.owner = owner;
	}

	/**
	 * Flushes input only for shown sign pads and edits; every other component
	 * type passes through untouched.
	 */
	@Override
	public boolean OnFind(ViewGroup parent, OZInputComponent comp) {
		// The casts follow the reported component type, so a component typed SIGNPAD must be an
		// ICSignPadWnd and one typed EDITBOX an ICEditWnd, or a ClassCastException is thrown.
		switch(comp.getComponentType()) {
        case OZInputComponent.SIGNPAD:
            	ICSignPadWnd signPad = ((ICSignPadWnd)comp);
            	if (signPad.isShow) {
            		signPad.flushInputControls();
            	}
            break;
        case OZInputComponent.EDITBOX:
            	ICEditWnd edit = ((ICEditWnd)comp);
            	if (edit.isShow) {
            		edit.flushInputControls();
            	}
            break;
        }
    	return false;
	}

}
