package oz.client.shape.ui;

import android.view.View;

	/**
	 * 이전 이미지 선택
	 */
class ICImagePickerWnd$1 implements View.OnClickListener {
	final ICImagePickerWnd	owner;

	ICImagePickerWnd$1(ICImagePickerWnd owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// 이전이 있고, 클릭 가능할때만 실행하도록 체크
		if (owner.canCloseAction() == false) {
			return;
		}

		// The view's clickable flag is a one-shot guard: it is cleared before moving to the
		// previous component, so repeated taps are ignored.
		if (owner.isShowPrevBtn() && v.isClickable()) {
			// 더블클릭 방지.
			v.setClickable(false);

			if (owner.mIDPopupDlg != null) {
				owner.mIDPopupDlg.cancel();
			}
			owner.showPrevNextComp(owner.getPrevCompId(), true);
		}
	}
}
