/*
 * Static helpers that build and style the viewer's dialog widgets. They set up edit fields (size,
 * colour, input type, touch and keyboard handling), make spinner adapters, map file extensions to
 * numbered icon images loaded from assets, and build slide animations. They also arrange labels,
 * edit boxes, check boxes, spinners and radio buttons into weighted LinearLayout or RelativeLayout
 * rows, and addTitleView stacks a title bar with cancel and OK buttons onto a parent, driven by a
 * TitleViewOption. Many sizes depend on OZStorage.m_scaledDensity as read at call time, and the
 * class keeps no state besides constants.
 */
package oz.viewer.ui.dlg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import oz.main.OZStorage;

public class OZUtilView{

	/**
	 * Pattern for icon image paths: %02d pads the icon number to at least two digits, so
	 * ICON_FOLDER (1) gives resource/bt01.png and ICON_MHT (45) gives resource/bt45.png.
	 */
	public static final String ICON_DEFAULT_PATH = "resource/bt%02d.png";
	public static final String BTN_OK_BG_PATH = "resource/confirm@1.5.png";
	public static final String BTN_FILE_BROWSER_BACK_BG_PATH = "resource/bt_up@2x.png";
	public static final String BTN_BACK_BG_PATH = "resource/back@1.5.png";
    
    /**
     * Gives an edit field the platform edit-box background and a minimum height of 55 px when the
     * scaled density is at most 1.0, otherwise 70 px. The text colour follows isEnabled() at call
     * time: black when enabled, light gray when not. A field enabled or disabled later needs
     * another call.
     */
    public static void setEditTextDefaultSetting(EditText editText){
    	
    	if(OZStorage.m_scaledDensity <= 1.0){
    		editText.setBackgroundResource(android.R.drawable.editbox_background_normal);
        	editText.setMinHeight(55);
        	editText.setMinimumHeight(55);
    	}else{
        	editText.setBackgroundResource(android.R.drawable.editbox_background_normal);
        	editText.setMinHeight(70);
        	editText.setMinimumHeight(70);
    	}
		if(editText.isEnabled()){
			editText.setTextColor(Color.BLACK);
		}else{
			editText.setTextColor(Color.LTGRAY);
		}
    }
    
    /**
     * Prepares an edit field for text or password input and takes over its touch handling, then
     * attaches HideKeyboardOnEditorAction so Done or Enter closes the keyboard. passwd picks the
     * input type here and is captured by the touch listener below.
     */
    public static void event(EditText edit, boolean passwd, Context context){
    	edit.setFocusableInTouchMode(true);
		if(passwd){
			edit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}else{
			edit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_NORMAL);
		}
    	edit.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				EditText view = (EditText) v;
				view.setCursorVisible(true);
				view.setFocusableInTouchMode(true);
				view.requestFocus();
				if( passwd ){
					// ORs the password variation into the current input type, so the field keeps
					// its masked variation on each touch.
					view.setInputType(view.getInputType() | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				((InputMethodManager) context.getSystemService(
						Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
				// Only on finger lift does a password field move its cursor to the end of its
				// text, e.g. after "abc" to index 3.
				if(event.getAction() == MotionEvent.ACTION_UP){
				if( passwd ){
					Editable str = view.getText();
		            view.setSelection(str.length());
				}
				}
				
				return true;
			}
    	});
		edit.setOnEditorActionListener(new HideKeyboardOnEditorAction(edit, context));
	}
    
    /**
     * Prepares a field on the finger lift: type 2 takes numbers, any other type text, and the
     * cursor goes after text (the field's text).
     */
    public static void setEditCtrl(EditText edit, int type, String text){
    	// Type 2 selects numeric input, and any other value, including 0 or 1, gives plain text.
    	// The input type is replaced, not combined with flags set earlier.
    	edit.setInputType(type == 2 ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
    	// Puts the cursor at text.length(). text must not be null, and the field must hold at
    	// least that many characters.
    	edit.setSelection(text.length());
    }
    
    /**
     * Builds a spinner adapter over a List, using the platform simple_spinner_item row for both
     * the closed spinner and its drop-down list. Above a scaled density of 1.0 the shown item is
     * set to 12 sp and each drop-down row to 50 px high; at or below 1.0 the platform sizes stay.
     * The casts to TextView rely on that row layout being a single TextView.
     */
    public static ArrayAdapter getArrayAdapterDefaultSetting(Context context, List items){
    	
    	ArrayAdapter adapter = new ArrayAdapter(
    			context,
    			android.R.layout.simple_spinner_item,
    			items){
    	    	@Override
                public View getView(int position, View convertView, ViewGroup parent)
                {
    	    		View v = super.getView(position, convertView, parent);
    	        	TextView tv = (TextView) v;
    	        	if(OZStorage.m_scaledDensity <= 1.0){
    	        		
    	        	}else{
    	        		tv.setTextSize(12);
    	        	}
    	            return tv;
                }
    	    	
        		@Override
        		public View getDropDownView(int position, View convertView, ViewGroup parent) {
        			
        			View v = super.getDropDownView(position, convertView, parent);
        			TextView tv = (TextView)v;
        			if(OZStorage.m_scaledDensity <= 1.0){
        	    		
        	    	}else{
        	    		tv.setHeight(50);
        	    	}
        			
        			return tv;
        		}
        		
    	    };
    	    
    	return adapter;
    }
    
    /**
     * Same adapter as the List overload but built over an array. A change to either pair of
     * overrides has to be copied to the other.
     */
    public static ArrayAdapter getArrayAdapterDefaultSetting(Context context, String[] items){
    	
    	ArrayAdapter adapter = new ArrayAdapter(
    			context,
    			android.R.layout.simple_spinner_item,
    			items){
    	    	@Override
                public View getView(int position, View convertView, ViewGroup parent)
                {
    	    		View v = super.getView(position, convertView, parent);
    	        	TextView tv = (TextView) v;
    	        	if(OZStorage.m_scaledDensity <= 1.0){
    	        		
    	        	}else{
    	        		tv.setTextSize(12);
    	        	}
    	            return tv;
                }
    	    	
        		@Override
        		public View getDropDownView(int position, View convertView, ViewGroup parent) {
        			
        			View v = super.getDropDownView(position, convertView, parent);
        			TextView tv = (TextView)v;
        			if(OZStorage.m_scaledDensity <= 1.0){
        	    		
        	    	}else{
        	    		tv.setHeight(50);
        	    	}
        			
        			return tv;
        		}
        		
    	    };
    	    
    	return adapter;
    }
    
    /**
     * Icon numbers name image files through ICON_DEFAULT_PATH. ICON_UNKNOWN is the fallback for
     * unmatched extensions, and ICON_FOLDER is not in ICON_POS, so no extension maps to it.
     */
    public static final int ICON_UNKNOWN = 23;
    
    public static final int ICON_FOLDER = 1;
	
	public static final int ICON_OZD = 25;
	
	public static final int ICON_PDF = 26;
	
	public static final int ICON_HTML = 30;
	
	public static final int ICON_JPG = 33;
	
	public static final int ICON_PPT = 29;
	
	public static final int ICON_DOC = 28;
	
	public static final int ICON_MHT = 45;
	
	public static final int ICON_HML = 38;
	
	public static final int ICON_HWP = 36;
	
	public static final int ICON_TIFF = 34;
	
	public static final int ICON_XLS = 27;
	
	public static final int ICON_TXT = 32;
	
	public static final int ICON_CSV = 31;
	
	public static final int ICON_SVG = 35;
	
	public static final int ICON_ZIP = 55;
	
	public static final int ICON_XLSX = 54;
	
	public static final int ICON_PNG = 52;
	
	public static final int ICON_XML = 56;
	
	public static final int ICON_NXL = 51;
	
	/**
	 * Extensions are stored in lower case with a leading dot, the form that
	 * getIconNumberFromExtention builds before comparing.
	 */
	public static final String ICON_OZD_EXT = ".ozd";
	
	public static final String ICON_PDF_EXT = ".pdf";
	
	public static final String ICON_HTML_EXT = ".html";
	
	public static final String ICON_JPG_EXT = ".jpg";
	
	public static final String ICON_PPT_EXT = ".ppt";
	
	public static final String ICON_DOC_EXT = ".doc";
	
	public static final String ICON_MHT_EXT = ".mht";
	
	public static final String ICON_HML_EXT = ".hml";
	
	public static final String ICON_HWP_EXT = ".hwp";
	
	public static final String ICON_TIFF_EXT = ".tif";
	
	public static final String ICON_XLS_EXT = ".xls";
	
	public static final String ICON_TXT_EXT = ".txt";
	
	public static final String ICON_CSV_EXT = ".csv";
	
	public static final String ICON_SVG_EXT = ".svg";
	
	public static final String ICON_ZIP_EXT = ".zip";
	
	public static final String ICON_XLSX_EXT = ".xlsx";
	
	public static final String ICON_PNG_EXT = ".png";
	
	public static final String ICON_XML_EXT = ".xml";
	
	public static final String ICON_NXL_EXT = ".nxl";
    
    /*
     * ICON_POS[i] is the icon number for the extension ICON_EXT[i].
     */    
    public static final int ICON_POS[] = {
    	ICON_OZD, ICON_PDF, ICON_HTML, ICON_JPG, ICON_PPT, 
    	ICON_DOC, ICON_MHT, ICON_HML, ICON_HWP, ICON_TIFF,
    	ICON_XLS, ICON_TXT, ICON_CSV, ICON_SVG, ICON_ZIP,
    	ICON_XLSX, ICON_PNG, ICON_XML, ICON_NXL};

    /**
     * Must keep the same length and order as ICON_POS, because both lookups walk one index across
     * the two arrays; e.g. index 1 pairs .pdf with ICON_PDF.
     */
    public static final String ICON_EXT[] = 
    	{ICON_OZD_EXT, ICON_PDF_EXT, ICON_HTML_EXT, ICON_JPG_EXT, ICON_PPT_EXT,
    	 ICON_DOC_EXT, ICON_MHT_EXT, ICON_HML_EXT, ICON_HWP_EXT, ICON_TIFF_EXT,
    	 ICON_XLS_EXT, ICON_TXT_EXT, ICON_CSV_EXT, ICON_SVG_EXT, ICON_ZIP_EXT,
    	 ICON_XLSX_EXT, ICON_PNG_EXT, ICON_XML_EXT, ICON_NXL_EXT};
    
    
    /**
     * Linear search of ICON_POS that returns the ICON_EXT entry at the same index. ICON_UNKNOWN,
     * ICON_FOLDER or any other unlisted number gives an empty string, and if a number were listed
     * twice the first index would win.
     */
    public static String getExtensionFromIconNumber(int iconNumber){
    	int i=0;
    	while(i<ICON_POS.length){
    		if(ICON_POS[i] == iconNumber){
    			return ICON_EXT[i];
    		}else{
    			i++;
    		}
    	}
    	
    	return "";
    }
    
    /**
     * Loads the image for an icon number. The number is formatted into ICON_DEFAULT_PATH
     * (ICON_PDF, 26, gives resource/bt26.png), OZStorage.getImagePath turns that into a full path,
     * and the drawable is then read from assets.
     */
    public static Drawable getIconDrawable(Context context, int iconNumer){
    	
    	String imgPath = String.format(ICON_DEFAULT_PATH, iconNumer);
		String fullPath = OZStorage.getImagePath(imgPath);
		return OZStorage.getDrawableFromAssetsPath(context, fullPath);
    	
    }
    
    /**
     * Chains the extension lookup and the drawable load, so an unlisted extension gets the
     * ICON_UNKNOWN image.
     */
    public static Drawable getIconFromExtension(Context context, String extension) {
		return getIconDrawable(context, getIconNumberFromExtention(extension));
	}
    
    /**
     * Normalises the input to lower case with a leading dot, so "PDF", "pdf" and ".Pdf" all become
     * ".pdf" and return ICON_PDF. ".jpeg" or any other unlisted extension returns ICON_UNKNOWN,
     * and a null argument throws.
     */
    public static int getIconNumberFromExtention(String stringExt){
    	String ext = stringExt.toLowerCase();
    	if(!ext.startsWith(".")){
    		ext = "."+ext;
    	}
    	
    	int i=0;
    	while(i<ICON_EXT.length){
    		if(ICON_EXT[i].equalsIgnoreCase(ext)){
    			return ICON_POS[i];
    		}else{
    			i++;
    		}
    	}
    	
    	return ICON_UNKNOWN;
    }
    
    /**
     * Each of the four slide animations moves the view horizontally by its own width over 200 ms,
     * with no vertical motion. This one goes from its place to one width left (0 to -1.0).
     */
    public static AnimationSet getLeftOutAnimation(Context context){
		AnimationSet set = new AnimationSet(context, null);
		TranslateAnimation ta = null;
		ta = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f,
		        Animation.RELATIVE_TO_SELF, -1.0f,  
		        Animation.RELATIVE_TO_SELF, 0.0f,   
		        Animation.RELATIVE_TO_SELF, 0.0f);   
		
		ta.setDuration(200);               
		set.addAnimation(ta);  
		
		return set;
    }
    
    /**
     * Starts one width to the right (+1.0) and slides left into place, the same direction as
     * getLeftOutAnimation.
     */
    public static AnimationSet getLeftInAnimation(Context context){
		AnimationSet set = new AnimationSet(context, null);
		TranslateAnimation ta = null;
		ta = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 1.0f,
		        Animation.RELATIVE_TO_SELF, 0.0f,  
		        Animation.RELATIVE_TO_SELF, 0.0f,   
		        Animation.RELATIVE_TO_SELF, 0.0f);   
		
		ta.setDuration(200);                 
		set.addAnimation(ta);  
		
		return set;
    }
    
    /**
     * Slides from its place to one width right (0 to +1.0).
     */
    public static AnimationSet getRightOutAnimation(Context context){
		AnimationSet set = new AnimationSet(context, null);
		TranslateAnimation ta = null;
		ta = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f,  
		        Animation.RELATIVE_TO_SELF, 1.0f,  
		        Animation.RELATIVE_TO_SELF, 0.0f,   
		        Animation.RELATIVE_TO_SELF, 0.0f);   
		
		ta.setDuration(200);               
		set.addAnimation(ta);  
		
		return set;
    }
    
    /**
     * Starts one width to the left (-1.0) and slides right into place, the counterpart of
     * getRightOutAnimation.
     */
    public static AnimationSet getRightInAnimation(Context context){
		AnimationSet set = new AnimationSet(context, null);
		TranslateAnimation ta = null;
		ta = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, -1.0f,
		        Animation.RELATIVE_TO_SELF, 0.0f,  
		        Animation.RELATIVE_TO_SELF, 0.0f,   
		        Animation.RELATIVE_TO_SELF, 0.0f);   
		
		ta.setDuration(200);                 
		set.addAnimation(ta);  
		
		return set;
    }
	
	/**
	 * Puts two labels side by side in a horizontal LinearLayout, each FILL_PARENT with weight 0.5,
	 * so each gets half the row. The key uses TableRow.LayoutParams, which LinearLayout accepts
	 * because that class extends LinearLayout.LayoutParams.
	 */
	public static ViewGroup getTwinLabel(Context context, TextView key, TextView value){
		LinearLayout content = new LinearLayout(context);
		content.setGravity(Gravity.CENTER_VERTICAL);
		
		content.addView(key, new TableRow.LayoutParams(
				LayoutParams.FILL_PARENT, 
				LayoutParams.WRAP_CONTENT, 0.5f));
		content.addView(value, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 
				LayoutParams.WRAP_CONTENT,
				0.5f));

		return content;
	}
	/**
	 * Same half-and-half row as getTwinLabel, for two edit fields.
	 */
	public static ViewGroup getTwinEditBox(Context context, EditText key, EditText value){
		LinearLayout content = new LinearLayout(context);
		content.setGravity(Gravity.CENTER_VERTICAL);
		
		
		content.addView(key, new TableRow.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT
				,0.5f));
		
		content.addView(value, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,0.5f));
		
		return content;
	}
	
	/**
	 * Builds a row of two cells with weight 0.5 each. The left cell holds the check box's own text
	 * view at the left, vertically centred, with the check box pinned to the right edge. The right
	 * cell holds tv the same way, with a new empty OZTextView at its right edge, mirroring the
	 * left cell.
	 */
	public static ViewGroup getTwinCheckBoxTextView(Context context, OZCheckBox cb, OZTextView tv){
		RelativeLayout rl = new RelativeLayout(context);
		rl.setLayoutParams(
				new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT
						));
		((RelativeLayout.LayoutParams) rl.getLayoutParams()).addRule(RelativeLayout.ALIGN_RIGHT);
		RelativeLayout.LayoutParams cb_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);
		cb_params.addRule(RelativeLayout.CENTER_VERTICAL);
		// cb.getTextView() and cb are both added to this cell, so neither may already have a
		// parent.
		cb.getTextView().setLayoutParams(cb_params);
		rl.addView(cb.getTextView());
		RelativeLayout.LayoutParams cb_params2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT
	   		);
		cb_params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		cb.setLayoutParams(cb_params2);
		rl.addView(cb);
		
		RelativeLayout rl2 = new RelativeLayout(context);
		rl2.setLayoutParams(
				new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT
						));
		((RelativeLayout.LayoutParams) rl2.getLayoutParams()).addRule(RelativeLayout.ALIGN_RIGHT);
		RelativeLayout.LayoutParams tv_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		tv_params.addRule(RelativeLayout.CENTER_VERTICAL);
		tv.setLayoutParams(tv_params);
		
		rl2.addView(tv);
		
		// The empty view takes the right-edge slot that the check box uses in the left cell.
		OZTextView subTv = new OZTextView(context);
		RelativeLayout.LayoutParams subTv_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT
	   		);
		subTv_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		subTv.setLayoutParams(subTv_params);

		rl2.addView(subTv);
		
		LinearLayout content = new LinearLayout(context);
		content.setGravity(Gravity.CENTER_VERTICAL);
		content.addView(
				rl,
				new LinearLayout.LayoutParams(
      			   LayoutParams.FILL_PARENT,
      			   LayoutParams.FILL_PARENT,
      			   0.5f
				)
		);
		content.addView(
				rl2,
				new LinearLayout.LayoutParams(
      			   LayoutParams.FILL_PARENT,
      			   LayoutParams.FILL_PARENT,
      			   0.5f
				)
		);
		
		return content;
	}
	
	/**
	 * Same two-cell layout as getTwinCheckBoxTextView, with a second check box and its text view
	 * in the right cell instead of a plain label.
	 */
	public static ViewGroup getTwinCheckBox(Context context, OZCheckBox cbA, OZCheckBox cbB){

		RelativeLayout rlA = new RelativeLayout(context);
		rlA.setLayoutParams(
				new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT
						));
		((RelativeLayout.LayoutParams) rlA.getLayoutParams()).addRule(RelativeLayout.ALIGN_RIGHT);
		RelativeLayout.LayoutParams cb_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);
		cb_params.addRule(RelativeLayout.CENTER_VERTICAL);
		cbA.getTextView().setLayoutParams(cb_params);
		rlA.addView(cbA.getTextView());
		RelativeLayout.LayoutParams cb_paramsA = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT
	   		);
		cb_paramsA.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		cbA.setLayoutParams(cb_paramsA);
		rlA.addView(cbA);

		RelativeLayout rlB = new RelativeLayout(context);
		rlB.setLayoutParams(
				new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT
						));
		((RelativeLayout.LayoutParams) rlB.getLayoutParams()).addRule(RelativeLayout.ALIGN_RIGHT);
		RelativeLayout.LayoutParams cb_paramsB = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);
		cb_paramsB.addRule(RelativeLayout.CENTER_VERTICAL);
		cbB.getTextView().setLayoutParams(cb_paramsB);
		rlB.addView(cbB.getTextView());
		RelativeLayout.LayoutParams cb_paramsC = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT
	   		);
		cb_paramsC.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		cbB.setLayoutParams(cb_paramsC);
		rlB.addView(cbB);
				
		LinearLayout content = new LinearLayout(context);
		content.setGravity(Gravity.CENTER_VERTICAL);
		content.addView(
				rlA,
				new LinearLayout.LayoutParams(
      			   LayoutParams.FILL_PARENT,
      			   LayoutParams.FILL_PARENT,
      			   0.5f
				)
		);
		content.addView(
				rlB,
				new LinearLayout.LayoutParams(
      			   LayoutParams.FILL_PARENT,
      			   LayoutParams.FILL_PARENT,
      			   0.5f
				)
		);
		
		return content;		
	}
	
	/**
	 * Lays out an OZEditText and its text view after an empty spacer in one horizontal row. With
	 * flag_IsOverlap the edit comes before its text view (weights 0.95, 0.7, 0.3); otherwise the
	 * text view comes first (0.85, 0.5, 0.4). The comment on getEditBox shows how these weights
	 * become widths.
	 */
	public static ViewGroup getEditBoxSpinner(Context context, OZEditText editDefault, boolean flag_IsOverlap){
		LinearLayout content = new LinearLayout(context);
		content.setGravity(Gravity.CENTER_VERTICAL);
		
		TextView emptyView = new TextView(context);		
		if(flag_IsOverlap){
			content.addView(emptyView, 
					new LinearLayout.LayoutParams(
							LayoutParams.FILL_PARENT, 
							LayoutParams.WRAP_CONTENT, 
							0.95f));
						
			content.addView(editDefault, 
					new LinearLayout.LayoutParams(
							LayoutParams.FILL_PARENT, 
							LayoutParams.WRAP_CONTENT, 
							0.7f));
						
			content.addView(editDefault.getTextView(), 
					new LinearLayout.LayoutParams(
							LayoutParams.FILL_PARENT, 
							LayoutParams.WRAP_CONTENT, 
							0.3f));
		}
		else{
						
			content.addView(emptyView, 
					new LinearLayout.LayoutParams(
							LayoutParams.FILL_PARENT, 
							LayoutParams.WRAP_CONTENT, 
							0.85f));
						
			content.addView(editDefault.getTextView(), 
					new LinearLayout.LayoutParams(
							LayoutParams.FILL_PARENT, 
							LayoutParams.WRAP_CONTENT, 
							0.5f));
						
			content.addView(editDefault, 
					new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0.4f));
			
		}
		
		return content;
	}
	
	/**
	 * Uses the layout without overlap.
	 */
	public static ViewGroup getEditBox(Context context, OZEditText editDefault){
		
		return getEditBox(context, editDefault, false);
	}
	
	/**
	 * Like getEditBoxSpinner, except that without overlap the weights also depend on scaled
	 * density: at most 1.5 uses 0.89, 0.5 and 0.42, and above that 0.85, 0.5 and 0.4. Every child
	 * is FILL_PARENT, so LinearLayout takes the overflow back in proportion to weight, and a
	 * larger weight gives a narrower slot. For a row of width W with 0.85, 0.5 and 0.4, the spacer
	 * gets about 0.03W, the text view 0.43W and the edit 0.54W.
	 */
	public static ViewGroup getEditBox(Context context, OZEditText editDefault, boolean flag_IsOverlap){

		LinearLayout content = new LinearLayout(context);
		content.setGravity(Gravity.CENTER_VERTICAL);
		
		TextView emptyView = new TextView(context);		
		if(flag_IsOverlap){
			content.addView(emptyView, 
					new LinearLayout.LayoutParams(
							LayoutParams.FILL_PARENT, 
							LayoutParams.WRAP_CONTENT, 
							0.95f));
						
			content.addView(editDefault, 
					new TableRow.LayoutParams(
							LayoutParams.FILL_PARENT, 
							LayoutParams.WRAP_CONTENT, 
							0.7f));
						
			content.addView(editDefault.getTextView(), 
					new LinearLayout.LayoutParams(
							LayoutParams.FILL_PARENT, 
							LayoutParams.WRAP_CONTENT, 
							0.3f));
		}
		else{
			if(OZStorage.m_scaledDensity <= 1.5){
				content.addView(emptyView, 
						new LinearLayout.LayoutParams(
								LayoutParams.FILL_PARENT, 
								LayoutParams.WRAP_CONTENT, 
								0.89f));
							
				content.addView(editDefault.getTextView(), 
						new LinearLayout.LayoutParams(
								LayoutParams.FILL_PARENT, 
								LayoutParams.WRAP_CONTENT, 
								0.5f));
							
				content.addView(editDefault, 
						new TableRow.LayoutParams(
								LayoutParams.FILL_PARENT, 
								LayoutParams.WRAP_CONTENT, 
								0.42f));
			}else{
				
				content.addView(emptyView, 
						new LinearLayout.LayoutParams(
								LayoutParams.FILL_PARENT, 
								LayoutParams.WRAP_CONTENT, 
								0.85f));
							
				content.addView(editDefault.getTextView(), 
						new LinearLayout.LayoutParams(
								LayoutParams.FILL_PARENT, 
								LayoutParams.WRAP_CONTENT, 
								0.5f));
							
				content.addView(editDefault, 
						new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0.4f));
			}
		}
		
		return content;
	}
	
	/**
	 * Single-cell form of the check-box layout: the text view sits at the left, vertically
	 * centred, and the check box is pinned right. The returned RelativeLayout already carries
	 * FILL_PARENT RelativeLayout params.
	 */
	public static ViewGroup getCheckBox(Context context, OZCheckBox cb){
		RelativeLayout rl = new RelativeLayout(context);
		rl.setLayoutParams(
				new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT
						));
		((RelativeLayout.LayoutParams) rl.getLayoutParams()).addRule(RelativeLayout.ALIGN_RIGHT);
		RelativeLayout.LayoutParams cb_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);
		cb_params.addRule(RelativeLayout.CENTER_VERTICAL);
		cb.getTextView().setLayoutParams(cb_params);
		rl.addView(cb.getTextView());
		RelativeLayout.LayoutParams cb_params2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT
	   		);
		cb_params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		cb.setLayoutParams(cb_params2);
		rl.addView(cb);
		return rl;
	}
	
	/**
	 * Puts the label at the left, vertically centred, and pins the spinner to the right edge of
	 * one RelativeLayout.
	 */
	public static ViewGroup getSpinner(Context context, TextView key,  Spinner value){
		RelativeLayout rl = new RelativeLayout(context);
		rl.setLayoutParams(
				new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT
						));
		((RelativeLayout.LayoutParams) rl.getLayoutParams()).addRule(RelativeLayout.ALIGN_RIGHT);
		RelativeLayout.LayoutParams tv_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		tv_params.addRule(RelativeLayout.CENTER_VERTICAL);
		key.setLayoutParams(tv_params);
		rl.addView(key);
		RelativeLayout.LayoutParams sp_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		sp_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		value.setLayoutParams(sp_params);
		rl.addView(value);
		return rl;
	}
	
	/**
	 * Three-slot row for an OZSpinner matching getEditBox without overlap: spacer, then the
	 * spinner's text view, then the spinner. The 1.5 density threshold picks between the same two
	 * weight sets.
	 */
	public static ViewGroup getSpinner(Context context, OZSpinner spinnerDefault){
		
		LinearLayout content = new LinearLayout(context);
		content.setGravity(Gravity.CENTER_VERTICAL);
		
		TextView emptyView = new TextView(context);		
		if(OZStorage.m_scaledDensity <= 1.5){
			content.addView(emptyView, 
					new LinearLayout.LayoutParams(
							LayoutParams.FILL_PARENT, 
							LayoutParams.WRAP_CONTENT, 
							0.89f));
						
			content.addView(spinnerDefault.getTextView(), 
					new LinearLayout.LayoutParams(
							LayoutParams.FILL_PARENT, 
							LayoutParams.WRAP_CONTENT, 
							0.5f));
						
			content.addView(spinnerDefault, 
					new TableRow.LayoutParams(
							LayoutParams.FILL_PARENT, 
							LayoutParams.WRAP_CONTENT, 
							0.42f));
		}else{
			
			content.addView(emptyView, 
					new LinearLayout.LayoutParams(
							LayoutParams.FILL_PARENT, 
							LayoutParams.WRAP_CONTENT, 
							0.85f));
						
			content.addView(spinnerDefault.getTextView(), 
					new LinearLayout.LayoutParams(
							LayoutParams.FILL_PARENT, 
							LayoutParams.WRAP_CONTENT, 
							0.5f));
						
			content.addView(spinnerDefault, 
					new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0.4f));
		}
		
		return content;
	}
	
	/**
	 * Stacks two radio buttons vertically in a new RadioGroup, indented on the left by 15 dp
	 * converted through OZStorage.DpToPx. Both go into the same group, so checking one unchecks
	 * the other.
	 */
	public static RadioGroup getRadioButton(Context context, RadioButton rbA, RadioButton rbB){
	RadioGroup rg = new RadioGroup(context);
	rg.setEnabled(false);
	rg.setOrientation(RadioGroup.VERTICAL);
	rg.setPadding(OZStorage.DpToPx(context, 15, true), 0, 0, 0);

	LinearLayout line = new LinearLayout(context);
	line.setGravity(Gravity.CENTER_VERTICAL);
	
	rg.addView(rbA, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

	rg.addView(rbB, new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	return rg;
}
	
/**
 * Places four radio buttons in one vertical RadioGroup with a 1 px separator between each pair,
 * giving seven children: button, line, button, line, button, line, button. The separators are not
 * RadioButtons, so the group's single-selection tracking covers only the four buttons.
 */
public static RadioGroup getRadioButtonFour(Context context, RadioButton radioButton, RadioButton radioButton2, RadioButton radioButton3, RadioButton radioButton4){
	RadioGroup rg = new RadioGroup(context);
	rg.setEnabled(false);
	rg.setOrientation(RadioGroup.VERTICAL);

	rg.addView(radioButton, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 3));
	addComponentSeperaterView(context,rg);
	rg.addView(radioButton2, new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 3));
	addComponentSeperaterView(context,rg);
	rg.addView(radioButton3, new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 3));
	addComponentSeperaterView(context,rg);
	rg.addView(radioButton4, new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 3));
	return rg;
}

		/**
		 * Loads an asset drawable from path and sets it as the view's background; a null view is
		 * ignored. Overloads are chosen by declared type, so an ImageButton passed as a View gets
		 * a background here, not an image.
		 */
		public static void setBackGround(View view, String path){
		
			if(view != null)
				view.setBackgroundDrawable(OZStorage.getDrawableFromAssetsPath(view.getContext(), path));
		}
		
		/**
		 * For an ImageButton the drawable becomes the button's image rather than its background; a
		 * null button is ignored.
		 */
		public static void setBackGround(ImageButton view, String path){
		
		if(view != null)
			view.setImageDrawable(OZStorage.getDrawableFromAssetsPath(view.getContext(), path));
		}


		/**
		 * Appends a title bar to options.parent and returns without change when options or parent
		 * is null. The parent receives, in order, a gray spacer, the bar, a second gray spacer and
		 * a 1 px white line. The bar runs 20 px margin, cancel button, title, OK button, 20 px
		 * margin; only the title has weight, so it takes the leftover width between the buttons.
		 */
		public static void addTitleView(TitleViewOption options)
	    {
			if( options == null || options.parent == null ) return;
		
		
		LinearLayout zoom = new LinearLayout(options.parent.getContext());
		
		zoom.setOrientation(LinearLayout.HORIZONTAL);
		zoom.setBackgroundColor(Color.rgb(90, 90, 90));
		zoom.setGravity(Gravity.CENTER_VERTICAL);
		
		//spaceView
		TextView spaceView=new TextView(options.parent.getContext());
		spaceView.setBackgroundColor(Color.rgb(90,90,90));
		// The spacer's height is OZStorage.getDensityDPI() times 7, truncated to whole pixels.
		options.parent.addView(spaceView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,(int)(OZStorage.getDensityDPI()*7.0f)));
				
		//title view
		options.parent.addView(zoom, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		TextView windowMargin_left = new TextView(options.parent.getContext());
		zoom.addView(windowMargin_left, new LinearLayout.LayoutParams(20, LayoutParams.WRAP_CONTENT));
		
		Button btn_lockBack = null;
		// Both buttons are built when either flag is set. The hidden one is made INVISIBLE rather
		// than left out, so it keeps its slot beside the title.
		if( options.visibleCancelBtn || options.visibleOkBtn )
		{
			btn_lockBack = new Button(options.parent.getContext());
			btn_lockBack.setTextColor(Color.BLACK);
			// The cancel label gets two leading spaces and one trailing space, e.g. "Cancel" shows
			// as "  Cancel ".
			btn_lockBack.setText("  "+options.cancelBtnStr+" ");
			btn_lockBack.setPadding(btn_lockBack.getLeft(), btn_lockBack.getTop(), btn_lockBack.getRight(), btn_lockBack.getBottom());
			setBackBtnBG(btn_lockBack);
			if( !options.visibleCancelBtn )
			{
				btn_lockBack.setVisibility(View.INVISIBLE);
			}
			btn_lockBack.setOnClickListener(options.cancelBtnOnClickEvent);
			zoom.addView(btn_lockBack, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}	

		TextView tv = new TextView(options.parent.getContext());
		tv.setText(options.title);
		tv.setTextColor(Color.rgb(245,245,245));
		tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		zoom.addView(tv, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.5f));
	
		Button btn_lockOk = null;
		if( options.visibleCancelBtn || options.visibleOkBtn )
		{
			btn_lockOk = new Button(options.parent.getContext());
			btn_lockOk.setTextColor(Color.BLACK);
			btn_lockOk.setText(options.okBtnStr);
			btn_lockOk.setPadding(btn_lockOk.getLeft(), btn_lockOk.getTop(), btn_lockOk.getRight(), btn_lockOk.getBottom());
			setOKBtnBG(btn_lockOk);
			if( !options.visibleOkBtn )
			{
				btn_lockOk.setVisibility(View.INVISIBLE);
			}
			btn_lockOk.setOnClickListener(options.okBtnOnClickEvent);
			zoom.addView(btn_lockOk, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}	
		
		TextView windowMargin_right = new TextView(options.parent.getContext());
		zoom.addView(windowMargin_right, new LinearLayout.LayoutParams(20, LayoutParams.WRAP_CONTENT));
		
		// The _jp sizes apply when the viewer language is Japanese and the scaled density is above
		// 1.0; otherwise the plain sizes apply. In either set, a value of -1 or below keeps the
		// platform text size.
		if( OZStorage.isViewerLanguageEquals(Locale.JAPAN) && (OZStorage.m_scaledDensity > 1.0 ? true : false))
		{
			if( options.titleTextSize_jp > -1 )
			{
				tv.setTextSize(options.titleTextSize_jp);
			}
			if( options.cancelTextSize_jp > -1 )
			{
				btn_lockBack.setTextSize(options.cancelTextSize_jp);
			}
			if( options.okTextSize_jp > -1 )
			{
				btn_lockOk.setTextSize(options.okTextSize_jp);
			}
		}
		else
		{
			if( options.titleTextSize > -1 )
			{
				tv.setTextSize(options.titleTextSize);
			}
			if( options.cancelTextSize > -1 )
			{
				btn_lockBack.setTextSize(options.cancelTextSize);
			}
			if( options.okTextSize > -1 )
			{
				btn_lockOk.setTextSize(options.okTextSize);
			}
		}

		//spaceView
		TextView spaceView2=new TextView(options.parent.getContext());
		spaceView2.setBackgroundColor(Color.rgb(90,90,90));
		options.parent.addView(spaceView2, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,(int)(OZStorage.getDensityDPI()*7.0f)));

		TextView spaceView3 =new TextView(options.parent.getContext());
		spaceView3.setBackgroundColor(Color.WHITE);
		options.parent.addView(spaceView3, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,1));
	}	    
	    
	    /**
	     * Shortcut that uses the TitleViewOption defaults: both buttons visible, labels "Cancel"
	     * and "OK", and no size overrides.
	     */
	    public static void addTitleView(ViewGroup parent, String title, android.view.View.OnClickListener cancelExit, android.view.View.OnClickListener okExit) {
			TitleViewOption options = new TitleViewOption(parent, title, cancelExit, okExit);
			addTitleView(options);
	}

		/**
		 * Takes its background from BTN_BACK_BG_PATH. The call goes through the View overload, so
		 * it sets the background even for an ImageButton.
		 */
		public static void setBackBtnBG(View view){
		setBackGround(view, BTN_BACK_BG_PATH);	
		}
		
		public static void setOKBtnBG(View view){
			setBackGround(view, BTN_OK_BG_PATH);	
		}
		
		/**
		 * Settings read by addTitleView; fields are set after construction and before that call.
		 * Text sizes of -1 keep the platform size, and the _jp fields replace the plain ones only
		 * for a Japanese viewer language on a screen with scaled density above 1.0.
		 */
		public static class TitleViewOption {
			public ViewGroup parent;
			public String title;
			public android.view.View.OnClickListener cancelBtnOnClickEvent;
			public android.view.View.OnClickListener okBtnOnClickEvent;
			public boolean visibleCancelBtn = true;
			public boolean visibleOkBtn     = true;
			public String cancelBtnStr = "Cancel";
			public String okBtnStr     = "OK";
			public int titleTextSize = -1; 
			public int cancelTextSize = -1;
			public int okTextSize = -1;
			public int titleTextSize_jp = -1; 
			public int cancelTextSize_jp = -1;
			public int okTextSize_jp = -1;

			public TitleViewOption(ViewGroup parent, String title, android.view.View.OnClickListener cancelExit, android.view.View.OnClickListener okExit){
				this.parent  = parent;
				this.title   = title;
				this.cancelBtnOnClickEvent = cancelExit;
				this.okBtnOnClickEvent = okExit;
			}
		}
	
		/**
		 * Adds a 1 px gray line across the full width of group; addSeperaterLine does the same.
		 */
		public static void addComponentSeperaterView(Context context, ViewGroup group){
			TextView defaultSeperateLine=new TextView(context);
			defaultSeperateLine.setBackgroundColor(Color.GRAY);
			
			LinearLayout.LayoutParams params = 
				new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,    1);
			group.addView(defaultSeperateLine, params);	
		}
				
		public static void addSeperaterLine(Context context, ViewGroup group){
			TextView defaultSeperateLine=new TextView(context);
			defaultSeperateLine.setBackgroundColor(Color.GRAY);
			
			LinearLayout.LayoutParams params = 
				new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,    1);
			group.addView(defaultSeperateLine, params);	
		}
				
		/**
		 * Adds a separator 21 px tall in total: a 10 px blank row, a 1 px gray line, then another
		 * 10 px blank row.
		 */
		public static void addSeperaterView(Context context, ViewGroup group){
			TextView emptyLine = new TextView(context);
			
				group.addView(
						emptyLine,
						new LinearLayout.LayoutParams(
								LayoutParams.FILL_PARENT,    //length.
								10            //height
								)
								);
			
			
			TextView defaultSeperateLine=new TextView(context);
			defaultSeperateLine.setBackgroundColor(Color.GRAY);
			
			LinearLayout.LayoutParams params = 
				new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,    1);
			group.addView(defaultSeperateLine, params);	
			
			emptyLine = new TextView(context);
			
			group.addView(
					emptyLine,
					new LinearLayout.LayoutParams(
							LayoutParams.FILL_PARENT,    //length.
							10            //height
							)
							);
		}
		/**
		 * Builds a row with a title and a link view. The title gets three leading spaces, is set
		 * to 16 sp and takes all spare width through weight 1.0; the link wraps its content, and a
		 * 20 px blank view follows it. The title colour copies link.isEnabled() at build time:
		 * black when enabled, light gray otherwise.
		 */
		public static ViewGroup getDialogLogLinkView(Context context, String title, TextView link){
			
			LinearLayout zoom = new LinearLayout(context);
			zoom.setGravity(Gravity.CENTER_VERTICAL);
			
			TextView titleView = new TextView(context);
			titleView.setGravity(Gravity.CENTER_VERTICAL);
			titleView.setText("   "+title);
			titleView.setTextSize(16);
			
			if(link.isEnabled()){
				titleView.setTextColor(Color.BLACK);
			}else{
				titleView.setTextColor(Color.LTGRAY);
			}
			
			zoom.addView(titleView, 
					new LinearLayout.LayoutParams(
							LayoutParams.FILL_PARENT, 
							LayoutParams.FILL_PARENT, 
							1.0f));
			
			zoom.addView(link, 
					new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, 
							LayoutParams.WRAP_CONTENT));   
			
			TextView windowMargin = new TextView(context);
			zoom.addView(windowMargin, new LinearLayout.LayoutParams(20, LayoutParams.FILL_PARENT));
			
			return zoom;
		}
		
/**
 * Like addSeperaterView without the top blank row: a 1 px gray line, then 10 px of space, 11 px in
 * total.
 */
public static void addSeperaterTopMarginZeroView(Context context, ViewGroup group){
			
			TextView defaultSeperateLine=new TextView(context);
			defaultSeperateLine.setBackgroundColor(Color.GRAY);
			
			LinearLayout.LayoutParams params = 
				new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,    1);
			group.addView(defaultSeperateLine, params);	
			
			TextView emptyLine = new TextView(context);
			group.addView(
					emptyLine,
					new LinearLayout.LayoutParams(
							LayoutParams.FILL_PARENT,    //length.
							10            //height
							)
							);
		}

		/**
		 * Splits str at every occurrence of delim and keeps empty pieces before, between and after
		 * delimiters. For example, split("a::b::", "::") finds "::" at 1 and 4 and gives ["a",
		 * "b", ""]. A null str or an empty delim gives an empty array.
		 */
		public static String[] split(String str, String delim){
			if(str == null){
				return new String[0];
			}
			if(delim.length() < 1){
				return new String[0];
			}
			// a one-character delimiter is handled by the char based splitter
			if(delim.length() < 2){
				return splitByWChar(delim.charAt(0), str);
			}
			ArrayList<String> list = new ArrayList<String>();
			// Reached only for delimiters of two or more characters. Here an empty str yields one
			// empty piece, whereas the one-character path through splitByWChar yields no pieces.
			if(str.length() < 1){
				return new String[]{""};
			}
			int start = 0;
			int index = str.indexOf(delim, 0);
			while(index > -1){
				list.add(str.substring(start, index));
				// Jumps past the whole delimiter, so overlapping matches are not found: "aaa"
				// split on "aa" gives ["", "a"].
				start = index + delim.length();
				index = str.indexOf(delim, start);
			}
			// start never exceeds the length at this point, so the remainder after the last
			// delimiter is always appended, even when it is empty.
			if(start <= str.length()){
				list.add(str.substring(start, str.length()));
			}
			return list.toArray(new String[0]);
		}

		/**
		 * Single-character version of split that takes the character as an int code for indexOf.
		 * splitByWChar(',', "a,,b") gives ["a", "", "b"], and a trailing comma adds a final empty
		 * piece. An empty str returns an empty array, and a null str throws.
		 */
		public static String[] splitByWChar(int ch, String str){
			ArrayList<String> list = new ArrayList<String>();
			if(str.length() < 1){
				return new String[0];
			}
			int start = 0;
			int index = str.indexOf(ch, 0);
			while(index > -1){
				list.add(str.substring(start, index));
				start = index + 1;
				index = str.indexOf(ch, start);
			}
			if(start <= str.length()){
				list.add(str.substring(start, str.length()));
			}
			return list.toArray(new String[0]);
		}
}
