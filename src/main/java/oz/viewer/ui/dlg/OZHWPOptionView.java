/*
 * Builds a scrollable grey options panel with five checkboxes, each reached through an integer ID
 * from 1 to 5 by getComponentChecked and setComponentChecked. The constructor only creates the
 * empty vertical container. init() must run next, because the checkbox fields stay null until then
 * and both the accessors and showDialog() use them. showDialog() then appends four headed sections
 * of checkbox rows and separators to the container. nativeOnOK is declared here but implemented in
 * native code.
 */
package oz.viewer.ui.dlg;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import oz.resource.OZAndroidResource;

public class OZHWPOptionView extends ScrollView{
	// Control IDs
	private final static int i_ctrlSaveAsTable = 1;
	private final static int i_ctrlKeepSize = 2;
	private final static int i_ctrlVertRelToPara = 3;
	private final static int i_ctrlBackBand = 4;
	private final static int i_ctrlPageBand = 5;

    /**
     * All five stay null until init(); calling get or set with a valid ID before that throws
     * NullPointerException.
     */
    OZCheckBox m_ctrlSaveAsTable = null;
    OZCheckBox m_ctrlKeepSize = null;
    OZCheckBox m_ctrlVertRelToPara = null;
    OZCheckBox m_ctrlBackBand = null;
    OZCheckBox m_ctrlPageBand = null;

    /**
     * The only direct child of this ScrollView, which allows just one; every section from
     * showDialog() is appended here.
     */
    LinearLayout hwpLayout;
    Context m_context;
    
	/**
	 * Unlike the checkboxes, the container is built here, so showDialog() can add to it as soon as
	 * init() has run.
	 */
	public OZHWPOptionView(Context context){
		super(context);
		m_context = context;
		setBackgroundColor(Color.rgb(222, 222, 222));
		hwpLayout = new LinearLayout(context);
		hwpLayout.setOrientation(LinearLayout.VERTICAL);
		addView(hwpLayout);
	}
	
    /**
     * Reads the live state of the matching checkbox; an unknown ID returns false instead of
     * throwing.
     */
    public boolean getComponentChecked(int nComponentID){
        boolean isChecked = false;
        switch(nComponentID){
			case i_ctrlSaveAsTable : // m_ctrlSaveAsTable;
				isChecked = m_ctrlSaveAsTable.isChecked();
				break;
			case i_ctrlKeepSize : // m_ctrlKeepSize;
				isChecked = m_ctrlKeepSize.isChecked();
				break;
			case i_ctrlVertRelToPara : // m_ctrlVertRelToPara;
				isChecked = m_ctrlVertRelToPara.isChecked();
				break;
			case i_ctrlBackBand : // m_ctrlBackBand;
				isChecked = m_ctrlBackBand.isChecked();
				break;
			case i_ctrlPageBand : // m_ctrlPageBand;
				isChecked = m_ctrlPageBand.isChecked();
				break;
            default:
                break;
        }
        return isChecked;
    }

    /**
     * Creates the five checkboxes with labels from resource keys. Calling it again replaces the
     * fields, so later get and set calls reach the new boxes, not those already in the layout, and
     * earlier checked states are lost.
     */
    public void init(){
		m_ctrlSaveAsTable = new OZCheckBox(m_context);
		m_ctrlSaveAsTable.setText(OZAndroidResource.getResource("IDC_CHECK_CSV_SAVEASTABLE"));

		m_ctrlKeepSize = new OZCheckBox(m_context);
		m_ctrlKeepSize.setText(OZAndroidResource.getResource("IDC_CHECK_HWP_KEEPSIZE"));
        
		m_ctrlVertRelToPara = new OZCheckBox(m_context);
		m_ctrlVertRelToPara.setText(OZAndroidResource.getResource("IDC_CHECK_HWP_VERTRELTO_PARA"));
        
		m_ctrlBackBand = new OZCheckBox(m_context);
		m_ctrlBackBand.setText(OZAndroidResource.getResource("hangul.option.dlg.back.save"));
        
		m_ctrlPageBand = new OZCheckBox(m_context);
		m_ctrlPageBand.setText(OZAndroidResource.getResource("hangul.option.dlg.hf.save"));
    }

    /**
     * Implemented in native code through JNI; no Java code shown here calls it.
     */
    public native boolean nativeOnOK();

    /**
     * Changes only the matching checkbox; an unknown ID is ignored silently.
     */
    public void setComponentChecked(int nComponentID, boolean isChecked){
        switch(nComponentID){
			case i_ctrlSaveAsTable : // m_ctrlSaveAsTable;
				m_ctrlSaveAsTable.setChecked(isChecked);
				break;
			case i_ctrlKeepSize : // m_ctrlKeepSize;
				m_ctrlKeepSize.setChecked(isChecked);
				break;
			case i_ctrlVertRelToPara : // m_ctrlVertRelToPara;
				m_ctrlVertRelToPara.setChecked(isChecked);
				break;
			case i_ctrlBackBand : // m_ctrlBackBand;
				m_ctrlBackBand.setChecked(isChecked);
				break;
			case i_ctrlPageBand : // m_ctrlPageBand;
				m_ctrlPageBand.setChecked(isChecked);
				break;
            default:
                break;
        }
    }
    
    /**
     * Each section is a heading, a row holding the wrapped checkbox, then a separator in its own
     * holder. The last section holds two checkboxes and has no trailing separator. Every call
     * appends a full new set of views to hwpLayout.
     */
    public void showDialog(){
		OZTextView tv1 = new OZTextView(m_context);
		tv1.setText(OZAndroidResource.getResource("hangul.option.dlg.table.save.type"));
		hwpLayout.addView(tv1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		OZLinearLayout linear1 = new OZLinearLayout(m_context, true);
		hwpLayout.addView(linear1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		linear1.addView(OZUtilView.getCheckBox(m_context, m_ctrlSaveAsTable), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		// The separator sits in a separate holder added to hwpLayout after the row, not inside the
		// row.
		OZLinearLayout topParent1 = new OZLinearLayout(m_context, false);
		hwpLayout.addView(topParent1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		OZUtilView.addSeperaterView(m_context, topParent1);
		
		OZTextView tv2 = new OZTextView(m_context);
		tv2.setText(OZAndroidResource.getResource("IDC_STATIC_HAN97"));
		hwpLayout.addView(tv2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		OZLinearLayout linear2 = new OZLinearLayout(m_context, true);
		hwpLayout.addView(linear2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		linear2.addView(OZUtilView.getCheckBox(m_context, m_ctrlKeepSize), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		OZLinearLayout topParent2 = new OZLinearLayout(m_context, false);
		hwpLayout.addView(topParent2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		OZUtilView.addSeperaterView(m_context, topParent2);
		
		OZTextView tv3 = new OZTextView(m_context);
		tv3.setText(OZAndroidResource.getResource("IDC_STATIC_VERTRELTO_PARA"));
		hwpLayout.addView(tv3, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		OZLinearLayout linear3 = new OZLinearLayout(m_context, true);
		hwpLayout.addView(linear3, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		linear3.addView(OZUtilView.getCheckBox(m_context, m_ctrlVertRelToPara), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		OZLinearLayout topParent3 = new OZLinearLayout(m_context, false);
		hwpLayout.addView(topParent3, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		OZUtilView.addSeperaterView(m_context, topParent3);
		
		OZTextView tv4 = new OZTextView(m_context);
		tv4.setText(OZAndroidResource.getResource("IDC_STATIC_BAND"));
		hwpLayout.addView(tv4, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		OZLinearLayout linear4 = new OZLinearLayout(m_context, true);
		hwpLayout.addView(linear4, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		linear4.addView(OZUtilView.getCheckBox(m_context, m_ctrlBackBand), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Both band checkboxes share one row, with a component separator between them instead of a
		// section separator.
		OZUtilView.addComponentSeperaterView(m_context, linear4);
		linear4.addView(OZUtilView.getCheckBox(m_context, m_ctrlPageBand), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
