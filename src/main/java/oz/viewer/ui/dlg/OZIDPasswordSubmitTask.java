package oz.viewer.ui.dlg;

// 다른 입력창에 있는 ID, Password를 받아와서 엔진에 넘겨주는 객체
class OZIDPasswordSubmitTask  implements Runnable{
	
	OZIDPasswordUI ui;
	
	OZIDPasswordSubmitTask(OZIDPasswordUI ui)
	{
		this.ui = ui;
	}
	
@Override
	public void run() {
	ui.m_frame.nativOnSetIDPassword(false, ui.idEdit.getText().toString(),
			ui.passwordEdit.getText().toString());
	ui.m_frame.postInvalidate();
	}
}
