package oz.client.shape.ui;

import oz.util.OZButton;

/**
 * Runnable that restores the picker after a capture: it turns clipping off, repaints, re-enables
 * clicks, and clears the shutter flag, the forced-shutter value and the autofocus callback flag.
 */
class ICImagePickerWnd$20 implements Runnable {
	final ICImagePickerWnd	owner;

	ICImagePickerWnd$20(ICImagePickerWnd owner) {
		this.owner = owner;
	}

	@Override
	public void run()
	{
		owner.setClipping(false);
		owner.repaint();

		owner.isClickFlag = true;

		owner.onShutter = false;

		// 강제 셔터 실행 여부를 리셋시킨다.
		owner.m_isForceShutter = 0;

		owner.setAutoFocusCallBackFlag(false); // 프리뷰 콜백 여부 초기화

		OZButton[] arBtns = new OZButton[] { owner.OZButton1, owner.OZButton2, owner.OZButton3, owner.OZButton4 };
		// 재촬영 버튼의 아이콘을 설정한다.
		for (int i = 0; i < arBtns.length; i++)
		{
			// Among the four buttons, those whose action is 1 get the "reshutter" description and
			// icon 11.
			if (arBtns[i].getAction() == 1)
			{
				arBtns[i].setContentDescription("reshutter");
				owner.getIconButton(arBtns[i], 11, true);
			}
		}
	}
}
