/*
 * Shows a browsable directory list: a gray top row with an up button and a read-only path field,
 * then a list of the current directory's subfolders and .ozd files. fileBrowserPath is the single
 * shared state; getFileList reads it to fill a fresh OZFileBrowserListView, which is given this
 * browser. prev strips the last path segment and calls refresh, which swaps the old list panel for
 * a new one and re-evaluates the up button.
 */
package oz.main;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import oz.viewer.ui.dlg.OZUtilView;

public class OZFileBrowser extends FrameLayout {

	public String fileBrowserPath = "/";
	MainFrameView mFrameView;
	LinearLayout browserLayout;
	Context m_context;
	int WIDTHSIZE = 400;

	LinearLayout ll = null;
	EditText et1 = null;
	ImageButton backBtn = null;

	public OZFileBrowser(Context context, MainFrameView frameView, String path) {
		super(context);
		m_context = context;
		fileBrowserPath = path;
		mFrameView = frameView;
		browserLayout = new LinearLayout(context);
		browserLayout.setBackgroundColor(Color.WHITE);
		browserLayout.setOrientation(LinearLayout.VERTICAL);
		addTopView(m_context, browserLayout);
		browserLayout.addView(centerView(), new LinearLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, (float) 8 / 10));
		addView(browserLayout);
		
	}

	/**
	 * Top row: the up button and the path field side by side, followed by a one-pixel separator
	 * line.
	 */
	private void addTopView(Context context, ViewGroup parentView) {
		LinearLayout topVew = new LinearLayout(context);
		topVew.setBackgroundColor(Color.GRAY);
		topVew.setGravity(Gravity.CENTER_VERTICAL);
		parentView.addView(topVew, new LinearLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		
		backBtn = new ImageButton(m_context);
		
		OZUtilView.setBackGround(backBtn, "resource/bt_up@2x.png");
		setBackButtonEnable();
		backBtn.setOnTouchListener(new OnTouchListener() {
			// The button is highlighted while pressed; release moves up one directory and clears
			// the highlight.
			public boolean onTouch(View arg0,MotionEvent arg1) {
				if(arg1.getAction() == MotionEvent.ACTION_DOWN){
					arg0.setBackgroundColor(Color.LTGRAY);
				}
				else if(arg1.getAction() == MotionEvent.ACTION_UP ){
					prev();
					arg0.setBackgroundColor(Color.TRANSPARENT);
				}				
				return true;
			}
		});
		et1 = new EditText(m_context);
		// Not focusable, so the field only displays the current path and cannot be edited.
		et1.setFocusable(false);
		et1.setFocusableInTouchMode(false);
		et1.setBackgroundResource(android.R.drawable.editbox_background_normal);
		et1.setText(fileBrowserPath);
		et1.setTextColor(Color.DKGRAY);
		
		topVew.addView(backBtn, new LinearLayout.LayoutParams(
				 FrameLayout.LayoutParams.WRAP_CONTENT,
				 FrameLayout.LayoutParams.FILL_PARENT));
		topVew.addView(et1, new LinearLayout.LayoutParams(
				 FrameLayout.LayoutParams.FILL_PARENT,
				 FrameLayout.LayoutParams.FILL_PARENT));		
		
		TextView tv = new TextView(context);
		tv.setBackgroundColor(Color.WHITE);
		parentView.addView(tv, new LinearLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, 1));

	}

	/**
	 * Creates a new panel on each call and stores it in ll, which refresh depends on to remove it
	 * later.
	 */
	private ViewGroup centerView() {
		
		ll = new LinearLayout(m_context);
		ll.setId(111);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setBackgroundColor(Color.WHITE);

		OZFileBrowserListView list = new OZFileBrowserListView(m_context, this);
		list.setData(getFileList());
		ll
				.addView(list, new LinearLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT,
						FrameLayout.LayoutParams.FILL_PARENT, (float) 8 / 10));

		TextView tv = new TextView(m_context);
		tv.setBackgroundColor(Color.rgb(66, 69, 74));
		ll.addView(tv, new LinearLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, 1));
		return ll;
	}

	private void setBackButtonEnable(){
		// The up button is disabled only at the root path "/".
		if("/".equalsIgnoreCase(fileBrowserPath)){			
			backBtn.setEnabled(false);
		}else{			
			backBtn.setEnabled(true);
		}
	}

	public ArrayList getFileList() {
		ArrayList data = new ArrayList();
		File f = new File(fileBrowserPath);
		// An unreadable or empty directory yields an empty list.
		String[] files = f.list();
		if (files == null || files.length == 0) {
			return data;
		}
		File[] realFiles = f.listFiles();
		// Only the name array is sorted; the map looks up the File for each sorted name, so both
		// passes run in name order.
		Arrays.sort(files);
		HashMap map = new HashMap();
		for (int i = 0; i < realFiles.length; i++) {// 현재 디렉토리의 파일과 디렉토리 목록을
													// putting
			map.put(realFiles[i].getName(), realFiles[i]);
		}
		// Two passes put every directory before the .ozd files; any other file is left out.
		for (int j = 0; j < files.length; j++) {
			File r = (File) map.get(files[j]);
			if (r != null && r.isDirectory()) {
					data.add(new OZFileInfo(r.getName(), r.getAbsolutePath(), r
						.isDirectory()));
			}
		}
		for (int k = 0; k < files.length; k++) {
			File r = (File) map.get(files[k]);
			if (r != null && !r.isDirectory()&& r.getName().toLowerCase().endsWith(".ozd")) {
				data.add(new OZFileInfo(r.getName(), r.getAbsolutePath(), r
						.isDirectory()));
			}
		}
		return data;
	}

	public boolean prev() {
		StringBuffer sb = new StringBuffer(fileBrowserPath);
		// Example: "/sdcard/docs" becomes "/sdcard", while "/sdcard" (last slash at index 0)
		// becomes "/".
		int temp = sb.lastIndexOf("/");
		if (temp > 0) {
			fileBrowserPath = sb.substring(0, temp);
		} else {
			fileBrowserPath = "/";
		}
		et1.setText(fileBrowserPath);
		refresh();			
		return true;
	}

	public void refresh() {
		// The old panel is detached and emptied before a new one is built for the current path.
		browserLayout.removeView(ll);
		ll.removeAllViews();
		browserLayout.addView(centerView(), new LinearLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, (float) 8 / 10));
		setBackButtonEnable();
	}
}
