/*
 * Builds a scrolling options panel for saving as OZD, with two password fields and three check
 * boxes, and mirrors their values to and from native code. UpdateData(false) loads the m_ fields
 * from the native getters, and UpdateData(true) reads the widgets into those fields and pushes
 * them back to native code. init creates the widgets, showDialog lays them out from the m_ fields,
 * and setOptionDialog supplies the dialog that the title-bar buttons hide. Both title buttons
 * commit the widget values and hide the dialog, differing only in the m_selected flag they set.
 */
package oz.viewer.ui.dlg;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import oz.main.OZStorage;
import oz.resource.OZAndroidResource;

public class OZOZDView extends ScrollView {
	
	Context m_context;
	
	/**
	 * Cached option values written by UpdateData and read by showDialog; both passwords start as
	 * "".
	 */
	String m_password1 = "";
	String m_password2 = "";
	boolean m_isMemo;
	boolean m_isSaveAll;
	boolean m_isSaveImage;
	/**
	 * Starts true; isEnableSaveImage changes it, and showDialog applies it to the save-image box.
	 */
	boolean m_isEnableSaveImage = true;

	EditText u_passwordEdit1 = null;
	EditText u_passwordEdit2 = null;
	OZCheckBox memoCheck = null;
	OZCheckBox saveAllCheck = null;
	OZCheckBox saveImageCheck = null;
	LinearLayout ozdLayout = null;
	
	public int m_saveFileType = 0;
	
	/**
	 * Each native accessor takes a mode: UpdateData passes 1 with a placeholder to read the value,
	 * or 0 with the value to store it, ignoring the result in that case.
	 */
	public native String nativePassword1( int i, String s );
	public native boolean nativeOnApply();

    /**
     * Must be an OZDialogBase, because both title-bar handlers cast it; a null or other Dialog
     * makes those clicks throw.
     */
    Dialog optionDialog = null;

	public native String nativePassword2(int i, String s);
	public native boolean nativeIsMemo( int i, boolean b );
	public native boolean nativeIsSaveAll( int i, boolean b );
	public native boolean nativeIsSaveImage( int i, boolean b );

	public OZOZDView(Context context) {
		super(context);
		
		m_context = context;
		
		ozdLayout = new LinearLayout(m_context);
		ozdLayout.setOrientation(LinearLayout.VERTICAL);
		
		setBackgroundColor(Color.rgb(222, 222, 222));
		
		addView(ozdLayout);
	}
	
	/**
	 * The first listener sets m_selected to true and the second to false; both run
	 * UpdateData(true) first, so widget values are stored either way before the dialog is hidden.
	 */
	private void addTitleView(final ViewGroup cancelBar, String title) {
		
		OZUtilView.addTitleView(cancelBar, title, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UpdateData(true);
				((OZDialogBase) optionDialog).m_selected = true;
				((OZDialogBase) optionDialog).setVisible(false);
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UpdateData(true);
				((OZDialogBase) optionDialog).m_selected = false;
				((OZDialogBase) optionDialog).setVisible(false);
			}
		});
	}
	
	/**
	 * With false, native values overwrite the cached fields and the widgets are not touched; with
	 * true, all five widgets must already exist via init.
	 */
	public void UpdateData( boolean b ) {
		if( b == false ) {
			m_password1 = nativePassword1( 1, "" );
			m_password2 = nativePassword2( 1, "" );
			m_isMemo = nativeIsMemo( 1, false );
			m_isSaveAll = nativeIsSaveAll( 1, false );
			m_isSaveImage = nativeIsSaveImage( 1, false );
		}
		else {
			m_password1 = u_passwordEdit1.getText().toString();
			m_password2 = u_passwordEdit2.getText().toString();
			m_isMemo = memoCheck.isChecked();
			m_isSaveAll = saveAllCheck.isChecked();
			m_isSaveImage = saveImageCheck.isChecked();
			// The fields are refreshed from the widgets before the push, so the cache and native
			// code end up holding the same values.
			nativePassword1( 0, m_password1 );
			nativePassword2( 0, m_password2 );
			nativeIsMemo( 0, m_isMemo );
			nativeIsSaveAll( 0, m_isSaveAll );
			nativeIsSaveImage( 0, m_isSaveImage );
		}
	}

	/**
	 * Must run before showDialog, settingInit or UpdateData(true), which all use these widgets
	 * without null checks.
	 */
	public void init() {
		
		u_passwordEdit1 = new EditText(m_context);
	    OZUtilView.setEditTextDefaultSetting(u_passwordEdit1);
	    
	    u_passwordEdit2 = new EditText(m_context); 
	    OZUtilView.setEditTextDefaultSetting(u_passwordEdit2);
	    
	    // Density 1.0 or lower gets size 16, and higher gets 12, e.g. a scaled density of 1.5
	    // selects 12.
	    if( OZStorage.m_scaledDensity <=1.0 ) {
	    	u_passwordEdit1.setTextSize(16) ;
	    	u_passwordEdit2.setTextSize(16) ;
		}
		else {
			u_passwordEdit1.setTextSize(12) ;
			u_passwordEdit2.setTextSize(12) ;
		}
	    
	    memoCheck = new OZCheckBox(m_context);
	    saveAllCheck = new OZCheckBox(m_context);
	    saveImageCheck = new OZCheckBox(m_context);
		
	}
	
	/**
	 * Only affects the next showDialog, which enables or disables the save-image box from this
	 * value.
	 */
	public void isEnableSaveImage(boolean isEnable){
		m_isEnableSaveImage = isEnable;
	}
	
	public void setOptionDialog (Dialog dlg) {
		optionDialog = dlg;
	}

	
	/**
	 * Hides the soft keyboard for both password fields; the fields must exist, so init runs first.
	 */
	public void settingInit() {
		InputMethodManager inputMethodManager= (InputMethodManager)m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(u_passwordEdit1.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(u_passwordEdit2.getWindowToken(), 0);
	}
	
	/**
	 * Each call appends the title bar, the password group, the check-box group and a bottom spacer
	 * to ozdLayout, so it fills the panel from the current m_ fields.
	 */
	public void showDialog() {
		
		/**
		 * ozd 저장 옵션 화면 출력메소드
		 * ozd 저장 옵션에 필요한 컴포넌트 출력을 하도록 한다.
		 */

		addTitleView(ozdLayout, OZAndroidResource.getResource(61079));

		OZLinearLayout group1 = new OZLinearLayout(m_context, false);
		ozdLayout.addView(group1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		u_passwordEdit1.setSingleLine(true);
		u_passwordEdit1.setPrivateImeOptions("defaultInputmode=english");
		
		// An empty or null stored password clears the field and sets input type TYPE_NULL until it
		// is touched; otherwise the stored text is shown with the same input type the touch
		// handler applies.
		if ( m_password1 == null || "".equals(m_password1)) {
			u_passwordEdit1.setText("");
			u_passwordEdit1.setInputType(InputType.TYPE_NULL);
		} 
		else {
			u_passwordEdit1.setText(m_password1);
			u_passwordEdit1.setInputType(InputType.TYPE_CLASS_TEXT|0x00000080);
		}
		u_passwordEdit1.setHint(OZAndroidResource.getResource("password.label.text"));
		u_passwordEdit1.setHintTextColor(Color.GRAY);
		
		// Turning off touch focus lets the first touch reach the listener below, which then
		// switches the input type, allows focus and opens the keyboard.
		u_passwordEdit1.setFocusableInTouchMode(false);
		
		u_passwordEdit1.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(u_passwordEdit1 != null){
					u_passwordEdit1.setInputType(InputType.TYPE_CLASS_TEXT|0x00000080);
					u_passwordEdit1.setFocusableInTouchMode(true);
					u_passwordEdit1.requestFocus();
					InputMethodManager inputMetohdManager = (InputMethodManager)m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMetohdManager.showSoftInput(u_passwordEdit1, 0);
					// Returning false leaves the touch to the field's own handling, such as cursor
					// placement.
					return false;
				}
				return false;
			}
		});
		group1.addView(u_passwordEdit1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		u_passwordEdit1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				
				// Either the IME Done action or an Enter key hides the keyboard and consumes the
				// event; other actions return false for default handling.
				if ( (actionId == EditorInfo.IME_ACTION_DONE ) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					InputMethodManager inputMetohdManager = (InputMethodManager)m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMetohdManager.hideSoftInputFromWindow(u_passwordEdit1.getWindowToken(), 0);
					handled = true;
				}
				
				return handled;
			}
		});
		u_passwordEdit2.setSingleLine(true);
		u_passwordEdit2.setPrivateImeOptions("defaultInputmode=english");
		
		
		// Same empty-or-stored rule as the first field, here applied to the confirmation password.
		if ( m_password2 == null || "".equals(m_password2)) {
			u_passwordEdit2.setText("");
			u_passwordEdit2.setInputType(InputType.TYPE_NULL);
		} 
		else {
			u_passwordEdit2.setText(m_password2);
			u_passwordEdit2.setInputType(InputType.TYPE_CLASS_TEXT|0x00000080);
		}
		
		u_passwordEdit2.setHint(OZAndroidResource.getResource("dlg.ozz.verify.password"));
		u_passwordEdit2.setHintTextColor(Color.GRAY);
		
		u_passwordEdit2.setFocusableInTouchMode(false);
		u_passwordEdit2.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(u_passwordEdit2 != null){
					u_passwordEdit2.setInputType(InputType.TYPE_CLASS_TEXT|0x00000080);
					u_passwordEdit2.setFocusableInTouchMode(true);
					u_passwordEdit2.requestFocus();
					InputMethodManager inputMetohdManager = (InputMethodManager)m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMetohdManager.showSoftInput(u_passwordEdit2, 0);
					return false;
				}
				return false;
			}
		});
		group1.addView(u_passwordEdit2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		u_passwordEdit2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				
				if ( (actionId == EditorInfo.IME_ACTION_DONE ) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					InputMethodManager inputMetohdManager = (InputMethodManager)m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMetohdManager.hideSoftInputFromWindow(u_passwordEdit2.getWindowToken(), 0);
					handled = true;
				}
				
				return handled;
			}
		});
		
		OZUtilView.addSeperaterView(m_context,group1);
		
		OZLinearLayout group2 = new OZLinearLayout(m_context, true);
		ozdLayout.addView(group2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		// The boxes start from the cached flags, so UpdateData(false) must run before this to show
		// native values.
		memoCheck.setChecked(m_isMemo);
		memoCheck.setText(OZAndroidResource.getResource("memo.add.possible.text"));
		
		
		ViewGroup memoLabel =  OZUtilView.getCheckBox( m_context, memoCheck );		

		group2.addView(memoLabel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		OZUtilView.addComponentSeperaterView(m_context, group2);
		
		saveAllCheck.setChecked(m_isSaveAll);
		saveAllCheck.setText(OZAndroidResource.getResource("IDC_CHK_OZZ_OPTION_SAVEL_ALL"));
		
		
		ViewGroup saveAllLable =  OZUtilView.getCheckBox( m_context, saveAllCheck );
		
		// Ids come from OZOnCheckedChangeListener's OZD range and are set after wrapping;
		// memoCheck gets no id here.
		saveAllCheck.setId(OZOnCheckedChangeListener.OZD_CHECK2);
		group2.addView(saveAllLable, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		OZUtilView.addComponentSeperaterView(m_context, group2);
		
		saveImageCheck.setChecked(m_isSaveImage);
		saveImageCheck.setText(OZAndroidResource.getResource("IDC_CHK_OZZ_OPTION_SAVE_IMAGE"));
		// The box is disabled but keeps m_isSaveImage as its state, and UpdateData(true) still
		// reads and pushes it.
		saveImageCheck.setEnabled(m_isEnableSaveImage);
		
		ViewGroup saveImageLable =  OZUtilView.getCheckBox( m_context, saveImageCheck );

		saveImageCheck.setId(OZOnCheckedChangeListener.OZD_CHECK3);
		group2.addView(saveImageLable, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		
		// bottom spacing
		OZLinearLayout group3 = new OZLinearLayout(m_context, false);
		ozdLayout.addView(group3, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		// An empty TextView 30 pixels tall serves as spacing below the last group.
		group3.addView(new TextView(m_context), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 30));
		
	}
}
