package oz.viewer.ui.dlg;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import oz.resource.OZAndroidResource;

/**
 * Save-path browser: an up button and the current folder over its subfolders and, when a file is
 * chosen, its files with the given extension, then a file-name field. OK writes the folder, or the
 * folder with the file name (the extension added when missing), into the target field and closes:
 * the dialog it is the content of, or, inside the save view's flipper, its page.
 */
public class OZFileBrowserView extends LinearLayout {

	Context m_context;
	Dialog m_dialog;
	OZEditText m_target;
	String m_extension;
	/** true chooses a folder, false a file in it. */
	boolean m_isFolder;
	/** true lets a new file name be typed; false takes only a listed file. */
	boolean m_isSave;
	OZSaveView m_saveView;
	/** true: a page of the save view's flipper, not the content of m_dialog. */
	boolean m_inFlipper;

	String m_path;
	TextView m_pathText;
	Button m_upBtn;
	LinearLayout m_listLayout;
	EditText m_nameEdit;

	public OZFileBrowserView(Context context, Dialog dialog, OZEditText target, String extension,
			boolean isFolder, boolean isSave, OZSaveView saveView, boolean inFlipper) {
		super(context);
		m_context = context;
		m_dialog = dialog;
		m_target = target;
		m_extension = extension == null ? "" : extension;
		m_isFolder = isFolder;
		m_isSave = isSave;
		m_saveView = saveView;
		m_inFlipper = inFlipper;
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);

		// start in the folder of the target's path, else in the external storage
		String name = "";
		File current = new File(target.getText().toString().replace("\\", "/"));
		if (target.getText().length() > 0 && current.isDirectory()) {
			m_path = current.getAbsolutePath();
		} else if (target.getText().length() > 0 && current.getParentFile() != null
				&& current.getParentFile().isDirectory()) {
			m_path = current.getParentFile().getAbsolutePath();
			name = current.getName();
		} else {
			m_path = Environment.getExternalStorageDirectory().getAbsolutePath();
		}

		OZUtilView.TitleViewOption option = new OZUtilView.TitleViewOption(this,
				OZAndroidResource.getResource("save.path.label"), new OnClickListener() {
					@Override
					public void onClick(View v) {
						close();
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
						onOK();
					}
				});
		option.cancelBtnStr = OZAndroidResource.getResource(60015);
		option.okBtnStr = OZAndroidResource.getResource(60014);
		OZUtilView.addTitleView(option);

		LinearLayout topLayout = new LinearLayout(context);
		topLayout.setGravity(Gravity.CENTER_VERTICAL);
		topLayout.setBackgroundColor(Color.GRAY);
		m_upBtn = new Button(context);
		m_upBtn.setText("..");
		m_upBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				File parent = new File(m_path).getParentFile();
				if (parent != null) {
					m_path = parent.getAbsolutePath();
					refresh();
				}
			}
		});
		m_pathText = new TextView(context);
		m_pathText.setTextColor(Color.WHITE);
		topLayout.addView(m_upBtn, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		topLayout.addView(m_pathText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
		addView(topLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		ScrollView scroll = new ScrollView(context);
		m_listLayout = new LinearLayout(context);
		m_listLayout.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(m_listLayout);
		addView(scroll, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));

		m_nameEdit = new EditText(context);
		OZUtilView.setEditTextDefaultSetting(m_nameEdit);
		m_nameEdit.setSingleLine(true);
		m_nameEdit.setText(name);
		m_nameEdit.setEnabled(m_isSave);
		if (!m_isFolder) {
			addView(m_nameEdit, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		refresh();
	}

	/**
	 * Lists m_path: subfolders first, then the files with the extension, each by name.
	 */
	void refresh() {
		m_pathText.setText(" " + m_path);
		m_upBtn.setEnabled(new File(m_path).getParentFile() != null);
		m_listLayout.removeAllViews();
		File[] files = new File(m_path).listFiles();
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		ArrayList<File> list = new ArrayList<File>();
		for (File f : files) {
			if (f.isDirectory()) {
				list.add(f);
			}
		}
		for (File f : files) {
			if (!m_isFolder && f.isFile() && f.getName().toLowerCase().endsWith(m_extension.toLowerCase())) {
				list.add(f);
			}
		}
		for (final File f : list) {
			TextView row = new TextView(m_context);
			row.setText(f.isDirectory() ? f.getName() + "/" : f.getName());
			row.setTextColor(Color.BLACK);
			row.setPadding(20, 20, 20, 20);
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (f.isDirectory()) {
						m_path = f.getAbsolutePath();
						refresh();
					} else {
						m_nameEdit.setText(f.getName());
					}
				}
			});
			m_listLayout.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			OZUtilView.addComponentSeperaterView(m_context, m_listLayout);
		}
	}

	/**
	 * Writes the chosen path into the target and closes; a file without a name is not taken.
	 */
	void onOK() {
		String path = m_path;
		if (!m_isFolder) {
			String name = m_nameEdit.getText().toString().trim();
			if (name.length() == 0) {
				return;
			}
			if (!name.toLowerCase().endsWith(m_extension.toLowerCase())) {
				name += m_extension;
			}
			path = new File(m_path, name).getAbsolutePath();
		}
		m_target.setText(path);
		close();
	}

	void close() {
		if (m_inFlipper) {
			m_saveView.m_flipper.closeBrowser(this);
		} else if (m_dialog != null) {
			m_dialog.dismiss();
		}
	}
}
