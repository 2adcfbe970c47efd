/*
 * Describes one toolbar button, mapping its index to one of 54 bundled image paths and sorting by
 * the count given when it was created.
 */
package oz.viewer.ui.main.overlay;

public class AToolbarButtonInfo extends AButtonInfo{
	/**
	 * getIndex() must lie between 0 and 53, one for each path here.
	 */
	public static final String[] TOOLBAR_BUTTON_IMAGES = {
		"resource/bt01@2x.png",
		"resource/bt02@2x.png",
		"resource/bt03@2x.png",
		"resource/bt04@2x.png",
		"resource/bt05@2x.png",
		"resource/bt06@2x.png",
		"resource/bt07@2x.png",
		"resource/bt08@2x.png",
		"resource/bt09@2x.png",
		"resource/bt10@2x.png",
		"resource/bt11@2x.png",
		"resource/bt12@2x.png",
		"resource/bt13@2x.png",
		"resource/bt14@2x.png",
		"resource/bt15@2x.png",
		"resource/bt16@2x.png",
		"resource/bt17@2x.png",
		"resource/bt18@2x.png",
		"resource/bt19@2x.png",
		"resource/bt20@2x.png",
		"resource/bt21@2x.png",
		"resource/bt22@2x.png",
		"resource/bt23@2x.png",
		"resource/bt24@2x.png",
		"resource/bt25@2x.png",
		"resource/bt26@2x.png",
		"resource/bt27@2x.png",
		"resource/bt28@2x.png",
		"resource/bt29@2x.png",
		"resource/bt30@2x.png",
		"resource/bt31@2x.png",
		"resource/bt32@2x.png",
		"resource/bt33@2x.png",
		"resource/bt34@2x.png",
		"resource/bt35@2x.png",
		"resource/bt36@2x.png",
		"resource/bt37@2x.png",
		"resource/bt38@2x.png",
		"resource/bt39@2x.png",
		"resource/bt40@2x.png",
		"resource/bt41@2x.png",
		"resource/bt42@2x.png",
		"resource/bt43@2x.png",
		"resource/bt44@2x.png",
		"resource/bt45@2x.png",
		"resource/bt46@2x.png",
		"resource/bt47@2x.png",
		"resource/bt48@2x.png",
		"resource/bt49@2x.png",
		"resource/bt50@2x.png",
		"resource/bt51@2x.png",
		"resource/bt52@2x.png",
		"resource/bt53@2x.png",
		"resource/bt54@2x.png",
	};
	
	/**
	 * Number of icon buttons that existed when this one was added; used only for sorting.
	 */
	private int mCount;

	/**
	 * ツールバーに配置されるボタンを表す。
	 * 
	 * @param manager ボタンを管理する管理クラス
	 * @param uniqueId ボタンのID
	 * @param index ボタンのインデックス
	 * @param count 並び順に使う追加順
	 */
	public AToolbarButtonInfo(ToolbarManagerBase manager, int uniqueId, int index, int count) {
		super(manager, uniqueId, index);
		mCount = count; 
	}
	
	@Override
	public int compareTo(AButtonInfo other) {
		if(other instanceof AToolbarButtonInfo) {
			// Reverse order: the larger count sorts first; for counts 0 and 2, this gives 2 - 0 =
			// 2, so the button with count 0 comes after the one with count 2.
			return ((AToolbarButtonInfo)other).getCount() - getCount();
		}
		// Comparison with any other kind of button info uses the base ordering.
		return super.compareTo(other);
	}

	@Override
	protected String getImagesPath() {
		return TOOLBAR_BUTTON_IMAGES[getIndex()];
	}

	public int getCount() {
		return mCount;
	}

}
