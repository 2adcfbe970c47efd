/*
 * A scrolling options panel with one control, a save-as-table checkbox, placed in a vertical
 * layout. The constructor creates the checkbox through init(), and showDialog() adds a title and
 * the checkbox row to the layout. The get/set methods reach the checkbox through integer id 1 and
 * ignore any other id.
 */
package oz.viewer.ui.dlg;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import oz.resource.OZAndroidResource;

/**
 * Class OZHMLOptionView<br>
 * : HML option view class<br>
 *
 */
public class OZHMLOptionView extends ScrollView {
	//GUI component ID
	final private static int i_ctrlSaveAsTable = 1;

	/** Context */
	Context m_context;
	/** OZCheckBox */
	OZCheckBox m_ctrlSaveAsTable = null;
	
	LinearLayout hmlLayout;

	/**
	 * method of Constructor<br>
	 *
	 * @param context
	 */
	public OZHMLOptionView(Context context) {
		super(context);
		this.m_context = context;
		this.setBackgroundColor(Color.rgb(222, 222, 222));
		hmlLayout = new LinearLayout(context);
		hmlLayout.setOrientation(LinearLayout.VERTICAL);
		addView(hmlLayout);
		// init() runs here, so unlike a panel that needs a separate init call, the checkbox exists
		// once the constructor returns.
		init();
	}
	
	/**
	 * method of getComponentChecked<br>
	 *
	 * @param id
	 * @return boolean
	 */
	public boolean getComponentChecked(int id) {
		// Any id other than the save-as-table id returns false.
		boolean ret = false;
		switch (id) {
		case i_ctrlSaveAsTable:
			ret = m_ctrlSaveAsTable.isChecked();
			break;
		}
		return ret;
	}

	/**
	 * method of init<br>
	 *
	 */
	public void init() {
		m_ctrlSaveAsTable = new OZCheckBox(m_context);
		m_ctrlSaveAsTable.setText(OZAndroidResource.getResource("IDC_CHECK_CSV_SAVEASTABLE"));
	}

	/**
	 * native method of nativeOnOK<br>
	 *
	 * @return boolean
	 */
	public native boolean nativeOnOK();

	/**
	 * method of setComponentChecked<br>
	 *
	 * @param id
	 * @return void
	 */
	public void setComponentChecked(int id,boolean isCheck) {
		switch (id) {

		case i_ctrlSaveAsTable:
			m_ctrlSaveAsTable.setChecked(isCheck);
			break;
		}
		return;
	}

	/**
	 * method of setComponentEnable<br>
	 *
	 * @param id
	 * @return void
	 */
	public void setComponentEnable(int id, boolean isEnable) {
		switch (id) {
		case i_ctrlSaveAsTable:
			m_ctrlSaveAsTable.setEnabled(isEnable);
			break;
		}
		return;
	}
	
	/**
	 * Each call appends a title text and a new row holding the checkbox to hmlLayout.
	 */
	public void showDialog() {
		OZTextView stHMLTitle = new OZTextView(m_context);
		stHMLTitle.setText(OZAndroidResource.getResource("hangul.option.dlg.table.save.type"));
		hmlLayout.addView(stHMLTitle, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		OZLinearLayout vlHMLSave = new OZLinearLayout(m_context, true);
		hmlLayout.addView(vlHMLSave, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		vlHMLSave.addView(OZUtilView.getCheckBox(m_context, m_ctrlSaveAsTable),
				new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

}
