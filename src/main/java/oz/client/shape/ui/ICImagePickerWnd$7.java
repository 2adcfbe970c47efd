package oz.client.shape.ui;

import android.content.DialogInterface;

/**
 * Cancel listener for the picker dialog. It clears the clicked and chosen flags, calls
 * nativeOnFocus(false), and then closes the input component dialog.
 */
class ICImagePickerWnd$7 implements DialogInterface.OnCancelListener {
	final ICImagePickerWnd	owner;

	ICImagePickerWnd$7(ICImagePickerWnd owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface arg0) {
		owner.isClicked = false;
		// 해당 플래그를 종료 해준다.
		owner.m_isChoiced = false;

		// 프리뷰/스캔/센서 정지
		owner.nativeOnFocus(false);

		owner.closeInputComponentDialog();
	}
}
