/*
 * Declares the callbacks a report viewer sends to its host, all abstract, so a concrete listener
 * implements every one. Most arguments arrive as strings, document indexes and page numbers
 * included, so the host parses them itself. OZReportAPI.createViewer hands the listener to the
 * viewer before the report is created.
 */
package oz.api;

/**
 * The events that a report viewer reports to its host while a report runs.
 */
public abstract class OZReportCommandListener {
	/**
	 * This is the only callback here that returns a boolean, and its two int arguments carry no
	 * names.
	 */
	public abstract boolean OZWillChangeIndex_Paging(int arg0, int arg1);
	public abstract void OZUserActionCommand(String actionid, String docindex);
	public abstract void OZReportChangeCommand(String docindex);
	public abstract void OZProgressCommand(String type, String percent, String docindex);
	/**
	 * A print result arrives as ten strings, including counts and flags such as total pages,
	 * collate and duplex.
	 */
	public abstract void OZPrintCommand(String result, String errorDesc, String strTotalPages, String strFromPage, String strToPage,
			String strIsCollate, String strIsPrintToFile, String strIsDuplex, String strMediaKind, String strCopies);
	public abstract void OZPostCommand(String code, String filename);
	public abstract void OZMailCommand(String code);
	public abstract void OZLinkCommand(String command, String url, String targetframe, String pagenum, String docindex);
	public abstract void OZExportCommand(String result, String path, String filename, String strOption, String url);
	/**
	 * This is the only callback that returns a String.
	 */
	public abstract String OZUserEvent(String type, String event, String parameter, String formID);
	public abstract void OZExitCommand();
	public abstract void OZErrorCommand(String result, String errorcode, String errorDesc, String param);
	public abstract void OZCommand(String command, String param);
	public abstract void OZBankBookPrintCommand(String param);
	public abstract void OZEFormInputEventCommand(String controlName, String eventName, String parameter, String param);
	public abstract void OZPageBindCommand(String docindex, String pagenum);
	public abstract void OZPageChangeCommand(String docindex);
	public abstract void OZExportMemoryStreamCallBack(String param);
	/**
	 * This is the only callback that carries an object, the OZRTextBoxCmd, along with an int mode.
	 */
	public abstract void OZTextBoxCommand(OZRTextBoxCmd textBoxCmd, int mode);
}
