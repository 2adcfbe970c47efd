/*
 * Draws a password prompt inside a Dialog supplied by the caller: a title bar, a label with a
 * masked text field, and OK and Cancel buttons. The constructor builds the title first and then
 * the body, so the views stack in that order in the vertical alertLayout. The button handlers pass
 * the typed text to native hooks on MainFrameView. nativOnPasswordConfirm checks the text, and
 * nativOnPasswordOK reports the outcome after the dialog is dismissed.
 */
package oz.viewer.ui.dlg;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import oz.main.MainFrameView;
import oz.main.OZStorage;
import oz.resource.OZAndroidResource;

public class OZPasswordUI extends FrameLayout {
	
	// for constant
	int WIDTHSIZE = 400;
	
	Context m_context = null;
	LinearLayout alertLayout = null;
	
	EditText passwordEdit = null;
	
	Dialog m_dialog = null;
	MainFrameView m_frame = null;
	
	public OZPasswordUI(Context context, Dialog dialog, MainFrameView frame) {
		super(context);
		
		m_context = context;
		m_dialog = dialog;
		m_frame = frame;
		
		alertLayout = new LinearLayout(context);
		alertLayout.setBackgroundColor(Color.WHITE);
		alertLayout.setOrientation(LinearLayout.VERTICAL);
		
		addTitleView(context, alertLayout);
		ui();
		addView(alertLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
	}

	private void addTitleView(Context context, ViewGroup viewParent) {

		LinearLayout titleParentLayout = new LinearLayout(context);
		titleParentLayout.setBackgroundColor(Color.rgb(85, 119, 152));
		titleParentLayout.setGravity(Gravity.CENTER_VERTICAL);

		viewParent.addView(titleParentLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		TextView titleTextView = new TextView(context);
		titleTextView.setText("  " + OZAndroidResource.getResource("password.confirm.label"));
		titleTextView.setTextColor(Color.rgb(245, 245, 245));
		titleTextView.setGravity(Gravity.CENTER_VERTICAL);
		
		// Both width and height are scaled by the density factor, so a factor of 2 gives 800 by 70
		// pixels.
		titleParentLayout.addView(titleTextView,  new LinearLayout.LayoutParams((int) (WIDTHSIZE * OZStorage.getDensityDPI()), (int) (35 * OZStorage.getDensityDPI())));

		// A white bar 1 pixel high under the title acts as a divider.
		TextView titleSeperator = new TextView(context);
		titleSeperator.setBackgroundColor(Color.WHITE);
		
		viewParent.addView(titleSeperator, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
	}
	
	private void ui() {
		// for password
		LinearLayout passwordLayout = new LinearLayout(m_context);
		passwordLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView passwordTextView = new TextView(m_context);
		passwordTextView.setTextColor(Color.BLACK);
		passwordTextView.setText("  " + OZAndroidResource.getResource("password.label"));
		passwordTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		
		passwordEdit = new EditText(m_context);
		passwordEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		// Combining the text class with the password variation makes the field mask its
		// characters.
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		
		passwordLayout.addView(passwordTextView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.7f));
		passwordLayout.addView(passwordEdit, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.3f));
		
		alertLayout.addView(passwordLayout);
		
		OZUtilView.addSeperaterTopMarginZeroView(m_context, alertLayout);
		
		// for buttons
		LinearLayout buttonLayout = new LinearLayout(m_context);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		Button buttonOk = new Button(m_context);
		buttonOk.setText(" " + OZAndroidResource.getResource(60014) + " ");
		buttonOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Code 1 marks a confirm attempt. On success the dialog closes before
				// nativOnPasswordOK(true) is called. On failure the field is cleared and the
				// dialog stays open for another try.
				boolean bReturn = m_frame.nativOnPasswordConfirm(1, passwordEdit.getText().toString());
				if( bReturn )
				{
					m_dialog.dismiss();
					m_frame.nativOnPasswordOK(bReturn);
				}else
				{
					passwordEdit.setText("");
				}
			}
		});
		
		Button buttonCancel = new Button(m_context);
		buttonCancel.setText(" " + OZAndroidResource.getResource(60015) + " ");
		buttonCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Code 0 reports cancellation. Its return value is ignored, and the outcome is
				// reported as false after dismissing.
				m_frame.nativOnPasswordConfirm(0, passwordEdit.getText().toString());
				m_dialog.dismiss();
				m_frame.nativOnPasswordOK(false);
			}
		});
		
		// Equal weights split the button row in half between OK and Cancel.
		buttonLayout.addView(buttonOk, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.5f));
		buttonLayout.addView(buttonCancel, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.5f));
		
		alertLayout.addView(buttonLayout);
	}
}
