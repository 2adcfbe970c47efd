package oz.client.shape.ui;

/**
 * Ids of this package. The image picker's ids are the message codes between the picker and its
 * worker thread; ICImagePickerWnd sends them as the numbers written here. No layout of this
 * viewer shows the picker's master image view (ICImagePickerWnd.mRoot stays hidden), so its
 * dimensions are never looked up and have no resource behind them.
 */
final class R {
	static final class id {
		static final int seal = 2131230720;
		static final int quit = 2131230724;
	}

	static final class dimen {
		static final int LocalPicker_imageview_master_width = 0;
		static final int LocalPicker_imageview_master_height = 0;
	}
}
