/*
 * Builds a scrolling Android form of CSV export options: the column separator, a page-marker
 * format with its <PAGE> text, the line count, a line-removal range, digit-separator handling,
 * table output and ANSI or Unicode encoding. The constructor creates the vertical layout that
 * holds everything. init() creates every control, and showDialog() places the controls into titled
 * sections and attaches the listeners, so init() must run before showDialog() or any accessor.
 * Callers read and write control state by integer ID through the getComponent and setComponent
 * methods, which switch on the private ID constants. The nested listeners enable or disable
 * dependent fields to match the two spinners and the remove-line check box.
 */
package oz.viewer.ui.dlg;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import oz.resource.OZAndroidResource;

/**
 * Option view for the CSV output settings dialog.
 */
public class OZTextCSVOptionView extends ScrollView
{
	/**ID for Separator select Combo Box. */
	private final int i_ctlComboSeparator 	= 1;
	/**ID for others separator EditText. */
	private final int i_ctlEditOther 	  	= 2;
	/**ID for Page separator type Combo Box. */
	private final int i_ctlComboPageDisp  	= 3;
	/**ID for char <Page> EditText. */
	private final int i_ctlEditPage 		= 4;
	/**ID for Devided line no in <Page> EditText. */
	private final int i_ctlEditLine 		= 5;
	/**ID for Remove line option CheckBox */
	private final int i_ctrlRemoveLine 		= 6;
	/**ID for Remove from number EditBox */
	private final int i_ctrlRemoveFrom 		= 7;
	/**ID for Remove to number EditBox */
	private final int i_ctrlRemoveTo 		= 8;
	/**ID for Except first page  CheckBox  */
	private final int i_ctrlExceptPage 		= 9;
	/**ID for Maintain integral number separator CheckBox  */
	private final int i_ctrlSaveToInt 		= 10;
	/**ID for Remove separator char CheckBox */
	private final int i_ctrlRemoveSeparator = 11;
	/**ID for Save as table  CheckBox  */
	private final int i_ctrlCheckSaveAsTable= 12;
    /**ID for Page encoding ANSI RadioButton (checked by default)  */
    private final int i_ctlComboPageEncodingAnsi = 13;
    /**ID for Page encoding Unicode RadioButton  */
    private final int i_ctlComboPageEncodingUnicode = 14;
	
	/**Edit text for a user-defined separator.*/
	OZEditText m_ctlEditOther;
	/**Edit text for the <PAGE> string.*/
	OZEditText m_ctlEditPage;
	/**Edit text for the page line count.*/

	OZEditText m_ctlEditLine;
	/**Check box for remove line   */
	OZCheckBox m_ctrlRemoveLine;
	/**Check box for Except first page */
	OZCheckBox m_ctrlExceptPage;
	
	/**Check box for save to int  */
	OZCheckBox m_ctrlSaveToInt;
	
	/**Check box for check save as table. */
	OZCheckBox m_ctrlCheckSaveAsTable;
	
	/**Check box for remove separator */
	OZCheckBox m_ctrlRemoveSeparator;
	
	/**Combo box for page Separator type.*/
	OZSpinner m_ctlComboPageDisp;
	
	/**Radio button for Page encoding - Ansi */
	OZRadioButton m_ctlComboPageEncodingAnsi;
	
	/**Radio button for Page encoding - Unicode */
    OZRadioButton m_ctlComboPageEncodingUnicode;
	
	/** Remove from edit text view*/
	OZEditText m_ctrlRemoveFrom;
	/** Remove to edit text view*/
	OZEditText m_ctrlRemoveTo;
	
	/**the separator combo box for select separator type. */
	OZSpinner m_ctlComboSeparator;
	
	/**the separator names shown in the combo box.*/
	String[] seperate = new String[]{"tab", "space", "|", "/", "~","comma","empty","Other"};
	/**the separator values matching the names.*/
	String[] seperate_value = new String[]{"\t", " ", "|", "/", "~",",", ""};
	
	/**Context.  */
	Context m_context;
	/**CSV view linear layout.  */
	LinearLayout csvLayout;
    /**
     * Page-marker formats shown in the page spinner. The adapter is built from this array, so
     * spinner positions equal array indices. Index 0, "None", is the only entry for which
     * PageDispSelectedListener disables the <PAGE> edit text.
     */
    String[] pageSeperate = new String[]{"None", "n <PAGE>","n <PAGE> ---","--- n <PAGE>","<PAGE> n","<PAGE> n ---","--- <PAGE> n"};
    
	/**
	 * Instantiates CSV option view.
	 *  @param context the context of target activity
	 */
	public OZTextCSVOptionView(Context context)
	{
		super(context);
		// Kept because init(), showDialog() and HideKeyboardListener all need the context, to
		// create views and to reach the input method service.
		m_context = context;
		setBackgroundColor(Color.rgb(222, 222, 222));
	    // base layout
		csvLayout = new LinearLayout(context);
		csvLayout.setOrientation(LinearLayout.VERTICAL);
		
		// A ScrollView holds a single direct child, so every section built in showDialog() is
		// added to csvLayout rather than to this view.
		addView(csvLayout);
	}
	/**
	 * Sets the touch and editor action listeners of an edit text.
	 * @param edittext edit text object
	 * @param nID ID of object
	 */
	private void event(EditText edittext, final int nID)
	{
		// nID is passed on as the input type used on each finger lift. showDialog() passes 1 for
		// the user-defined separator and the <PAGE> text, and 2 for the line count and the
		// remove-from and remove-to fields.
		edittext.setOnTouchListener(new EditTouchListener(this, edittext, nID));
		
		
		// Lets the done or enter key close the soft keyboard for this field.
		edittext.setOnEditorActionListener(new HideKeyboardListener(this, edittext));
	}

	/**
	 * Returns whether the check box or radio button is checked. 
	 * @param id the ID of the component  
	 * @return true if the component is checked.
	 */
	public boolean getComponentChecked(int id)
	{
		// Stays false for any ID without a case here, for example i_ctlEditLine. The controls must
		// already exist, so init() has to run first.
		boolean bOk = false;
		switch(id)
		{
			case i_ctrlRemoveLine:
				bOk = m_ctrlRemoveLine.isChecked();
				break;
			case i_ctrlExceptPage:
				bOk = m_ctrlExceptPage.isChecked();
				break;
			case i_ctrlSaveToInt:
				bOk = m_ctrlSaveToInt.isChecked();
				break;
			case i_ctrlCheckSaveAsTable:
				bOk = m_ctrlCheckSaveAsTable.isChecked();
				break;
			case i_ctrlRemoveSeparator:
                bOk= m_ctrlRemoveSeparator.isChecked();
                break;
			// Both encoding buttons sit in one RadioGroup after showDialog(), so checking one
			// through the group clears the other.
			case i_ctlComboPageEncodingAnsi:
			    bOk = m_ctlComboPageEncodingAnsi.isChecked();
			    break;
			case i_ctlComboPageEncodingUnicode:
			    bOk = m_ctlComboPageEncodingUnicode.isChecked();
			    break;
		}
		return bOk;
	}
	/**
	 * Returns whether the component is enabled.   
	 * @param id the ID.
	 * @return  true if the component is enabled.
	 */
	public boolean getComponentEnable(int id)
	{
		// IDs with no case, as well as disabled controls, both give false, so a caller cannot tell
		// the two apart from the result.
		boolean bOk = false;
		
		switch(id)
		{
			case i_ctrlRemoveFrom:
			{
				bOk = m_ctrlRemoveFrom.isEnabled();
			}
			break;
			case i_ctrlRemoveLine:
			{
				bOk = m_ctrlRemoveLine.isEnabled();
			}
			break;
			case i_ctrlRemoveTo:
			{
				bOk = m_ctrlRemoveTo.isEnabled();
			}
			break;
			case i_ctlComboSeparator:
			{
				bOk = m_ctlComboSeparator.isEnabled();
			}
			break;
			case i_ctlEditOther:
			{
				bOk = m_ctlEditOther.isEnabled();
			}
			break;
			case i_ctlEditPage:
			{
				bOk = m_ctlEditPage.isEnabled();
			}
			break;
			case i_ctlEditLine:
			{
				bOk = m_ctlEditLine.isEnabled();
			}
			break;
			case i_ctlComboPageDisp:
			{
				bOk = m_ctlComboPageDisp.isEnabled();
			}
			break;			
			case i_ctrlExceptPage:
			{
				bOk = m_ctrlExceptPage.isEnabled();
			}
			break;
			case i_ctrlSaveToInt:
			{
				bOk = m_ctrlSaveToInt.isEnabled();
			}
			break;
			case i_ctrlCheckSaveAsTable:
			{
				bOk = m_ctrlCheckSaveAsTable.isEnabled();
			}
			break;
			case i_ctrlRemoveSeparator:
			{
				bOk = m_ctrlRemoveSeparator.isEnabled();
			}
			break;
			case i_ctlComboPageEncodingAnsi:
			{
			    bOk = m_ctlComboPageEncodingAnsi.isEnabled();
			}
			break;
			// This case has no break, but it runs into default, which only breaks, so the value
			// read here is kept.
			case i_ctlComboPageEncodingUnicode:
			{
			    bOk = m_ctlComboPageEncodingUnicode.isEnabled();
			}
        default:
            break;
		}
		return bOk;
	}
	/**
	 * Returns the text of the component.  
	 * @param id the ID of the component 
	 * @return  the text of the component, or an empty string for other IDs.
	 */
	public String getComponentText(int id)
	{
		// Starts empty, so an ID that names a check box or an unknown ID returns an empty string.
		String strRet = "";
		
		switch(id)
		{
			case i_ctrlRemoveFrom:
				strRet = m_ctrlRemoveFrom.getText().toString();
				break;
			case i_ctrlRemoveTo:
				strRet = m_ctrlRemoveTo.getText().toString();
				break;
			case i_ctlComboSeparator:
				// Returns the display name, not the separator character: position 5 yields
				// "comma", not ",". For positions 0 to 6, seperate_value holds the matching
				// character at the same index. Position 7 gives "Other", and the real text is then
				// read with i_ctlEditOther.
				strRet = seperate[m_ctlComboSeparator.getSelectedItemPosition()];
				break;
			case i_ctlEditOther:
				strRet = m_ctlEditOther.getText().toString();
				break;
			case i_ctlEditPage:
				strRet = m_ctlEditPage.getText().toString();
				break;
			case i_ctlEditLine:
				strRet = m_ctlEditLine.getText().toString();
				break;
			case i_ctlComboPageDisp:
				// Returns the selected format pattern, for example "<PAGE> n" at position 4, which
				// setComponentText can take back to restore the same selection.
				strRet = pageSeperate[m_ctlComboPageDisp.getSelectedItemPosition()];
				break;	
			default :
			break;
		}
		
		return strRet;
	}
    /**
	 * Native OK handler.
	 */
	public native boolean nativeOnOK();

	
	/**
	 * Setter for checked state.    
	 * @param id object ID 
	 * @param bOk is checked 
	 */
	
	public void setComponentChecked(int id, boolean bOk)
	{
		// Only check boxes and radio buttons are handled, and any other ID is ignored without
		// error.
		switch(id)
		{
			case i_ctrlRemoveLine:
			{
				m_ctrlRemoveLine.setChecked(bOk);
			}
			break;
			case i_ctrlExceptPage:
			{
				m_ctrlExceptPage.setChecked(bOk);
			}
			break;
			case i_ctrlSaveToInt:
			{
				m_ctrlSaveToInt.setChecked(bOk);
			}
			break;
			case i_ctrlCheckSaveAsTable:
			{
				m_ctrlCheckSaveAsTable.setChecked(bOk);
			}
			break;
			case i_ctrlRemoveSeparator:
			{
				m_ctrlRemoveSeparator.setChecked(bOk);
			}
			break;
			case i_ctlComboPageEncodingAnsi:
			{
			    // Checking one encoding button inside the RadioGroup makes the group uncheck the
			    // other. Passing false to the checked one leaves neither checked.
			    m_ctlComboPageEncodingAnsi.setChecked(bOk);
            }
            break;
			case i_ctlComboPageEncodingUnicode:
            {
                m_ctlComboPageEncodingUnicode.setChecked(bOk);
            }
			default :
			break;
		}
	}
	/**
	 * Setter for enabled state.    
	 * @param id object ID 
	 * @param bOk is enabled 
	 */
	public void setComponentEnable(int id, boolean bOk)
	{
		// Unknown IDs are ignored.
		switch(id)
		{
			case i_ctrlRemoveFrom:
			{
				m_ctrlRemoveFrom.setEnabled(bOk);
			}
			break;
			case i_ctrlRemoveLine:
			{
				m_ctrlRemoveLine.setEnabled(bOk);
			}
			break;
			case i_ctrlRemoveTo:
			{
				m_ctrlRemoveTo.setEnabled(bOk);
			}
			break;
			case i_ctlComboSeparator:
			{
				m_ctlComboSeparator.setEnabled(bOk);
			}
			break;
			case i_ctlEditOther:
			{
				m_ctlEditOther.setEnabled(bOk);
			}
			break;
			case i_ctlEditPage:
			{
				m_ctlEditPage.setEnabled(bOk);
			}
			break;
			case i_ctlEditLine:
			{			
				m_ctlEditLine.setEnabled(bOk);
			}
			break;
			case i_ctlComboPageDisp:
			{
				m_ctlComboPageDisp.setEnabled(bOk);			
			}
			break;				
			case i_ctrlExceptPage:
			{
				m_ctrlExceptPage.setEnabled(bOk);
			}
			break;
			case i_ctrlSaveToInt:
			{
				m_ctrlSaveToInt.setEnabled(bOk);
			}
			break;
			case i_ctrlCheckSaveAsTable:
			{
				m_ctrlCheckSaveAsTable.setEnabled(bOk);
			}
			break;
			case i_ctrlRemoveSeparator:
			{
				m_ctrlRemoveSeparator.setEnabled(bOk);
			}
			break;	
			case i_ctlComboPageEncodingAnsi:
            {
                m_ctlComboPageEncodingAnsi.setEnabled(bOk);
            }
            break;
			case i_ctlComboPageEncodingUnicode:
            {
                m_ctlComboPageEncodingUnicode.setEnabled(bOk);
            }
			default :
			break;
		}
	}
	/**
	 * Setter for component text.    
	 * @param id object ID 
	 * @param text the text or selection value 
	 */
	public void setComponentText(int id, String text)
	{
		switch(id)
		{
			// The plain text fields take the value as given, with no check that it is a number.
			case i_ctrlRemoveFrom:
				m_ctrlRemoveFrom.setText(text);
				break;
			case i_ctrlRemoveTo:
				m_ctrlRemoveTo.setText(text);
				break;
			// The text must not be null here, because it is compared with equalsIgnoreCase.
			// Display names are tried first, then separator characters, then the "Other" fallback.
			// For example, "COMMA" matches name index 5, "," misses every name and matches
			// seperate_value[5], and ";" matches neither and goes to "Other".
			case i_ctlComboSeparator:
			{
				for(int i = 0; i < seperate.length; i++)
				{
					if(text.equalsIgnoreCase(seperate[i]))
					{
						m_ctlComboSeparator.setSelection(i);
						// The early return leaves the user-defined edit text unchanged.
						// SeparatorSelectedListener then sets its enabled state from the new
						// position.
						return;
					}
				}
				
				// seperate_value has seven entries, aligned with spinner positions 0 to 6, so this
				// loop never selects "Other".
				for(int i = 0; i < seperate_value.length; i++)
				{
					if(text.equalsIgnoreCase(seperate_value[i]))
					{
						m_ctlComboSeparator.setSelection(i);
						return;
					}
				}
				
				// not a known separator: select "Other" and use the text as it
				m_ctlComboSeparator.setSelection(7);
				// The unmatched text becomes the user-defined separator, so
				// getComponentText(i_ctlEditOther) returns it later.
				m_ctlEditOther.setText(text);
				// Enabled directly, in addition to the listener enabling it for index 7, so the
				// field is usable right after this call.
				m_ctlEditOther.setEnabled(true);
			}	
			break;
			case i_ctlEditOther:
			{
				m_ctlEditOther.setText(text);
			}
			break;
			case i_ctlEditPage:
			{
				m_ctlEditPage.setText(text);
			}
			break;
			case i_ctlEditLine:
			{
				m_ctlEditLine.setText(text);
			}
			break;		
			case i_ctlComboPageDisp:
			{
				// Also needs non-null text. A match is case-insensitive, so "<page> n" selects
				// index 4, the same as "<PAGE> n".
				for(int i = 0; i < pageSeperate.length; i++)
				{
					if(text.equalsIgnoreCase(pageSeperate[i]))
					{
						m_ctlComboPageDisp.setSelection(i);
						if(i != 0)
						{
							// This step only enables the field. A match on "None" does not disable
							// it here, which is left to PageDispSelectedListener.
							setComponentEnable(i_ctlEditPage,true);
						}
						
						return;
					}
				}
				
				// Any unrecognised format falls back to "None" at index 0, without touching the
				// <PAGE> edit text.
				m_ctlComboPageDisp.setSelection(0);
				
			}
			break;	
			case i_ctrlExceptPage:
			{
				// For this ID the check box's label text is replaced. Its checked state is not
				// changed.
				m_ctrlExceptPage.setText(text );
			}
			break;
			default :
			break;
		}
	}
	/**
	 * Inits CSV option view. 
	 */
	public void init()
	{
		// separator string array
		m_ctlComboSeparator = new OZSpinner(m_context);
		// The label text comes from the string resource table under the given key, as for the
		// other titles in this method.
		m_ctlComboSeparator.setTitleText(OZAndroidResource.getResource("txt.dlg.seperator.label"));
		
		// The adapter items follow the order of seperate, which ties each spinner position to the
		// indices used in getComponentText, setComponentText and SeparatorSelectedListener.
		ArrayAdapter<String> adapter=OZUtilView.getArrayAdapterDefaultSetting(m_context,seperate);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_ctlComboSeparator.setAdapter(adapter);
		
		m_ctlEditOther = new OZEditText(m_context);
		m_ctlEditOther.setTitleText(OZAndroidResource.getResource("txt.dlg.userdefined.label"));
		
		m_ctlComboPageDisp = new OZSpinner(m_context);
		m_ctlComboPageDisp.setTitleText(OZAndroidResource.getResource("txt.dlg.sep.type.label"));
		  // Built from pageSeperate in the same way, so page spinner positions match that array's
		  // indices.
		  ArrayAdapter<String> adapter2=OZUtilView.getArrayAdapterDefaultSetting(m_context,pageSeperate);
		    adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_ctlComboPageDisp.setAdapter(adapter2);
		
		m_ctlEditPage = new OZEditText(m_context);
		// Uses a literal title instead of a resource key, so this label is the same in every
		// language.
		m_ctlEditPage.setTitleText("<PAGE>");
				
		m_ctlEditLine = new OZEditText(m_context);
		m_ctlEditLine.setTitleText(OZAndroidResource.getResource("txt.dlg.page.line"));
		
		m_ctrlRemoveLine = new OZCheckBox(m_context);
		m_ctrlRemoveLine.setText(OZAndroidResource.getResource("txt.dlg.remove.line.label"));
		
		m_ctrlRemoveFrom = new OZEditText(m_context);
		m_ctrlRemoveFrom.setTitleText(OZAndroidResource.getResource("txt.dlg.remove.line.from"));
		
		m_ctrlRemoveTo = new OZEditText(m_context);
		m_ctrlRemoveTo.setTitleText(OZAndroidResource.getResource("txt.dlg.remove.line.to"));
		
		m_ctrlExceptPage = new OZCheckBox(m_context);
		m_ctrlExceptPage.setText(OZAndroidResource.getResource("txt.dlg.execlude.first.page.label"));
		
		m_ctrlSaveToInt = new OZCheckBox(m_context);
		m_ctrlSaveToInt.setText(OZAndroidResource.getResource("txt.dlg.sep.add.sep.char.label"));
		
		m_ctrlRemoveSeparator = new OZCheckBox(m_context);
		m_ctrlRemoveSeparator.setText(OZAndroidResource.getResource("txt.dlg.sep.remove.sep.char.label"));
				
		m_ctrlCheckSaveAsTable = new OZCheckBox(m_context);
		m_ctrlCheckSaveAsTable.setText(OZAndroidResource.getResource("txt.dlg.save.table.type.label"));
		
		//Page Encoding
		m_ctlComboPageEncodingAnsi = new OZRadioButton(m_context);
		// Black text on both buttons keeps the labels readable on the light grey background set in
		// the constructor.
		m_ctlComboPageEncodingAnsi.setTextColor(0xff000000);
		// Gives each radio button a distinct view id, which the RadioGroup uses to track the
		// checked child. These view ids are separate from the ID constants 13 and 14 that the
		// accessors use.
		m_ctlComboPageEncodingAnsi.setId(11);
		// ANSI starts checked and Unicode unchecked, so ANSI is the default encoding until a
		// caller or the user changes it.
		m_ctlComboPageEncodingAnsi.setChecked(true);
		m_ctlComboPageEncodingAnsi.layout(10, 0, 0, 0);
		m_ctlComboPageEncodingAnsi.setText(OZAndroidResource.getResource(61181));
		
		m_ctlComboPageEncodingUnicode = new OZRadioButton(m_context);
		m_ctlComboPageEncodingUnicode.setTextColor(0xff000000);
		m_ctlComboPageEncodingUnicode.setId(12);
		m_ctlComboPageEncodingUnicode.setText(OZAndroidResource.getResource(61182));
		m_ctlComboPageEncodingUnicode.setChecked(false);
	}
	
	/**
	 * Shows on dialog. 
	 */
   public void showDialog()
   { 	   
	   /** Separator Selection  */
		
		OZTextView png_title = new OZTextView(m_context);
		// Every section follows the same pattern: a title, a container layout, its controls, then
		// a separator line added to csvLayout.
		png_title.setText(OZAndroidResource.getResource("txt.dlg.sep.label"));
		
		csvLayout.addView(png_title, new LinearLayout.LayoutParams(	ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
				));
        
		OZLinearLayout setting_layout = new OZLinearLayout(m_context,true);
		csvLayout.addView(setting_layout, new LinearLayout.LayoutParams(	ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
				));

		//separator selection 
		
		setting_layout.addView(OZUtilView.getSpinner(m_context,m_ctlComboSeparator	), new LinearLayout.LayoutParams(	ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
				));
		
		// The user-defined separator box sits right under the separator spinner, which enables it
		// only for "Other".
		setting_layout.addView(OZUtilView.getEditBox(m_context,m_ctlEditOther ), new LinearLayout.LayoutParams(	ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
				));
          // Type 1 marks the user-defined separator as a text field.
          event(m_ctlEditOther,1);        
          // user defined
		m_ctlComboSeparator.setOnItemSelectedListener(new SeparatorSelectedListener(this));
		
		//separated line
        OZLinearLayout seperate_Line = new OZLinearLayout(m_context,false);

        csvLayout.addView(seperate_Line, new LinearLayout.LayoutParams(	ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
                ));
        // The separator row is its own layout, so each divider is added to a fresh container
        // instead of to the section above.
        OZUtilView.addSeperaterView(m_context,seperate_Line);
        
        
		/** Page <PAGE> string seperater */
		
		OZTextView file_title = new OZTextView(m_context);
		file_title.setText(OZAndroidResource.getResource("txt.dlg.page.sep.label"));
		csvLayout.addView(file_title, new LinearLayout.LayoutParams(	ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
				));
		
		OZLinearLayout file_layout = new OZLinearLayout(m_context,true);

		csvLayout.addView(file_layout, new LinearLayout.LayoutParams(	ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
				));
		
		file_layout.addView(OZUtilView.getSpinner(m_context,m_ctlComboPageDisp), new LinearLayout.LayoutParams(	ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
				));
		
	
	
		// Keeps the <PAGE> edit text enabled only while a format other than "None" is selected.
		m_ctlComboPageDisp.setOnItemSelectedListener(new PageDispSelectedListener(this));

		file_layout.addView(OZUtilView.getEditBox(m_context,m_ctlEditPage ), new LinearLayout.LayoutParams(	ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
				));
	
		 
		// Type 1 marks the <PAGE> string as a text field.
		event(m_ctlEditPage,1);
        OZLinearLayout seperate_Line1 = new OZLinearLayout(m_context,false);

        csvLayout.addView(seperate_Line1, new LinearLayout.LayoutParams(	ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
                ));
        OZUtilView.addSeperaterView(m_context,seperate_Line1);
        
        
		/** Separate margin line*/
		OZTextView file_title2 = new OZTextView(m_context);
		file_title2.setText(OZAndroidResource.getResource("txt.dlg.sep.margin.label"));
		csvLayout.addView(file_title2, new LinearLayout.LayoutParams(	ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
				));
		
		OZLinearLayout file_layout2 = new OZLinearLayout(m_context,true);

		csvLayout.addView(file_layout2, new LinearLayout.LayoutParams(	ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
				));
		
		file_layout2.addView(OZUtilView.getEditBox(m_context,m_ctlEditLine ), new LinearLayout.LayoutParams(	ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
				));
		// Type 2 marks the line count as a number field.
		event(m_ctlEditLine,2);
		 
        OZLinearLayout seperate_Line2 = new OZLinearLayout(m_context,false);

        csvLayout.addView(seperate_Line2, new LinearLayout.LayoutParams(	ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
                ));
        OZUtilView.addSeperaterView(m_context,seperate_Line2);
        
        
		/** remove line   option*/
		OZTextView file_title3 = new OZTextView(m_context);
		file_title3.setText(OZAndroidResource.getResource("txt.dlg.remove.line.label"));
		csvLayout.addView(file_title3, new LinearLayout.LayoutParams(	ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
				));
		
		OZLinearLayout file_layout3 = new OZLinearLayout(m_context,true);

		csvLayout.addView(file_layout3, new LinearLayout.LayoutParams(	ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
				));	
		// The remove-line check box comes first in its section, followed by the three controls it
		// governs.
		file_layout3.addView(OZUtilView.getCheckBox(m_context,m_ctrlRemoveLine ), new LinearLayout.LayoutParams(	ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
				));
	
	
		
		file_layout3.addView(OZUtilView.getEditBox(m_context,m_ctrlRemoveFrom ), new LinearLayout.LayoutParams(	ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
				));
		
		
		file_layout3.addView(OZUtilView.getEditBox(m_context,m_ctrlRemoveTo ), new LinearLayout.LayoutParams(	ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
				));
		
		
		file_layout3.addView(OZUtilView.getCheckBox(m_context,m_ctrlExceptPage), new LinearLayout.LayoutParams(	ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
				));
		
		// From here on, toggling the remove-line box enables or disables the from, to and
		// except-first-page controls together.
		m_ctrlRemoveLine.setOnCheckedChangeListener(new RemoveLineCheckedListener(this));
		
		// Both ends of the removal range are number fields, type 2.
		event(m_ctrlRemoveFrom,2);
		
		
		event(m_ctrlRemoveTo,2);
		
		
		OZLinearLayout seperate_Line3 = new OZLinearLayout(m_context,false);

      csvLayout.addView(seperate_Line3, new LinearLayout.LayoutParams(	ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT
              ));
      OZUtilView.addSeperaterView(m_context,seperate_Line3);
      
		
		/** digit separator save method*/
		
		OZTextView file_title4 = new OZTextView(m_context);
		file_title4.setText(OZAndroidResource.getResource("txt.dlg.digit.char.label"));
		csvLayout.addView(file_title4, new LinearLayout.LayoutParams(	ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
				));
		
		OZLinearLayout file_layout4 = new OZLinearLayout(m_context,true);

		csvLayout.addView(file_layout4, new LinearLayout.LayoutParams(	ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
				));
		
		
		// Both digit-separator options are independent check boxes, with no listener linking them.
		file_layout4.addView(OZUtilView.getCheckBox(m_context,m_ctrlSaveToInt	), new LinearLayout.LayoutParams(	ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
				));
		
		file_layout4.addView(OZUtilView.getCheckBox(m_context,m_ctrlRemoveSeparator), new LinearLayout.LayoutParams(	ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
				));
		
		OZLinearLayout seperate_Line4 = new OZLinearLayout(m_context,false);

       csvLayout.addView(seperate_Line4, new LinearLayout.LayoutParams(	ViewGroup.LayoutParams.MATCH_PARENT,
               ViewGroup.LayoutParams.WRAP_CONTENT
               ));
       OZUtilView.addSeperaterView(m_context,seperate_Line4);
       
       
		/** save type save method*/
		
		OZTextView file_title5 = new OZTextView(m_context);
		file_title5.setText(OZAndroidResource.getResource("txt.dlg.save.type.label"));
		
		csvLayout.addView(file_title5, new LinearLayout.LayoutParams(	ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
				));
		
		OZLinearLayout file_layout5 = new OZLinearLayout(m_context,true);

		csvLayout.addView(file_layout5, new LinearLayout.LayoutParams(	ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
				));
		
		// The table-output option is a single check box, read later through
		// getComponentChecked(i_ctrlCheckSaveAsTable).
		file_layout5.addView(OZUtilView.getCheckBox(m_context,m_ctrlCheckSaveAsTable	), new LinearLayout.LayoutParams(	ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
				));
		
        OZLinearLayout seperate_Line5 = new OZLinearLayout(m_context,false);

        csvLayout.addView(seperate_Line5, new LinearLayout.LayoutParams(	ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
                ));
        OZUtilView.addSeperaterView(m_context,seperate_Line5);
        
        
        /** Page Encoding*/
        
        OZTextView file_title6 = new OZTextView(m_context);
        file_title6.setText(OZAndroidResource.getResource("encoding.label.text"));
        
        csvLayout.addView(file_title6, new LinearLayout.LayoutParams(    ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
                ));
        
        OZLinearLayout PageEncodingLayout = new OZLinearLayout(m_context,true);

        csvLayout.addView(PageEncodingLayout, new LinearLayout.LayoutParams(    ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
                ));
        // Grouping the two encoding buttons in a RadioGroup makes them mutually exclusive. Ids 11
        // and 12, set in init(), let the group track which one is checked.
        RadioGroup rg = new RadioGroup(m_context);
        rg.addView(m_ctlComboPageEncodingAnsi, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A divider view is placed between the two radio buttons inside the group.
        OZUtilView.addComponentSeperaterView(m_context,rg);
        rg.addView(m_ctlComboPageEncodingUnicode, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The group fills the width of the encoding section, the last section added to csvLayout.
        PageEncodingLayout.addView(rg, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
   }

	/**
	 * Static nested listeners hold an explicit reference to the view and can still read its
	 * private fields and ID constants.
	 */
	private static class SeparatorSelectedListener
			implements AdapterView.OnItemSelectedListener
	{
		final OZTextCSVOptionView optionView;

		SeparatorSelectedListener(OZTextCSVOptionView optionView)
		{
			this.optionView = optionView;
		}

		/**
		 * position indexes seperate, because the spinner's adapter was built from that array in
		 * init().
		 */
		public void onItemSelected(AdapterView parent, View v, int position, long id)
		{
			// Only "Other" (index 7) enables the user-defined edit text, so every
			// built-in separator disables it.
			if(this.optionView.seperate[position].equals("Other"))
				this.optionView.setComponentEnable(this.optionView.i_ctlEditOther, true);
			else
				this.optionView.setComponentEnable(this.optionView.i_ctlEditOther, false);
		}

		public void onNothingSelected(AdapterView parent)
		{
		}
	}

	private static class PageDispSelectedListener
			implements AdapterView.OnItemSelectedListener
	{
		final OZTextCSVOptionView optionView;

		PageDispSelectedListener(OZTextCSVOptionView optionView)
		{
			this.optionView = optionView;
		}

		/**
		 * position indexes pageSeperate, because the page spinner's adapter was built from it.
		 */
		public void onItemSelected(AdapterView parent, View v, int position, long id)
		{
			// The <PAGE> edit text is disabled for "None" and enabled for every
			// other page format.
			if(this.optionView.pageSeperate[position].equals("None"))
				this.optionView.setComponentEnable(this.optionView.i_ctlEditPage, false);
			else
				this.optionView.setComponentEnable(this.optionView.i_ctlEditPage, true);
		}

		public void onNothingSelected(AdapterView parent)
		{
		}
	}

	private static class RemoveLineCheckedListener implements CompoundButton.OnCheckedChangeListener
	{
		final OZTextCSVOptionView optionView;

		RemoveLineCheckedListener(OZTextCSVOptionView optionView)
		{
			this.optionView = optionView;
		}

		/**
		 * This fires only when the checked state changes. Until the box is first toggled, the
		 * three dependent fields keep whatever enabled state they had, by default or from
		 * setComponentEnable.
		 */
		public void onCheckedChanged(CompoundButton button, boolean isChecked)
		{
			// Checked enables the removal range and the first-page exclusion, and unchecked
			// disables all three, so they always follow the box.
			if(isChecked)
			{
				this.optionView.m_ctrlRemoveFrom.setEnabled(true);
				this.optionView.m_ctrlRemoveTo.setEnabled(true);
				this.optionView.m_ctrlExceptPage.setEnabled(true);
			}
			else
			{
				this.optionView.m_ctrlRemoveFrom.setEnabled(false);
				this.optionView.m_ctrlRemoveTo.setEnabled(false);
				this.optionView.m_ctrlExceptPage.setEnabled(false);
			}
		}
	}

	/**
	 * Touch listener of the CSV sheet's edit fields: on the finger lift the field is prepared for its
	 * input type (1 text, 2 numbers). Returns false, so the field still handles the touch.
	 */
	private static class EditTouchListener
			implements View.OnTouchListener
	{
		final OZTextCSVOptionView optionView;
		final EditText edit;
		final int type;

		EditTouchListener(OZTextCSVOptionView optionView, EditText edit, int type)
		{
			this.optionView = optionView;
			this.edit = edit;
			this.type = type;
		}

		public boolean onTouch(View v, MotionEvent event)
		{
			// Only the finger lift triggers the setup, so down and move events leave the field
			// alone. The current text is passed so the field is prepared with its existing
			// contents.
			if(event.getAction() == MotionEvent.ACTION_UP)
				OZUtilView.setEditCtrl(this.edit, this.type, this.edit.getText().toString());
			return false;
		}
	}

	private static class HideKeyboardListener
			implements TextView.OnEditorActionListener
	{
		final OZTextCSVOptionView optionView;
		final EditText edit;

		HideKeyboardListener(OZTextCSVOptionView optionView, EditText edit)
		{
			this.optionView = optionView;
			this.edit = edit;
		}

		public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
		{
			// Starts false, so the event is reported as unhandled and default processing continues
			// unless the keyboard is hidden below.
			boolean isBackup = false;
			// hide the soft keyboard on IME "done" or the enter key
			if ((this.edit.isEnabled()) && ((actionId == EditorInfo.IME_ACTION_DONE) || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))))
			{
				InputMethodManager imm = (InputMethodManager)this.optionView.m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The window token comes from the view that raised the action, which identifies
				// the window whose keyboard is closed.
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

				// Returning true marks the action as consumed, so the editor does not also run its
				// default action.
				isBackup = true;
			}
			return isBackup;
		}
	}
}
