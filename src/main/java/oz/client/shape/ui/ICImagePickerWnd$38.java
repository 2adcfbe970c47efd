package oz.client.shape.ui;

/**
 * Waits for the soft keyboard to close by retrying through OpenReTry with an increasing count.
 * Once the keyboard is closed, or 20 tries have passed, the zoom animation starts 200 ms later.
 */
class ICImagePickerWnd$38 implements Runnable {
	final ICImagePickerWnd	owner;
	final int				tryCount;

	ICImagePickerWnd$38(ICImagePickerWnd owner, int tryCount) {
		this.owner = owner;
		this.tryCount = tryCount;
	}

	@Override
	public void run () {

		if (owner.isOpenKeyboard () == true && tryCount < 20)
			owner.OpenReTry (tryCount + 1);
		else {
			// 키보드가 닫힌 후 애니메이션을 지연 실행한다.
			owner.postDelayed(new Runnable() {
				@Override
				public void run() {
					owner.nativeOnBeginZoomSignButton(); // 애니메이션 설정
					owner.animation(true, true, true);
				}
			}, 200L);
		}
	}
}
