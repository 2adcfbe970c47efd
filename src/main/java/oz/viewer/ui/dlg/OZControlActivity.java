/*
 * Builds its whole layout in code from the launch intent: the window and content gravity come from
 * extras, defaulting to TOP and CENTER_HORIZONTAL. m_edit is kept as a field so that the OK
 * listener reads the text at the moment of the click.
 */
package oz.viewer.ui.dlg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import oz.resource.OZAndroidResource;

/**
 * Text-input activity that OZActivity.doManageDialog opens for an option field. Extras: "IDD"
 * (OZDialogType.OZ_DLG_INPUT), "TITLE", "DATA" (the field's text), "Parent" (gravity of the
 * window) and "Child" (gravity of the content). OK returns RESULT_OK with the text as "DATA";
 * Cancel or back returns RESULT_CANCELED.
 */
public class OZControlActivity extends Activity {

	EditText m_edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which comes at the end of onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		getWindow().setGravity(intent.getIntExtra("Parent", Gravity.TOP));

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(intent.getIntExtra("Child", Gravity.CENTER_HORIZONTAL));
		layout.setBackgroundColor(Color.rgb(222, 222, 222));

		TextView title = new TextView(this);
		title.setText(intent.getStringExtra("TITLE"));
		title.setTextColor(Color.BLACK);
		layout.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		m_edit = new EditText(this);
		OZUtilView.setEditTextDefaultSetting(m_edit);
		String data = intent.getStringExtra("DATA");
		// A missing "DATA" extra starts the field empty.
		m_edit.setText(data == null ? "" : data);
		layout.addView(m_edit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout buttonLayout = new LinearLayout(this);
		Button buttonOk = new Button(this);
		buttonOk.setText(" " + OZAndroidResource.getResource(60014) + " ");
		buttonOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent result = new Intent();
				// Only this path sets RESULT_OK, the one result OZActivity passes on.
				result.putExtra("DATA", m_edit.getText().toString());
				setResult(RESULT_OK, result);
				finish();
			}
		});
		Button buttonCancel = new Button(this);
		buttonCancel.setText(" " + OZAndroidResource.getResource(60015) + " ");
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		// Width 0 with equal weights splits the row between the two buttons.
		buttonLayout.addView(buttonOk, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
		buttonLayout.addView(buttonCancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
		layout.addView(buttonLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// Content is set last, after every child is in place.
		setContentView(layout);
	}
}
