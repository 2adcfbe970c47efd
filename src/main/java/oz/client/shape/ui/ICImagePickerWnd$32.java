package oz.client.shape.ui;

import android.app.ProgressDialog;

/**
 * Updates the value and then opens the prev/next controls. If all four bounds are still zero, it
 * first shows a non-cancelable "Loading..." dialog and computes the bounds on a new thread.
 */
class ICImagePickerWnd$32 implements Runnable {
	final ICImagePickerWnd	owner;

	ICImagePickerWnd$32(ICImagePickerWnd owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.UpdateValue();

		if (owner.m_left == 0 && owner.m_right == 0 && owner.m_top == 0 && owner.m_bottom == 0)
		{
			final ProgressDialog progInit = ProgressDialog.show(owner.getContext(), null, "Loading...", false, false);

			// 메인 UI 스레드 이용하면 조금 불안정
			new Thread(new Runnable() {
				public void run() {
					// doCalc runs only if the bounds are still zero and mIsFirst is false.
					// mIsFirst is cleared either way, and OpenPrevNext is then called from that
					// new thread.
					if (owner.m_left == 0 && owner.m_right == 0 && owner.m_top == 0 && owner.m_bottom == 0 && owner.mIsFirst == false)
						owner.doCalc();

					progInit.dismiss();

					owner.mIsFirst = false;

					owner.OpenPrevNext();
				}
			}).start();
		}
		else
		{
			owner.OpenPrevNext();
		}
	}
}
