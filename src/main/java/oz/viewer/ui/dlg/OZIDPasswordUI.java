/*
 * Builds the content of a Dialog that asks for an ID and a password. The constructor adds a title
 * bar, then the input rows and buttons. OK dismisses the dialog, hides the soft keyboard for both
 * fields and queues an OZIDPasswordSubmitTask. That task later reads the two EditTexts, passes
 * their text to m_frame.nativOnSetIDPassword with false, and calls postInvalidate. Cancel calls
 * nativOnSetIDPassword(true, "", "") directly on the click.
 */
package oz.viewer.ui.dlg;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import oz.main.MainFrameView;
import oz.main.OZStorage;
import oz.resource.OZAndroidResource;

public class OZIDPasswordUI extends FrameLayout{
	/**
	 * Scaled by OZStorage.getDensityDPI() into pixels; if that returns 2.0, the title is 800 by 70
	 * pixels.
	 */
	int WIDTHSIZE = 400;
	Context m_context;
	MainFrameView m_frame;
	Dialog m_dialog;
    LinearLayout alertLayout;
    /**
     * Package-visible so OZIDPasswordSubmitTask can read their text after the dialog is gone.
     */
    EditText idEdit = null;
    EditText passwordEdit = null;
	
	/**
	 * The title is added before ui() so it sits above the inputs; the dialog is kept so both
	 * buttons can dismiss it.
	 */
	public OZIDPasswordUI(Context context, Dialog dialog, MainFrameView frame){
		super(context);
		m_context = context;
		m_dialog = dialog;
		m_frame = frame;
    	alertLayout = new LinearLayout(context);
    	alertLayout.setBackgroundColor(Color.WHITE);
    	alertLayout.setOrientation(LinearLayout.VERTICAL);
    	addTitleView(context, alertLayout);
    	ui();
    	addView(alertLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
	}
	
	/**
	 * 팝업창 상단의 타이틀 부분을 추가한다.
	 * @param context
	 * @param rootView
	 */
	private void addTitleView(Context context, ViewGroup rootView){
		LinearLayout titleLinear = new LinearLayout(context);
		titleLinear.setBackgroundColor(Color.rgb(85, 119, 152));
		titleLinear.setGravity(Gravity.CENTER_VERTICAL);
		rootView.addView(titleLinear, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		TextView title = new TextView(context);
		title.setText("  "+OZAndroidResource.getResource("security.dlg.security.label"));
		title.setTextColor(Color.rgb(245, 245, 245));
		title.setGravity(Gravity.CENTER_VERTICAL);
		// The title's width and its height of 35 are both density-scaled, so the bar's height
		// follows the title text view.
		titleLinear.addView(title, new LinearLayout.LayoutParams((int)(WIDTHSIZE*OZStorage.getDensityDPI()), (int)(35*OZStorage.getDensityDPI())));
		TextView seperater = new TextView(context);
		seperater.setBackgroundColor(Color.WHITE);
		// A one-pixel white line under the title; its height is a raw pixel and is not
		// density-scaled.
		rootView.addView(seperater, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
	}
	
	/**
	 * 실제 구성할 UI에 대한 선언
	 */
	private void ui(){
		LinearLayout linear1 = new LinearLayout(m_context);
		linear1.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView tv1 = new TextView(m_context);
		tv1.setTextColor(Color.BLACK);
		tv1.setText("  "+OZAndroidResource.getResource("security.dlg.user.id.label"));
		tv1.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		
		idEdit = new EditText(m_context);
		idEdit.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		idEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		idEdit.setPrivateImeOptions("defaultInputmode=english");
		
		// Both widths are MATCH_PARENT, so LinearLayout gives each child the full width minus its
		// weight times that width. In a 400-pixel row the label gets 120 pixels and the field gets
		// 280, so the 0.7 weight yields the smaller share.
		linear1.addView(tv1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.7f));
		linear1.addView(idEdit, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.3f));
		alertLayout.addView(linear1);
		
		LinearLayout linear2 = new LinearLayout(m_context);
		linear2.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView tv2 = new TextView(m_context);
		tv2.setTextColor(Color.BLACK);
		tv2.setText("  "+OZAndroidResource.getResource("security.dlg.user.pwd.label"));
		tv2.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		
		passwordEdit = new EditText(m_context);
		passwordEdit.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		// The password variation masks the typed characters.
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		
		linear2.addView(tv2, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.7f));
		linear2.addView(passwordEdit, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.3f));
		alertLayout.addView(linear2);
		
		OZUtilView.addSeperaterTopMarginZeroView(m_context, alertLayout);
		
		LinearLayout linear3 = new LinearLayout(m_context);
		linear3.setOrientation(LinearLayout.HORIZONTAL);
		linear3.setGravity(Gravity.CENTER_VERTICAL);

		Button butOK = new Button(m_context);
		butOK.setText(" "+OZAndroidResource.getResource(60014)+" ");
		butOK.setOnClickListener(new OnClickListener(){// 완료
			@Override
			public void onClick(View v) {
				// The keyboard is hidden for both fields, since either may hold focus when OK is
				// pressed.
				m_dialog.dismiss();
				((InputMethodManager)m_context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(idEdit.getWindowToken(), 0);
				((InputMethodManager)m_context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
				
				// The native call is deferred into the task, which reads the field texts only when
				// the queue runs it; the first argument passed to the queue is null.
				Runnable run = new OZIDPasswordSubmitTask(OZIDPasswordUI.this);
				OZNovitalQueue.getInstance().restartSyncQueue(null, run);
			}});
		
		Button butCancel = new Button(m_context);
		butCancel.setText(" "+OZAndroidResource.getResource(60015)+" ");// 취소
		butCancel.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				m_dialog.dismiss();
				((InputMethodManager)m_context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(idEdit.getWindowToken(), 0);
				((InputMethodManager)m_context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
				
				// Cancel signals with true and empty strings, straight from the click handler
				// instead of through the queue.
				m_frame.nativOnSetIDPassword(true, "", "");
			}});
		
		// Equal 0.5 weights with MATCH_PARENT widths split the row into two equal halves.
		linear3.addView(butOK, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.5f));
		linear3.addView(butCancel, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.5f));
		
		alertLayout.addView(linear3);
	}
}
