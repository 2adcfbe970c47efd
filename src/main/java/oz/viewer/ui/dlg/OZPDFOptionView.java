/*
 * Builds a scrollable panel of PDF export options: document information fields, open and edit
 * passwords, user access checkboxes, a four-way change-permission choice and a chart-to-image
 * checkbox. Callers address each control by the integer ids in the i_ctrl fields, through
 * accessors that read or set text, checked state and enabled state. init() must run before
 * showDialog() or any accessor, because it is the only place the control fields are assigned and
 * every accessor dereferences them. showDialog() then places those controls into pdfLayout as
 * titled sections separated by divider views.
 */
package oz.viewer.ui.dlg;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import oz.main.OZStorage;
import oz.resource.OZAndroidResource;

/**
 * Registers itself as the checked-change listener on every checkbox and radio button in
 * showDialog, but its callback does nothing, so check states are only read on demand.
 */
public class OZPDFOptionView extends ScrollView implements CompoundButton.OnCheckedChangeListener 
{
	/**
	 * Control fields stay null until init() runs; showDialog() and the accessors use whatever
	 * instances init() last assigned.
	 */
	OZEditText m_ctrlTitle;
	OZEditText m_ctrlAuthor;
	OZEditText m_ctrlSubject;
	OZEditText m_ctrlKeyWord;
	OZEditText m_ctrlCreator;
	OZEditText m_ctrlPassword1;
	OZEditText m_ctrlPassword2;
	OZEditText m_ctrlMasterPassword1;
	OZEditText m_ctrlMasterPassword2;
	OZCheckBox m_ctrlPrintProction;
	OZCheckBox m_ctrlContentsCopy;
	OZCheckBox m_ctrlChartToImage;
	OZCheckBox m_ctrlFontEmbed; 
	OZRadioButton m_ctrlChangeConfirmRadioBtn1;
	OZRadioButton m_ctrlChangeConfirmRadioBtn2;
	OZRadioButton m_ctrlChangeConfirmRadioBtn3;
	OZRadioButton m_ctrlChangeConfirmRadioBtn4;

	
	/**
	 * Ids 1 to 9 select the nine text fields; getComponentText, setComponentText and
	 * setComponentEnable switch on the literal values 1 to 9, not on these fields.
	 */
	public static int i_ctrlTitle 					= 1;
	public static int i_ctrlAuthor 					= 2;
	public static int i_ctrlSubject 				= 3;
	public static int i_ctrlKeyWord 				= 4;
	public static int i_ctrlCreator 				= 5;
	public static int i_ctrlPassword1 				= 6;
	public static int i_ctrlPassword2 				= 7;
	public static int i_ctrlMasterPassword1 		= 8;
	public static int i_ctrlMasterPassword2 		= 9;
	
	/**
	 * Ids 10 to 13 select the checkboxes and 14 to 17 the radio buttons; getComponentChecked and
	 * setComponentChecked accept only 10 to 17, and setComponentEnable accepts the full 1 to 17.
	 */
	public static int i_ctrlPrintProction			= 10;
	public static int i_ctrlContentsCopy 			= 11;
	public static int i_ctrlChartToImage 			= 12;
	public static int i_ctrlFontEmbed 				= 13;
	public static int i_ctrlChangeConfirmRadioBtn1 	= 14;
	public static int i_ctrlChangeConfirmRadioBtn2 	= 15;
	public static int i_ctrlChangeConfirmRadioBtn3 	= 16;
	public static int i_ctrlChangeConfirmRadioBtn4 	= 17;

	/**
	 * Context kept for building every child view in init() and showDialog().
	 */
	Context m_context;
	/**
	 * A ScrollView holds a single direct child, so every section is added to this vertical layout
	 * rather than to the view itself.
	 */
	LinearLayout pdfLayout;
	
	/**
	 * Creates only the gray background and the empty container; controls come from init() and
	 * their layout from showDialog().
	 */
	public OZPDFOptionView(Context context) 
	{
		super(context);
		m_context = context;
		
		this.setBackgroundColor(Color.rgb(222, 222, 222));
		
		pdfLayout = new LinearLayout(context);
		pdfLayout.setOrientation(LinearLayout.VERTICAL);
		
		this.addView(pdfLayout);
	}
	
	public void UpdateData(boolean bSaveAndValidate)
	{
	}
	
    /**
     * Declared native, so a call needs a matching native implementation registered with the JVM,
     * or it throws UnsatisfiedLinkError.
     */
    public native boolean nativeOnOK();

	/**
	 * Maps an id to the matching checkbox or radio button and returns its isChecked(); for
	 * example, 14 returns the first change-permission radio. Any id outside 10 to 17, including
	 * the text ids 1 to 9, falls through and returns false.
	 */
	public boolean getComponentChecked(int nID)
	{
		boolean result = false;
		
		switch(nID)
		{
			case 10	:
					result = m_ctrlPrintProction.isChecked();
				break;
			case 11	:
					result = m_ctrlContentsCopy.isChecked();			
				break;
			case 12	:
					result = m_ctrlChartToImage.isChecked();
				break;
			case 13	:
					result = m_ctrlFontEmbed.isChecked();
				break;
			case 14	:
					result = m_ctrlChangeConfirmRadioBtn1.isChecked();				
				break;
			case 15	:
					result = m_ctrlChangeConfirmRadioBtn2.isChecked();	
				break;
			case 16	:
					result = m_ctrlChangeConfirmRadioBtn3.isChecked();	
				break;
			case 17	:
					result = m_ctrlChangeConfirmRadioBtn4.isChecked();
				break;
		}
		
		return result;
	}
	
	/**
	 * Maps ids 1 to 9 to a text field and returns its current text as a String; any other id
	 * returns the empty string. Password and confirmation fields come back as two separate
	 * strings, so comparing them is up to the caller.
	 */
	public String getComponentText(int nID)
	{
		String result = "";
		
		switch(nID)
		{
		case 1	:
				result = m_ctrlTitle.getText().toString();
			break;
		case 2	:
				result = m_ctrlAuthor.getText().toString();			
			break;
		case 3	:
				result = m_ctrlSubject.getText().toString();
			break;
		case 4	:
				result = m_ctrlKeyWord.getText().toString();
			break;
		case 5	:
				result = m_ctrlCreator.getText().toString();
			break;
		case 6	:
				result = m_ctrlPassword1.getText().toString();				
			break;
		case 7	:
				result = m_ctrlPassword2.getText().toString();	
			break;
		case 8	:
				result = m_ctrlMasterPassword1.getText().toString();	
			break;
		case 9	:
				result = m_ctrlMasterPassword2.getText().toString();
			break;
		}
		
		return result;
	}
	
	/**
	 * Creates all seventeen controls and sets their labels from resource keys. Calling it again
	 * after showDialog() replaces the field instances, so the accessors would then address
	 * controls that are not in the layout.
	 */
	public void init()
	{
		m_ctrlTitle					= new OZEditText(m_context);
		m_ctrlTitle.setTitleText(OZAndroidResource.getResource("title.text"));
		
		m_ctrlAuthor				= new OZEditText(m_context);
		m_ctrlAuthor.setTitleText(OZAndroidResource.getResource("writer.text"));
		
		m_ctrlSubject				= new OZEditText(m_context);
		m_ctrlSubject.setTitleText(OZAndroidResource.getResource("subject.text"));
		
		m_ctrlKeyWord				= new OZEditText(m_context);
		m_ctrlKeyWord.setTitleText(OZAndroidResource.getResource("keyword.text"));
		
		m_ctrlCreator				= new OZEditText(m_context);
		// This label is looked up by a numeric resource id instead of a string key like its
		// neighbours.
		m_ctrlCreator.setTitleText(OZAndroidResource.getResource(61116));
		
		m_ctrlPassword1				= new OZEditText(m_context);
		m_ctrlPassword1.setTitleText(OZAndroidResource.getResource("user.password.text"));
		
		m_ctrlPassword2				= new OZEditText(m_context);
		m_ctrlPassword2.setTitleText(OZAndroidResource.getResource("user.password.confirm.text"));
		
		m_ctrlMasterPassword1		= new OZEditText(m_context);
		m_ctrlMasterPassword1.setTitleText(OZAndroidResource.getResource("master.password.text"));
		
		m_ctrlMasterPassword2		= new OZEditText(m_context);
		m_ctrlMasterPassword2.setTitleText(OZAndroidResource.getResource("master.password.confirm.text"));
		
		m_ctrlPrintProction			= new OZCheckBox(m_context);
		m_ctrlPrintProction.setText(OZAndroidResource.getResource("IDC_PDF_CHECK_PRINTABLE"));
		
		m_ctrlContentsCopy			= new OZCheckBox(m_context);
		m_ctrlContentsCopy.setText(OZAndroidResource.getResource("IDC_PDF_CHECK_CONTENTSCOPY"));
		
		m_ctrlChartToImage			= new OZCheckBox(m_context);
		m_ctrlChartToImage.setText(OZAndroidResource.getResource("IDC_PDF_CHECK_CHARTTOIMAGE"));
		
		m_ctrlFontEmbed				= new OZCheckBox(m_context);
		m_ctrlFontEmbed.setText(OZAndroidResource.getResource("IDC_PDF_CHECK_FONTEMBED"));

		m_ctrlChangeConfirmRadioBtn1	= new OZRadioButton(m_context);
		m_ctrlChangeConfirmRadioBtn1.setText(OZAndroidResource.getResource("pdf.user.access.permission.change.allow.radio1"));
		
		m_ctrlChangeConfirmRadioBtn2	= new OZRadioButton(m_context);
		m_ctrlChangeConfirmRadioBtn2.setText(OZAndroidResource.getResource("pdf.user.access.permission.change.allow.radio2"));
		
		m_ctrlChangeConfirmRadioBtn3	= new OZRadioButton(m_context);
		m_ctrlChangeConfirmRadioBtn3.setText(OZAndroidResource.getResource("pdf.user.access.permission.change.allow.radio3"));
		
		m_ctrlChangeConfirmRadioBtn4	= new OZRadioButton(m_context);
		m_ctrlChangeConfirmRadioBtn4.setText(OZAndroidResource.getResource("pdf.user.access.permission.change.allow.radio4"));
	}
	
	/**
	 * Sets the checked state for ids 10 to 17 and ignores any other id. After showDialog() has
	 * attached the group listener, checking one radio this way also unchecks the other three.
	 */
	public void setComponentChecked(int nID, boolean checked)
	{
		switch(nID)
		{
			case 10	: m_ctrlPrintProction		.setChecked(checked);	break;
				
			case 11	: m_ctrlContentsCopy		.setChecked(checked);	break;
				
			case 12	: m_ctrlChartToImage		.setChecked(checked);	break;
				
			case 13	: m_ctrlFontEmbed			.setChecked(checked);	break;
					
			case 14	: m_ctrlChangeConfirmRadioBtn1	.setChecked(checked);	break;
					
			case 15	: m_ctrlChangeConfirmRadioBtn2	.setChecked(checked);	break;
				
			case 16	: m_ctrlChangeConfirmRadioBtn3	.setChecked(checked);	break;
					
			case 17	: m_ctrlChangeConfirmRadioBtn4	.setChecked(checked);	break;
	
		}
	}
	
	/**
	 * Covers the full id range 1 to 17; an unknown id is ignored.
	 */
	public void	setComponentEnable(int nID, boolean enable)
	{
		switch(nID)
		{
		case 1 : m_ctrlTitle				.setEnabled(enable); break;
		case 2 : m_ctrlAuthor				.setEnabled(enable); break;
		case 3 : m_ctrlSubject				.setEnabled(enable); break;
		case 4 : m_ctrlKeyWord				.setEnabled(enable); break;
		case 5 : m_ctrlCreator				.setEnabled(enable); break;
		case 6 : m_ctrlPassword1			.setEnabled(enable); break;
		case 7 : m_ctrlPassword2			.setEnabled(enable); break;
		case 8 : m_ctrlMasterPassword1		.setEnabled(enable); break;
		case 9 : m_ctrlMasterPassword2		.setEnabled(enable); break;
				
		case 10 : m_ctrlPrintProction			.setEnabled(enable); break;
		case 11 : m_ctrlContentsCopy			.setEnabled(enable); break;
		case 12 : m_ctrlChartToImage			.setEnabled(enable); break;
		case 13 : m_ctrlFontEmbed				.setEnabled(enable); break;
		case 14 : m_ctrlChangeConfirmRadioBtn1	.setEnabled(enable); break;
		case 15 : m_ctrlChangeConfirmRadioBtn2	.setEnabled(enable); break;
		case 16 : m_ctrlChangeConfirmRadioBtn3	.setEnabled(enable); break;
		case 17 : m_ctrlChangeConfirmRadioBtn4	.setEnabled(enable); break;
		}
	}
	
	/**
	 * Only ids 1 to 9 have text; any other id is ignored.
	 */
	public void setComponentText(int nID, String text)
	{
		switch(nID)
		{
		case 1 : m_ctrlTitle				.setText(text); 		break;
		case 2 : m_ctrlAuthor				.setText(text); 		break;
		case 3 : m_ctrlSubject				.setText(text); 		break;
		case 4 : m_ctrlKeyWord				.setText(text); 		break;
		case 5 : m_ctrlCreator				.setText(text); 		break;
		case 6 : m_ctrlPassword1			.setText(text); 		break;
		case 7 : m_ctrlPassword2			.setText(text); 		break;
		case 8 : m_ctrlMasterPassword1		.setText(text); 		break;
		case 9 : m_ctrlMasterPassword2		.setText(text); 		break;
		}
	}

	/**
	 * Appends five sections to pdfLayout in order: document information, open protection, edit
	 * protection, user access permission, then an untitled options group. Each call adds views
	 * again, so it is meant to run once, after init().
	 */
	public void showDialog()
	{
		//Document Information
		// Title
		OZTextView textView = new OZTextView(m_context);
		textView.setText(OZAndroidResource.getResource("document.information.text"));
		
		pdfLayout.addView(textView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		LinearLayout documentInformation = new OZLinearLayout(m_context, true);
		
		pdfLayout.addView(documentInformation, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		// Line1
		ViewGroup line1 = OZUtilView.getEditBox(m_context, m_ctrlTitle);
		
		// The boolean passed to OZUtilView.event is false for the five information fields and true
		// for the four password fields.
		OZUtilView.event(m_ctrlTitle, false, m_context);
		
		documentInformation.addView(line1, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		// Separators sit only between rows, so the last row of each section has none after it.
		OZUtilView.addComponentSeperaterView(m_context, documentInformation);
		
		// Line2
		ViewGroup line2 = OZUtilView.getEditBox(m_context, m_ctrlAuthor);
		
		OZUtilView.event(m_ctrlAuthor, false, m_context);
		
		documentInformation.addView(line2, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		OZUtilView.addComponentSeperaterView(m_context, documentInformation);
		
		// Line3
		ViewGroup line3 = OZUtilView.getEditBox(m_context, m_ctrlSubject);
		
		OZUtilView.event(m_ctrlSubject, false, m_context);
		
		documentInformation.addView(line3, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		OZUtilView.addComponentSeperaterView(m_context, documentInformation);
		
		// Line4
		ViewGroup line4 = OZUtilView.getEditBox(m_context, m_ctrlKeyWord);
		
		OZUtilView.event(m_ctrlKeyWord, false, m_context);
		
		documentInformation.addView(line4, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		OZUtilView.addComponentSeperaterView(m_context, documentInformation);
		
		// Line5
		ViewGroup line5 = OZUtilView.getEditBox(m_context, m_ctrlCreator);
		
		OZUtilView.event(m_ctrlCreator, false, m_context);
		
		documentInformation.addView(line5, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		//Open Protection
		OZUtilView.addSeperaterView(m_context, pdfLayout);
		
		// Title
		OZTextView textView2 = new OZTextView(m_context);
		textView2.setText(OZAndroidResource.getResource("open.protection.text"));
		
		pdfLayout.addView(textView2, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		LinearLayout openProtection = new OZLinearLayout(m_context, true);
		
		pdfLayout.addView(openProtection, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		// Line1
		m_ctrlPassword1.setPrivateImeOptions("defaultInputmode=english");
		
		// The private IME option set just above is a hint string passed to the input method;
		// keyboards that do not recognise it ignore it.
		ViewGroup line6 = OZUtilView.getEditBox(m_context, m_ctrlPassword1);
		
		OZUtilView.event(m_ctrlPassword1, true, m_context);
		
		openProtection.addView(line6, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		OZUtilView.addComponentSeperaterView(m_context, openProtection);
		
		// Line2
		m_ctrlPassword2.setPrivateImeOptions("defaultInputmode=english");
		
		ViewGroup line7 = OZUtilView.getEditBox(m_context, m_ctrlPassword2);
		
		OZUtilView.event(m_ctrlPassword2, true, m_context);
		
		openProtection.addView(line7, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		// Edit Protection
		OZUtilView.addSeperaterView(m_context, pdfLayout);
				
		// Title
		OZTextView textView3 = new OZTextView(m_context);
		textView3.setText(OZAndroidResource.getResource("edit.protection.text"));
				
		pdfLayout.addView(textView3, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				
		LinearLayout editProtection = new OZLinearLayout(m_context, true);
						
		pdfLayout.addView(editProtection, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				
		// Line1
		m_ctrlMasterPassword1.setPrivateImeOptions("defaultInputmode=english");
		
		ViewGroup line8 = OZUtilView.getEditBox(m_context, m_ctrlMasterPassword1);
			
		OZUtilView.event(m_ctrlMasterPassword1, true, m_context);
				
		editProtection.addView(line8, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				
		OZUtilView.addComponentSeperaterView(m_context, editProtection);
		
		// Line2
		m_ctrlMasterPassword2.setPrivateImeOptions("defaultInputmode=english");
		
		ViewGroup line9 = OZUtilView.getEditBox(m_context, m_ctrlMasterPassword2);
			
		OZUtilView.event(m_ctrlMasterPassword2, true, m_context);
				
		editProtection.addView(line9, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		// PDF User Access Permission
		OZUtilView.addSeperaterView(m_context, pdfLayout);
				
		// Title
		OZTextView textView4 = new OZTextView(m_context);
		textView4.setText(OZAndroidResource.getResource("pdf.user.access.permission.label"));
		
		pdfLayout.addView(textView4, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				
		LinearLayout userAccessPermission = new OZLinearLayout(m_context, true);
						
		pdfLayout.addView(userAccessPermission, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				
		// Line1
		ViewGroup line10 = OZUtilView.getCheckBox(m_context, m_ctrlPrintProction);
		// setId replaces the view id with a listener constant, so these controls are identified by
		// those constants, not by generated ids.
		m_ctrlPrintProction.setId(OZOnCheckedChangeListener.PDF_CHECK1);
		m_ctrlPrintProction.setOnCheckedChangeListener(this);
		
		userAccessPermission.addView(line10, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				
		OZUtilView.addComponentSeperaterView(m_context, userAccessPermission);
		
		// Line2
		ViewGroup line11 = OZUtilView.getCheckBox(m_context, m_ctrlContentsCopy);
		m_ctrlContentsCopy.setId(OZOnCheckedChangeListener.PDF_CHECK2);
		m_ctrlContentsCopy.setOnCheckedChangeListener(this);
			
		userAccessPermission.addView(line11, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		// Line3
		OZUtilView.addComponentSeperaterView(m_context, userAccessPermission);
		
		OZTextView changeAllowText = null;
		// Left padding scales with density using a larger factor at low densities: 1.0 gives 13
		// px, 2.0 gives 18 px, and 1.5 gives 13.5 truncated to 13 px. Top padding is 10 times the
		// density.
		int density = OZStorage.getDensityDPI() <= 1 ? (int)(OZStorage.getDensityDPI() * 13) : (int)(OZStorage.getDensityDPI() * 9);
	
		changeAllowText = new OZTextView(m_context);
		changeAllowText.setPadding(density, (int)(OZStorage.getDensityDPI() * 10), 0, 0);
		changeAllowText.setText(OZAndroidResource.getResource("pdf.user.access.permission.change.allow.label"));
			
		userAccessPermission.addView(changeAllowText, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		// Line4
		LinearLayout changeAllow = new OZLinearLayout(m_context, true);
		// Vertical orientation stacks the four radio rows.
		changeAllow.setOrientation(LinearLayout.VERTICAL);
		userAccessPermission.addView(changeAllow, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		// The group listener below tells the buttons apart by comparing checkedId with these ids,
		// so the four constants must differ.
		m_ctrlChangeConfirmRadioBtn1.setId(OZOnCheckedChangeListener.NONE);
		m_ctrlChangeConfirmRadioBtn1.setOnCheckedChangeListener(this);
		m_ctrlChangeConfirmRadioBtn2.setId(OZOnCheckedChangeListener.COMMENTING_FILLING_IN_FORMFIELDS_AND_SIGNING);
		m_ctrlChangeConfirmRadioBtn2.setOnCheckedChangeListener(this);
		m_ctrlChangeConfirmRadioBtn3.setId(OZOnCheckedChangeListener.PAGELAYOUT_FILLING_IN_FORMFIELDS_AND_SIGNING);
		m_ctrlChangeConfirmRadioBtn3.setOnCheckedChangeListener(this);
		m_ctrlChangeConfirmRadioBtn4.setId(OZOnCheckedChangeListener.ANY_EXCEPT_EXTRACTING_OF_PAGES);
		m_ctrlChangeConfirmRadioBtn4.setOnCheckedChangeListener(this);
		
		ViewGroup line12 = OZUtilView.getRadioButtonFour(m_context, m_ctrlChangeConfirmRadioBtn1, m_ctrlChangeConfirmRadioBtn2, m_ctrlChangeConfirmRadioBtn3, m_ctrlChangeConfirmRadioBtn4);
		
		// The manual exclusion is attached only when the helper returns a RadioGroup; for any
		// other container type the buttons get no group listener.
		if (line12 instanceof RadioGroup)
		{
			RadioGroup radioGroup = (RadioGroup)line12;
			
			// Keep only the selected radio button checked
			radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				// Unchecks the three buttons that were not chosen; for example, if checkedId
				// equals the second button's id, buttons 1, 3 and 4 are cleared. The else branch
				// handles the fourth button and also any other id, including the -1 a RadioGroup
				// reports when it is cleared, and it leaves button 4 untouched.
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if(m_ctrlChangeConfirmRadioBtn1.getId() == checkedId)
					{
						m_ctrlChangeConfirmRadioBtn2.setChecked(false);
						m_ctrlChangeConfirmRadioBtn3.setChecked(false);
						m_ctrlChangeConfirmRadioBtn4.setChecked(false);
					}
					else if(m_ctrlChangeConfirmRadioBtn2.getId() == checkedId)
					{
						m_ctrlChangeConfirmRadioBtn1.setChecked(false);
						m_ctrlChangeConfirmRadioBtn3.setChecked(false);
						m_ctrlChangeConfirmRadioBtn4.setChecked(false);
					}
					else if(m_ctrlChangeConfirmRadioBtn3.getId() == checkedId)
					{
						m_ctrlChangeConfirmRadioBtn1.setChecked(false);
						m_ctrlChangeConfirmRadioBtn2.setChecked(false);
						m_ctrlChangeConfirmRadioBtn4.setChecked(false);
					}
					else
					{
						m_ctrlChangeConfirmRadioBtn1.setChecked(false);
						m_ctrlChangeConfirmRadioBtn2.setChecked(false);
						m_ctrlChangeConfirmRadioBtn3.setChecked(false);
					}
				}
			});
		}
				
		changeAllow.addView(line12, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		// The last section has a separator before it but no title text.
		OZUtilView.addSeperaterView(m_context, pdfLayout);
		
		LinearLayout option = new OZLinearLayout(m_context, true);
			
		pdfLayout.addView(option, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		// Line1
		ViewGroup line13 = OZUtilView.getCheckBox(m_context, m_ctrlChartToImage);
		m_ctrlChartToImage.setId(OZOnCheckedChangeListener.PDF_CHECK3);
		m_ctrlChartToImage.setOnCheckedChangeListener(this);
		
		option.addView(line13, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				
		// Line2 (font embed box is prepared but not added to the layout)
		OZUtilView.getCheckBox(m_context, m_ctrlFontEmbed);
		// The font embed control is never on screen, yet it still gets an id and listener and
		// stays reachable as id 13 through the accessors.
		m_ctrlFontEmbed.setId(OZOnCheckedChangeListener.PDF_CHECK4);
		m_ctrlFontEmbed.setOnCheckedChangeListener(this);
	}
	
	/**
	 * Receives changes from every checkbox and radio registered in showDialog but takes no action;
	 * state is read later through getComponentChecked.
	 */
	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1)
	{
	}
	
}
