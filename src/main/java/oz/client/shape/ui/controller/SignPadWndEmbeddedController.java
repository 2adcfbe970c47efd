package oz.client.shape.ui.controller;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import oz.client.shape.ui.ICSignPadWnd;

/**
 * A sign pad window laid into the viewer frame at its bottom, in the size of the content's own
 * layout params (embedded mode). Without a viewer frame the pad's root view holds it.
 */
public class SignPadWndEmbeddedController extends SignPadWndDialogController {
	public SignPadWndEmbeddedController( ICSignPadWnd parent ) {
		super( parent );
	}

	@Override
	public void show() {
		final View content = getContentView();
		if( content == null || content.getParent() != null ) {
			return;
		}
		ViewGroup host = getParent().getMainFrameView();
		if( host == null && getParent().getRootView() instanceof ViewGroup ) {
			host = (ViewGroup) getParent().getRootView();
		}
		if( host != null ) {
			ViewGroup.LayoutParams lp = content.getLayoutParams();
			int width = lp != null ? lp.width : ViewGroup.LayoutParams.MATCH_PARENT;
			int height = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
			host.addView( content, new FrameLayout.LayoutParams( width, height, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL ) );
		}
	}

	@Override
	public void dismiss() {
		final View content = getContentView();
		if( content != null && content.getParent() instanceof ViewGroup ) {
			((ViewGroup) content.getParent()).removeView( content );
			notifyDismiss();
		}
	}

	@Override
	public boolean isShowing() {
		return getContentView() != null && getContentView().getParent() != null;
	}
}
