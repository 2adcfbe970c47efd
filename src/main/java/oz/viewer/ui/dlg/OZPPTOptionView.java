/*
 * Provides a scrollable option panel with a single save-as-table checkbox that is read and set by
 * component id. The constructor only builds the empty vertical container. init creates the
 * checkbox and must run before showDialog or any get or set call, because the field is null until
 * then. showDialog then adds a title text, a row layout and the wrapped checkbox.
 */
package oz.viewer.ui.dlg;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import oz.resource.OZAndroidResource;

public class OZPPTOptionView extends ScrollView {
	/* for components */
	private final int i_ctrlSaveAsTable  = 2;

	/* for native */
	public native boolean nativeOnOK();

	/* for only java */
	Context m_context = null;
	
	LinearLayout pptLayout = null;
	
	/* control */
	OZCheckBox m_ctrlSaveAsTable = null;

	
	public boolean getComponentChecked(int nComponentID) {
		// An unknown id reports false without reading the checkbox.
		boolean bChecked = false;
		switch (nComponentID) {
		case i_ctrlSaveAsTable:
			bChecked = m_ctrlSaveAsTable.isChecked();
			break;
		default:
			break;
		}
		return bChecked;
	}

	public OZPPTOptionView(Context context) {
		super(context);
		m_context = context;
		setBackgroundColor(Color.rgb(222, 222, 222));
		pptLayout = new LinearLayout(context);
		pptLayout.setOrientation(LinearLayout.VERTICAL);
		addView(pptLayout);
	}

	public void init() {
		// Save As Table
		m_ctrlSaveAsTable = new OZCheckBox(m_context);
		m_ctrlSaveAsTable.setText(OZAndroidResource.getResource("IDC_CHECK_CSV_SAVEASTABLE"));
	}
	
	public void setComponentChecked(int nComponentID, boolean bChecked) {
		switch (nComponentID) {
			case i_ctrlSaveAsTable:
				m_ctrlSaveAsTable.setChecked(bChecked);
				break;
			
			default:
				break;
		}
	}

	public void setComponentEnable(int nComponentID, boolean bEable) {
		switch (nComponentID) {
			case i_ctrlSaveAsTable:
				m_ctrlSaveAsTable.setEnabled(bEable);
				break;
			
			default:
				break;
		}
	}

	public void showDialog() {
		OZTextView task = new OZTextView(m_context);
		task.setText(OZAndroidResource.getResource("hangul.option.dlg.table.save.type"));
		pptLayout.addView(task, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			
		OZLinearLayout optionsLayout = new OZLinearLayout(m_context, true);
		pptLayout.addView(optionsLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		// getCheckBox wraps the checkbox in a ViewGroup, and that wrapper, not the checkbox
		// itself, is what goes into the row.
		ViewGroup saveTableBoxl = OZUtilView.getCheckBox(m_context, m_ctrlSaveAsTable);
		m_ctrlSaveAsTable.setId(OZOnCheckedChangeListener.PPT_CHECK2);
		optionsLayout.addView(saveTableBoxl, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}
}
