/*
 * Builds a centred message bubble holding one white text line, on a rounded, partly transparent
 * dark grey background padded by the OZStorage sizes; setText replaces the message shown.
 */
package oz.client.shape.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import oz.main.OZStorage;

/**
 * Message bubble of the voice recorder, shown over the recorder when a recording is done.
 */
public class OZVoiceMessageLayoutView extends LinearLayout {
	private TextView mTextView;

	public OZVoiceMessageLayoutView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setPadding(OZStorage.padding_20, OZStorage.padding_10, OZStorage.padding_20, OZStorage.padding_10);

		GradientDrawable bubble = new GradientDrawable();
		// Alpha 200 of 255 lets what lies beneath the bubble show faintly through it.
		bubble.setColor(Color.argb(200, 51, 51, 51));
		bubble.setCornerRadius(OZStorage.padding_10);
		setBackgroundDrawable(bubble);

		mTextView = new TextView(context);
		mTextView.setTextColor(Color.WHITE);
		// The size is in scaled pixels, the TextView default unit.
		mTextView.setTextSize(18);
		addView(mTextView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setText(String text) {
		mTextView.setText(text);
	}
}
