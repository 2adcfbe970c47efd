/*
 * Builds the gray header row that labels one page's group in the history component list.
 * updateView clears the reused row and adds a single bold "Page N" label.
 */
package oz.viewer.ui.history.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import oz.main.OZStorage;
import oz.viewer.ui.history.HistoryNavigationManager;
import oz.viewer.ui.history.HistoryNavigationUtil;

/**
 * Header row of the components of one page.
 */
class CompPageSectionItem extends Item {
    final int page;

    CompPageSectionItem(Adapter adapter, HistoryNavigationManager manager, int page) {
        // Type 2 marks this as the page-section view type from Item's list of row types.
        super(adapter, manager, 2);
        this.page = page;
    }

    @Override
    void updateView(Context context, View view) {
        LinearLayout row = (LinearLayout) view;
        // The row may still hold the label of the header it showed before, so it is cleared to
        // keep one label per row.
        row.removeAllViews();
        int pad = OZStorage.DpToPx(context, 6, true);

        TextView text = new TextView(context);
        text.setText("Page " + page);
        text.setTypeface(null, Typeface.BOLD);
        text.setTextColor(HistoryNavigationUtil.COLOR_DK_DK_GRAY);
        text.setPadding(pad, pad, pad, pad);
        row.addView(text);
        row.setBackgroundColor(HistoryNavigationUtil.COLOR_LT_LT_GRAY);
    }
}
