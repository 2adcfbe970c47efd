package oz.client.shape.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Hashtable;
import java.util.UUID;

import oz.client.shape.ui.view.OZBillKeyboardView;
import oz.main.OZNFCActivity;
import oz.main.OZStorage;
import oz.resource.OZAndroidResource;
import oz.util.OZButton;
import oz.util.OZTypeface;
import oz.util.barcode.client.android.OZCaptureView;
import oz.viewer.ui.main.OZBarcodeInputDialog;

/**
 * Text box component (type 54). It shows the engine's text; a tap opens it for editing, as the
 * keyboard type says: in place with the soft keyboard, in the text dialog, on the bill keypad, in
 * the barcode capture popup or on the NFC reading screen. A text box that the host edits gets only
 * the focus: the engine fires OZTextBoxCommand and the host answers through OZRTextBoxCmd.
 * What is entered goes to the engine through nativeOnChange; the engine answers with
 * setComponentText, which may change the text (filters, formats).
 */
public class ICEditWnd extends OZInputComponent {

	/** Soft keyboard in place, text. */
	public static final int KEYBOARD_NORMAL = 0;
	/** Soft keyboard in place, digits. */
	public static final int KEYBOARD_NUMBER = 1;
	/** Text dialog (OZBarcodeInputDialog). */
	public static final int KEYBOARD_DIALOG = 2;
	/** Bill keypad for amounts (OZBillKeyboardView). */
	public static final int KEYBOARD_BILL = 3;
	/** Barcode capture popup (OZCaptureView). */
	public static final int KEYBOARD_BARCODE = 4;
	/** NFC reading screen (OZNFCActivity). */
	public static final int KEYBOARD_NFC = 5;
	/** The host edits the text (OZTextBoxCommand). */
	public static final int KEYBOARD_EXTERNAL = 6;

	private static final String TEXT_RES_NFC_SCAN = "nfc.scan.start";
	private static final String TEXT_RES_NFC_STOP = "nfc.scan.stop";

	private static final String EXTRA_VALIDATION = "validation";
	private static final String EXTRA_TOOLTIP = "tooltip";
	private static final String EXTRA_ICONTYPE = "icontype";

	/** Text boxes waiting for the NFC screen, by the key it gets in its intent. */
	private static final Hashtable<String, ICEditWnd> s_nfcRequesters = new Hashtable<String, ICEditWnd>();

	/** The popup of the barcode capture or of the NFC screen. */
	public static Dialog mPopupDlg;

	public boolean isShow;

	public boolean mShownKeyboard;

	/** The in-place editor; added to this view while editing. */
	public EditText editText;

	/** Keeps the soft keyboard up while prev/next moves between text boxes (OZInputComponent). */
	public EditText m_dummyEditText;

	/** The text dialog's field, while it is open. */
	public EditText m_barcodeEditText;

	/** The text as the engine last set it. */
	public String m_text = "";

	/** The value as the engine last handed it, shown by the NFC screen. */
	public String m_original_text = "";

	public boolean m_isMultiLine;

	/** Set while the text dialog holds the text; Enter in it clears the flag. */
	public boolean m_isSetRegion;

	private int m_keyboardType = KEYBOARD_NORMAL;

	private int m_maxLength;

	private int m_fontSize;

	private Typeface m_typeface;

	private String[] m_text_tokens;

	private String m_textBeforeEdit = "";

	private boolean m_isSettingText;

	private OZBarcodeInputDialog m_inputDialog;

	private Dialog m_billDialog;

	private String m_nfcKey;

	public ICEditWnd(Context context) {
		super(context, EDITBOX);
		setBackgroundColor(Color.TRANSPARENT);
		bringToFront();
		realDraw_paint = createPaintGraphicType();

		editText = new EditText(context);
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (m_isSettingText || !isShow)
					return;
				String typed = s.toString();
				if (!typed.equals(m_text)) {
					changeText(typed);
					syncEditText();
				}
			}
		});
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_NEXT && isShowNextBtn())
					moveToPrevNext(false);
				else
					keyboardClose();
				return true;
			}
		});
		editText.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				return onKeyPress(keyCode, event);
			}
		});
	}

	/**
	 * The text box that opened the NFC screen with this key, or null.
	 */
	public static ICEditWnd getRequesterWnd(String validation) {
		return validation != null ? s_nfcRequesters.get(validation) : null;
	}

	public native void nativeOnChange(String text);

	/**
	 * null rejects the code quietly, a message rejects it with that message, "" accepts it.
	 */
	public native String nativeBarcodeOnFilter(String text, String barcodeType);

	/**
	 * "" accepts the tag's data, anything else is the message that rejects it.
	 */
	public native String nativeOnNFCFilter(String nfcData);

	/**
	 * The value that replaces the tag's data, or "".
	 */
	public native String nativeGetNFCReplaceValue();

	public native boolean nativeGetNFCAutoClose();

	@Override
	public boolean isShow() {
		return isShow;
	}

	@Override
	protected void Open() {
		super.Open();

		// A text box that the host edits stays open after the host's own dialog: a new tap starts over.
		if (isShow && isExternalKeyboard())
			closeInputComponentDialog();
		if (isShow || !getComponentEnabled() || !nativeEnableInputAll() || !ableOpenInputComponentDialog())
			return;
		openInputComponentDialog(this);
		isShow = true;
		m_textBeforeEdit = m_text;
		nativeOnFocus(true);
		// Under these statuses the text box closes again right after opening.
		if (isStatus(new int[] { STATUS_DISABLE, STATUS_INVISIBLE })) {
			closeInputComponentDialog();
			return;
		}
		initPrevNextProp();

		switch (m_keyboardType) {
		case KEYBOARD_DIALOG:
			m_isSetRegion = true;
			m_inputDialog = new OZBarcodeInputDialog(getContext(), this, m_isMultiLine, m_text);
			m_inputDialog.show();
			break;
		case KEYBOARD_BILL:
			openBillKeyboard();
			break;
		case KEYBOARD_BARCODE:
			openBarcodeDialog();
			break;
		case KEYBOARD_NFC:
			openNFC();
			break;
		case KEYBOARD_EXTERNAL:
			// The host edits; its endEdit makes the engine call closeComponent.
			break;
		default:
			openEditText();
			break;
		}
	}

	private void openEditText() {
		// The editor's settings set its (old) text again; that and the engine's text are no typing.
		m_isSettingText = true;
		keyboardTypeSetting_Normal(editText);
		setFilters(editText);
		editText.setImeOptions((isShowNextBtn() ? EditorInfo.IME_ACTION_NEXT : EditorInfo.IME_ACTION_DONE) | EditorInfo.IME_FLAG_NO_FULLSCREEN);
		editText.setText(m_text);
		editText.setSelection(editText.length());
		m_isSettingText = false;
		editText.setTextColor(getComponentTextColor());
		editText.setBackgroundColor(Color.WHITE);
		editText.setPadding(0, 0, 0, 0);
		editText.setGravity(getComponentGravity() != 0 ? getComponentGravity() : Gravity.LEFT | Gravity.CENTER_VERTICAL);
		if (m_fontSize > 0)
			editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.abs(m_fontSize * m_scale));
		if (m_typeface != null)
			editText.setTypeface(m_typeface);
		editText.setVisibility(View.VISIBLE);
		if (editText.getParent() == null)
			addView(editText, getEditLayoutParams());
		if (getPageView() != null)
			getPageView().setShowEdit(this);
		editText.requestFocus();
		post(new Runnable() {

			@Override
			public void run() {
				if (isShow)
					showIME(editText);
			}
		});
	}

	/**
	 * The bounds are in the container's coordinates; this view may sit anywhere in it.
	 */
	private LayoutParams getEditLayoutParams() {
		return new LayoutParams(getCompWidthI(), getCompHeightI(), (int)m_left - getLeft(), (int)m_top - getTop());
	}

	private void openBillKeyboard() {
		OZBillKeyboardView bill = new OZBillKeyboardView(getContext());
		bill.setBillKeyListener(new OZBillKeyboardView.OnBillKeyListener() {

			public void OnOK(OZBillKeyboardView billkey) {
				closeInputComponentDialog();
			}

			public void OnCancel(OZBillKeyboardView billkey) {
				changeText(m_textBeforeEdit);
				closeInputComponentDialog();
			}

			/**
			 * The won key ends the amount like OK.
			 */
			public void OnWon(OZBillKeyboardView billkey) {
				closeInputComponentDialog();
			}

			public String OnValueChanged(OZBillKeyboardView billkey, String convertedValue, String originalValue) {
				changeText(convertedValue);
				return m_text;
			}

			public String OnValueUpdate(OZBillKeyboardView billkey, String convertedValue) {
				return m_text;
			}

			public String OnReset(OZBillKeyboardView billkey) {
				changeText("");
				return m_text;
			}
		});
		bill.setKeyboardWidth(OZStorage.DpToPx(getContext(), 320, true));
		bill.setKeyboardHeight(OZStorage.DpToPx(getContext(), 240, false));
		bill.setRealText(m_original_text.replaceAll("[^0-9]", ""));
		bill.updateKeyboard();

		OZInputComponentDialogBuilder builder = new OZInputComponentDialogBuilder(this, getContext());
		builder.setTitle(getTooltip_2());
		builder.setUseCustomView(true);
		builder.addView(bill, 12000);
		addPrevNextButton(builder);
		m_billDialog = builder.create();
		m_billDialog.setOnDismissListener(getCloseOnDismiss());
		m_billDialog.show();
	}

	private void openBarcodeDialog() {
		mPopupDlg = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		OZCaptureView capture = new OZCaptureView(getContext(), mPopupDlg, null, this);
		layout.addView(capture, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
		// 65534 restarts the scan; the capture view names it scan or rescan.
		Button scan = new Button(getContext());
		scan.setId(65534);
		scan.setText(OZAndroidResource.getResource(TEXT_RES_BARCODE_SCAN));
		scan.setOnClickListener(capture);
		layout.addView(scan, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mPopupDlg.setContentView(layout);
		mPopupDlg.setOnDismissListener(getCloseOnDismiss());
		mPopupDlg.show();
	}

	private void openNFC() {
		m_nfcKey = UUID.randomUUID().toString();
		s_nfcRequesters.put(m_nfcKey, this);
		Intent intent = new Intent(getContext(), OZNFCActivity.class);
		intent.putExtra(EXTRA_VALIDATION, m_nfcKey);
		intent.putExtra(EXTRA_TOOLTIP, getTooltip_2());
		intent.putExtra(EXTRA_ICONTYPE, m_isIconType);
		getContext().startActivity(intent);
	}

	/**
	 * For the NFC screen's own text box: takes the requester's title and button type. False when
	 * the intent names no waiting text box.
	 */
	public boolean setAttributesFromIntent(Intent intent) {
		if (getRequesterWnd(intent.getStringExtra(EXTRA_VALIDATION)) == null)
			return false;
		String tooltip = intent.getStringExtra(EXTRA_TOOLTIP);
		setTooltipText(tooltip != null ? tooltip : "");
		setButtonType(intent.getBooleanExtra(EXTRA_ICONTYPE, false));
		return true;
	}

	/**
	 * The NFC screen's dialog around its layout: cancel; scan (id 65534, shown once a scan has
	 * stopped), stop and OK. Dismissing it runs onClose.
	 */
	public Dialog openNFCDialog(LinearLayout layout, int width, int height, OnClickListener onCancel, final OnClickListener onClose,
			OnClickListener onOK, OnClickListener onScanStart, OnClickListener onScanStop) {
		OZInputComponentDialogBuilder builder = new OZInputComponentDialogBuilder(this, getContext());
		builder.setTitle(getTooltip_2());
		builder.setUseCustomView(true);
		builder.setMinWidth(width);
		builder.addView(layout, 12000);

		OZButton scan = new OZButton(getContext());
		scan.setId(65534);
		scan.setText(OZAndroidResource.getResource(TEXT_RES_NFC_SCAN));
		scan.setVisibility(View.GONE);
		OZButton stop = new OZButton(getContext());
		stop.setText(OZAndroidResource.getResource(TEXT_RES_NFC_STOP));
		builder.addButton(getCancelButton(), 11210, onCancel);
		builder.addButton(scan, 11230, onScanStart);
		builder.addButton(stop, 11230, onScanStop);
		builder.addButton(getConfirmButton(), 11230, onOK);

		Dialog dialog = builder.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface d) {
				onClose.onClick(null);
				if (mPopupDlg == d)
					mPopupDlg = null;
			}
		});
		mPopupDlg = dialog;
		dialog.show();
		return dialog;
	}

	/**
	 * Ends the NFC reading of this text box: its screen's dialog closes and so does the text box.
	 */
	public void NFCDispose() {
		if (m_nfcKey != null) {
			s_nfcRequesters.remove(m_nfcKey);
			m_nfcKey = null;
		}
		// The dialog's dismiss listener, which dismisses it once more, clears mPopupDlg.
		if (mPopupDlg != null && mPopupDlg.isShowing())
			mPopupDlg.dismiss();
		if (isShow)
			closeInputComponentDialog();
	}

	public void clearText() {
		changeText("");
	}

	private void addPrevNextButton(OZInputComponentDialogBuilder builder) {
		if (isShowPrevNextBtn()) {
			builder.addPrevNextButton(getPrevButton(), getNextButton(), 11210, 11210, new OnClickListener() {

				@Override
				public void onClick(View v) {
					moveToPrevNext(true);
				}
			}, new OnClickListener() {

				@Override
				public void onClick(View v) {
					moveToPrevNext(false);
				}
			});
		} else if (hasTooltip()) {
			builder.setUseCustomTitle(240);
		} else {
			builder.setUseCustomTitle(0);
		}
	}

	private DialogInterface.OnDismissListener getCloseOnDismiss() {
		return new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (isShow)
					closeInputComponentDialog();
			}
		};
	}

	/**
	 * Hands the text to the engine; its answer (setComponentText) may replace it.
	 */
	private void changeText(String text) {
		m_text = text;
		nativeOnChange(text);
	}

	/**
	 * Shows the engine's text in the editor, keeping the cursor where it can.
	 */
	private void syncEditText() {
		if (!editText.getText().toString().equals(m_text)) {
			int selection = Math.max(0, Math.min(editText.getSelectionEnd(), m_text.length()));
			m_isSettingText = true;
			editText.setText(m_text);
			editText.setSelection(selection);
			m_isSettingText = false;
		}
	}

	/**
	 * Hands the editor's text over, closes, and moves to the previous or next component.
	 */
	private void moveToPrevNext(boolean isPrev) {
		String compId = isPrev ? getPrevCompId() : getNextCompId();
		keyboardClose();
		showPrevNextComp(compId, isPrev);
	}

	/**
	 * Ends editing: the editor's text goes to the engine and the text box closes.
	 */
	public void keyboardClose() {
		if (isShow && editText.getParent() == this) {
			String typed = editText.getText().toString();
			if (!typed.equals(m_text))
				changeText(typed);
		}
		if (isShow)
			closeInputComponentDialog();
	}

	public void keyboardHide() {
		InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
		mShownKeyboard = false;
	}

	public void flushInputControls() {
		keyboardClose();
		keyboardHide();
	}

	public void showIME(EditText edit) {
		InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
		mShownKeyboard = true;
	}

	/**
	 * The input type of the keyboard type: digits for number and bill, else text, on several
	 * lines for a multi-line text box.
	 */
	public void keyboardTypeSetting_Normal(EditText edit) {
		int type;
		if (m_keyboardType == KEYBOARD_NUMBER || m_keyboardType == KEYBOARD_BILL)
			type = InputType.TYPE_CLASS_NUMBER;
		else
			type = InputType.TYPE_CLASS_TEXT | (m_isMultiLine ? InputType.TYPE_TEXT_FLAG_MULTI_LINE : 0);
		edit.setInputType(type);
	}

	/**
	 * Limits the field to the text box's maximum length, when it has one.
	 */
	public void setFilters(EditText edit) {
		edit.setFilters(m_maxLength > 0 ? new InputFilter[] { new InputFilter.LengthFilter(m_maxLength) } : new InputFilter[0]);
	}

	/**
	 * Back in the text dialog closes it, keeping the text.
	 */
	public boolean onCancelDialog() {
		if (m_inputDialog != null)
			m_inputDialog.closeShowingDialog();
		return true;
	}

	/**
	 * The text dialog has closed.
	 */
	public void closeDialog() {
		m_inputDialog = null;
		m_barcodeEditText = null;
		if (isShow)
			closeInputComponentDialog();
	}

	/**
	 * The capture view's button that lets the user type the code.
	 */
	public Button getBarcodeKeyboardButton() {
		OZButton button = new OZButton(getContext());
		changeDrawable(button, BG_DEF_BARCODE_KEYBOARD_BTN, false);
		setOZButtonCommonInit(button);
		return button;
	}

	public boolean isExternalKeyboard() {
		return m_keyboardType == KEYBOARD_EXTERNAL;
	}

	public boolean isNormalType() {
		return m_keyboardType == KEYBOARD_NORMAL || m_keyboardType == KEYBOARD_NUMBER;
	}

	public boolean isDialogKeyboard() {
		return m_keyboardType == KEYBOARD_DIALOG;
	}

	/**
	 * While the page scrolls or zooms the editor hides; it comes back at the component's place.
	 */
	public void editVisible(boolean isVisible) {
		editText.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
		if (isVisible)
			MoveComponent();
	}

	/**
	 * Puts the editor on the component's current bounds.
	 */
	public void MoveComponent() {
		OZStorage.workUIThread(new Runnable() {

			@Override
			public void run() {
				if (editText.getParent() == ICEditWnd.this)
					editText.setLayoutParams(getEditLayoutParams());
			}
		});
	}

	@Override
	protected boolean OnEnterKeyPress(KeyEvent event) {
		if (m_isMultiLine)
			return false;
		if (isShowNextBtn())
			moveToPrevNext(false);
		else
			keyboardClose();
		return true;
	}

	@Override
	protected boolean OnTabKeyPress(KeyEvent event) {
		moveToPrevNext(event.isShiftPressed());
		return true;
	}

	@Override
	protected boolean OnESCKeyPress(KeyEvent event) {
		keyboardClose();
		return true;
	}

	/**
	 * Removes the editor and closes any dialog of the text box before the common close.
	 */
	@Override
	protected void closeInputComponentDialog() {
		boolean wasShown = isShow;
		isShow = false;
		if (editText.getParent() == this) {
			keyboardHide();
			removeView(editText);
		}
		if (getPageView() != null && getPageView().findShowEdit == this)
			getPageView().setShowEdit(null);
		if (m_inputDialog != null) {
			OZBarcodeInputDialog inputDialog = m_inputDialog;
			m_inputDialog = null;
			inputDialog.closeShowingDialog();
		}
		if (m_billDialog != null) {
			Dialog billDialog = m_billDialog;
			m_billDialog = null;
			billDialog.dismiss();
		}
		if (m_keyboardType == KEYBOARD_BARCODE && mPopupDlg != null) {
			Dialog popup = mPopupDlg;
			mPopupDlg = null;
			popup.dismiss();
		}
		if (wasShown)
			nativeOnFocus(false);
		super.closeInputComponentDialog();
	}

	/**
	 * Keeps the bounds and font for the editor and draws the text while it is not edited in place.
	 */
	@Override
	protected void realDraw(Canvas canvas, float left, float top, float right, float bottom, float scale, int fontSize, Typeface typeface) {
		super.realDraw(canvas, left, top, right, bottom, scale, fontSize, typeface);
		m_fontSize = fontSize;
		m_typeface = typeface;
		if (isShow && editText.getParent() == this) {
			MoveComponent();
			return;
		}
		Paint paint = getRealDrawPaint();
		paint.reset();
		paint.setAntiAlias(true);
		paint.setColor(getComponentTextColor());
		new OZTypeface(canvas, typeface).setTypefaceToPaint(paint);
		paint.setFakeBoldText(isTextBold());
		float textSize = Math.abs(fontSize * scale);
		paint.setTextSize(textSize);
		drawTextSelf(canvas, paint, m_text_tokens, left, top, right, bottom, textSize, getComponentGravity());
	}

	//Setter Methods
	protected void setComponentText(String text) {
		m_text = text != null ? text : "";
		m_original_text = m_text;
		m_text_tokens = getTextToken(m_text, isReverseTextToken(getComponentGravity()));
		if (isShow && editText.getParent() == this) {
			OZStorage.workUIThread(new Runnable() {

				@Override
				public void run() {
					syncEditText();
				}
			});
		}
	}

	/**
	 * One of the KEYBOARD_ values.
	 */
	protected void setKeyboardType(int keyboardType) {
		m_keyboardType = keyboardType;
	}

	protected void setMultiLine(boolean isMultiLine) {
		m_isMultiLine = isMultiLine;
	}

	/**
	 * 0 or less: no limit.
	 */
	protected void setMaxLength(int maxLength) {
		m_maxLength = maxLength;
	}
}
