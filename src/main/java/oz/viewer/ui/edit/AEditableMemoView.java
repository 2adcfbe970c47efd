package oz.viewer.ui.edit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

import oz.main.OZStorage;
import oz.resource.OZAndroidResource;
import oz.util.OZButton;
import oz.util.OZScrollableDialogBuilder;
import oz.viewer.ui.main.HorizontalPicker;

public class AEditableMemoView extends ScrollView implements View.OnClickListener,AEditableChildView
{
	/**
	 * One density unit in pixels, truncated to an int: a density of 1.5 gives 1 and 2.625 gives 2.
	 * padding_5 and padding_10 are then 5 and 10 times that truncated value, not rounded products
	 * of the density.
	 */
	private int padding_1 = (int)OZStorage.getDensityDPI();
	private int padding_5 = padding_1 * 5;
	private int padding_10 = padding_1 * 10;
	
	/**
	 * Asset paths for the menu and sub-menu icons; getPath maps the alignment and bold/italic ids
	 * back to these so setBtnDrawable can reload an icon when it redraws a button.
	 */
	private final String BG_DEF_MEMO_PARAGRAPH 			= "resource/memo_paragraph@2x.png";
	private final String BG_DEF_MEMO_FONT 				= "resource/memo_font@2x.png";
	private final String BG_DEF_MEMO_FILL 				= "resource/memo_fill@2x.png";
	private final String BG_DEF_MEMO_ETC 				= "resource/memo_etc@2x.png";
	
	private final String BG_DEF_MEMO_HORIZONTAL_LEFT 	= "resource/memo_horizontal_left@2x.png";
	private final String BG_DEF_MEMO_HORIZONTAL_CENTER 	= "resource/memo_horizontal_center@2x.png";
	private final String BG_DEF_MEMO_HORIZONTAL_RIGHT	= "resource/memo_horizontal_right@2x.png";
	private final String BG_DEF_MEMO_VERTICAL_TOP 		= "resource/memo_vertical_top@2x.png";
	private final String BG_DEF_MEMO_VERTICAL_CENTER	= "resource/memo_vertical_center@2x.png";
	private final String BG_DEF_MEMO_VERTICAL_BOTTOM 	= "resource/memo_vertical_bottom@2x.png";
	
	private final String BG_DEF_MEMO_BOLD 				= "resource/memo_bold@2x.png";
	private final String BG_DEF_MEMO_ITALIC 			= "resource/memo_italic@2x.png";
	
	private final String BG_DEF_MEMO_COLORPICKER 		= "resource/memo_colorpicker@2x.png";
	
	//dialog
	private final int ICON_ID_MEMO_LABEL 				= 1000;
	
	/**
	 * Ids given to menu buttons and passed to dialogCreate as the kind to open; dialogCreate has
	 * no case for cancel, complete or back, so it does nothing for those kinds.
	 */
	private final int ICON_ID_MEMO_CANCEL 				= 1001;
	private final int ICON_ID_MEMO_COMPLETE 			= 1002;
	private final int ICON_ID_MEMO_BACKCONFIRM 			= 1003;
	
	private final int ICON_ID_MEMO_PARAGRAPH 			= 1100;
	
	private final int ICON_ID_MEMO_FONT 				= 1200;
	private final int ICON_ID_MEMO_FILL 				= 1300;
	private final int ICON_ID_MEMO_ETC 					= 1400;
	private final int ICON_ID_MEMO_COLORPICKER_FILLCOLOR= 1311;
	
	/**
	 * Alignment button ids; setParagraphAlign turns the 0–2 align values into these and
	 * setMemoParagraph turns them back, with 0 center, 1 left or top and 2 right or bottom.
	 */
	private final int ICON_ID_MEMO_HORIZONTAL_LEFT 		= 1111;
	private final int ICON_ID_MEMO_HORIZONTAL_CENTER	= 1112;
	private final int ICON_ID_MEMO_HORIZONTAL_RIGHT 	= 1113;
	
	private final int ICON_ID_MEMO_VERTICAL_TOP 		= 1121;
	private final int ICON_ID_MEMO_VERTICAL_CENTER 		= 1122;
	private final int ICON_ID_MEMO_VERTICAL_BOTTOM 		= 1123;
	
	/**
	 * Bold and italic are the two adjacent ids that setBtnDrawable treats as independent toggles;
	 * every other id in a row acts as one choice among its siblings.
	 */
	private final int ICON_ID_MEMO_BOLD 				= 1211;
	private final int ICON_ID_MEMO_ITALIC 				= 1212;
	
	/**
	 * Size button ids are 2000 plus the point size, so selectFontSizeButton recovers the size as
	 * id - ICON_ID_MEMO_SIZE8 + 8; for example 2024 gives 24.
	 */
	private final int ICON_ID_MEMO_SIZE8 				= 2008;
	private final int ICON_ID_MEMO_SIZE9 				= 2009;
	private final int ICON_ID_MEMO_SIZE10				= 2010;
	private final int ICON_ID_MEMO_SIZE11				= 2011;
	private final int ICON_ID_MEMO_SIZE12				= 2012;
	private final int ICON_ID_MEMO_SIZE14				= 2014;
	private final int ICON_ID_MEMO_SIZE16				= 2016;
	private final int ICON_ID_MEMO_SIZE20				= 2020;
	private final int ICON_ID_MEMO_SIZE24				= 2024;
	private final int ICON_ID_MEMO_SIZE32				= 2032;
	private final int ICON_ID_MEMO_SIZE44				= 2044;
	private final int ICON_ID_MEMO_SIZE60				= 2060;
	
	/**
	 * Swatch ids run without gaps from 1261 to 1277, so id - ICON_ID_MEMO_COLOR1_1 is the palette
	 * index into m_colors and m_realColors: ICON_ID_MEMO_COLOR2_1 (1267) is index 6. addMenuLayout
	 * pads every id from 1261 through 1278, which takes in the font picker id that ends the range.
	 */
	private final int ICON_ID_MEMO_COLOR1_1			= 1261;
	private final int ICON_ID_MEMO_COLOR1_2			= 1262;
	private final int ICON_ID_MEMO_COLOR1_3			= 1263;
	private final int ICON_ID_MEMO_COLOR1_4			= 1264;
	private final int ICON_ID_MEMO_COLOR1_5			= 1265;
	private final int ICON_ID_MEMO_COLOR1_6			= 1266;
	private final int ICON_ID_MEMO_COLOR2_1			= 1267;
	private final int ICON_ID_MEMO_COLOR2_2			= 1268;
	private final int ICON_ID_MEMO_COLOR2_3			= 1269;
	private final int ICON_ID_MEMO_COLOR2_4			= 1270;
	private final int ICON_ID_MEMO_COLOR2_5			= 1271;
	private final int ICON_ID_MEMO_COLOR2_6			= 1272;
	private final int ICON_ID_MEMO_COLOR3_1			= 1273;
	private final int ICON_ID_MEMO_COLOR3_2			= 1274;
	private final int ICON_ID_MEMO_COLOR3_3			= 1275;
	private final int ICON_ID_MEMO_COLOR3_4			= 1276;
	private final int ICON_ID_MEMO_COLOR3_5			= 1277;
	private final int ICON_ID_MEMO_COLORPICKER_FONTCOLOR = 1278;
	
	// button check state
	private final int BTN_CHECKED 						= 0;
	/**
	 * Values stored with OZButton.setAction to mark a sub-menu button as selected (0) or plain
	 * (-1); setBtnDrawable toggles bold and italic on this value and setMemoFontStyle reads it to
	 * build the style.
	 */
	private final int BTN_UNCHECKED 					= -1;
	
	/**
	 * Style codes held in m_fontStyle between setFont and setFontSytles; setFontSytles maps plain
	 * to 0, bold-italic to 3, and the bold and italic button ids to 1 and 2.
	 */
	private final int ICON_ID_MEMO_PLAIN 				= -100;
	private final int ICON_ID_MEMO_BOLD_ITALIC 			= -101;
	
	/**
	 * Extra-style codes for m_fontStyleEx; setFont maps only 0 to ICON_ID_MEMO_NONEOPTION, and
	 * setFontSytles maps these three codes back to 0, 4 and 5.
	 */
	private final int ICON_ID_MEMO_NONEOPTION 			= -200;
	private final int ICON_ID_MEMO_UNDERLINE_STRIKEOUT1 = -201;
	private final int ICON_ID_MEMO_UNDERLINE_STRIKEOUT2 = -202;
	
	// view, theme paramter
	String m_caption = "";
	/**
	 * Point size. The size buttons give one of twelve fixed values, while the picker paths in
	 * dialogFontCreate store whatever integer they receive.
	 */
	int m_fontSize;
	/**
	 * Holds either a style code such as ICON_ID_MEMO_BOLD_ITALIC or a 0–3 value with bold as 1 and
	 * italic as 2, depending on which setter ran last; checkFontStyle expects the code form.
	 */
	int m_fontStyle;
	int m_fontStyleEx;
	/**
	 * Id of the selected font swatch (1261..1277), or ICON_ID_MEMO_COLORPICKER_FONTCOLOR when the
	 * color is not in the palette. m_fontRealColor is the color itself as 0xRRGGBB without alpha,
	 * and m_fontColorStringValue is its rrggbb hex.
	 */
	int m_fontColor;
	int m_fontRealColor;
	String m_fontColorStringValue;
	
	/**
	 * Fill counterparts of the three font color fields, with ICON_ID_MEMO_COLORPICKER_FILLCOLOR
	 * marking a fill color outside the palette.
	 */
	int m_fillColor;
	int m_fillRealColor;
	String m_fillColorStringValue;
	/**
	 * Starting state of the fill check box that getCheckLayout(CHECKFILL) builds; the
	 * three-argument setFill sets it.
	 */
	boolean m_transparent;
	
	boolean m_isShowBorder;
	boolean m_isCliping;
	boolean m_wordWrap;
	/**
	 * Word-wrap options as a sum: 2 for ignore blank, 4 for prevent word cut, 6 for both.
	 * isIgnoreSpace decodes it into the two option check boxes.
	 */
	int m_wordWrapType;
	boolean m_isPrintable;
	/**
	 * m_isChangeable decides whether the caption dialog shows its paragraph, font and fill row,
	 * and m_isEditable decides whether the caption field accepts input; setProperties sets both.
	 */
	boolean m_isChangeable;
	boolean m_isEditable;
	boolean m_isMovealbe;
	
	/**
	 * Alignment is an icon id after setParagraphAlign and a 0–2 value after setMemoParagraph.
	 * getSubMenuButton compares button ids with these fields, so only the icon-id form highlights
	 * a button.
	 */
	int m_hAlign;
	int m_vAlign;
	/**
	 * Fill opacity from 0 to 255; the transparency bar shows 255 minus this value and the percent
	 * label shows it as percent transparent.
	 */
	int m_alpha;
	
	int bg_alpha = 0;
	int bg_color = 0;
	
	boolean bCommentMode = false;
	boolean m_pwShowing = false;
	
	boolean m_isAll = false;
	boolean m_isCreatedFromSetting;
	/**
	 * Set by closeShowingDialog just before it dismisses. The dismiss handler that sees the flag
	 * clears it and returns without doing its usual work, so the flag covers exactly one
	 * dismissal.
	 */
	boolean m_isForceCloseDialog;
	
	// top layout
	TextView blankView1 = null;
	TextView blankView2 = null;
	
	// view layout
	Context m_Context = null;
	LinearLayout llayout = null;
	AlphaAnimation fadeOut = null;
	AlphaAnimation paramFadeOut = null;
	
	int TOOLBAR_ICON_HEIGHT = 40;
	int animation_interval = 5000;
	
	int m_count;
	/**
	 * Next free slots in m_colors and m_realColors. setColorPicker advances them and
	 * openMenuDialog sets them back to 0; the constructors fill all 17 slots, so another
	 * setColorPicker call before a reset would step past the end of the arrays.
	 */
	int colorCount;
	int realColorCount;
	/**
	 * m_colors holds each palette entry as an opaque display color with red and blue swapped back
	 * from the BGR template, while m_realColors keeps the value that Color.parseColor returned for
	 * the template string.
	 */
	int[] m_colors 	= new int[17];
	int[] m_realColors 	= new int[17];
	
	// palette, written in BGR order
	String[] m_pColorTemplate = new String[]{
			 "#000000"
			,"#0000C0"
			,"#4696F7"
	    	,"#50B000"
			,"#926037"
			,"#5E3717"
			,"#7F7F7F"
			,"#0000FF"
			,"#00FFFF"
			,"#50D092"
			,"#F0B000"
			,"#A03070"
			,"#FFFFFF"
			,"#9797FF"
			,"#99FFFF"
			,"#91FDDE"
	        ,"#FEE594"
	};
	
	/**
	 * Starts a dialog builder with the title, a minimum width of 550 passed through
	 * OZStorage.DpToPx, and the left button in slot 11210. When both a right button and its
	 * listener are given, the right button goes in slot 11230. Otherwise a blank TextView as wide
	 * as the left button's background drawable fills that slot, so the two sides of the title row
	 * keep the same width.
	 */
	private OZScrollableDialogBuilder createBuilder(OZButton leftButton, String title, OZButton rightButton, OnClickListener leftListener, OnClickListener rightListener)
	{
		final OZScrollableDialogBuilder builder = new OZScrollableDialogBuilder(getContext());
		builder.setUseCustomView(true);
		builder.setTitle(title);		
	    builder.setMinWidth(OZStorage.DpToPx(getContext(), 550, true, true, true));
	    
        builder.addButton(leftButton, 11210, leftListener);
        builder.setUseCustomTitle(15);
        
        if(rightButton != null && rightListener != null)
        {
            builder.addButton(rightButton, 11230, rightListener);
        }
        else
        {
            Drawable rightBtnDrawable = OZStorage.getResourceDrawable(leftButton.getBackground());
            
            TextView rightBtnTextView = new TextView(getContext());
            rightBtnTextView.setWidth(rightBtnDrawable.getIntrinsicWidth());
            
            builder.addView(rightBtnTextView, 11230, 0);
        }
        
        return builder;
	}
	
	//label class
	int buttonWidth = 0;
	/**
	 * Each dialog field holds the last dialog built of its kind. dialogCreate and
	 * closeShowingDialog dismiss through these fields, and closeShowingDialog sets the one it
	 * closes to null.
	 */
	Dialog mDialogLabel = null;
	EditText m_labelEditText;
	TextWatcher textWatcherInput = new TextWatcher(){
		@Override
		public void afterTextChanged(Editable s) {							
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) 
		{							
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count)
		{			
		}
	};
	
	//paragraph class
	Dialog mDialogParagraph = null;
	
	//font class
	Dialog mDialogFont = null;
	/**
	 * Size field used instead of the picker below API 14; onKeyDown takes its focus away on Back.
	 */
	EditText m_et;
	/**
	 * Scrolling size picker used from API 14 on; the add and subtract buttons beside it move it by
	 * one.
	 */
	HorizontalPicker _horizontalPicker = null;
	ArrayList _btnSizeArray = new ArrayList();	// 폰트 사이즈 버튼의 참조를 가지고 있는다.
	
	// color picker class
	Dialog mDialogColorPicker = null;
	
	// fill class
	Dialog mDialogFill = null;
	/**
	 * Each check box field is replaced whenever getCheckLayout builds its row, so it always points
	 * at the box in the most recently built dialog.
	 */
	CheckBox m_checkFill;
	TextView tv_transparent;
	SeekBar m_seekbarTransparent;
	
	/**
	 * Type codes for getSeekBar and getSeekbarLayout; the transparency type makes getSeekBar start
	 * its bar at 255 - m_alpha.
	 */
	protected static final int SEEKBAR_RED = 0;
	protected static final int SEEKBAR_GREEN = 1;
	protected static final int SEEKBAR_BLUE = 2;
	protected static final int SEEKBAR_TRASPARENT = 3;
	/**
	 * Type codes for getCheckLayout. Each code chooses the check box field, its starting state and
	 * its title, and CHECKLINE also adds the two word-wrap option rows.
	 */
	protected static final int CHECKFILL = 0;
	protected static final int CHECKBORDER = 1;
	protected static final int CHECKCLIPING = 2;
	protected static final int CHECKLINE = 3;
	protected static final int CHECKPRINT = 4;
	
	/**
	 * Preview in the color picker: for a font color its text color shows the color, and for a fill
	 * color its background does.
	 */
	TextView tv_Color;
	SeekBar m_seekbarRed;
	/**
	 * Number fields shown beside the red, green and blue bars; getSeekbarLayout replaces them each
	 * time a picker is built.
	 */
	EditText m_editRed;
	SeekBar m_seekbarGreen;
	EditText m_editGreen;
	SeekBar m_seekbarBlue;
	EditText m_editBlue;
	CheckBox m_checkBorder;
	CheckBox m_checkCliping;
	CheckBox m_checkLine;
	CheckBox m_checkPrint;
	CheckBox m_checkIgnoreBlank;
	CheckBox m_checkPreventWordCut;
	
	// contructor
	public AEditableMemoView(Context context , AEditableBaseView viewer)
	{
		super(context);
		
		m_Context = context;
		m_baseView = viewer;
				
		m_memoInfo = new AMemoInfo();
		
		// Fills all 17 palette slots in template order, so palette index i belongs to swatch id
		// ICON_ID_MEMO_COLOR1_1 + i.
		int nColorPaletteSize = m_pColorTemplate.length;
		
		for(int colorIdx = 0 ; colorIdx < nColorPaletteSize ; colorIdx ++)
		{
		    setColorPicker(Color.parseColor(m_pColorTemplate[colorIdx]));	
		}
		
		// Defaults are an empty caption, a plain 10-point black font, an opaque white fill, and
		// centered alignment both ways. setFill gets -1 (0xFFFFFFFF), which its byte swap turns
		// into 0xFFFFFF; that matches palette slot 12, so m_fillColor becomes
		// ICON_ID_MEMO_COLOR3_1, while font color 0 matches slot 0.
		setLabelCaption("");
		setFont(0, 0, 10, 0);
		setFill(false, -1, 255);
		setProperties(true, true, true);
		setParagraphAlign(0 ,0);
		// Derives the rrggbb strings from the real colors just set; with these defaults they are
		// ffffff for fill and 000000 for font.
		setColor();
	}
	
	// converter BGR to RGB
	private String BGRtoRGB(int rgbValue)
    {
        // Reads the low byte as red and the third byte as blue, then writes red first, so the hex
        // string has the outer bytes of the input swapped and its alpha dropped: 0xFF123456 gives
        // 563412.
        int red   = rgbValue & 0xff;
        int green  = (rgbValue & 0xff00) >> 8;
        int blue = (rgbValue & 0xff0000) >> 16;
       
        String hexColorString = getConvert10to16(red, green, blue);
       
        return hexColorString;
    }

	/**
	 * Rebuilds the editor from backupInfo, whose font and fill colors are hex strings without '#';
	 * Color.parseColor throws IllegalArgumentException for anything else. The colors are handed to
	 * setFont and setFill with red and blue swapped, which they swap back; backupInfo is left as
	 * it is.
	 */
	public AEditableMemoView(Context context , AEditableBaseView viewer, AMemoInfo backupInfo)
	{
		super(context);
		
		m_Context = context;
		m_baseView = viewer;
				
		m_memoInfo = new AMemoInfo();
		
		m_memoInfo_backup = backupInfo;
		
		// Example: a stored font color ff0000 parses to 0xFFFF0000, BGRtoRGB turns that into
		// 0000ff, which parses to 0xFF0000FF. setFont then swaps it back and drops the alpha,
		// leaving m_fontRealColor at 0xFF0000.
		int tempFontRealColor = Color.parseColor("#"+m_memoInfo_backup.getFontColor());
		int tmpFillRealColor = Color.parseColor("#"+m_memoInfo_backup.getFillColor());
		
		tempFontRealColor = Color.parseColor("#"+BGRtoRGB(tempFontRealColor));
		tmpFillRealColor = Color.parseColor("#"+BGRtoRGB(tmpFillRealColor));
		
		m_isCreatedFromSetting = true;
		
		int nColorPaletteSize = m_pColorTemplate.length;
		
		for(int colorIdx = 0 ; colorIdx < nColorPaletteSize ; colorIdx ++)
		{
		    setColorPicker(Color.parseColor(m_pColorTemplate[colorIdx]));	
		}
		 
		
		setLabelCaption(backupInfo.getLabelCaption());
		setFont(backupInfo.getFontStyle(), backupInfo.getFontStyleEx(), backupInfo.getFontSize(), tempFontRealColor);
		setFill(backupInfo.isTransparent(), tmpFillRealColor, backupInfo.getFillAhpha());
		// Properties are reset to changeable and editable here; the saved info supplies only the
		// caption, font, fill and alignment.
		setProperties(true, true, true);
		setParagraphAlign(backupInfo.getParagraphHorizontalAlign(), backupInfo.getParagraphVerticalAlign());
		setColor();
	}
	
//dialog functions	
	private LinearLayout.LayoutParams getBtnLayout(int kind)
	{		
		// Sizes come from the bold icon so all sub-menu buttons share one scale. Kinds 1 (size
		// buttons) and 2 (color swatches) get two thirds of the icon's width and height, and any
		// other kind gets the full size; a 90 by 60 icon gives 60 by 40. The width is also left in
		// buttonWidth, which dialogFontCreate reads to size the picker row, so a size button must
		// be built before that row.
		Drawable mDrawable = null;
        
		try 
        {
        	mDrawable = OZStorage.getDrawable(getContext().getResources().getAssets().open(OZStorage.getImagePath(getPath(ICON_ID_MEMO_BOLD))));
		} 
        catch (IOException e1) 
        {
			e1.printStackTrace();
		}
        
		buttonWidth = 0;
		
		int buttonHeight = 0;
		
        if(kind == 1)
        {
        	buttonWidth = mDrawable.getIntrinsicWidth() * 2/3;	
    		buttonHeight = mDrawable.getIntrinsicHeight() * 2/3;
        }
        else if(kind == 2)
        {
        	buttonWidth = mDrawable.getIntrinsicWidth() * 2/3;	
    		buttonHeight = mDrawable.getIntrinsicHeight() * 2/3;
        }
        else
        { 
        	buttonWidth = mDrawable.getIntrinsicWidth();	
    		buttonHeight = mDrawable.getIntrinsicHeight();	
        }
        
        // Weight 1 lets the buttons in a row share any extra width evenly.
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(buttonWidth, buttonHeight,1f);
		       
		return layout;
	}
	
	/**
	 * Builds one settings row on a light gray panel: a title at weight 0.2 on the left and a check
	 * box at weight 0.8 on the right, inside a black container whose 1-pixel padding draws the
	 * border. The type chooses which field the box is stored in, its starting state and its title,
	 * and CHECKLINE adds two more rows for the wrap options. In this class only dialogFillCreate
	 * calls it, with CHECKFILL.
	 */
	private LinearLayout getCheckLayout(final int type)
    {
		LinearLayout result = new LinearLayout(getContext());
		
		if(type == 3) result.setOrientation(LinearLayout.VERTICAL);
		
		result.setPadding(padding_10 * 2, padding_10 * 2, padding_10 * 2, padding_10 * 2);
		result.setBackgroundColor(0xffefefef);
		result.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		result.setGravity(Gravity.CENTER);
		
		//-------------------  Check box layer1 + check box
        LinearLayout _viewCheckboxLayer1 = new LinearLayout(getContext());
		
        _viewCheckboxLayer1.setPadding(padding_10 * 2, 0, padding_10 * 2, 0);
        _viewCheckboxLayer1.setBackgroundColor(0xffffffff);
        _viewCheckboxLayer1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        	//text layer
        	LinearLayout _viewCheckboxText = new LinearLayout(getContext());		
	        _viewCheckboxText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, padding_1 * 60, 0.2f));
	        _viewCheckboxText.setGravity(Gravity.CENTER_VERTICAL);
        
            	TextView _viewCheck_title = new TextView(getContext());
            		_viewCheck_title.setBackgroundColor(0xffffffff);
            	    _viewCheck_title.setTextSize(22);
            	    _viewCheck_title.setTextColor(0xff000000);
                    _viewCheckboxText.addView(_viewCheck_title);
        
            _viewCheckboxLayer1.addView(_viewCheckboxText);
            
            
        	
        LinearLayout _viewCheckboxLayer2 = new LinearLayout(getContext());
        _viewCheckboxLayer2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, padding_1 * 60, 0.8f));
        _viewCheckboxLayer2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        CheckBox _viewCheck = null;
        ContextThemeWrapper cbThemeWrapper = new ContextThemeWrapper(getContext(), android.R.style.Theme_Light);
        switch(type)
        {
	            case 0:
	        		m_checkFill = new CheckBox(cbThemeWrapper);
	                _viewCheck = m_checkFill;
	                _viewCheck.setChecked(m_transparent);
	                _viewCheck_title.setText(OZAndroidResource.getResource("IDC_CHARTWIZARD_FORMAT_FILL_FILLCOLOR_CHK"));
	            break;
	            case 1:
	        		m_checkBorder = new CheckBox(cbThemeWrapper);
	                _viewCheck = m_checkBorder;
	                _viewCheck.setChecked(m_isShowBorder);
	                _viewCheck_title.setText(OZAndroidResource.getResource("IDC_BORDER_EMPTY"));
	            break;
	            case 2:
	        		m_checkCliping = new CheckBox(cbThemeWrapper);
	                _viewCheck = m_checkCliping;
	                _viewCheck.setChecked(m_isCliping);
	                _viewCheck_title.setText(OZAndroidResource.getResource("IDC_CHARTWIZ_CHECK_FORMAT_ETC_CLIPPING"));
            	break;
	            case 3:
	        		m_checkLine = new CheckBox(cbThemeWrapper);
	                _viewCheck = m_checkLine;
	                _viewCheck.setChecked(m_wordWrap);
	                _viewCheck_title.setText(OZAndroidResource.getResource("IDC_CHARTWIZ_CHECK_FORMAT_ETC_WORDWRAP"));
	            break;
	            case 4:
	        		m_checkPrint = new CheckBox(cbThemeWrapper);
	                _viewCheck = m_checkPrint;
	                _viewCheck.setChecked(m_isPrintable);
	                _viewCheck_title.setText(OZAndroidResource.getResource("context.menu.not.print.label"));
	            break;
        }
            
	    _viewCheck.setTextColor(0xff000000);
		_viewCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
			{				
				 switch(type)
			     {
		           case 0:
		        	   m_transparent =  m_checkFill.isChecked();
		           break;
		           case 1:
		        	   m_isShowBorder = m_checkBorder.isChecked();
		           break;
		           case 2:
		        	   m_isCliping = m_checkCliping.isChecked();
		           break;
		           case 3:
		        	   m_wordWrap = m_checkLine.isChecked();
	                   if((m_checkIgnoreBlank != null) && (m_checkPreventWordCut != null))
	                   {
		                   m_checkIgnoreBlank.setEnabled(m_checkLine.isChecked());
		                   m_checkPreventWordCut.setEnabled(m_checkLine.isChecked());
	                   }
	                   break;
		           case 4:
		        	   m_isPrintable = m_checkPrint.isChecked();
		           break;
			     }
			}
		});
		_viewCheck.setOnCheckedChangeListener(new AEditableMemoViewCheckChangeListener(this, type));
		
		
		_viewCheckboxLayer2.addView(_viewCheck);
		
		_viewCheckboxLayer1.addView(_viewCheckboxLayer2);
		
		LinearLayout _viewCheckContainer = new LinearLayout(getContext());		        	
		_viewCheckContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		_viewCheckContainer.setBackgroundColor(0xff000000);
		_viewCheckContainer.addView(_viewCheckboxLayer1);
		// 1px black border around the row
        _viewCheckContainer.setPadding(1, 1, 1, 1);
        
		result.addView(_viewCheckContainer);
        
		// For word wrap, two option rows follow after a padding_5 gap. They are built like the
		// first row.
		if( type == 3 )
		{
			View space = new TextView(getContext());
			space.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, padding_5));
			result.addView(space);
			
			//-------------------  Check box layer2
	        LinearLayout _viewCheckboxLayer3 = new LinearLayout(getContext());
	        _viewCheckboxLayer3.setPadding(padding_10 * 2, 0, padding_10 * 2, 0);
	        _viewCheckboxLayer3.setBackgroundColor(0xffffffff);
	        _viewCheckboxLayer3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	            	//text layer
	            	LinearLayout _viewCheckboxText1 = new LinearLayout(getContext());		
		        	_viewCheckboxText1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, padding_1 * 60, 0.2f));
		        	_viewCheckboxText1.setGravity(Gravity.CENTER_VERTICAL);
	            
	            	TextView _viewCheck_title1 = new TextView(getContext());
	            	    _viewCheck_title1.setBackgroundColor(0xffffffff);
	            	    _viewCheck_title1.setTextColor(0xff000000);
	            	    _viewCheck_title1.setTextSize(22);
	                    _viewCheckboxText1.addView(_viewCheck_title1);
	            
	            _viewCheckboxLayer3.addView(_viewCheckboxText1);
	            
	            
	        	
	            LinearLayout _viewCheckboxContainer1 = new LinearLayout(getContext());
	            _viewCheckboxContainer1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, padding_1 * 60, 0.8f));
	            _viewCheckboxContainer1.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
	            	//check box
	            	m_checkIgnoreBlank = new CheckBox(cbThemeWrapper);
	            	// The field is assigned before isIgnoreSpace runs because that method compares
	            	// the view it is given with m_checkIgnoreBlank by identity.
	            	m_checkIgnoreBlank.setChecked( isIgnoreSpace(m_wordWrapType, m_checkIgnoreBlank) );
	            	_viewCheck_title1.setText(OZAndroidResource.getResource(OZAndroidResource.getResource(7)));
	            	m_checkIgnoreBlank.setTextColor(0xff000000);
	                m_checkIgnoreBlank.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
	                {
	                    public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
	                    {   
	                        if(m_checkLine.isChecked())
	                        {
	                            // 2: ignore blank, 4: prevent word cut, 6: both
	                            m_wordWrapType = (m_checkIgnoreBlank.isChecked() ? 2 : 0) + (m_checkPreventWordCut.isChecked() ? 4 : 0);
	                        }
	                    }
	                });
	                
	                m_checkIgnoreBlank.setOnCheckedChangeListener(new AEditableMemoViewWordWrapPreventCutListener(this));
	                // The option box can be used only if word wrap is checked when the row is
	                // built.
	                m_checkIgnoreBlank.setEnabled(m_checkLine.isChecked());
	                
	                _viewCheckboxContainer1.addView(m_checkIgnoreBlank);
	                
	            _viewCheckboxLayer3.addView(_viewCheckboxContainer1);
	            
	            LinearLayout _viewCheckContainer1 = new LinearLayout(getContext());		        	
	            _viewCheckContainer1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	            _viewCheckContainer1.setBackgroundColor(0xff000000);
	            _viewCheckContainer1.addView(_viewCheckboxLayer3);
	            // This container has no bottom padding, and no spacer follows it, so the top
	            // border of the next row supplies the single 1-pixel line between the two option
	            // rows.
	            _viewCheckContainer1.setPadding(1, 1, 1, 0);
	            
	            result.addView(_viewCheckContainer1);
	            
	            
			//-------------------  Check box layer3
	        LinearLayout _viewCheckboxLayer4 = new LinearLayout(getContext());
	        _viewCheckboxLayer4.setPadding(padding_10 * 2, 0, padding_10 * 2, 0);
	        _viewCheckboxLayer4.setBackgroundColor(0xffffffff);
	        _viewCheckboxLayer4.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	            	//text layer
	            	LinearLayout _viewCheckboxText2 = new LinearLayout(getContext());
		        	_viewCheckboxText2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, padding_1 * 60, 0.2f));
		        	_viewCheckboxText2.setGravity(Gravity.CENTER_VERTICAL);
	            
	            	TextView _viewCheck_title2 = new TextView(getContext());
	            	    _viewCheck_title2.setBackgroundColor(0xffffffff);
	            	    _viewCheck_title2.setTextColor(0xff000000);
	            	    _viewCheck_title2.setTextSize(22);
	                    _viewCheckboxText2.addView(_viewCheck_title2);
	            
	            _viewCheckboxLayer4.addView(_viewCheckboxText2);
	            
	            
	        	
	            LinearLayout _viewCheckboxContainer2 = new LinearLayout(getContext());
	            _viewCheckboxContainer2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, padding_1 * 60, 0.8f));
	            _viewCheckboxContainer2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
	            	//check box
	            	m_checkPreventWordCut = new CheckBox(cbThemeWrapper);
	            	m_checkPreventWordCut.setChecked( isIgnoreSpace(m_wordWrapType, m_checkPreventWordCut) );
	            	_viewCheck_title2.setText(OZAndroidResource.getResource("IDC_CHECK_NONASCIIWORD"));
	            	m_checkPreventWordCut.setTextColor(0xff000000);
	                m_checkPreventWordCut.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
	                {
	                    public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
	                    {   
	                        if(m_checkLine.isChecked())
	                        {
	                            // 2: ignore blank, 4: prevent word cut, 6: both
	                            m_wordWrapType = (m_checkIgnoreBlank.isChecked() ? 2 : 0) + (m_checkPreventWordCut.isChecked() ? 4 : 0);
	                        }
	                    }
	                });
	                
	                m_checkPreventWordCut.setOnCheckedChangeListener(new AEditableMemoViewWordWrapIgnoreBlankListener(this));
	                m_checkPreventWordCut.setEnabled(m_checkLine.isChecked());
	                
	                _viewCheckboxContainer2.addView(m_checkPreventWordCut);
	                
	            _viewCheckboxLayer4.addView(_viewCheckboxContainer2);
	            
	            LinearLayout _viewCheckContainer2 = new LinearLayout(getContext());		        	
	            _viewCheckContainer2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	            _viewCheckContainer2.setBackgroundColor(0xff000000);
	            _viewCheckContainer2.addView(_viewCheckboxLayer4);
	            _viewCheckContainer2.setPadding(1, 1, 1, 1);
	            
	            result.addView(_viewCheckContainer2);
	            
		}
		
		return result;
	}
	
	/**
	 * Returns a new number field for a color channel. It cannot take focus by touch, so the user
	 * changes the channel with the bar beside it; the text is gray, right-aligned and starts at
	 * params.
	 */
	private EditText getEditText(EditText e , int params)
	{
		EditText result = new EditText(getContext());
		
		result.setFocusableInTouchMode(false);
		result.setGravity(Gravity.RIGHT);
		result.setText(Integer.toString(params));
		result.setLayoutParams(new FrameLayout.LayoutParams(padding_1 * 70, padding_1 * 40));
		result.setTextColor(0xff808080);
		
		result.setBackgroundColor(0xffffffff);
		
		return result;
	}
	
	/**
	 * Builds an image button that calls dialogCreate(kind) when clicked. The ETC icon is kept
	 * INVISIBLE so it still takes its space in the menu row. Top-level buttons are sized by
	 * setOZButtonCommonInit; sub-menu buttons take two thirds of their icon size and are tinted
	 * 0xff3a669b with SRC_ATOP, which recolors every opaque pixel while keeping the icon's shape.
	 */
	private OZButton getMenuButton(String resname, final int kind, boolean isSubMenu)
	{		
	    OZButton btn = getOZButtonFromResouce(new String[]{"OZInputComponentConfirmButton.Resource"}, resname, null, true);

	    if(BG_DEF_MEMO_ETC.equalsIgnoreCase(resname))
	    {
	        btn.setVisibility( View.INVISIBLE);
	    }	    
	    
	    if(!isSubMenu)
	    {   
	        setOZButtonCommonInit(btn);
	    }
	    else
	    {
	        float orgHeight = btn.getBackground().getIntrinsicHeight();
	        float orgWidth = btn.getBackground().getIntrinsicWidth();
	        
	        btn.setLayoutParams(new LinearLayout.LayoutParams((int)orgWidth * 2 / 3, (int)orgHeight * 2 / 3));
	        btn.getBackground().setColorFilter(new PorterDuffColorFilter(0xff3a669b, PorterDuff.Mode.SRC_ATOP));
	    }
		
		btn.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				dialogCreate(kind);
			}
		});
		
		return btn;
	}
	
	private OZButton getOZButtonFromResouce(String[] types, String resname, String defaultTextResname, boolean isOnlyImage)
    {
        return getOZButtonFromResouce(null, types, resname, defaultTextResname, isOnlyImage);
    }
	
	/**
	 * Reuses the given button or makes a new one, gives it wrap-content size, sets the default
	 * text when the button has no resource, then loads the image named by resname. changeDrawable
	 * handles its own IOException, so the catch here sees other failures, which are logged; the
	 * button is returned either way.
	 */
	private OZButton getOZButtonFromResouce(OZButton result, String[] types, String resname, String defaultTextResname, boolean isOnlyImage)
    {
		if(null == result)
			result = new OZButton(getContext());
		
        result.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        // 버튼이름 텍스트는 안에서 수행함
        if(defaultTextResname != null && !result.isResource())
        	result.setText(OZAndroidResource.getResource(defaultTextResname));        	
		
		if(resname != null)
		{
			try 
			{
			    changeDrawable(result, resname, isOnlyImage);  		    			
				result.setResource(false);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				Log.e(this.toString(), "Failed get image : " + resname);
			}
		}
		
		return result;
    }
	
	/**
	 * Builds one toggle for the alignment, style or size rows. A named icon is sized to the bold
	 * icon at weight 1; an empty name with a nonzero id makes a white text button showing the
	 * point size and records it in _btnSizeArray; otherwise the face is transparent. A nonzero id
	 * then gets its selected or plain look, its id, and a click listener told whether the button
	 * is one of the independent bold/italic toggles.
	 */
	private OZButton getSubMenuButton(String resname, final int id)
	{
	    OZButton btn = getOZButtonFromResouce(new String[]{"OZInputComponentConfirmButton.Resource"}, "", null, true);
	    
		Drawable mDrawable = null;
		  
		try 
        {
			if(!resname.equals(""))
			{
			    mDrawable = OZStorage.getDrawable(getContext().getResources().getAssets().open(OZStorage.getImagePath(resname)));
			    
				// 가상의 drawable을 얻어와서 사이즈를 설정한다.
			    Drawable dummyDraw = OZStorage.getDrawable(getContext().getResources().getAssets().open(OZStorage.getImagePath(BG_DEF_MEMO_BOLD)));
				int width = dummyDraw.getIntrinsicWidth();
				int height = dummyDraw.getIntrinsicHeight();
				
				btn.setLayoutParams(new LinearLayout.LayoutParams(width, height, 1f));	
			}
			else if(resname.equals("") && id != 0)
			{
				mDrawable = new ColorDrawable(0xffffffff);
				btn.setGravity(Gravity.CENTER);
				
				switch (id) {
				case ICON_ID_MEMO_SIZE8: 	btn.setText("8");	break;
				case ICON_ID_MEMO_SIZE9:	btn.setText("9");	break;
				case ICON_ID_MEMO_SIZE10:	btn.setText("10");	break;
				case ICON_ID_MEMO_SIZE11:	btn.setText("11");	break;
				case ICON_ID_MEMO_SIZE12:	btn.setText("12");	break;
				case ICON_ID_MEMO_SIZE14:	btn.setText("14");	break;
				case ICON_ID_MEMO_SIZE16:	btn.setText("16");	break;
				case ICON_ID_MEMO_SIZE20:	btn.setText("20");	break;
				case ICON_ID_MEMO_SIZE24:	btn.setText("24");	break;
				case ICON_ID_MEMO_SIZE32:	btn.setText("32");	break;
				case ICON_ID_MEMO_SIZE44:	btn.setText("44");	break;
				case ICON_ID_MEMO_SIZE60:	btn.setText("60");	break;
				}
				
				btn.setTextColor(0xff000000);
				
				_btnSizeArray.add(btn);
			}
			else
			{
				mDrawable = new ColorDrawable(Color.TRANSPARENT);
			}
		} 
        catch (IOException e1) 
        {
			e1.printStackTrace();
		}		
		
		if(id != 0)
		{			
			Drawable[] layers = new Drawable[3];
			layers[0] = new ColorDrawable(0xff888888);
			
			// A button starts selected when its id matches an alignment field, when checkFontStyle
			// accepts it, or when its text is the current size. Selecting also calls
			// setMemoParagraph, which turns m_hAlign or m_vAlign from its icon id into its 0–2
			// value while the dialog is being built.
			if((id == m_hAlign) || (id == m_vAlign) || checkFontStyle(id, m_fontStyle) || btn.getText().equals(Integer.toString(m_fontSize)))
			{
				setMemoParagraph(id);
				
				// A selected size button shows white text on blue instead of the white face.
				if(id >= ICON_ID_MEMO_SIZE8 && id <= ICON_ID_MEMO_SIZE60)
				{
					btn.setTextColor(0xffffffff);
					mDrawable = new ColorDrawable(0xff0562ed);
				}
				
				// SRC_ATOP with white paints every opaque pixel of the face white, so the icon
				// reads as white on the blue layer. Each layer is inset 1 pixel from the full
				// bounds, leaving a 1-pixel gray edge from layer 0.
				mDrawable.setColorFilter(new PorterDuffColorFilter(0xffffffff, PorterDuff.Mode.SRC_ATOP));
				layers[1] = new InsetDrawable(new ColorDrawable(0xff0562ed), 1);
				layers[2] = new InsetDrawable(mDrawable, 1);
				
				btn.setBackgroundDrawable(new LayerDrawable(layers), true);
				// This action value is what setBtnDrawable and setMemoFontStyle read as the
				// selected state.
				btn.setAction(BTN_CHECKED);
			}
			else 
			{
				layers[1] = new InsetDrawable(new ColorDrawable(0xffffffff), 1);
				layers[2] = new InsetDrawable(mDrawable, 1);
				
				btn.setBackgroundDrawable(new LayerDrawable(layers));
			}
			
			btn.setId(id);
			
			if(resname.equals(""))
			{
				// Text buttons have no icon to size by, so they take two thirds of the bold icon
				// size.
				btn.setLayoutParams(getBtnLayout(1));
			}
			
			btn.setOnClickListener(getSubMenuBtnListener(id == ICON_ID_MEMO_BOLD || id == ICON_ID_MEMO_ITALIC));
		}
		else
		{
			if(resname.equals(""))
			{
				btn.setLayoutParams(getBtnLayout(3));
				btn.setBackgroundDrawable(mDrawable);
			}
		}
		
		return btn;		
	}
	
	/**
	 * The editor that hosts this memo view; addEditableMemoView registers the new controller and
	 * its view with it, and getBaseView returns it.
	 */
	AEditableBaseView m_baseView = null;
	
	public void dispose()
	{
	    blankView1 = null;
        blankView2 = null;
	}

	/**
	 * m_memoInfo starts empty in both constructors and is handed to the controller by
	 * addEditableMemoView; m_memoInfo_backup keeps the saved settings passed to the second
	 * constructor.
	 */
	AMemoInfo m_memoInfo = null;
	AMemoInfo m_memoInfo_backup = null;
	
	/**
	 * Opens the caption dialog, the entry point to the other dialogs, then zeroes the palette
	 * counters so that a later round of setColorPicker calls writes from slot 0. The arrays keep
	 * their contents until those calls overwrite them.
	 */
	public void openMenuDialog()
	{
		dialogCreate(ICON_ID_MEMO_LABEL);
		
		colorCount = 0;
		realColorCount = 0;
	}
	
	/**
	 * Wraps m_memoInfo in a new AControllerMemo, makes it the base view's current memo controller,
	 * appends it to the controller list and places its memo view on the middle layout's canvas.
	 * Each call adds another controller, so two calls place two memos.
	 */
	public void addEditableMemoView()
	{    		
		m_baseView.m_ctrlMemo = new AControllerMemo(getContext(), m_baseView, m_memoInfo);
		m_baseView.m_ctrlArrayList.add(m_baseView.m_ctrlMemo);
        m_baseView.m_imageEditor_middle_Layout.addCanvasMemoView(m_baseView.m_ctrlMemo.getMemoView());
	}
	
	public boolean isMemoEditMode()
	{
	    return isClickedEditBtn;
	}
	
	boolean isClickedEditBtn = false;
	
	/**
	 * Lets the ScrollView handle the event but reports it as not consumed; for ACTION_DOWN this
	 * means the view is not sent the rest of that gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		super.onTouchEvent(event);
			
		return false;
	}
	
	/**
	 * Takes a color in BGR byte order, swaps red and blue into the real color field, and looks up
	 * its opaque form in m_colors to set the swatch id, or the picker id when no swatch matches.
	 * Example: 0x0000FF becomes 0xFF0000, which equals palette slot 7 (template #0000FF), so the
	 * id is ICON_ID_MEMO_COLOR2_2. Zero skips the swap because swapping would change nothing.
	 */
	final void setPickerColor(boolean isFont, int temp)
	{
		int count = 0;
		boolean isColor = false;
		
		if(temp != 0)
		{
			int blueValue  = (temp & 0xff) << 16;
			int redValue   = (temp & 0xff0000) >> 16;
			
			temp = blueValue | (temp & 0xff00) | redValue;
		}
		
		if(isFont)
		{
			m_fontRealColor = temp;
		}
		else
		{
			m_fillRealColor = temp;
		}
		
		// Palette entries are stored opaque, so alpha is added before comparing.
		int color = 0xff000000 | temp;
		
		for(int i = 0; i < m_colors.length; i++)
		{
			if(m_colors[i] == color)
			{
				isColor = true;
				count = i;
				break;
			}
		}
		
		if(isColor)
		{
			// Palette index i maps to ICON_ID_MEMO_COLOR1_1 + i; the switch spells this out for
			// all 17 slots.
			switch(count)
			{
			case 0:  count = ICON_ID_MEMO_COLOR1_1; break;
			case 1:  count = ICON_ID_MEMO_COLOR1_2; break;
			case 2:  count = ICON_ID_MEMO_COLOR1_3; break;
			case 3:  count = ICON_ID_MEMO_COLOR1_4; break;
			case 4:  count = ICON_ID_MEMO_COLOR1_5; break;
			case 5:  count = ICON_ID_MEMO_COLOR1_6; break;
			case 6:  count = ICON_ID_MEMO_COLOR2_1; break;
			case 7:  count = ICON_ID_MEMO_COLOR2_2; break;
			case 8:  count = ICON_ID_MEMO_COLOR2_3; break;
			case 9:  count = ICON_ID_MEMO_COLOR2_4; break;
			case 10: count = ICON_ID_MEMO_COLOR2_5; break;
			case 11: count = ICON_ID_MEMO_COLOR2_6; break;
			case 12: count = ICON_ID_MEMO_COLOR3_1; break;
			case 13: count = ICON_ID_MEMO_COLOR3_2; break;
			case 14: count = ICON_ID_MEMO_COLOR3_3; break;
			case 15: count = ICON_ID_MEMO_COLOR3_4; break;
			case 16: count = ICON_ID_MEMO_COLOR3_5; break;
			}
			
			if(isFont)
			{
				m_fontColor = count;
			}
			else
			{
				m_fillColor = count;
			}
		}
		else
		{
			if(isFont)
			{
				m_fontColor = ICON_ID_MEMO_COLORPICKER_FONTCOLOR;
			}
			else
			{
				m_fillColor = ICON_ID_MEMO_COLORPICKER_FILLCOLOR;
			}
		}
	}
	
	/**
	 * Redraws the row that holds the clicked button. Size buttons sit in two rows with a spacer
	 * between them, so for those the method climbs from the wrapper through the row to the size
	 * panel and redraws its children 0 and 2. Any other button redraws only its own row, which
	 * keeps the horizontal and vertical alignment rows independent. isSubMenu is the bold/italic
	 * flag and is passed on to setBtnDrawable.
	 */
	final void changeDrawable(View view, boolean isSubMenu)
	{
		if(view.getId() >= ICON_ID_MEMO_SIZE8 && view.getId() <= ICON_ID_MEMO_SIZE60)
		{
			ViewGroup parentLayout = (ViewGroup)((ViewGroup)view.getParent().getParent()).getParent();
			
			ViewGroup sizeBtnLayout = (ViewGroup)parentLayout.getChildAt(0);
			
			setBtnDrawable(view, sizeBtnLayout, isSubMenu);
			
			sizeBtnLayout = (ViewGroup)parentLayout.getChildAt(2);
			
			setBtnDrawable(view, sizeBtnLayout, isSubMenu);
		}
		else
		{
			ViewGroup sizeBtnLayout = (ViewGroup)view.getParent().getParent();
			
			setBtnDrawable(view, sizeBtnLayout, isSubMenu);
		}
	}
	
	/**
	 * Reverse of setParagraphAlign: icon ids become 1 for left or top, 0 for center and 2 for
	 * right or bottom. Ids that are not alignment buttons, such as sizes, leave both fields
	 * unchanged, which lets the shared click listener call it for every button.
	 */
	final void setMemoParagraph(int id)
	{
		switch (id)
		{
			case ICON_ID_MEMO_HORIZONTAL_LEFT:
				m_hAlign = 1;
				break;
			case ICON_ID_MEMO_HORIZONTAL_CENTER:
				m_hAlign = 0;
				break;
			case ICON_ID_MEMO_HORIZONTAL_RIGHT:
				m_hAlign = 2;
				break;
			case ICON_ID_MEMO_VERTICAL_TOP:
				m_vAlign = 1;
				break;
			case ICON_ID_MEMO_VERTICAL_CENTER:
				m_vAlign = 0;
				break;
			case ICON_ID_MEMO_VERTICAL_BOTTOM:
				m_vAlign = 2;
				break;
		}
	}
	
	/**
	 * Walks the wrappers of one row, takes each wrapper's first child as the button, and stops at
	 * a button whose id is View.NO_ID (-1). Buttons other than the clicked one are reset to plain
	 * unless isSubMenu is set, so bold and italic do not clear each other. The clicked button is
	 * shown selected, except bold and italic, which flip between selected and plain according to
	 * their action value.
	 */
	private void setBtnDrawable(View view, ViewGroup layout, boolean isSubMenu)
	{
		for(int i = 0; i < layout.getChildCount(); i++)
    	{
			ViewGroup temp = (ViewGroup)layout.getChildAt(i);
			OZButton btn = (OZButton)temp.getChildAt(0);
			
			if(btn.getId() == -1)
			{
				break;
			}
			
			Drawable drawable = null;
			Drawable[] layers = new Drawable[3];
			layers[0] = new ColorDrawable(0xff888888);
			
			if(btn.getId() != view.getId())
			{
				if(!isSubMenu)
				{
					try 
					{
						// Size buttons go back to a white face with black text, and icon buttons
						// reload their icon through getPath.
						if(btn.getId() >= ICON_ID_MEMO_SIZE8 && btn.getId() <= ICON_ID_MEMO_SIZE60)
						{							
							btn.setTextColor(0xff000000);
							
							drawable = new ColorDrawable(0xffffffff);
						} 
						else drawable = OZStorage.getDrawable(getContext().getResources().getAssets().open(OZStorage.getImagePath(getPath(btn.getId()))));						
					} 
					catch (IOException e) 
					{
						drawable = null;
						e.printStackTrace();
					}
						
					layers[1] = new InsetDrawable(new ColorDrawable(0xffffffff), 1);
					layers[2] = new InsetDrawable(drawable, 1);
					
					btn.setBackgroundDrawable(new LayerDrawable(layers));
					btn.setAction(BTN_UNCHECKED);
				}				
				
				continue;
			}
			
			try
			{
				if(btn.getId() >= ICON_ID_MEMO_SIZE8 && btn.getId() <= ICON_ID_MEMO_SIZE60)
				{					
					btn.setTextColor(0xffffffff);
					
					drawable = new ColorDrawable(0xff0562ed);
				}
				else drawable = OZStorage.getDrawable(getContext().getResources().getAssets().open(OZStorage.getImagePath(getPath(btn.getId()))));
				
				// Any id outside the bold-italic pair is a one-of-many choice, so clicking it
				// always shows it selected; bold and italic fall through to the toggle below.
				if(btn.getId() < ICON_ID_MEMO_BOLD || btn.getId() > ICON_ID_MEMO_ITALIC)
				{
					drawable.setColorFilter(new PorterDuffColorFilter(0xffffffff, PorterDuff.Mode.SRC_ATOP));
					
					layers[1] = new InsetDrawable(new ColorDrawable(0xff0562ed), 1);
					layers[2] = new InsetDrawable(drawable, 1);
					
					btn.setBackgroundDrawable(new LayerDrawable(layers), true);
					btn.setAction(BTN_CHECKED);
					
					continue;
				}
				
				// Example: a plain bold button (-1) turns blue and is marked checked (0), and
				// clicking it again returns it to white and -1.
				if(btn.getAction() == BTN_UNCHECKED)
				{
					drawable.setColorFilter(new PorterDuffColorFilter(0xffffffff, PorterDuff.Mode.SRC_ATOP));
					
					layers[1] = new InsetDrawable(new ColorDrawable(0xff0562ed), 1);
					layers[2] = new InsetDrawable(drawable, 1);
					
					btn.setBackgroundDrawable(new LayerDrawable(layers), true);
					btn.setAction(BTN_CHECKED);
				}
				else
				{
					layers[1] = new InsetDrawable(new ColorDrawable(0xffffffff), 1);
					layers[2] = new InsetDrawable(drawable, 1);
					
					btn.setBackgroundDrawable(new LayerDrawable(layers));
					btn.setAction(BTN_UNCHECKED);
				}
		    } 
			catch (IOException e)
			{
				e.printStackTrace();
			}			
    	}
	}
	
	/**
	 * True when the button id equals the stored style code, or for either bold or italic when the
	 * code is ICON_ID_MEMO_BOLD_ITALIC. A style of -101 marks both buttons selected, 1211 marks
	 * only bold, and a 0–3 value from setMemoFontStyle matches no button.
	 */
	private boolean checkFontStyle(int id, int fontStyle)
	{
		boolean result = false;
		
		if(fontStyle != ICON_ID_MEMO_BOLD_ITALIC)
		{
			if(id == fontStyle)
			{
				result = true;
			}
		}
		else
		{
			if(id == ICON_ID_MEMO_BOLD || id == ICON_ID_MEMO_ITALIC)
			{
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * Shared by every palette swatch. It restyles all three rows so only the clicked swatch has
	 * the selected look, then stores the swatch's id and color in the font fields if the font
	 * dialog is showing, and in the fill fields otherwise.
	 */
	private View.OnClickListener getSubMenuColorBtnListener()
    {
	    final View.OnClickListener listener = new View.OnClickListener()
        {
            public void onClick(View v)
            {                
                // Each button sits in the wrapper made by addMenuLayout, so its grandparent is the
                // color row. The grid holds the rows at even indexes with spacers between them.
                ViewGroup colorGrid = (ViewGroup)v.getParent().getParent().getParent();
                for(int i = 0; i < colorGrid.getChildCount(); i += 2)
                {
                    setColorBtnDrawable(v, (ViewGroup)colorGrid.getChildAt(i));
                }
                
                if(mDialogFont != null && mDialogFont.isShowing())
                {
                    m_fontColor = v.getId();
                    // The id offset is the palette index: ICON_ID_MEMO_COLOR1_3 gives index 2.
                    setMemoFontColor(v.getId() - ICON_ID_MEMO_COLOR1_1);
                }
                else
                {
                    m_fillColor = v.getId();
                    setMemoFillColor(v.getId() - ICON_ID_MEMO_COLOR1_1);
                }
            }
        };
        
        return listener;
    }
	
	/**
	 * Redraws one row of swatches. The clicked swatch gets a 2-pixel gray edge and the others a
	 * 1-pixel edge. Picker buttons have no palette slot, so they are redrawn from the picker icon
	 * over white instead of reading m_colors.
	 */
	final void setColorBtnDrawable(View view, ViewGroup layout)
    {
        for(int i = 0; i < layout.getChildCount(); i++)
        {
            ViewGroup temp = (ViewGroup)layout.getChildAt(i);
            OZButton btn = (OZButton)temp.getChildAt(0);
            
            Drawable btnColor = null;           
            Drawable[] layers = null;

            if ((btn.getId() != ICON_ID_MEMO_COLORPICKER_FONTCOLOR) && (btn.getId() != ICON_ID_MEMO_COLORPICKER_FILLCOLOR)) {
                // Swatch id minus ICON_ID_MEMO_COLOR1_1 is the palette index, so
                // ICON_ID_MEMO_COLOR3_5 (1277) reads slot 16.
                btnColor = new ColorDrawable(m_colors[btn.getId()
                        - ICON_ID_MEMO_COLOR1_1]);
            }
            
            if(btn.getId() == view.getId())
            {
                layers = new Drawable[4];
                layers[0] = new ColorDrawable(0xff888888);
                layers[1] = new InsetDrawable(new ColorDrawable(0xffffffff), 2);
                layers[2] = new InsetDrawable(new ColorDrawable(0xff888888), 2);
                layers[3] = new InsetDrawable(btnColor, 2);
                
                btn.setBackgroundDrawable(new LayerDrawable(layers));
            }
            else if ((btn.getId() != ICON_ID_MEMO_COLORPICKER_FONTCOLOR)
                    && (btn.getId() != ICON_ID_MEMO_COLORPICKER_FILLCOLOR))
            {
                layers = new Drawable[2];
                layers[0] = new ColorDrawable(0xff888888);
                layers[1] = new InsetDrawable(btnColor, 1);
                
                btn.setBackgroundDrawable(new LayerDrawable(layers));
            }
            else
            {
                try 
                {
                    Drawable drawable = OZStorage.getDrawable(getContext().getResources().getAssets().open(OZStorage.getImagePath("resource/memo_colorpicker@2x.png")));
                    
                    layers = new Drawable[3];
                    layers[0] = new ColorDrawable(0xff888888);
                    layers[1] = new InsetDrawable(new ColorDrawable(0xffffffff), 1);
                    layers[2] = new InsetDrawable(drawable, 1);
                    
                    btn.setBackgroundDrawable(new LayerDrawable(layers));
                } 
                catch (IOException e) 
                {
                    e.printStackTrace();
                }
            }
        }        
    }
	
	/**
	 * Builds the swatch for palette index color, or the picker button when color is 0x11 (17, one
	 * past the last index), in which case resname names its icon. The type decides whether the id
	 * is compared with m_fontColor or m_fillColor for the selected look, and a selected swatch
	 * also refreshes the rrggbb string from the real color. The id, the two-thirds size from
	 * getBtnLayout(2) and the shared swatch listener are set last.
	 */
	private OZButton getSubMenuColorButton(String resname, final int id, final int color, final int type)
    {
        OZButton btn = getOZButtonFromResouce(new String[]{"OZInputComponentConfirmButton.Resource"}, "", null, true);
        
        Drawable mDrawable = null;
        
        btn.setGravity(Gravity.CENTER);
        
        try 
        {
            if(color != 0x11)
            {
                mDrawable = new ColorDrawable(m_colors[color]);
            }
            else
            {
                mDrawable = OZStorage.getDrawable(getContext().getResources().getAssets().open(OZStorage.getImagePath(resname)));
            }
        } 
        catch (IOException e1) 
        {
            e1.printStackTrace();
        }        
        
        if(color != 0x11)
        {
            Drawable[] layers = null;
            
            boolean isCompareId = false;
            if(type == ICON_ID_MEMO_COLORPICKER_FONTCOLOR)
            {
                isCompareId = (id == m_fontColor);
            }
            else
            {
                isCompareId = (id == m_fillColor);
            }
            
            if(isCompareId)
            {
                if(id == m_fontColor)
                {
                    m_fontColorStringValue = getConvert10to16((m_fontRealColor & 0xff0000) >> 16, (m_fontRealColor & 0xff00) >> 8, m_fontRealColor & 0xff);
                }
                else
                {
                    m_fillColorStringValue = getConvert10to16((m_fillRealColor & 0xff0000) >> 16, (m_fillRealColor & 0xff00) >> 8, m_fillRealColor & 0xff);
                }
                
                // LayerDrawable gives every layer the full bounds, so each InsetDrawable is inset
                // 2 pixels from those bounds, not from the layer below; with an opaque swatch only
                // the color and a 2-pixel gray edge show.
                layers = new Drawable[4];
                layers[0] = new ColorDrawable(0xff888888);
                layers[1] = new InsetDrawable(new ColorDrawable(0xffffffff), 2);
                layers[2] = new InsetDrawable(new ColorDrawable(0xff888888), 2);
                layers[3] = new InsetDrawable(mDrawable, 2);
                
                btn.setBackgroundDrawable(new LayerDrawable(layers));
            }
            else
            {
                layers = new Drawable[2];
                layers[0] = new ColorDrawable(0xff888888);
                layers[1] = new InsetDrawable(mDrawable, 1);
                
                btn.setBackgroundDrawable(new LayerDrawable(layers));
            }
        }
        else
        {
            Drawable[] layers = null;            
            boolean isCompareId = false;
            
            if(type == ICON_ID_MEMO_COLORPICKER_FONTCOLOR)
            {
                isCompareId = (m_fontColor == ICON_ID_MEMO_COLORPICKER_FONTCOLOR);
            }
            else
            {
                isCompareId = (m_fillColor == ICON_ID_MEMO_COLORPICKER_FILLCOLOR);
            }
            
            if(isCompareId)
            {                
                if(m_fontColor == ICON_ID_MEMO_COLORPICKER_FONTCOLOR)
                {
                    m_fontColorStringValue = getConvert10to16((m_fontRealColor & 0xff0000) >> 16, (m_fontRealColor & 0xff00) >> 8, m_fontRealColor & 0xff);
                }
                else
                {
                    m_fillColorStringValue = getConvert10to16((m_fillRealColor & 0xff0000) >> 16, (m_fillRealColor & 0xff00) >> 8, m_fillRealColor & 0xff);
                }
                
                // The picker icon can have transparent pixels, so the white layer beneath it shows
                // through; its gray edge is 2 pixels when selected and 1 when plain.
                layers = new Drawable[5];
                layers[0] = new ColorDrawable(0xff888888);
                layers[1] = new InsetDrawable(new ColorDrawable(0xffffffff), 2);
                layers[2] = new InsetDrawable(new ColorDrawable(0xff888888), 2);
                layers[3] = new InsetDrawable(new ColorDrawable(0xffffffff), 2);
                layers[4] = new InsetDrawable(mDrawable, 2);
                
                btn.setBackgroundDrawable(new LayerDrawable(layers));
            }
            else
            {
                layers = new Drawable[3];
                layers[0] = new ColorDrawable(0xff888888);
                layers[1] = new InsetDrawable(new ColorDrawable(0xffffffff), 1);
                layers[2] = new InsetDrawable(mDrawable, 1);
                
                btn.setBackgroundDrawable(new LayerDrawable(layers));
            }
        }
        
        // The id is set before the caller adds the button, because addMenuLayout reads the id to
        // decide on left padding.
        btn.setId(id);       
        btn.setLayoutParams(getBtnLayout(2));
        btn.setOnClickListener(getSubMenuColorBtnListener());         
        return btn; 
    }
	
	/**
	 * Click handler for the alignment, style and size buttons. changeDrawable runs first because
	 * setMemoFontStyle reads the toggled action values of both style buttons; setFontStyle then
	 * turns the new 0–3 style back into a style code. Every other button runs both
	 * setMemoParagraph and setMemoFontSize, and each ignores ids it does not know.
	 */
	private View.OnClickListener getSubMenuBtnListener(final boolean bIsBoldItalic)
	{
		final View.OnClickListener listener = new View.OnClickListener() 
		{
			public void onClick(View view) 
            {
				changeDrawable(view, bIsBoldItalic);
				
				if(bIsBoldItalic)
				{
					// Example: with bold selected and italic plain the style is 1, which
					// setFontStyle stores as ICON_ID_MEMO_BOLD.
					setMemoFontStyle(view);
					setFontStyle(m_fontStyle);
				}
				else
				{
					setMemoParagraph(view.getId());
					setMemoFontSize(view.getId());
				}
			}
		};
		
		return listener;
	}
	
	/**
	 * Lays out the palette in the given vertical layout as three rows separated by padding_5
	 * spacers: indexes 0–5, then 6–11, then 12–16 followed by the picker button. The rows land at
	 * child indexes 0, 2 and 4, which the swatch listener depends on. The layout is centered on a
	 * gray panel and added to the builder, which is returned.
	 */
	private OZScrollableDialogBuilder setColorBtnsLayout(OZScrollableDialogBuilder builder, LinearLayout.LayoutParams params, LinearLayout layout, final int type)
	{
		LinearLayout colorLayout = new LinearLayout(getContext());		
		addMenuLayout(colorLayout, getSubMenuColorButton("", ICON_ID_MEMO_COLOR1_1, 0, type), params, Gravity.CENTER);
		addMenuLayout(colorLayout, getSubMenuColorButton("", ICON_ID_MEMO_COLOR1_2, 1, type), params, Gravity.CENTER);
		addMenuLayout(colorLayout, getSubMenuColorButton("", ICON_ID_MEMO_COLOR1_3, 2, type), params, Gravity.CENTER);
		addMenuLayout(colorLayout, getSubMenuColorButton("", ICON_ID_MEMO_COLOR1_4, 3, type), params, Gravity.CENTER);
		addMenuLayout(colorLayout, getSubMenuColorButton("", ICON_ID_MEMO_COLOR1_5, 4, type), params, Gravity.CENTER);
		addMenuLayout(colorLayout, getSubMenuColorButton("", ICON_ID_MEMO_COLOR1_6, 5, type), params, Gravity.CENTER);		
		layout.addView(colorLayout);
		
		TextView colorLayerView = new TextView(getContext());
		colorLayerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, padding_5));
		layout.addView(colorLayerView);
		
		colorLayout = new LinearLayout(getContext());		
        addMenuLayout(colorLayout, getSubMenuColorButton("", ICON_ID_MEMO_COLOR2_1, 6, type), params, Gravity.CENTER);
        addMenuLayout(colorLayout, getSubMenuColorButton("", ICON_ID_MEMO_COLOR2_2, 7, type), params, Gravity.CENTER);
        addMenuLayout(colorLayout, getSubMenuColorButton("", ICON_ID_MEMO_COLOR2_3, 8, type), params, Gravity.CENTER);
        addMenuLayout(colorLayout, getSubMenuColorButton("", ICON_ID_MEMO_COLOR2_4, 9, type), params, Gravity.CENTER);
        addMenuLayout(colorLayout, getSubMenuColorButton("", ICON_ID_MEMO_COLOR2_5, 10, type), params, Gravity.CENTER);
        addMenuLayout(colorLayout, getSubMenuColorButton("", ICON_ID_MEMO_COLOR2_6, 11, type), params, Gravity.CENTER);
		layout.addView(colorLayout);
		
		colorLayerView = new TextView(getContext());
		colorLayerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, padding_5));
		layout.addView(colorLayerView);
		
		// 칼라피커리소스
		OZButton tempbtn = getSubMenuColorButton("resource/memo_colorpicker@2x.png",ICON_ID_MEMO_COLORPICKER_FONTCOLOR, 0x11, type);
		tempbtn.setOnClickListener(new OnClickListener()
		{
			public void onClick(View view)
			{
				isClickedColorPicker = true;
			    dialogCreate(type);
			}
		});
		tempbtn.setOnClickListener(new AEditableMemoViewColorButtonClickListener(this, type));
		
		colorLayout = new LinearLayout(getContext());		
        addMenuLayout(colorLayout, getSubMenuColorButton("", ICON_ID_MEMO_COLOR3_1, 12, type), params, Gravity.CENTER);
        addMenuLayout(colorLayout, getSubMenuColorButton("", ICON_ID_MEMO_COLOR3_2, 13, type), params, Gravity.CENTER);
        addMenuLayout(colorLayout, getSubMenuColorButton("", ICON_ID_MEMO_COLOR3_3, 14, type), params, Gravity.CENTER);
        addMenuLayout(colorLayout, getSubMenuColorButton("", ICON_ID_MEMO_COLOR3_4, 15, type), params, Gravity.CENTER);
        addMenuLayout(colorLayout, getSubMenuColorButton("", ICON_ID_MEMO_COLOR3_5, 16, type), params, Gravity.CENTER);
		addMenuLayout(colorLayout, tempbtn, params, Gravity.CENTER);
		layout.addView(colorLayout);
		
		LinearLayout templayout = new LinearLayout(getContext());
		templayout.addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		templayout.setGravity(Gravity.CENTER);
		templayout.setBackgroundColor(0xffefefef);
		builder.addView(templayout, 12100); 
		
		return builder;
	}

	boolean isClickedColorPicker = false;
	/**
	 * Builds the RGB picker for the font or the fill color: a preview, three bars that start from
	 * the current real color, and a back button that dismisses the picker. dialogCreate calls it
	 * after dismissing the font or fill dialog.
	 */
	private void dialogColorPickerCreate(final boolean isFontColor)
	{
		final View.OnClickListener onMenuColorPickerBtnClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mDialogColorPicker.dismiss();
			}
		};
		
		LinearLayout layout = new LinearLayout(getContext());		
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setBackgroundColor(0xffffffff);
		layout.setPadding(0, padding_10, 0, padding_10);
		
		// title string
		String title = OZAndroidResource.getResource("chart.format.change.fontColor.label");
		if(!isFontColor) title = OZAndroidResource.getResource("color.text.message");
		
		OZButton okbtn = getMenuButton("resource/default_btn_prev_icon_d@2x.png", ICON_ID_MEMO_BACKCONFIRM, false);
		OZScrollableDialogBuilder builder = createBuilder(okbtn, title, null, onMenuColorPickerBtnClickListener, null);
		
		LinearLayout.LayoutParams initParams = new LinearLayout.LayoutParams(padding_1 * 220, LinearLayout.LayoutParams.WRAP_CONTENT,1f);
		
		tv_Color = new TextView(getContext());
		tv_Color.setText("ABCDEF");
		tv_Color.setTextSize(30);
		tv_Color.setGravity(Gravity.CENTER);
		
		if(isFontColor)
		{
			// ORing with 0xff000000 makes the stored RGB opaque for display; multiplying by 1
			// leaves the value unchanged.
			tv_Color.setTextColor(0xff000000 | (1 * m_fontRealColor));//폰트표시값을 폰트색상으로 설정
		}
		else
		{
			// For a fill color the sample text is fully transparent, so only the background color
			// shows.
			tv_Color.setTextColor(0x00000000);
			tv_Color.setBackgroundColor(0xff000000 | (1 * m_fillRealColor));//폰트표시값을 fill색상으로 설정
		}
		
		int red;
		int green;
		int blue;
		
		// The channels come from the RGB real color: 0x3366CC starts the bars at 51, 102 and 204.
		if(isFontColor)
		{
			red = (m_fontRealColor & 0x00FF0000)>>16;
			green = (m_fontRealColor & 0x0000FF00) >> 8;
			blue = m_fontRealColor & 0x000000FF; 
			
			m_fontColorStringValue = getConvert10to16(red, green, blue);
		}
		else
		{
			red = (m_fillRealColor & 0x00FF0000)>>16;
			green = (m_fillRealColor & 0x0000FF00) >> 8;
			blue = m_fillRealColor & 0x000000FF; 
			
			m_fillColorStringValue = getConvert10to16(red, green, blue);
		}
		layout.addView(tv_Color, initParams);
		
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(5, padding_1 * 20);
		TextView blankView = new TextView(getContext());
		blankView.setLayoutParams(param);
		
		layout.addView(blankView);
		
		// The three bars are built in red, green, blue order, and each call stores its SeekBar and
		// number field in the shared fields that the bar listeners read.
		layout.addView(getSeekbarLayout(red, "R", SEEKBAR_RED, isFontColor));
		layout.addView(getSeekbarLayout(green, "G", SEEKBAR_GREEN, isFontColor));
		layout.addView(getSeekbarLayout(blue, "B", SEEKBAR_BLUE, isFontColor));
		
		builder.addView(layout, 12100);
		
		// The bars set the color as they move. Unless closeShowingDialog closed it, dismissing
		// reopens the font or fill dialog the picker came from.
		mDialogColorPicker = builder.create();
		mDialogColorPicker.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			public void onDismiss(DialogInterface dialog)
			{
				if(m_isForceCloseDialog)
				{
					m_isForceCloseDialog = false;
					return;
				}
				else
				{
					if(isClickedColorPicker)
					{
						isClickedColorPicker = false;
						
						int pickedRed = m_seekbarRed.getProgress();
						int pickedGreen = m_seekbarGreen.getProgress();
						int pickedBlue = m_seekbarBlue.getProgress();
						
						// setPickerColor takes the color in BGR order
						setPickerColor(isFontColor, pickedBlue << 16 | pickedGreen << 8 | pickedRed);
					    setColor();
					    
						if(isFontColor)
						{
							dialogFontCreate();
						}
						else
						{
						    dialogFillCreate();
						}
					}
				}
			}
		});

		mDialogColorPicker.setOnDismissListener(new AEditableMemoViewFontOrFillDismissListener(this, isFontColor));
		mDialogColorPicker.show();
	}
	
	/**
	 * Builds one channel row: a letter label, the bar and its number field, all starting at value.
	 * The type decides which pair of m_seekbar and m_edit fields the new views replace; the
	 * transparency type is not handled here.
	 */
	private LinearLayout getSeekbarLayout(int value, String name, int type, boolean isFontColor)
	{
		LinearLayout result = new LinearLayout(getContext());		
		result.setGravity(Gravity.CENTER);
		result.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		LinearLayout seekBarTextlayout = new LinearLayout(getContext());
		
		TextView _redView = new TextView(getContext());
		_redView.setPadding(padding_10, padding_10, padding_10, padding_10);
		_redView.setText(name);
		_redView.setTextColor(0xff000000);
		_redView.setTextSize(30);
		
		seekBarTextlayout.addView(_redView);		
		result.addView(seekBarTextlayout);
		
		LinearLayout layoutSeekbar = new LinearLayout(getContext());
		layoutSeekbar.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));	
		layoutSeekbar.setGravity(Gravity.CENTER_VERTICAL);
			LinearLayout temp = new LinearLayout(getContext());
			temp.setOrientation(LinearLayout.VERTICAL);
		            
		    if(type == SEEKBAR_RED)
		    {
		    	m_seekbarRed = getSeekBar(m_seekbarRed, type, value,isFontColor);
		    	temp.addView(m_seekbarRed);
		    }
		    else if(type == SEEKBAR_GREEN)
		    {
		    	m_seekbarGreen = getSeekBar(m_seekbarGreen, type, value,isFontColor);
		    	temp.addView(m_seekbarGreen);
		    }
		    else if(type == SEEKBAR_BLUE)
		    {
		    	m_seekbarBlue = getSeekBar(m_seekbarBlue, type, value,isFontColor);
		    	temp.addView(m_seekbarBlue);
		    }
		 layoutSeekbar.addView(temp);
	       
	    result.addView(layoutSeekbar);
        
        LinearLayout layoutSeekbarText = new LinearLayout(getContext());
        layoutSeekbarText.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layoutSeekbarText.setGravity(Gravity.CENTER_VERTICAL);
        
        	if(type == SEEKBAR_RED) 
        	{
        		m_editRed = getEditText(m_editRed, value);
     	       layoutSeekbarText.addView(m_editRed);  
        	}
            else if(type == SEEKBAR_GREEN)
            {
            	m_editGreen = getEditText(m_editGreen, value);
            	layoutSeekbarText.addView(m_editGreen); 
            }
            else if(type == SEEKBAR_BLUE)
            {
            	m_editBlue = getEditText(m_editBlue, value);
    			layoutSeekbarText.addView(m_editBlue); 
            }
	        result.addView(layoutSeekbarText);
        
		return result;
	}
	
	/**
	 * Returns a new bar with a range of 0 to 255. Color bars start at pos and the transparency bar
	 * starts at 255 - pos, so an alpha of 255 shows 0 and an alpha of 0 shows 255.
	 */
	private SeekBar getSeekBar(SeekBar bar, final int type,final int pos,final boolean isFontColor)
	{
		SeekBar result;
		
		ShapeDrawable seebar_thumb = new ShapeDrawable(new OvalShape());
		seebar_thumb.setIntrinsicHeight(padding_1 * 35);
		seebar_thumb.setIntrinsicWidth(padding_1 * 35);		
		
		result = new SeekBar(getContext());
		result.setMax(255);
		if(type != SEEKBAR_TRASPARENT)
			result.setProgress(pos);
		else
			result.setProgress(255-pos);
		result.setLayoutParams(new FrameLayout.LayoutParams(padding_1 * 160, padding_1 * 40));
		
		result.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{			
			public void onStopTrackingTouch(SeekBar seekBar) 
			{	
			}
			public void onStartTrackingTouch(SeekBar seekBar)
			{				
			}
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				if(type == SEEKBAR_TRASPARENT)
				{
					m_alpha = 255 - progress;
					tv_transparent.setText((int)(100 - m_alpha * 0.39215687f) + "%");
					return;
				}
				
				if(type == SEEKBAR_RED)
				{
					m_editRed.setText(progress + "");
				}
				else if(type == SEEKBAR_GREEN)
				{
					m_editGreen.setText(progress + "");
				}
				else if(type == SEEKBAR_BLUE)
				{
					m_editBlue.setText(progress + "");
				}
				
				//get current color
				int red = m_seekbarRed.getProgress();
				int green = m_seekbarGreen.getProgress();
				int blue = m_seekbarBlue.getProgress();
				
				int resultcolor =(0xff000000|red<<16|green<<8|blue);
				
				if(isFontColor)
				{
					tv_Color.setTextColor(resultcolor);
				}
				else
				{
					tv_Color.setBackgroundColor(resultcolor);
				}
			}
		});
		result.setOnSeekBarChangeListener(new AEditableMemoViewColorSeekBarListener(this, type, isFontColor));
		
		return result;
	}
	
	/**
	 * Decodes m_wordWrapType for one of the two wrap option boxes, comparing by identity: 2 checks
	 * only ignore-blank, 4 only prevent-word-cut, 6 both, and any other value, 0 included, checks
	 * neither.
	 */
	private boolean isIgnoreSpace(int ignoreSpaceType, View view)
	{
		boolean result = false;
		
		switch(ignoreSpaceType)
		{
			case 2:
				if(view == m_checkIgnoreBlank)
				{
					result = true;
				}
				break;
			case 4:
				if(view == m_checkPreventWordCut)
				{
					result = true;
				}
				break;
			case 6:
				result = true;
				break;
		}
		
		return result;
	}
	
	/**
	 * Joins three channels into a lowercase rrggbb string, padding one-digit values with a 0:
	 * (255, 8, 0) gives ff0800. Callers mask each channel to one byte first; a value over 255
	 * would add a third digit and a negative value a minus sign.
	 */
	final String getConvert10to16(int nRed, int nGreen, int nBlue )
	{
	    String strRed = Integer.toString(nRed, 16);
	    if(strRed.length() == 1) strRed = "0" + strRed;
	    
	    String strGreen = Integer.toString(nGreen, 16);
	    if(strGreen.length() == 1) strGreen = "0" + strGreen;
	    
	    String strBlue = Integer.toString(nBlue, 16);
	    if(strBlue.length() == 1) strBlue = "0" + strBlue;
	    
	    return strRed + strGreen + strBlue; 
	}

	
	@Override
	public void onClick(View v) {
	}
	
	/**
	 * Finds the swatch id for an RGB fill color by matching its opaque form against m_colors, or
	 * uses the picker id when nothing matches. Unlike the three-argument setFill, it swaps no
	 * bytes and leaves m_fillRealColor, m_transparent and m_alpha as they are.
	 */
	public void setFill(int color)
	{
		color = 0xff000000 | color;
		boolean isColor = false;
		int fillCount = 0;
		
		for(int i = 0; i < m_colors.length; i++)
		{
			if(m_colors[i] == color)
			{
				isColor = true;
				fillCount = i;
				break;
			}
		}
		
		if(isColor)
		{
			switch(fillCount)
			{
			case 0:  m_fillColor = ICON_ID_MEMO_COLOR1_1; break;
			case 1:  m_fillColor = ICON_ID_MEMO_COLOR1_2; break;
			case 2:  m_fillColor = ICON_ID_MEMO_COLOR1_3; break;
			case 3:  m_fillColor = ICON_ID_MEMO_COLOR1_4; break;
			case 4:  m_fillColor = ICON_ID_MEMO_COLOR1_5; break;
			case 5:  m_fillColor = ICON_ID_MEMO_COLOR1_6; break;
			case 6:  m_fillColor = ICON_ID_MEMO_COLOR2_1; break;
			case 7:  m_fillColor = ICON_ID_MEMO_COLOR2_2; break;
			case 8:  m_fillColor = ICON_ID_MEMO_COLOR2_3; break;
			case 9:  m_fillColor = ICON_ID_MEMO_COLOR2_4; break;
			case 10: m_fillColor = ICON_ID_MEMO_COLOR2_5; break;
			case 11: m_fillColor = ICON_ID_MEMO_COLOR2_6; break;
			case 12: m_fillColor = ICON_ID_MEMO_COLOR3_1; break;
			case 13: m_fillColor = ICON_ID_MEMO_COLOR3_2; break;
			case 14: m_fillColor = ICON_ID_MEMO_COLOR3_3; break;
			case 15: m_fillColor = ICON_ID_MEMO_COLOR3_4; break;
			case 16: m_fillColor = ICON_ID_MEMO_COLOR3_5; break;
			}
		}	
		else
		{
		    m_fillColor = ICON_ID_MEMO_COLORPICKER_FILLCOLOR;
		}
	}
	
	/**
	 * Appends one palette entry: the parsed template value as given goes into m_realColors, and
	 * the same value with red and blue swapped and alpha forced opaque goes into m_colors.
	 * Example: #0000C0 parses to 0xFF0000C0 and is stored in m_colors as 0xFFC00000. Each call
	 * takes the next slot, so at most 17 calls fit between resets of the counters.
	 */
	public void setColorPicker(int color)
	{   
		m_realColors[realColorCount++] = color;
		
		// Parsed template values carry full alpha and so are never zero; the zero test matters
		// only for callers that pass a bare 0.
		if(color != 0)
		{
			int blueValue  = (color & 0xff) << 16;
			int redValue   = (color & 0xff0000) >> 16;
			
			color = blueValue | (color & 0xff00) | redValue;
		}
		
		color = 0xff000000 | color;
		
		m_colors[colorCount++] = color;
	}
	
	/**
	 * Routes a menu kind to its dialog. Paragraph, font and fill first save the caption from
	 * m_labelEditText and dismiss the caption dialog, so the caption dialog must already have been
	 * built; the two picker kinds likewise dismiss the font or fill dialog before opening the
	 * picker.
	 */
	final void dialogCreate(int kind)
	{
		switch(kind)
		{
			case ICON_ID_MEMO_LABEL:
			    dialogLabelCreate();
			    break;
			case ICON_ID_MEMO_PARAGRAPH:
			    m_caption = m_labelEditText.getText().toString();
			    mDialogLabel.dismiss();
			    dialogParagraphCreate();
			    break;
			case ICON_ID_MEMO_FONT:
			    m_caption = m_labelEditText.getText().toString();
			    mDialogLabel.dismiss();
			    dialogFontCreate();
			    break;
			case ICON_ID_MEMO_COLORPICKER_FONTCOLOR:
				mDialogFont.dismiss();
				dialogColorPickerCreate(true);
				break;
			case ICON_ID_MEMO_FILL:
			    m_caption = m_labelEditText.getText().toString();
			    mDialogLabel.dismiss();
			    dialogFillCreate();
			    break;
			case ICON_ID_MEMO_COLORPICKER_FILLCOLOR:
				mDialogFill.dismiss();
				dialogColorPickerCreate(false);
				break;
		}
			
	}	
	
    /**
     * Builds and shows the caption editor. Cancel closes without saving; confirm adds the memo, or
     * updates the selected one when opened from its settings. The menu row for paragraph, font and fill appears only when m_isChangeable is set.
     */
    final void dialogLabelCreate()
    {        
        final View.OnClickListener onMenuLabelBtnCancelClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {    
                mDialogLabel.dismiss();
            }
        };
        
        final View.OnClickListener onMenuLabelBtnConfirmClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {   
                m_caption = m_labelEditText.getText().toString();
                
                mDialogLabel.dismiss();
                new AEditableMemoViewConfirmClickListener(AEditableMemoView.this).onClick(v);
            }
        };
        
        
        final LinearLayout layout = new LinearLayout(getContext());                
        layout.setPadding(0, padding_10, 0, padding_10);
        
        final String title = OZAndroidResource.getResource(62039);
        
        OZButton cancelbtn = getMenuButton("resource/default_btn_init_icon@2x.png", ICON_ID_MEMO_CANCEL, false);
        OZButton okbtn = getMenuButton("resource/default_btn_confirm_icon@2x.png", ICON_ID_MEMO_COMPLETE, false);
        
        OZScrollableDialogBuilder mBuilder = createBuilder(cancelbtn, title, okbtn, onMenuLabelBtnCancelClickListener, onMenuLabelBtnConfirmClickListener);
        
        m_labelEditText = new EditText(getContext());
        // These width and height values are raw pixels and are not scaled by density.
        m_labelEditText.setWidth(400);
        m_labelEditText.setHeight(200);
        m_labelEditText.setGravity(Gravity.TOP);
        m_labelEditText.setText(m_caption);  
        
        // The field previews the current font color on the current fill color, both made opaque.
        m_labelEditText.setTextColor(0xff000000 | (1 * m_fontRealColor));//폰트표시값을 폰트색상으로 설정
        m_labelEditText.setBackgroundColor(0xff000000 | (1 * m_fillRealColor));//폰트표시값을 fill색상으로 설정
        
        // A non-editable caption is shown disabled; the same settings are applied again after
        // show.
        if(!m_isEditable){
        	m_labelEditText.setClickable(false);
        	m_labelEditText.setFocusableInTouchMode(false);
        	m_labelEditText.setEnabled(false);
        }
        else{
        	m_labelEditText.requestFocus();
        }
        
        mBuilder.addView(m_labelEditText, 12100);
            
        // -------------------------- bottom button ---------------------------------
        if(m_isChangeable)
        {
        	// Four icons share the row at weight 1; the first is the invisible ETC placeholder,
        	// which takes a slot without showing.
        	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                    
            addMenuLayout(layout, getMenuButton(BG_DEF_MEMO_ETC, ICON_ID_MEMO_ETC, true), lp, Gravity.CENTER);                                       
            addMenuLayout(layout, getMenuButton(BG_DEF_MEMO_PARAGRAPH, ICON_ID_MEMO_PARAGRAPH, true), lp, Gravity.CENTER);                                       
            addMenuLayout(layout, getMenuButton(BG_DEF_MEMO_FONT, ICON_ID_MEMO_FONT, true), lp, Gravity.CENTER);                                       
            addMenuLayout(layout, getMenuButton(BG_DEF_MEMO_FILL, ICON_ID_MEMO_FILL, true), lp, Gravity.CENTER);
        
            layout.setBackgroundColor(0xffdbeef4);
            mBuilder.addView(layout, 12100);
        }                
        
        // create
        mDialogLabel = mBuilder.create();
        // Ordinary dismissals, including leaving for the paragraph, font or fill dialog, refresh
        // the color strings; a dismissal from closeShowingDialog only clears the flag.
        mDialogLabel.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            public void onDismiss(DialogInterface dialog)
            {
            	
                if(m_isForceCloseDialog)
                {
                    m_isForceCloseDialog = false;
                    return;
                }
                
                setColor();                                
            }
        });
        
        
        mDialogLabel.show();
        
        if(!m_isEditable){
        	m_labelEditText.setClickable(false);
        	m_labelEditText.setFocusableInTouchMode(false);
        	m_labelEditText.setEnabled(false);
        }
        else{        	
	        m_labelEditText.requestFocus();
	        		
	        // show Keypad
	        postDelayed(new Runnable()
	        {
	            public void run()
	            {
	            	try{
	            		 InputMethodManager mgr = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	            		 mgr.showSoftInput(m_labelEditText, InputMethodManager.RESULT_UNCHANGED_SHOWN); 
	            	}catch(Exception e){
	            		
	            	}
	                   
	            }
	        }, 100);
        }
        
    }
		
	/**
	 * Builds the fill dialog: a fill check row, then the palette with its picker button, then a
	 * transparency row that shows a percent label beside a bar.
	 */
	final void dialogFillCreate()
	{
		final View.OnClickListener onMenuFillColorPickerBtnClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mDialogFill.dismiss();
			}
		};
		
		// title string
		String title = OZAndroidResource.getResource("chart.format.change.fill");
		
		OZButton okbtn = getMenuButton("resource/default_btn_prev_icon_d@2x.png", ICON_ID_MEMO_BACKCONFIRM, false);
		OZScrollableDialogBuilder builder = createBuilder(okbtn, title, null, onMenuFillColorPickerBtnClickListener, null);
		// ---------------------------divier--------------------------------------------------------
		TextView labelView = getTextView(OZAndroidResource.getResource("chart.format.change.fill"));
		builder.addView(labelView,12100);
		
		LinearLayout.LayoutParams defaultParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1f);
		
		// table
		LinearLayout checkboxLayout = getCheckLayout(CHECKFILL);
		builder.addView(checkboxLayout, 12100);
	
		// ---------------------------divier--------------------------------------------------------
		labelView = getTextView(OZAndroidResource.getResource("color.text.message"));
		builder.addView(labelView,12100);
		
		//lable & button
		LinearLayout colorPickerLayer = new LinearLayout(getContext());
		colorPickerLayer.setOrientation(LinearLayout.VERTICAL);
		colorPickerLayer.setPadding(0, padding_10, 0, padding_10);
		
		builder = setColorBtnsLayout(builder, defaultParams, colorPickerLayer, ICON_ID_MEMO_COLORPICKER_FILLCOLOR);
		
		// ---------------------------divier--------------------------------------------------------
		labelView = getTextView(OZAndroidResource.getResource("chart.format.change.trans.label"));
		builder.addView(labelView,12100);		
		
		//lable & button
		LinearLayout TransparencyLayout = new LinearLayout(getContext());
		TransparencyLayout.setPadding(0, padding_10 * 2, padding_10 * 2, padding_10 * 2);
		TransparencyLayout.setGravity(Gravity.CENTER);
		TransparencyLayout.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		{
			//transparency value
			LinearLayout temp1 = new LinearLayout(getContext());
			temp1.setPadding(0, 0, padding_5, 0);
				
			tv_transparent = new TextView(getContext());
			FrameLayout.LayoutParams Tparams = new FrameLayout.LayoutParams(padding_1 * 120, LinearLayout.LayoutParams.FILL_PARENT);
			tv_transparent.setLayoutParams(Tparams);
			tv_transparent.setGravity(Gravity.RIGHT);			
			tv_transparent.setPadding(0, padding_10, padding_10, padding_10);
			// Percent transparent from alpha, where 0.39215687 is 100/255: an m_alpha of 255 shows
			// 0%, 0 shows 100%, and 128 shows 49% because the int cast truncates 49.8.
			tv_transparent.setText((int)(100 - m_alpha * 0.39215687f) + "%");
			tv_transparent.setTextColor(0xff000000);
			tv_transparent.setTextSize(25);				
			temp1.addView(tv_transparent);
			
			TransparencyLayout.addView(temp1);
			
			//seekbar
			LinearLayout temp2 = new LinearLayout(getContext());
			FrameLayout.LayoutParams temppm = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
			temp2.setLayoutParams(temppm);
			temp2.setPadding(padding_5, 0, padding_10, 0);
			temp2.setGravity(Gravity.CENTER_VERTICAL);					
			// The transparency bar is built from m_alpha and so starts at 255 - m_alpha.
			m_seekbarTransparent = getSeekBar(m_seekbarTransparent, SEEKBAR_TRASPARENT, m_alpha,false);
			temp2.addView(m_seekbarTransparent);
							
			TransparencyLayout.addView(temp2);
		}
		TransparencyLayout.setBackgroundColor(0xffefefef);
		
		builder.addView(TransparencyLayout, 12100);
	
		mDialogFill = builder.create();
		mDialogFill.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			public void onDismiss(DialogInterface dialog)
			{
				if(m_isForceCloseDialog)
				{
					m_isForceCloseDialog = false;
					return;
				}
				
				setColor();
			}
		});
		
		mDialogFill.setOnDismissListener(new AEditableMemoViewFillColorDismissListener(this));
		mDialogFill.show();
	}
	
	/**
	 * Shows the style row, the size rows and the picker, then the font color grid. Dismissing,
	 * unless done through closeShowingDialog or to open the color picker, goes back to the label
	 * dialog.
	 */
	final void dialogFontCreate()
	{
		final View.OnClickListener onMenuFontBtnClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mDialogFont.dismiss();
			}
		};
		
		LinearLayout layout = new LinearLayout(getContext());		
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(0, padding_10, 0, padding_10);
		
		// title string
		String title = OZAndroidResource.getResource("chart.format.change.font"); 
			
		OZButton okbtn = getMenuButton("resource/default_btn_prev_icon_d@2x.png", ICON_ID_MEMO_BACKCONFIRM, false);
		OZScrollableDialogBuilder builder = createBuilder(okbtn, title, null, onMenuFontBtnClickListener, null);
		
		// ---------------------------divier--------------------------------------------------------
		TextView labelView = getTextView(OZAndroidResource.getResource("chart.format.change.fontStyle.label"));
		builder.addView(labelView,12100);
		
		LinearLayout.LayoutParams defaultParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		
		//bold&italic
		// ------------------table------------------------------------
		LinearLayout boldItalicLayout = new LinearLayout(getContext());
		{
			// Bold and italic share one row, and setMemoFontStyle finds them as children 0 and 1
			// of it, so their order must stay bold, then italic.
			addMenuLayout(boldItalicLayout, getSubMenuButton(BG_DEF_MEMO_BOLD, ICON_ID_MEMO_BOLD), defaultParams, Gravity.CENTER);
			addMenuLayout(boldItalicLayout, getSubMenuButton(BG_DEF_MEMO_ITALIC, ICON_ID_MEMO_ITALIC), defaultParams, Gravity.CENTER);
		}
		
		layout.addView(boldItalicLayout);
		
		TextView parent = new TextView(getContext());
		parent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, padding_5));
		
		layout.addView(parent);
		
		//temp1
		LinearLayout temp1 = new LinearLayout(getContext());
		temp1.addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		temp1.setGravity(Gravity.CENTER);
		temp1.setBackgroundColor(0xffefefef);
		builder.addView(temp1, 12100);
		// ---------------------------divier--------------------------------------------------------
		labelView = getTextView(OZAndroidResource.getResource("chart.format.change.fontSize.label"));
		builder.addView(labelView,12100);
			
		//font size
		_btnSizeArray.clear();
		LinearLayout layoutResult = new LinearLayout(this.getContext());
		{
			layoutResult.setOrientation(LinearLayout.VERTICAL);
			layoutResult.setPadding(0, padding_10, 0, padding_10);
			
			//table 1
			LinearLayout fontSizeLayout = new LinearLayout(getContext());
			
			// The size rows go into child slots 0 and 2 of layoutResult with a spacer at 1;
			// changeDrawable climbs to this panel and redraws exactly those two children.
			addMenuLayout(fontSizeLayout, getSubMenuButton("", ICON_ID_MEMO_SIZE8), defaultParams, Gravity.CENTER);
			addMenuLayout(fontSizeLayout, getSubMenuButton("", ICON_ID_MEMO_SIZE9), defaultParams, Gravity.CENTER);
			addMenuLayout(fontSizeLayout, getSubMenuButton("", ICON_ID_MEMO_SIZE10), defaultParams, Gravity.CENTER);
			addMenuLayout(fontSizeLayout, getSubMenuButton("", ICON_ID_MEMO_SIZE11), defaultParams, Gravity.CENTER);
			addMenuLayout(fontSizeLayout, getSubMenuButton("", ICON_ID_MEMO_SIZE12), defaultParams, Gravity.CENTER);
			addMenuLayout(fontSizeLayout, getSubMenuButton("", ICON_ID_MEMO_SIZE14), defaultParams, Gravity.CENTER);
			
			layoutResult.addView(fontSizeLayout);
			//break between two kind of layout 
			parent = new TextView(getContext());
			parent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, padding_5));
			layoutResult.addView(parent);
			//table 2
			LinearLayout fontSizeLayout2 = new LinearLayout(getContext());
			{
				addMenuLayout(fontSizeLayout2, getSubMenuButton("", ICON_ID_MEMO_SIZE16), defaultParams, Gravity.CENTER);
				addMenuLayout(fontSizeLayout2, getSubMenuButton("", ICON_ID_MEMO_SIZE20), defaultParams, Gravity.CENTER);
				addMenuLayout(fontSizeLayout2, getSubMenuButton("", ICON_ID_MEMO_SIZE24), defaultParams, Gravity.CENTER);
				addMenuLayout(fontSizeLayout2, getSubMenuButton("", ICON_ID_MEMO_SIZE32), defaultParams, Gravity.CENTER);
				addMenuLayout(fontSizeLayout2, getSubMenuButton("", ICON_ID_MEMO_SIZE44), defaultParams, Gravity.CENTER);
				addMenuLayout(fontSizeLayout2, getSubMenuButton("", ICON_ID_MEMO_SIZE60), defaultParams, Gravity.CENTER);
			}
			
			layoutResult.addView(fontSizeLayout2);
			//break
			parent = new TextView(getContext());
			parent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, padding_5));
			layoutResult.addView(parent);
				
			//horizon picker
			{
				HorizontalPicker.OnItemSelected selected = new HorizontalPicker.OnItemSelected()
				{
					@Override
					public void onItemSelected(int index) 
					{
						// The picker's selection and tap both pass the index to
						// selectFontSizeButton, so the index is taken as the point size.
						selectFontSizeButton(index);
					}
				};
				
				HorizontalPicker.OnItemClicked clicked = new HorizontalPicker.OnItemClicked()
				{	
					@Override
					public void onItemClicked(int index) 
					{
						selectFontSizeButton(index);
					}
				};
			
				// The picker range is at least 120 and grows to the current size when that is
				// larger, so the current value always fits: a size of 150 gives a range of 150.
				int scrollableNum = 120;
				if(m_fontSize > scrollableNum) scrollableNum = m_fontSize;
				
				// HorizontalPicker is used from API 14; older versions get a number field instead.
				if(Build.VERSION.SDK_INT >= 14)
				{
					_horizontalPicker = new HorizontalPicker(getContext(), scrollableNum);
					_horizontalPicker.setOnItemClickedListener(clicked);
					_horizontalPicker.setOnItemSelectedListener(selected);
					_horizontalPicker.setBackgroundColor(0xffffffff);
					_horizontalPicker.setValue(m_fontSize);
					
					//picker preview(minus)
					OZButton minusbtn = new OZButton(getContext());
					{
						// draw
						Drawable[] layers = null;
						layers = new Drawable[3];
						layers[0] = new ColorDrawable(0xff888888);
						layers[1] = new InsetDrawable(new ColorDrawable(0xffffffff), 1);
						
						try 
						{
							Drawable bd = OZStorage.getDrawable(getContext().getResources().getAssets().open(OZStorage.getImagePath("resource/default_btn_next_icon@2x.png")));
							layers[2] = new InsetDrawable(bd, 1);
						} 
						catch (IOException e) 
						{
							e.printStackTrace();
						}   
						
						minusbtn.setBackgroundDrawable(new LayerDrawable(layers));            
					}
					
					//picker preview(plus)
					OZButton plusbtn = new OZButton(getContext());
					{
						// draw
						Drawable[] layers = null;
						layers = new Drawable[3];
						layers[0] = new ColorDrawable(0xff888888);
						layers[1] = new InsetDrawable(new ColorDrawable(0xffffffff), 1);
						
						try 
						{
							Drawable bd = OZStorage.getDrawable(getContext().getResources().getAssets().open(OZStorage.getImagePath("resource/default_btn_prev_icon@2x.png")));
							layers[2] = new InsetDrawable(bd, 1);
						} 
						catch (IOException e) 
						{
							e.printStackTrace();
						}   
						
						plusbtn.setBackgroundDrawable(new LayerDrawable(layers));            
					}
					
					//plus & minus setOnClickListener
					minusbtn.setOnClickListener(new OnClickListener()
					{									
						@Override
						public void onClick(View v) 
						{
							// The new value goes through selectFontSizeButton first, which stores
							// m_fontSize and repaints the size buttons, and then the picker is
							// moved to match.
							int fontsize = m_fontSize - 1;	
							selectFontSizeButton(fontsize);
							_horizontalPicker.setValue(fontsize);
						}
					});
					
					plusbtn.setOnClickListener(new OnClickListener()
					{									
						@Override
						public void onClick(View v) 
						{
							int fontsize = m_fontSize + 1;	
							selectFontSizeButton(fontsize);
							_horizontalPicker.setValue(fontsize);
						}
					});	
				
					LinearLayout lline = new LinearLayout(getContext());
					lline.setBackgroundColor(0xff888888);
					lline.setOrientation(LinearLayout.HORIZONTAL);
					{
						// The add button, with the prev icon, sits in the left cell and the
						// subtract button, with the next icon, in the right cell. The picker
						// between them is four button widths wide and the whole row six.
						LinearLayout llMinus = new LinearLayout(getContext());
						llMinus.setGravity(Gravity.LEFT);
						llMinus.addView(plusbtn, new LinearLayout.LayoutParams(buttonWidth, buttonWidth));
						
						LinearLayout llPlus = new LinearLayout(getContext());
						llPlus.setGravity(Gravity.RIGHT);
						llPlus.addView(minusbtn, new LinearLayout.LayoutParams(buttonWidth, buttonWidth));
						
						LinearLayout llSelector = new LinearLayout(getContext());
						llSelector.setBackgroundColor(0xff888888);
						llSelector.setPadding(1, 1, 1, 1);
						llSelector.setGravity(Gravity.CENTER);
						// buttonWidth was last set by getBtnLayout while the size buttons above
						// were being built, so these cells match a size button.
						llSelector.addView(_horizontalPicker, new LinearLayout.LayoutParams(buttonWidth * 4, buttonWidth));
						
						lline.addView(llMinus, new LinearLayout.LayoutParams(buttonWidth, LinearLayout.LayoutParams.FILL_PARENT));
						lline.addView(llSelector, new LinearLayout.LayoutParams(buttonWidth * 4, LinearLayout.LayoutParams.FILL_PARENT));
						lline.addView(llPlus, new LinearLayout.LayoutParams(buttonWidth, buttonWidth));
					}
					
					layoutResult.addView(lline, new LinearLayout.LayoutParams(buttonWidth * 6, LinearLayout.LayoutParams.FILL_PARENT));
				}
				else
				{
					LinearLayout fontsize = new LinearLayout(getContext());
					{	
						final int lineSize = 1;
						
						//Font List
						LinearLayout ll = new LinearLayout(getContext());
						{
							//input box + button
							ll.setBackgroundColor(Color.BLACK);
							ll.setPadding(lineSize, lineSize, lineSize, lineSize);
							
							//input box
							{
								m_et = new EditText(getContext());
								// The field cannot take focus by touch and its touch listener
								// consumes every touch, so it only displays the size.
								m_et.setFocusableInTouchMode(false);
								m_et.setFocusable(false);
								m_et.setOnTouchListener(new OnTouchListener(){
									@Override
									public boolean onTouch(View v, MotionEvent event)
									{
										// the field only shows the size, touches are consumed
										return true;
									}
								});
								m_et.setText(Integer.toString(m_fontSize));
								m_et.setGravity(Gravity.RIGHT);
								m_et.setTextColor(Color.BLACK);
								m_et.setInputType(InputType.TYPE_CLASS_NUMBER);
								m_et.setBackgroundColor(Color.WHITE);
								m_et.addTextChangedListener(new AEditableMemoViewFontSizeTextWatcher(this));
								m_et.setLayoutParams(new FrameLayout.LayoutParams(buttonWidth * 2, buttonWidth));
								m_et.setPadding(0, 0, 0, padding_5);
								m_et.setOnEditorActionListener(new TextView.OnEditorActionListener()
								{
									@Override
									public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
									{
										if( actionId == EditorInfo.IME_ACTION_DONE )
										{
											getRootView().requestFocus();
											
											return true;
										}
										
										return false;
									}
								});
								m_et.setOnEditorActionListener(new AEditableMemoViewEditorActionListener(this));
								
								m_et.setOnFocusChangeListener(new OnFocusChangeListener()
								{	
									@Override
									public void onFocusChange(View v, boolean hasFocus)
									{
										// If the field does gain focus, the soft keyboard is
										// hidden.
										if(hasFocus)
										{
											InputMethodManager msg = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
											msg.hideSoftInputFromWindow(v.getWindowToken(), 0);
										}
									}
								});
								
								ll.addView(m_et, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
							}

							//adding to container
							fontsize.addView(ll, new LinearLayout.LayoutParams(padding_1 * 80, padding_1 * 40));
							fontsize.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
							
							layoutResult.addView(fontsize);
						}
					}
				}
				
				temp1 = new LinearLayout(getContext());
				temp1.addView(layoutResult, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				temp1.setGravity(Gravity.CENTER);
				temp1.setBackgroundColor(0xffefefef);
				builder.addView(temp1, 12100);
			}
		}
		// ---------------------------divier--------------------------------------------------------
		labelView = getTextView(OZAndroidResource.getResource("chart.format.change.fontColor.label"));
		builder.addView(labelView,12100);
		
		LinearLayout colorLayout = new LinearLayout(getContext());
		colorLayout.setOrientation(LinearLayout.VERTICAL);
		colorLayout.setPadding(0, padding_10, 0, padding_10);
		
		// Font color palette; swatch clicks write the font fields while this dialog is showing.
		builder = setColorBtnsLayout(builder, defaultParams, colorLayout, ICON_ID_MEMO_COLORPICKER_FONTCOLOR);
		
		mDialogFont = builder.create();
		mDialogFont.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			public void onDismiss(DialogInterface dialog)
			{
				if(m_isForceCloseDialog)
				{
					m_isForceCloseDialog = false;
					return;
				}
				
				setColor();	
				setFontSytles();
			}
		});
		
		mDialogFont.setOnDismissListener(new AEditableMemoViewFontColorDismissListener(this));
		mDialogFont.show();
	}	
	
	/**
	 * Builds the alignment dialog with a horizontal row (left, center, right) and a vertical row
	 * (top, center, bottom). Each row is its own parent, so a click redraws only that row.
	 * Building the buttons turns m_hAlign and m_vAlign into 0–2 values through getSubMenuButton.
	 */
	private void dialogParagraphCreate()
	{
		final View.OnClickListener onMenuParagraphBtnClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mDialogParagraph.dismiss();
			}
		};
		
		LinearLayout layout = new LinearLayout(getContext());		
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(0, padding_10, 0, padding_10);
		
		// title string
		String title = OZAndroidResource.getResource("chart.format.change.para");		
			
		OZButton okbtn = getMenuButton("resource/default_btn_prev_icon_d@2x.png", ICON_ID_MEMO_BACKCONFIRM, false);
		OZScrollableDialogBuilder builder = createBuilder(okbtn, title, null, onMenuParagraphBtnClickListener, null);
	
		// ---------------------------divier--------------------------------------------------------
		TextView labelView = getTextView(OZAndroidResource.getResource("para.attr.dlg.label1"));
		builder.addView(labelView,12100);
		
		LinearLayout.LayoutParams defaultParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1f);
		
		//horizontal side-column
		LinearLayout boldItalicLayout = new LinearLayout(getContext());
		{
			// addMenuLayout
			addMenuLayout(boldItalicLayout, getSubMenuButton(BG_DEF_MEMO_HORIZONTAL_LEFT, ICON_ID_MEMO_HORIZONTAL_LEFT), defaultParams, Gravity.CENTER); 
			addMenuLayout(boldItalicLayout, getSubMenuButton(BG_DEF_MEMO_HORIZONTAL_CENTER, ICON_ID_MEMO_HORIZONTAL_CENTER), defaultParams, Gravity.CENTER);                    
			addMenuLayout(boldItalicLayout, getSubMenuButton(BG_DEF_MEMO_HORIZONTAL_RIGHT, ICON_ID_MEMO_HORIZONTAL_RIGHT), defaultParams, Gravity.CENTER);
			
			layout.addView(boldItalicLayout);
		}
		
		TextView parent = new TextView(getContext());
		parent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, padding_5));
		
		layout.addView(parent);
		
		//vertical side-column
		boldItalicLayout = new LinearLayout(getContext());
		{
			addMenuLayout(boldItalicLayout, getSubMenuButton(BG_DEF_MEMO_VERTICAL_TOP, ICON_ID_MEMO_VERTICAL_TOP), defaultParams, Gravity.CENTER);
			
			addMenuLayout(boldItalicLayout, getSubMenuButton(BG_DEF_MEMO_VERTICAL_CENTER, ICON_ID_MEMO_VERTICAL_CENTER), defaultParams, Gravity.CENTER);
            
			addMenuLayout(boldItalicLayout, getSubMenuButton(BG_DEF_MEMO_VERTICAL_BOTTOM, ICON_ID_MEMO_VERTICAL_BOTTOM), defaultParams, Gravity.CENTER);
			
			layout.addView(boldItalicLayout);				
		}
		
		//add to dest
		{
		    LinearLayout temp1 = new LinearLayout(getContext());
			temp1.addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			temp1.setGravity(Gravity.CENTER);
			temp1.setBackgroundColor(0xffefefef);
			builder.addView(temp1, 12100);
		}
		
		//- dialog construct
		mDialogParagraph = builder.create();
		mDialogParagraph.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			public void onDismiss(DialogInterface dialog)
			{
				if(m_isForceCloseDialog)
				{
					m_isForceCloseDialog = false;
					return;
				}
				
				setColor();
			}
		});
		
		mDialogParagraph.setOnDismissListener(new AEditableMemoViewParagraphAlignDismissListener(this));
		mDialogParagraph.show();	    
	}

	public void setVisible(int visible, boolean disMissNow)
	{
		
	}
	
	/**
	 * Wraps child in a new LinearLayout added to parent with params, so each button's parent is
	 * this wrapper and its grandparent is the row; the click handlers walk exactly this chain.
	 * Swatch and font picker ids get padding_5 on the left.
	 */
	private void addMenuLayout(LinearLayout parent, View child, LinearLayout.LayoutParams params, int gravity)
	{
		LinearLayout temp = new LinearLayout(getContext());		
		parent.addView(temp, params);
		
		if(child.getId() >= ICON_ID_MEMO_COLOR1_1 && child.getId() <= ICON_ID_MEMO_COLORPICKER_FONTCOLOR)
		{
		    temp.setPadding(padding_5, 0, 0, 0);
		}
		
		temp.addView(child);
		temp.setGravity(gravity);
	}
	
	
	/**
	 * Stores the size and repaints every button in _btnSizeArray. The one whose value, id -
	 * ICON_ID_MEMO_SIZE8 + 8, equals sizeValue turns blue with white text, and the rest turn white
	 * with black text. A size with no button, such as 13, leaves all of them white.
	 */
	final void selectFontSizeButton(int sizeValue)
    {
        m_fontSize = sizeValue;
         
        // set color
        Drawable btnColor = new ColorDrawable(0xff888888);
        Drawable[] layers = null;
         
        for(int i = 0; i < _btnSizeArray.size(); i++)
        {
            OZButton btn = (OZButton)_btnSizeArray.get(i);
            if((btn.getId() - ICON_ID_MEMO_SIZE8 + 8) == sizeValue)
            {
                btn.setTextColor(0xffffffff);
                 
                layers = new Drawable[2];
                layers[0] = btnColor;
                layers[1] = new InsetDrawable(new ColorDrawable(0xff0562ed), 1);
            }
            else
            {
                btn.setTextColor(0xff000000);
                 
                layers = new Drawable[2];
                layers[0] = btnColor;
                layers[1] = new InsetDrawable(new ColorDrawable(0xffffffff), 1);
            }
             
            btn.setBackgroundDrawable(new LayerDrawable(layers));
        }
    }
	
	/**
	 * Turns style codes into the numbers the rest of the editor stores: plain 0, bold 1, italic 2,
	 * bold-italic 3, and extra codes to 0, 4 or 5. Values already in numeric form match no case
	 * and stay as they are.
	 */
	final void setFontSytles()
	{
		switch (m_fontStyle)
		{
			case ICON_ID_MEMO_BOLD_ITALIC:
				m_fontStyle = 3;
				break;
			case ICON_ID_MEMO_PLAIN:
				m_fontStyle = 0;
				break;
			case ICON_ID_MEMO_BOLD:
				m_fontStyle = 1;
				break;
			case ICON_ID_MEMO_ITALIC:
				m_fontStyle = 2;
				break;
		}
		
		switch (m_fontStyleEx)
		{
			case ICON_ID_MEMO_UNDERLINE_STRIKEOUT2:
				m_fontStyleEx = 5;
				break;
			case ICON_ID_MEMO_UNDERLINE_STRIKEOUT1:
				m_fontStyleEx = 4;
				break;
			case ICON_ID_MEMO_NONEOPTION:
				m_fontStyleEx = 0;
				break;
		}
	}
	
	/**
	 * Reads palette slot index from m_realColors, whose bytes are in BGR order, and stores it as
	 * RGB, with the low byte as red and the third byte as blue. Example: template #0000C0 gives
	 * m_fontRealColor 0xC00000 and the string c00000.
	 */
	final void setMemoFontColor(int index)
	{
		int redValue = (m_realColors[index] & 0xff);
		int greenValue = (m_realColors[index] & 0xff00) >> 8;
		int blueValue = (m_realColors[index] & 0xff0000) >> 16;
		
		m_fontRealColor = (((m_realColors[index] & 0xff) << 16) | (m_realColors[index] & 0xff00) | ((m_realColors[index] & 0xff0000) >> 16));
		
		m_fontColorStringValue = getConvert10to16(redValue, greenValue, blueValue);
	}
	
	/**
	 * Fill counterpart of setMemoFontColor, writing m_fillRealColor and m_fillColorStringValue.
	 */
	final void setMemoFillColor(int index)
	{
		int redValue = (m_realColors[index] & 0xff);
		int greenValue = (m_realColors[index] & 0xff00) >> 8;
		int blueValue = (m_realColors[index] & 0xff0000) >> 16;
		
		m_fillRealColor = (((m_realColors[index] & 0xff) << 16) | (m_realColors[index] & 0xff00) | ((m_realColors[index] & 0xff0000) >> 16));
		
		m_fillColorStringValue = getConvert10to16(redValue, greenValue, blueValue);
	}
	
	/**
	 * Reads both style buttons from the row that holds the clicked one and sums bold as 1 and
	 * italic as 2, so with both selected the style is 3. It depends on the button order built in
	 * dialogFontCreate and on changeDrawable having already flipped the clicked button.
	 */
	final void setMemoFontStyle(View view)
	{
		ViewGroup boldItalicLayout = (ViewGroup)(view.getParent().getParent());
		ViewGroup boldItalicBtnLeftLayout = (ViewGroup)boldItalicLayout.getChildAt(0);
		OZButton boldBtn = (OZButton)boldItalicBtnLeftLayout.getChildAt(0);
		
		int style = boldBtn.getAction() == BTN_CHECKED ? 1 : 0;
		
		ViewGroup boldItalicBtnRightLayout = (ViewGroup)boldItalicLayout.getChildAt(1);
		OZButton italicBtn = (OZButton)boldItalicBtnRightLayout.getChildAt(0);
		
		style += italicBtn.getAction() == BTN_CHECKED ? 2 : 0;
		
		m_fontStyle = style;
	}
	
	/**
	 * Maps a size button id to its point size; any other id leaves m_fontSize unchanged.
	 */
	final void setMemoFontSize(int sizeId)
	{
		switch (sizeId) {
		case ICON_ID_MEMO_SIZE8:	m_fontSize = 8;		break;
		case ICON_ID_MEMO_SIZE9:	m_fontSize = 9;		break;
		case ICON_ID_MEMO_SIZE10:	m_fontSize = 10;	break;
		case ICON_ID_MEMO_SIZE11:	m_fontSize = 11;	break;
		case ICON_ID_MEMO_SIZE12:	m_fontSize = 12;	break;
		case ICON_ID_MEMO_SIZE14:	m_fontSize = 14;	break;
		case ICON_ID_MEMO_SIZE16:	m_fontSize = 16;	break;
		case ICON_ID_MEMO_SIZE20:	m_fontSize = 20;	break;
		case ICON_ID_MEMO_SIZE24:	m_fontSize = 24;	break;
		case ICON_ID_MEMO_SIZE32:	m_fontSize = 32;	break;
		case ICON_ID_MEMO_SIZE44:	m_fontSize = 44;	break;
		case ICON_ID_MEMO_SIZE60:	m_fontSize = 60;	break;
		}		
	}
	
	/**
	 * Turns a 0–3 style into its code: 0 plain, 1 bold, 2 italic, 3 bold-italic; any other value
	 * changes nothing.
	 */
	public void setFontStyle(int fontStyle)
	{
		switch (fontStyle)
		{
			case 0:
				m_fontStyle = ICON_ID_MEMO_PLAIN;
				break;
			case 1:
				m_fontStyle = ICON_ID_MEMO_BOLD;
				break;
			case 2:
				m_fontStyle = ICON_ID_MEMO_ITALIC;
				break;
			case 3:
				m_fontStyle = ICON_ID_MEMO_BOLD_ITALIC;
				break;
		}
	}
	
	/**
	 * Finds the swatch id for an RGB font color. The masking only drops alpha, with no byte swap,
	 * before the opaque form is matched against m_colors; m_fontRealColor and the color string are
	 * left unchanged.
	 */
	public void setFont(int color)
	{
		boolean isColor = false;
		int colorCount = 0;
		
		if(color != 0)
		{
			color = (color & 0xff) | (color & 0xff00) | (color & 0xff0000);
		}
		
		color = 0xff000000 | color;
		
		for(int i = 0; i < m_colors.length; i++)
		{
			if(m_colors[i] == color)
			{
				isColor = true;
				colorCount = i;
				break;
			}
		}
		
		if(isColor)
		{
			switch(colorCount)
			{
			case 0:  colorCount = ICON_ID_MEMO_COLOR1_1; break;
			case 1:  colorCount = ICON_ID_MEMO_COLOR1_2; break;
			case 2:  colorCount = ICON_ID_MEMO_COLOR1_3; break;
			case 3:  colorCount = ICON_ID_MEMO_COLOR1_4; break;
			case 4:  colorCount = ICON_ID_MEMO_COLOR1_5; break;
			case 5:  colorCount = ICON_ID_MEMO_COLOR1_6; break;
			case 6:  colorCount = ICON_ID_MEMO_COLOR2_1; break;
			case 7:  colorCount = ICON_ID_MEMO_COLOR2_2; break;
			case 8:  colorCount = ICON_ID_MEMO_COLOR2_3; break;
			case 9:  colorCount = ICON_ID_MEMO_COLOR2_4; break;
			case 10: colorCount = ICON_ID_MEMO_COLOR2_5; break;
			case 11: colorCount = ICON_ID_MEMO_COLOR2_6; break;
			case 12: colorCount = ICON_ID_MEMO_COLOR3_1; break;
			case 13: colorCount = ICON_ID_MEMO_COLOR3_2; break;
			case 14: colorCount = ICON_ID_MEMO_COLOR3_3; break;
			case 15: colorCount = ICON_ID_MEMO_COLOR3_4; break;
			case 16: colorCount = ICON_ID_MEMO_COLOR3_5; break;
			}
			
			m_fontColor = colorCount;
		}
		else
		{
			m_fontColor = ICON_ID_MEMO_COLORPICKER_FONTCOLOR;
		}
	}
	
	/**
	 * Sets style, size and color from saved values. The color arrives in BGR order, is stored as
	 * RGB after its outer bytes are swapped, and is matched against m_colors to choose a swatch id
	 * or the picker id. A fontStyleEx other than 0, or a style outside 0–3, leaves the old field
	 * unchanged.
	 */
	public void setFont(int fontStyle, int fontStyleEx, int fontSize, int color)
	{
		switch (fontStyle) 
		{
			case 0:
				m_fontStyle = ICON_ID_MEMO_PLAIN;
				break;
			case 1:
				m_fontStyle = ICON_ID_MEMO_BOLD;
				break;
			case 2:
				m_fontStyle = ICON_ID_MEMO_ITALIC;
				break;
			case 3:
				m_fontStyle = ICON_ID_MEMO_BOLD_ITALIC;
				break;
		}
		
		switch (fontStyleEx) 
        {
	 		case 0:
	        	m_fontStyleEx = ICON_ID_MEMO_NONEOPTION;
	        	break;
		}
		
		m_fontSize = fontSize;
		
		boolean isColor = false;
		int colorCount = 0;
		
		// The swap keeps only the three color bytes, so any alpha in the input is dropped.
		// Example: 0x0000FF becomes 0xFF0000 and matches slot 7, giving ICON_ID_MEMO_COLOR2_2,
		// while 0x123456 matches no slot and selects the picker.
		if(color != 0)
		{
			int blueValue  = (color & 0xff) << 16;
			int redValue   = (color & 0xff0000) >> 16;
			
			color = blueValue | (color & 0xff00) | redValue;
		}
		
		m_fontRealColor = color;
				
		int tempColor = 0xff000000 | color;
		
		for(int i = 0; i < m_colors.length; i++)
		{
			if(m_colors[i] == tempColor)
			{
				isColor = true;
				colorCount = i;
				break;
			}
		}
		
		if(isColor)
		{
			switch(colorCount)
			{
			case 0:  colorCount = ICON_ID_MEMO_COLOR1_1; break;
			case 1:  colorCount = ICON_ID_MEMO_COLOR1_2; break;
			case 2:  colorCount = ICON_ID_MEMO_COLOR1_3; break;
			case 3:  colorCount = ICON_ID_MEMO_COLOR1_4; break;
			case 4:  colorCount = ICON_ID_MEMO_COLOR1_5; break;
			case 5:  colorCount = ICON_ID_MEMO_COLOR1_6; break;
			case 6:  colorCount = ICON_ID_MEMO_COLOR2_1; break;
			case 7:  colorCount = ICON_ID_MEMO_COLOR2_2; break;
			case 8:  colorCount = ICON_ID_MEMO_COLOR2_3; break;
			case 9:  colorCount = ICON_ID_MEMO_COLOR2_4; break;
			case 10: colorCount = ICON_ID_MEMO_COLOR2_5; break;
			case 11: colorCount = ICON_ID_MEMO_COLOR2_6; break;
			case 12: colorCount = ICON_ID_MEMO_COLOR3_1; break;
			case 13: colorCount = ICON_ID_MEMO_COLOR3_2; break;
			case 14: colorCount = ICON_ID_MEMO_COLOR3_3; break;
			case 15: colorCount = ICON_ID_MEMO_COLOR3_4; break;
			case 16: colorCount = ICON_ID_MEMO_COLOR3_5; break;
			}
			
			m_fontColor = colorCount;
		}
		else
		{
			m_fontColor = ICON_ID_MEMO_COLORPICKER_FONTCOLOR;
		}
	}	
	
	/**
	 * Fill counterpart of the four-argument setFont: stores the transparent flag and alpha, swaps
	 * the BGR color into RGB for m_fillRealColor, and chooses the swatch or picker id.
	 */
	public void setFill(boolean transparent, int color, int alpha)
	{
		m_transparent = transparent;		
		
		boolean isColor = false;
		int colorCount = 0;
		
		if(color != 0)
		{
			int blueValue  = (color & 0xff) << 16;
			int redValue   = (color & 0xff0000) >> 16;
			
			color = blueValue | (color & 0xff00) | redValue;
		}
		
		m_fillRealColor = color;
		
		int tempColor = 0xff000000 | color;
		
		for(int i = 0; i < m_colors.length; i++)
		{
			if(m_colors[i] == tempColor)
			{
				isColor = true;
				colorCount = i;
				break;
			}
		}
		
		if(isColor)
		{
			switch(colorCount)
			{
			case 0:  colorCount = ICON_ID_MEMO_COLOR1_1; break;
			case 1:  colorCount = ICON_ID_MEMO_COLOR1_2; break;
			case 2:  colorCount = ICON_ID_MEMO_COLOR1_3; break;
			case 3:  colorCount = ICON_ID_MEMO_COLOR1_4; break;
			case 4:  colorCount = ICON_ID_MEMO_COLOR1_5; break;
			case 5:  colorCount = ICON_ID_MEMO_COLOR1_6; break;
			case 6:  colorCount = ICON_ID_MEMO_COLOR2_1; break;
			case 7:  colorCount = ICON_ID_MEMO_COLOR2_2; break;
			case 8:  colorCount = ICON_ID_MEMO_COLOR2_3; break;
			case 9:  colorCount = ICON_ID_MEMO_COLOR2_4; break;
			case 10: colorCount = ICON_ID_MEMO_COLOR2_5; break;
			case 11: colorCount = ICON_ID_MEMO_COLOR2_6; break;
			case 12: colorCount = ICON_ID_MEMO_COLOR3_1; break;
			case 13: colorCount = ICON_ID_MEMO_COLOR3_2; break;
			case 14: colorCount = ICON_ID_MEMO_COLOR3_3; break;
			case 15: colorCount = ICON_ID_MEMO_COLOR3_4; break;
			case 16: colorCount = ICON_ID_MEMO_COLOR3_5; break;
			}
			
			m_fillColor = colorCount;
		}
		else
		{
			m_fillColor = ICON_ID_MEMO_COLORPICKER_FILLCOLOR;
		}
		
		m_alpha = alpha;
	}
	
	/**
	 * Stores the alignment as icon ids so that getSubMenuButton can highlight the matching
	 * buttons: 0 center, 1 left or top, 2 right or bottom; any other value keeps the previous
	 * setting.
	 */
	public void setParagraphAlign(int hAlign, int vAlign)
	{
		switch(hAlign)
		{
			case 0:
				m_hAlign = ICON_ID_MEMO_HORIZONTAL_CENTER;
				break;
			case 1:
				m_hAlign = ICON_ID_MEMO_HORIZONTAL_LEFT;
				break;
			case 2:
				m_hAlign = ICON_ID_MEMO_HORIZONTAL_RIGHT;
				break;
		}
		
		switch(vAlign)
		{
			case 0:
				m_vAlign = ICON_ID_MEMO_VERTICAL_CENTER;
				break;
			case 1:
				m_vAlign = ICON_ID_MEMO_VERTICAL_TOP;
				break;
			case 2:
				m_vAlign = ICON_ID_MEMO_VERTICAL_BOTTOM;
				break;
		}
	}	
	
	/**
	 * Recomputes both rrggbb strings from the RGB real colors; 0x0562ED gives 0562ed.
	 */
	final void setColor()
	{
		m_fillColorStringValue = getConvert10to16((m_fillRealColor & 0xff0000) >> 16, (m_fillRealColor & 0xff00) >> 8, m_fillRealColor & 0xff);
		m_fontColorStringValue = getConvert10to16((m_fontRealColor & 0xff0000) >> 16, (m_fontRealColor & 0xff00) >> 8, m_fontRealColor & 0xff);
	}
	
	public void setLabelCaption(String value)
	{
		m_caption = value;
	}
	
	/**
	 * Stores the changeable and editable flags that dialogLabelCreate reads.
	 */
	public void setProperties(boolean changeable, boolean editable, boolean moveable)
	{
		m_isChangeable = changeable;
		m_isEditable = editable;
	}
	
	public void setMemoAll(boolean bCommentField)
    {
	    m_isAll = bCommentField;
    }
	
	/**
	 * True while any of the five dialogs is up; a field that was never built, or that
	 * closeShowingDialog has cleared, counts as not showing.
	 */
	public boolean isShowingDialog()
	{
		boolean isShow =  
		(mDialogLabel != null && mDialogLabel.isShowing())
		|| (mDialogParagraph != null && mDialogParagraph.isShowing())
		|| (mDialogFont != null && mDialogFont.isShowing())
		|| (mDialogFill != null && mDialogFill.isShowing())
		|| (mDialogColorPicker != null && mDialogColorPicker.isShowing());
		
		return isShow;
	}
	
	/**
	 * Closes one dialog, the first one showing in the order caption, paragraph, font, fill,
	 * picker. The flag is set before dismiss so that dialog's dismiss handler skips its usual
	 * step, and the field is then cleared; if two were showing, a second call would close the
	 * other.
	 */
	public void closeShowingDialog()
	{
	    if(mDialogLabel != null && mDialogLabel.isShowing())
	    {
	        m_isForceCloseDialog = true;
	        mDialogLabel.dismiss();
	        mDialogLabel = null;
	    }
	    else if(mDialogParagraph != null && mDialogParagraph.isShowing())
        {
            m_isForceCloseDialog = true;
            mDialogParagraph.dismiss();
            mDialogParagraph = null;
        }
        else if(mDialogFont != null && mDialogFont.isShowing())
        {
            m_isForceCloseDialog = true;
            mDialogFont.dismiss();
            mDialogFont = null;
        }
        else if(mDialogFill != null && mDialogFill.isShowing())
        {
            m_isForceCloseDialog = true;
            mDialogFill.dismiss();
            mDialogFill = null;
        }
        else if(mDialogColorPicker != null && mDialogColorPicker.isShowing())
        {
            m_isForceCloseDialog = true;
            mDialogColorPicker.dismiss();
            mDialogColorPicker = null;
        }
	}


	@Override
	public AEditableBaseView getBaseView()
	{
		return m_baseView;
	}
	
	/**
	 * A type of 5000 means wait 3000 ms and then fade over 2000 ms; any other value fades at once
	 * over that many milliseconds. The view is then made visible.
	 */
	public void animationStart(int type)
	{
		if(type == 5000)
		{
			fadeOut.setStartOffset(3000);
			fadeOut.setDuration(2000);
		}
		else
		{
			fadeOut.setStartOffset(0);
			fadeOut.setDuration(type);
		}
		
		this.setAnimation(fadeOut);
		this.invalidate();
		fadeOut.startNow();
		
		this.setVisibility(View.VISIBLE);
	}
	
    /**
     * Loads resName from the assets as the button background. For image-only buttons the icon is
     * first tinted with the default text color of a fresh TextView in this context, using SRC_ATOP
     * so only the icon's opaque pixels change. If the asset cannot be opened, the IOException is
     * dropped and the background stays as it was.
     */
    protected void changeDrawable(OZButton btn, String resName, boolean isOnlyImage)
	{
		try {
		    Drawable makeImage = OZStorage.getDrawable(getContext().getResources().getAssets().open(OZStorage.getImagePath(resName)));
		    
		    if (isOnlyImage) {
		        TextView dummy = new TextView(getContext());
		        ColorStateList textColor = dummy.getTextColors();
		        int defaultColor = textColor.getDefaultColor();
		        
		        makeImage.setColorFilter(new PorterDuffColorFilter(defaultColor, PorterDuff.Mode.SRC_ATOP));
		    }
		    
			btn.setBackgroundDrawable(makeImage, isOnlyImage);
		}
		catch (IOException e1)
		{

		}
	}
	
	/**
	 * Section header placed between dialog parts: black text on a light gray band with padding_10
	 * at the sides and padding_5 above and below.
	 */
	private TextView getTextView(String text)
	{
		TextView result = new TextView(getContext());
		result.setBackgroundColor(0xffd9d9d9);
		result.setPadding(padding_10, padding_5, padding_10, padding_5);
		result.setText(text);		
		result.setTextColor(0xff000000);
				
		return result;
	}
	
	/**
	 * Icon path for an alignment or bold/italic id, used when setBtnDrawable reloads a face; any
	 * other id gives an empty string.
	 */
	private String getPath(int id)
	{
	    String result = "";
	    
		switch(id)
		{
			case ICON_ID_MEMO_HORIZONTAL_LEFT:
				result = BG_DEF_MEMO_HORIZONTAL_LEFT;
				break;
			case ICON_ID_MEMO_HORIZONTAL_CENTER:
				result = BG_DEF_MEMO_HORIZONTAL_CENTER;
				break;
			case ICON_ID_MEMO_HORIZONTAL_RIGHT:
				result = BG_DEF_MEMO_HORIZONTAL_RIGHT;
				break;
			case ICON_ID_MEMO_VERTICAL_TOP:
				result = BG_DEF_MEMO_VERTICAL_TOP;
				break;
			case ICON_ID_MEMO_VERTICAL_CENTER:
				result = BG_DEF_MEMO_VERTICAL_CENTER;
				break;
			case ICON_ID_MEMO_VERTICAL_BOTTOM:
				result = BG_DEF_MEMO_VERTICAL_BOTTOM;
				break;
			case ICON_ID_MEMO_BOLD:
				result = BG_DEF_MEMO_BOLD;
				break;					
			case ICON_ID_MEMO_ITALIC:
				result = BG_DEF_MEMO_ITALIC;
				break;
		}
		
		return result;
	}
	
	/**
	 * Sizes a top-level button. One without a resource loses its padding and is sized by
	 * setOZButtonLayout; one with a resource takes its background's intrinsic size.
	 */
	private void setOZButtonCommonInit(OZButton btn)
    {
		if(btn == null) return;
		
        if(!btn.isResource())
        {   
            btn.setPadding(0, 0, 0, 0);
            setOZButtonLayout(btn);
        }
        else
        {
            btn.setLayoutParams(new LinearLayout.LayoutParams(
                btn.getBackground().getIntrinsicWidth(), btn.getBackground().getIntrinsicHeight()));
        }
    }
	
	private void setOZButtonLayout(OZButton btn)
    {
	    // On API 21 and up, button text is kept as written instead of in capitals.
	    if(Build.VERSION.SDK_INT >= 21) {
	          btn.setAllCaps(false);
	      }
        
        float orgHeight = btn.getBackground().getIntrinsicHeight();
        float orgWidth = btn.getBackground().getIntrinsicWidth();
        
        // 저화소 디바이스에서는 density 배율로 리사이즈
        if(OZStorage.getDensityDPI() <= 1.5f)
        {
            // Example: at density 1.5 a 60 by 40 icon is laid out at 90 by 60; at higher densities
            // the intrinsic size is used unchanged.
            orgHeight *= OZStorage.getDensityDPI();
            orgWidth *= OZStorage.getDensityDPI();
        }
        
        btn.setLayoutParams(new LinearLayout.LayoutParams((int)orgWidth, (int)orgHeight));            
    }
	
	/**
	 * Back first takes focus away from the size field if it has it, and Back is reported as
	 * handled either way, so it never reaches the ScrollView's own handling. All other keys go to
	 * the ScrollView.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				if(m_et != null && m_et.isFocused())
				{
					m_et.clearFocus();
					return true;
				}
				return true;
			default:
				return super.onKeyDown(keyCode, event);
		}
	}
}
