/*
 * Controls the navigation table overlay, which shows either a document tree or page thumbnails,
 * and passes nearly all drawing and thumbnail work to one ATableView. mMode records whether tree
 * or thumbnail mode was last set and decides which auto-hide flag applies. Tree entries are
 * collected one at a time with setTreeData and handed to the view in a single step by setTreeMode,
 * which then drops the buffer. Thumbnail lookup and creation go through the view's thumbnail task
 * manager.
 */
package oz.viewer.ui.main.overlay;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import oz.main.OZPageView;

public class ATableManager extends AutoHideAbleOZOverlayView{
	
	public static final int TREEMODE = 1;
	public static final int THUMBNAILMODE = 2;
	public static final int NOTHINGMODE = 3;
	/**
	 * Stays NOTHINGMODE until setTreeMode or setThumbnailMode(true) is called.
	 */
	private int mMode = NOTHINGMODE;
	
	ATableView mView;
	private boolean mIsAutoHideTree;
	private boolean mIsAutoHideThumbnail;
	/**
	 * When true, the end of the hide animation also closes the table.
	 */
	private boolean mIsCloseTreeAtAutoHide;

	/**
	 * Buffer filled by setTreeData and dropped by setTreeMode.
	 */
	private String[] mTreeData;
	
	
	public ATableManager(OverlayLayout parent) {
		super(parent, 10);
		mView = new ATableView(getContext());
		mView.setManager(this);
		// The table view starts out invisible.
		mView.setVisibility(View.INVISIBLE);
	}
	
	private void setMode(int canChangeMode) {
		mMode = canChangeMode;
	}
	
	public boolean IsTableVisible(){
		return mView.getTableViewVisble();
	}
	
	@Override
	protected void OnHideAnimationEnd() {
		super.OnHideAnimationEnd();
		if(mView != null){
			// The table is closed only when closing is enabled and the auto-hide was not
			// cancelled.
			if(mIsCloseTreeAtAutoHide && !isAutoHideCancel()){
				mView.closeTable();
			}
		}
	}
	
	@Override
	protected void addToOverlayView(OverlayLayout parent, View view) {
		FrameLayout realView = (FrameLayout) getParent().findLayout(22000);
		// Adds mView directly; getView returns that same field, so it is the view the base class
		// passes in.
		realView.addView(mView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}
	
	public void clearThumbnail(){
		mView.updateThumbnail();
		mView.initThumbnail();
	}
	
	public void closeTable(){
		mView.closeTable();
	}
	
	public ATableView$ThumbnailView createOrGetThumbnailView(int page){
		// An existing thumbnail view for the page is reused; a new one is created only when none
		// is found.
		ATableView$ThumbnailView view = getThumbnailView(page);
		if(view == null){
			view = createThumbnailView(page);
		}
		return view;
	}
	
	public ATableView$ThumbnailView createThumbnailView(int page){
		return mView.getThumbnailTaskManager().createThumbnailView(page);
	}
	
	public int getMode(){
		return this.mMode;
	}
	
	public ATableView$ThumbnailView getThumbnailView(int page){
		return mView.getThumbnailTaskManager().getThumbnailView(page);
	}
	
	@Override
	protected View getView() {
		return mView;
	}
	
	@Override
	public void hide() {
		super.hide();
		mView.clearToggleTouch();
	}
	
	@Override
	public boolean isAutoHideEnable() {
		boolean isEnable;
		// Every mode other than THUMBNAILMODE, NOTHINGMODE included, uses the tree flag.
		switch(getMode()){
		case THUMBNAILMODE:
			isEnable = mIsAutoHideThumbnail;
			break;
		default:
			isEnable = mIsAutoHideTree;
		}
		return isEnable;
	}
	
	public boolean isNothingMode(){
		return !isTreeMode() && !isThumbnailMode();
	}
	
	public boolean isThumbnailMode(){
		return getMode() == THUMBNAILMODE;
	}

	public boolean isTreeMode(){
		return getMode() == TREEMODE;
	}
	
	
	public void openTable(){
		mView.openTable();
	}
	
	public void selectThumbnailPage(int page){
		// The scroll is posted to the view's queue and runs 200 ms later.
		mView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mView.scrollToThumbnail(page, false);
			}
		}, 200);
	}
	
	/**
	 * ツリーとサムネイルのオートハイドを有効化・無効化する関数
	 * 
	 * @param able true:有効化 false:無効化
	 */
	@Override
	public void setAutoHideEnable(boolean able) {
		setAutoHideTree(able);
		setAutoHideThumbnail(able);
	}
	
	public void setAutoHideThumbnail(boolean able){
		this.mIsAutoHideThumbnail = able;
	}
	
	/**
	 * ツリーのオートハイドを有効化・無効化する関数
	 * 
	 * @param able true:有効化 false:無効化
	 */
	public void setAutoHideTree(boolean able) {
		this.mIsAutoHideTree = able;
	}
	
	public void setCloseTreeAtAutoHide(boolean able){
		this.mIsCloseTreeAtAutoHide = able;
	}
	
	/**
	 * 何もしないモードに変更する
	 */
	public void setNothingMode(){
		mView.setEmptyMode();
		setMode(NOTHINGMODE);
	}
	
	/**
	 * ツリーの横幅を設定する関数
	 * 
	 * @param pix ピクセル値
	 */
	public void setTableWidth(int pix) {
		mView.setRealWidth(pix);
	}
	
	/**
	 * Copies the arguments into a new thumbnail info: boxSize becomes the page count and
	 * idealSection the display name.
	 */
	public void setThumbnailInfo(int whichDocment, boolean sectionVisibility, String idealSection, int boxSize, boolean hasCloseButton){
		ATableView$AThumbnailInfo thumbnailInfo = new ATableView$AThumbnailInfo();
		thumbnailInfo.docIndex = whichDocment;
        thumbnailInfo.isShowDisplayName = sectionVisibility;
		thumbnailInfo.displayName = idealSection;
		thumbnailInfo.pageCount = boxSize;
		thumbnailInfo.hasCloseBtn = hasCloseButton;
		mView.setThumbnailInfo(thumbnailInfo);
	}
	
	public void setThumbnailMode(boolean isDummyMode){
		mView.setThumbnailMode(isDummyMode);
		// Passing false updates the view but leaves mMode unchanged.
		if(isDummyMode){
			setMode(THUMBNAILMODE);
		}
	}
	
	public void setThumbnailSectionInfo(String filePath, int fontStile, int fontSize, int fontColor){
		// A new typeface holder replaces the old one on each call, so font, colour and size are
		// all set again below.
		mView.setThumbnailTypeface(new ATableView$AThumbnailSubjectTypeface());
		if(filePath != null && !filePath.isEmpty()) {
			Typeface f = null;
			if(filePath.startsWith("res://")) {
				// resourceファイルからのタイプフェイスが指定された
				f = OZPageView.getTypeface("res/" + filePath.substring("res://".length()), 1);
			} else {
				// ファイルパスからタイプフェイスが指定された
				try {
					// A file that fails to load leaves f null, so the holder's default font stays.
					f = Typeface.createFromFile(filePath);
				} catch(Exception e) {
					// 無効なタイプフェイスなので何もしない
				}
			}
			if(f != null) {
				mView.getThumbnailTypeface().setFont(f);
			}
		}
		// The style is applied on top of whichever font is now set, either the loaded one or the
		// default.
		if(fontStile != Typeface.NORMAL) {
			mView.getThumbnailTypeface().setFont(Typeface.create(mView.getThumbnailTypeface().getFont(), fontStile));
		}
		mView.getThumbnailTypeface().setColor(fontColor);
		// Converts sp to pixels with the display metrics; for example, 12sp at a scaled density of
		// 2 gives 24 pixels.
		mView.getThumbnailTypeface().setSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSize, getContext().getResources().getDisplayMetrics()));
	}

	/**
	 * Adds to navigator tree data
	 * 
	 * @param file document name
	 * @param index order
	 * @param size total files
	 *
	 */
	public void setTreeData(String file, int index, int size) {
		// A change in size creates a new array and discards earlier entries; index must lie
		// between 0 and size minus 1.
		if(mTreeData == null || mTreeData.length != size) {
			mTreeData = new String[size];
		}
		mTreeData[index] = file;
	}
	
	/**
	 * Sets treeMode	
	 * 
	 *
	 */
	public void setTreeMode(){
		// Passes null if setTreeData was never called since the last handover.
		mView.setTreeMode(mTreeData);
		mTreeData = null;
		setMode(TREEMODE);
	}
	
	/**
	 * Sets navigation tree title
	 * 
	 * @param title title
	 *
	 */
	public void setTreeTitle(String title) {
		mView.setHeaderTitle(title);
	}
	
	@Override
	public void show() {
		super.show();
		mView.updateToggleButton();
	}
	
	public void updateThumbnail(){
		mView.updateThumbnail();
	}
	
	public void updateThumbnail(int page){
		mView.updateThumbnail(page);
	}
	
	public void updateThumbnailBitmap(){
		// Does the same as updateThumbnail().
		mView.updateThumbnail();
	}
	
	public void waitThumbnail(){
		mView.getThumbnailTaskManager().waitTask();
	}
}
