/*
 * Builds a scrolling options panel for saving as MHT, with a font spinner filled from the .ttf
 * files in /system/fonts, a font-size spinner from a fixed list, and two password boxes. init
 * creates the controls and their adapters, and showDialog arranges them into the vertical layout
 * under labelled groups. getComponentText and setComponentText read and write control values by
 * the private index constants 1 to 4. init must run before showDialog or either accessor, because
 * every control field is null until then.
 */
package oz.viewer.ui.dlg;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

import oz.resource.OZAndroidResource;

public class OZMHTOptionView extends ScrollView {

	OZSpinner m_ctrlFont;
	OZSpinner m_ctlFontSize;
	OZEditText m_ctrlPassword1;
	OZEditText m_ctrlPassword2;

	/**
	 * Font names at the same positions as m_ctrlFont's adapter, with an empty string at position
	 * 0; init fills this once and reuses it on later calls.
	 */
	List fontNames = null;
	/**
	 * Size choices backing m_ctlFontSize, where index 0 is the empty string, so selecting it reads
	 * back as ""; addComponentText replaces this array with a longer copy.
	 */
	String[] fontSize = {"", "8", "9", "10", "11", "12", "14", "16", "18", "20", "22", "24", "26", "28", "36", "48", "72"};
	
	Context m_context;
	
	/**
	 * Index values taken by addComponentText, getComponentText and setComponentText; any other
	 * index is ignored, and getComponentText then returns "".
	 */
	private static final int i_ctrlFont = 1;
	private static final int i_ctlFontSize = 2;
	private static final int i_ctrlPassword1 = 3;
	private static final int i_ctrlPassword2 = 4;

	/**
	 * Single vertical child of this ScrollView that holds every row showDialog adds, since a
	 * ScrollView hosts one direct child.
	 */
	LinearLayout mhtLayout;	
	
	public OZMHTOptionView(Context context) {
		super(context);

		m_context = context;
		
		setBackgroundColor(Color.rgb(222, 222, 222));
		
		mhtLayout = new LinearLayout(context);
		mhtLayout.setOrientation(LinearLayout.VERTICAL);

		addView(mhtLayout);
	}
	
	/**
	 * Only index 2 does anything: text is appended as a new size choice and a new spinner is built
	 * over the grown list, replacing m_ctlFontSize without a title; the new spinner only reaches
	 * the screen if showDialog runs afterward.
	 */
	public void addComponentText(int index,String text) {

		switch(index) {
		case i_ctlFontSize:
			{
				// Copies into an array one slot longer, e.g. the 17 default entries become 18 with
				// text at index 17.
				String[] addText = new String[fontSize.length+1];				
				for(int i=0;i<fontSize.length;i++) {
					addText[i]=fontSize[i];
				}
				addText[fontSize.length]=text;
				fontSize=addText;
			}
			
			// A fresh adapter is built because fontSize now refers to a new array.
			ArrayAdapter<String> mhtFontAdapter_t = OZUtilView.getArrayAdapterDefaultSetting(m_context, fontSize);
			mhtFontAdapter_t.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			
			m_ctlFontSize = new OZSpinner(m_context);
			m_ctlFontSize.setAdapter(mhtFontAdapter_t);
			
			break;
		}
	}

	/**
	 * Maps the spinner's selected position back into the list that built its adapter, so fontNames
	 * and fontSize must stay in adapter order; position 0 yields "".
	 */
	public String getComponentText(int index) {
		String result = "";
		switch(index) {
		case i_ctrlFont:
			// Cast needed because fontNames is a raw List.
			result = (String)fontNames.get(m_ctrlFont.getSelectedItemPosition());
			break;
		case i_ctlFontSize:
			result = fontSize[m_ctlFontSize.getSelectedItemPosition()];
			break;
		case i_ctrlPassword1 :
			result = m_ctrlPassword1.getText().toString();
			break;
		case i_ctrlPassword2 :
			result = m_ctrlPassword2.getText().toString();
			break;
		}
		return result;
	}

	/**
	 * Later calls skip the directory scan but still recreate all four controls, so earlier
	 * selections and typed passwords are lost.
	 */
	public void init() {
		if(fontNames==null) {
			fontNames = new ArrayList();
			fontNames.add("");
			// Keeps names ending in .ttf in any letter case, e.g. "Sans.TTF" is kept and
			// "Sans.otf" is skipped.
			File[] files = (new File("/system/fonts/")).listFiles(new FilenameFilter() {
				public boolean accept(File dir, String name) {
					if (name.toLowerCase().endsWith(".ttf")) {
						return true;
					} else {
						return false;
					}
				}
			});
			for(File f : files) {
				String s = f.getName();
				// Drops the last four characters, so "Sans.ttf" becomes "Sans"; this also works
				// for ".TTF" because the suffix length is the same.
				fontNames.add(s.subSequence(0,s.length()-".ttf".length()).toString());
			}
		}
		
		// Built from fontNames in the same order, which keeps spinner positions aligned with
		// getComponentText and setComponentText.
		ArrayAdapter<String> mhtFontAdapter = OZUtilView.getArrayAdapterDefaultSetting(m_context, fontNames);
		mhtFontAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		m_ctrlFont = new OZSpinner(m_context);
		m_ctrlFont.setAdapter(mhtFontAdapter);
		m_ctrlFont.setTitleText(OZAndroidResource.getResource("excel.option.dlg.label29"));
		
		ArrayAdapter<String> mhtFontAdapter_t = OZUtilView.getArrayAdapterDefaultSetting(m_context, fontSize);
		mhtFontAdapter_t.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		m_ctlFontSize = new OZSpinner(m_context);
		m_ctlFontSize.setAdapter(mhtFontAdapter_t);
		m_ctlFontSize.setTitleText(OZAndroidResource.getResource("excel.option.dlg.labe130"));
		
		m_ctrlPassword1 = new OZEditText(m_context);
		m_ctrlPassword1.setTitleText(OZAndroidResource.getResource("mht.save.option.user.password"));
		
		m_ctrlPassword2 = new OZEditText(m_context);
		m_ctrlPassword2.setTitleText(OZAndroidResource.getResource("mht.save.option.user.password.confirm"));

    }
	
	/**
	 * Implemented in native code; nothing in this class calls it.
	 */
	public native boolean nativeOnOK();

	/**
	 * For the spinners, selects the first entry equal to text and leaves the selection as it is
	 * when none matches; text must not be null for indexes 1 and 2, since equals is called on it.
	 */
	public void setComponentText(int index,String text) {

		switch(index) {
		case i_ctrlFont:
			for(int i = 0; i < fontNames.size(); i++) {
				if(text.equals((String)fontNames.get(i))) {
					m_ctrlFont.setSelection(i);
					break;
				}
			}
			break;
		case i_ctlFontSize:
			for(int i=0;i<fontSize.length;i++) {
				if(text.equals(fontSize[i])) {
					m_ctlFontSize.setSelection(i);
					break;
				}
			}
			break;
		case i_ctrlPassword1 :
			m_ctrlPassword1.setText(text);
			break;
		case i_ctrlPassword2 :
			m_ctrlPassword2.setText(text);
			break;
		}
	}

	/**
	 * Each call appends another full set of rows to mhtLayout: a font label, a group holding the
	 * font and size spinners, a separator, a security label, and a group holding both password
	 * boxes.
	 */
	public void showDialog() {
		
		/**
		 * mht 저장 옵션 화면 출력메소드
		 * mht 저장 옵션에 필요한 컴포넌트 출력을 하도록 한다.
		 */
		
		// font 그룹		
		OZTextView mhtFont = new OZTextView(m_context);
		mhtFont.setText(OZAndroidResource.getResource("excel.option.dlg.label29"));
		mhtLayout.addView(mhtFont, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			
		OZLinearLayout gFont = new OZLinearLayout(m_context,true);
		mhtLayout.addView(gFont, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		ViewGroup mhtFontSpinner = OZUtilView.getSpinner(m_context, m_ctrlFont);
		gFont.addView(mhtFontSpinner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		// 분리선
		OZUtilView.addComponentSeperaterView(m_context, gFont);

		ViewGroup mhtFontSizeSpinner = OZUtilView.getSpinner(m_context, m_ctlFontSize);
		gFont.addView(mhtFontSizeSpinner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// security 그룹
		OZLinearLayout gSecurity = new OZLinearLayout(m_context,false);
		mhtLayout.addView(gSecurity, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		
		// 분리선
		OZUtilView.addSeperaterView(m_context,mhtLayout);
		
		OZTextView mhtSecurity = new OZTextView(m_context);
		mhtSecurity.setText(OZAndroidResource.getResource("mht.save.option.security"));
		mhtLayout.addView(mhtSecurity, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		OZLinearLayout gSecurity2 = new OZLinearLayout(m_context,true);
		mhtLayout.addView(gSecurity2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// The IME option is set before the box is wrapped by getEditBox, and the same is done for
		// the second box.
		m_ctrlPassword1.setPrivateImeOptions("defaultInputmode=english");
		ViewGroup mhtPassword1 = OZUtilView.getEditBox(m_context, m_ctrlPassword1);
		OZUtilView.event(m_ctrlPassword1, true,m_context);
		
		gSecurity2.addView(mhtPassword1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		// 분리선
		OZUtilView.addComponentSeperaterView(m_context, gSecurity2);

		m_ctrlPassword2.setPrivateImeOptions("defaultInputmode=english");
		ViewGroup mhtPassword2 = OZUtilView.getEditBox(m_context, m_ctrlPassword2);
		OZUtilView.event(m_ctrlPassword2, true,m_context);

		gSecurity2.addView(mhtPassword2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

	}
	
}
