package oz.viewer.ui.history.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import oz.viewer.ui.history.HistoryNavigationManager;

/**
 * One row of the history lists. type 0 revision, 1 component, 2 page section (the adapter's view
 * types). The row's view carries id 10000 and is filled again for each item it shows.
 */
abstract class Item {
    final int type;
    final Adapter mAdapter;
    final HistoryNavigationManager mManager;

    Item(Adapter adapter, HistoryNavigationManager manager, int type) {
        this.mAdapter = adapter;
        this.mManager = manager;
        this.type = type;
    }

    View createView(Context context) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setId(10000);
        return view;
    }

    abstract void updateView(Context context, View view);
}
