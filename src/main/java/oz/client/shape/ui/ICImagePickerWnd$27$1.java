package oz.client.shape.ui;

/**
 * Delayed step that the $27 listener posts from OnFindEnd after the camera has been opened.
 */
class ICImagePickerWnd$27$1 implements Runnable {
	final ICImagePickerWnd$27	listener;

	ICImagePickerWnd$27$1(ICImagePickerWnd$27 listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		ICImagePickerWnd owner = listener.owner;
		// If the picker is marked clicked, the zoom animation starts. Otherwise the camera is
		// closed, focus is dropped and the dialog is closed.
		if (owner.isClicked) {
			owner.nativeOnBeginZoomSignButton();
			// 애니메이션 설정
			owner.animation(true, true, true);

			if (ICImagePickerWnd.isStartGallayForNotClosePopup) {
				ICImagePickerWnd.isStartGallayForNotClosePopup = false;
				owner.setNotInvalidate(false);
			}

		} else {
			owner.closeCamera();
			owner.nativeOnFocus(false);
			owner.openInputComponentDialog(null);
			// isUpdateValue takes the changed flag before bitmap_changed is reset, so
			// onCloseInputComponent receives the value from this session.
			owner.isUpdateValue = owner.bitmap_changed;
			owner.bitmap_changed = false;
			owner.onCloseInputComponent(owner.isUpdateValue);
		}
	}
}
