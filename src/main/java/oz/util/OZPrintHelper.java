/*
 * Builds and shows a modal print-options dialog for an OZPageView, then passes the chosen settings
 * to the page view's native side and starts an Android system print job. printDocument stores the
 * caller's settings in fields, init creates the option widgets and sets their enabled and checked
 * states, and showDialog lays them out and shows them. Listeners on the spinner, check box and
 * radio groups write user choices back into m_pagesInOne, m_pageOrder and m_pageOrient, which the
 * confirm handler passes to nativeSetPrintParam before showPlugin. Dismissing the dialog clears
 * the widget fields, so init must run again before the next showDialog.
 */
package oz.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import oz.main.MainFrameView;
import oz.main.OZPageView;
import oz.main.OZStorage;
import oz.resource.OZAndroidResource;
import oz.viewer.ui.dlg.OZCheckBox;
import oz.viewer.ui.dlg.OZLinearLayout;
import oz.viewer.ui.dlg.OZOnCheckedChangeListener;
import oz.viewer.ui.dlg.OZRadioButton;
import oz.viewer.ui.dlg.OZTextView;
import oz.viewer.ui.dlg.OZUtilView;

/**
 * Acts as the context holder and the listener for the spinner and check box; showDialog builds its
 * own ScrollView for the dialog content instead of using this one.
 */
public class OZPrintHelper extends ScrollView implements
		AdapterView.OnItemSelectedListener,
        CompoundButton.OnCheckedChangeListener {

	OZPageView m_pageView;
	String m_jobName;
	int m_totalPages;
	/**
	 * Pages per sheet: starts as the caller's value, then follows the spinner, which offers 2, 3
	 * or 4.
	 */
	int m_pagesInOne;
	/**
	 * Id of the checked page-order button: 0 for horizontal, 1 for vertical.
	 */
	int m_pageOrder;
	/**
	 * Id of the checked orientation button: 1 for portrait, 2 for landscape.
	 */
	int m_pageOrient;
	/**
	 * When true, init disables every option widget and onItemSelected will not re-enable the order
	 * buttons.
	 */
	boolean m_lockopt;

	OZRadioButton m_printPageOrder_horizontal;
	OZRadioButton m_printPageOrder_vertival;
	OZRadioButton m_printPageOrient_landscape;
	OZRadioButton m_printPageOrient_portrait;
	RadioGroup m_printPageOrder;
	RadioGroup m_printPageOrient;
	OZCheckBox m_printType;
	Spinner m_spinner;
	String[] m_selectData;
	Dialog m_dialog;
	OZTextView m_tv;
	Context m_context;
	/**
	 * Set only by the cancel handler; the dismiss listener reads it and then resets it.
	 */
	boolean m_isCanceled;
	/**
	 * Stays null when the activity has no MainFrameView under FRAME_ID; the dismiss listener
	 * checks this before touching menu state.
	 */
	private MainFrameView m_mfView;

	public OZPrintHelper( Context _context ) {
		super(_context);
		// The context must be an Activity, because the lookup below casts it; the dialog and every
		// widget are also built from it.
		m_context = _context;
		// id of the main frame view
		View view = ((Activity)m_context).findViewById(MainFrameView.FRAME_ID);
		if (view != null && view instanceof MainFrameView)
			m_mfView = (MainFrameView) view;
	}

	/**
	 * Creates a fresh set of option widgets and sets their initial state from the arguments. It
	 * must run before showDialog, which places these widgets and attaches listeners to them. Radio
	 * ids become the values stored in m_pageOrder and m_pageOrient, so changing an id changes what
	 * reaches nativeSetPrintParam.
	 */
	private void init(boolean _handOut, int _pagesInOne, int _pageOrder,
			int _pageOrient, boolean _lockopt) {
        m_printType = new OZCheckBox(m_context);

        m_tv = new OZTextView(m_context);
        m_spinner = new Spinner(m_context);

        m_printPageOrder = new RadioGroup(m_context);
		
		m_printPageOrder_horizontal = new OZRadioButton(m_context);
		m_printPageOrder_horizontal.setTextColor(Color.BLACK);
		// Ids 0 and 1 are the page-order values the group listener writes to m_pageOrder.
		m_printPageOrder_horizontal.setId(0);
		m_printPageOrder_horizontal.setText(OZAndroidResource
				.getResource("IDC_RADIO_HORIZONTAL"));

		m_printPageOrder_vertival = new OZRadioButton(m_context);
		m_printPageOrder_vertival.setTextColor(Color.BLACK);
		m_printPageOrder_vertival.setId(1);
		m_printPageOrder_vertival.setText(OZAndroidResource
				.getResource("IDC_RADIO_VERTICAL"));
		
		m_printPageOrient = new RadioGroup(m_context);

		m_printPageOrient_portrait = new OZRadioButton(m_context);
		m_printPageOrient_portrait.setTextColor(Color.BLACK);
		// Orientation ids are 1 for portrait and 2 for landscape; the two groups hold separate
		// buttons, so each checkedId is read only within its own group.
		m_printPageOrient_portrait.setId(1);
		m_printPageOrient_portrait.setText(OZAndroidResource
				.getResource("IDC_RADIO_PAPER_PORTRAIT"));

		m_printPageOrient_landscape = new OZRadioButton(m_context);
		m_printPageOrient_landscape.setTextColor(Color.BLACK);
		m_printPageOrient_landscape.setId(2);
		m_printPageOrient_landscape.setText(OZAndroidResource
				.getResource("IDC_RADIO_PAPER_LANDSCAPE"));

		// With hand-out on, the check box is checked and the spinner is usable; with it off, the
		// spinner and all four radio buttons are disabled.
		if (_handOut) {
			m_printType.setChecked(true);
            m_spinner.setEnabled(true);

            // View.setAlpha exists from API 11, so older devices skip the dimming and show only
            // the disabled state.
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                m_spinner.setAlpha(1.0f);
                m_tv.setAlpha(1.0f);
            }

            // The order buttons are turned on for 4 or more pages per sheet, the last spinner
            // choice.
            if (_pagesInOne >= 4) {
				m_printPageOrder_horizontal.setEnabled(true);
				m_printPageOrder_vertival.setEnabled(true);
			} else {
				m_printPageOrient_landscape.setEnabled(false);
				m_printPageOrient_portrait.setEnabled(false);
			}

			// Whatever the branch above did, both orientation buttons end up enabled whenever
			// hand-out is on.
			m_printPageOrient_landscape.setEnabled(true);
			m_printPageOrient_portrait.setEnabled(true);

		} else {
			m_printType.setChecked(false);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				m_spinner.setAlpha(0.3f);
                m_tv.setAlpha(0.3f);
			}
            m_spinner.setEnabled(false);

			m_printPageOrder_horizontal.setEnabled(false);
			m_printPageOrder_vertival.setEnabled(false);
			m_printPageOrient_landscape.setEnabled(false);
			m_printPageOrient_portrait.setEnabled(false);

		}

		// Only 1 selects vertical; any other value, such as 0 or 2, checks horizontal.
		if (_pageOrder == 1) {
			m_printPageOrder_horizontal.setChecked(false);
			m_printPageOrder_vertival.setChecked(true);
		} else {
			m_printPageOrder_horizontal.setChecked(true);
			m_printPageOrder_vertival.setChecked(false);
		}

		// Only 1 selects portrait; any other value, including 0, checks landscape, while
		// m_pageOrient keeps the number that was passed.
		if (_pageOrient == 1) {
			m_printPageOrient_landscape.setChecked(false);
			m_printPageOrient_portrait.setChecked(true);
		} else {
			m_printPageOrient_landscape.setChecked(true);
			m_printPageOrient_portrait.setChecked(false);
		}

		// This step comes last so it overrides the hand-out branch: with the lock on, every
		// control is disabled whatever _handOut was.
		if (_lockopt) {
            m_printType.setEnabled(false);
            m_spinner.setEnabled(false);

			m_printPageOrder_horizontal.setEnabled(false);
			m_printPageOrder_vertival.setEnabled(false);
			m_printPageOrient_landscape.setEnabled(false);
			m_printPageOrient_portrait.setEnabled(false);

		}
	}

	/**
	 * Called from the dismiss listener; it drops the option widgets so the next init rebuilds
	 * them. m_tv, m_dialog and m_selectData keep their values.
	 */
	private void initNull() {
        m_spinner = null;

        m_printType = null;
        m_printPageOrder = null;
        m_printPageOrder_horizontal = null;
        m_printPageOrder_vertival = null;
        m_printPageOrient = null;
        m_printPageOrient_landscape = null;
        m_printPageOrient_portrait = null;
    }

	/**
	 * Entry point: stores the settings, builds the widgets, then opens the dialog. _jobName and
	 * _totalPages are used only later, by showPlugin.
	 */
	public void printDocument(OZPageView _pageView, String _jobName,
			int _totalPages, boolean _handOut, int _pagesInOne, int _pageOrder,
			int _pageOrient, boolean lockopt, boolean _once_print) {

		m_pageView = _pageView;
		m_jobName = _jobName;
		m_totalPages = _totalPages;
		m_pagesInOne = _pagesInOne;
		m_pageOrder = _pageOrder;
		m_pageOrient = _pageOrient;
		m_lockopt = lockopt;

		init(_handOut, _pagesInOne, _pageOrder, _pageOrient, lockopt);

		showDialog(_pagesInOne);
	}

	/**
	 * Starts the system print flow with default attributes. OZPrintDocumentAdapter receives the
	 * page view, the job name, the totals and whether hand-out was checked.
	 */
	private void showPlugin() {

		PrintAttributes.Builder builder = new PrintAttributes.Builder();

		// The PrintManager system service exists from API 19; it is taken from the page view's
		// context.
		PrintManager printManager = (PrintManager) m_pageView.getContext()
				.getSystemService(Context.PRINT_SERVICE);

		printManager.print(m_jobName, new OZPrintDocumentAdapter(
				m_pageView.getContext(), m_pageView, m_jobName, m_totalPages,
				m_pagesInOne, m_printType.isChecked()), builder.build());
	}

	private void showDialog(int _pagesInOne) {
		// A new dialog is built only when none is showing; a call while one is open leaves that
		// dialog as it is.
		if (m_dialog == null || m_dialog.isShowing() == false) {
			m_dialog = new Dialog(m_context);
			m_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			m_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					// Runs on every dismissal, whether cancel or confirm. The menu reset runs only
					// after a cancel, when the main frame exists and the request came from its ETC
					// menu; confirm leaves m_isCanceled false, so the menu state stays.
					initNull();
					if(m_mfView != null && m_mfView.m_isFromETCMenu && m_isCanceled){
						m_mfView.m_selectedMenuIndex = 0;
						m_mfView.nativeOnEtcEvent(50);
						m_mfView.m_isFromETCMenu = false;
					}
					// Reset so the next dialog starts as not cancelled.
					m_isCanceled = false;
				}
			});
			List<String> pageInOne = new ArrayList<String>();
			// Spinner positions 0 to 2 map to 2, 3 and 4 pages per sheet; onItemSelected treats
			// position 2 as the 4 case.
			m_selectData = new String[] { "2", "3", "4" };

			for (int i = 0; i < m_selectData.length; i++)
				pageInOne.add(m_selectData[i]);

			ArrayAdapter<String> adapter = OZUtilView
					.getArrayAdapterDefaultSetting(m_context, pageInOne);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            m_spinner.setAdapter(adapter);
            // Selects the entry equal to m_pagesInOne, e.g. 4 selects position 2. A value not in
            // the list, such as 1, selects nothing here and m_pagesInOne keeps 1. This runs before
            // the listener is attached further down.
            for (int i = 0; i < m_selectData.length; i++) {
				if (Integer.parseInt(m_selectData[i].trim()) == m_pagesInOne)
                    m_spinner.setSelection(i);
			}

			// main layout
			LinearLayout saveLayout = new LinearLayout(m_context);
			saveLayout.setOrientation(LinearLayout.VERTICAL);
			saveLayout.setBackgroundColor(Color.rgb(222, 222, 222));

			{
				addTitleView(saveLayout, OZAndroidResource.getResource("print.text"));
			}

			{
				// hand out
				OZLinearLayout ha_layout = new OZLinearLayout(m_context, false);
				{
					// print check text
					OZTextView tv = new OZTextView(m_context);
					// An empty view 1 px wide and 15 dp tall, used as a spacer before the heading.
					tv.setLayoutParams(new LinearLayout.LayoutParams(1, OZStorage
							.DpToPx(m_context, 15, true)));
					ha_layout.addView(tv);

					OZTextView tv_1 = new OZTextView(m_context);
					tv_1.setText(OZAndroidResource.getResource("IDC_PRINT_HAND_OUT"));
					ha_layout.addView(tv_1);
					tv_1.setPadding(0, 0, 0, 0);
					LinearLayout.LayoutParams ha_layout_param = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					saveLayout.addView(ha_layout, ha_layout_param);

					OZUtilView.addSeperaterView(m_context, ha_layout);
				}

				{
					// hand out check view
					OZLinearLayout hand_out_check_view_layout = new OZLinearLayout(
							m_context, true);
					LinearLayout.LayoutParams hand_out_check_view_layout_param = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					saveLayout.addView(hand_out_check_view_layout,
							hand_out_check_view_layout_param);

			        m_printType.setText(OZAndroidResource.getResource("print.handout.text"));

					ViewGroup checkBox_ViewGroup = OZUtilView.getCheckBox(m_context, m_printType);

					// group setting
                    m_printType.setId(OZOnCheckedChangeListener.PRINT_CHECK);
                    // Toggling the box calls onCheckedChanged in this class, which enables or dims
                    // the spinner and the radio buttons.
                    m_printType.setOnCheckedChangeListener(this);
					
					LinearLayout.LayoutParams checkBoxLayoutParam = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
					hand_out_check_view_layout.addView(checkBox_ViewGroup, checkBoxLayoutParam);
					// measure(0, 0) passes UNSPECIFIED specs, so the row reports its natural
					// height before any layout pass.
					hand_out_check_view_layout.measure(0, 0);
					// the spinner row uses the same height as the check box row
					final int checkBoxHeight = hand_out_check_view_layout
							.getMeasuredHeight();
				
					{
                        // pages per sheet
                        {
							OZLinearLayout page_number_Layout = new OZLinearLayout(m_context, false);
							LinearLayout.LayoutParams Layout_page = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							saveLayout.addView(page_number_Layout, Layout_page);

							OZUtilView.addSeperaterView(m_context, page_number_Layout);

							OZLinearLayout spinnerLayout = new OZLinearLayout(m_context, false);
							LinearLayout.LayoutParams spinnerLayoutParam = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							saveLayout.addView(spinnerLayout, spinnerLayoutParam);
							
							{
								OZLinearLayout childLayout = new OZLinearLayout(m_context, true, true);
								childLayout.setGravity(Gravity.CENTER_VERTICAL);
								
								// title
								m_tv.setText(OZAndroidResource.getResource("one.page.print.number.text"));
								ViewGroup spinnerView = OZUtilView.getSpinner(m_context, m_tv, m_spinner);
								childLayout.addView(spinnerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

								LinearLayout.LayoutParams param_child = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										checkBoxHeight);
								spinnerLayout.addView(childLayout, param_child);
							}

							// set listener
                            m_spinner.setOnItemSelectedListener(this);
						}
						// Sequence
						{

							OZLinearLayout sequence_layout = new OZLinearLayout(m_context, false);
							LinearLayout.LayoutParams sequence_layout_param = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							saveLayout.addView(sequence_layout,
									sequence_layout_param);

							OZUtilView.addSeperaterView(m_context, sequence_layout);

							// horizontal , vertical title
							OZTextView tv = new OZTextView(m_context);
							LinearLayout.LayoutParams tv_param = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							tv.setText(OZAndroidResource.getResource("print.sequence.text"));
							saveLayout.addView(tv, tv_param);

							// layout
							OZLinearLayout page_order_Layout = new OZLinearLayout(m_context, true);
							LinearLayout.LayoutParams page_order_layoutParam = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							saveLayout.addView(page_order_Layout, page_order_layoutParam);

							// page order between pages on one sheet
							m_printPageOrder.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

								@Override
								public void onCheckedChanged(RadioGroup group,
										int checkedId) {
									// Stores the checked button's id as is: 0 for horizontal, 1
									// for vertical.
									m_pageOrder = checkedId;
								}
							});

							LinearLayout.LayoutParams radioButtonParam = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);

							m_printPageOrder.addView(m_printPageOrder_horizontal, radioButtonParam);

							// horizontal vertical view
							OZUtilView.addComponentSeperaterView(m_context, m_printPageOrder);
							
							// The separator view sits inside the group between the two buttons.
							m_printPageOrder.addView(m_printPageOrder_vertival, new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT));
							

							{
								LinearLayout.LayoutParams printPageOrderParam = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								page_order_Layout.addView(m_printPageOrder, printPageOrderParam);
							}
						}

						// Direction
						{
							OZLinearLayout portrait_landscape = new OZLinearLayout(m_context, false);
							LinearLayout.LayoutParams portrait_landscape_param = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							saveLayout.addView(portrait_landscape,
									portrait_landscape_param);

							OZUtilView.addSeperaterView(m_context, portrait_landscape);

							// portrait , landscape title
							OZTextView tv = new OZTextView(m_context);
							LinearLayout.LayoutParams tv_param = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							tv.setText(OZAndroidResource
									.getResource("print.direction.text"));
							saveLayout.addView(tv, tv_param);

							// layout
							OZLinearLayout Layout = new OZLinearLayout(m_context, true);
							LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							saveLayout.addView(Layout, layoutParam);

							// setup group
							// setup listener

							m_printPageOrient
									.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

										@Override
										public void onCheckedChanged(
												RadioGroup group, int checkedId) {
											// Stores 1 for portrait or 2 for landscape.
											m_pageOrient = checkedId;
										}
									});
							LinearLayout.LayoutParams printPageOrientParam = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							m_printPageOrient.addView(m_printPageOrient_portrait,
									printPageOrientParam);
							
							// portrait landscape view
							OZUtilView.addComponentSeperaterView(m_context, m_printPageOrient);
							
							m_printPageOrient.addView(m_printPageOrient_landscape,
									new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.WRAP_CONTENT,
											LinearLayout.LayoutParams.WRAP_CONTENT));
							

							{
								LinearLayout.LayoutParams printPageOrientParam_ = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								Layout.addView(m_printPageOrient, printPageOrientParam_);
							}
						}
					}
				}

			}

			{
				// An empty row 30 px tall, used as bottom padding.
				TextView temp = new TextView(m_context);
				LinearLayout.LayoutParams tx_param = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 30);
				saveLayout.addView(temp, tx_param);
			}

			ScrollView sc = new ScrollView(m_context);
			sc.setBackgroundColor(Color.rgb(222, 222, 222));

            sc.addView(saveLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

			m_dialog.setContentView(sc, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));


			// Sets the window size from the screen before show; onConfigurationChanged repeats
			// this after rotation.
			dialogSizeSetting(m_dialog);

			m_dialog.show();
		}
	}

    /**
     * The owner must forward configuration changes here; only a showing dialog is resized, and its
     * content is kept.
     */
    public void onConfigurationChanged() {
        if(m_dialog != null && m_dialog.isShowing()){
            dialogSizeSetting(m_dialog);
        }
    }

    private void dialogSizeSetting(Dialog _dialog){
        if(_dialog != null) {
            Point screen_size = OZStorage.getScreenSize(getContext());
            WindowManager.LayoutParams params = _dialog.getWindow().getAttributes();
            // Width is the shorter screen side minus 30 px and height is the full height minus 100
            // px. For example, 1080×1920 gives 1050×1820, and rotated to 1920×1080 it gives
            // 1050×980, so the width is the same in both orientations.
            params.width = Math.min(screen_size.x, screen_size.y) - 30;
            params.height = screen_size.y - 100;
            _dialog.getWindow().setAttributes(params);
        }
    }

	/**
	 * The first handler cancels: it marks the cancel, tells the page view, and dismisses. The
	 * second confirms: it dismisses, hands the choices to native code, and opens system printing.
	 */
	private void addTitleView(ViewGroup parent, String title){
		OZUtilView.addTitleView(parent, title, new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set before dismiss so the dismiss listener sees the cancel.
				m_isCanceled = true;
				m_pageView.nativeOnCancel();

				if (m_dialog != null) {
					m_dialog.dismiss();
				}
			}
		}, new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (m_dialog != null)
					m_dialog.dismiss();

				// Dialog delivers onDismiss as a posted message, so initNull has not yet run here
				// and m_printType is still set when it is read below and in showPlugin.
				m_pageView.nativeSetPrintParam(
						m_pagesInOne, m_pageOrder,
						m_pageOrient,
						m_printType.isChecked());

				showPlugin();

			}
		});

	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Maps the position to its value, e.g. position 1 gives 3 pages per sheet.
		m_pagesInOne = Integer.parseInt(m_selectData[position].trim());
		// Page order applies only to 4 per sheet: there the order buttons are re-enabled when
		// hand-out is on and the options are not locked; for 2 or 3 they are disabled.
		if (position == 2) {
            if (m_printType.isChecked() && !m_lockopt) {
				m_printPageOrder_horizontal.setEnabled(true);
				m_printPageOrder_vertival.setEnabled(true);
			}
		} else {
			m_printPageOrder_horizontal.setEnabled(false);
			m_printPageOrder_vertival.setEnabled(false);

		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Mirrors init's hand-out branch, using the spinner's current position instead of the
		// pages-per-sheet argument. m_lockopt is not checked here; with the lock on, init disabled
		// this check box, so user taps cannot reach this.
		if (isChecked) {
            // Setting the state the box already has fires no second callback, so this does not
            // recurse.
            m_printType.setChecked(true);
            m_spinner.getSelectedView().setEnabled(true);
            m_spinner.setEnabled(true);

            if (android.os.Build.VERSION.SDK_INT >= 11) {
                m_spinner.setAlpha(1.0f);
                m_tv.setAlpha(1.0f);
            }

            if (m_spinner.getSelectedItemPosition() == 2) {
				m_printPageOrder_horizontal.setEnabled(true);
				m_printPageOrder_vertival.setEnabled(true);
			} else {
				m_printPageOrient_landscape.setEnabled(false);
				m_printPageOrient_portrait.setEnabled(false);
			}

			m_printPageOrient_landscape.setEnabled(true);
			m_printPageOrient_portrait.setEnabled(true);

		} else {
            m_printType.setChecked(false);
            m_spinner.getSelectedView().setEnabled(false);
            m_spinner.setEnabled(false);

            // Same API 11 guard for dimming as in init.
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                m_spinner.setAlpha(0.3f);
                m_tv.setAlpha(0.3f);
            }

            m_printPageOrder_horizontal.setEnabled(false);
			m_printPageOrder_vertival.setEnabled(false);
			m_printPageOrient_landscape.setEnabled(false);
			m_printPageOrient_portrait.setEnabled(false);
		}
		
	}

}
