/*
 * Builds a scrollable panel of TIFF save options: an encoding choice (G3, G4 or JPG), a
 * single-file option, and three sizing modes (ratio, pixel size, DPI) with their number fields.
 * init creates the controls with their defaults, and showDialog then places them under headings
 * and separators and attaches their listeners. Callers read and change the controls through
 * integer keys (the i_ constants) passed to the get/set methods. init must run before showDialog
 * or any accessor, because every control field stays null until then. nativeOnOK is declared
 * native, so its body is supplied outside Java.
 */
package oz.viewer.ui.dlg;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import oz.main.OZStorage;
import oz.resource.OZAndroidResource;

public class OZTIFFOptionView extends ScrollView{
	Context m_context = null;
	/**
	 * Sole direct child of this ScrollView, since a ScrollView holds one child; every row
	 * showDialog builds is appended to this vertical layout.
	 */
	LinearLayout tiffLayout = null;
	
	/**
	 * The three encoding buttons go into one RadioGroup in showDialog, so checking one by touch
	 * unchecks the others.
	 */
	OZRadioButton 	m_ctrlG3			= null;
	OZRadioButton 	m_ctrlG4			= null;
	OZRadioButton	m_ctrlJPG			= null;

	OZCheckBox 		m_ctrlSaveMultiPage = null;

	/**
	 * Ratio, pixel and DPI sizing are kept exclusive by the click listeners in showDialog; each
	 * checkbox enables its own edit fields.
	 */
	OZCheckBox 		m_ctrlSizeZoom = null;
	OZEditText 		m_editPrintRatio = null;
	
	OZCheckBox 		m_ctrlSizePixel = null;
	OZEditText 		m_ctrlSizeWidth = null;
	OZEditText 		m_ctrlSizeHeight = null;
	
	OZCheckBox 		m_ctrlSizeDpi = null;
	OZEditText 		m_nDpi = null;
	
	/**
	 * Keys for the setComponent/getComponent methods, not view ids. Only the three size checkboxes
	 * also use their key as view id; the radio buttons use 21 to 23 instead.
	 */
	private final int i_ctrlG3 = 1;
	private final int i_ctrlG4 = 2;
	private final int i_ctrlSaveMultiPage = 3;
	private final int i_ctrlSizeZoom = 4;
	private final int i_editPrintRatio = 5;
	private final int i_ctrlSizePixel = 6;
	private final int i_ctrlSizeWidth = 7;
	private final int i_ctrlSizeHeight = 8;
	private final int i_ctrlSizeDpi = 9;
	private final int i_nDpi = 10;
	private final int i_ctrlJPG = 11;
	
	boolean flag = false;
	

	public OZTIFFOptionView(Context context) {
		super(context);
		this.m_context = context;
		
		this.setBackgroundColor(Color.rgb(222, 223, 222));
		this.tiffLayout = new LinearLayout(m_context);
		this.tiffLayout.setOrientation(LinearLayout.VERTICAL);
		this.addView(tiffLayout);
	}
	
	/**
	 * Creates every control, sets its label from OZAndroidResource and sets its default: G3
	 * checked, ratio mode checked with "100", DPI field "72", and the other options unchecked. It
	 * adds nothing to the screen; showDialog does that. No edit field is disabled here, so the
	 * caller must set the starting enable states with setComponentEnable.
	 */
	public void init(){
		m_ctrlG3 =new OZRadioButton(m_context);
		m_ctrlG3.setTextColor(Color.BLACK);
		// The encoding buttons get distinct ids so the RadioGroup can track which one is checked.
		m_ctrlG3.setId(21);
		m_ctrlG3.setChecked(true);
		m_ctrlG3.layout(10, 0, 0, 0);
		m_ctrlG3.setText(OZAndroidResource.getResource("tiff.save.option.encoding.G3"));
		
		m_ctrlG4 =new OZRadioButton(m_context);
		m_ctrlG4.setTextColor(Color.BLACK);
		m_ctrlG4.setId(22);
		m_ctrlG4.setText(OZAndroidResource.getResource("tiff.save.option.encoding.G4"));	
		m_ctrlG4.setChecked(false);

		m_ctrlJPG =new OZRadioButton(m_context);
		m_ctrlJPG.setTextColor(Color.BLACK);
		m_ctrlJPG.setId(23);
		m_ctrlJPG.setText(OZAndroidResource.getResource("tiff.save.option.encoding.jpg"));	
		m_ctrlJPG.setChecked(false);
		
		m_ctrlSaveMultiPage = new OZCheckBox(m_context);
		m_ctrlSaveMultiPage.setText(OZAndroidResource.getResource("tiff.save.option.save.one.file"));
	
		m_ctrlSizeZoom = new OZCheckBox(m_context);
		m_ctrlSizeZoom.setId(i_ctrlSizeZoom);
		m_ctrlSizeZoom.setChecked(true);
		// The two leading spaces pad the label away from the box; the pixel and DPI labels below
		// do the same.
		m_ctrlSizeZoom.setText("  "+OZAndroidResource.getResource("chart.format.change.bar.ratio.label"));
		
		m_editPrintRatio = new OZEditText(m_context);
		m_editPrintRatio.setTitleText(OZAndroidResource.getResource("jpg.option.dlg.ratio.label"));
		m_editPrintRatio.setText("100");
		
		m_ctrlSizePixel = new OZCheckBox(m_context);
		m_ctrlSizePixel.setId(i_ctrlSizePixel);
		m_ctrlSizePixel.setChecked(false);
		m_ctrlSizePixel.setText("  "+OZAndroidResource.getResource("chart.format.change.bar.size.label"));
		
		m_ctrlSizeWidth= new OZEditText(m_context);
		m_ctrlSizeWidth.setTitleText(OZAndroidResource.getResource("excel.option.dlg.label23-1"));
		m_ctrlSizeHeight= new OZEditText(m_context);
		m_ctrlSizeHeight.setTitleText(OZAndroidResource.getResource("excel.option.dlg.label24-1"));
		
		m_ctrlSizeDpi = new OZCheckBox(m_context);
		m_ctrlSizeDpi.setId(i_ctrlSizeDpi);
		m_ctrlSizeDpi.setChecked(false);
		m_ctrlSizeDpi.setText("  "+OZAndroidResource.getResource("IDC_TIFF_SIZE_DPI"));
		
		m_nDpi = new OZEditText(m_context);
		m_nDpi.setTitleText(OZAndroidResource.getResource("tiff.save.option.save.resolution"));
		m_nDpi.setText("72");
		 
	}
	
	/**
	 * Sets the checked state of the checkbox or radio button for a key. Keys for edit fields (5,
	 * 7, 8, 10) and unknown keys do nothing. setChecked does not run the click listeners, so this
	 * call does not update which edit fields are enabled.
	 */
	public void setComponentChecked(int id, boolean value){
		switch(id){
		case i_ctrlG3:
			m_ctrlG3.setChecked(value);
			break;
		case i_ctrlG4:
			m_ctrlG4.setChecked(value);
			break;
		case i_ctrlSaveMultiPage:
			m_ctrlSaveMultiPage.setChecked(value);
			break;
		case i_ctrlSizeZoom:
			m_ctrlSizeZoom.setChecked(value);
			break;
		case i_ctrlSizeDpi:
			m_ctrlSizeDpi.setChecked(value);
			break;
		case i_ctrlSizePixel:
			m_ctrlSizePixel.setChecked(value);
			break;
		case i_ctrlJPG:
			m_ctrlJPG.setChecked(value);
			break;
		}
	}
	
	/**
	 * Returns the checked state for a checkable key. Any other key returns false, so false does
	 * not tell you whether the key was valid.
	 */
	public boolean getComponentChecked(int id){
		switch(id){
		case i_ctrlG3:
			return m_ctrlG3.isChecked();
		case i_ctrlG4:
			return m_ctrlG4.isChecked();
		case i_ctrlSaveMultiPage:
			return m_ctrlSaveMultiPage.isChecked();
		case i_ctrlSizeZoom:
			return m_ctrlSizeZoom.isChecked();
		case i_ctrlSizeDpi:
			return m_ctrlSizeDpi.isChecked();
		case i_ctrlSizePixel:
			return m_ctrlSizePixel.isChecked();
		case i_ctrlJPG:
			return m_ctrlJPG.isChecked();
		}
		return false;
	}
	
	/**
	 * The only accessor that accepts every key from 1 to 11. The click listeners call it to switch
	 * fields on and off.
	 */
	public void setComponentEnable(int id, boolean value){
		switch(id){
		case i_ctrlG3:
			m_ctrlG3.setEnabled(value);
			break;
		case i_ctrlG4:
			m_ctrlG4.setEnabled(value);
			break;
		case i_ctrlSaveMultiPage:
			m_ctrlSaveMultiPage.setEnabled(value);
			break;
		case i_ctrlSizeZoom:
			m_ctrlSizeZoom.setEnabled(value);
			break;
		case i_editPrintRatio:
			m_editPrintRatio.setEnabled(value);
			break;
		case i_ctrlSizePixel:
			m_ctrlSizePixel.setEnabled(value);
			break;
		case i_ctrlSizeWidth:
			m_ctrlSizeWidth.setEnabled(value);
			break;
		case i_ctrlSizeHeight:
			m_ctrlSizeHeight.setEnabled(value);
			break;
		case i_ctrlSizeDpi:
			m_ctrlSizeDpi.setEnabled(value);
			break;
		case i_nDpi:
			m_nDpi.setEnabled(value);
			break;
		case i_ctrlJPG:
			m_ctrlJPG.setEnabled(value);
			break;
		}
	}
	
	/**
	 * Writes text only into the four edit fields (keys 5, 7, 8, 10); other keys are ignored.
	 */
	public void setComponentText(int id, String value){
		switch(id){
		case i_editPrintRatio:
			m_editPrintRatio.setText(value);
			break;
		case i_ctrlSizeWidth:
			m_ctrlSizeWidth.setText(value);
			break;
		case i_ctrlSizeHeight:
			m_ctrlSizeHeight.setText(value);
			break;
		case i_nDpi:
			m_nDpi.setText(value);
			break;
		}
	}
	
	/**
	 * Reads the current text of an edit field as typed; nothing is parsed or validated. Non-text
	 * keys return an empty string.
	 */
	public String getComponentText(int id){
		switch(id){
		case i_editPrintRatio:
			return m_editPrintRatio.getText().toString();
		case i_ctrlSizeWidth:
			return m_ctrlSizeWidth.getText().toString();
		case i_ctrlSizeHeight:
			return m_ctrlSizeHeight.getText().toString();
		case i_nDpi:
			return m_nDpi.getText().toString();
		}
		return "";
	}
	
	/**
	 * Appends, in order: encoding heading and radio group, separator, save-type heading and
	 * single-file checkbox, separator, then three blocks (ratio, pixel, DPI), each with a checkbox
	 * row and its edit fields. Call it once after init. A second call would add controls that
	 * already have a parent again, and addView rejects that with an exception.
	 */
	public void showDialog(){
		OZTextView typeTextView = new OZTextView(m_context);
		typeTextView.setText(OZAndroidResource.getResource("tiff.save.option.encoding.type"));
		LinearLayout.LayoutParams textvlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tiffLayout.addView(typeTextView, textvlp);
		
		OZLinearLayout encodingLayout = new OZLinearLayout(m_context, true);
		LinearLayout.LayoutParams elayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tiffLayout.addView(encodingLayout, elayout);
		
		RadioGroup radiogroup = new RadioGroup(m_context);
		LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		radiogroup.addView(m_ctrlG3, rlp);
		// Separators are added between the buttons inside the group itself, so they sit between
		// the radio rows.
		OZUtilView.addComponentSeperaterView(m_context, radiogroup);

		rlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		radiogroup.addView(m_ctrlG4, rlp);
		OZUtilView.addComponentSeperaterView(m_context, radiogroup);
		
		rlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		radiogroup.addView(m_ctrlJPG, rlp);
		
		LinearLayout.LayoutParams glp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		encodingLayout.addView(radiogroup, glp);
		
		OZLinearLayout lineLayout = new OZLinearLayout(m_context, false);
		LinearLayout.LayoutParams llinparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tiffLayout.addView(lineLayout, llinparams);
		OZUtilView.addSeperaterView(m_context, lineLayout);
		
		OZTextView saveTitle = new OZTextView(m_context);
		saveTitle.setText(OZAndroidResource.getResource("tiff.save.option.save.type.title"));
		LinearLayout.LayoutParams textsp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tiffLayout.addView(saveTitle, textsp);
		
		OZLinearLayout savetypeLayout = new OZLinearLayout(m_context, true);
		LinearLayout.LayoutParams jlayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tiffLayout.addView(savetypeLayout, jlayout);
		
		LinearLayout.LayoutParams slp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// OZUtilView.getCheckBox returns the view that is actually added, so the row's layout
		// params apply to that wrapper rather than to m_ctrlSaveMultiPage directly.
		savetypeLayout.addView(OZUtilView.getCheckBox(m_context, m_ctrlSaveMultiPage), slp);
		
		OZLinearLayout lineLayout1 = new OZLinearLayout(m_context, false);
		LinearLayout.LayoutParams llinparams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tiffLayout.addView(lineLayout1, llinparams1);
		OZUtilView.addSeperaterView(m_context, lineLayout1);
		
		// Checking ratio mode enables the ratio field and turns pixel and DPI modes off, disabling
		// their fields. Unchecking disables only the ratio field, which leaves all three modes
		// unchecked.
		m_ctrlSizeZoom.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				if(m_ctrlSizeZoom.isChecked()){
					setComponentEnable(i_editPrintRatio, true);
					m_ctrlSizePixel.setChecked(false);
					setComponentEnable(i_ctrlSizeWidth, false);
					setComponentEnable(i_ctrlSizeHeight, false);
					m_ctrlSizeDpi.setChecked(false);
					setComponentEnable(i_nDpi, false);
				}
				else{
					setComponentEnable(i_editPrintRatio, false);
				}
			}
		});
		
		// The row height is 45 scaled by OZStorage.getDensityDPI(); with a factor of 2.0 that
		// gives (int) 90.0 = 90 pixels. The cast truncates, so 1.33 gives 59.
		LinearLayout.LayoutParams slikep = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(45.0f * OZStorage.getDensityDPI()));
		tiffLayout.addView(OZUtilView.getCheckBox(m_context, m_ctrlSizeZoom), slikep);

		OZLinearLayout sizeLayout = new OZLinearLayout(m_context, true);
		LinearLayout.LayoutParams sizeplayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tiffLayout.addView(sizeLayout, sizeplayout);	
		
		ViewGroup groupPrintRatio = OZUtilView.getEditBox(m_context, m_editPrintRatio);
		// Hooks the select-all-on-tap and keyboard-hiding behaviour from event onto the field. The
		// field is wrapped first, and the wrapper is what gets added.
		event(m_editPrintRatio);
		LinearLayout.LayoutParams slp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		sizeLayout.addView(groupPrintRatio, slp2);
		
		OZLinearLayout lineLayout5 = new OZLinearLayout(m_context, false);
		LinearLayout.LayoutParams llinparams5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tiffLayout.addView(lineLayout5, llinparams5);
		OZUtilView.addSeperaterView(m_context, lineLayout5);

		// Same exclusion as ratio mode: checking pixel mode enables width and height and clears
		// and disables the other two modes. Unchecking disables only width and height.
		m_ctrlSizePixel.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				if(m_ctrlSizePixel.isChecked()){
					m_ctrlSizeZoom.setChecked(false);
					setComponentEnable(i_editPrintRatio, false);
					setComponentEnable(i_ctrlSizeWidth, true);
					setComponentEnable(i_ctrlSizeHeight, true);
					m_ctrlSizeDpi.setChecked(false);
					setComponentEnable(i_nDpi, false);
				}
				else{
					setComponentEnable(i_ctrlSizeWidth, false);
					setComponentEnable(i_ctrlSizeHeight, false);
				}
			}
		});
		LinearLayout.LayoutParams svpixlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(45.0f * OZStorage.getDensityDPI()));
		tiffLayout.addView(OZUtilView.getCheckBox(m_context, m_ctrlSizePixel), svpixlp);

		OZLinearLayout pixelLayout = new OZLinearLayout(m_context, true);
		LinearLayout.LayoutParams pixellp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tiffLayout.addView(pixelLayout, pixellp);
		
		ViewGroup groupWidth = OZUtilView.getEditBox(m_context, m_ctrlSizeWidth);
		event(m_ctrlSizeWidth);
		LinearLayout.LayoutParams plp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		pixelLayout.addView(groupWidth, plp);
		
		// The separator goes between the width and height boxes inside the same row container.
		OZUtilView.addComponentSeperaterView(m_context, pixelLayout);

		ViewGroup groupHeight = OZUtilView.getEditBox(m_context, m_ctrlSizeHeight);
		event(m_ctrlSizeHeight);
		LinearLayout.LayoutParams hlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		pixelLayout.addView(groupHeight, hlp);
		
		OZLinearLayout lineLayout2 = new OZLinearLayout(m_context, false);
		LinearLayout.LayoutParams llinparams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tiffLayout.addView(lineLayout2, llinparams2);
		OZUtilView.addSeperaterView(m_context, lineLayout2);

		// Checking DPI mode enables only the resolution field and clears the ratio and pixel
		// modes. Unchecking just disables the resolution field.
		m_ctrlSizeDpi.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				if(m_ctrlSizeDpi.isChecked()){
					m_ctrlSizeZoom.setChecked(false);
					setComponentEnable(i_editPrintRatio, false);
					m_ctrlSizePixel.setChecked(false);
					setComponentEnable(i_ctrlSizeWidth, false);
					setComponentEnable(i_ctrlSizeHeight, false);					
					setComponentEnable(i_nDpi, true);
				}
				else{
					setComponentEnable(i_nDpi, false);
				}
			}
		});
		
		LinearLayout.LayoutParams dpilp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(45.0f * OZStorage.getDensityDPI()));
		tiffLayout.addView(OZUtilView.getCheckBox(m_context, m_ctrlSizeDpi), dpilp);
	
		OZLinearLayout resoLayout = new OZLinearLayout(m_context, true);
		LinearLayout.LayoutParams resoLayoutP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tiffLayout.addView(resoLayout, resoLayoutP);
		
		ViewGroup groupReso = OZUtilView.getEditBox(m_context, m_nDpi);
		event(m_nDpi);
		LinearLayout.LayoutParams rep = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		resoLayout.addView(groupReso, rep);
	}
	
	/**
	 * Declared native; its result comes from the native implementation linked at run time.
	 */
	public native boolean nativeOnOK();
	
	/**
	 * Adds touch and editor-action handling to a number field. The first press switches plain-text
	 * input to decimal number input, a tap selects all existing text, and Done or Enter closes the
	 * soft keyboard.
	 */
	private void event(final EditText text) {
		text.setOnTouchListener(new OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event){
				// The check runs only while the type is exactly TYPE_CLASS_TEXT, so the switch
				// happens once; later presses find the number type and skip it.
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					if(text.getInputType() == InputType.TYPE_CLASS_TEXT){
						text.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
					}
				}
				else if(event.getAction()==MotionEvent.ACTION_UP){
					// Selecting is limited to enabled, focused fields with text. An empty field
					// has nothing to select, and setSelection(editable, 0, 0) would just place the
					// cursor.
					if(text.isEnabled() && text.isFocused()){
						if(!text.getText().toString().equals("")){
							final EditText et = (EditText)v;
					    	Editable editable = et.getText();
					    	int stop = editable.length();
					    	try{
					    		// Selecting from 0 to length highlights everything, so the next
					    		// typed digit replaces the old value. For example, "72" becomes a
					    		// selection of 0 to 2.
					    		Selection.setSelection(editable, 0, stop);
					    	}
					    	catch(Exception e){}
						}
						
					}
				}
				// Returning false leaves the touch unconsumed, so the EditText still does its own
				// focus and cursor handling.
				return false;
			}
		});

		text.setOnEditorActionListener(new OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int id, KeyEvent event) {
				// A disabled field falls through and returns false, leaving the action to default
				// handling.
				if(text.isEnabled()){
					if(id == EditorInfo.IME_ACTION_DONE ||
						(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
						InputMethodManager manager = (InputMethodManager)m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
				        manager.hideSoftInputFromWindow(v .getWindowToken (), 0);
				        
				        // Returning true consumes the action once the keyboard is hidden, so no
				        // further default handling runs for it.
				        return true;
				 	}
				}
				return false;
			}
		});
	}
}
