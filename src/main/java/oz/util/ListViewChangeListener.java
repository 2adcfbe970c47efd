package oz.util;

import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * Told by NListView when setSize creates a list view (before it is added, so lp may still be
 * changed) or removes one.
 */
public interface ListViewChangeListener {

	void onCreateListView(NListView parent, ListView listView, int index, LinearLayout.LayoutParams lp);

	void onDestroyListView(NListView parent, ListView listView, int index);
}
