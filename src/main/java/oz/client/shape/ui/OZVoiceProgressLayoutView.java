/*
 * Stacks a full-width horizontal progress bar above a time label, both centred. Callers set the
 * bar's range with setMax and then advance it with either setProgress; only the two-argument form
 * also rewrites the label.
 */
package oz.client.shape.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import oz.main.OZStorage;

/**
 * Recording progress of the voice recorder: a bar over the record time limit and, under it, the
 * time left.
 */
public class OZVoiceProgressLayoutView extends LinearLayout {
	private ProgressBar mProgressBar;
	private TextView mTimeView;

	public OZVoiceProgressLayoutView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setPadding(OZStorage.padding_20, OZStorage.padding_5, OZStorage.padding_20, OZStorage.padding_5);

		// The horizontal style attribute is needed, since a ProgressBar built without it is an
		// indeterminate spinner that shows no max or progress.
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		addView(mProgressBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		mTimeView = new TextView(context);
		mTimeView.setTextSize(16);
		addView(mTimeView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setMax(int max) {
		mProgressBar.setMax(max);
	}

	public void setProgress(int progress) {
		mProgressBar.setProgress(progress);
	}

	/**
	 * The label text is shown as given; nothing here derives it from progress.
	 */
	public void setProgress(int progress, String timeLeft) {
		setProgress(progress);
		mTimeView.setText(timeLeft);
	}
}
