package oz.client.shape.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import oz.main.OZPageView;

	// 오른쪽, 왼쪽 화살표 이동시
	// 리스너 처리를 통해 컴포넌트를 닫을수 있도록 처리한다
class ICImagePickerWnd$27 extends OZPageView.OnFindCompWndListenerBase {
	final ICImagePickerWnd	owner;

	/**
	 * Delay for the deferred step in OnFindEnd. It stays 0 unless an open edit control or a sign
	 * pad was found, which sets it to 300 ms.
	 */
	long	m_lDelayedTime	= 0;

	boolean	m_isIgnoreScrollEvent;
	{
		m_lDelayedTime = 0;
		m_isIgnoreScrollEvent = false;
	}

	ICImagePickerWnd$27(ICImagePickerWnd owner) {
		this.owner = owner;
	}

	@Override
	public boolean OnFind(ViewGroup wnd, OZInputComponent component) {

		switch (component.getComponentType()) {
		case OZInputComponent.EDITBOX:
			// 편집 컨트롤 관련 정리.
			ICEditWnd _wnd = (ICEditWnd) component;
			if (_wnd.isShow) {
				_wnd.keyboardClose();
				_wnd.mShownKeyboard = false;
				InputMethodManager inputManager = (InputMethodManager) owner.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(_wnd.editText.getWindowToken(), 0);

				// 지연시간은 단순 컴포넌트 닫힘시 너무 빠른화면 전환을 차단한다.
				m_lDelayedTime = 300;
			}

			break;

		case OZInputComponent.SIGNPAD:
			m_lDelayedTime = 300;
			((ICSignPadWnd) component).flushInputControls();
			break;

		default:
			break;
		}

		return false;
	}

	@Override
	public void OnFindEnd(ViewGroup wnd)
	{
		OZPageView _dlg = owner.getPageView();
		if (_dlg != null) {
			// A zero width or height means absolute coordinates are not set yet, so the page view
			// recomputes them.
			if (owner.m_w == 0 || owner.m_h == 0) {
				// 절대 좌표 수정처리.
				_dlg.checkInputControl(_dlg.getWidth(), _dlg.getHeight(), owner.getSelf());
			}

			// 잔류 스크롤 이벤트가 있었다면, 특별한 화면 변화가 있을수 있으므로 예외 처리 한다.
			if (_dlg.isIgnoreScrollEvent()) {
				// This listener never clears the flag. Later OnFindEnd calls on the same instance
				// skip the camera step unless the status is 2 or 8.
				m_isIgnoreScrollEvent = true;
			}

			// 스케일 저장...
			if (ICImagePickerWnd.isStartGallayForNotClosePopup == false) {
				// Scroll positions are stored divided by the scale, e.g. scroll 400 at scale 2 is
				// stored as 200.
				owner.m_beforeZoom_Scale = _dlg.getZoomScale();
				owner.m_beforeZoom_PosX = _dlg.getScrollPositionX() / owner.m_beforeZoom_Scale;
				owner.m_beforeZoom_PosY = _dlg.getScrollPositionY() / owner.m_beforeZoom_Scale;
			}
		}

		// 강제 스크롤 설정 처리가 되었다면 설정 관련 처리를 한다.
		if (m_isIgnoreScrollEvent == false || owner.isStatus(new int[] { 2, 8 })) { // 스크롤 설정이 아닐경우에만 처리

			// cameraOpen runs at once; the animation or close step waits m_lDelayedTime ms so the
			// keyboard can finish hiding.
			owner.cameraOpen();
			// 키보드 등은 비동기 처리가 되기때문에 리스너 등록과 변수상태를 참고해서 지연처리를 해줘야한다.
			owner.postDelayed(new ICImagePickerWnd$27$1(this), m_lDelayedTime);
		}
	}
}
