/*
 * Builds the row of one component: each updateView clears the given LinearLayout and refills it,
 * first with the bold name of the list's first entry, then one line per entry in list order. The
 * line of the manager's selected item gets a light grey background. Image, sign and voice entries
 * show empty text plus an open button when their value is non-empty. Value texts and buttons share
 * the adapter's touch listener and carry their entry as the tag.
 */
package oz.viewer.ui.history.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import oz.main.OZStorage;
import oz.viewer.ui.history.HistoryNavigationCompData;
import oz.viewer.ui.history.HistoryNavigationManager;
import oz.viewer.ui.history.HistoryNavigationUtil;

/**
 * Row of one component: its name, then one line per version (value and version number). Image,
 * sign and voice values get a button that opens them (ids 10011, 10012, 10013).
 */
class CompItem extends Item {
    /**
     * Must hold at least one entry, since the name is read from index 0.
     */
    final ArrayList list;

    CompItem(Adapter adapter, HistoryNavigationManager manager, ArrayList list) {
        super(adapter, manager, 1);
        this.list = list;
    }

    @Override
    void updateView(Context context, View view) {
        LinearLayout content = (LinearLayout) view;
        // Everything is rebuilt, so a reused view never keeps lines of another component.
        content.removeAllViews();
        int pad = OZStorage.DpToPx(context, 8, true);

        TextView name = new TextView(context);
        name.setText(((HistoryNavigationCompData) list.get(0)).name);
        name.setTypeface(null, Typeface.BOLD);
        name.setTextColor(HistoryNavigationUtil.COLOR_DK_DK_GRAY);
        name.setPadding(pad, pad, pad, 0);
        content.addView(name);

        // Matched by identity below; a selection of -1 highlights no line.
        Object selected = mManager.getSelectedItem() >= 0 ? mManager.getItem(mManager.getSelectedItem()) : null;
        for (int i = 0; i < list.size(); i++) {
            HistoryNavigationCompData data = (HistoryNavigationCompData) list.get(i);

            LinearLayout row = new LinearLayout(context);
            row.setPadding(pad, pad / 2, pad, pad / 2);
            row.setBackgroundColor(data == selected ? HistoryNavigationUtil.COLOR_LT_LT_GRAY : 0xFFFFFFFF);

            int buttonId = 0;
            switch (data.compType) {
                case HistoryNavigationCompData.TYPE_OZ_IC_IMAGEPICKER: buttonId = 10011; break;
                case HistoryNavigationCompData.TYPE_OZ_IC_SIGNPAD: buttonId = 10012; break;
                case HistoryNavigationCompData.TYPE_OZ_IC_VOICERECORDER: buttonId = 10013; break;
            }

            TextView value = new TextView(context);
            value.setId(10001);
            value.setTag(data);
            // Media values are never shown as text, and a null text value shows as empty.
            value.setText(buttonId != 0 || data.value == null ? "" : data.value);
            value.setTextColor(HistoryNavigationUtil.COLOR_DK_DK_GRAY);
            value.setOnTouchListener(mAdapter.mTouchListener);
            row.addView(value, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

            // A null or empty media value gets no button, leaving only the version label.
            if (buttonId != 0 && data.value != null && !data.value.isEmpty()) {
                Button open = new Button(context);
                open.setId(buttonId);
                open.setTag(data);
                open.setText("\u25B6");
                open.setTextColor(HistoryNavigationUtil.COLOR_SKY_BLUE);
                open.setOnTouchListener(mAdapter.mTouchListener);
                row.addView(open);
            }

            TextView version = new TextView(context);
            version.setId(11010);
            // Version 3, for example, shows as "v3".
            version.setText("v" + data.version);
            version.setTextColor(HistoryNavigationUtil.COLOR_SKY_BLUE);
            version.setPadding(pad, 0, 0, 0);
            row.addView(version);

            content.addView(row);
        }
    }
}
