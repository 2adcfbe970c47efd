package oz.api;

/**
 * The text box that the viewer hands to OZReportCommandListener.OZTextBoxCommand while it is edited.
 */
public abstract class OZRTextBoxCmd {
	public abstract void script(String script);
	public abstract void endEdit();
	/** 텍스트박스 문서 인덱스 구함. 0..n */
	public abstract int getDocIndex();
	public abstract String getComponentFormID();
	public abstract String getComponentName();
	public abstract String getParameter();
	public abstract void setParameter(String xmlName);
	public abstract String getText();
	public abstract void setText(String text);
}
