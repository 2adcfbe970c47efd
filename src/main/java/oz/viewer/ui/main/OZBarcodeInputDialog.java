/*
 * Shows a dialog with a text field, a clear button and a confirm button for editing the text of an
 * ICEditWnd, and keeps the field in step with that parent. The constructor sizes an empty vertical
 * toolbar layout from an icon asset. show() builds a fresh dialog on each call, and
 * closeShowingDialog() dismisses it and drops the reference. Every edit is pushed to the parent
 * through nativeOnChange, and the parent's m_text then counts as the accepted value: when the two
 * differ, the field is reset to m_text and the cursor is moved. Dismissal, the back key and other
 * keys are passed on to the parent.
 */
package oz.viewer.ui.main;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import oz.client.shape.ui.ICEditWnd;
import oz.main.OZStorage;
import oz.resource.OZAndroidResource;
import oz.util.OZButton;
import oz.util.OZScrollableDialogBuilder;

public class OZBarcodeInputDialog extends ScrollView implements View.OnClickListener{

	/**
	 * bg_alpha stays 0 in this class and is used as the alpha of the toolbar background in
	 * setToolbarBackgroundColor. bg_color holds the channel-swapped color from that method.
	 */
	int bg_alpha = 0;
	int bg_color = 0;
	
	/**
	 * When false, line breaks are stripped from the caption and the dialog's key listener swallows
	 * a hardware ENTER.
	 */
	boolean m_isMultiLine = false;
	ICEditWnd mParent = null;
	
	Dialog mPopupDlg = null;
	
	TextView blankView1 = null;
	TextView blankView2 = null;
	
	Context mContext = null;
	LinearLayout llayout = null;
	
	int TOOLBAR_ICON_HEIGHT = 40; // 기본 아이콘 크기 (dpi에 따라 변경되어야 함) pixel

	 String cmtInputMode =  "resource/comment05@2x.png";
	
	private final int  ICON_ID_MEMO_LABEL 		=  1000;
	private final int  ICON_ID_MEMO_INIT  		=  1001;
	private final int  ICON_ID_MEMO_COMPLETE 	=  1002;
	
	EditText m_labelEditText;
	String m_caption = "";
	OZButton m_initBtn;
	OZButton m_confirmBtn;
	/**
	 * Null whenever no dialog is up. closeShowingDialog nulls it after dismissing, and each show()
	 * replaces it.
	 */
	Dialog mDialogLabel = null;
	
	public OZBarcodeInputDialog(Context context, ICEditWnd parent, boolean isMultiLine , String caption) {
		super(context);
		
		
		mContext = context;
		mParent = parent;
		m_caption = caption;
		
		m_isMultiLine	=	isMultiLine;
		
		// If opening or measuring the icon fails, TOOLBAR_ICON_HEIGHT stays at 40. The finally
		// block closes the stream even when measuring throws.
		try{
			InputStream iconStream = getResources().getAssets().open(OZStorage.getImagePath(cmtInputMode));
			try {
				TOOLBAR_ICON_HEIGHT = OZStorage.getButtonSizeWithScreen(OZStorage.getDrawable(iconStream));
			} finally {
				iconStream.close();
			}
		}
		catch(Exception err){
			// keep the default icon height
		}		
		
		llayout = new LinearLayout(mContext);
		llayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.TOP ));
		llayout.setOrientation(LinearLayout.VERTICAL);
		
		// Returns true for every touch, so touches on the toolbar layout are consumed there and do
		// not reach this ScrollView's own handling.
		llayout.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				
				return true;
			}
		});
		
		// llayout has no children yet, so removeAll clears nothing and setResizeLayerTop sizes
		// this view to one icon height.
		inits();
		setResizeLayerTop();
	}
	
	/*
	 * Private Area
	 */
	private void addMenuLayout(LinearLayout menu, View menuButton, LinearLayout.LayoutParams param, int gravity) {
		
		LinearLayout layout = new LinearLayout(getContext());
		menu.addView(layout, param);		
		layout.addView(menuButton);
		layout.setGravity(gravity);
	}

	/**
	 * Builds the dialog frame with the clear button first. Unless both an exit button and an exit
	 * listener are given, a blank TextView as wide as the clear button's image fills the second
	 * slot.
	 */
	private OZScrollableDialogBuilder createBuilder(OZButton clearButton, OZButton exitButton, OnClickListener clearListener, OnClickListener exitListener) {
			
		OZScrollableDialogBuilder builder = new OZScrollableDialogBuilder(getContext());
		
		builder.setUseCustomView(true);
		builder.setMinWidth(OZStorage.DpToPx(getContext(), 550, true, true, true));
		builder.addButton(clearButton, 11230, clearListener);
		builder.setUseCustomTitle(15);
		
		if(exitButton != null && exitListener != null)
			builder.addButton(exitButton, 11230, exitListener);
		else
		{
			Drawable d = OZStorage.getResourceDrawable(clearButton.getBackground());
			TextView blankView = new TextView(getContext());
			blankView.setWidth(d.getIntrinsicWidth());
			
			builder.addView(blankView, 11230, 0);
		}
		
			
		return builder;
	}
	
	/**
	 * Builds, shows and focuses a new dialog on each call. mDialogLabel is simply overwritten, so
	 * any earlier dialog should be closed first.
	 */
	private void dialogLabelCreate() {

		OnClickListener exitListener	= new View.OnClickListener() {
			public void onClick(View v) {
				
				closeShowingDialog();
			}
		};
		
		// Clearing the text also fires the TextWatcher, which pushes the change itself. The
		// explicit nativeOnChange then sends the now-empty field text once more.
		OnClickListener clearListener	= new View.OnClickListener() {
			public void onClick(View v) {
				
				m_labelEditText.setText("");
			
				mParent.nativeOnChange(m_labelEditText.getText().toString());
			}
		};
		
		LinearLayout hLayout = new LinearLayout(getContext());
		hLayout.setPadding(0, OZStorage.padding_10, 0, OZStorage.padding_10);
		
	
		// In single-line mode, CR and LF are removed, so a caption "A\r\nB" becomes "AB".
		if(!m_isMultiLine)
		{
			if(m_caption.length() > 0)
			{
				m_caption =  m_caption.replaceAll("[\n\r]","");
			}	
		}

		m_initBtn = getMenuButton("resource/default_btn_empty_d@2x.png", ICON_ID_MEMO_INIT , false);
		m_confirmBtn = getMenuButton("resource/default_btn_confirm_icon@2x.png", ICON_ID_MEMO_COMPLETE , false);
		
		m_initBtn.setBackgroundDrawable(m_initBtn.getBackground(), new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP));
		m_confirmBtn.getBackground().setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP));
		// The clear button starts enabled only when there is text to clear. After that,
		// beforeTextChanged keeps it in step.
		if(m_caption.length() > 0)
		{
			m_initBtn.setEnabled(true);
		}
		else
		{
			m_initBtn.setEnabled(false);
		}
		OZScrollableDialogBuilder builder = createBuilder(m_initBtn, m_confirmBtn, clearListener, exitListener);
		
		m_labelEditText = new EditText(getContext());
		mParent.keyboardTypeSetting_Normal(m_labelEditText);
		
		mParent.setFilters(m_labelEditText);
		
		m_labelEditText.setHeight(300);
		m_labelEditText.setGravity(Gravity.TOP);
		m_labelEditText.setText(m_caption);
		m_labelEditText.setTextColor(Color.BLACK);
		m_labelEditText.setBackgroundColor(Color.WHITE);
	
		// IME_ACTION_UNSPECIFIED is 0, so the action is DONE. A flag chosen by SDK level is added
		// to keep the keyboard out of full-screen extract mode.
		int action = EditorInfo.IME_ACTION_UNSPECIFIED | EditorInfo.IME_ACTION_DONE;
		if (android.os.Build.VERSION.SDK_INT > 10) {
			action |= EditorInfo.IME_FLAG_NO_FULLSCREEN;
		} else {
			action |= EditorInfo.IME_FLAG_NO_EXTRACT_UI;
		}
		m_labelEditText.setImeOptions(action);
		
		// Gives the parent a direct reference to this field.
		mParent.m_barcodeEditText  = m_labelEditText;
		m_labelEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void afterTextChanged(Editable s) {

				// Makes the parent's m_text win. If the field differs, it is reset to m_text; this
				// re-enters the watcher once, after which the texts match. The old selection is
				// then restored. If that selection lies past the end of the shorter text,
				// setSelection throws and the catch leaves the cursor where setText put it.
				try {
					if (!m_labelEditText.getText().toString().equals(mParent.m_text)) {
						int start = m_labelEditText.getSelectionStart();
						int end = m_labelEditText.getSelectionEnd();
						m_labelEditText.setText(mParent.m_text);
						m_labelEditText.setSelection(start, end);
					}
				} catch (Exception e) {
					// Do nothing
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				if (m_initBtn != null) {
					// An edit from position 0 that inserts nothing and replaces the whole old
					// length empties the field, so the clear button is disabled. Any other edit
					// enables it.
					if (start == 0 && after == 0 && count == s.length()) {
						m_initBtn.setEnabled(false);
					} else {
						m_initBtn.setEnabled(true);
					}
				}
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				if(s!=null){
					// Filters are reapplied on every change before the new text goes to the
					// parent, and the parent may then hold a different m_text.
					mParent.setFilters(m_labelEditText);
					String newText = s.toString();
					
					mParent.nativeOnChange(newText);
					
					// the filtered text differs from the typed one: move the cursor
					if (!newText.equals(mParent.m_text)) {
						// The cursor goes to the end of the parent's text when the edit reached
						// the end of the field or lies at or beyond that text's length. Otherwise
						// it goes to just after the edit. For example, typing "d" after "abc"
						// gives start 3 and count 1, so endSelection is 4, which equals the
						// length; if the parent kept "abc", the cursor goes to 3.
						int firstSelection = 0;
						int endSelection = start + count;
						int patchLen = mParent.m_text.length();
						
						if ((s.length() == endSelection) || (endSelection < 0)
								|| (endSelection >= patchLen)) {
							firstSelection = patchLen;
						} else {
							firstSelection = endSelection;
						}

						int selection = m_labelEditText.getSelectionEnd();
						if (selection != firstSelection) {
							m_labelEditText.setSelection(firstSelection);
						}
					}
				}
			}
		});
		m_labelEditText.setOnKeyListener(new  OnKeyListener() {
		      public boolean onKey(View v, int keyCode, KeyEvent event) {

	    		// BACK defers to the parent. ENTER closes the dialog, then sends the final text
	    		// and clears the parent's m_isSetRegion.
	    		if((keyCode == KeyEvent.KEYCODE_BACK)){
		    	      return mParent.onCancelDialog();
		    	  } 
		    	  else if(keyCode == KeyEvent.KEYCODE_ENTER){
		    		  
			    	  closeShowingDialog();
			    	  
			    		String textVal = m_labelEditText.getText().toString(); 
			    		mParent.nativeOnChange(textVal);
			    		mParent.m_isSetRegion = false;
		    				    		
		    	      return true;
		    	  }
		     
		    	  return false;
		    	}
		  });
		
		
		builder.addView(m_labelEditText, 12100);
		
		mDialogLabel = builder.create();
		// The dialog's key listener runs before the window's views see a key. In single-line mode
		// ENTER is consumed here, so it never reaches the edit text. In multi-line mode ENTER
		// passes on to the edit text's own listener. Every other key goes to the parent's
		// onKeyPress.
		mDialogLabel.setOnKeyListener(new DialogInterface.OnKeyListener() {
	        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	           
	            if ((keyCode ==  KeyEvent.KEYCODE_ENTER) && (mDialogLabel != null && mDialogLabel.isShowing())){
	            	if (!m_isMultiLine)	 
	            	{
	            		return true;
	            	}
	            	else
	            	{
	            		return false;
	            	}
	            } else {
	            	return mParent.onKeyPress(keyCode, event);
	            }
	        }
	    });
		
		// Every dismissal, whether by confirm, ENTER or a configuration change, tells the parent
		// through closeDialog.
		mDialogLabel.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {

				mParent.closeDialog();
				
			}
		});
		
		
		mDialogLabel.show();
		
		// Focus is taken right after show(). The keyboard is requested through the parent 100 ms
		// later, posted on this view.
		m_labelEditText.requestFocus();
		
		postDelayed(new Runnable(){
			public void run(){
				mParent.showIME(m_labelEditText);
			}
		}, 100);
	}
	
	/**
	 * Builds a right-aligned field that cannot take focus from touch, shows time in decimal and is
	 * sized through OZStorage.getPaddingInt.
	 */
	private EditText getEditText(EditText leftTime, int time) {
		
		EditText inputTime = new EditText(getContext());
		inputTime.setFocusableInTouchMode(false);
		
		inputTime.setGravity(Gravity.RIGHT);
		inputTime.setText(Integer.toString(time));
		
		inputTime.setLayoutParams(new FrameLayout.LayoutParams(
				OZStorage.getPaddingInt(70),
				OZStorage.getPaddingInt(40)));
		inputTime.setTextColor(Color.GRAY);
		inputTime.setBackgroundColor(Color.WHITE);
		return inputTime;
	}
	
	/**
	 * Loads imgPath as a tinted background on a button with no text. Non-memo buttons are sized by
	 * setOZButtonCommonInit. Memo buttons get two thirds of the image size, cast to int before the
	 * arithmetic, so 90x60 gives 60x40, plus a fixed blue tint.
	 */
	private OZButton getMenuButton(String imgPath, int btnId, boolean isMemo) {
			
		String[] resourceIDs			=	{"OZInputComponentConfirmButton.Resource"};
		
		String OZButtonText				=	null;
		
		OZButton OzMenuBtn = null;

		//	기본 버튼들
		OzMenuBtn				= 	getOZButtonFromResouce(resourceIDs, imgPath, OZButtonText, true);
		//Button Size 조절 (버튼 사이즈때문에 잘리는 현상 방지)
		if(!isMemo)
			setOZButtonCommonInit(OzMenuBtn);
		else
		{
			float buttonHeight = OzMenuBtn.getBackground().getIntrinsicHeight();
			float buttonWidth = OzMenuBtn.getBackground().getIntrinsicWidth();
			
			OzMenuBtn.setLayoutParams(new LinearLayout.LayoutParams((int)buttonWidth*2/3, (int)buttonHeight*2/3));
			OzMenuBtn.getBackground().setColorFilter(new PorterDuffColorFilter(0xFF3A669B, PorterDuff.Mode.SRC_ATOP));
		}
		
		return OzMenuBtn;
		
	}
	
	/**
	 * Creates a button when none is given. When an image path is given, changeDrawable sets the
	 * image and the button is marked as not a resource; if loading fails, the error is logged and
	 * the button is returned without that image.
	 */
	private OZButton getOZButtonFromResouce(OZButton ozButton, final String[] resouceIdKeys, final String imageResourcePath, final String buttonText,boolean isTransparentBg) {
		
		if(ozButton == null)
			ozButton = new OZButton(getContext());
		
		ozButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		if(buttonText != null && ozButton.isResource() == false)
			ozButton.setText(OZAndroidResource.getResource(buttonText)); 
		
		if(imageResourcePath != null) {
			try {
				changeDrawable(ozButton, imageResourcePath,isTransparentBg);
				ozButton.setResource(false);
			} catch(Exception e) {

				e.printStackTrace();
				Log.e(toString(), "Failed get image : " + imageResourcePath);
			}
		}
		return ozButton;
	}
	
	private OZButton getOZButtonFromResouce(final String[] resouceIdKeys, String imageResourcePath, String buttonText,boolean isTransparentBg) {
		return getOZButtonFromResouce(null, resouceIdKeys, imageResourcePath, buttonText, isTransparentBg);
	}
	
	private TextView getTextView(String label) {
		
		TextView textView = new TextView(getContext());
		textView.setBackgroundColor(0xFFD9D9D9);
		textView.setPadding(
				OZStorage.padding_10,
				OZStorage.padding_5,
				OZStorage.padding_10,
				OZStorage.padding_5);
		textView.setText(label);
		textView.setTextColor(Color.BLACK);
		return textView;
	}
	
	/**
	 * Resource buttons are sized exactly to their background image. Other buttons lose their
	 * padding and get a density-adjusted size from setOZButtonLayout.
	 */
	private void setOZButtonCommonInit(OZButton okButton) {

		if(okButton != null) {
			if(okButton.isResource() == false) {
				okButton.setPadding(0, 0, 0, 0);                               //button padding 초기화
				setOZButtonLayout(okButton);
			} else {
				okButton.setLayoutParams(new LinearLayout.LayoutParams(okButton.getBackground().getIntrinsicWidth(), okButton.getBackground().getIntrinsicHeight()));
			}
		}
	}
	
	private void setOZButtonLayout(OZButton okButton) {
		if(Build.VERSION.SDK_INT >= 21)
			okButton.setAllCaps(false);
		float buttonHeight = okButton.getBackground().getIntrinsicHeight();
		float buttonWidth = okButton .getBackground().getIntrinsicWidth();
		
		// The image size is scaled up only at densities of 1.5 or below, so 60x40 at 1.5 becomes
		// 90x60. Above 1.5 the intrinsic size is used as is.
		if(OZStorage.getDensityDPI() <= 1.5f)
		{
			buttonHeight *=OZStorage.getDensityDPI();
			buttonWidth *= OZStorage.getDensityDPI();
		}
		
		okButton.setLayoutParams(new LinearLayout.LayoutParams((int)buttonWidth, (int)buttonHeight));
	}
	
	public void btnInvalidate() {
	}

	@Override
	public void onClick(View v) {
	}
	
	/**
	 * A missing asset surfaces as a RuntimeException, which getOZButtonFromResouce catches. The
	 * stream is closed in every case. Images for transparent backgrounds are tinted with a new
	 * TextView's default text color.
	 */
	protected void changeDrawable(OZButton okButton, String string, boolean isTransparentBg) {
		InputStream is = null;
		try {
			is = getContext().getResources().getAssets().open(OZStorage.getImagePath(string));
			Drawable d = OZStorage.getDrawable(is);
			if(isTransparentBg)
			{
				TextView text = new TextView(getContext());
				int color = text.getTextColors().getDefaultColor();
				d.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
			}
			okButton.setBackgroundDrawable(d,isTransparentBg);
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		
		// The dialog is dismissed on any configuration change, such as a rotation, before the
		// normal handling runs.
		closeShowingDialog();
		
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Lets ScrollView process the event but reports it as unconsumed, so this view does not
		// claim the gesture.
		super.onTouchEvent(event);
		return false;
	}
	
	/**
	 * 
	 * Additional methods
	 * 
	 */
	
	public void dispose() {
		
		if(llayout != null && llayout.getChildCount()>0)
			llayout.removeAllViews();
		llayout = null;
		
		if(mPopupDlg != null)
			mPopupDlg = null;
		
		blankView1 = null;
		blankView2 = null;
	}
	
	public EditText getBarcodeInputEditText() {
		return m_labelEditText;
	}
	
	public void inits() {
		removeAll();
	}

	public boolean isShowingDialog() {

		return ((mDialogLabel != null && mDialogLabel.isShowing()));
	}
	
	/**
	 * The reference is nulled only when a showing dialog is dismissed. A dialog that was created
	 * but is no longer showing stays referenced.
	 */
	public void closeShowingDialog() {
		
		if(mDialogLabel!= null && mDialogLabel.isShowing())
		{
			mDialogLabel.dismiss();
			mDialogLabel = null;
		}
	}
	
	/**
	 * Has the same effect as the clear button, for callers outside the dialog. It needs show() to
	 * have created the field.
	 */
	public void performInitBtnClick() {
		m_labelEditText.setText("");
		mParent.nativeOnChange("");
	}
	
	public void removeAll() {
		
		if(llayout.getChildCount() > 0) {
			llayout.removeAllViews();
		}
	}
	
	/**
	 * Attaches the toolbar layout once. A ScrollView holds a single child, so later calls do
	 * nothing.
	 */
	public void setAddView() {
		if(getChildCount() == 0) {
			addView(llayout);
			postInvalidate();
		}
	}

	/**
	 * The height is one icon per child plus one more, so 40 px with 2 children gives 120. The
	 * layout's top padding grows by one icon height, while its right and bottom padding are taken
	 * from this ScrollView.
	 */
	public void setResizeLayerTop() {
		
		int padLen = TOOLBAR_ICON_HEIGHT;
		int height = (padLen * (llayout.getChildCount() + 1)) + 0;

		LayoutParams layoutParam = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				height
				, Gravity.LEFT);
		layoutParam.topMargin = 0;
		
		setLayoutParams(layoutParam);
		llayout.setPadding(
				llayout.getPaddingLeft(),
				getPaddingTop() + padLen,
				getPaddingRight(), 
				getPaddingBottom()); 
	}
	
	/**
	 * Negative ints, which include every color whose alpha byte is 0x80 or more, are ignored. Red
	 * and blue are swapped, so 0x00112233 stores rgb(0x33, 0x22, 0x11). The layout background uses
	 * bg_alpha as its alpha.
	 */
	public void setToolbarBackgroundColor(int alphaColor) {
		if(alphaColor >= 0) {
			int red = Color.red(alphaColor);
			int green = Color.green(alphaColor);
			int blue = Color.blue(alphaColor);
			bg_color = Color.rgb(blue, green, red);
			llayout.setBackgroundColor(Color.argb(bg_alpha, blue, green, red));
		}
	}
	
	public void show(){
		dialogLabelCreate();
	}
}
