package oz.viewer.ui.dlg;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import oz.main.OZStorage;
import oz.resource.OZAndroidResource;

/**
 * The viewer's save dialog: a title bar with Cancel and OK, the target path with a browse button,
 * one tab per option panel and the selected panel. The engine gets it from
 * OZSaveViewFlipper.createSaveView(), adds each panel it has built (new X(ctx), init(),
 * setComponent*(id, ...), showDialog()) with addOptionView, sets the target with setFilePath and
 * calls showDialog(). The basic panel holds the common options; of the other tabs the last one
 * selected is the format to save. OK asks the basic panel and that format panel through their
 * nativeOnOK (the engine reads their values back with getComponent*(id)), then hands the path to
 * nativeOnOK(String); true closes the dialog. Cancel, or the back key, calls nativeOnCancel.
 */
public class OZSaveView extends LinearLayout {

	/** Written by the basic panel: true while "multi document" is checked, the target is a folder. */
	public boolean m_isFolder = false;

	Context m_context;
	OZSaveViewFlipper m_flipper;
	Dialog m_dialog = null;

	OZEditText m_ctrlPath;
	Button m_ctrlBrowse;
	LinearLayout m_tabLayout;
	FrameLayout m_panelLayout;

	ArrayList<Button> m_tabs = new ArrayList<Button>();
	ArrayList<View> m_panels = new ArrayList<View>();
	OZBasicOptionView m_basicView = null;
	int m_selectedTab = -1;
	/** The tab of the format to save: the last selected tab that is not the basic panel. */
	int m_formatTab = -1;
	boolean m_tabEnable = true;

	public native boolean nativeOnOK(String path);
	public native void nativeOnCancel();

	public OZSaveView(Context context, OZSaveViewFlipper flipper) {
		super(context);
		m_context = context;
		m_flipper = flipper;
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.rgb(222, 222, 222));

		OZUtilView.TitleViewOption option = new OZUtilView.TitleViewOption(this,
				OZAndroidResource.getResource("save.text"), new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (m_dialog != null) {
							// the cancel listener of the dialog tells the engine
							m_dialog.cancel();
						}
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
						onOK();
					}
				});
		option.cancelBtnStr = OZAndroidResource.getResource(60015);
		option.okBtnStr = OZAndroidResource.getResource(60014);
		OZUtilView.addTitleView(option);

		// target path
		OZTextView pathText = new OZTextView(context);
		pathText.setText(OZAndroidResource.getResource("save.path.label"));
		addView(pathText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		LinearLayout pathLayout = new LinearLayout(context);
		pathLayout.setOrientation(LinearLayout.HORIZONTAL);
		pathLayout.setGravity(Gravity.CENTER_VERTICAL);
		m_ctrlPath = new OZEditText(context);
		OZUtilView.setEditTextDefaultSetting(m_ctrlPath);
		OZUtilView.event(m_ctrlPath, false, context);
		m_ctrlBrowse = new Button(context);
		m_ctrlBrowse.setText("...");
		m_ctrlBrowse.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_flipper.showBrowser(new OZFileBrowserView(m_context, m_dialog, m_ctrlPath,
						getExtension(), m_isFolder, true, OZSaveView.this, true));
			}
		});
		pathLayout.addView(m_ctrlPath, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
		pathLayout.addView(m_ctrlBrowse, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(pathLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// tabs
		HorizontalScrollView tabScroll = new HorizontalScrollView(context);
		m_tabLayout = new LinearLayout(context);
		m_tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		tabScroll.addView(m_tabLayout);
		addView(tabScroll, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		m_panelLayout = new FrameLayout(context);
		addView(m_panelLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
	}

	/**
	 * Adds a tab titled title showing panel. The first tab added is selected, and the first tab
	 * that is not the basic panel is the format until the user picks another. The basic panel gets
	 * this view, for its one-file and multi-document boxes.
	 */
	public void addOptionView(String title, View panel) {
		final int index = m_tabs.size();
		if (panel instanceof OZBasicOptionView) {
			m_basicView = (OZBasicOptionView) panel;
			m_basicView.setSaveView(this);
		}

		Button tab = new Button(m_context);
		tab.setText(title);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTab(index);
			}
		});
		m_tabLayout.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		m_tabs.add(tab);
		m_panels.add(panel);
		m_panelLayout.addView(panel, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		if (m_selectedTab < 0) {
			selectTab(index);
		} else {
			panel.setVisibility(View.GONE);
			if (m_formatTab < 0 && panel != m_basicView) {
				m_formatTab = index;
			}
			updateTabs();
		}
	}

	/**
	 * Shows the panel of the tab; a tab other than the basic panel's becomes the format to save.
	 */
	public void selectTab(int index) {
		m_selectedTab = index;
		if (m_panels.get(index) != m_basicView) {
			m_formatTab = index;
		}
		for (int i = 0; i < m_panels.size(); i++) {
			m_panels.get(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
		}
		updateTabs();
	}

	/**
	 * false locks the format: every tab but the basic panel's and the format's is disabled (the
	 * basic panel calls this while "save one file" is checked); true enables them again.
	 */
	public void setTabEnable(boolean enable) {
		m_tabEnable = enable;
		updateTabs();
	}

	private void updateTabs() {
		for (int i = 0; i < m_tabs.size(); i++) {
			Button tab = m_tabs.get(i);
			boolean enable = m_tabEnable || i == m_formatTab || m_panels.get(i) == m_basicView;
			tab.setEnabled(enable);
			tab.setBackgroundColor(i == m_selectedTab ? Color.WHITE : Color.rgb(170, 170, 170));
			tab.setTextColor(enable ? Color.BLACK : Color.LTGRAY);
		}
	}

	public void setFilePath(String path) {
		m_ctrlPath.setText(path);
	}

	public String getFilePath() {
		return m_ctrlPath.getText().toString();
	}

	/**
	 * The extension of the file name in the path field with its dot (".pdf"), or "".
	 */
	String getExtension() {
		String path = getFilePath().replace("\\", "/");
		int dot = path.lastIndexOf(".");
		return dot > path.lastIndexOf("/") ? path.substring(dot) : "";
	}

	/**
	 * Opens the dialog holding the flipper with this view. A call while it is open does nothing.
	 */
	public void showDialog() {
		if (m_dialog != null && m_dialog.isShowing()) {
			return;
		}
		m_dialog = new Dialog(m_context);
		m_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		m_dialog.setContentView(m_flipper, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		m_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				nativeOnCancel();
			}
		});
		m_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				m_flipper.closeSaveView(OZSaveView.this);
			}
		});
		dialogSizeSetting();
		m_dialog.show();
	}

	void closeDialog() {
		if (m_dialog != null && m_dialog.isShowing()) {
			m_dialog.dismiss();
		}
	}

	/**
	 * OK: the basic panel, then the format panel, then the path; any false keeps the dialog open.
	 */
	void onOK() {
		if (m_basicView != null && !m_basicView.nativeOnOK()) {
			return;
		}
		if (m_formatTab >= 0 && !panelOnOK(m_panels.get(m_formatTab))) {
			return;
		}
		if (nativeOnOK(getFilePath())) {
			closeDialog();
		}
	}

	private static boolean panelOnOK(View panel) {
		if (panel instanceof OZPDFOptionView) return ((OZPDFOptionView) panel).nativeOnOK();
		if (panel instanceof OZExcelOptionView) return ((OZExcelOptionView) panel).nativeOnOK();
		if (panel instanceof OZWordOptionView) return ((OZWordOptionView) panel).nativeOnOK();
		if (panel instanceof OZPPTOptionView) return ((OZPPTOptionView) panel).nativeOnOK();
		if (panel instanceof OZHWPOptionView) return ((OZHWPOptionView) panel).nativeOnOK();
		if (panel instanceof OZHMLOptionView) return ((OZHMLOptionView) panel).nativeOnOK();
		if (panel instanceof OZHTMLOptionView) return ((OZHTMLOptionView) panel).nativeOnOK();
		if (panel instanceof OZMHTOptionView) return ((OZMHTOptionView) panel).nativeOnOK();
		if (panel instanceof OZJPGOptionView) return ((OZJPGOptionView) panel).nativeOnOK();
		if (panel instanceof OZPNGOptionView) return ((OZPNGOptionView) panel).nativeOnOK();
		if (panel instanceof OZTIFFOptionView) return ((OZTIFFOptionView) panel).nativeOnOK();
		if (panel instanceof OZSVGOptionView) return ((OZSVGOptionView) panel).nativeOnOK();
		if (panel instanceof OZTextCSVOptionView) return ((OZTextCSVOptionView) panel).nativeOnOK();
		if (panel instanceof OZHDMOptionView) return ((OZHDMOptionView) panel).nativeOnOK();
		return true;
	}

	/**
	 * The page view relays a rotation here: the open dialog is sized again for the new screen.
	 */
	public void onConfigurationChanged() {
		if (m_dialog != null && m_dialog.isShowing()) {
			dialogSizeSetting();
		}
	}

	private void dialogSizeSetting() {
		// the shorter side keeps the width in both orientations, as for the print dialog
		Point screen_size = OZStorage.getScreenSize(m_context);
		WindowManager.LayoutParams params = m_dialog.getWindow().getAttributes();
		params.width = Math.min(screen_size.x, screen_size.y) - 30;
		params.height = screen_size.y - 100;
		m_dialog.getWindow().setAttributes(params);
	}
}
