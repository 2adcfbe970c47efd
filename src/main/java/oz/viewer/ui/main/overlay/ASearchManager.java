/*
 * Builds a horizontal search bar overlay with a close button, a single-line text field, previous
 * and next buttons and a settings button, and sends each search to the native controller as the
 * typed word plus an int of bit flags. That int, mStatus, is the shared state: the button handlers
 * set the direction and find-next bits, and the settings dialog's two check boxes set the
 * whole-word and match-case bits, which search() then reads. The settings dialog is built on its
 * first opening and reused, and its check boxes are set again from mStatus each time it is shown.
 * Hiding the bar hides the keyboard, dismisses the dialog and clears both the word and the status.
 */
package oz.viewer.ui.main.overlay;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import oz.resource.OZAndroidResource;
import oz.viewer.ui.dlg.OZLinearLayout;

public class ASearchManager extends UserCloseAbleOZOverlayView{
	
	
	
	/**
	 * Each flag is a distinct power of two, so flags can be OR-ed into one status; a forward
	 * search sends FLAG_FINDNEXT | FLAG_DOWN = 8 | 1 = 9.
	 */
	static final int FLAG_DOWN = 1;
	static final int FLAG_WHOLEWORD = 1 << 1;
	static final int FLAG_MATCHCASE = 1 << 2;
	static final int FLAG_FINDNEXT = 1 << 3;
	
	private final static String CLOSE_BTN_PATH = "resource/toolbar_close@2x.png";
	private final static String PREV_BTN_PATH = "resource/toolbar_prev@2x.png";
	private final static String NEXT_BTN_PATH = "resource/toolbar_next@2x.png";
	private final static String SETTING_BTN_PATH = "resource/toolbar_setting@2x.png";

	
	/**
	 * One listener serves every button and both check boxes and branches on the view id, so these
	 * ids must stay distinct from each other.
	 */
	private final static int CLOSE_BTN_ID = 1;
	private final static int PREV_BTN_ID = 2;
	private final static int NEXT_BTN_ID = 3;
	private final static int SETTING_BTN_ID = 4;
	private final static int WHOLEWORD_BTN_ID = 5;
	private final static int MATCHCASE_BTN_ID = 6;
	private final static int SETTINGCLOSE_BTN_ID = 7;


	/**
	 * Created in the constructor before initView, because the button builders pass it to each
	 * button they make.
	 */
	private ASearchManager.SearchOnClickListener mOnButtonClickListener;
	
	private LinearLayout mView;
	private EditText mFindEditText;
    /**
     * Stays null until the settings button is first pressed.
     */
    Dialog mSettingDialog;

	
	/**
	 * Bit mask of the FLAG_ values; reset to 0 whenever the bar is hidden.
	 */
	private int mStatus;

	
	public ASearchManager(OverlayLayout parent) {
		super(parent, 5);
		setHideVisibility(View.GONE);
		// Must come before initView; otherwise the buttons would be built with a null listener.
		mOnButtonClickListener = new SearchOnClickListener();
		initView();
	}
	
	private ImageButton getCloseButton() {
		return getImageButton(getContext(), CLOSE_BTN_ID, CLOSE_BTN_PATH, 0.75f, mOnButtonClickListener);
	}

	private EditText getEditText() {
		EditText editText = new EditText(getContext());
		// Removing the background drops the default field underline, so the text sits directly on
		// the bar's grey background.
		editText.setBackgroundDrawable(null);
		editText.setSingleLine(true);
		editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		editText.setTextColor(Color.BLACK);
		editText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard's search key always searches forward: it sets FLAG_DOWN, unlike the
				// previous button, and returning true consumes the action.
				if(actionId == EditorInfo.IME_ACTION_SEARCH) {
					hideKeyboard();
					addStatus(FLAG_FINDNEXT | FLAG_DOWN);
					search();
					return true;
				}
				return false;
			}
		});
		editText.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return editText;
	}

	private String getFindWord() {
		return mFindEditText.getText().toString();
	}

	/**
	 * Uses alpha 255, fully opaque; only the close button uses this overload.
	 */
	private static ImageButton getImageButton(Context context, int id, String imagePath, float scale, View.OnClickListener listener) {
		return getImageButton(context, id, imagePath, 255, scale, listener);
	}

	/**
	 * Alpha runs from 0 to 255, so the previous and next buttons (200) and the settings button
	 * (220) are drawn slightly see-through.
	 */
	private static ImageButton getImageButton(Context context, int id, String imagePath, int alpha, float scale, View.OnClickListener listener) {
		ImageButton buttom = AOverlayUtil.createImageButton(context, id, imagePath, alpha, listener);
		setImageButtonDefault(buttom, AOverlayUtil.getAssetIcon(context, imagePath), scale);
		return buttom;
	}

	private ImageButton getNextButton() {
		return getImageButton(getContext(), NEXT_BTN_ID, NEXT_BTN_PATH, 200, 0.8f, mOnButtonClickListener);

	}
		
	private ImageButton getPrevButton(){
		return getImageButton(getContext(), PREV_BTN_ID, PREV_BTN_PATH, 200, 0.8f, mOnButtonClickListener);
	}

	private ImageButton getSettingButton() {
		return getImageButton(getContext(), SETTING_BTN_ID, SETTING_BTN_PATH, 220, 0.8f, mOnButtonClickListener);
	}
	
	/**
	 * Builds the dialog content: a grey header holding a text label that acts as the dialog's
	 * close button, then a white panel with the two check boxes. The ids set here let
	 * showSettingDialog find the check boxes again with findViewById.
	 */
	private ViewGroup getSettingDialogChildView() {
		LinearLayout mainView = new LinearLayout(getContext());
		mainView.setOrientation(LinearLayout.VERTICAL);
		
		// 戻るボタン
		TextView closeButton = new TextView(getContext());
		closeButton.setId(SETTINGCLOSE_BTN_ID);
		closeButton.setTextSize(25);
		closeButton.setTextColor(Color.BLACK);
		closeButton.setText(OZAndroidResource.getResource("close.label"));
		closeButton.setOnClickListener(mOnButtonClickListener);
		
		// ダイアログのタイトル
		LinearLayout headerLO = new LinearLayout(getContext());
		headerLO.setBackgroundColor(Color.rgb(190, 190, 190));
		headerLO.setPadding(AOverlayUtil.getDP10(), AOverlayUtil.getDP5(), AOverlayUtil.getDP10(), AOverlayUtil.getDP5());
		headerLO.addView(closeButton);
		
		mainView.addView(headerLO);
		
		// メインのコンテンツ
		LinearLayout contentLO = new LinearLayout(getContext());
		contentLO.setPadding(contentLO.getPaddingLeft(), 0, contentLO.getPaddingRight(), 0);
		contentLO.setBackgroundColor(Color.WHITE);
		contentLO.setOrientation(LinearLayout.VERTICAL);

		// Base inset for the option rows: the word row gets 30dp on the left and top and 60dp on
		// the right, and the case row 15dp on top and 30dp on the bottom.
		int leftPadding = AOverlayUtil.DpToPx(30);

		// word unit
		CheckBox wordUnitCheckBox = new CheckBox(getContext());
		wordUnitCheckBox.setId(WHOLEWORD_BTN_ID);
		wordUnitCheckBox.setOnCheckedChangeListener(mOnButtonClickListener);
		wordUnitCheckBox.setPadding(wordUnitCheckBox.getPaddingLeft(), 0, wordUnitCheckBox.getPaddingRight(), 0);
		wordUnitCheckBox.setTextSize(25);
		wordUnitCheckBox.setTextColor(Color.BLACK);
		wordUnitCheckBox.setText(OZAndroidResource.getResource("word.unit.text"));
		LinearLayout wordUnitLO = new LinearLayout(getContext());
		wordUnitLO.setPadding(leftPadding, leftPadding, leftPadding * 2, 0);

		wordUnitLO.addView(wordUnitCheckBox);
		contentLO.addView(wordUnitLO);
		
		// case sensitive
		CheckBox caseCheckBox = new CheckBox(getContext());
		caseCheckBox.setId(MATCHCASE_BTN_ID);
		caseCheckBox.setOnCheckedChangeListener(mOnButtonClickListener);
		caseCheckBox.setPadding(caseCheckBox.getPaddingLeft(), 0, caseCheckBox.getPaddingRight(), 0);
		caseCheckBox.setTextSize(25);
		caseCheckBox.setTextColor(Color.BLACK);
		caseCheckBox.setText(OZAndroidResource.getResource("case.sensetive.text"));
		
		LinearLayout caseSensitiveLO = new LinearLayout(getContext());
		caseSensitiveLO.setPadding(leftPadding, leftPadding / 2, leftPadding * 2, leftPadding);
		caseSensitiveLO.addView(caseCheckBox);
		contentLO.addView(caseSensitiveLO);
		
		mainView.addView(contentLO);
		
		return mainView;
	}

	/**
	 * キーボードを隠す関数
	 */
	final void hideKeyboard() {
		// Uses the text field's window token, so the keyboard is hidden for the window that holds
		// the bar.
		InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(mFindEditText.getWindowToken(), 0);
	}

	private void initView() {
		mView = new LinearLayout(getContext());
		mView.setOrientation(LinearLayout.HORIZONTAL);
		// The bar starts out not shown and takes no layout space.
		mView.setVisibility(View.GONE);
		mView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// 背後のビューにタッチを渡さない
		mView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch, so taps on the bar do not reach the page
				// beneath it.
				return true;
			}
		});
		mView.setPadding(AOverlayUtil.DpToPx(15), AOverlayUtil.getDP5(), AOverlayUtil.DpToPx(15), AOverlayUtil.getDP5());
		mView.setBackgroundColor(Color.argb(255, 217, 217, 217));
		//閉じるボタン
		mView.addView(getCloseButton());

		//検索テキスト
		mFindEditText = getEditText();
		OZLinearLayout oozLl = new OZLinearLayout(getContext());
		oozLl.setFocusable(true);
		oozLl.setFocusableInTouchMode(true);
		oozLl.setOrientation(LinearLayout.HORIZONTAL);
		oozLl.addView(mFindEditText);
		// Zero width with weight 1 makes the field's wrapper fill the space between the close
		// button and the right-hand buttons, with 10dp margins on each side.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		param.leftMargin = AOverlayUtil.getDP10();
		param.rightMargin = AOverlayUtil.getDP10();
		oozLl.setLayoutParams(param);
		mView.addView(oozLl);

		// 前ボタン
		mView.addView(getPrevButton());

		// 次ボタン
		mView.addView(getNextButton());

		// 設定ボタン
		mView.addView(getSettingButton());
	}
	
	private void reset() {
		// Called from hide, so each time the bar is reopened it starts with no flags and an empty
		// field.
		setStatus(0);
		setFindWord("");
	}

	private static void setImageButtonDefault(ImageButton button, Drawable drawable, float scale) {
		// Starts at 0 by 0 with 5dp side margins; setImageButtonSize is called next to size the
		// button by the given scale.
		LinearLayout.LayoutParams closeButtonLP = new LinearLayout.LayoutParams(0, 0);
		closeButtonLP.leftMargin = AOverlayUtil.getDP5();
		closeButtonLP.rightMargin = AOverlayUtil.getDP5();
		button.setLayoutParams(closeButtonLP);
		AOverlayUtil.setImageButtonSize(button, scale);
	}

	private void setStatus(int s) {
		mStatus = s;
	}

	final void showSettingDialog() {
		// The dialog is built once; later calls only set the check boxes again and show it.
		if(mSettingDialog == null) {
			mSettingDialog = new Dialog(getContext());
			mSettingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mSettingDialog.addContentView(getSettingDialogChildView(), new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		// The boxes are set from mStatus on each opening because reset() may have cleared the
		// status since the last showing. setChecked fires onCheckedChanged, but that handler
		// writes only when the box and the status differ, so this step leaves mStatus as it is.
		CheckBox wordUnitCheckBox = (CheckBox) mSettingDialog.findViewById(WHOLEWORD_BTN_ID);
		if(wordUnitCheckBox != null) {
			wordUnitCheckBox.setChecked(isStatus(ASearchManager.FLAG_WHOLEWORD));
		}
		CheckBox caseCheckBox = (CheckBox) mSettingDialog.findViewById(MATCHCASE_BTN_ID);
		if(caseCheckBox != null) {
			caseCheckBox.setChecked(isStatus(ASearchManager.FLAG_MATCHCASE));
		}

		// Avoids calling show on a dialog that is already showing.
		if(!mSettingDialog.isShowing()) {
			mSettingDialog.show();
		}
	}
	
	
	
	
	void addStatus(int s) {
		// Sets bits without touching the others; for example, status 4 with 9 added becomes 13.
		mStatus = mStatus | s;
	}
	
	@Override
	protected void addToOverlayView(OverlayLayout parent, View view) {
		// Attaches the bar to the FrameLayout that the parent returns for this id, filling it.
		FrameLayout realView = (FrameLayout) parent.findLayout(21120);
		realView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}
	
	public int getStatus() {
		return mStatus;
	}
	
	@Override
	protected View getView() {
		return mView;
	}
	
	@Override
	public void hide() {
		// The keyboard and dialog are closed before reset() clears the word and flags.
		super.hide();
		hideKeyboard();
		if(mSettingDialog != null) {
			if(mSettingDialog.isShowing()) {
				mSettingDialog.dismiss();
			}
		}
		reset();
	}
	
	public boolean isStatus(int s) {
		// True only if every bit in s is set, so a combined mask such as 9 needs both
		// FLAG_FINDNEXT and FLAG_DOWN; isStatus(0) is always true.
		return (mStatus & s) == s;
	}
	
	void removeStatus(int s) {
		// Clears only the given bits; for example, 9 with FLAG_DOWN removed becomes 8.
		mStatus = mStatus & ~s;
	}
	
	public void search() {
		// Sends the field's current text as it is, an empty string included, together with the
		// whole status mask.
		getNativeController().searchText(getFindWord(), getStatus());
	}
	
	void setFindWord(String word) {
		mFindEditText.setText(word);
	}

	public void setKeyword(String keyword) {
		setFindWord(keyword);
	}
	
	/**
	 * Serves both kinds of event: clicks arrive through onClickEvent, and the dialog's check-box
	 * changes arrive through onCheckedChanged.
	 */
	private class SearchOnClickListener extends DisallowFastContinuousClickListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onClickEvent(View v) {
			switch(v.getId()) {
				case PREV_BTN_ID:
					// A backward search: find-next is set and down is cleared, while the
					// whole-word and match-case bits are kept.
					addStatus(FLAG_FINDNEXT);
					removeStatus(FLAG_DOWN);
					search();
					break;
				case NEXT_BTN_ID:
					addStatus(FLAG_FINDNEXT | FLAG_DOWN);
					search();
					break;
				case SETTING_BTN_ID:
					hideKeyboard();
					showSettingDialog();
					break;
				// Only closes the dialog; the flags chosen in it stay in mStatus.
				case SETTINGCLOSE_BTN_ID:
					if(mSettingDialog != null) {
						mSettingDialog.dismiss();
					}
					break;
				case CLOSE_BTN_ID:
					// hide() clears the word and status before the close callback runs.
					hide();
					performOnCloseButtonClick();
					break;
			}
		}

		@Override
		public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
			// Ids other than the two check boxes return early, so flag 0 is never applied.
			boolean skip = false;
			int flag = 0;
			switch(compoundButton.getId()) {
				case WHOLEWORD_BTN_ID:
					flag = ASearchManager.FLAG_WHOLEWORD;
					break;
				case MATCHCASE_BTN_ID:
					flag = ASearchManager.FLAG_MATCHCASE;
					break;
				default:
					skip = true;
			}
			if(skip) {
				return;
			}
			// Writes only when the box and the status differ, so setting a box to the value it
			// already holds changes nothing.
			if(isStatus(flag) != isChecked) {
				if(isChecked) {
					addStatus(flag);
				} else {
					removeStatus(flag);
				}
			}
		}
	}
}
