/*
 * Provides a scrollable option panel with one checkbox for saving pages into one file, read and
 * set by component id. The constructor only builds the vertical container. init must run before
 * showDialog or the get and set methods, because the checkbox is null until then. showDialog adds
 * a title, a row holding the wrapped checkbox, and last an empty OZLinearLayout built with false.
 */
package oz.viewer.ui.dlg;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import oz.resource.OZAndroidResource;

public class OZSVGOptionView extends ScrollView {
	/* for components */
	private final int i_ctrlSaveMultiPage = 3;

	/* for native */
	public native boolean nativeOnOK();

	/* for only java */
	Context m_context = null;
		
	LinearLayout svgLayout = null;
		
	/* control */
	OZCheckBox m_ctrlSaveMultiPage = null;
 boolean flag =false;

	
	public boolean getComponentChecked(int nComponentID) {
		boolean bChecked = false;
		
		switch (nComponentID) {
		case i_ctrlSaveMultiPage:
			bChecked = m_ctrlSaveMultiPage.isChecked();
			break;
		default:
			break;
		}
		return bChecked;
	}

	public OZSVGOptionView(Context context) {
		super(context);
		
		m_context = context;

		// The background is 222, 223, 222, slightly different from the 222, 222, 222 used by the
		// PNG and PPT panels.
		setBackgroundColor(Color.rgb(222, 223, 222));
		
		svgLayout = new LinearLayout(context);
		svgLayout.setOrientation(LinearLayout.VERTICAL);
		addView(svgLayout);
	}

	public void init() {
		m_ctrlSaveMultiPage = new OZCheckBox(m_context);
		m_ctrlSaveMultiPage.setText(OZAndroidResource.getResource("svg.save.option.save.one.file"));
	}
	
	public void setComponentChecked(int nComponentID, boolean bChecked) {
		switch (nComponentID) {
		case i_ctrlSaveMultiPage:
			m_ctrlSaveMultiPage.setChecked(bChecked);
			break;
		default:
			break;
		}
	}

	public void setComponentEnable(int nComponentID, boolean bEable) {
		switch (nComponentID) {
		case i_ctrlSaveMultiPage:
			m_ctrlSaveMultiPage.setEnabled(bEable);
			break;
		default:
			break;
		}
	}

	public void showDialog() {
 		OZTextView saveoption = new OZTextView(m_context);
		OZLinearLayout topRadio = new OZLinearLayout(m_context, true);
		OZTextView title = new OZTextView(m_context);
		title.setText(OZAndroidResource.getResource("svg.save.option.saveoption"));
		
		svgLayout.addView(title, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		OZLinearLayout topRadio_1 = new OZLinearLayout(m_context, true);
		svgLayout.addView(topRadio_1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		 
		// The checkbox goes into the row inside the wrapper returned by getCheckBox, not on its
		// own.
		ViewGroup dualPageBoxl = OZUtilView.getCheckBox(m_context, m_ctrlSaveMultiPage);
		topRadio_1.addView(dualPageBoxl, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		OZLinearLayout midRadio1 = new OZLinearLayout(m_context, false);
		svgLayout.addView(midRadio1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
	}
}
