/*
 * Maps script command names onto native text box actions. The one-argument script moves to the
 * previous or next field. The two-argument form returns the window, forwards focus changes, or
 * reports whether focus came from a click. Names are matched case-insensitively against
 * SCRIPT_STRS, whose array positions equal the SCRIPT_ constants.
 */
package oz.api;

import oz.client.shape.ui.ICEditWnd;

public class OZRTextBoxCmdImpl extends OZRTextBoxCmd {

	public static final int SCRIPT_PREV = 0;
	public static final int SCRIPT_NEXT = 1;
	public static final int SCRIPT_GET_WINDOW = 2;	
	public static final int SCRIPT_ONFOCUS = 3;
	public static final int SCRIPT_KILLFOCUS = 4;
	public static final int SCRIPT_ISCLICK = 5;
	
	public static final String[] SCRIPT_STRS = {
		"prev",
		"next",
		"wnd",
		"focus",
		"killfocus",
		"isclick"};
	
	private int getScriptValue(String script) {
		for (int i = 0; i < SCRIPT_STRS.length; i++) {
			if (SCRIPT_STRS[i].equalsIgnoreCase(script))
				return i;
		}
		// -1 matches no case, so unknown names do nothing and the two-argument form returns null.
		return -1;
	}
	
	
	/**
	 * Records whether a focus event has been forwarded, so repeated focus or kill-focus calls are
	 * passed on only once per change.
	 */
	private boolean mFocusEvent = false;
	
	@Override
	public void script(String script) {
		switch (getScriptValue(script)) {
			case SCRIPT_PREV:
				endEditPrev();
				break;
			case SCRIPT_NEXT:
				endEditNext();
				break;
		}
	}
	
	public Object[] script(String script, Object[] parms) {
		switch (getScriptValue(script)) {
			case SCRIPT_GET_WINDOW:
				return new Object[] { getWnd() };
				
			case SCRIPT_ONFOCUS:
				// 여기서 리턴값이 == null이면 디폴트 이벤트 실행
				if (!mFocusEvent) {
					// parms[0] must be a Boolean; the flag is set before the window check, so it
					// changes even when getWnd returns null.
					mFocusEvent = true;
					if (getWnd() != null) {
						getWnd().nativeCallFocusEvent(true, (Boolean)parms[0]);
						return null;
					}
				}
				break;
				
			case SCRIPT_KILLFOCUS:
				// 여기서 리턴값이 == null이면 디폴트 이벤트 실행
				if (mFocusEvent) {
					mFocusEvent = false;
					if (getWnd() != null) {
						getWnd().nativeCallFocusEvent(false, (Boolean)parms[0]);
						return null;
					}
				}
				break;
				
			case SCRIPT_ISCLICK:
				return new Object[] { isFromClick() };
		}
		return null;
	}	
	
	private native int getCompDocIndex();
	private native String nativeGetFormID();
	
	private native ICEditWnd getWnd();
	@Override
	public native void endEdit();
	private native void endEditPrev();
	private native void endEditNext();
	
	/** 텍스트박스 문서 인덱스 구함. 0..n */
	@Override
	public int getDocIndex() {
		return getCompDocIndex();
	}
	
	/** 텍스트박스 폼 아이디*/
	@Override
	public String getComponentFormID() {
		return nativeGetFormID();
	}
	
	/** 텍스트박스 이름*/
	@Override
	native public String getComponentName();
	
	/** 텍스트박스 XML 이름을 구함 */
	@Override
	native public String getParameter();
	
	/** 텍스트박스 XML 이름을 설정 */
	@Override
	native public void setParameter(String xmlName);
	
	/** 텍스트 구함 */
	@Override
	native public String getText();

	/** 텍스트 설정 */
	@Override
	native public void setText(String text);

	/** 클릭에 의해서 포커스 이벤트가 발생되었는지 구함 */
	private native boolean isFromClick();
}
