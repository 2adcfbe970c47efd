/*
 * Key handler that consumes the four D-pad arrow keys so they have no effect, and passes every
 * other key to the pad's onKeyPress.
 */
package oz.client.shape.ui;

import android.view.KeyEvent;
import android.view.View;

class KeyListener implements View.OnKeyListener {
	final ICSignPadWnd pad;
	KeyListener(ICSignPadWnd signPadWnd) {
		this.pad = signPadWnd;
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event){
		if(keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ){
			return true;
		}else {
			return pad.onKeyPress(keyCode, event);
		}
    }
}
