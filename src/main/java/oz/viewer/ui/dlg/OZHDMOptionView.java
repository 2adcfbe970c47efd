/*
 * A settings panel for saving delimited text output, built as a scrolling view that holds one
 * vertical layout. The panel has a separator spinner with a custom-text box, an indent checkbox, a
 * save-path box with a browse button, and a pair of encoding radio buttons. Callers must call
 * init() to create the controls before showDialog() places them in the layout. After that, callers
 * read and write the controls through the get/set methods, keyed by the private integer ids.
 * Tapping the edit boxes opens an input dialog through the hosting activity, and the browse button
 * opens a file browser dialog that writes into the path box.
 */
package oz.viewer.ui.dlg;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import oz.resource.OZAndroidResource;

/**
 * Class OZHDMOptionView<br>
 * : HDM option view class<br>
 *
 */
public class OZHDMOptionView extends ScrollView{

	/** OZSaveView class */
	OZSaveView ozView = null;

	/** Context */
	Context m_context;

	//GUI component ID
	final private static int i_ctlComboSeparator = 1;
	final private static int i_ctlEditOther = 2;

	/**
	 * These integer ids are only keys for the switch statements in the get/set methods; they are
	 * not Android view ids. An id that no case matches is ignored by the setters and yields false
	 * or "" from the getters.
	 */
	final private static int i_ctrlIdent = 3;
	final private static int i_ctrlPath = 4;
	/** OZRadioButton(ANSI) */
	final private static int i_ctlComboPageEncodingAnsi = 5;
	/** OZRadioButton(Unicode) */
	final private static int i_ctlComboPageEncodingUnicode = 6;
	
	/** Dialog */
	Dialog browser;
	
	/** Format */
	public String m_format;
	
    OZSpinner m_ctlComboSeparator;
	OZEditText m_ctlEditOther; 
	OZCheckBox m_ctrlIdent;
    
    Button m_ctrlBrowse;
    /**
     * Because this field is static, every instance shares one path box, and the most recent init()
     * call replaces it for all of them.
     */
    static OZEditText m_ctrlPath;    
    /** OZRadioButton */
	OZRadioButton m_ctlComboPageEncodingAnsi;
	/** OZRadioButton */
	OZRadioButton m_ctlComboPageEncodingUnicode;
	

	/**
	 * The labels and raw values match by index, so seperate_value[5] "," belongs to "comma". The
	 * last label, "Other" at position 6, has no raw value and stands for the text typed in
	 * m_ctlEditOther.
	 */
	String[] seperate = { "tab", "space", "|", "/", "~", "comma", "Other" };
	String[] seperate_value = { "\t" , " ", "|", "/", "~", ","};
	
	/**
	 * This is the single child of the ScrollView, and every row that showDialog() builds is
	 * appended to it.
	 */
	LinearLayout csvLayout;

	/**
	 * method of Constructor<br>
	 *
	 * @param context
	 * @param ozView
	 */
	public OZHDMOptionView(Context context, OZSaveView ozView) {
		// The constructor builds only the container; the controls do not exist until init() runs,
		// so the getters, setters and showDialog() need init() first.
		super(context);
		this.m_context = context;
		this.setBackgroundColor(Color.rgb(222, 222, 222));
		this.ozView = ozView;
		
		csvLayout = new LinearLayout(context);
		csvLayout.setOrientation(LinearLayout.VERTICAL);

        addView(csvLayout);
	}
	
	/**
	 * Sizes the dialog window from the display: the width is the shorter screen side minus 30
	 * pixels, so it fits in either orientation, and the height is the full screen height minus
	 * 100. A null dialog is left alone.
	 */
	final void dialogSizeSetting(Dialog aDialog){
		if(aDialog==null) return;
		int width;
		int height;
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		 disp.getMetrics(dm);
		 int displayWidth = dm.widthPixels;
		 int displayHeight = dm.heightPixels;
		 WindowManager.LayoutParams lpParam = aDialog.getWindow().getAttributes();
		 // For a 1080x1920 display, this gives a width of 1050 and a height of 1820.
		 width = Math.min(displayWidth, displayHeight)-30;
		 height = displayHeight-100;
		 lpParam.width = width; //dialog width 
		 lpParam.height = height; //height
		 aDialog.getWindow().setAttributes(lpParam);
	}

	/**
	 * Attaches the input behaviour to an edit box. A finished tap on an enabled box opens the
	 * input dialog through the hosting activity, passing the current text and the ctl code. This
	 * relies on m_context being an OZActivity, since it is cast without a check.
	 */
	private void event(final EditText edit, final int ctl) {
		edit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				if (e.getAction() == MotionEvent.ACTION_UP) {
					if (!edit.isEnabled()) {
						return false;
					}
					OZActivity activity = (OZActivity) m_context;
					Intent intent = new Intent(activity,
							OZControlActivity.class);
					intent.putExtra("IDD", OZDialogType.OZ_DLG_INPUT);
					intent.putExtra("TITLE", OZAndroidResource
							.getResource("IDC_STATIC_USER_DEFINED"));
					intent.putExtra("DATA", edit.getText().toString());
					int parent = Gravity.TOP;
					int child = Gravity.CENTER_HORIZONTAL;
					// Below SDK 8, the fill gravities are sent instead of top and
					// center-horizontal placement.
					if (Build.VERSION.SDK_INT < 8) {
						parent = Gravity.FILL_VERTICAL;
						child = Gravity.FILL;
					}
					intent.putExtra("Parent", parent);
					intent.putExtra("Child", child);
					activity.doManageDialog(intent, ctl);
				}
				// Returning true consumes every touch on an enabled box, so the box's own touch
				// handling (focus, cursor placement) does not run. Text changes only through the
				// launched dialog.
				return true;
			}
		});

		// When the Done action or an Enter key arrives, this hides the soft keyboard and reports
		// the event as handled. Any other action is left to the default handling.
		edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				if (!edit.isEnabled()) {
					return false;
				}
				if (actionId == EditorInfo.IME_ACTION_DONE
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					InputMethodManager im = (InputMethodManager) m_context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(v.getWindowToken(), 0);
					handled = true;
				}
				return handled;
			}
		});
	}

	/**
	 * method of getComponentChecked<br>
	 *
	 * @param id
	 * @return boolean
	 */
	public boolean getComponentChecked(int id) {
		// Only the indent checkbox and the two encoding buttons have a checked state; any other id
		// returns false.
		boolean ret = false;
		switch (id) {

		case i_ctrlIdent:
			ret = m_ctrlIdent.isChecked();
			break;
			
		case i_ctlComboPageEncodingAnsi:

			ret = m_ctlComboPageEncodingAnsi.isChecked();
			break;

		case i_ctlComboPageEncodingUnicode:

			ret = m_ctlComboPageEncodingUnicode.isChecked();
			break;
		}

		return ret;
	}

	/**
	 * method of getComponentEnable<br>
	 *
	 * @param id
	 * @return boolean
	 */
	public boolean getComponentEnable(int id) {
        boolean ret = false;
		
		switch(id){
			case i_ctlComboSeparator:
				ret = m_ctlComboSeparator.isEnabled();
				break;
				
			case i_ctlEditOther:
				ret = m_ctlEditOther.isEnabled();
				break;
				
			case i_ctrlIdent:
				ret = m_ctrlIdent.isEnabled();
				break;
				
			case i_ctrlPath:
				ret = m_ctrlPath.isEnabled();
				break;
				
			case i_ctlComboPageEncodingAnsi:

				ret = m_ctlComboPageEncodingAnsi.isEnabled();
				break;

			case i_ctlComboPageEncodingUnicode:

				ret = m_ctlComboPageEncodingUnicode.isEnabled();
				break;
				
		}
		
		return ret;
	}

	/**
	 * method of getComponentText<br>
	 *
	 * @param id
	 * @return String
	 */
	public String getComponentText(int id) {
		String buf = "";
		switch (id) {
		case i_ctlComboSeparator:
			// This returns the displayed label, such as "comma" or "tab", not the separator
			// character itself. A caller needing the character must map it through seperate_value.
			int seperate_id = m_ctlComboSeparator.getSelectedItemPosition();
			buf=seperate[seperate_id];
			break;
		case i_ctlEditOther:
			buf = m_ctlEditOther.getText().toString();
			break;
		case i_ctrlIdent:
			buf = m_ctrlIdent.getText().toString();
			break;
		case i_ctrlPath:
			// Backslashes are turned into forward slashes, so "C:\out\a.csv" reads back as
			// "C:/out/a.csv".
			String tempStr = m_ctrlPath.getText().toString().replace("\\", "/");
			buf = tempStr;
			break;
		}

		return buf;
	}

	/**
	 * method of init<br>
	 *
	 */
	public void init() {

		//separate type of CSV option
	    m_ctlComboSeparator = new OZSpinner(m_context);
	    // init() creates and labels the controls but attaches none of them; showDialog() puts them
	    // in the layout.
	    m_ctlComboSeparator.setTitleText(OZAndroidResource.getResource("txt.dlg.seperator.label"));
	    
	    ArrayAdapter<String> adapterSeparate = OZUtilView.getArrayAdapterDefaultSetting(m_context, seperate);
	    adapterSeparate.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    m_ctlComboSeparator.setAdapter(adapterSeparate);
	    
		//user defined of CSV option
		m_ctlEditOther = new OZEditText(m_context);
		m_ctlEditOther.setTitleText(OZAndroidResource.getResource("txt.dlg.userdefined.label"));

		m_ctrlIdent = new OZCheckBox(m_context);
		m_ctrlIdent.setText(OZAndroidResource.getResource("IDC_CHECK_INDENT"));
		m_ctrlPath = new OZEditText(m_context);
		
		m_ctrlBrowse = new Button(m_context);
		m_ctrlBrowse.setText("...");
		
		m_ctlComboPageEncodingAnsi = new OZRadioButton(m_context);
		m_ctlComboPageEncodingAnsi.setTextColor(Color.BLACK);
		m_ctlComboPageEncodingAnsi.setId(0xB);
		// ANSI starts out as the selected encoding and Unicode as unselected.
		m_ctlComboPageEncodingAnsi.setChecked(true);
		m_ctlComboPageEncodingAnsi.layout(10, 0, 0, 0);
		m_ctlComboPageEncodingAnsi.setText(OZAndroidResource.getResource(0XEEFD));

		m_ctlComboPageEncodingUnicode = new OZRadioButton(m_context);
		m_ctlComboPageEncodingUnicode.setTextColor(Color.BLACK);
		m_ctlComboPageEncodingUnicode.setId(0XC);
		m_ctlComboPageEncodingUnicode.setText(OZAndroidResource.getResource(0XEEFE));
		m_ctlComboPageEncodingUnicode.setChecked(false);
}
	/**
	 * Both methods are implemented in native code through JNI. nativeGetFormat() supplies the
	 * default file extension for the browse dialog.
	 */
	public native boolean nativeOnOK();
	public native String nativeGetFormat();
	/**
	 * method of setComponentChecked<br>
	 *
	 * @param id
	 * @return void
	 */
	public void setComponentChecked(int id,boolean isCheck) {
		switch (id) {

			case i_ctrlIdent:
				m_ctrlIdent.setChecked(isCheck);
				break;
				
			case i_ctlComboPageEncodingAnsi:

				m_ctlComboPageEncodingAnsi.setChecked(isCheck);
				break;

			case i_ctlComboPageEncodingUnicode:

				m_ctlComboPageEncodingUnicode.setChecked(isCheck);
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

		switch(id){

		case i_ctlComboSeparator:
			m_ctlComboSeparator.setEnabled(isEnable);
			break;
			
		case i_ctlEditOther:
			m_ctlEditOther.setEnabled(isEnable);
			break;
			
		case i_ctrlIdent:
			m_ctrlIdent.setEnabled(isEnable);
			break;
			
		case i_ctrlPath:
			m_ctrlPath.setEnabled(isEnable);
			// The path id also switches the browse button, so a disabled path cannot be changed
			// through the file browser either.
			m_ctrlBrowse.setEnabled(isEnable);
			break;
		case i_ctlComboPageEncodingAnsi:

			m_ctlComboPageEncodingAnsi.setEnabled(isEnable);
			break;

		case i_ctlComboPageEncodingUnicode:

			m_ctlComboPageEncodingUnicode.setEnabled(isEnable);
			break;
		}

		return;
	}
	
	public void setComponentText(int id, String data){
		int i = 0;
		switch (id){
		case i_ctlComboSeparator:
			// The first pass matches the data against the labels, ignoring case, so "TAB" selects
			// position 0.
			for(i=0;i<seperate.length;i++){
				if(data.equalsIgnoreCase(seperate[i])){
					m_ctlComboSeparator.setSelection(i);
					return;
				}
			}
			
			// The second pass matches the data against the raw characters at the same index; for
			// example "," misses every label but equals seperate_value[5], so it selects "comma".
			for(i=0;i<seperate_value.length;i++){
				if(data.equalsIgnoreCase(seperate_value[i])){
					m_ctlComboSeparator.setSelection(i);
					return;
				}
			}
			
			// Text that matches neither list selects "Other" and is shown, enabled, in the custom
			// box; for example "#" selects position 6 and puts "#" in the box.
			m_ctlComboSeparator.setSelection(6);
			m_ctlEditOther.setText(data);
			m_ctlEditOther.setEnabled(true);
			break;
			
		case i_ctlEditOther :
			m_ctlEditOther.setText(data);
			break;
			
		case i_ctrlIdent :
			m_ctrlIdent.setText(data);
			break;
			
		case i_ctrlPath : 
			String path=data.replace("\\", "/");
			// The extension is taken from the last dot in the whole normalized path, leading dot
			// included; "C:\out\a.csv" sets m_format to ".csv". A path with no dot leaves m_format
			// as it was.
			int pos = path.lastIndexOf(".");
			if(pos!=-1) m_format = path.substring(pos);
			m_ctrlPath.setText(path);
			break;
			
		}
	}
	
	public void showDialog() {
		// Builds the panel in order: separator title and group, a divider, path label and row,
		// another divider, then the encoding title and radio group. Each call appends these rows
		// to csvLayout again.
		OZTextView stCSVTitle = new OZTextView(m_context);
		stCSVTitle.setText(OZAndroidResource.getResource("save.type.label"));
		csvLayout.addView(stCSVTitle, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		
		OZLinearLayout seperaterLayout = new OZLinearLayout(m_context, true);
        csvLayout.addView(seperaterLayout, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT)); 
        

        seperaterLayout.addView(OZUtilView.getSpinner(m_context, m_ctlComboSeparator),
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
        seperaterLayout.addView(OZUtilView.getEditBox(m_context, m_ctlEditOther),
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
        // ctl 1 is the separator: the returned text selects its separator, or "Other" with it.
        event(m_ctlEditOther, 1);
		seperaterLayout.addView(OZUtilView.getCheckBox(m_context, m_ctrlIdent),
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
		 m_ctlComboSeparator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The custom-separator box is enabled only while "Other" is selected, so switching
				// to a fixed separator greys it out.
				if ("Other".equals(seperate[position])) {
					setComponentEnable(i_ctlEditOther, true);
				} else {
					setComponentEnable(i_ctlEditOther, false);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
        	
        });
        
        OZLinearLayout vlCSVSeparate = new OZLinearLayout(m_context, false);
        csvLayout.addView(vlCSVSeparate, new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.MATCH_PARENT, 
        		LinearLayout.LayoutParams.WRAP_CONTENT));
        OZUtilView.addSeperaterView(m_context, vlCSVSeparate);
        
        OZTextView textSave = new OZTextView(m_context);
        textSave.setText(OZAndroidResource.getResource("save.path.label"));
        csvLayout.addView(textSave, new LinearLayout.LayoutParams(
        							LayoutParams.MATCH_PARENT,
        							LayoutParams.WRAP_CONTENT));
        
        OZLinearLayout pathLayout = new OZLinearLayout(m_context, false);
        csvLayout.addView(pathLayout, new LinearLayout.LayoutParams(
        							LayoutParams.MATCH_PARENT,
        							LayoutParams.WRAP_CONTENT));
        
        LinearLayout pathLayout2 = new LinearLayout(m_context);
        pathLayout2.setOrientation(LinearLayout.HORIZONTAL);
        pathLayout2.setGravity(Gravity.CENTER_VERTICAL);
        
        pathLayout2.addView(m_ctrlPath, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, 0.15f)); 
        pathLayout2.addView(m_ctrlBrowse, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, 0.85f));
        
        pathLayout.addView(pathLayout2);

        m_ctrlBrowse.setOnTouchListener(new OnTouchListener(){
        	//button click event
			@Override
			public boolean onTouch(View v, MotionEvent event) {
			      // The file browser opens on the initial press, not on release, and each press
			      // creates a new Dialog stored in browser.
			      if(event.getAction()==MotionEvent.ACTION_DOWN){   
			    	  browser = new Dialog(m_context);
			    	  browser.requestWindowFeature(Window.FEATURE_NO_TITLE);
			    	  String format="";
			    	  // The extension defaults to ".txt" when the native format is null or empty,
			    	  // and otherwise to a dot followed by that format. A non-empty m_format,
			    	  // taken from an earlier path, overrides both; for example a native "csv"
			    	  // gives ".csv" unless the path already set ".tsv".
			    	  if(nativeGetFormat()==null||nativeGetFormat().equals("")){
				    	  format = ".txt";
			    	  } else format = "."+nativeGetFormat();
			    	  if(m_format!=null&&!m_format.equals("")){
				    	  format = m_format;
			    	  }
			    	  // Storing the choice back into m_format means later presses keep the same
			    	  // extension even if the native format changes.
			    	  m_format = format;
			    	  browser.setContentView(new OZFileBrowserView(m_context, browser, m_ctrlPath, format, false, true, ozView, false),
							new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,1));
			    	  dialogSizeSetting(browser);
						
						browser.show();
			      }
				// Returning false lets the button carry out its normal touch handling after the
				// dialog is opened.
				return false;
			}
        });
		event(m_ctrlPath, i_ctrlPath);
      //page encoding
        OZLinearLayout radioPageEncoding = new OZLinearLayout(m_context, false);
        csvLayout.addView(radioPageEncoding, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 
                LinearLayout.LayoutParams.WRAP_CONTENT));
        OZUtilView.addSeperaterView(m_context, radioPageEncoding);
        
        OZTextView stEncodingTitle = new OZTextView(m_context);
        stEncodingTitle.setText(OZAndroidResource.getResource("encoding.label.text"));
        csvLayout.addView(stEncodingTitle, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
       
        OZLinearLayout radioPageEncoding1 = new OZLinearLayout(m_context, true);
        csvLayout.addView(radioPageEncoding1, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        
        // Both encoding buttons go into one RadioGroup, with a spacer view placed between them.
        RadioGroup group = new RadioGroup(m_context);
        group.addView(m_ctlComboPageEncodingAnsi,
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		OZUtilView.addComponentSeperaterView(m_context, group);
		group.addView(m_ctlComboPageEncodingUnicode,
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		
        radioPageEncoding1.addView(group, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT));
		
	}
}
