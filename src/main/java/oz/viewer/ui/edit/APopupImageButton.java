/*
 * An icon button that selects a comment mode in the popup. Each instance maps its mode to a fixed
 * view id and hands clicks to the base view. It shows the "on" icon only while its mode equals the
 * base view's current comment mode, and reloads the drawable only when that path changes. The
 * context-only constructor builds a 1-pixel-high spacer with no base view. Its width is the
 * intrinsic width of mode 0's "off" icon times a gap factor, and that width is cached statically
 * for all instances.
 */
package oz.viewer.ui.edit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

public class APopupImageButton extends AEditableImageButton {
	/**
	 * This is shared by all instances. It stays 0, and loading is retried by the next spacer,
	 * while the icon cannot be loaded.
	 */
	private static int DUMMY_SIZE = 0;
	private int mCommentMode = 0;

	public APopupImageButton(Context context) {
		super(context, null);

		init(null, ViewGroup.LayoutParams.WRAP_CONTENT);
		if(DUMMY_SIZE == 0)
		{
			// Passing -1 as the selected mode never matches mode 0, so this always yields the
			// "off" icon.
			Drawable d = AEditableUtil.getOZDrawableFromAssetPath(context, getCommentButtonImagePath(0, -1));
			if(d != null)
			{
				DUMMY_SIZE = d.getIntrinsicWidth();
			}
		}
		setLayoutParams(new ViewGroup.LayoutParams((int) (DUMMY_SIZE * AEditableConst.Size.EDITABLE_GAP_1), 1));
	}

	public APopupImageButton(Context context, int commentMode, int paddingIndex, AEditableBaseView view) {
		super(context, view);

		mCommentMode = commentMode;
		init(null, paddingIndex);
		setId(getIdFromMode(commentMode));
		setOnClickListener(getBaseView());
	}

	// Maps a comment mode to the id of its popup button
	private static int getIdFromMode(int mode) {
		switch(mode) {
		case 0:
			return 11103;
		case 1:
			return 11104;
		case 2:
			return 11105;
		case 3:
			return 11108;
		case 4:
			return 11107;
		}

		// Modes outside 0 to 4 get id 0.
		return 0;
	}

	private static String getCommentButtonImagePath(int commentMode, int selectedMode) {
		int onOff = 0;

		if(commentMode == selectedMode) {
			onOff = 1;
		}

		// Rows are indexed by mode after passing through checkArrayIndex; column 0 is the "off"
		// image and column 1 the "on" image.
		int imgIdx = AEditableUtil.checkArrayIndex(commentMode, AEditableConst.Image.POPUP_ICON_PATHS);

		return AEditableConst.Image.POPUP_ICON_PATHS[imgIdx][onOff];
	}

	private int getCommentMode() {
		return mCommentMode;
	}

	@Override
	protected void init_Padding() {
		AEditableUtil.setViewPadding(this, AEditableConst.Size.EDITABLE_GAP_25, 0);
	}

	@Override
	public void setImageDrawable() {
		// Spacers have no base view and so never load an icon.
		if(getBaseView() == null) return;

		String imagePath = getCommentButtonImagePath(getCommentMode(), getBaseView().getCommentMode());

		// Comparing against the current URL avoids reloading the drawable each time the mode is
		// refreshed but unchanged.
		boolean needToChange = getRealImageURL() == null ? true : !getRealImageURL().equals(imagePath);

		if(needToChange) {
			setImageURL(imagePath);
			super.setImageDrawable();
		}
	}
}
