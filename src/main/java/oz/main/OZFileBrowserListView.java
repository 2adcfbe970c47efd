package oz.main;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The list of the file browser. A tap on a folder opens it in the browser; a tap on an .ozd file
 * closes the browser and hands the file to the viewer frame, which opens it.
 */
public class OZFileBrowserListView extends ListView implements AdapterView.OnItemClickListener {

	private OZFileBrowser m_browser;
	private ArrayList<OZFileInfo> m_data = new ArrayList<OZFileInfo>();

	public OZFileBrowserListView(Context context, OZFileBrowser browser) {
		super(context);
		m_browser = browser;
		setBackgroundColor(Color.WHITE);
		setOnItemClickListener(this);
	}

	public void setData(ArrayList<OZFileInfo> data) {
		m_data = data;
		setAdapter(new ArrayAdapter<OZFileInfo>(getContext(), 0, m_data) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = (convertView instanceof TextView) ? (TextView) convertView : new TextView(getContext());
				OZFileInfo info = getItem(position);
				int padding = OZStorage.padding_10;
				tv.setPadding(padding, padding, padding, padding);
				tv.setTextSize(18);
				// Folders end with a slash and are blue; files are black.
				tv.setText(info.isDirectory ? info.name + "/" : info.name);
				tv.setTextColor(info.isDirectory ? Color.rgb(30, 80, 200) : Color.BLACK);
				return tv;
			}
		});
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		OZFileInfo info = m_data.get(position);
		if (info.isDirectory) {
			m_browser.fileBrowserPath = info.path;
			m_browser.et1.setText(info.path);
			m_browser.refresh();
		} else {
			((ViewGroup) m_browser.getParent()).removeView(m_browser);
			m_browser.mFrameView.nativeOnOpenFile(info.path);
		}
	}
}
