/*
 * Shows a drawable loaded from an asset path on an image button. The constructors that take a URL
 * run init, which clears the background, loads the image, removes padding and gives the button
 * square layout parameters of the given size. setImageURL only records the requested path;
 * setImageDrawable() loads it and records it as the real path, so a later call reloads only when
 * the request has changed.
 */
package oz.viewer.ui.edit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageButton;

public class AEditableImageButton extends ImageButton implements
		AEditableChildView {

	private String mURL;

	private String mRealURL;

	private AEditableBaseView mBaseView;

	private void setBaseView(AEditableBaseView baseView) {
		mBaseView = baseView;
	}

	public AEditableBaseView getBaseView() {
		return mBaseView;
	}

	/**
	 * Stores only the base view; no image, padding or layout is set until init is called.
	 */
	AEditableImageButton(Context context, AEditableBaseView baseView) {
		super(context);
		setBaseView(baseView);
	}

	AEditableImageButton(Context context, String url, int size) {
		super(context);

		init(url, size);
	}

	AEditableImageButton(Context context, String url, int size,
			AEditableBaseView baseView) {
		super(context);

		setBaseView(baseView);

		init(url, size);
	}

	public String getImageURL() {
		return mURL;
	}

	public String getRealImageURL() {
		return mRealURL;
	}

	protected void init(String url, int size) {
		init_Background();
		init_Image(url);
		init_Padding();
		init_Layout(size);
	}

	protected void init_Background() {
		setBackgroundColor(Color.TRANSPARENT);
	}

	protected void init_Image(String url) {
		setImageURL(url);
		setImageDrawable();
	}

	protected void init_Padding() {
		setPadding(0, 0, 0, 0);
	}

	protected void init_Layout(int size) {
		setLayoutParams(new FrameLayout.LayoutParams(size, size));
	}

	public void setImageDrawable() {
		String url = getImageURL();
		boolean needToSetImage = false;

		// A load happens when the two paths differ, including a change to or from null, and is
		// skipped when they are equal or both null.
		if (getRealImageURL() == null || !(getRealImageURL().equals(url))) {
			if (url == null && getRealImageURL() == null) {
				// Do Nothing, Not Used

			} else {
				if (needToSetImage == false) {
					needToSetImage = true;
				}
			}
		} else {
			// Do Nothing, Not Used
		}

		if (needToSetImage) {
			Drawable drawable = AEditableUtil.getOZDrawableFromAssetPath(
					getContext(), url);
			setRealImageURL(url);
			setImageDrawable(drawable);
		}
	}

	public void setImageURL(String url) {
		mURL = url;
	}

	protected void setRealImageURL(String url) {
		mRealURL = url;
	}
}
