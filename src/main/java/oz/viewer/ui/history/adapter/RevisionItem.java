/*
 * Shows one revision as "Rev. <version>" in a row whose gray background marks the manager's
 * selected revision. The touch listener is added once, when the row is created, so a tap reaches
 * the adapter.
 */
package oz.viewer.ui.history.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import oz.main.OZStorage;
import oz.viewer.ui.history.HistoryNavigationData;
import oz.viewer.ui.history.HistoryNavigationManager;
import oz.viewer.ui.history.HistoryNavigationUtil;

/**
 * Row of one revision; tapping it selects the revision.
 */
class RevisionItem extends Item {
    final Object obj;

    RevisionItem(Adapter adapter, HistoryNavigationManager manager, Object obj) {
        super(adapter, manager, 0);
        this.obj = obj;
    }

    @Override
    View createView(Context context) {
        View view = super.createView(context);
        // Attached in createView, not updateView, so a reused row keeps a single listener however
        // often it is refilled.
        view.setOnTouchListener(mAdapter.mTouchListener);
        return view;
    }

    @Override
    void updateView(Context context, View view) {
        LinearLayout row = (LinearLayout) view;
        // A reused row still holds the previous item's label.
        row.removeAllViews();
        int pad = OZStorage.DpToPx(context, 12, true);

        TextView text = new TextView(context);
        text.setText("Rev. " + ((HistoryNavigationData) obj).getRevisionVersion());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setTextColor(HistoryNavigationUtil.COLOR_DK_DK_GRAY);
        text.setPadding(pad, pad, pad, pad);
        row.addView(text);

        int selected = mManager.getSelectedRevision();
        // A negative index means no revision is selected. For example, with selected 2 this row
        // turns gray only if obj equals the manager's revision 2.
        boolean isSelected = selected >= 0 && obj.equals(mManager.getRevision(selected));
        // Both branches set a color, so a reused row never keeps the gray of the item it showed
        // last.
        row.setBackgroundColor(isSelected ? HistoryNavigationUtil.COLOR_LT_LT_GRAY : 0xFFFFFFFF);
    }
}
