package oz.viewer.ui.dlg;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import oz.main.OZStorage;
import oz.resource.OZAndroidResource;

/**
 * Message panel placed inside the given dialog: a title bar, the message and an OK button that
 * closes the dialog and then calls the listener, if one is given. alertMsgOpen is true from its
 * creation until it leaves the window, so that the page view keeps its open components while the
 * message takes the focus.
 */
public class OZAlertMsgUI extends FrameLayout {

	public static boolean alertMsgOpen = false;

	int WIDTHSIZE = 400;

	Dialog m_dialog = null;
	DialogInterface.OnClickListener m_listener = null;
	LinearLayout alertLayout = null;

	public OZAlertMsgUI(Context context, Dialog dialog, String title, String message, DialogInterface.OnClickListener listener) {
		super(context);

		m_dialog = dialog;
		m_listener = listener;
		alertMsgOpen = true;

		alertLayout = new LinearLayout(context);
		alertLayout.setBackgroundColor(Color.WHITE);
		alertLayout.setOrientation(LinearLayout.VERTICAL);

		// title bar, as in the password prompt
		LinearLayout titleLayout = new LinearLayout(context);
		titleLayout.setBackgroundColor(Color.rgb(85, 119, 152));
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		alertLayout.addView(titleLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		TextView titleTextView = new TextView(context);
		titleTextView.setText("  " + title);
		titleTextView.setTextColor(Color.rgb(245, 245, 245));
		titleTextView.setGravity(Gravity.CENTER_VERTICAL);
		titleLayout.addView(titleTextView, new LinearLayout.LayoutParams((int) (WIDTHSIZE * OZStorage.getDensityDPI()), (int) (35 * OZStorage.getDensityDPI())));

		TextView messageTextView = new TextView(context);
		messageTextView.setText(message);
		messageTextView.setTextColor(Color.BLACK);
		messageTextView.setPadding(20, 20, 20, 20);
		alertLayout.addView(messageTextView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		OZUtilView.addSeperaterTopMarginZeroView(context, alertLayout);

		Button buttonOk = new Button(context);
		buttonOk.setText(" " + OZAndroidResource.getResource(60014) + " ");
		buttonOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertMsgOpen = false;
				m_dialog.dismiss();
				if (m_listener != null) {
					m_listener.onClick(m_dialog, DialogInterface.BUTTON_POSITIVE);
				}
			}
		});
		alertLayout.addView(buttonOk, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		addView(alertLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
	}

	@Override
	protected void onDetachedFromWindow() {
		alertMsgOpen = false;
		super.onDetachedFromWindow();
	}
}
