package oz.viewer.ui.history;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import oz.main.MainFrameView;
import oz.main.OZStorage;
import oz.viewer.ui.history.adapter.Adapter;

/**
 * Input history of a document. The engine creates it for the viewer frame, hands it the
 * revisions (addRevision) and the component values of every version (addItem) and shows it.
 * It shows two lists: the revisions, and the components (grouped by page) with their values up
 * to the selected revision; sign values are drawn by the engine (nativeGetSignImage).
 */
public class HistoryNavigationManager {
	private MainFrameView mainFrameView;
	private ArrayList revisions = new ArrayList();
	private ArrayList items = new ArrayList();
	private int selectedRevision = -1;
	private int selectedItem = -1;

	private LinearLayout listView;
	private Adapter revisionAdapter;
	private Adapter compAdapter;
	private Dialog dialog;

	public HistoryNavigationManager(MainFrameView mainFrameView) {
		this.mainFrameView = mainFrameView;

		Context context = mainFrameView.getContext();
		boolean isSmallDevice = OZStorage.isSmallDevice(context);

		revisionAdapter = new Adapter(this);
		compAdapter = new Adapter(this);
		if(isSmallDevice) {
			revisionAdapter.setRevisionPhoneMode();
			compAdapter.setCompSimpleMode();
		} else {
			compAdapter.setCompDetailMode();
		}

		// Revisions beside the components on tablets, above them on phones.
		listView = new LinearLayout(context);
		listView.setOrientation(isSmallDevice ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		listView.setBackgroundColor(0xFFFFFFFF);
		int width = isSmallDevice ? ViewGroup.LayoutParams.MATCH_PARENT : 0;
		int height = isSmallDevice ? 0 : ViewGroup.LayoutParams.MATCH_PARENT;
		listView.addView(createList(context, revisionAdapter), new LinearLayout.LayoutParams(width, height, 1));
		listView.addView(createList(context, compAdapter), new LinearLayout.LayoutParams(width, height, 2));
	}

	private ListView createList(Context context, Adapter adapter) {
		ListView list = new ListView(context);
		list.setAdapter(adapter);
		return list;
	}

	public void addRevision(int revisionVersion) {
		revisions.add(new HistoryNavigationData(revisionVersion));
	}

	public void addItem(HistoryNavigationCompData data) {
		items.add(data);
	}

	/** Shows the history in a dialog (full screen on phones). */
	public void show() {
		updateListView();
		Context context = mainFrameView.getContext();
		dialog = new Dialog(context, OZStorage.isSmallDevice(context) ? android.R.style.Theme_NoTitleBar : android.R.style.Theme_Dialog);
		dialog.setContentView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				revisionAdapter.dismiss();
				compAdapter.dismiss();
				((ViewGroup) listView.getParent()).removeView(listView);
			}
		});
		dialog.show();
	}

	public MainFrameView getMainFrameView() {
		return mainFrameView;
	}

	public View getListView() {
		return listView;
	}

	public int getRevisionSize() {
		return revisions.size();
	}

	public Object getRevision(int index) {
		return revisions.get(index);
	}

	public int getSelectedRevision() {
		return selectedRevision;
	}

	public void setSelectedRevision(HistoryNavigationData data) {
		selectedRevision = revisions.indexOf(data);
	}

	public int getItemSize() {
		return items.size();
	}

	public Object getItem(int index) {
		return items.get(index);
	}

	public ArrayList getItems() {
		return items;
	}

	public int getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(int index) {
		selectedItem = index;
	}

	public void setSelectedItem(HistoryNavigationCompData data) {
		selectedItem = items.indexOf(data);
	}

	/** Rebuilds both lists. */
	public void updateListView() {
		updateListView(0);
		updateListView(1);
	}

	/** Rebuilds the revision list (0) or the component list (1). */
	public void updateListView(int list) {
		(list == 0 ? revisionAdapter : compAdapter).notifyDataSetChanged();
	}

	/** Count of components per unique id (page and z-order), keyed by that id. */
	public static SparseIntArray getItemUniqueZOrders(ArrayList list) {
		SparseIntArray result = new SparseIntArray();
		for(int i = 0; i < list.size(); i++) {
			int key = ((HistoryNavigationCompData) list.get(i)).getUniqueCompId();
			result.put(key, result.get(key) + 1);
		}
		return result;
	}

	/** The versions of one component, newest first. */
	public static ArrayList findItemsByUniqueZOrder(ArrayList list, int uniqueId) {
		ArrayList result = new ArrayList();
		for(int i = 0; i < list.size(); i++) {
			HistoryNavigationCompData data = (HistoryNavigationCompData) list.get(i);
			if(data.getUniqueCompId() == uniqueId) {
				int j = 0;
				while(j < result.size() && ((HistoryNavigationCompData) result.get(j)).version >= data.version) j++;
				result.add(j, data);
			}
		}
		return result;
	}

	/** Count of components per page, keyed by page. */
	public static SparseIntArray getItemPages(ArrayList list) {
		SparseIntArray result = new SparseIntArray();
		for(int i = 0; i < list.size(); i++) {
			int page = ((HistoryNavigationCompData) list.get(i)).getPage();
			result.put(page, result.get(page) + 1);
		}
		return result;
	}

	public static ArrayList findItemsByPage(ArrayList list, int page) {
		ArrayList result = new ArrayList();
		for(int i = 0; i < list.size(); i++) {
			HistoryNavigationCompData data = (HistoryNavigationCompData) list.get(i);
			if(data.getPage() == page) result.add(data);
		}
		return result;
	}
}
