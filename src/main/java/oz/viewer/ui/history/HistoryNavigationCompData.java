/*
 * A snapshot of one input component's state for history navigation, keyed by its page and z-order.
 * The key string "page_zorder" is hashed lazily into an int id, and a digest of the value is
 * computed on first use and then cached. isEqualValue first compares id, document index, page and
 * type. It then compares checkboxes by srcValue, image, sign and voice components by digest, and
 * all other types by their value string. The constants are the type codes matched against
 * compType.
 */
package oz.viewer.ui.history;

public class HistoryNavigationCompData {
	public static final int TYPE_OZ_IC_BUTTON 			= 51;
	public static final int TYPE_OZ_IC_RADIOBUTTON 		= 52;
	public static final int TYPE_OZ_IC_CHECKBOX 		= 53;
	public static final int TYPE_OZ_IC_TEXTBOX 			= 54;
	public static final int TYPE_OZ_IC_LISTBOX 			= 55;
	public static final int TYPE_OZ_IC_SIGNPAD 			= 57;
	public static final int TYPE_OZ_IC_VOICERECORDER 	= 58;
	public static final int TYPE_OZ_IC_DATETIMEPICKER 	= 59;
	public static final int TYPE_OZ_IC_NUMERICUPDOWN 	= 60;
	public static final int TYPE_OZ_IC_IMAGEPICKER 		= 82;
	public static final int TYPE_OZ_IC_RADIOBUTTONGROUP = 81;

	private int uniqueKey = 0;

	public int id = 0;
	public int compType = 0;
	private int page = 0;
	public int docIndex = 0;
	private int zorder = 0;

	public String name = null;
	public String value = null;
	public String srcValue = null;
	/**
	 * This is filled on the first getMD5 call and never cleared, so value must be set before that
	 * call for the digest to match it.
	 */
	private String md5 = null;

	public int version = 0;
	public boolean selectedValueOriginal = false;
	public boolean selectedValue = false;
	public boolean selectedValue2 = false;

	public HistoryNavigationCompData(int page, int zorder) {
		this.page = page;
		this.zorder = zorder;
		uniqueKey = 0;
		md5 = null;
	}

	public String getMD5() {
		if(md5 == null) {
			md5 = HistoryNavigationUtil.getMD5(value);
		}
		return md5;
	}

	public int getPage() {
		return page;
	}

	public int getUniqueCompId() {
		// Zero means not yet computed. A key whose hash really is 0 is simply recomputed on every
		// call, with the same result.
		if(uniqueKey == 0) {
			uniqueKey = getUniqueCompString().hashCode();
		}

		return uniqueKey;
	}

	public String getUniqueCompString() {
		// For example, page 3 and z-order 12 give "3_12".
		String uniqueCompString = String.format("%d_%d", page, zorder);
		return uniqueCompString;
	}

	public int getZOrder() {
		return zorder;
	}

	public boolean isEqualValue(HistoryNavigationCompData data) {
		if(data == null)
			return false;
		if(this == data)
			return true;
		if(id != data.id)
			return false;
		if(docIndex != data.docIndex)
			return false;
		if(page != data.page)
			return false;
		if(compType != data.compType)
			return false;
		// value must be non-null on both objects. Two empty values count as equal whatever the
		// type.
		if(value.isEmpty() && data.value.isEmpty())
			return true;
		if(value.isEmpty() != data.value.isEmpty())
			return false;

		switch(compType)
		{
		case TYPE_OZ_IC_CHECKBOX:
			// Checkboxes compare their srcValue, not value.
			return srcValue.equals(data.srcValue);
		case TYPE_OZ_IC_IMAGEPICKER:
		case TYPE_OZ_IC_SIGNPAD:
		case TYPE_OZ_IC_VOICERECORDER:
			String md5_1 = getMD5();
			String md5_2 = data.getMD5();
			// If either digest is null, control leaves the switch and the result is false.
			if(md5_1 != null && md5_2 != null)
				return md5.equals(md5_2);
			break;
		default:
			return value.equals(data.value);
		}
		return false;
	}

	public void setSelectedValue(boolean isOn) {
		// All three selection flags start from the same state.
		selectedValueOriginal = isOn;
		selectedValue = isOn;
		selectedValue2  = isOn;
	}
}
