/*
 * Builds a scrolling panel of spreadsheet export options and exposes each control to callers
 * through integer ids. The constructor only prepares an empty vertical container. init then
 * creates the widgets and the font list, and showDialog lays them out in titled sections and
 * attaches the listeners that enable, disable or uncheck related controls. The get and set methods
 * switch on the i_ id constants to read or change one control's checked state, enabled state or
 * text. Call init before showDialog or any accessor, and call setFormatXlsx before showDialog.
 */
package oz.viewer.ui.dlg;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

import oz.resource.OZAndroidResource;

/**
 * Extends ScrollView, which hosts a single direct child, so every section goes into excelLayout
 * rather than into this view; the panel scrolls vertically when the sections outgrow the screen.
 */
public class OZExcelOptionView extends ScrollView{

	/**
	 * Selector ids for the get and set methods; a value with no case in a method is ignored there,
	 * and the getters then return false or an empty string. Some of these values also serve as
	 * view ids: the form, cross-tab and three page-range radios call setId with them, and their
	 * RadioGroup listeners compare getId against checkedId.
	 */
	private final int i_ctrlSaveModeForm = 1;
	private final int i_ctrlSaveModeCrossTab = 2;
	private final int i_ctrlSaveModeList = 3;
	private final int i_ctrlSaveunitColumn = 4;
	private final int i_ctrlSaveunitPage = 5;
	private final int i_ctrlSaveunitPageColum = 6;
	private final int i_ctrlSaveunitPageRow = 7;
	private final int i_ctrlRemoveBlank = 8;
	private final int i_ctrlFont = 9;
	private final int i_ctlFontSize = 10;
	private final int i_ctrlRemoveLine = 11;
	private final int i_ctrlRemoveRanges = 12;
	private final int i_ctrlFirstExcept = 13;
	private final int i_ctrlFirstOnly = 14;
	private final int i_ctrlAll = 15;
	private final int i_ctrlExcelComment = 16;
	private final int i_ctrlSaveToInt = 17;
	private final int i_ctrlSaveNumberFormat = 18;
	private final int i_ctrlFormat = 19;
	private final int i_ctrlSaveToGeneral = 20;
	private final int i_checkAutoSelect = 21;
	private final int i_ctrlWidth = 22;
	private final int i_ctrlHeight = 23;
	private final int i_spinCellMinWidth = 24;
	private final int i_spinCellMinHeight = 25;
	private final int i_checkSaveByHtml = 26;
	private final int i_textshrinktofit = 27;
	private final int i_ctrlShowGridLines = 28;
	private final int i_zoom = 29;
	private final int i_freezepanesRow = 30;
	private final int i_freezepanesColumn = 31;
	
	// set component information. 
	OZCheckBox m_checkAutoSelect;
	/**
	 * Every widget field stays null until init assigns it, so calling an accessor or showDialog
	 * before init throws NullPointerException.
	 */
	OZEditText m_ctrlWidth;
	OZEditText m_ctrlHeight;
	OZEditText m_spinCellMinWidth;
	OZEditText m_spinCellMinHeight;
	OZCheckBox m_checkSaveByHtml;
	OZCheckBox m_textshrinktofit;
	OZCheckBox m_ctrlShowGridLines;
	OZEditText m_zoom;
	OZEditText m_freezepanesRow;
	OZEditText m_freezepanesColumn;
	
	OZCheckBox m_ctrlRemoveBlank;
	OZCheckBox m_ctrlRemoveLine;
	OZCheckBox m_ctrlSaveToInt;
	OZEditText m_ctrlFormat;
	
	/**
	 * Read once by showDialog: when false, a final section holding the HTML save checkbox is
	 * appended. Changing the flag afterwards neither adds nor removes that section.
	 */
	boolean m_isFormatXlsx;

	OZRadioButton m_ctrlSaveModeForm;
	OZRadioButton m_ctrlSaveModeCrossTab;
	/**
	 * A checkbox rather than a radio, yet its wrapper view is added to the save-mode RadioGroup;
	 * the group's listener unchecks it whenever form or cross-tab is chosen.
	 */
	OZCheckBox m_ctrlSaveModeList;
	OZRadioButton m_ctrlSaveunitColumn;
	OZRadioButton m_ctrlSaveunitPage;
	OZRadioButton m_ctrlSaveunitPageColum;
	OZRadioButton m_ctrlSaveunitPageRow;
	OZSpinner m_ctrlFont;
	OZSpinner m_ctlFontSize;
	OZEditText m_ctrlRemoveRanges;
	OZTextView m_ctrlExcelComment;
	OZRadioButton m_ctrlFirstExcept;
	OZRadioButton m_ctrlFirstOnly;
	OZRadioButton m_ctrlAll;
	OZCheckBox m_ctrlSaveNumberFormat;
	OZCheckBox m_ctrlSaveToGeneral;
    /**
     * Filled by init: index 0 holds an empty name, then one entry per TrueType file found.
     * getComponentText and setComponentText map spinner positions to these entries by index.
     */
    List fontNames = null;
    /**
     * Choices for the font-size spinner, in adapter order; index 0 is empty, so position 5 maps to
     * "12" and the first entry reads back as an empty string.
     */
    String[] fontSize = { "", "8", "9", "10", "11" ,"12","14","16","18","20","22","24","26","28","36","48","72"};

	/**
	 * Used to build every widget and to look up the input method service when the keyboard is
	 * hidden.
	 */
	Context m_context;
	/**
	 * The single child of this ScrollView; showDialog appends every separator row, section title
	 * and control container here in display order.
	 */
	LinearLayout excelLayout;
	
	/**
	 * Only the background and the empty vertical container are set up here; the widgets come from
	 * init and the layout from showDialog.
	 */
	public OZExcelOptionView(Context context) {
		super(context);
		m_context = context;

		setBackgroundColor(Color.rgb(222, 222, 222));
		excelLayout = new LinearLayout(context);
		excelLayout.setOrientation(LinearLayout.VERTICAL);
		addView(excelLayout);
	}

	/**
	 * Wires the touch and editor-action handling shared by the edit fields. The type argument is
	 * passed unchanged to OZUtilView.setEditCtrl; showDialog passes 2 for fields given
	 * TYPE_CLASS_NUMBER and 1 for free-text fields such as the removal ranges, number format and
	 * freeze-pane column.
	 */
	private void event(final EditText editText, final int type)
	{

		editText.setOnTouchListener(new OnTouchListener()
		{
			
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Acting only on ACTION_UP calls setEditCtrl once per tap, with the field's
				// current text, instead of on every down or move event.
				if(event.getAction() == MotionEvent.ACTION_UP)
				{
					OZUtilView.setEditCtrl(editText, type, editText.getText().toString());
				}
				// Returning false leaves the event unconsumed, so the EditText's own touch
				// handling still runs and it can take focus and place the cursor.
				return false;
			}
		});
		
		editText.setOnEditorActionListener(new OnEditorActionListener()
		{
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				boolean bRet = false;
				
				// A disabled field returns false so the action passes on; an enabled one hides the
				// keyboard on Done or Enter and reports the action as handled.
				if(editText.isEnabled())
				{
					// The event argument is null for IME actions not tied to a key press, which is
					// why it is checked before its key code is read.
					if(actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
					{
						InputMethodManager imm = (InputMethodManager)m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						bRet = true;
					}
				}
				return bRet;
			}
		});
	}

	/**
	 * Returns the checked state for a checkable control's id. Ids of the spinners, edit boxes and
	 * comment view, and any unknown value, have no case and yield false; for example,
	 * getComponentChecked(i_ctrlFont) always returns false.
	 */
	public boolean getComponentChecked(int i) {
		
		boolean result = false;
		switch (i) {
			case i_ctrlSaveModeForm:
				result = m_ctrlSaveModeForm.isChecked();
				break;
			case i_ctrlSaveModeCrossTab:
				result = m_ctrlSaveModeCrossTab.isChecked();
				break;
			case i_ctrlSaveModeList:
				result = m_ctrlSaveModeList.isChecked();
				break;
			case i_ctrlSaveunitColumn:
				result = m_ctrlSaveunitColumn.isChecked();
				break;
			case i_ctrlSaveunitPage:
				result = m_ctrlSaveunitPage.isChecked();
				break;
			case i_ctrlSaveunitPageColum:
				result = m_ctrlSaveunitPageColum.isChecked();
				break;
			case i_ctrlSaveunitPageRow:
				result = m_ctrlSaveunitPageRow.isChecked();
				break;
			case i_ctrlRemoveBlank:
				result = m_ctrlRemoveBlank.isChecked();
				break;
			case i_ctrlRemoveLine:
				result = m_ctrlRemoveLine.isChecked();
				break;
			case i_ctrlFirstExcept:
				result = m_ctrlFirstExcept.isChecked();
				break;
			case i_ctrlFirstOnly:
				result = m_ctrlFirstOnly.isChecked();
				break;
			case i_ctrlAll:
				result = m_ctrlAll.isChecked();
				break;
			case i_ctrlSaveToInt:
				result = m_ctrlSaveToInt.isChecked();
				break;
			case i_ctrlSaveNumberFormat:
				result = m_ctrlSaveNumberFormat.isChecked();
				break;
			case i_ctrlSaveToGeneral:
				result = m_ctrlSaveToGeneral.isChecked();
				break;
			case i_checkAutoSelect:	
				result = m_checkAutoSelect.isChecked();
				break;
			case i_checkSaveByHtml:
				result = m_checkSaveByHtml.isChecked();
				break;
			case i_textshrinktofit:
				result = m_textshrinktofit.isChecked();
				break;
			case i_ctrlShowGridLines:
				result = m_ctrlShowGridLines.isChecked();
				break;
		}
		
		return result;
	}

	/**
	 * Has a case for each id from 1 to 31, covering buttons, spinners, edit boxes and the comment
	 * view alike; any other value yields false.
	 */
	public boolean getComponentEnable(int i) {
		boolean result = false;
		switch (i) {
			case i_ctrlSaveModeForm:
				result = m_ctrlSaveModeForm.isEnabled();
				break;
			case i_ctrlSaveModeCrossTab:
				result = m_ctrlSaveModeCrossTab.isEnabled();
				break;
			case i_ctrlSaveModeList:
				result = m_ctrlSaveModeList.isEnabled();
				break;
			case i_ctrlSaveunitColumn:
				result = m_ctrlSaveunitColumn.isEnabled();
				break;
			case i_ctrlSaveunitPage:
				result = m_ctrlSaveunitPage.isEnabled();
				break;
			case i_ctrlSaveunitPageColum:
				result = m_ctrlSaveunitPageColum.isEnabled();
				break;
			case i_ctrlSaveunitPageRow:
				result = m_ctrlSaveunitPageRow.isEnabled();
				break;
			case i_ctrlRemoveBlank:
				result = m_ctrlRemoveBlank.isEnabled();
				break;
			case i_ctrlFont:
				result = m_ctrlFont.isEnabled();
				break;
			case i_ctlFontSize:
				result = m_ctlFontSize.isEnabled();
				break;
			case i_ctrlRemoveLine:
				result = m_ctrlRemoveLine.isEnabled();
				break;
			case i_ctrlRemoveRanges:
				result = m_ctrlRemoveRanges.isEnabled();
				break;
			case i_ctrlExcelComment:
				result = m_ctrlExcelComment.isEnabled();
				break;
			case i_ctrlFirstExcept:
				result = m_ctrlFirstExcept.isEnabled();
				break;
			case i_ctrlFirstOnly:
				result = m_ctrlFirstOnly.isEnabled();
				break;
			case i_ctrlAll:
				result = m_ctrlAll.isEnabled();
				break;
			case i_ctrlSaveToInt:
				result = m_ctrlSaveToInt.isEnabled();
				break;
			case i_ctrlSaveNumberFormat:
				result = m_ctrlSaveNumberFormat.isEnabled();
				break;
			case i_ctrlSaveToGeneral:
				result = m_ctrlSaveToGeneral.isEnabled();
				break;
			case i_ctrlFormat:
				result = m_ctrlFormat.isEnabled();
				break;
			case i_checkAutoSelect:	
				result = m_checkAutoSelect.isEnabled();
				break;
			case i_checkSaveByHtml:
				result = m_checkSaveByHtml.isEnabled();
				break;
			case i_textshrinktofit:
				result = m_textshrinktofit.isEnabled();
				break;
			case i_ctrlShowGridLines:
				result = m_ctrlShowGridLines.isEnabled();
				break;
			case i_ctrlWidth:
				result = m_ctrlWidth.isEnabled();
				break;
			case i_ctrlHeight:
				result = m_ctrlHeight.isEnabled();
				break;
			case i_spinCellMinWidth:
				result = m_spinCellMinWidth.isEnabled();
				break;
			case i_spinCellMinHeight:
				result = m_spinCellMinHeight.isEnabled();
				break;
			case i_zoom:
				result = m_zoom.isEnabled();
				break;
			case i_freezepanesRow:
				result = m_freezepanesRow.isEnabled();
				break;
			case i_freezepanesColumn:
				result = m_freezepanesColumn.isEnabled();
				break;
		}
		return result;
	}

	/**
	 * Returns a control's caption or entered text. Buttons give their label and edit boxes their
	 * content, while the two spinners give the list entry at the selected position rather than any
	 * displayed text.
	 */
	public String getComponentText(int i) {
		String result = "";
		switch (i) {
			case i_ctrlSaveModeForm:
				result = m_ctrlSaveModeForm.getText().toString();
				break;
			case i_ctrlSaveModeCrossTab:
				result = m_ctrlSaveModeCrossTab.getText().toString();
				break;
			case i_ctrlSaveModeList:
				result = m_ctrlSaveModeList.getText().toString();
				break;
			case i_ctrlSaveunitColumn:
				result = m_ctrlSaveunitColumn.getText().toString();
				break;
			case i_ctrlSaveunitPage:
				result = m_ctrlSaveunitPage.getText().toString();
				break;
			case i_ctrlSaveunitPageColum:
				result = m_ctrlSaveunitPageColum.getText().toString();
				break;
			case i_ctrlSaveunitPageRow:
				result = m_ctrlSaveunitPageRow.getText().toString();
				break;
			case i_ctrlRemoveBlank:
				result = m_ctrlRemoveBlank.getText().toString();;
				break;
			case i_ctrlFont:
				// With the spinner left at position 0, the result is the blank entry that init
				// puts first in fontNames.
				result = (String)fontNames.get(m_ctrlFont.getSelectedItemPosition());
				break;
			case i_ctlFontSize:
				// Maps the spinner position straight into fontSize: position 3 gives "10", and
				// position 0 gives an empty string.
				result = fontSize[m_ctlFontSize.getSelectedItemPosition()];
				break;
			case i_ctrlRemoveLine:
				result = m_ctrlRemoveLine.getText().toString();
				break;
			case i_ctrlRemoveRanges:
				result = m_ctrlRemoveRanges.getText().toString();
				break;
			case i_ctrlExcelComment:
				result = m_ctrlExcelComment.getText().toString();
				break;
			case i_ctrlFirstExcept:
				result = m_ctrlFirstExcept.getText().toString();
				break;
			case i_ctrlFirstOnly:
				result = m_ctrlFirstOnly.getText().toString();
				break;
			case i_ctrlAll:
				result = m_ctrlAll.getText().toString();
				break;
			case i_ctrlSaveToInt:
				result = m_ctrlSaveToInt.getText().toString();
				break;
			case i_ctrlSaveNumberFormat:
				result = m_ctrlSaveNumberFormat.getText().toString();
				break;
			case i_ctrlFormat:
				result = m_ctrlFormat.getText().toString();
				break;
			case i_ctrlSaveToGeneral:
				result = m_ctrlSaveToGeneral.getText().toString();
				break;
			case i_checkAutoSelect:	
				result = m_checkAutoSelect.getText().toString();
				break;
			case i_checkSaveByHtml:
				result = m_checkSaveByHtml.getText().toString();
				break;
			case i_textshrinktofit:
				result = m_textshrinktofit.getText().toString();
				break;
			case i_ctrlShowGridLines:
				result = m_ctrlShowGridLines.getText().toString();
				break;
			case i_ctrlWidth:
				result = m_ctrlWidth.getText().toString();
				break;
			case i_ctrlHeight:
				result = m_ctrlHeight.getText().toString();
				break;
			case i_spinCellMinWidth:
				result = m_spinCellMinWidth.getText().toString();
				break;
			case i_spinCellMinHeight:
				result = m_spinCellMinHeight.getText().toString();
				break;
			case i_zoom:
				result = m_zoom.getText().toString();
				break;
			case i_freezepanesRow:
				result = m_freezepanesRow.getText().toString();
				break;
			case i_freezepanesColumn:
				result = m_freezepanesColumn.getText().toString();
				break;
		}
		return result;
	}

	/**
	 * Reports the flag stored by setFormatXlsx, which is false until it is set.
	 */
	public boolean getFormatXlsx() {
		return m_isFormatXlsx;
	}
	
	/**
	 * Creates every control, sets its caption or title from OZAndroidResource, and assigns the
	 * view ids that the RadioGroup listeners compare. Nothing is added to the layout here;
	 * showDialog places these exact instances, so init has to run first.
	 */
	public void init() {
		
		m_checkAutoSelect = new OZCheckBox(m_context);
		m_checkAutoSelect.setText(OZAndroidResource.getResource("excel.option.dlg.label22-1"));

		m_ctrlWidth = new OZEditText(m_context);
		m_ctrlWidth.setTitleText(OZAndroidResource.getResource("excel.option.dlg.label23"));

		m_ctrlHeight = new OZEditText(m_context);
		m_ctrlHeight.setTitleText(OZAndroidResource.getResource("excel.option.dlg.label24"));

		m_ctrlShowGridLines = new OZCheckBox(m_context);
		m_ctrlShowGridLines.setText(OZAndroidResource.getResource("excel.option.dlg.label.showgridlines"));

		m_textshrinktofit = new OZCheckBox(m_context);
		m_textshrinktofit.setText(OZAndroidResource.getResource("excel.option.dlg.label32"));

		m_zoom = new OZEditText(m_context);
		
		m_freezepanesRow = new OZEditText(m_context);
		
		m_freezepanesColumn = new OZEditText(m_context);


		m_ctrlSaveModeForm = new OZRadioButton(m_context);
		// This id is what the save-mode group listener compares with checkedId to tell form from
		// cross-tab.
		m_ctrlSaveModeForm.setId(i_ctrlSaveModeForm);
		m_ctrlSaveModeForm.setTextColor(Color.BLACK);
		m_ctrlSaveModeForm.setText(OZAndroidResource.getResource("excel.option.dlg.label2"));

		m_ctrlSaveModeCrossTab = new OZRadioButton(m_context);
		m_ctrlSaveModeCrossTab.setId(i_ctrlSaveModeCrossTab);
		m_ctrlSaveModeCrossTab.setTextColor(Color.BLACK);
		m_ctrlSaveModeCrossTab.setText(OZAndroidResource.getResource("excel.option.dlg.label3"));

		m_ctrlSaveModeList = new OZCheckBox(m_context);
		m_ctrlSaveModeList.setText(OZAndroidResource.getResource("excel.option.dlg.label4"));


		m_ctrlSaveunitColumn = new OZRadioButton(m_context);
		// The save-unit radios take the literal ids 3 to 6 rather than i_ constants. The save-unit
		// group listener reads them back through getId, so the four values must stay distinct from
		// one another.
		m_ctrlSaveunitColumn.setId(3);
		m_ctrlSaveunitColumn.setTextColor(Color.BLACK);
		m_ctrlSaveunitColumn.setText(OZAndroidResource.getResource("excel.option.dlg.label6"));

		m_ctrlSaveunitPage = new OZRadioButton(m_context);
		m_ctrlSaveunitPage.setId(4);
		m_ctrlSaveunitPage.setTextColor(Color.BLACK);
		m_ctrlSaveunitPage.setText(OZAndroidResource.getResource("excel.option.dlg.label7"));

		m_ctrlSaveunitPageColum = new OZRadioButton(m_context);
		m_ctrlSaveunitPageColum.setId(5);
		m_ctrlSaveunitPageColum.setTextSize(12);
		m_ctrlSaveunitPageColum.setText(OZAndroidResource.getResource("excel.option.dlg.label8") + "     ");

		m_ctrlSaveunitPageRow = new OZRadioButton(m_context);
		m_ctrlSaveunitPageRow.setId(6);
		m_ctrlSaveunitPageRow.setTextSize(12);
		m_ctrlSaveunitPageRow.setText(OZAndroidResource.getResource("excel.option.dlg.label9"));


		m_ctrlRemoveBlank = new OZCheckBox(m_context);
		m_ctrlRemoveBlank.setText(OZAndroidResource.getResource("excel.option.dlg.label11"));
		// Attached here rather than in showDialog, so it already reacts to setComponentChecked
		// before the panel is laid out. Checking remove-blank disables auto-select, and the
		// auto-select listener disables remove-blank when auto-select is checked, so checking
		// either one disables the other.
		m_ctrlRemoveBlank.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					m_checkAutoSelect.setEnabled(false);
				}
				else {
					m_checkAutoSelect.setEnabled(true);
				}
			}
		});
			
		// The null check stops the list from being rebuilt if init runs again on the same panel.
		// The blank entry goes first so the spinner can show no font.
		if (fontNames == null) {
			fontNames = new ArrayList();
			fontNames.add("");
			// listFiles promises no sort order, so the position of a given font in the spinner can
			// differ between devices; setComponentText therefore matches fonts by name, not by
			// position.
			File[] files = new File("/system/fonts/").listFiles(new FilenameFilter() {
	            public boolean accept(File dir, String name) {
	                return name.endsWith(".ttf");// TrueType font files only
	            }
	        });
			for (File f : files) {
				String name = f.getName();
				// Cuts the name at the last ".ttf", so Foo-Bold.ttf becomes Foo-Bold; the filter
				// above guarantees the suffix is present, so lastIndexOf never returns -1 here.
				fontNames.add(name.subSequence(0, name.lastIndexOf(".ttf")).toString());
			}
		}

		// Built from fontNames; getComponentText assumes that spinner position i shows fontNames
		// entry i.
		ArrayAdapter fontnameA = OZUtilView.getArrayAdapterDefaultSetting(m_context, fontNames);
		fontnameA.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_ctrlFont = new OZSpinner(m_context);
		m_ctrlFont.setAdapter(fontnameA);
		m_ctrlFont.setTitleText(OZAndroidResource.getResource("excel.option.dlg.label29"));

		ArrayAdapter fontsizeA = OZUtilView.getArrayAdapterDefaultSetting(m_context, fontSize);
		fontsizeA.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_ctlFontSize = new OZSpinner(m_context);
		m_ctlFontSize.setAdapter(fontsizeA);
		m_ctlFontSize.setTitleText(OZAndroidResource.getResource("excel.option.dlg.labe130"));

		m_ctrlRemoveLine = new OZCheckBox(m_context);
		m_ctrlRemoveLine.setText(OZAndroidResource.getResource("excel.option.dlg.label15"));
		m_ctrlRemoveRanges = new OZEditText(m_context);
		// Private IME options are read only by keyboards that recognise the string and are ignored
		// by others; they do not restrict what can be typed.
		m_ctrlRemoveRanges.setPrivateImeOptions("defaultInputmode=symbol=true");
		m_ctrlExcelComment = new OZTextView(m_context);

		m_ctrlFirstExcept = new OZRadioButton(m_context);
		m_ctrlFirstExcept.setId(i_ctrlFirstExcept);
		m_ctrlFirstExcept.setText(OZAndroidResource.getResource("excel.option.dlg.label16"));

		m_ctrlFirstOnly = new OZRadioButton(m_context);
		m_ctrlFirstOnly.setId(i_ctrlFirstOnly);
		m_ctrlFirstOnly.setText(OZAndroidResource.getResource("excel.option.dlg.label17"));

		m_ctrlAll = new OZRadioButton(m_context);
		m_ctrlAll.setId(i_ctrlAll);
		m_ctrlAll.setText(OZAndroidResource.getResource("excel.option.dlg.label18"));

		m_ctrlSaveToInt = new OZCheckBox(m_context);
		m_ctrlSaveToInt.setText(OZAndroidResource.getResource("excel.option.dlg.label20"));

		m_ctrlSaveNumberFormat = new OZCheckBox(m_context);
		m_ctrlSaveNumberFormat.setLeftCheck(true);
		m_ctrlSaveNumberFormat.setText(OZAndroidResource.getResource("excel.option.dlg.label21"));

		m_ctrlFormat = new OZEditText(m_context);

		m_ctrlFormat.setPrivateImeOptions("defaultInputmode=symbol=true");

		m_ctrlSaveToGeneral = new OZCheckBox(m_context);
		m_ctrlSaveToGeneral.setText(OZAndroidResource.getResource("excel.option.dlg.label28"));
		
		m_spinCellMinWidth = new OZEditText(m_context);
		m_spinCellMinWidth.setTitleText(OZAndroidResource.getResource("excel.option.dlg.label23-1"));
		
		m_spinCellMinHeight = new OZEditText(m_context);
		m_spinCellMinHeight.setTitleText(OZAndroidResource.getResource("excel.option.dlg.label24-1"));
			
		m_checkSaveByHtml = new OZCheckBox(m_context);
		m_checkSaveByHtml.setText(OZAndroidResource.getResource("excel.option.dlg.label27"));
	}
	
	/**
	 * Sets the checked state by id, for the same ids that getComponentChecked reads. setChecked
	 * fires a control's change listener when the state actually changes, so once showDialog has
	 * attached the listeners a call here also updates dependent controls. For example,
	 * setComponentChecked(i_ctrlSaveToInt, false) disables and clears the number-format controls;
	 * before showDialog, only the remove-blank listener from init runs.
	 */
	public void setComponentChecked(int i, boolean set) {
		switch (i) {
			case i_ctrlSaveModeForm:
				m_ctrlSaveModeForm.setChecked(set);
				break;
			case i_ctrlSaveModeCrossTab:
				m_ctrlSaveModeCrossTab.setChecked(set);
				break;
			case i_ctrlSaveModeList:
				m_ctrlSaveModeList.setChecked(set);
				break;
			case i_ctrlSaveunitColumn:
				m_ctrlSaveunitColumn.setChecked(set);
				break;
			case i_ctrlSaveunitPage:
				m_ctrlSaveunitPage.setChecked(set);
				break;
			case i_ctrlSaveunitPageColum:
				m_ctrlSaveunitPageColum.setChecked(set);
				break;
			case i_ctrlSaveunitPageRow:
				m_ctrlSaveunitPageRow.setChecked(set);
				break;
			case i_ctrlRemoveBlank:
				m_ctrlRemoveBlank.setChecked(set);
				break;
			case i_ctrlRemoveLine:
				m_ctrlRemoveLine.setChecked(set);
				break;
			case i_ctrlFirstExcept:
				m_ctrlFirstExcept.setChecked(set);
				break;
			case i_ctrlFirstOnly:
				m_ctrlFirstOnly.setChecked(set);
				break;
			case i_ctrlAll:
				m_ctrlAll.setChecked(set);
				break;
			case i_ctrlSaveToInt:
				m_ctrlSaveToInt.setChecked(set);
				break;
			case i_ctrlSaveNumberFormat:
				m_ctrlSaveNumberFormat.setChecked(set);
				break;
			case i_ctrlSaveToGeneral:
				m_ctrlSaveToGeneral.setChecked(set);
				break;
			case i_checkAutoSelect:	
				m_checkAutoSelect.setChecked(set);
				break;
			case i_checkSaveByHtml:	
				m_checkSaveByHtml.setChecked(set);
				break;
			case i_textshrinktofit:
				m_textshrinktofit.setChecked(set);
				break;
			case i_ctrlShowGridLines:
				m_ctrlShowGridLines.setChecked(set);
				break;
		}
	}
	
	/**
	 * Enables or disables one control by id; unknown ids do nothing. Listeners can later override
	 * what is set here; for example, toggling auto-select re-enables or disables the width and
	 * height fields.
	 */
	public void setComponentEnable(int i, boolean set) {
		switch (i) {
			case i_ctrlSaveModeForm:
				m_ctrlSaveModeForm.setEnabled(set);
				break;
			case i_ctrlSaveModeCrossTab:
				m_ctrlSaveModeCrossTab.setEnabled(set);
				break;
			case i_ctrlSaveModeList:
				m_ctrlSaveModeList.setEnabled(set);
				break;
			case i_ctrlSaveunitColumn:
				m_ctrlSaveunitColumn.setEnabled(set);
				break;
			case i_ctrlSaveunitPage:
				m_ctrlSaveunitPage.setEnabled(set);
				break;
			case i_ctrlSaveunitPageColum:
				m_ctrlSaveunitPageColum.setEnabled(set);
				break;
			case i_ctrlSaveunitPageRow:
				m_ctrlSaveunitPageRow.setEnabled(set);
				break;
			case i_ctrlRemoveBlank:
				m_ctrlRemoveBlank.setEnabled(set);
				break;
			case i_ctrlFont:
				m_ctrlFont.setEnabled(set);
				break;
			case i_ctlFontSize:
				m_ctlFontSize.setEnabled(set);
				break;
			case i_ctrlRemoveLine:
				m_ctrlRemoveLine.setEnabled(set);
				break;
			// The removal-range id also enables or disables the comment view shown beneath it, the
			// same pairing the remove-line listener applies.
			case i_ctrlRemoveRanges:
				m_ctrlRemoveRanges.setEnabled(set);
				m_ctrlExcelComment.setEnabled(set);
				break;
			case i_ctrlExcelComment:
				m_ctrlExcelComment.setEnabled(set);
				break;
			case i_ctrlFirstExcept:
				m_ctrlFirstExcept.setEnabled(set);
				break;
			case i_ctrlFirstOnly:
				m_ctrlFirstOnly.setEnabled(set);
				break;
			case i_ctrlAll:
				m_ctrlAll.setEnabled(set);
				break;
			case i_ctrlSaveToInt:
				m_ctrlSaveToInt.setEnabled(set);
				break;
			case i_ctrlSaveNumberFormat:
				m_ctrlSaveNumberFormat.setEnabled(set);
				break;
			case i_ctrlFormat:
				m_ctrlFormat.setEnabled(set);
				break;
			case i_ctrlSaveToGeneral:
				m_ctrlSaveToGeneral.setEnabled(set);
				break;
			case i_checkAutoSelect:	
				m_checkAutoSelect.setEnabled(set);
				break;
			case i_checkSaveByHtml:	
				m_checkSaveByHtml.setEnabled(set);
				break;	
			case i_textshrinktofit:
				m_textshrinktofit.setEnabled(set);
				break;
			case i_ctrlShowGridLines:
				m_ctrlShowGridLines.setEnabled(set);
				break;
			case i_ctrlWidth:
				m_ctrlWidth.setEnabled(set);
				break;
			case i_ctrlHeight:
				m_ctrlHeight.setEnabled(set);
				break;
			case i_spinCellMinWidth:
				m_spinCellMinWidth.setEnabled(set);
				break;
			case i_spinCellMinHeight:
				m_spinCellMinHeight.setEnabled(set);
				break;
			case i_zoom:
				m_zoom.setEnabled(set);
				break;
			case i_freezepanesRow:
				m_freezepanesRow.setEnabled(set);
				break;
			case i_freezepanesColumn:
				m_freezepanesColumn.setEnabled(set);
				break;
		}
	}

	/**
	 * Sets a caption or field content by id; for the two spinners, the text is taken as a value to
	 * select rather than as a caption.
	 */
	public void setComponentText(int i, String text) {
		
		switch (i) {
			case i_ctrlSaveModeForm:
				m_ctrlSaveModeForm.setText(text);
				break;
			case i_ctrlSaveModeCrossTab:
				m_ctrlSaveModeCrossTab.setText(text);
				break;
			case i_ctrlSaveModeList:
				m_ctrlSaveModeList.setText(text);
				break;
			case i_ctrlSaveunitColumn:
				m_ctrlSaveunitColumn.setText(text);
				break;
			case i_ctrlSaveunitPage:
				m_ctrlSaveunitPage.setText(text);
				break;
			case i_ctrlSaveunitPageColum:
				m_ctrlSaveunitPageColum.setText(text);
				break;
			case i_ctrlSaveunitPageRow:
				m_ctrlSaveunitPageRow.setText(text);
				break;
			case i_ctrlRemoveBlank:
				m_ctrlRemoveBlank.setText(text);
				break;
			case i_ctrlFont:
				// Linear search for an exact, case-sensitive match. The first hit is selected, and
				// a name not in the list leaves the current selection unchanged; an empty string
				// selects position 0.
				for (int j = 0; j < fontNames.size(); j++) {
					if (text.equals(fontNames.get(j))) {
						m_ctrlFont.setSelection(j);
						// This break leaves only the for loop; the break after the loop ends the
						// switch case.
						break;
					}
				}
				break;
			case i_ctlFontSize:
				// Same lookup against fontSize: "14" selects position 6, while "13" matches
				// nothing and changes nothing.
				for (int j = 0; j < fontSize.length; j++) {
					if (text.equals(fontSize[j])) {
						m_ctlFontSize.setSelection(j);
						break;
					}
				}
				break;
			case i_ctrlRemoveLine:
				m_ctrlRemoveLine.setText(text);
				break;
			case i_ctrlRemoveRanges:
				m_ctrlRemoveRanges.setText(text);
				break;
			case i_ctrlExcelComment:
				m_ctrlExcelComment.setText(text);
				break;
			case i_ctrlFirstExcept:
				m_ctrlFirstExcept.setText(text);
				break;
			case i_ctrlFirstOnly:
				m_ctrlFirstOnly.setText(text);
				break;
			case i_ctrlAll:
				m_ctrlAll.setText(text);
				break;
			case i_ctrlSaveToInt:
				m_ctrlSaveToInt.setText(text);
				break;
			case i_ctrlSaveNumberFormat:
				m_ctrlSaveNumberFormat.setText(text);
				break;
			case i_ctrlFormat:
				m_ctrlFormat.setText(text);
				break;
			case i_ctrlSaveToGeneral:
				m_ctrlSaveToGeneral.setText(text);
				break;
			case i_checkAutoSelect:
				m_checkAutoSelect.setText(text);
				break;
			// Width and height share one case and are told apart by the inner test on i.
			case i_ctrlWidth:
			case i_ctrlHeight:
				if (i == i_ctrlWidth) {
					m_ctrlWidth.setText(text);
				}
				else {
					m_ctrlHeight.setText(text);
				}
				break;
			case i_spinCellMinWidth:
				m_spinCellMinWidth.setText(text);
				break;
			case i_spinCellMinHeight:
				m_spinCellMinHeight.setText(text);
				break;
			case i_checkSaveByHtml:	
				m_checkSaveByHtml.setText(text);
				break;
			case i_textshrinktofit:
				m_textshrinktofit.setText(text);
				break;
			case i_ctrlShowGridLines:
				m_ctrlShowGridLines.setText(text);
				break;
			case i_zoom:
				m_zoom.setText(text);
				break;
			case i_freezepanesRow:
				m_freezepanesRow.setText(text);
				break;
			case i_freezepanesColumn:
				m_freezepanesColumn.setText(text);
		}
	}

	/**
	 * Must be called before showDialog, which reads the flag once to decide whether to add the
	 * HTML save section.
	 */
	public void setFormatXlsx(boolean b) {
		m_isFormatXlsx = b;
	}

	/**
	 * Places the widgets from init into excelLayout in a fixed order: auto-select with width and
	 * height, grid lines, shrink-to-fit, zoom, freeze-pane row and column, save mode, save unit,
	 * remove blank, font name and size, line removal, number format, minimum cell width and
	 * height, and the HTML checkbox when the xlsx flag is false. Most sections follow one pattern
	 * of separator row, title and control container. The listeners attached here are what keep
	 * dependent controls in step, so enable states follow user changes only after this runs.
	 */
	public void showDialog() {

		OZTextView automatchColWidthTitle = new OZTextView(m_context);
		automatchColWidthTitle.setText(OZAndroidResource.getResource("excel.option.dlg.label22"));
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row fills the width and takes only
		// the height it needs.
		excelLayout.addView(automatchColWidthTitle, new LinearLayout.LayoutParams(-1, -2));

		// true is passed for every control container and false for the separator rows; receive is
		// reassigned to each later section's container.
		OZLinearLayout receive = new OZLinearLayout(m_context, true);
		excelLayout.addView(receive, new LinearLayout.LayoutParams(-1, -2));

		// Width and height follow auto-select directly. Remove-blank is enabled only when form
		// mode is selected and auto-select is off; for example, with cross-tab selected,
		// unchecking auto-select still leaves remove-blank disabled.
		m_checkAutoSelect.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					m_ctrlWidth.setEnabled(true);
					m_ctrlHeight.setEnabled(true);
				}
				else {
					m_ctrlWidth.setEnabled(false);
					m_ctrlHeight.setEnabled(false);
				}
				if (m_ctrlSaveModeForm.isChecked()) {
					if (isChecked) {
						m_ctrlRemoveBlank.setEnabled(false);
					}
					else {
						m_ctrlRemoveBlank.setEnabled(true);
					}
				}
				else {
					m_ctrlRemoveBlank.setEnabled(false);
				}
			}			
		});
		
		receive.addView(OZUtilView.getCheckBox(m_context, m_checkAutoSelect), new LinearLayout.LayoutParams(-1, -2));
		/* It is not possible to enter negative numbers. */
		OZUtilView.addComponentSeperaterView(m_context, receive);
		receive.addView(OZUtilView.getEditBox(m_context, m_ctrlWidth), new LinearLayout.LayoutParams(-1, -2));
		m_ctrlWidth.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Numeric fields get event type 2 together with TYPE_CLASS_NUMBER; the same pairing is
		// used for zoom, the freeze-pane row and the minimum cell sizes.
		event(m_ctrlWidth, 2);
		
		OZUtilView.addComponentSeperaterView(m_context, receive);
		receive.addView(OZUtilView.getEditBox(m_context, m_ctrlHeight), new LinearLayout.LayoutParams(-1, -2));
		m_ctrlHeight.setInputType(InputType.TYPE_CLASS_NUMBER);
		event(m_ctrlHeight, 2);

		{
			// Each braced block builds one section: a separator row in layout, then a title and a
			// fresh receive container appended after it. Block scoping lets every section reuse
			// the local names layout and title.
			OZLinearLayout layout = new OZLinearLayout(m_context, false);
			excelLayout.addView(layout, new LinearLayout.LayoutParams(-1, -2));

			OZUtilView.addSeperaterView(m_context, layout);
			OZTextView title = new OZTextView(m_context);
			title.setText(OZAndroidResource.getResource("excel.option.dlg.group.displayoption"));
			excelLayout.addView(title, new LinearLayout.LayoutParams(-1, -2));
			receive = new OZLinearLayout(m_context, true);
			excelLayout.addView(receive, new LinearLayout.LayoutParams(-1, -2));
			receive.addView(OZUtilView.getCheckBox(m_context, m_ctrlShowGridLines), new LinearLayout.LayoutParams(-1, -2));
		}
		{
			OZLinearLayout layout = new OZLinearLayout(m_context, false);
			excelLayout.addView(layout, new LinearLayout.LayoutParams(-1, -2));

			OZUtilView.addSeperaterView(m_context, layout);
			OZTextView title = new OZTextView(m_context);
			title.setText(OZAndroidResource.getResource("excel.option.dlg.label31"));
			excelLayout.addView(title, new LinearLayout.LayoutParams(-1, -2));
			receive = new OZLinearLayout(m_context, true);
			excelLayout.addView(receive, new LinearLayout.LayoutParams(-1, -2));
			receive.addView(OZUtilView.getCheckBox(m_context, m_textshrinktofit), new LinearLayout.LayoutParams(-1, -2));
		}

{
			OZLinearLayout layout = new OZLinearLayout(m_context, false);
			excelLayout.addView(layout, new LinearLayout.LayoutParams(-1, -2));

			OZUtilView.addSeperaterView(m_context, layout);
			OZTextView title = new OZTextView(m_context);
			title.setText(OZAndroidResource.getResource("excel.option.dlg.ratio.title"));
			excelLayout.addView(title, new LinearLayout.LayoutParams(-1, -2));
			receive = new OZLinearLayout(m_context, true);
			excelLayout.addView(receive, new LinearLayout.LayoutParams(-1, -2));
			m_zoom.setTitleText(OZAndroidResource.getResource("jpg.option.dlg.ratio.label"));
			receive.addView(OZUtilView.getEditBox(m_context, m_zoom), new LinearLayout.LayoutParams(-1, -2));

	        m_zoom.setInputType(InputType.TYPE_CLASS_NUMBER);
	        event(m_zoom, 2);
		}
		
		{
			OZLinearLayout layout = new OZLinearLayout(m_context, false);
			excelLayout.addView(layout, new LinearLayout.LayoutParams(-1, -2));

			OZUtilView.addSeperaterView(m_context, layout);
			OZTextView title = new OZTextView(m_context);
			title.setText(OZAndroidResource.getResource("excel.option.dlg.freeze.panes.title"));
			excelLayout.addView(title, new LinearLayout.LayoutParams(-1, -2));
			receive = new OZLinearLayout(m_context, true);
			excelLayout.addView(receive, new LinearLayout.LayoutParams(-1, -2));
			m_freezepanesRow.setTitleText(OZAndroidResource.getResource("excel.option.dlg.freeze.panes.row"));
			receive.addView(OZUtilView.getEditBox(m_context, m_freezepanesRow), new LinearLayout.LayoutParams(-1, -2));

	        m_freezepanesRow.setInputType(InputType.TYPE_CLASS_NUMBER);
	        event(m_freezepanesRow, 2);
	        
	        OZUtilView.addComponentSeperaterView(m_context, receive);
	        m_freezepanesColumn.setTitleText(OZAndroidResource.getResource("excel.option.dlg.freeze.panes.column"));
			receive.addView(OZUtilView.getEditBox(m_context, m_freezepanesColumn), new LinearLayout.LayoutParams(-1, -2));
			
	        // Unlike the row field, the column field takes general text input with type 1
	        // handling, so characters other than digits can be typed.
	        m_freezepanesColumn.setInputType(InputType.TYPE_CLASS_TEXT);
	        event(m_freezepanesColumn, 1);
		}
		
		{
			OZLinearLayout layout = new OZLinearLayout(m_context, false);
			excelLayout.addView(layout, new LinearLayout.LayoutParams(-1, -2));

			OZUtilView.addSeperaterView(m_context, layout);
			OZTextView title = new OZTextView(m_context);
			title.setText(OZAndroidResource.getResource("save.method.label"));
			excelLayout.addView(title, new LinearLayout.LayoutParams(-1, -2));	

			receive = new OZLinearLayout(m_context, true);
			excelLayout.addView(receive, new LinearLayout.LayoutParams(-1, -2));
			// Save mode
			RadioGroup methodGroup = new RadioGroup(m_context);
			// Choosing form enables the four save-unit radios and sets remove-blank from the
			// auto-select state; choosing cross-tab disables remove-blank and all four save-unit
			// radios. Either choice unchecks the list checkbox.
			methodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if (m_ctrlSaveModeForm.getId() == checkedId) {
						m_ctrlSaveModeForm.setChecked(true);
						m_ctrlSaveModeCrossTab.setChecked(false);
						m_ctrlSaveModeList.setChecked(false);

						m_ctrlRemoveBlank.setEnabled(true);

						m_ctrlSaveunitColumn.setEnabled(true);
						m_ctrlSaveunitPage.setEnabled(true);
						m_ctrlSaveunitPageColum.setEnabled(true);
						m_ctrlSaveunitPageRow.setEnabled(true);

						// Same rule as the auto-select listener: in form mode, remove-blank is
						// usable only while auto-select is unchecked.
						if (m_checkAutoSelect.isChecked()) {
							m_ctrlRemoveBlank.setEnabled(false);
						}
						else {
							m_ctrlRemoveBlank.setEnabled(true);
						}
					}
					else if (m_ctrlSaveModeCrossTab.getId() == checkedId) {
						m_ctrlSaveModeForm.setChecked(false);
						m_ctrlSaveModeCrossTab.setChecked(true);
						m_ctrlSaveModeList.setChecked(false);

						// Cross-tab disables the save-unit choices without unchecking them, so
						// their checked state is still there when form is chosen again.
						m_ctrlRemoveBlank.setEnabled(false);
						m_ctrlSaveunitColumn.setEnabled(false);
						m_ctrlSaveunitPage.setEnabled(false);
						m_ctrlSaveunitPageColum.setEnabled(false);
						m_ctrlSaveunitPageRow.setEnabled(false);
					}
				}
			});

			// Save mode - A form
			methodGroup.addView(m_ctrlSaveModeForm, new LinearLayout.LayoutParams(-2, -2));
			OZUtilView.addComponentSeperaterView(m_context, methodGroup);
			// Save mode - A cross table(Cross-Tab)
			methodGroup.addView(m_ctrlSaveModeCrossTab, new LinearLayout.LayoutParams(-2, -2));
			OZUtilView.addComponentSeperaterView(m_context, methodGroup);
			methodGroup.addView(OZUtilView.getCheckBox(m_context, m_ctrlSaveModeList), new LinearLayout.LayoutParams(-1, -2));
			receive.addView(methodGroup, new LinearLayout.LayoutParams(-1, -2));
		}

		{
			OZLinearLayout layout = new OZLinearLayout(m_context, false);
			excelLayout.addView(layout, new LinearLayout.LayoutParams(-1, -2));

			OZUtilView.addSeperaterView(m_context, layout);
			OZTextView title = new OZTextView(m_context);
			title.setText(OZAndroidResource.getResource("excel.option.dlg.label5"));
			excelLayout.addView(title, new LinearLayout.LayoutParams(-1, -2));
			receive = new OZLinearLayout(m_context, true);
			excelLayout.addView(receive, new LinearLayout.LayoutParams(-1, -2));

			// Save unit
			RadioGroup dispModeGroup = new RadioGroup(m_context);
			// Choosing column unchecks page and both page sub-options. Choosing page unchecks
			// column and keeps any existing sub-option choice. If neither sub-option is checked,
			// PageColum becomes checked, so a first choice of page leaves page and PageColum
			// checked.
			dispModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if (m_ctrlSaveunitColumn.getId() == checkedId) {
						m_ctrlSaveunitColumn.setChecked(true);
						m_ctrlSaveunitPage.setChecked(false);
						m_ctrlSaveunitPageColum.setChecked(false);
						m_ctrlSaveunitPageRow.setChecked(false);
					}
					else if (m_ctrlSaveunitPage.getId() == checkedId) {
						m_ctrlSaveunitColumn.setChecked(false);
						m_ctrlSaveunitPage.setChecked(true);
						// The OR is false only when both sub-options are clear, and only then is a
						// default forced.
						if ((m_ctrlSaveunitPageColum.isChecked() || m_ctrlSaveunitPageRow.isChecked()) == false) {
							m_ctrlSaveunitPageColum.setChecked(true);
						}
					}
				}
			});

			// Save unit - Column
			dispModeGroup.addView(m_ctrlSaveunitColumn, new LinearLayout.LayoutParams(-2, -2));
			OZUtilView.addComponentSeperaterView(m_context, dispModeGroup);
			// Save unit - Page
			dispModeGroup.addView(m_ctrlSaveunitPage, new LinearLayout.LayoutParams(-2, -2));
			OZUtilView.addComponentSeperaterView(m_context, dispModeGroup);

			dispModeGroup.addView(OZUtilView.getRadioButton(m_context, m_ctrlSaveunitPageColum, m_ctrlSaveunitPageRow), new LinearLayout.LayoutParams(-2, -2));

			receive.addView(dispModeGroup, new LinearLayout.LayoutParams(-1, -2));
		}

		{
			OZLinearLayout layout = new OZLinearLayout(m_context, false);
			excelLayout.addView(layout, new LinearLayout.LayoutParams(-1, -2));

			OZUtilView.addSeperaterView(m_context, layout);
			OZTextView title = new OZTextView(m_context);
			title.setText(OZAndroidResource.getResource("excel.option.dlg.label10"));
			excelLayout.addView(title, new LinearLayout.LayoutParams(-1, -2));		
			receive = new OZLinearLayout(m_context, true);
			excelLayout.addView(receive, new LinearLayout.LayoutParams(-1, -2));
			receive.addView(OZUtilView.getCheckBox(m_context, m_ctrlRemoveBlank), new LinearLayout.LayoutParams(-1, -2));
		}

		{
			OZLinearLayout layout = new OZLinearLayout(m_context, false);
			excelLayout.addView(layout, new LinearLayout.LayoutParams(-1, -2));

			OZUtilView.addSeperaterView(m_context, layout);
			OZTextView title = new OZTextView(m_context);
			title.setText(OZAndroidResource.getResource("excel.option.dlg.label12"));
			excelLayout.addView(title, new LinearLayout.LayoutParams(-1, -2));
			receive = new OZLinearLayout(m_context, true);
			excelLayout.addView(receive, new LinearLayout.LayoutParams(-1, -2));
			// The font name and size spinners share one section; their selections are read back
			// through getComponentText rather than through a listener.
			receive.addView(OZUtilView.getSpinner(m_context, m_ctrlFont), new LinearLayout.LayoutParams(-1, -2));
			OZUtilView.addComponentSeperaterView(m_context, receive);
			receive.addView(OZUtilView.getSpinner(m_context, m_ctlFontSize), new LinearLayout.LayoutParams(-1, -2));
		}

		{
			OZLinearLayout layout = new OZLinearLayout(m_context, false);
			excelLayout.addView(layout, new LinearLayout.LayoutParams(-1, -2));

			OZUtilView.addSeperaterView(m_context, layout);
			OZTextView title = new OZTextView(m_context);
			title.setText(OZAndroidResource.getResource("excel.option.dlg.label14"));
			excelLayout.addView(title, new LinearLayout.LayoutParams(-1, -2));
			receive = new OZLinearLayout(m_context, true);
			excelLayout.addView(receive, new LinearLayout.LayoutParams(-1, -2));
			// Checking remove-line enables the range field, the comment view and the three
			// page-range radios; unchecking disables all five but leaves their text and checked
			// states as they were.
			m_ctrlRemoveLine.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						m_ctrlRemoveRanges.setEnabled(true);
						m_ctrlExcelComment.setEnabled(true);

						m_ctrlFirstExcept.setEnabled(true);
						m_ctrlFirstOnly.setEnabled(true);
						m_ctrlAll.setEnabled(true);
					}
					else {
						m_ctrlRemoveRanges.setEnabled(false);
						m_ctrlExcelComment.setEnabled(false);

						m_ctrlFirstExcept.setEnabled(false);
						m_ctrlFirstOnly.setEnabled(false);
						m_ctrlAll.setEnabled(false);
					}
				}
			});

			receive.addView(OZUtilView.getCheckBox(m_context, m_ctrlRemoveLine), new LinearLayout.LayoutParams(-1, -2));

			// Added directly rather than through getEditBox, and given type 1 handling like the
			// other free-text fields.
			receive.addView(m_ctrlRemoveRanges, new LinearLayout.LayoutParams(-1, -2));
			event(m_ctrlRemoveRanges, 1);

			receive.addView(m_ctrlExcelComment, new LinearLayout.LayoutParams(-1, -2));

			OZUtilView.addComponentSeperaterView(m_context, receive);
			// group box
			RadioGroup saveGroup = new RadioGroup(m_context);
			// First page except
			saveGroup.addView(m_ctrlFirstExcept, new LinearLayout.LayoutParams(-2, -2));
			saveGroup.addView(m_ctrlFirstOnly, new LinearLayout.LayoutParams(-2, -2));
			saveGroup.addView(m_ctrlAll, new LinearLayout.LayoutParams(-2, -2));
			// Sets all three radios explicitly for the chosen id, so one of them ends up checked;
			// a checkedId matching none of them, such as -1 after clearCheck, changes nothing.
			saveGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if (m_ctrlFirstExcept.getId() == checkedId) {
						m_ctrlFirstExcept.setChecked(true);
						m_ctrlFirstOnly.setChecked(false);
						m_ctrlAll.setChecked(false);
					}
					else if (m_ctrlFirstOnly.getId() == checkedId) {
						m_ctrlFirstExcept.setChecked(false);
						m_ctrlFirstOnly.setChecked(true);
						m_ctrlAll.setChecked(false);
					}
					else if (m_ctrlAll.getId() == checkedId) {
						m_ctrlFirstExcept.setChecked(false);
						m_ctrlFirstOnly.setChecked(false);
						m_ctrlAll.setChecked(true);
					}
				}
			});
			receive.addView(saveGroup, new LinearLayout.LayoutParams(-1, -2));
		}

		{
			OZLinearLayout layout = new OZLinearLayout(m_context, false);
			excelLayout.addView(layout, new LinearLayout.LayoutParams(-1, -2));

			OZUtilView.addSeperaterView(m_context, layout);
			OZTextView title = new OZTextView(m_context);
			title.setText(OZAndroidResource.getResource("excel.option.dlg.label19"));
			excelLayout.addView(title, new LinearLayout.LayoutParams(-1, -2));
			receive = new OZLinearLayout(m_context, true);
			excelLayout.addView(receive, new LinearLayout.LayoutParams(-1, -2));

			// Checking save-to-int enables the number-format checkbox and format field and
			// unchecks save-to-general. Unchecking it disables both and also clears the
			// number-format checkbox, so that choice cannot stay set while the checkbox is
			// disabled.
			m_ctrlSaveToInt.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						m_ctrlSaveNumberFormat.setEnabled(true);
						m_ctrlFormat.setEnabled(true);
						m_ctrlSaveToGeneral.setChecked(false);
					}
					else {
						m_ctrlSaveNumberFormat.setEnabled(false);
						m_ctrlSaveNumberFormat.setChecked(false);
						m_ctrlFormat.setEnabled(false);
					}
				}
			});

			// Only the checked case acts, which makes general and int mutually exclusive from this
			// side. When int was checked, unchecking it here also fires the int listener, whose
			// unchecked branch applies the same three changes.
			m_ctrlSaveToGeneral.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						m_ctrlSaveToInt.setChecked(false);
						m_ctrlSaveNumberFormat.setEnabled(false);
						m_ctrlSaveNumberFormat.setChecked(false);
						m_ctrlFormat.setEnabled(false);
					}
				}
			});

			// Save Format to Int(int)
			receive.addView(OZUtilView.getCheckBox(m_context, m_ctrlSaveToInt), new LinearLayout.LayoutParams(-1, -2));
			OZUtilView.addComponentSeperaterView(m_context, receive);
			receive.addView(m_ctrlSaveNumberFormat, new LinearLayout.LayoutParams(-1, -2));
			// Number format
			receive.addView(OZUtilView.getEditBox(m_context, m_ctrlFormat, true), new LinearLayout.LayoutParams(-1, -2));
			event(m_ctrlFormat, 1);

			OZUtilView.addComponentSeperaterView(m_context, receive);
			// Format Save as general(depends on cell format)
			receive.addView(OZUtilView.getCheckBox(m_context, m_ctrlSaveToGeneral), new LinearLayout.LayoutParams(-1, -2));
		}
		
		{
			OZLinearLayout layout = new OZLinearLayout(m_context, false);
			excelLayout.addView(layout, new LinearLayout.LayoutParams(-1, -2));

			OZUtilView.addSeperaterView(m_context, layout);
			OZTextView title = new OZTextView(m_context);
			title.setText(OZAndroidResource.getResource("excel.option.dlg.label25"));
			excelLayout.addView(title, new LinearLayout.LayoutParams(-1, -2));		
			receive = new OZLinearLayout(m_context, true);
			excelLayout.addView(receive, new LinearLayout.LayoutParams(-1, -2));
			
			// Minimum cell width and height use numeric input with type 2 handling, like the width
			// and height fields.
			receive.addView(OZUtilView.getEditBox(m_context, m_spinCellMinWidth), new LinearLayout.LayoutParams(-1, -2));
			m_spinCellMinWidth.setInputType(InputType.TYPE_CLASS_NUMBER);
			event(m_spinCellMinWidth, 2);
			
			OZUtilView.addComponentSeperaterView(m_context, receive);
			receive.addView(OZUtilView.getEditBox(m_context, m_spinCellMinHeight), new LinearLayout.LayoutParams(-1, -2));
			m_spinCellMinHeight.setInputType(InputType.TYPE_CLASS_NUMBER);
			event(m_spinCellMinHeight, 2);
		}
		
		// Tests the flag as it stands at this call. When the section is skipped, the HTML checkbox
		// still exists and still answers the accessors.
		if (m_isFormatXlsx == false) {
			OZLinearLayout layout = new OZLinearLayout(m_context, false);
			excelLayout.addView(layout, new LinearLayout.LayoutParams(-1, -2));

			OZUtilView.addSeperaterView(m_context, layout);
			OZTextView title = new OZTextView(m_context);
			title.setText(OZAndroidResource.getResource("excel.option.dlg.label26"));
			excelLayout.addView(title, new LinearLayout.LayoutParams(-1, -2));		
			receive = new OZLinearLayout(m_context, true);
			excelLayout.addView(receive, new LinearLayout.LayoutParams(-1, -2));
			receive.addView(OZUtilView.getCheckBox(m_context, m_checkSaveByHtml), new LinearLayout.LayoutParams(-1, -2));
		}		
	}
	
	/**
	 * Declared native, so its body is supplied through JNI by a loaded native library; calling it
	 * before that library is loaded throws UnsatisfiedLinkError.
	 */
	public native boolean nativeOnOK();

}
