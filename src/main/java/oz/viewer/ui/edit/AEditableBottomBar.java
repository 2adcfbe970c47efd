/*
 * Bottom toolbar of the editor: a horizontal row of five popup toolbar buttons over a translucent
 * black background with rounded ends. Construction picks one of two sources. From the image picker
 * it keeps its own hand/comment flag and asks before deleting all edits. From comments it reads
 * and sets the mode on the main frame's screen tool controller and forwards clear requests and
 * visibility questions to the CommentAble callback. Button visibility is settled on the first draw
 * with a non-zero size.
 */
package oz.viewer.ui.edit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;

import oz.main.MainFrameView;
import oz.resource.OZAndroidResource;

public class		AEditableBottomBar extends		AEditableLinearLayout {
	
	// ----------------------------------------------------------------------------------------------------
	private static final	int		TOOLBAR_BUTTONS[]	= {
										0,
										1,
										2,
										3,
										4,
			};
	
	// ----------------------------------------------------------------------------------------------------
	public static interface	CommentAble{
		/**
		 * Callback supplied by the comment host: the bar asks it which buttons and settings to
		 * show, hands it the clear-all request with the eraser-confirm flag, and tells it to show
		 * comments when comment mode is set.
		 */
		boolean	IsVisibleEraserAll();
		boolean	IsVisibleMemo();
		void	CommentConfirmClearForScript(boolean isConfirmDlg);
		boolean	IsVisibleImage();
		boolean IsVisibleColor();
		boolean IsVisibleThick();
		boolean IsEraserConfirm();
		boolean IsVisiblePen();
		boolean IsVisibleEraser();
		boolean IsVisibleSelectCompFill();
		boolean IsVisibleSelectCompStroke();
		void	ColorValue(int penType,int color);
		void	ThickValue(int penType,int thick);
		void	SetIgnoreAutoHide(boolean ignore);
		void	SelectedPen(int pen);
		void	RemoveEditObj();
		boolean IsVisibleHPen();
		boolean	IsOpenBtnAutoHide();
		void	SetUserInteractionEnabled(boolean isEnable);
		void	SetCommentShow(boolean isShow);
	}
	
	// ----------------------------------------------------------------------------------------------------
	private boolean					m_isEditableImagePicker	= false; // if true, Itool - ImagePicker
	private CommentAble				m_commentToolbar		= null;
	private MainFrameView			m_mfView				= null;
	/**
	 * True in hand mode; isHandMode and isCommentMode read it only for the image picker source,
	 * while the comment source asks the screen tool controller instead.
	 */
	private boolean					mIsHandMode;
	// ----------------------------------------------------------------------------------------------------
	private RectF		mBorderRect;
	/**
	 * Stays true until a draw sees a non-zero width and height, so setVisibleBtn runs once, after
	 * layout.
	 */
	private boolean		mIsFirstDraw;
	private Paint		mPaint;
	
	private APopupToolbarButton[]	mToolbarButtons;
	
	// ----------------------------------------------------------------------------------------------------
	public			AEditableBottomBar(Context context, AEditableBaseView baseView, boolean isEditableImagePicker, CommentAble callbackComment, MainFrameView mfView) {
		super(context, baseView);
		m_isEditableImagePicker	= isEditableImagePicker;
		m_commentToolbar		= callbackComment;
		m_mfView				= mfView;
		init();
	}
	
	private void	init() {
		// The bottom padding equals the strip trimmed off the background in onDraw, keeping the
		// buttons inside the drawn shape.
		setPadding(AEditableConst.Size.EDITABLE_GAP_30, 0, AEditableConst.Size.EDITABLE_GAP_30, AEditableConst.Size.EDITABLE_GAP_15);		
		setGravity(Gravity.CENTER);		
		setBackgroundColor(Color.TRANSPARENT);
		
		init_ToolbarButtons();
		init_Draw();
		// if from image picker, refresh the button states once posted
		if( isFromImagePicker() ) {
			// Posting defers the button refresh until construction has finished and the queued
			// Runnable runs.
			post(new Runnable(){
				public void run() {
					setModeBackground();	// set background a mode view 
				}
			});
		}
	}
	
	private void	init_Draw() {
		mIsFirstDraw	= true;
		mPaint				= new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Color.BLACK);
		// Alpha 191 of 255 makes the black fill about three-quarters opaque.
		mPaint.setAlpha(191);
		mPaint.setStyle(Paint.Style.FILL);
		mBorderRect			= new RectF();
	}
	
	private void	init_ToolbarButtons() {
		mToolbarButtons		= new APopupToolbarButton[TOOLBAR_BUTTONS.length];

		for(int i=0; i<TOOLBAR_BUTTONS.length; i++) {
			mToolbarButtons[i]	= new APopupToolbarButton(getContext(), TOOLBAR_BUTTONS[i], getBaseView());
			// Only the first button loses its left padding, keeping its other paddings, so the row
			// starts at the bar's own padding.
			if( i == 0 ) AEditableUtil.setViewPadding(mToolbarButtons[i], 0, mToolbarButtons[i].getPaddingTop(), mToolbarButtons[i].getPaddingRight(), mToolbarButtons[i].getPaddingBottom());
			addView(mToolbarButtons[i]);
		}
	}

	// ----------------------------------------------------------------------------------------------------
	private	void	setMode(boolean isHandMode) {
		mIsHandMode	= isHandMode;
	}
	
	public	void	callAlertDlg() {
		// The picker source shows its own dialog and deletes all edits only on the positive
		// button; the comment source leaves it to the callback, passing IsEraserConfirm as whether
		// to show a confirm dialog.
		if( isFromImagePicker() ) {			
			AlertDialog.Builder	builder	= new AlertDialog.Builder(getContext());
			builder.setMessage(OZAndroidResource.getResource("image.edit.remove.all.edits"));
			builder.setPositiveButton(OZAndroidResource.getResource(60019), new DialogInterface.OnClickListener() {			
				@Override
				public void onClick(DialogInterface dialog, int which) {
					getBaseView().deleteAll();
					dialog.dismiss();
				}
			});		
			builder.setNegativeButton(OZAndroidResource.getResource(60020), new DialogInterface.OnClickListener() {			
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			builder.show();
		}
		else {
			getCommentAble().CommentConfirmClearForScript(getCommentAble().IsEraserConfirm());
		}
	}
	// ----------------------------------------------------------------------------------------------------
	public	CommentAble		getCommentAble() {
		return this.m_commentToolbar;
	}
	
	public	MainFrameView	getMainFrameView() {
		return	m_mfView;
	}
	
	public	APopupToolbarButton	getToolbarButton(int mode) {
		for(int i=0; i<TOOLBAR_BUTTONS.length; i++) {
			if( TOOLBAR_BUTTONS[i] == mode ) return mToolbarButtons[i];
		}
		// Reached when no button has the given id.
		return null;
	}
	
	public	boolean			isCommentMode() {
		boolean	result	= false;
		// Picker source: comment mode is simply not hand mode. Comment source: memo mode wins and
		// gives false even if comment mode is also set, and neither mode gives false.
		if( isFromImagePicker() ){
			if( mIsHandMode )
				result	= false;
			else
				result	= true;
		}
		else {
			if( getMainFrameView().getOverlayLayout().getScreenToolController().isCommentMemoMode() ) {
				result	= false;
			}
			else if( getMainFrameView().getOverlayLayout().getScreenToolController().isCommentMode() ) {
				result	= true;
			}
		}		
		return result;
	}

	public	boolean			isFromComment() {
		return m_isEditableImagePicker == false;
	}
	
	public	boolean			isFromImagePicker() {
		return m_isEditableImagePicker;
	}
	
	public	boolean			isHandMode() {
		if( isFromImagePicker() ) {
			return mIsHandMode;
		}
		else {
			// For comments, hand mode is the controller's memo mode, which setHandMode switches
			// on.
			return getMainFrameView().getOverlayLayout().getScreenToolController().isCommentMemoMode();
		}
	}
	
	// ----------------------------------------------------------------------------------------------------
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);		
		int		width	= getWidth();
		int		height	= getHeight();
		
		if( mIsFirstDraw ) {			
			// A zero size means layout has not happened yet; the check is retried on later draws.
			if( width != 0 && height != 0 ) {
				setVisibleBtn();
				mIsFirstDraw		= false;
			}			
		}
		// The background is trimmed by the bottom gap and its corner radius is half its height,
		// giving round ends; e.g. height 100 with a gap of 20 draws an 80-high rect with radius
		// 40.
		mBorderRect.set(0, 0, width, height-AEditableConst.Size.EDITABLE_GAP_15);
		canvas.drawRoundRect(mBorderRect, (height-AEditableConst.Size.EDITABLE_GAP_15)/2, (height-AEditableConst.Size.EDITABLE_GAP_15)/2, mPaint);
	}
	
	public	void	setCommentMode() {
		setCommentMode(true);
	}
	
	public	void	setCommentMode(boolean isCommentShow) {
		// The local flag is cleared for both sources, though only the picker source reads it.
		setMode(false);
		if( isFromComment() ) {
			boolean isHPenFill = false;
			// Comment modes 3 and 4 switch the controller to its fill variant; every other mode
			// uses plain comment mode.
			switch(getBaseView().getCommentMode()) {
	        case 3:
	        case 4:
	        	isHPenFill = true;
	            break;
	        default:
	        	break;
	        }
			if( isHPenFill )
				getMainFrameView().getOverlayLayout().getScreenToolController().setCommentFillMode();
			else
				getMainFrameView().getOverlayLayout().getScreenToolController().setCommentMode();
			
			// The no-argument overload passes true, so comments are shown.
			if( isCommentShow == true )
				getCommentAble().SetCommentShow(true);
		}
	}
	
	public	void	setHandMode() {
		setMode(true);
		if( isFromComment() ){						
			getMainFrameView().getOverlayLayout().getScreenToolController().setCommentMemoMode();
		}
	}
	
	public	void	setModeBackground() {
		for( int i=0; i < mToolbarButtons.length; i++ ) {
			mToolbarButtons[i].updateState();
		}		
	}
	
	public	void	setVisibleBtn() {
		// Only the comment source changes visibility; buttons 2, 3 and 4 follow the callback's
		// eraser-all, memo and image flags, while 0 and 1 stay as created.
		if( isFromComment() ) {
			getToolbarButton(2).setVisibility(getCommentAble().IsVisibleEraserAll() ? View.VISIBLE : View.GONE);
			getToolbarButton(3).setVisibility(getCommentAble().IsVisibleMemo()     ? View.VISIBLE : View.GONE);
			getToolbarButton(4).setVisibility(getCommentAble().IsVisibleImage()   ? View.VISIBLE : View.GONE);
			// Colour and thickness settings are adjusted only when a popup parent exists;
			// setFixedEnabled receives the negation of IsVisibleThick.
			if( getBaseView().getPopupParent() != null ) {
				if( !getCommentAble().IsVisibleColor() )
					getBaseView().setButtonProperties(getBaseView().getPopupParent(), false, false); // disable color settings
				getBaseView().getPenSeekBar().setFixedEnabled(!getCommentAble().IsVisibleThick());
			}
		}		
	}
}
