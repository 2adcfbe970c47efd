package oz.viewer.ui.dlg;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import oz.resource.OZAndroidResource;

public class OZBasicOptionView extends ScrollView implements
		OnCheckedChangeListener {

	public static final int i_ctrlBarcode = 1;
	public static final int i_ctrlPdf417 = 2;
	public static final int i_ctrlQRBarcode = 3;
	public static final int i_ctrlChart = 4;
	public static final int i_ctrlCircle = 5;
	public static final int i_ctrlImage = 6;
	public static final int i_ctrlLabel = 7;
	public static final int i_ctrlHTML = 8;
	public static final int i_ctrlLine = 9;
	public static final int i_ctrlArrow = 10;
	public static final int i_ctrlRect = 11;
	public static final int i_ctrlLargeBundleExport = 12;
	public static final int i_ctrlSaveByPage = 13;
	public static final int i_ctrlSaveAndRun = 14;
	public static final int i_ctrlSaveOneFile = 15;
	public static final int i_ctrlSaveMultiDoc = 16;
	public static final int i_ctrlSaveAll = 19;
	public static final int i_ctrlSaveCurrentPage = 20;
	public static final int i_ctrlAveSelected = 21;
	public static final int i_ctrlPage = 22;
	public static final int i_ctrlSaveLinkURL = 23;
	public static final int i_ctrlSaveLinkToc = 24;
	public static final int i_ctrlDMBarcode = 25;
	public static final int i_compressAfterSave = 26;
	public static final int i_ctrlPassword1 = 27;
	public static final int i_ctrlPassword2 = 28;
	public static final int i_editRange = 29;

	/**
	 * Every control field stays null until init() creates it; showDialog() and all the accessors
	 * dereference these fields, so init() must run before any of them.
	 */
	OZCheckBox m_ctrlLargeBundleExport;
	OZCheckBox m_ctrlSaveByPage;
	OZCheckBox m_ctrlSaveAndRun;
	OZCheckBox m_ctrlSaveOneFile;
	OZCheckBox m_ctrlSaveMultiDoc;
	/**
	 * Changing any of these four radio buttons makes onCheckedChanged call nativeOnRangeEnable.
	 */
	OZRadioButton m_ctrlSaveAll;
	OZRadioButton m_ctrlSaveCurrentPage;
	OZRadioButton m_ctrlAveSelected;
	OZRadioButton m_ctrlPage;
	/**
	 * Page-range box, hinted as "1,3,5-12"; its input filter removes other characters from typed
	 * input, but setComponentText bypasses the filter.
	 */
	OZEditText m_editRange;

	OZCheckBox m_ctrlLabel;
	OZCheckBox m_ctrlImage;
	OZCheckBox m_ctrlBarcode;
	OZCheckBox m_ctrlPdf417;
	OZCheckBox m_ctrlQRBarcode;
	OZCheckBox m_ctrlDMBarcode;
	OZCheckBox m_ctrlHTML;
	OZCheckBox m_ctrlChart;

	OZCheckBox m_ctrlLine;
	OZCheckBox m_ctrlCircle;
	OZCheckBox m_ctrlRect;
	OZCheckBox m_ctrlArrow;

	OZCheckBox m_ctrlSaveLinkURL;
	OZCheckBox m_ctrlSaveLinkToc;

	/**
	 * Toggling m_compressAfterSave enables or disables both password boxes through its own
	 * listener; it never goes through onCheckedChanged.
	 */
	OZCheckBox m_compressAfterSave;
	OZEditText m_ctrlPassword1;
	OZEditText m_ctrlPassword2;

	Context m_context;
	LinearLayout basicLayout;
	/**
	 * True only while setComponentText runs setText on the range box, so the input filter returns
	 * the text unchanged during that call; false at every other time.
	 */
	boolean m_SkipEditRangeFilter;
	/**
	 * Save view whose tabs and m_isFolder flag onCheckedChanged updates; it stays null until
	 * setSaveView is called.
	 */
	private OZSaveView m_sView = null;	
	
	/**
	 * Creates only the background and the single vertical child that showDialog fills; a
	 * ScrollView accepts just one direct child, so every later view goes into basicLayout.
	 */
	public OZBasicOptionView(Context context) {
		super(context);

		m_context = context;
		setBackgroundColor(Color.rgb(222,222,222));
		
		basicLayout = new LinearLayout(context);
		basicLayout.setOrientation(LinearLayout.VERTICAL);
		addView(basicLayout);
	}

	/**
	 * Needs init() to have created the controls. Each block appends to basicLayout, so the order
	 * of the blocks here is the top-to-bottom order on screen. Run it once only: the radio buttons
	 * are added directly to a new RadioGroup, and Android throws if a view that already has a
	 * parent is added again. Ids and listeners are assigned here, after init() has pre-checked the
	 * export boxes, so those defaults fire no callbacks.
	 */
	public void showDialog() {
		
		OZTextView methodText = new OZTextView(m_context);
		// Headings and labels take their text from OZAndroidResource by key, so the displayed
		// wording is set by the resource tables and not by this code.
		methodText.setText(OZAndroidResource.getResource("save.method.label"));
		basicLayout.addView(methodText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		OZLinearLayout methodGroup1 = new OZLinearLayout(m_context, true);
		basicLayout.addView(methodGroup1, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// The checkbox is wrapped by OZUtilView.getCheckBox, and the wrapper, not the bare box,
		// goes into the row. The box itself gets the view id that onCheckedChanged compares
		// against.
		m_ctrlLargeBundleExport
				.setText(OZAndroidResource.getResource("base.option.dlg.label3"));
		ViewGroup LargeBundleExport = OZUtilView.getCheckBox(m_context,
				m_ctrlLargeBundleExport);
		m_ctrlLargeBundleExport
				.setId(OZOnCheckedChangeListener.CHECK1);
		m_ctrlLargeBundleExport.setOnCheckedChangeListener(this);
		methodGroup1.addView(LargeBundleExport,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
		// Inside a row, addComponentSeperaterView spaces the items apart. Between sections,
		// addSeperaterView draws the divider in its own layout, as in the seperatorGroup blocks
		// below.
		OZUtilView.addComponentSeperaterView(m_context, methodGroup1);

		m_ctrlSaveByPage.setText(OZAndroidResource
				.getResource("base.option.dlg.label4"));
		ViewGroup SaveByPage = OZUtilView.getCheckBox(m_context,
				m_ctrlSaveByPage);
		m_ctrlSaveByPage
				.setId(OZOnCheckedChangeListener.CHECK2);
		m_ctrlSaveByPage.setOnCheckedChangeListener(this);
		methodGroup1.addView(SaveByPage, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// Section divider: a separate layout holds the separator so that it spans the full width
		// of basicLayout.
		OZLinearLayout seperatorGroup1 = new OZLinearLayout(m_context,
				false);
		OZUtilView.addSeperaterView(m_context, seperatorGroup1);
		basicLayout.addView(seperatorGroup1,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

		OZTextView method1Text = new OZTextView(m_context);
		method1Text.setText(OZAndroidResource
				.getResource("base.option.dlg.label5"));
		basicLayout.addView(method1Text, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		OZLinearLayout method1Group1 = new OZLinearLayout(m_context, true);
		basicLayout.addView(method1Group1,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

		m_ctrlSaveAndRun.setText(OZAndroidResource
				.getResource("base.option.dlg.label6"));
		ViewGroup SaveAndRun = OZUtilView.getCheckBox(m_context,
				m_ctrlSaveAndRun);
		m_ctrlSaveAndRun.setId(OZOnCheckedChangeListener.CHECK3);
		m_ctrlSaveAndRun.setOnCheckedChangeListener(this);
		method1Group1.addView(SaveAndRun, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		OZLinearLayout seperatorGroup2 = new OZLinearLayout(m_context,
				false);
		OZUtilView.addSeperaterView(m_context, seperatorGroup2);
		basicLayout.addView(seperatorGroup2,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			
		
		OZTextView method2Text = new OZTextView(m_context);
		method2Text.setText(OZAndroidResource.getResource("multi.document.text"));
		basicLayout.addView(method2Text, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		OZLinearLayout method2Group1 = new OZLinearLayout(m_context, true);
		basicLayout.addView(method2Group1,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

		m_ctrlSaveOneFile.setText(OZAndroidResource
				.getResource("base.option.dlg.label8"));
		ViewGroup SaveOneFile = OZUtilView.getCheckBox(m_context,
				m_ctrlSaveOneFile);
		m_ctrlSaveOneFile
				.setId(OZOnCheckedChangeListener.CHECK4);
		m_ctrlSaveOneFile.setOnCheckedChangeListener(this);
		method2Group1.addView(SaveOneFile, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		OZUtilView.addComponentSeperaterView(m_context, method2Group1);

		m_ctrlSaveMultiDoc.setText(OZAndroidResource
				.getResource("base.option.dlg.label9"));
		ViewGroup SaveMultiDoc = OZUtilView.getCheckBox(m_context,
				m_ctrlSaveMultiDoc);
		
		// The id and listener are set on the wrapper's second child, cast to CheckBox; the
		// multi-document branch of onCheckedChanged is matched by this id.
		SaveMultiDoc.getChildAt(1).setId(OZOnCheckedChangeListener.CHECK5);
		((CheckBox) SaveMultiDoc
				.getChildAt(1))
				.setOnCheckedChangeListener(this);

		method2Group1.addView(SaveMultiDoc, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		OZLinearLayout seperatorGroup3 = new OZLinearLayout(m_context,
				false);
		OZUtilView.addSeperaterView(m_context, seperatorGroup3);
		basicLayout.addView(seperatorGroup3,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

		OZTextView selectText = new OZTextView(m_context);
		selectText
				.setText(OZAndroidResource.getResource("base.option.dlg.label10"));
		basicLayout.addView(selectText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		OZLinearLayout selectGroup1 = new OZLinearLayout(m_context, true);
		basicLayout.addView(selectGroup1, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// Holds the all-pages, current-page and page-range radio buttons, with component
		// separators between them.
		RadioGroup rangeRGroup = new RadioGroup(m_context);

		// Each radio button gets black text, a view id from R1 to R4 for onCheckedChanged, and
		// this view as its listener.
		m_ctrlSaveAll.setTextColor(Color.BLACK);
		m_ctrlSaveAll.setId(OZOnCheckedChangeListener.R1);
		m_ctrlSaveAll.setText(OZAndroidResource
				.getResource("base.option.dlg.label11"));
		m_ctrlSaveAll.layout(10, 0, 0, 0);
		m_ctrlSaveAll.setOnCheckedChangeListener(this);

		m_ctrlSaveCurrentPage.setTextColor(Color.BLACK);
		m_ctrlSaveCurrentPage.setId(OZOnCheckedChangeListener.R2);
		m_ctrlSaveCurrentPage.setText(OZAndroidResource
				.getResource("base.option.dlg.label12"));
		m_ctrlSaveCurrentPage.setOnCheckedChangeListener(this);

		m_ctrlAveSelected.setTextColor(Color.BLACK);
		m_ctrlAveSelected.setId(OZOnCheckedChangeListener.R3);
		m_ctrlAveSelected.setText(OZAndroidResource
				.getResource("base.option.dlg.label13"));
		m_ctrlAveSelected.setOnCheckedChangeListener(this);

		m_ctrlPage.setTextColor(Color.BLACK);
		m_ctrlPage.setId(OZOnCheckedChangeListener.R4);
		m_ctrlPage.setText(OZAndroidResource.getResource("IDC_RADIO_PAGE_RANGE"));
		m_ctrlPage.setOnCheckedChangeListener(this);

		
		// The FrameLayout stacks two rows. One is the radio group. The other is a horizontal row
		// pinned to the bottom that holds an invisible spacer and the range box, so the box
		// appears on the right half beside the last radio button.
		FrameLayout frame = new FrameLayout(this.getContext());
		LinearLayout rangeGroup = new LinearLayout(m_context);
		rangeGroup.setOrientation(LinearLayout.HORIZONTAL);
		rangeRGroup.addView(m_ctrlSaveAll, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		OZUtilView.addComponentSeperaterView(m_context, rangeRGroup);
		rangeRGroup.addView(m_ctrlSaveCurrentPage,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
		OZUtilView.addComponentSeperaterView(m_context, rangeRGroup);
		rangeRGroup.addView(m_ctrlPage, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// The box starts with TYPE_NULL and is not focusable by touch, so a tap does not raise the
		// keyboard by itself. The touch listener below switches to numeric input and takes focus
		// only when the box is enabled.
		m_editRange.setSingleLine(true);
		m_editRange.setHint("1,3,5-12");
		m_editRange.setHintTextColor(Color.GRAY);
		m_editRange.setInputType(InputType.TYPE_NULL);
		m_editRange.setFocusableInTouchMode(false);
		m_editRange.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Acts only on finger-up and only when the box is enabled, so a disabled range box
				// never gets a keyboard. The first tap makes the box focusable and requests focus;
				// a later tap on the box once it has focus asks the input method to show the
				// keyboard.
				if (event.getAction() == MotionEvent.ACTION_UP && m_editRange.isEnabled()) {
					// Sets a numeric keyboard with the sign and decimal flags; whatever that
					// keyboard sends still passes through the filter below.
					m_editRange.setInputType(InputType.TYPE_CLASS_NUMBER
							| InputType.TYPE_NUMBER_FLAG_DECIMAL
							| InputType.TYPE_NUMBER_FLAG_SIGNED);
					
					if(m_editRange.hasFocus()) {
						InputMethodManager mgr = (InputMethodManager) m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
						mgr.showSoftInput(m_editRange, InputMethodManager.SHOW_IMPLICIT);
					} else {
						m_editRange.setFocusableInTouchMode(true);
						m_editRange.requestFocus();
					}
				}

				// Returning false leaves the event to the EditText's own handling, so cursor
				// placement and focus still work.
				return false;
			}
		});

		// keeps only digits, commas and dashes unless the text is set programmatically
		InputFilter rfilter = new InputFilter() {
			// Under the InputFilter contract, the return value replaces source[start,end) in dest,
			// and null keeps the edit as it was proposed. Example: pasting "1. 3-5a" inserts
			// "13-5", and typing "x" yields "", which drops the keystroke. An empty source, as in
			// a deletion, returns null, so the deletion goes through.
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				CharSequence retSource = source;
				// When the flag is set, the source is returned unchanged.
				if (m_SkipEditRangeFilter == false) {

					if (0 < source.length()) {
						retSource = source.subSequence(start, end).toString()
								.replaceAll("[^-,0-9]", "");
					} else {
						retSource = null;
					}
				}
				return retSource;
			}
		};
		// setFilters replaces the whole filter array, including any filters set earlier on this
		// box, for example by setEditTextDefaultSetting in init().
		InputFilter[] filtersRange = new InputFilter[1];
		filtersRange[0] = rfilter;
		m_editRange.setFilters(filtersRange);
		
		// Done or Enter closes the keyboard while the value stays in the box; nothing is parsed or
		// checked here.
		m_editRange.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int actionId,
					KeyEvent event) {
				boolean retVal = false;
				// Handles both the IME Done action and a hardware Enter key; the event is null for
				// plain IME actions, hence the null check. The action is consumed (true) only when
				// the box is enabled; in every other case it falls through to the default
				// handling.
				if (m_editRange.isEnabled()
						&& ((actionId == EditorInfo.IME_ACTION_DONE 
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)))) {
					InputMethodManager imm = (InputMethodManager) m_context.getSystemService(
									Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							m_editRange.getWindowToken(), 0);
					retVal = true;
				}
				return retVal;
			}
		});
		
		// invisible placeholder that pushes the range edit box to the right half
		OZRadioButton ORB = new OZRadioButton(getContext());
		// The text gives the spacer a real radio-button height. Width 0 with weight 0.5 splits the
		// row evenly with the range box.
		ORB.setText("Dummy");
		ORB.setVisibility(View.INVISIBLE);
		rangeGroup.addView(ORB,new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,0.5f));
		
		// measure(0,0) passes UNSPECIFIED specs, which gives the group's natural height before
		// layout. The range box gets a third of that height, about one radio row. Example: a 150
		// px group gives a 50 px box, and Gravity.BOTTOM places it over the bottom row.
		rangeRGroup.measure(0,0);
		rangeGroup.addView(m_editRange, new LinearLayout.LayoutParams(
				0, rangeRGroup.getMeasuredHeight()/3,0.5f));
		
		// The radio group fills the frame's width; the bottom-gravity row is drawn over it, so
		// taps on the range box reach the box and not the radio row under it.
		frame.addView(rangeRGroup, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		frame.addView(rangeGroup, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		selectGroup1.addView(frame, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		

		
		OZLinearLayout seperatorGroup4 = new OZLinearLayout(m_context,
				false);
		OZUtilView.addSeperaterView(m_context, seperatorGroup4);
		basicLayout.addView(seperatorGroup4,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

		// Export-item section: the visible items are paired two per row.
		OZTextView exportItemText = new OZTextView(m_context);
		exportItemText.setText(OZAndroidResource
				.getResource("base.option.dlg.label15"));
		basicLayout.addView(exportItemText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		OZLinearLayout exportItemGroup1 = new OZLinearLayout(m_context,
				true);
		basicLayout.addView(exportItemGroup1,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
		// getTwinCheckBox puts two boxes side by side. Each box keeps its own id and this view as
		// listener, but onCheckedChanged has no branch for the export, link or compress boxes, so
		// their changes have no effect there.
		m_ctrlLabel.setText(OZAndroidResource
				.getResource("base.option.dlg.label17"));
		m_ctrlLabel.setId(OZOnCheckedChangeListener.CHECK6);
		m_ctrlLabel.setOnCheckedChangeListener(this);

		m_ctrlImage.setText(OZAndroidResource
				.getResource("base.option.dlg.label18"));
		m_ctrlImage.setId(OZOnCheckedChangeListener.CHECK7);
		m_ctrlImage.setOnCheckedChangeListener(this);
		View labelImageLayout = OZUtilView.getTwinCheckBox(m_context,
				m_ctrlLabel, m_ctrlImage);
		exportItemGroup1.addView(labelImageLayout,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

		OZUtilView.addComponentSeperaterView(m_context, exportItemGroup1);
		m_ctrlBarcode.setText(OZAndroidResource
				.getResource("base.option.dlg.label19"));
		m_ctrlBarcode.setId(OZOnCheckedChangeListener.CHECK8);
		m_ctrlBarcode.setOnCheckedChangeListener(this);

		m_ctrlPdf417.setText(OZAndroidResource
				.getResource("base.option.dlg.label20"));
		m_ctrlPdf417.setId(OZOnCheckedChangeListener.CHECK9);
		m_ctrlPdf417.setOnCheckedChangeListener(this);
		View barcodeLayout = OZUtilView.getTwinCheckBox(m_context,
				m_ctrlBarcode, m_ctrlPdf417);
		exportItemGroup1.addView(barcodeLayout,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

		OZUtilView.addComponentSeperaterView(m_context, exportItemGroup1);
		m_ctrlQRBarcode.setText(OZAndroidResource
				.getResource("base.option.dlg.label27"));
		m_ctrlQRBarcode.setId(OZOnCheckedChangeListener.CHECK10);
		m_ctrlQRBarcode.setOnCheckedChangeListener(this);

		m_ctrlDMBarcode.setText(OZAndroidResource
				.getResource("base.option.dlg.label28"));
		m_ctrlDMBarcode.setId(OZOnCheckedChangeListener.CHECK25);
		m_ctrlDMBarcode.setOnCheckedChangeListener(this);
		View barcodeLayout2 = OZUtilView.getTwinCheckBox(m_context,
				m_ctrlQRBarcode, m_ctrlDMBarcode);
		exportItemGroup1.addView(barcodeLayout2, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		
		OZUtilView.addComponentSeperaterView(m_context, exportItemGroup1);
		m_ctrlHTML.setText(OZAndroidResource
				.getResource("base.option.dlg.label21"));
		m_ctrlHTML.setId(OZOnCheckedChangeListener.CHECK11);
		m_ctrlHTML.setOnCheckedChangeListener(this);

		m_ctrlChart.setText(OZAndroidResource
				.getResource("base.option.dlg.label22"));
		m_ctrlChart.setId(OZOnCheckedChangeListener.CHECK12);
		m_ctrlChart.setOnCheckedChangeListener(this);
		View htmlChartLayout = OZUtilView.getTwinCheckBox(m_context,
				m_ctrlHTML, m_ctrlChart);
		exportItemGroup1.addView(htmlChartLayout,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

		OZUtilView.addComponentSeperaterView(m_context, exportItemGroup1);
		m_ctrlLine.setText(OZAndroidResource
				.getResource("base.option.dlg.label23"));
		m_ctrlLine.setId(OZOnCheckedChangeListener.CHECK12);
		m_ctrlLine.setOnCheckedChangeListener(this);

		m_ctrlCircle.setText(OZAndroidResource
				.getResource("base.option.dlg.label24"));
		m_ctrlCircle.setId(OZOnCheckedChangeListener.CHECK13);
		m_ctrlCircle.setOnCheckedChangeListener(this);
		View lineCircleLayout = OZUtilView.getTwinCheckBox(m_context,
				m_ctrlLine, m_ctrlCircle);
		exportItemGroup1.addView(lineCircleLayout,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

		OZUtilView.addComponentSeperaterView(m_context, exportItemGroup1);
		m_ctrlRect.setText(OZAndroidResource
				.getResource("base.option.dlg.label25"));
		m_ctrlRect.setId(OZOnCheckedChangeListener.CHECK14);
		m_ctrlRect.setOnCheckedChangeListener(this);

		m_ctrlArrow.setText(OZAndroidResource
				.getResource("base.option.dlg.label26"));
		m_ctrlArrow.setId(OZOnCheckedChangeListener.CHECK15);
		m_ctrlArrow.setOnCheckedChangeListener(this);
		View retArrLayout = OZUtilView.getTwinCheckBox(m_context,
				m_ctrlRect, m_ctrlArrow);
		exportItemGroup1.addView(retArrLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// link info save option

		OZLinearLayout seperatorGroup5 = new OZLinearLayout(m_context,
				false);
		OZUtilView.addSeperaterView(m_context, seperatorGroup5);
		basicLayout.addView(seperatorGroup5,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

		// Link-info section with two independent boxes; their state is read back only through
		// getComponentChecked.
		OZTextView linkInfoText = new OZTextView(m_context);
		linkInfoText.setText(OZAndroidResource
				.getResource("base.save.option.link.info.save"));
		basicLayout.addView(linkInfoText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		OZLinearLayout linkInfoGroup1 = new OZLinearLayout(m_context, true);
		basicLayout.addView(linkInfoGroup1,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

		m_ctrlSaveLinkURL.setText(OZAndroidResource
				.getResource("base.save.option.link.url"));
		ViewGroup SaveLinkURLGroup = OZUtilView.getCheckBox(m_context,
				m_ctrlSaveLinkURL);
		m_ctrlSaveLinkURL
				.setId(OZOnCheckedChangeListener.CHECK16);
		m_ctrlSaveLinkURL.setOnCheckedChangeListener(this);
		linkInfoGroup1.addView(SaveLinkURLGroup,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

		OZUtilView.addComponentSeperaterView(m_context, linkInfoGroup1);
		m_ctrlSaveLinkToc.setText(OZAndroidResource
				.getResource("base.save.option.link.toc"));
		ViewGroup SaveLinkTocGroup = OZUtilView.getCheckBox(m_context,
				m_ctrlSaveLinkToc);
		m_ctrlSaveLinkToc
				.setId(OZOnCheckedChangeListener.CHECK17);
		m_ctrlSaveLinkToc.setOnCheckedChangeListener(this);
		linkInfoGroup1.addView(SaveLinkTocGroup,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

		// Divider for the compression block. The heading follows it, then a row holding the
		// compress box and both password boxes.
		OZLinearLayout passConfirmLayout = new OZLinearLayout(m_context, false);
		basicLayout.addView(passConfirmLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		OZUtilView.addSeperaterView(m_context, passConfirmLayout);

		OZTextView encText = new OZTextView(m_context);
		encText.setText(OZAndroidResource
				.getResource("base.option.dlg.compress.save"));

		// The password boxes get their titles through setTitleText, and getEditBox wraps them when
		// they are added below.
		m_ctrlPassword1.setTitleText(OZAndroidResource
				.getResource("html.option.dlg.user.password"));
		m_ctrlPassword2.setTitleText(OZAndroidResource
				.getResource("html.option.dlg.user.password.confirm"));

		basicLayout.addView(encText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		OZLinearLayout encLayout = new OZLinearLayout(m_context, true);
		basicLayout.addView(encLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));


		encLayout.addView(OZUtilView.getCheckBox(m_context, m_compressAfterSave), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		
		encLayout.addView(OZUtilView.getEditBox(m_context, m_ctrlPassword1), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		encLayout.addView(OZUtilView.getEditBox(m_context, m_ctrlPassword2), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		
		m_compressAfterSave.setText(OZAndroidResource.getResource("base.option.dlg.compress"));
		// The password boxes follow the check state only when the state changes;
		// setComponentEnable can set their starting enabled state.
		m_compressAfterSave.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				m_ctrlPassword1.setEnabled(isChecked);
				m_ctrlPassword2.setEnabled(isChecked);
				
			}
		});
		
		// Passes the option string to the input method as a private IME option, then hands the box
		// to OZUtilView.event with the flag true.
		m_ctrlPassword1.setPrivateImeOptions("defaultInputmode=english");
		OZUtilView.event(m_ctrlPassword1, true, m_context);
		m_ctrlPassword2.setPrivateImeOptions("defaultInputmode=english");
		OZUtilView.event(m_ctrlPassword2, true, m_context);
	}

	/**
	 * Installs the same touch and Done pattern as the range box, with an input type the caller
	 * chooses: the type is applied on finger-up while the box is enabled, and Done or Enter hides
	 * the keyboard and consumes the action. Each setter replaces any listener set earlier on the
	 * box. edit and inputType are captured by the anonymous classes, so they must stay effectively
	 * final.
	 */
	private void event(EditText edit, int inputType) {
		edit.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP
						&& edit.isEnabled()) {
					edit.setInputType(inputType);
				}

				return false;
			}
		});

		edit.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int actionId,
					KeyEvent event) {
				boolean retVal = false;
				if (edit.isEnabled()
						&& ((actionId == EditorInfo.IME_ACTION_DONE 
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)))) {
					InputMethodManager imm = (InputMethodManager) m_context.getSystemService(
									Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							view.getWindowToken(), 0);
					retVal = true;
				}
				return retVal;
			}
		});

	}

	/**
	 * Handles every i_* id, including the two password boxes and the range box; unknown ids change
	 * nothing. Needs init() to have run, or the field is null.
	 */
	public void setComponentEnable(int id, boolean enable) {
		switch (id) {
		case i_ctrlBarcode:
			m_ctrlBarcode.setEnabled(enable);
			break;
		case i_ctrlPdf417:
			m_ctrlPdf417.setEnabled(enable);
			break;
		case i_ctrlQRBarcode:
			m_ctrlQRBarcode.setEnabled(enable);
			break;
		case i_ctrlChart:
			m_ctrlChart.setEnabled(enable);
			break;
		case i_ctrlCircle:
			m_ctrlCircle.setEnabled(enable);
			break;
		case i_ctrlImage:
			m_ctrlImage.setEnabled(enable);
			break;
		case i_ctrlLabel:
			m_ctrlLabel.setEnabled(enable);
			break;
		case i_ctrlHTML:
			m_ctrlHTML.setEnabled(enable);
			break;
		case i_ctrlLine:
			m_ctrlLine.setEnabled(enable);
			break;
		case i_ctrlArrow:
			m_ctrlArrow.setEnabled(enable);
			break;
		case i_ctrlRect:
			m_ctrlRect.setEnabled(enable);
			break;
		case i_ctrlLargeBundleExport:
			m_ctrlLargeBundleExport.setEnabled(enable);
			break;
		case i_ctrlSaveByPage:
			m_ctrlSaveByPage.setEnabled(enable);
			break;
		case i_ctrlSaveAndRun:
			m_ctrlSaveAndRun.setEnabled(enable);
			break;
		case i_ctrlSaveOneFile:
			m_ctrlSaveOneFile.setEnabled(enable);
			break;
		case i_ctrlSaveMultiDoc:
			m_ctrlSaveMultiDoc.setEnabled(enable);
			break;
		case i_ctrlSaveAll:
			m_ctrlSaveAll.setEnabled(enable);
			break;
		case i_ctrlSaveCurrentPage:
			m_ctrlSaveCurrentPage.setEnabled(enable);
			break;
		case i_ctrlAveSelected:
			m_ctrlAveSelected.setEnabled(enable);
			break;
		case i_ctrlPage:
			m_ctrlPage.setEnabled(enable);
			break;
		case i_ctrlSaveLinkURL:
			m_ctrlSaveLinkURL.setEnabled(enable);
			break;
		case i_ctrlSaveLinkToc:
			m_ctrlSaveLinkToc.setEnabled(enable);
			break;
		case i_ctrlDMBarcode:
			m_ctrlDMBarcode.setEnabled(enable);
			break;
		case i_compressAfterSave:
			m_compressAfterSave.setEnabled(enable);
			break;
		case i_ctrlPassword1:
			m_ctrlPassword1.setEnabled(enable);
			break;
		case i_ctrlPassword2:
			m_ctrlPassword2.setEnabled(enable);
			break;
		case i_editRange:
			m_editRange.setEnabled(enable);
			break;
		}
	}

	/**
	 * Only controls with a check state are handled; i_ctrlPassword1, i_ctrlPassword2 and
	 * i_editRange are ignored, like unknown ids. After showDialog, a real state change fires the
	 * same listeners as a tap. Example: checking i_ctrlSaveOneFile calls nativeOnCheckSaveOneFile
	 * and disables the save view's tabs.
	 */
	public void setComponentChecked(int id, boolean checked) {
		switch (id) {
		case i_ctrlBarcode:
			m_ctrlBarcode.setChecked(checked);
			break;
		case i_ctrlPdf417:
			m_ctrlPdf417.setChecked(checked);
			break;
		case i_ctrlQRBarcode:
			m_ctrlQRBarcode.setChecked(checked);
			break;
		case i_ctrlChart:
			m_ctrlChart.setChecked(checked);
			break;
		case i_ctrlCircle:
			m_ctrlCircle.setChecked(checked);
			break;
		case i_ctrlImage:
			m_ctrlImage.setChecked(checked);
			break;
		case i_ctrlLabel:
			m_ctrlLabel.setChecked(checked);
			break;
		case i_ctrlHTML:
			m_ctrlHTML.setChecked(checked);
			break;
		case i_ctrlLine:
			m_ctrlLine.setChecked(checked);
			break;
		case i_ctrlArrow:
			m_ctrlArrow.setChecked(checked);
			break;
		case i_ctrlRect:
			m_ctrlRect.setChecked(checked);
			break;
		case i_ctrlLargeBundleExport:
			m_ctrlLargeBundleExport.setChecked(checked);
			break;
		case i_ctrlSaveByPage:
			m_ctrlSaveByPage.setChecked(checked);
			break;
		case i_ctrlSaveAndRun:
			m_ctrlSaveAndRun.setChecked(checked);
			break;
		case i_ctrlSaveOneFile:
			m_ctrlSaveOneFile.setChecked(checked);
			break;
		case i_ctrlSaveMultiDoc:
			m_ctrlSaveMultiDoc.setChecked(checked);
			break;
		case i_ctrlSaveAll:
			m_ctrlSaveAll.setChecked(checked);
			break;
		case i_ctrlSaveCurrentPage:
			m_ctrlSaveCurrentPage.setChecked(checked);
			break;
		case i_ctrlAveSelected:
			m_ctrlAveSelected.setChecked(checked);
			break;
		case i_ctrlPage:
			m_ctrlPage.setChecked(checked);
			break;
		case i_ctrlSaveLinkURL:
			m_ctrlSaveLinkURL.setChecked(checked);
			break;
		case i_ctrlSaveLinkToc:
			m_ctrlSaveLinkToc.setChecked(checked);
			break;
		case i_ctrlDMBarcode:
			m_ctrlDMBarcode.setChecked(checked);
			break;
		case i_compressAfterSave:
			m_compressAfterSave.setChecked(checked);
			break;
		}
	}

	/**
	 * Returns false both for an unchecked control and for ids without a check state (the
	 * passwords, the range box, unknown ids), so a false result alone does not tell these cases
	 * apart.
	 */
	public boolean getComponentChecked(int id) {
		boolean ret = false;
		switch (id) {
		case i_ctrlBarcode:
			ret = m_ctrlBarcode.isChecked();
			break;
		case i_ctrlPdf417:
			ret = m_ctrlPdf417.isChecked();
			break;
		case i_ctrlQRBarcode:
			ret = m_ctrlQRBarcode.isChecked();
			break;
		case i_ctrlChart:
			ret = m_ctrlChart.isChecked();
			break;
		case i_ctrlCircle:
			ret = m_ctrlCircle.isChecked();
			break;
		case i_ctrlImage:
			ret = m_ctrlImage.isChecked();
			break;
		case i_ctrlLabel:
			ret = m_ctrlLabel.isChecked();
			break;
		case i_ctrlHTML:
			ret = m_ctrlHTML.isChecked();
			break;
		case i_ctrlLine:
			ret = m_ctrlLine.isChecked();
			break;
		case i_ctrlArrow:
			ret = m_ctrlArrow.isChecked();
			break;
		case i_ctrlRect:
			ret = m_ctrlRect.isChecked();
			break;
		case i_ctrlLargeBundleExport:
			ret = m_ctrlLargeBundleExport.isChecked();
			break;
		case i_ctrlSaveByPage:
			ret = m_ctrlSaveByPage.isChecked();
			break;
		case i_ctrlSaveAndRun:
			ret = m_ctrlSaveAndRun.isChecked();
			break;
		case i_ctrlSaveOneFile:
			ret = m_ctrlSaveOneFile.isChecked();
			break;
		case i_ctrlSaveMultiDoc:
			ret = m_ctrlSaveMultiDoc.isChecked();
			break;
		case i_ctrlSaveAll:
			ret = m_ctrlSaveAll.isChecked();
			break;
		case i_ctrlSaveCurrentPage:
			ret = m_ctrlSaveCurrentPage.isChecked();
			break;
		case i_ctrlAveSelected:
			ret = m_ctrlAveSelected.isChecked();
			break;
		case i_ctrlPage:
			ret = m_ctrlPage.isChecked();
			break;
		case i_ctrlSaveLinkURL:
			ret = m_ctrlSaveLinkURL.isChecked();
			break;
		case i_ctrlSaveLinkToc:
			ret = m_ctrlSaveLinkToc.isChecked();
			break;
		case i_ctrlDMBarcode:
			ret = m_ctrlDMBarcode.isChecked();
			break;
		case i_compressAfterSave:
			ret = m_compressAfterSave.isChecked();
			break;
		}
		return ret;
	}

	/**
	 * Only the range box and the two password boxes take text; other ids are ignored. For the
	 * range box the filter flag is raised around setText, so a value such as "1, 3" keeps its
	 * space, which typing could never produce.
	 */
	public void setComponentText(int id, String rhs) {
		if (id == i_editRange) {
			// bypass the range input filter while setting the text directly
			m_SkipEditRangeFilter = true;
			m_editRange.setText(rhs);
			// Cleared at once because the filter runs synchronously inside setText; if the flag
			// stayed set, typed characters would pass unfiltered.
			m_SkipEditRangeFilter = false;
		} else if (id == i_ctrlPassword1) {
			m_ctrlPassword1.setText(rhs);
		} else if (id == i_ctrlPassword2) {
			m_ctrlPassword2.setText(rhs);
		}
		return;
	}

	/**
	 * Returns the current text of the range box or a password box, and "" for every other id.
	 */
	public String getComponentText(int id) {
		String ret = "";
		if (id == i_editRange) {
			ret = m_editRange.getText().toString();
		} else if (id == i_ctrlPassword1) {
			ret = m_ctrlPassword1.getText().toString();
		} else if (id == i_ctrlPassword2) {
			ret = m_ctrlPassword2.getText().toString();
		}

		return ret;
	}

	public void UpdateData(boolean grab) {

	}

	/**
	 * Creates every control with m_context; it must run after the constructor and before
	 * showDialog. The twelve export item boxes are checked here, while the option, link and
	 * compress boxes and the radio buttons are left as constructed. No listeners exist yet, so
	 * these defaults fire nothing.
	 */
	public void init() {
		m_ctrlLargeBundleExport = new OZCheckBox(m_context);
		m_ctrlSaveByPage = new OZCheckBox(m_context);
		m_ctrlSaveAndRun = new OZCheckBox(m_context);
		m_ctrlSaveOneFile = new OZCheckBox(m_context);
		m_ctrlSaveMultiDoc = new OZCheckBox(m_context);
		m_ctrlSaveAll = new OZRadioButton(m_context);
		m_ctrlSaveCurrentPage = new OZRadioButton(m_context);
		m_ctrlAveSelected = new OZRadioButton(m_context);
		m_ctrlPage = new OZRadioButton(m_context);
		m_editRange = new OZEditText(m_context, true);
		OZUtilView.setEditTextDefaultSetting(m_editRange);

		m_ctrlLabel = new OZCheckBox(m_context);
		m_ctrlLabel.setChecked(true);
		m_ctrlImage = new OZCheckBox(m_context);
		m_ctrlImage.setChecked(true);
		m_ctrlBarcode = new OZCheckBox(m_context);
		m_ctrlBarcode.setChecked(true);
		m_ctrlPdf417 = new OZCheckBox(m_context);
		m_ctrlPdf417.setChecked(true);
		m_ctrlQRBarcode = new OZCheckBox(m_context);
		m_ctrlQRBarcode.setChecked(true);
		m_ctrlDMBarcode = new OZCheckBox(m_context);
		m_ctrlDMBarcode.setChecked(true);
		m_ctrlHTML = new OZCheckBox(m_context);
		m_ctrlHTML.setChecked(true);
		m_ctrlChart = new OZCheckBox(m_context);
		m_ctrlChart.setChecked(true);
		m_ctrlLine = new OZCheckBox(m_context);
		m_ctrlLine.setChecked(true);
		m_ctrlCircle = new OZCheckBox(m_context);
		m_ctrlCircle.setChecked(true);
		m_ctrlRect = new OZCheckBox(m_context);
		m_ctrlRect.setChecked(true);
		m_ctrlArrow = new OZCheckBox(m_context);
		m_ctrlArrow.setChecked(true);

		m_ctrlSaveLinkURL = new OZCheckBox(m_context);
		m_ctrlSaveLinkToc = new OZCheckBox(m_context);
		m_compressAfterSave = new OZCheckBox(m_context);
		m_ctrlPassword1 = new OZEditText(m_context, true);
		m_ctrlPassword2 = new OZEditText(m_context, true);
	}

	/**
	 * Finds the source by view id, not by object, so the ids set in showDialog must differ among
	 * the controls compared here. Each of the four range radio buttons calls nativeOnRangeEnable
	 * on both check and uncheck. In each branch the native hook runs before the save view is
	 * updated. One-file checked disables the save view's tabs and unchecked enables them again.
	 * Multi-document checked enables the tabs, unchecked leaves them as they are, and m_isFolder
	 * is set to its state in both cases. m_sView must be set before either box changes.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (m_ctrlSaveCurrentPage.getId() == buttonView.getId()) {
			nativeOnRangeEnable();
		} else if (m_ctrlSaveAll.getId() == buttonView.getId()) {
			nativeOnRangeEnable();
		} else if (m_ctrlPage.getId() == buttonView.getId()) {
			nativeOnRangeEnable();
		} else if (m_ctrlAveSelected.getId() == buttonView.getId()) {
			nativeOnRangeEnable();
		} else if (m_ctrlLargeBundleExport.getId() == buttonView.getId()) {
			nativeOnCheckLargeBundle();
		} else if (m_ctrlSaveByPage.getId() == buttonView.getId()) {
			nativeOnCheckSaveByPage();
		} else if (m_ctrlSaveOneFile.getId() == buttonView.getId()) {
			nativeOnCheckSaveOneFile();
			
			if (isChecked) {
				m_sView.setTabEnable(false);
			} else {
				m_sView.setTabEnable(true);
			}
		} else if (m_ctrlSaveMultiDoc.getId() == buttonView.getId()) {
			nativeOnCheckSaveMultiDoc();
			if (isChecked) {
				m_sView.setTabEnable(true);
			}
			m_sView.m_isFolder = isChecked;
		}
		return;
	}

	/**
	 * Native hooks called from onCheckedChanged. They take no arguments, so the new check state is
	 * not passed to them.
	 */
	public native void nativeOnCheckLargeBundle();

	public native void nativeOnCheckSaveByPage();

	public native void nativeOnCheckSaveOneFile();

	public native void nativeOnCheckSaveMultiDoc();

	public native boolean nativeOnOK();

	public native void nativeOnRangeEnable();

	/**
	 * Links the save view that onCheckedChanged writes to. Call this before the user can toggle
	 * the one-file or multi-document boxes.
	 */
	public void setSaveView( OZSaveView view ){
		m_sView = view;
	}
}
