/*
 * Builds a scrollable settings panel: a font checkbox and size spinner, spacing and start-offset
 * edit boxes, a save-by-page checkbox, two radio groups, a page-title field and two password
 * fields, all stacked in labelled rows inside one vertical layout. init() creates every control
 * and showDialog() arranges the already-created controls, so init must run first or showDialog
 * dereferences null fields. Check and radio changes are passed on to shared handlers
 * (OZOnCheckedChangeListener, OZRadioButtonEvent) instead of being handled here. Other code reads
 * and writes control state only through the integer keys below, using the get/set component
 * methods, and nativeOnOK is implemented in native code.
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
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import oz.resource.OZAndroidResource;

public class OZHTMLOptionView extends ScrollView {

	/**
	 * Integer keys that callers pass to the get/set component methods to pick a control; each
	 * value from 1 to 14 is distinct and maps to one field. Not every method accepts every key:
	 * the two password keys work only with the text methods, and the font-size key only with the
	 * enable and text methods.
	 */
	private final int i_ctrlAllFont = 1;
	private final int i_ctlComboFont = 2;
	private final int i_pSpaceHorizontal = 3;
	private final int i_pSpaceVertical = 4;
	private final int i_nStartX = 5;
	private final int i_nStartY = 6;
	private final int i_ctrlSaveByPage = 7;
	private final int i_ctlComboPageEncodingAnsi_Utf8 = 8;
	private final int i_ctlComboPageEncodingUnicode = 9;
	private final int i_sPageTitle = 10;
	private final int i_ctlcomboHTMLVersionNull = 11;
	private final int i_ctlcomboHTMLVersion = 12;
	private final int i_ctrlPassword1 = 13;
	private final int i_ctrlPassword2 = 14;
	
	/**
	 * Used to create every view and, in event(), cast to OZDialog, so the panel must be built with
	 * an OZDialog context or the cast fails on the first touch of a field wired by event().
	 */
	Context m_context;
	
	/**
	 * All control fields stay null until init() assigns them; the constructor does not create
	 * them.
	 */
	OZCheckBox m_ctrlAllFont;
	Spinner m_ctlComboFont;

	OZEditText m_pSpaceHorizontal;
	OZEditText m_pSpaceVertical;

	OZEditText m_nStartX; 
	OZEditText m_nStartY; 

	OZCheckBox m_ctrlSaveByPage;

	OZRadioButton m_ctlComboPageEncodingAnsi_Utf8;
	OZRadioButton m_ctlComboPageEncodingUnicode;

	OZEditText m_sPageTitle;

	OZRadioButton m_ctlComboHTMLVersionNull;
	OZRadioButton m_ctlComboHTMLVersion;
	
	OZEditText m_ctrlPassword1;
	OZEditText m_ctrlPassword2;
	/**
	 * Single vertical container holding every row, needed because a ScrollView accepts only one
	 * direct child.
	 */
	LinearLayout htmlLayout;
	/**
	 * Creates only the grey background and the empty vertical container; the controls are added
	 * later by init() followed by showDialog().
	 */
	public OZHTMLOptionView(Context context) {
		super(context);
		m_context = context;
		setBackgroundColor(Color.rgb(222, 222, 222));
		htmlLayout = new LinearLayout(context);		
		htmlLayout.setOrientation(LinearLayout.VERTICAL);
		addView(htmlLayout);

	}

	/**
	 * Each section follows the same pattern: a row holding a separator, a text label added to
	 * htmlLayout, then a row holding the section's controls. The controls are the instances made
	 * by init(), so a second call would try to give views that already have parents a new parent,
	 * which Android rejects with IllegalStateException.
	 */
	public void showDialog(){
		
		String separatorLabel;
		

		//한글 글꼴 선택
		OZTextView txtAllFont;
		txtAllFont = new OZTextView(m_context);
		txtAllFont.setText("");

		LinearLayout.LayoutParams paramAllFont = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		htmlLayout.addView(txtAllFont, paramAllFont);

		OZLinearLayout linearAllFont = new OZLinearLayout(m_context,true);
		LinearLayout.LayoutParams paramLinear = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		htmlLayout.addView(linearAllFont, paramLinear);

		// The helper takes the already-created checkbox and returns a ViewGroup; that returned
		// group, not the bare checkbox, is what goes into the row.
		ViewGroup checkHtmlAllFont = OZUtilView.getCheckBox(m_context, m_ctrlAllFont);
		// The id set here is what the shared handler receives through buttonView, letting one
		// handler serve both checkboxes in this panel.
		m_ctrlAllFont.setId(OZOnCheckedChangeListener.HTML_CHECK1);
		m_ctrlAllFont.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean bCheck) {
				OZOnCheckedChangeListener.getInstance().onCheckedChanged(buttonView, bCheck);
			}
		});
		LinearLayout.LayoutParams paramHtmlAllFont = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		linearAllFont.addView(checkHtmlAllFont, paramHtmlAllFont);
		
		
		//글자크기
		OZLinearLayout linearFont = new OZLinearLayout(m_context,false);
		LinearLayout.LayoutParams paramFont = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		htmlLayout.addView(linearFont, paramFont);

		// The adapter is built from fontSize, so spinner position i shows fontSize[i];
		// getComponentText and setComponentText rely on this one-to-one index match.
		ArrayAdapter<String> adapter = OZUtilView.getArrayAdapterDefaultSetting(m_context,fontSize);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// The current position is read before setAdapter and applied again after it, so the
		// spinner keeps the same index when its adapter is replaced.
		int nIdx = m_ctlComboFont.getSelectedItemPosition();
		m_ctlComboFont.setAdapter(adapter);
		m_ctlComboFont.setSelection(nIdx);
		LinearLayout.LayoutParams paramComboFont = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		linearFont.addView(m_ctlComboFont, paramComboFont);
		
		//margin
		OZLinearLayout linearMargin = new OZLinearLayout(m_context,false);
		LinearLayout.LayoutParams paramMargin = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		htmlLayout.addView(linearMargin, paramMargin);

		OZUtilView.addSeperaterView(m_context,linearMargin);

		OZTextView txtMarginLabel = new OZTextView(m_context);
		// The label joins two resource strings with a single space between them.
		separatorLabel = OZAndroidResource.getResource("txt.dlg.sep.margin.label") ;
		separatorLabel += " ";
		separatorLabel += OZAndroidResource.getResource("html.option.dlg.line.count");
		txtMarginLabel.setText(separatorLabel);
		LinearLayout.LayoutParams paramMarginLabel = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		htmlLayout.addView(txtMarginLabel, paramMarginLabel);

		//Margin-horizontal, Margin vertical
		OZLinearLayout linearMarginHorVer = new OZLinearLayout(m_context,true);
		LinearLayout.LayoutParams paramMarginHorVer = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		htmlLayout.addView(linearMarginHorVer, paramMarginHorVer);

		// Margin Horizontal..
		ViewGroup pHorizontal = OZUtilView.getEditBox(m_context, m_pSpaceHorizontal);
		// Wires touch forwarding and Done/Enter keyboard hiding; the false flag is passed through
		// to the touch handler, whereas the page-title field passes true.
		event(m_pSpaceHorizontal,false);
		LinearLayout.LayoutParams paramHorizontal = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);		
		linearMarginHorVer.addView(pHorizontal, paramHorizontal);

		// Spacer between the horizontal and vertical boxes, which share one row.
		OZUtilView.addComponentSeperaterView(m_context,linearMarginHorVer);

		// Margin Vertical..
		ViewGroup pVertical = OZUtilView.getEditBox(m_context, m_pSpaceVertical);
		event(m_pSpaceVertical,false);
		LinearLayout.LayoutParams paramVer = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);		
		linearMarginHorVer.addView(pVertical, paramVer);

		OZLinearLayout linearMarginValue = new OZLinearLayout(m_context,false);
		LinearLayout.LayoutParams paramValue = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		htmlLayout.addView(linearMarginValue, paramValue);

		OZUtilView.addSeperaterView(m_context,linearMarginValue);

		OZTextView txtMarginMsg = new OZTextView(m_context);
		// Two resource strings are joined with a newline, so this label spans two lines.
		separatorLabel = OZAndroidResource.getResource("html.option.dlg.offset.msg");
		separatorLabel += "\n";
		separatorLabel += OZAndroidResource.getResource("html.option.dlg.offset.detail.msg");
		txtMarginMsg.setText(separatorLabel);
		LinearLayout.LayoutParams paramMarginMsg = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		htmlLayout.addView(txtMarginMsg, paramMarginMsg);

		//x, y
		OZLinearLayout linearMarginXY = new OZLinearLayout(m_context,true);
		LinearLayout.LayoutParams paramXY = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		htmlLayout.addView(linearMarginXY, paramXY);

		// Margin X..
		ViewGroup pX = OZUtilView.getEditBox(m_context, m_nStartX);
		event(m_nStartX,false);
		LinearLayout.LayoutParams paramX = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);		
		linearMarginXY.addView(pX, paramX);

		OZUtilView.addComponentSeperaterView(m_context,linearMarginXY);

		// Margin Y..
		ViewGroup pY = OZUtilView.getEditBox(m_context, m_nStartY);
		event(m_nStartY,false);
		LinearLayout.LayoutParams paramY = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);		
		linearMarginXY.addView(pY, paramY);
		
		//페이지 단위로 저장
		OZLinearLayout linearSavePage = new OZLinearLayout(m_context,false);
		LinearLayout.LayoutParams paramSavePage = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		htmlLayout.addView(linearSavePage, paramSavePage);
		
		OZUtilView.addSeperaterView(m_context,linearSavePage);
		
		OZTextView txtSavePage;
		txtSavePage = new OZTextView(m_context);
		txtSavePage.setText(OZAndroidResource.getResource("base.option.dlg.label1"));
		LinearLayout.LayoutParams paramSavePageMenu = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		htmlLayout.addView(txtSavePage, paramSavePageMenu);
		
		OZLinearLayout linearSave = new OZLinearLayout(m_context,true);
		LinearLayout.LayoutParams paramSave = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		htmlLayout.addView(linearSave, paramSave);

		// Same wrapping and shared-handler wiring as the font checkbox, with its own id so the
		// handler can tell the two apart.
		ViewGroup checkHtmlPageSave = OZUtilView.getCheckBox(m_context, m_ctrlSaveByPage);
		m_ctrlSaveByPage.setId(OZOnCheckedChangeListener.HTML_CHECK2);
		m_ctrlSaveByPage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean bCheck) {
				OZOnCheckedChangeListener.getInstance().onCheckedChanged(buttonView, bCheck);
			}
		});
		LinearLayout.LayoutParams paramHtmlPageSave = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		linearSave.addView(checkHtmlPageSave, paramHtmlPageSave);
		
		OZLinearLayout linearEncodingMenu = new OZLinearLayout(m_context,false);
		LinearLayout.LayoutParams paramEncodingMenu = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		htmlLayout.addView(linearEncodingMenu, paramEncodingMenu);
		
		OZUtilView.addSeperaterView(m_context,linearEncodingMenu);
		
		OZTextView txtEncoding;
		txtEncoding = new OZTextView(m_context);
		txtEncoding.setText(OZAndroidResource.getResource("encoding.label.text"));
		LinearLayout.LayoutParams paramEncodingMenuText = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		htmlLayout.addView(txtEncoding, paramEncodingMenuText);
		
		OZLinearLayout linearEncoding = new OZLinearLayout(m_context,true);
		LinearLayout.LayoutParams paramEncoding = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		htmlLayout.addView(linearEncoding, paramEncoding);
		
		// The group's listener receives the id of the checked button, which is the id set on that
		// button just below, and passes it to OZRadioButtonEvent.onPageEncoding.
		RadioGroup encodingRadio = new RadioGroup(m_context);
		
		m_ctlComboPageEncodingAnsi_Utf8.setTextColor(Color.BLACK);
		m_ctlComboPageEncodingAnsi_Utf8.setId(i_ctlcomboHTMLVersionNull);
		m_ctlComboPageEncodingAnsi_Utf8.layout(10, 0, 0, 0);
		m_ctlComboPageEncodingUnicode.setTextColor(Color.BLACK);
		m_ctlComboPageEncodingUnicode.setId(i_ctlcomboHTMLVersion);
		
		encodingRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				OZRadioButtonEvent.onPageEncoding(group,checkedId);
				
			}
		});
		LinearLayout.LayoutParams paramUnicode = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The Unicode button is added first, then a spacer, then the UTF-8 button, so on screen
		// they appear in that order.
		encodingRadio.addView(m_ctlComboPageEncodingUnicode,paramUnicode);
		
		OZUtilView.addComponentSeperaterView(m_context,encodingRadio);
		
		LinearLayout.LayoutParams paramAnsiorUTF8 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		encodingRadio.addView(m_ctlComboPageEncodingAnsi_Utf8,paramAnsiorUTF8);
		linearEncoding.addView(encodingRadio, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		
		OZLinearLayout linearPage = new OZLinearLayout(m_context,false);
		LinearLayout.LayoutParams paramPage = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		htmlLayout.addView(linearPage, paramPage);

		OZUtilView.addSeperaterView(m_context,linearPage);
		OZTextView txtPage = new OZTextView(m_context);
		txtPage.setText(OZAndroidResource.getResource("html.option.dlg.group.page"));
		LinearLayout.LayoutParams paramPageLabel = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		htmlLayout.addView(txtPage, paramPageLabel);

		OZLinearLayout linearTitle = new OZLinearLayout(m_context,true);
		LinearLayout.LayoutParams paramTitle = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		htmlLayout.addView(linearTitle, paramTitle);

		ViewGroup pTitle = OZUtilView.getEditBox(m_context, m_sPageTitle);
		event(m_sPageTitle,true);
		LinearLayout.LayoutParams paramTEdit = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		linearTitle.addView(pTitle, paramTEdit);

		OZLinearLayout linearVersionMenu = new OZLinearLayout(m_context,false);
		LinearLayout.LayoutParams paramVersionMenu = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		htmlLayout.addView(linearVersionMenu, paramVersionMenu);
		
		OZUtilView.addSeperaterView(m_context,linearVersionMenu);
		
		OZTextView txtVersion = new OZTextView(m_context);
		txtVersion.setText(OZAndroidResource.getResource("html.option.dlg.label.version"));
		LinearLayout.LayoutParams paramVersionMenuText = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		htmlLayout.addView(txtVersion, paramVersionMenuText);

		OZLinearLayout linearVersion = new OZLinearLayout(m_context,true);
		LinearLayout.LayoutParams paramVersion = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		htmlLayout.addView(linearVersion, paramVersion);
		
		// Same structure as the encoding group; the ids set below are the checkedId values that
		// onHtmlVersion receives.
		RadioGroup versionRadio = new RadioGroup(m_context);
		
		m_ctlComboHTMLVersionNull.setTextColor(Color.BLACK);
		m_ctlComboHTMLVersionNull.setId(i_ctrlPassword1);
		m_ctlComboHTMLVersionNull.layout(10, 0, 0, 0);
		m_ctlComboHTMLVersion.setTextColor(Color.BLACK);
		m_ctlComboHTMLVersion.setId(i_ctrlPassword2);
		
		versionRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				OZRadioButtonEvent.onHtmlVersion(group,checkedId);
			}
		});
		LinearLayout.LayoutParams paramVersionAnsi = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The first button is added before the spacer and the "4.01" button after it.
		versionRadio.addView(m_ctlComboHTMLVersionNull,paramVersionAnsi);
		
		OZUtilView.addComponentSeperaterView(m_context,versionRadio);
		
		LinearLayout.LayoutParams paramVersion401 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		versionRadio.addView(m_ctlComboHTMLVersion,paramVersion401);

		linearVersion.addView(versionRadio, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		OZLinearLayout linearSecurity = new OZLinearLayout(m_context,false);
		LinearLayout.LayoutParams paramSecurity = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		htmlLayout.addView(linearSecurity, paramSecurity);

		OZUtilView.addSeperaterView(m_context,htmlLayout);
		OZTextView txtSecurity = new OZTextView(m_context);
		txtSecurity.setText(OZAndroidResource.getResource("html.option.dlg.security"));
		LinearLayout.LayoutParams paramSecurityText = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		htmlLayout.addView(txtSecurity, paramSecurityText);

		OZLinearLayout linearPW = new OZLinearLayout(m_context,true);
		LinearLayout.LayoutParams paramPW = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		htmlLayout.addView(linearPW, paramPW);

		// The private IME option string is a hint read by the keyboard app; it is set before the
		// field is wrapped and placed.
		m_ctrlPassword1.setPrivateImeOptions("defaultInputmode=english");
		ViewGroup pPassword1 = OZUtilView.getEditBox(m_context, m_ctrlPassword1);
		// Password fields are wired through OZUtilView.event with the context passed in, instead
		// of this class's private event().
		OZUtilView.event(m_ctrlPassword1,true,m_context);
		LinearLayout.LayoutParams paramPW1 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		linearPW.addView(pPassword1, paramPW1);

		OZUtilView.addComponentSeperaterView(m_context,linearPW);
		m_ctrlPassword2.setPrivateImeOptions("defaultInputmode=english");
		ViewGroup pPassword2 = OZUtilView.getEditBox(m_context, m_ctrlPassword2);
		OZUtilView.event(m_ctrlPassword2,true,m_context);
		LinearLayout.LayoutParams paramPW2 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);		
		linearPW.addView(pPassword2, paramPW2);
		
	}



	/**
	 * Attaches two listeners to an edit field. Touches are handed to
	 * OZEventExecute.editTextOnTouchEvent along with m_context cast to OZDialog and the bOk flag,
	 * and that call's result decides whether the touch is consumed. The editor-action listener
	 * closes the soft keyboard on Done or Enter.
	 */
	private void event(final EditText text, final boolean bOk) {
		text.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return OZEventExecute.editTextOnTouchEvent(event, text, (OZDialog)m_context, bOk);
			}
		});
		
		// Hides the soft keyboard when the user presses Done or Enter
		text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean bret = false;
				// A disabled field returns false, leaving the action unconsumed so default
				// handling still applies.
				if(text.isEnabled()) {
					// For IME actions the KeyEvent may be null, so it is checked before reading
					// its key code; a hardware Enter arrives as a non-null KeyEvent.
					if(actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
						InputMethodManager imm = (InputMethodManager) m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						// Returning true marks the action consumed once the keyboard has been
						// asked to hide.
						bret = true;
					}else bret = false;
				} 
				return bret;
				
			}
		});
	}
	
	/**
	 * Font sizes offered in the spinner, in display order; index i here equals spinner position i,
	 * for example "14" is at index 3.
	 */
	String fontSize[] = {
			"9",
			"10",
			"12",
			"14",
			"20",
	};
	
	public void UpdateData(boolean b){
		
	}
	
	/**
	 * Returns the checked state of the control matching nID, or false for any key without a
	 * checkable control here, for example i_nStartX or a number outside 1 to 14.
	 */
	public boolean getComponentChecked(int nID) {
		boolean bret = false;
		switch(nID){
		case i_ctrlAllFont:
			bret = m_ctrlAllFont.isChecked();
			break;
		case i_ctlcomboHTMLVersionNull:
			bret = m_ctlComboHTMLVersionNull.isChecked();
			break;
		case i_ctlcomboHTMLVersion:
			bret = m_ctlComboHTMLVersion.isChecked();
			break;
		case i_ctrlSaveByPage:
			bret = m_ctrlSaveByPage.isChecked();
			break;
		case i_ctlComboPageEncodingAnsi_Utf8:
			bret = m_ctlComboPageEncodingAnsi_Utf8.isChecked();
			break;
		case i_ctlComboPageEncodingUnicode:
			bret = m_ctlComboPageEncodingUnicode.isChecked();
			break;
		}
		return bret;
	}
	
	/**
	 * Enables or disables the control matching nID; the password keys and any unknown key fall
	 * through the switch and change nothing.
	 */
	public void setComponentEnable(int nID, boolean enable) {
		switch(nID){
		case i_ctrlAllFont:
			m_ctrlAllFont.setEnabled(enable);
			break;
		case i_pSpaceHorizontal:
			m_pSpaceHorizontal.setEnabled(enable);
			break;
		case i_pSpaceVertical:
			m_pSpaceVertical.setEnabled(enable);
			break;
		case i_nStartX:
			m_nStartX.setEnabled(enable);
			break;
		case i_nStartY:
			m_nStartY.setEnabled(enable);
			break;
		case i_ctlComboFont:
			m_ctlComboFont.setEnabled(enable);
			break;
		case i_sPageTitle:
			m_sPageTitle.setEnabled(enable);
			break;
		case i_ctlcomboHTMLVersionNull:
			m_ctlComboHTMLVersionNull.setEnabled(enable);
			break;
		case i_ctlcomboHTMLVersion:
			m_ctlComboHTMLVersion.setEnabled(enable);
			break;
		case i_ctrlSaveByPage:
			m_ctrlSaveByPage.setEnabled(enable);
			break;
		case i_ctlComboPageEncodingAnsi_Utf8:
			m_ctlComboPageEncodingAnsi_Utf8.setEnabled(enable);
			break;
		case i_ctlComboPageEncodingUnicode:
			m_ctlComboPageEncodingUnicode.setEnabled(enable);
			break;
		}
	}
	
	/**
	 * Sets the checked state of the matching checkbox or radio button; keys for text fields or the
	 * spinner are ignored.
	 */
	public void setComponentChecked(int nID, boolean checked) {
		switch(nID){
		case i_ctrlAllFont:
			m_ctrlAllFont.setChecked(checked);
			break;
		case i_ctlcomboHTMLVersionNull:
			m_ctlComboHTMLVersionNull.setChecked(checked);
			break;
		case i_ctlcomboHTMLVersion:
			m_ctlComboHTMLVersion.setChecked(checked);
			break;
		case i_ctrlSaveByPage:
			m_ctrlSaveByPage.setChecked(checked);
			break;
		case i_ctlComboPageEncodingAnsi_Utf8:
			m_ctlComboPageEncodingAnsi_Utf8.setChecked(checked);
			break;
		case i_ctlComboPageEncodingUnicode:
			m_ctlComboPageEncodingUnicode.setChecked(checked);
			break;
		}
	}
	
	/**
	 * Returns the text of the matching field, or the font size string for the spinner key; any key
	 * without a case, such as i_ctrlAllFont, returns the empty string.
	 */
	public String getComponentText(int nID) {
		String getStr = "";
		switch(nID){
		case i_pSpaceHorizontal:
			getStr = m_pSpaceHorizontal.getText().toString();
			break;
		case i_pSpaceVertical:
			getStr = m_pSpaceVertical.getText().toString();
			break;
		case i_nStartX:
			getStr = m_nStartX.getText().toString();
			break;
		case i_nStartY:
			getStr = m_nStartY.getText().toString();
			break;
		case i_ctlComboFont:
			// The spinner position indexes fontSize directly, for example position 2 returns "12",
			// so a valid selection between 0 and 4 is required here.
			int indexFont = m_ctlComboFont.getSelectedItemPosition();
			getStr = fontSize[indexFont];
			break;
		case i_ctrlPassword1:
			getStr = m_ctrlPassword1.getText().toString();
			break;
		case i_ctrlPassword2:
			getStr = m_ctrlPassword2.getText().toString();
			break;
		case i_sPageTitle:
			getStr = m_sPageTitle.getText().toString();
			break;
		}

		return getStr;
	}
	/**
	 * Writes setStr into the matching field; for the spinner key it selects the matching size
	 * instead, and unknown keys are ignored.
	 */
	public void setComponentText(int nID, String setStr) {
		switch(nID){
		case i_pSpaceHorizontal:
			m_pSpaceHorizontal.setText(setStr);
			break;
		case i_pSpaceVertical:
			m_pSpaceVertical.setText(setStr);
			break;
		case i_nStartX:
			m_nStartX.setText(setStr);
			break;
		case i_nStartY:
			m_nStartY.setText(setStr);
			break;
		case i_ctlComboFont:
			// Linear search over fontSize: "20" matches index 4 and selects position 4, while a
			// value not in the list, such as "11", matches nothing and leaves the selection
			// unchanged. setStr must not be null in this case, since equals is called on it.
			for(int i=0;i<fontSize.length;++i){
				if(setStr.equals(fontSize[i])){
					m_ctlComboFont.setSelection(i);
					break;
				}
			}
			break;
		case i_ctrlPassword1:
			m_ctrlPassword1.setText(setStr);
			break;
		case i_ctrlPassword2:
			m_ctrlPassword2.setText(setStr);
			break;
		case i_sPageTitle:
			m_sPageTitle.setText(setStr);
			break;
		}
		
	}
	
	/**
	 * Creates every control and sets its label; it must run before showDialog and the get/set
	 * methods. Calling it again replaces the field instances, so controls already placed by
	 * showDialog would no longer be the ones these methods read and write.
	 */
	public void init() {
		//checkbox
		m_ctrlAllFont = new OZCheckBox(m_context);
		m_ctrlAllFont.setText(OZAndroidResource.getResource("IDC_HTML_ALL_FONT"));

		//combo
		m_ctlComboFont = new Spinner(m_context);

		//edit
		m_pSpaceHorizontal = new OZEditText(m_context);
		m_pSpaceHorizontal.setTitleText(OZAndroidResource.getResource("IDC_RADIO_HORIZONTAL"));
		m_pSpaceVertical = new OZEditText(m_context);
		m_pSpaceVertical.setTitleText(OZAndroidResource.getResource("IDC_RADIO_VERTICAL"));

		m_nStartX = new OZEditText(m_context);
		m_nStartX.setTitleText(OZAndroidResource.getResource("html.option.dlg.offset.x"));
		m_nStartY = new OZEditText(m_context);
		m_nStartY.setTitleText(OZAndroidResource.getResource("html.option.dlg.offset.y"));

		m_ctrlSaveByPage = new OZCheckBox(m_context);
		m_ctrlSaveByPage.setText(OZAndroidResource.getResource("IDC_CHECH_SAVE_PAGE"));

		m_ctlComboPageEncodingAnsi_Utf8 = new OZRadioButton(m_context);
		m_ctlComboPageEncodingAnsi_Utf8.setText("UTF-8");

		m_ctlComboPageEncodingUnicode = new OZRadioButton(m_context);
		m_ctlComboPageEncodingUnicode.setText(OZAndroidResource.getResource(61182));

		m_sPageTitle = new OZEditText(m_context);
		m_sPageTitle.setTitleText(OZAndroidResource.getResource("html.option.dlg.label.pagetitle"));

		m_ctlComboHTMLVersionNull = new OZRadioButton(m_context);
		m_ctlComboHTMLVersionNull.setText(OZAndroidResource.getResource(1312));

		m_ctlComboHTMLVersion = new OZRadioButton(m_context);
		m_ctlComboHTMLVersion.setText("4.01");

		m_ctrlPassword1 = new OZEditText(m_context);
		m_ctrlPassword1.setTitleText(OZAndroidResource.getResource("html.option.dlg.user.password"));

		m_ctrlPassword2 = new OZEditText(m_context);
		m_ctrlPassword2.setTitleText(OZAndroidResource.getResource("html.option.dlg.user.password.confirm"));

	}
	/**
	 * Declared native, so its body comes from a native library through JNI.
	 */
	public native boolean nativeOnOK();
}
