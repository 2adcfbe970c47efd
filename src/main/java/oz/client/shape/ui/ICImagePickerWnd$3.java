/*
 * Click handler that runs only when the view is clickable and the owner allows closing. It
 * disables the view against double clicks and cancels the popup dialog if one exists.
 */
package oz.client.shape.ui;

import android.view.View;

	/**
	 * 다음 같은 이미지 선택
	 */
class ICImagePickerWnd$3 implements View.OnClickListener {
	final ICImagePickerWnd	owner;

	ICImagePickerWnd$3(ICImagePickerWnd owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (v.isClickable() && owner.canCloseAction()) {
			// 더블클릭 방지.
			v.setClickable(false);
			if (owner.mIDPopupDlg != null) {
				owner.mIDPopupDlg.cancel();
			}
		}
	}
}
