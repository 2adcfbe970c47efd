package oz.client.shape.ui;

import android.view.View;

	/**
	 * 다음 이미지 선택
	 */
class ICImagePickerWnd$2 implements View.OnClickListener {
	final ICImagePickerWnd	owner;

	ICImagePickerWnd$2(ICImagePickerWnd owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// 다음이 있고, 클릭 가능할때만 실행하도록 체크
		if (owner.canCloseAction() == false) {
			return;
		}

		// Clearing the clickable flag before moving to the next component makes repeated taps do
		// nothing.
		if (owner.isShowNextBtn() && v.isClickable()) {
			// 더블클릭 방지.
			v.setClickable(false);

			if (owner.mIDPopupDlg != null) {
				owner.mIDPopupDlg.cancel();
			}
			owner.showPrevNextComp(owner.getNextCompId(), false);
		}
	}
}
