package oz.viewer.ui.dlg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

/**
 * Holder of the save dialog: the content of its window, flipping between the OZSaveView (first
 * page) and the save-path browser (second page) with the slide animations of OZUtilView. The page
 * view keeps one; a save view exists only while its dialog is open.
 */
public class OZSaveViewFlipper extends ViewFlipper {

	OZSaveView m_saveView = null;

	public OZSaveViewFlipper(Context context) {
		super(context);
	}

	/**
	 * The open save view, or null when no save dialog is open.
	 */
	public OZSaveView getSaveView() {
		return m_saveView;
	}

	/**
	 * Starts a new save dialog and returns its view, to which the engine adds the option panels
	 * before it calls showDialog(). A save dialog still open is closed first.
	 */
	public OZSaveView createSaveView() {
		if (m_saveView != null) {
			m_saveView.closeDialog();
			closeSaveView(m_saveView);
		}
		m_saveView = new OZSaveView(getContext(), this);
		addView(m_saveView);
		return m_saveView;
	}

	/**
	 * Slides the browser in from the right, over the save view.
	 */
	void showBrowser(View browser) {
		addView(browser);
		setInAnimation(OZUtilView.getLeftInAnimation(getContext()));
		setOutAnimation(OZUtilView.getLeftOutAnimation(getContext()));
		showNext();
	}

	/**
	 * Slides back to the save view and drops the browser.
	 */
	void closeBrowser(View browser) {
		setInAnimation(OZUtilView.getRightInAnimation(getContext()));
		setOutAnimation(OZUtilView.getRightOutAnimation(getContext()));
		showPrevious();
		removeView(browser);
	}

	/**
	 * Called when the dialog of the given save view is gone: the flipper leaves the dialog's
	 * window, so that the next dialog can take it as content. A late call for a save view that
	 * was already replaced does nothing.
	 */
	void closeSaveView(OZSaveView view) {
		if (view != m_saveView) {
			return;
		}
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
		removeAllViews();
		m_saveView = null;
	}
}
