/*
 * Builds a scrollable grey panel with two numeric edit fields, print ratio and compression
 * quality, reached by IDs 1 and 2. The constructor calls init() itself, so the fields exist at
 * once and setComponentText works before showDialog(). showDialog() adds headed rows for both
 * fields and attaches their touch and editor listeners. getComponentText clamps the typed value to
 * its range, writes the normalized text back into the field and returns it.
 */
package oz.viewer.ui.dlg;

import android.content.Context;
import android.graphics.Color;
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

import oz.resource.OZAndroidResource;

public class OZJPGOptionView extends ScrollView{
	private final int i_editPrintRatio = 1;
	private final int i_editCompressionQuality = 2;
	
    OZEditText  m_editPrintRatio ;
    OZEditText  m_editCompressionQuality;
    
    LinearLayout jpgLayout;
    Context m_context;
    
	public OZJPGOptionView(Context context){
		super(context);
		m_context = context;
		setBackgroundColor(Color.rgb(222, 222, 222));
		jpgLayout = new LinearLayout(context);
		jpgLayout.setOrientation(LinearLayout.VERTICAL);
		addView(jpgLayout);
		// init() runs here; calling it again replaces both fields with boxes that are not in the
		// layout.
		init();
	}
	
	/**
	 * On ACTION_DOWN in an enabled field, this requests focus, shows the keyboard and returns
	 * false so the EditText still handles the touch. A disabled field returns true to swallow it,
	 * and every other action also returns true as consumed.
	 */
	private void event(final EditText edit){// 이벤트 처리 담당
		edit.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:
						if(edit.isEnabled()){
							edit.requestFocus();
							((InputMethodManager)m_context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(v, 0);
							return false;
						}else return true;
				}
				return true;
			}});
		
		// Done or Enter in an enabled field hides the keyboard and consumes the action; anything
		// else returns false so default handling continues.
		edit.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(edit.isEnabled()){
					if(actionId == EditorInfo.IME_ACTION_DONE
							|| (event != null && event.getKeyCode()== KeyEvent.KEYCODE_ENTER)){
						((InputMethodManager)m_context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
						return true;
					}
				}
				
				return false;
			}});
	}

    /**
     * Has a side effect: it rewrites the field with the clamped, truncated value. Ratio stays
     * within 10 to 1000, so "5" becomes "10" and "250.7" becomes "250". Text that will not parse,
     * such as "abc" or an empty field, resets to "100". An unknown ID returns "100" and touches
     * neither field.
     */
    public String getComponentText(int nComponentID){
        String strRtn = "100";
        switch(nComponentID){
			case i_editPrintRatio : // m_editPrintRatio;
    			{// 범위 체크
        			double  dPrintRatio     = 100;
    				try{
    					dPrintRatio = Double.parseDouble(m_editPrintRatio.getText().toString());
    					if(dPrintRatio<10)dPrintRatio     = 10;
    					else if(dPrintRatio>1000)dPrintRatio     = 1000;
    					// 값 반영
    					m_editPrintRatio.setText(strRtn = Integer.toString((int)dPrintRatio));
    				}catch(Exception e){
    					// 기본값 반영
        				m_editPrintRatio.setText(strRtn = "100");
    				}
    			}
				break;
			case i_editCompressionQuality : // m_editCompressionQuality;
				{// 범위 체크
    				double  dCompression    = 100;
    				try{
    					dCompression = Double.parseDouble(m_editCompressionQuality.getText().toString());
    					// Quality stays within 0 to 100; "-5" becomes "0", "150" becomes "100",
    					// and "85.9" is truncated to "85".
    					if(dCompression<0)dCompression    = 0;
    					else if(dCompression>100)dCompression    = 100;
    					// 값 반영
    					m_editCompressionQuality.setText(strRtn = Integer.toString((int)dCompression));
    				}catch(Exception e){
    					// 기본값 반영
    					m_editCompressionQuality.setText(strRtn = "100");
    				}
				}
				break;

            default:
                strRtn = "100";
                break;
		}
	
		return strRtn;
	}

    public void init(){
		m_editPrintRatio =  new OZEditText (m_context);
		m_editPrintRatio.setTitleText(OZAndroidResource.getResource("jpg.option.dlg.ratio.label"));
		
		m_editCompressionQuality =  new OZEditText (m_context);
		m_editCompressionQuality.setTitleText(OZAndroidResource.getResource("jpg.option.dlg.quality.label"));
    }

    public native boolean nativeOnOK();

    /**
     * Stores the text as given, with no range check; it is only normalized on the next
     * getComponentText call.
     */
    public void setComponentText(int nComponentID, String strText){
        switch(nComponentID){
			case i_editPrintRatio : // m_editPrintRatio;
				m_editPrintRatio.setText(strText);
				break;
			case i_editCompressionQuality : // m_editCompressionQuality;
				m_editCompressionQuality.setText(strText);
				break;

            default:
                break;
		}
        
    }

    /**
     * Each call appends another pair of headed rows to jpgLayout and attaches the listeners again.
     * The separator goes straight into jpgLayout, not into a holder of its own.
     */
    public void showDialog(){
		OZTextView tv1 = new OZTextView(m_context);
		tv1.setText(OZAndroidResource.getResource("jpg.option.dlg.save.tab.ratio"));
		jpgLayout.addView(tv1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		OZLinearLayout localLinear2 = new OZLinearLayout(m_context, true);
		jpgLayout.addView(localLinear2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		ViewGroup p = OZUtilView.getEditBox(m_context, m_editPrintRatio);
		// Listeners are attached to the field itself, not to the wrapper returned by getEditBox.
		event(m_editPrintRatio);
		localLinear2.addView(p, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		OZUtilView.addSeperaterView(m_context, jpgLayout);
		
		OZTextView tv2 = new OZTextView(m_context);
		tv2.setText(OZAndroidResource.getResource("jpg.option.dlg.save.tab.quality"));
		jpgLayout.addView(tv2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		OZLinearLayout localLinear3 = new OZLinearLayout(m_context, true);
		jpgLayout.addView(localLinear3, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		ViewGroup p2 = OZUtilView.getEditBox(m_context, m_editCompressionQuality);
		event(m_editCompressionQuality);
		localLinear3.addView(p2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
