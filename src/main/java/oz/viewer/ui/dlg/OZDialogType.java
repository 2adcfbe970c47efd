package oz.viewer.ui.dlg;

/**
 * Kinds of dialog OZControlActivity shows, passed as its "IDD" extra.
 */
public class OZDialogType {

	/** A title and one text field, given as "TITLE" and "DATA"; the text comes back as "DATA". */
	public static final int OZ_DLG_INPUT = 1;
}
