/*
 * Builds a scrollable option panel with one numeric edit field for a print ratio, on a light gray
 * background. The constructor creates the vertical container and, through init, the field.
 * showDialog must be called later to place a title, a row and the field into that container and to
 * attach the field's touch and keyboard listeners. getComponentText reads the field back, clamps
 * and normalizes it, then writes the result into the field, so reading also changes what the user
 * sees.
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

public class OZPNGOptionView extends ScrollView {
	/* for components */
	private final int i_editPrintRatio = 1;

	/* for native */
	public native boolean nativeOnOK();

	/* for only java */
	Context m_context = null;
	
	LinearLayout pngLayout = null;
	
	/* control */
	OZEditText m_editPrintRatio = null;
	
	/**
	 * Makes the field select all its text on each touch-down and hide the soft keyboard on Done or
	 * Enter; both listeners do nothing while the field is disabled.
	 */
	private void event(EditText edit) {
		edit.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				if (edit.isEnabled() == false)
				{
					return false;
				}
				if (e.getAction() == MotionEvent.ACTION_DOWN) {
					edit.setSelection(0, edit.getText().length());
				}
				// Returning false lets the EditText still handle the touch, so focus and the
				// keyboard behave as usual.
				return false;
			}
		});
		edit.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (edit.isEnabled() == false)
				{
					return false;
				}
				if ((actionId == EditorInfo.IME_ACTION_DONE)
						|| ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
					InputMethodManager imm = (InputMethodManager) m_context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					// Returning true consumes the action so the default Done handling does not
					// also run.
					return true;
				}
				return false;
			}
		});
	}

	public String getComponentText(int nComponentID)
	{
		// An unknown id returns this default without touching the field.
		String strText = "100";
		switch (nComponentID) {
			case i_editPrintRatio:
			{
				String strInput = m_editPrintRatio.getText().toString();
				strText = "100";
				double val = 100.0;
				try
				{
					// clamp the ratio to 10..1000
					double value = Double.parseDouble(strInput);
					if( value < 10.0 ) val = 10.0;
					else if( value > 1000.0 ) val = 1000.0;
					else val = value;
					
					// The clamped value is truncated to a whole number: "55.7" gives "55", "2500"
					// gives "1000" and "3" gives "10". Text that does not parse keeps the "100"
					// default.
					strText = Integer.toString((int) val);
				}
				catch( Exception e )
				{
				}
				// Writes the normalized text back so the field shows exactly what was returned.
				m_editPrintRatio.setText(strText);
			}
			break;
		}
		return strText;
	}

	public OZPNGOptionView(Context context) {
		super(context);
		m_context = context;
		setBackgroundColor(Color.rgb(222, 222, 222));
		pngLayout = new LinearLayout(context);
		pngLayout.setOrientation(LinearLayout.VERTICAL);
		addView(pngLayout);
		init();
	}

	protected void init() {
		// Print Ratio
		m_editPrintRatio = new OZEditText(m_context);
		m_editPrintRatio.setTitleText(OZAndroidResource.getResource("jpg.option.dlg.ratio.label"));
	}

	public void setComponentText(int nComponentID, String strText)
	{
		switch (nComponentID) {
			case i_editPrintRatio:
			{
				m_editPrintRatio.setText(strText);
			}
			break;
		}
	}
	
	public void showDialog() {
		OZTextView textParent = new OZTextView(m_context);
		textParent.setText(OZAndroidResource.getResource("jpg.option.dlg.save.tab.ratio"));
		pngLayout.addView(textParent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		OZLinearLayout pngTopLayout = new OZLinearLayout(m_context, true);
		
		pngLayout.addView(pngTopLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		ViewGroup printRatio = OZUtilView.getEditBox(m_context, m_editPrintRatio);
		event(m_editPrintRatio);
		pngTopLayout.addView(printRatio, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
}
