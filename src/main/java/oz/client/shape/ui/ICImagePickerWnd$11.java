package oz.client.shape.ui;

import android.view.KeyEvent;
import android.view.View;

	/**
	 * 키패드, 보안키패드를 닫았을 때.
	 */
class ICImagePickerWnd$11 implements View.OnKeyListener {
	final ICImagePickerWnd	owner;

	ICImagePickerWnd$11(ICImagePickerWnd owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(View _View_, int _KeyCode_, KeyEvent _event_) {
		// 방향 키는 키보드가 사라지도록 현재 컴포넌트가 FOCUS되지 않도록 한다.
		switch (_KeyCode_) {
		// Arrow keys are consumed so focus cannot move off this component and dismiss the keypad;
		// all other keys go to owner.onKeyPress.
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// FocusableInTouchMode에 의해서 키패드 등이 끝나지 않게한다.
			return true;
		default:
			break;
		}

		// 상위 함수 이벤트는 발생하지 않는다.
		return owner.onKeyPress(_KeyCode_, _event_);
	}
}
