/*
 * Dismisses the popup held in ICEditWnd.mPopupDlg, then closes the given OZNFCActivity, in that
 * order, when the view is clicked.
 */
package oz.main;

import android.view.View;

import oz.client.shape.ui.ICEditWnd;

class DismissAndCloseListener implements View.OnClickListener {
    private final OZNFCActivity activity;

    DismissAndCloseListener(OZNFCActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        ICEditWnd.mPopupDlg.dismiss();
        activity.closeActivity();
    }
}
