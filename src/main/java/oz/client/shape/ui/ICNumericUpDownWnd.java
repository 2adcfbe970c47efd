/*
 * Provides a numeric input with up and down buttons: onClick builds a dialog holding a plus
 * button, an editable value field and a minus button, and confirm sends the final text to
 * nativeOnClick, then calls UpdateValue. The limits, step and text come in through the setters,
 * and onClick reads them to size a DecimalFormat and set the buttons' clickable state. That format
 * is created in onClick and then used by PlusMinusAction and by Open, so it exists only after a
 * dialog has been built. m_textClone keeps the text last given through setComponentText, and
 * incomplete input falls back to it.
 */
package oz.client.shape.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;

import oz.main.OZStorage;
import oz.resource.OZAndroidResource;
import oz.util.OZButton;
import oz.viewer.ui.dlg.OZUtilView;

public class ICNumericUpDownWnd extends OZInputComponent
{
	/**
	 * Inclusive bounds and step size; CheckMaxMinValue and confirm clamp to these, and onClick
	 * counts their decimal digits.
	 */
	double m_dMaxValue;
	double m_dMinValue;
	double m_dUpDownValue;
	/**
	 * Text being edited; PlusMinusAction rewrites it with each step, while confirm reads the field
	 * directly.
	 */
	String m_text;
	
	OZButton OZButtonPlus;
	OZButton OZButtonMinus;
	EditText numberEdit;
	Dialog mPopupDlg;
	String m_textClone;
	
	boolean m_isAllowedEmpty;
	
	/**
	 * Set false when a dialog opens and true again on dismiss, so that onClick can't stack a
	 * second dialog.
	 */
	boolean isClosedPopup   = true;
	
	DecimalFormat _numberFormat;

	public ICNumericUpDownWnd(Context context) 
	{
		super(context, 60);
		setBackgroundColor(Color.TRANSPARENT);
		bringToFront();
	}

	/**
	 * Clamps into the inclusive range and updates the buttons on each call; reaching a bound
	 * disables that direction. With max 10, an input of 10 returns 10 and makes plus unclickable,
	 * while minus stays clickable unless 10 is also at or below min.
	 */
	private double CheckMaxMinValue(double _value)
	{
		if(m_dMaxValue <= _value)
		{
			_value = m_dMaxValue;
			if(OZButtonPlus != null)
				OZButtonPlus.setClickable(false);
		}
		else
		{
			if(OZButtonPlus != null)
				OZButtonPlus.setClickable(true);
		}
		
		if(m_dMinValue >= _value)
		{
			_value = m_dMinValue;
			if(OZButtonMinus != null)
				OZButtonMinus.setClickable(false);
		}
		else
		{
			if(OZButtonMinus != null)
				OZButtonMinus.setClickable(true);
		}

		return _value;
	}

	/**
	 * Reads the field, replaces blank or partial input, pulls the value into range, steps by
	 * m_dUpDownValue, clamps again and writes the formatted result back. Example with min 0, max
	 * 10, step 0.5 and text "12": the value is first pulled to 10, plus gives 10.5, the clamp
	 * returns 10, and "0.#" writes "10".
	 */
	final void PlusMinusAction(boolean isPlus)
	{
		m_text = numberEdit.getText().toString();	
		// When empty is allowed, a blank field steps from the minimum instead of from the
		// committed text.
		if(m_isAllowedEmpty && "".equals(m_text))
		{
			m_text = m_dMinValue + "";
		}
		// A lone "." or "-" can't be parsed, so the committed text is used instead.
		if("".equals(m_text) || ".".equals(m_text) || "-".equals(m_text))
		{
			m_text = m_textClone;
		}
		if("".equals(m_text))
		{
			m_text = m_dMinValue + "";
		}
		// m_text is not empty here. Empty or unparsable input was replaced above, either by the
		// last committed text or by the minimum.
		double _NextValue = Double.parseDouble(m_text);
		// Stepping starts from the nearest bound when the typed value is out of range.
		if(m_dMaxValue < _NextValue)
			_NextValue = m_dMaxValue;
		else if(m_dMinValue > _NextValue)
			_NextValue = m_dMinValue;
		if(isPlus == true)
			_NextValue = CheckMaxMinValue(_NextValue + m_dUpDownValue);
		else
			_NextValue = CheckMaxMinValue(_NextValue - m_dUpDownValue);
		
		// The format uses Locale.US symbols, so the text it writes back always has a '.' separator
		// that parseDouble can read.
		m_text = _numberFormat.format(_NextValue);
			
		numberEdit.setText(m_text);
		
	}
	
	/**
	 * Turns the field text into the value reported to nativeOnClick: incomplete input reverts,
	 * out-of-range values become the bound, fractions are trimmed and whole numbers lose their
	 * ".0".
	 */
	final void confirm() 
	{
		String _text = numberEdit.getText().toString();
		
		// An empty field is kept only when empty is allowed; "." and "-" always revert to the
		// committed text.
		if((!m_isAllowedEmpty && _text.equals("")) || _text.equals(".") || _text.equals("-")){
			_text = m_textClone;
		}
		
		// Clearing the field counts as an update only if the committed text wasn't already empty.
		if (_text.equalsIgnoreCase(""))
			isUpdateValue = ! m_textClone.isEmpty();
		else
			isUpdateValue = true;	
		
		if(_text.equalsIgnoreCase(""))
		{
			nativeOnClick(_text);
		}
		else  if(Double.parseDouble( _text ) > m_dMaxValue)
		{
			// A whole bound is sent without ".0", so max 100.0 gives "100" and max 2.5 gives
			// "2.5".
			if( m_dMaxValue % 1 != 0  )
				nativeOnClick(Double.toString(m_dMaxValue));
			else
				nativeOnClick(Integer.toString((int)(m_dMaxValue)));
		}
		else if(Double.parseDouble( _text ) < m_dMinValue)  
		{
			if( m_dMinValue % 1 != 0 )
				nativeOnClick(Double.toString(m_dMinValue));
			else
				nativeOnClick(Integer.toString((int)m_dMinValue));
		}
		else
		{	
			// 소수점 체크 후 입력값 정리 (부호, 앞쪽 0, 뒤쪽 0 처리)
			if(Double.parseDouble( _text ) % 1 > 0 || Double.parseDouble( _text ) % 1 < 0)
			{
				// Trace for "-00.50": the sign is removed, giving "00.50", the run of leading
				// zeros goes, giving ".50", a zero is added back, giving "0.50", the sign returns,
				// giving "-0.50", and the trailing zero is trimmed, giving "-0.5".
				String _value = _text.replaceAll("-", "").replaceAll("^0{2,}", "");
				
				if(_value.startsWith("."))
					_value = "0" + _value;
				
				if(_text.startsWith("-"))
					_value = "-" + _value;

				while (_value.endsWith("0")) {
					_value = _value.substring(0, _value.length() - 1);
				}
				
				nativeOnClick(_value);
			}
			else
				nativeOnClick(Integer.toString((int)Double.parseDouble( _text )));
		}

		UpdateValue();
	}
	
	/**
	 * Fixed 25dp label with auto sizing off; getPlusButton differs only in its label.
	 */
	private OZButton getMinusButton(){
		OZButton btn = new OZButton(getContext());
		btn.setText("-");
		btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
		btn.setAutoTextSize(false);
		
		return btn;
	}
	
	private OZButton getPlusButton(){
		OZButton btn = new OZButton(getContext());
		btn.setText("+");
		btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
		btn.setAutoTextSize(false);
		
		return btn;
	}
	
	/**
	 * Starts from m_text, showing "0" for blank text unless empty is allowed.
	 */
	private EditText getNumericEditText(){
		EditText editText = new EditText(getContext());
		if(m_isAllowedEmpty)
			editText.setText(m_text);
		else{
			if(m_text.equals(""))
				editText.setText("0");
			else
				editText.setText(m_text);
		}
		editText.setGravity(Gravity.CENTER);
		editText.setFocusableInTouchMode(true);
		// The field can't take focus until it is touched; the touch listener below makes it
		// focusable.
		editText.setFocusable(false);
		editText.setInputType(android.text.InputType.TYPE_CLASS_NUMBER
				| android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL
				| android.text.InputType.TYPE_NUMBER_FLAG_SIGNED);
		// EditText value 초기화 버튼 등록
		if(m_isAllowedEmpty){
			editText.addTextChangedListener(new TextWatcher(){
				
				@Override
				public void afterTextChanged(Editable s) {
				}

				@Override
				public void beforeTextChanged(	CharSequence s, int start, int count, int after) {
					// Matches an edit that removes the whole text and inserts nothing, which greys
					// out and disables the clear button; any other edit turns it back on.
					if(start == 0 && count == s.length() && 0 == after){ // 전체삭제
						initBtn.setClickable(false);
						changeDrawable(initBtn, "resource/default_btn_empty_d@2x.png", m_isIconType);
					} else {
						if(!initBtn.isClickable()){
							initBtn.setClickable(true);
							changeDrawable(initBtn, "resource/default_btn_empty@2x.png", m_isIconType);
						}
					}	
				}
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}
			
			});
		}
		editText.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
				v.requestFocus();
				
				// Returning false lets the EditText still handle the touch normally.
				return false;
			}
		});

		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        // Enter or the IME Done action commits the value and closes the dialog, just as
		        // the confirm button does.
		        if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
		        	confirm();
		        	endIgnoreScrollEvent();
		            mPopupDlg.dismiss();
		            return false;
		        }
		        return false;
		    }
		});		
		return editText;
	}
	
	/**
	 * If a keyboard is showing, it is hidden through the dummy view after 200 ms, and only then
	 * does onClick build the dialog. openInputKeyboard has to run after onClick because it needs
	 * the field and the format that onClick creates.
	 */
	protected void Open() {
		super.Open();
		if(isOpenKeyboard()){
			removeKeyboardByDummy();
			beginIgnoreScrollEvent();
			postDelayed(new Runnable() {
				   @Override
				   public void run() {
					   	View dummyView = getDummyView();
						InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						mgr.hideSoftInputFromWindow(dummyView.getWindowToken(), 0);
						onClick();
						openInputKeyboard(_numberFormat );
				   }
				}, 200);
		} else {
			onClick();
		}
	}
	
	/**
	 * Shows the soft keyboard on the value field of the open dialog, with decimals only when the
	 * format writes a fraction part.
	 */
	protected void openInputKeyboard(DecimalFormat format) {
		if(numberEdit == null)
			return;
		int type = android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_FLAG_SIGNED;
		// "0.##" allows two fraction digits, so the decimal flag is set; "0" allows none, so it
		// isn't.
		if(format != null && format.getMaximumFractionDigits() > 0)
			type |= android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL;
		numberEdit.setInputType(type);
		numberEdit.setFocusable(true);
		numberEdit.setFocusableInTouchMode(true);
		numberEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(numberEdit, InputMethodManager.SHOW_IMPLICIT);
	}
	
	/**
	 * Commits, then moves to the previous component with Shift and to the next one without, then
	 * closes.
	 */
	protected boolean OnTabKeyPress(KeyEvent event) {
		boolean isShift = event.isShiftPressed();
				
		confirm();
		showPrevNextComp( (isShift)?getPrevCompId():getNextCompId(), isShift );
		closeInputComponentDialog();
		return true;
	}
	
	protected boolean OnEnterKeyPress(KeyEvent event) {
		confirm();
		endIgnoreScrollEvent();
		closeInputComponentDialog();
		return true;
	}
	
	protected boolean OnESCKeyPress(KeyEvent event) {
		// Escape calls UpdateValue without confirm, so the edited text never reaches
		// nativeOnClick.
		UpdateValue();
		endIgnoreScrollEvent();
        mPopupDlg.dismiss();
		return true;
	}
	
	/**
	 * Without empty allowed, false leaves the key unconsumed; with it, the field is cleared and
	 * minus re-enabled, since a blank value steps from the minimum.
	 */
	protected boolean OnDelKeyPress(KeyEvent event) {
		if(m_isAllowedEmpty){
			numberEdit.setText("");
			OZButtonMinus.setClickable(true);
			if(initBtn != null) {
				initBtn.setClickable(false);
				changeDrawable(initBtn, "resource/default_btn_empty_d@2x.png", m_isIconType);
			}
		} else
			return false;
		return true;
	}
	
	public void onClick() 
	{
		if( getComponentEnabled() && nativeEnableInputAll() && isEform()){
			if( mPopupDlg == null && isClosedPopup == true && ableOpenInputComponentDialog()){
				openInputComponentDialog( this );
				isClosedPopup = false;
				nativeOnFocus(true);
				
				// If isStatus reports either listed code, the dialog that was just opened is
				// closed again and focus is released.
				if(isStatus(new int[]{64, 32})){
					nativeOnFocus(false);
					closeInputComponentDialog();
					isClosedPopup = true;
					return;
				}
					
				// 표시 형식에 사용할 최대 소수 자릿수
				int sortKey[] = {0,0,0,0};
				// Counts the digits after '.' in the text, step, max and min; after the sort,
				// index 3 holds the largest. Text "1.25", step 0.5, max 10.0 and min 0.0 give
				// [2,1,1,1], so len is 2 and the pattern is "0.##". Double.toString writes a whole
				// bound with ".0", which adds one digit.
				String[] nFloatValue = OZUtilView.split(m_text, "."); 
				if(nFloatValue.length >1)
					sortKey[0] = nFloatValue[1].length();
				nFloatValue = OZUtilView.split(Double.toString(m_dUpDownValue), "."); 
				if(nFloatValue.length >1)
					sortKey[1] = nFloatValue[1].length();
				nFloatValue = OZUtilView.split(Double.toString(m_dMaxValue), "."); 
				if(nFloatValue.length >1)
					sortKey[2] = nFloatValue[1].length();
				nFloatValue = OZUtilView.split(Double.toString(m_dMinValue), "."); 
				if(nFloatValue.length >1)
					sortKey[3] = nFloatValue[1].length();
				
				Arrays.sort(sortKey);
				
				int len = sortKey[3];
				
				StringBuffer zeroSb = new StringBuffer();
				zeroSb.append("0");
				if(len > 0)
					zeroSb.append(".");
				for(int i=0; i<len; i++){
					zeroSb.append("#");
				}
				
				
				_numberFormat = new DecimalFormat(zeroSb.toString(), new DecimalFormatSymbols(Locale.US));
				
				// Built after the format and from the current m_text, since getNumericEditText
				// reads it.
				OZButtonPlus = getPlusButton();
				OZButtonMinus = getMinusButton();
				numberEdit = getNumericEditText();
				
				// 팝업 윈도우 대화상자를 설정		
				OZInputComponentDialogBuilder mBuilder = new OZInputComponentDialogBuilder(this, getContext());
				mBuilder.setTitle(getTooltip_2());
				mBuilder.setMinWidth(OZStorage.DpToPx(getContext(), 550, true, true, true));
				// The plus button, field and minus button share id 12000; after show, that id is
				// used to find the panel and pad it.
				mBuilder.addButton(OZButtonPlus, 12000, new View.OnClickListener() {
					public void onClick(View v) {
						ICNumericUpDownWnd.this.PlusMinusAction(true);						
					}
				});
				mBuilder.addView(numberEdit, 12000);
				mBuilder.addButton(OZButtonMinus, 12000,  new View.OnClickListener() {
					public void onClick(View v) {
						ICNumericUpDownWnd.this.PlusMinusAction(false);					
					}
				});
				
				// Without prev/next navigation and without empty allowed, the dialog uses standard
				// positive and negative buttons; otherwise it adds its own row of clear, cancel,
				// confirm and prev/next buttons.
				if(!isEnablePrevNext() && !m_isAllowedEmpty) {
					if(!hasTooltip()) {
						mBuilder.getBuilder().setTitle("NumericUpDown");
						mBuilder.getBuilder().setIcon(android.R.drawable.ic_dialog_info);
						mBuilder.setUseCustomTitle(0);
					} else {
						mBuilder.setUseCustomTitle(240);
					}
					
					mBuilder.getBuilder().setPositiveButton(OZAndroidResource.getResource(60014), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							confirm();
							endIgnoreScrollEvent();
			                dialog.dismiss();
						}
					});		
					
					// Cancel closes without calling confirm, so nativeOnClick isn't called.
					mBuilder.getBuilder().setNegativeButton(OZAndroidResource.getResource(60015), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							closeInputComponentDialog();
							onCloseInputComponent(true);
						}
					});
					
					mBuilder.getBuilder().setView(mBuilder.createCustomView()); 
					
				} else {
					
					nativeFindPrevNextComponent();
					// The clear button starts disabled when the text is blank.
					if(m_isAllowedEmpty){
						if(!"".equals(m_text)){
							setEnableInitBtn(true);
						}else {
							setEnableInitBtn(false);
						}
					
						 initBtn = getInitButton(!isEnableInitBtn());
						mBuilder.addButton(initBtn, 11230, new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								numberEdit.setText("");
								OZButtonMinus.setClickable(true);
							}
						});
					}
					mBuilder.setUseCustomView(true);
					mBuilder.addButton(getCancelButton(), 11230, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							closeInputComponentDialog();
							onCloseInputComponent(true);
						}
					});
					
					mBuilder.addButton(getConfirmButton(), 11230, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							confirm();
							endIgnoreScrollEvent();
			                mPopupDlg.dismiss();
						}
					});
					if(isEnablePrevNext() && isShowPrevNextBtn())
						mBuilder.addPrevNextButton(getPrevButton(), getNextButton(), 11210, 11210, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								closeInputComponentDialog();
								showPrevNextComp(getPrevCompId(), true);
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								closeInputComponentDialog();
								showPrevNextComp(getNextCompId(), false);
							}
						});

				}
				
				mPopupDlg = mBuilder.create();
				
				// Dismissing by any route resets isClosedPopup, so a later onClick can open a
				// fresh dialog.
				mPopupDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						closeInputComponentDialog();
						isClosedPopup = true;						
					}
				});
				
				// The dialog views can only be looked up by id once it has been shown.
				mPopupDlg.show();
				
				View dlgContent = mPopupDlg.findViewById(9999);
				// Gives focus to the dialog content, since the value field isn't focusable until
				// touched.
				dlgContent.setFocusable(true);
				dlgContent.setFocusableInTouchMode(true);
				dlgContent.requestFocus();
				
				View numericUpDownPanel = mPopupDlg.findViewById(12000);
				int ui5_Padding = OZStorage.padding_5;
				numericUpDownPanel.setPadding(ui5_Padding, ui5_Padding, ui5_Padding, ui5_Padding);
				
				onDialogChangeOrientation(mPopupDlg);
				
				// 빈 값 허용여부 처리
				if(m_isAllowedEmpty && m_text.equals("")){
					OZButtonMinus.setClickable(true);
					OZButtonPlus.setClickable(true);
				} else {
					if(m_text.equals("")){
						m_text = "0";
					}
					// The return value is discarded; this call only sets the button states for the
					// starting value.
					CheckMaxMinValue(Double.parseDouble(m_text));
				}
				
			}else if(isInputRender() && ableOpenInputComponentDialog() == false && getOpenDialogComponent() != this){ // 잘못된 제어권을 가지고 있을 경우
				onCloseInputComponent(false);
			}		
		}
		
		// Status 0 is set whenever no dialog is open after the call.
		if(mPopupDlg == null) 
			setStatus(0);
	}
	
	@Override
	protected void closeInputComponentDialog() {
		if(mPopupDlg != null){
			// Clearing mPopupDlg lets the next onClick build a new dialog.
			mPopupDlg.dismiss();
			mPopupDlg = null;
		}
		super.closeInputComponentDialog();
	}
	
	protected void onConfigurationChanged(Configuration newConfig){
		// Lays the dialog out again whenever it is open and the orientation is landscape or
		// portrait.
		if(mPopupDlg!=null && (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)){
			onDialogChangeOrientation(mPopupDlg);	
		}
		super.onConfigurationChanged(newConfig);
	}

	protected void setAllowedEmpty(boolean _isAllowedEmpty) {
		m_isAllowedEmpty = _isAllowedEmpty;
	}

	protected void setComponentText(String _text) {
		// Also becomes the fallback that confirm and PlusMinusAction restore for incomplete input.
		m_text = _text;	
		m_textClone = m_text;
	}

	protected void setMaxValue(double _max) {
		m_dMaxValue = _max;
	}
	
	protected void setMinValue(double _min) {
		m_dMinValue = _min;
	}
	
	protected void setUpDownValue(double _updown) {
		m_dUpDownValue = _updown;
	}

	/**
	 * Receives the normalized text from confirm, or the clamped bound.
	 */
	public native void nativeOnClick(String inputText);
}
