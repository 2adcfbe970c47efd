package oz.client.shape.ui.controller;

import android.widget.PopupWindow;

import oz.client.shape.ui.ICSignPadWnd;

/**
 * A sign pad window in a PopupWindow, placed over the pad's window with the gravity and offsets
 * set (keypad, dialog and zoom modes). A pad that refuses outside touches gets a modal popup.
 */
public class SignPadWndPopupController extends SignPadWndDialogController {
	private PopupWindow mPopup;

	public SignPadWndPopupController( ICSignPadWnd parent ) {
		super( parent );
	}

	@Override
	public void show() {
		if( isShowing() ) {
			return;
		}
		mPopup = new PopupWindow( getContentView(), getWidth(), getHeight() );
		mPopup.setBackgroundDrawable( getBackgroundDrawable() );
		mPopup.setOutsideTouchable( isOutsideTouchable() );
		mPopup.setFocusable( !isOutsideTouchable() );
		mPopup.setTouchInterceptor( getTouchInterceptor() );
		mPopup.setOnDismissListener( new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				notifyDismiss();
			}
		});
		mPopup.showAtLocation( getParent(), getGravity(), getX(), getY() );
	}

	@Override
	public void dismiss() {
		if( mPopup != null ) {
			mPopup.dismiss();
		}
	}

	@Override
	public boolean isShowing() {
		return mPopup != null && mPopup.isShowing();
	}
}
