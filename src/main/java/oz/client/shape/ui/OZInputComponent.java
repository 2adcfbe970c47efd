/*
 * Base view for form input controls that the page view paints: it holds each control's last drawn
 * bounds, colors and a bit set of status flags, and it routes touches, keys and prev/next moves to
 * Open, which is empty here. The page view, found among the parent's siblings, holds the single
 * open component. openInputComponentDialog registers a component and locks screen orientation for
 * image pickers, sign pads and edit boxes. closeInputComponentDialog clears that registration,
 * restores orientation and runs a guarded close path: it marks the native side disposed,
 * optionally updates the value, then closes at once or after _closeDelay ms. Native methods supply
 * the type, size, tooltip and title alignment, and they receive focus, click and custom-event
 * notices; static helpers paint a bevelled gradient button with multi-line text, and a nested
 * builder makes dialogs whose prev/next buttons follow the component's targets.
 */
package oz.client.shape.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.StringTokenizer;

import oz.main.MainFrameView;
import oz.main.OZPageView;
import oz.main.OZStorage;
import oz.resource.OZAndroidResource;
import oz.util.OZButton;
import oz.util.OZCommonDialogBuilder;
import oz.util.OZPaintSkia;
import oz.util.OZTypeface;

/**
 * Extends AbsoluteLayout so temporary child views, such as the dummy edit texts, can be attached
 * to it. Hit tests and getCompRect use the bounds recorded by realDraw or drawButton, not the
 * view's own layout.
 */
public class OZInputComponent extends AbsoluteLayout{

	/**
	 * Status bits are combined in m_status. Each one is a distinct power of two, so addStatus can
	 * OR them together and isStatus can test them as a mask.
	 */
	public static final int STATUS_NONE = 0x00;

	public static final int STATUS_CLICK = 0x01;

	public static final int STATUS_PREVNEXT = 0x02;

	public static final int STATUS_CALL_PREVNEXT = 0x04;

	public static final int STATUS_SETFOCUS = 0x08;

	public static final int STATUS_CALL_SETFOCUS = 0x10;

	public static final int STATUS_INVISIBLE = 0x20;

	public static final int STATUS_DISABLE = 0x40;

	/**
	 * Set by setKeyInputIgnore after a key is consumed; while it is set, onKeyPress handles no key
	 * and consumes nothing.
	 */
	public static final int STATUS_KEY_INPUT_IGNORE = 0x80;

	public static final int STATUS_FROM_OPEN_COMPONENT = 0x100;

	public static final String PROPERTY_OZEFORMCUSTOMEVENT_ENABLE = "OZEFormCustomEvent.enable";

	/**
	 * Type codes compared against getComponentType. They are not in numeric order: EDITBOX (0x36)
	 * lies between CHECKBOX and COMBOBOX.
	 */
	public static final int BUTTON = 0x33;

	public static final int RADIOBUTTON = 0x34;

	public static final int CHECKBOX = 0x35;

	public static final int COMBOBOX = 0x37;

	public static final int EDITBOX = 0x36;

	public static final int SIGNPAD = 0x39;

	public static final int VOICERECORDER = 0x3a;

	public static final int DATETIMEPICKER = 0x3b;

	public static final int NUMERICUPDOWN = 0x3c;

	public static final int TOGGLEBUTTON = 0x57;

	public static final int IMAGEPICKER = 0x52;

	public static final int VIDEOPLAYER = 0x58;

	/**
	 * Keys passed to OZAndroidResource.getResource to fetch localized button and message texts.
	 */
	public static final String TEXT_RES_BARCODE_SCAN = "barcode.scan";

	public static final String TEXT_RES_BARCODE_RESCAN = "barcode.rescan";

	public static final String TEXT_RES_BARCODE_SCANNING = "barcode.scanning.msg";

	public static final String TEXT_RES_COMPLETEBTN = "sign.pad.complete";

	public static final String TEXT_RES_INITBTN = "sign.pad.reset";

	public static final String TEXT_RES_PREVBTN = "sign.pad.prev";

	public static final String TEXT_RES_NEXTBTN = "sign.pad.next";

	public static final String TEXT_RES_DEF_HCLOSE = "camera.close";

	/**
	 * Asset paths opened by changeDrawable through OZStorage.getImagePath. The prev and next
	 * buttons share the same enabled and disabled images.
	 */
	public static final String BG_DEF_BARCODE_KEYBOARD_BTN = "resource/barcode_input_keypad@2x.png";

	public static final String BG_DEF_CONFIRMBTN = "resource/default_btn_confirm@2x.png";
	public static final String BG_DEF_CANCELBTN = "resource/default_btn_init@2x.png";

	public static final String BG_DEF_NEXTBTN_ENABLE = "resource/default_btn_prevnext@2x.png";
	public static final String BG_DEF_NEXTBTN_DISABLE = "resource/default_btn_prevnext_d@2x.png";

	public static final String BG_DEF_PREVBTN_ENABLE = "resource/default_btn_prevnext@2x.png";
	public static final String BG_DEF_PREVBTN_DISABLE = "resource/default_btn_prevnext_d@2x.png";

	/**
	 * The "2" variants and the empty-button images are chosen when m_isIconType is set.
	 * changeDrawable tints BG_DEF_PREVBTN_DISABLE2, BG_DEF_NEXTBTN_DISABLE2 and
	 * BG_DEF_EMPTYBTN_DISABLE gray.
	 */
	public static final String BG_DEF_CONFIRMBTN2 = "resource/default_btn_confirm_icon@2x.png";
	public static final String BG_DEF_CANCELBTN2 = "resource/default_btn_init_icon@2x.png";
	public static final String BG_DEF_NEXTBTN_ENABLE2 = "resource/default_btn_next_icon@2x.png";
	public static final String BG_DEF_NEXTBTN_DISABLE2 = "resource/default_btn_next_icon_d@2x.png";
	public static final String BG_DEF_PREVBTN_ENABLE2 = "resource/default_btn_prev_icon@2x.png";
	public static final String BG_DEF_PREVBTN_DISABLE2 = "resource/default_btn_prev_icon_d@2x.png";
	public static final String BG_DEF_EMPTYBTN_ENABLE = "resource/default_btn_empty@2x.png";
	public static final String BG_DEF_EMPTYBTN_DISABLE = "resource/default_btn_empty_d@2x.png";

	/**
	 * Names looked up with OZStorage.getCustomID. When a name resolves to an id other than -1,
	 * that resource replaces the default asset and the button's text.
	 */
	public static final String CUSTOM_BG_RES_CONFIRMBTN = "OZInputComponentConfirmButton.Resource";
	public static final String CUSTOM_BG_RES_CANCELBTN = "OZInputComponentCancelButton.Resource";

	public static final String CUSTOM_BG_RES_PREVBTN_ENABLE = "OZInputComponentPrevButton.Resource";
	public static final String CUSTOM_BG_RES_PREVBTN_DISABLE = "OZInputComponentPrevDisableButton.Resource";

	public static final String CUSTOM_BG_RES_NEXTBTN_ENABLE = "OZInputComponentNextButton.Resource";
	public static final String CUSTOM_BG_RES_NEXTBTN_DISABLE = "OZInputComponentNextDisableButton.Resource";

	/**
	 * Returned by getRealDrawPaint; no code in this class assigns it.
	 */
	protected Paint realDraw_paint;

	/**
	 * Bounds and scale of the last draw, written only by setComponentBounds and read by
	 * getCompRect, the width and height getters and containOZInputComponent.
	 */
	public float m_top;

	public float m_right;

	public float m_left;

	public float m_bottom;

	public float m_scale;

	/**
	 * Set by createEmptyComponent and never cleared here. An empty component never searches for a
	 * page view, never repaints, and answers null or 0 instead of calling native value queries.
	 */
	private boolean mIsEmpty;

	protected boolean m_isEnableInitBtn;

	private boolean m_isEform;

	private boolean m_isBold;

	/**
	 * OR-combination of STATUS_* bits; setStatus(STATUS_NONE) in closeInputComponentDialog wipes
	 * all of them at once.
	 */
	private int m_status = STATUS_NONE;

	private String m_compId;

	private boolean m_isFocus = false;

	private boolean m_isEnabled;

	private int m_gravity;

	private int m_textColor;

	private int m_bgColor;

	/**
	 * Starts fully opaque; the four-argument setComponentColor forces it to 0 when the component
	 * is transparent.
	 */
	private int m_bg_alpha = 255;

	private boolean m_isTransparent = false;

	/**
	 * Cache filled on the first successful search in getPageView and then reused.
	 */
	private OZPageView m_pageview;

	protected boolean m_isIconType;

	protected int m_buttonAlign;

	private String m_prevCompId;
	private String m_nextCompId;
	private boolean m_prevNextBtn;

	private String m_tooltipText;

	private int m_previewPos;

	/**
	 * Requested orientation saved by openInputComponentDialog on the component being opened; -1
	 * until then. closeInputComponentDialog restores it from the open component.
	 */
	private int backup_screen_orientation = -1;

	private boolean mIsAutoCloseAtItemClick;

	private boolean mIsInputRender;

	private RectF mBounds;

	private RectF mTempTextRect;

	private boolean isNoDelayClose;

	/**
	 * The last delayed close posted by InternalCloseInputComponent, kept so
	 * setFlushInputControlsConcatPreview can cancel it.
	 */
	private Runnable m_delayedClose;

	private boolean isFlushInputControls;

	/**
	 * -1 means the alignment is not yet known; getOZInputComponentTitleTextAlign then asks the
	 * native side.
	 */
	private int m_title_align = -1;

	private static final int INPUTCOMPONENT_TITLE_ALIGNMENT_LEFT = 0;

	private static final int INPUTCOMPONENT_TITLE_ALIGNMENT_RIGHT = 1;

	private static final int INPUTCOMPONENT_TITLE_ALIGNMENT_CENTER = 2;

	/**
	 * 0 means not yet set; getOZInputComponentTitleTextSize substitutes 21 on first read.
	 */
	private float m_titleTextSize;

	OZButton initBtn;

	private float m_buttonTextSize;

	public boolean _isDispose = false;

	/**
	 * Delay in ms before the native close runs. Any negative value closes synchronously, as does
	 * setNoDelayClose(true).
	 */
	public int _closeDelay = 50;

	public boolean isUpdateValue;

	/**
	 * Type code returned by getComponentType; stays -1 when the one-argument constructor is used.
	 */
	private int m_inputControlType = -1;

	/**
	 * Leaves m_inputControlType at -1, so onTouch and onTouchDirect take their default branch for
	 * this object.
	 */
	public OZInputComponent(Context context){

		super(context);

		init();
	}

	/**
	 * The type code given here drives every getComponentType switch in this class.
	 */
	public OZInputComponent(Context context, int type){

		super(context);

		m_inputControlType = type;

		init();
	}

	/**
	 * Graphic type 1 selects an OZPaintSkia paint; any other value selects a plain android Paint.
	 * drawButton checks which kind it received with isSkiaPaint.
	 */
	public static Paint createPaintGraphicType(){

		Paint paint = null;
		if(OZPageView.getGraphicType() == 1){
			paint = OZPaintSkia.create();
		}else{
			paint = new Paint();
		}
		return paint;
	}

	public static boolean isSkiaPaint(Paint paint){

		if(paint != null){
			return paint instanceof OZPaintSkia;
		}
		return false;
	}

	/**
	 * Records the bounds on comp, fills the clipped rectangle with a vertical two-color gradient,
	 * draws the text lines with drawTextSelf and, unless comp is an e-form drawn as a sign pad,
	 * adds a one-stroke bevel. The canvas is saved first and restored at the end, so the clip does
	 * not leak to later drawing. The paint is reset between the fill, text and bevel steps, so no
	 * shader or style carries over.
	 */
	public static void drawButton(OZInputComponent comp, Canvas canvas, float left, float top, float right, float bottom, float scale, int shape_size, Typeface typeface, Paint paint, boolean isEformSignPad, boolean isDown, String[] text, int color, boolean isBold, int gravity){

		OZTypeface h_typeface = new OZTypeface(canvas, typeface);

		comp.setComponentBounds(left, top, right, bottom, scale);

		canvas.save();
		paint.reset();
		paint.setAntiAlias(false);
		int[] color_list = null;
		float[] position = null;
		// Pressed buttons get a darker gradient. An e-form sign pad gets two fully transparent
		// stops, so only its text shows.
		if(!isEformSignPad){
			if(!isDown){
				color_list = new int[]{ Color.rgb(231, 235, 236), Color.rgb(130, 130, 130) };
				position = new float[]{ 0.00f, 1.00f };
			}else{
				color_list = new int[]{ Color.rgb(200, 200, 200), Color.rgb(100, 100, 100) };
				position = new float[]{ 0.00f, 1.00f };
			}
		}else{
			if(comp.isEform()){
				color_list = new int[]{ Color.argb(0, 255, 255, 255), Color.argb(0, 255, 255, 255) };
				position = new float[]{ 0.00f, 1.00f };
			}else{
				if(!isDown){
					color_list = new int[]{ Color.rgb(231, 235, 236), Color.rgb(130, 130, 130) };
					position = new float[]{ 0.00f, 1.00f };
				}else{
					color_list = new int[]{ Color.rgb(200, 200, 200), Color.rgb(100, 100, 100) };
					position = new float[]{ 0.00f, 1.00f };
				}
			}
		}
		// A Skia paint takes the gradient through its own setter; a plain paint gets an android
		// LinearGradient running from top to bottom at x = left.
		if(OZInputComponent.isSkiaPaint(paint)){
			((OZPaintSkia)paint).setLinearGradientShader(left, top, left, bottom, color_list[0], color_list[1], position[0], position[1], Shader.TileMode.CLAMP);
		}else{
			paint.setShader(new android.graphics.LinearGradient(left, top, left, bottom, color_list, position, Shader.TileMode.CLAMP));
		}
		// The clip also bounds the text drawn below, so text longer than the button is cut at its
		// edges.
		canvas.clipRect(new RectF(left, top, right, bottom));
		canvas.drawRect(new RectF(left, top, right, bottom), paint);
		paint.reset();
		paint.setAntiAlias(true);
		paint.setColor(color);
		h_typeface.setTypefaceToPaint(paint);
		paint.setFakeBoldText(isBold);
		// abs keeps the size positive when either factor is negative: for example, shape_size 10
		// and scale -1.5 give 15.
		float real_text_size = Math.abs(shape_size * scale);
		paint.setTextSize(real_text_size);

		comp.drawTextSelf(canvas, paint, text, left, top, right, bottom, real_text_size, gravity);

		// Equivalent to !isEformSignPad || !comp.isEform(); only an e-form sign pad is drawn
		// without a border.
		if(!isEformSignPad || (isEformSignPad && !comp.isEform())){
			paint.reset();
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(scale);
			// Raised look: gray top and left edges, black right and bottom. The pressed branch
			// swaps the two colors so the button looks sunken.
			if(!isDown){
				paint.setColor(Color.GRAY);
				canvas.drawLine(left, top, right, top, paint); // 上
				canvas.drawLine(left, top, left, bottom, paint); // 左
				paint.setColor(Color.BLACK);
				// The right and bottom lines are moved in by one pixel so they fall inside the
				// clipped rectangle.
				canvas.drawLine(right-1, top, right-1, bottom, paint); // 右
				canvas.drawLine(left, bottom-1, right, bottom-1, paint); // 下
			}else{
				paint.setColor(Color.BLACK);
				canvas.drawLine(left, top, right, top, paint); // 上
				canvas.drawLine(left, top, left, bottom, paint); // 左
				paint.setColor(Color.GRAY);
				canvas.drawLine(right-1, top, right-1, bottom, paint); // 右
				canvas.drawLine(left, bottom-1, right, bottom-1, paint); // 下
			}
		}
		canvas.restore();
	}

	/**
	 * postInvalidate may be called off the UI thread; without a page view nothing is redrawn.
	 */
	public void UpdateValue(){

		OZPageView component_view = getPageView();
		if(component_view != null){
			component_view.postInvalidate();
		}
	}

	/**
	 * Public entry that goes through the full dialog close, including focus, orientation restore
	 * and the guarded close.
	 */
	public void closeComponent(){

		closeInputComponentDialog();
	}

	/**
	 * Overrides _closeDelay only for this call, then puts back the previous value.
	 * InternalCloseInputComponent reads the delay during the call, so the override applies to this
	 * close only.
	 */
	public void onCloseInputComponent(boolean isUpdate, int closeDelay){

		int closeDelayBackup = _closeDelay;
		_closeDelay = closeDelay;

		onCloseInputComponent(isUpdate);

		_closeDelay = closeDelayBackup;
	}

	/**
	 * Runs at most once per component: the _isDispose check and the flag set at the end stop
	 * repeats. A component that is not input-rendered is never closed this way.
	 */
	public void onCloseInputComponent(boolean isUpdate){

		if(isInputRender() && !_isDispose){
			nativeSetDispose();
			// Subclasses that return true from isUpdateWithClose skip this update step here.
			if(!isUpdateWithClose()){
				InternalUpdateInputComponent(isUpdate);
			}
			InternalCloseInputComponent(isUpdate);
			_isDispose = true;
		}
	}

	/**
	 * Back or Escape is handled on key release; Enter, Delete, Forward-Delete and Tab are handled
	 * on key press. Any consumed key blocks key handling for 200 ms.
	 */
	public boolean onKeyPress(int keyCode, KeyEvent event){

		boolean isConsume = false;
		if(!isStatus(STATUS_KEY_INPUT_IGNORE)){
			boolean isCancelKey = keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE;
			// A cancel key's press event falls into the ACTION_DOWN branch but matches no case
			// there, so it does nothing.
			if(isCancelKey && event.getAction() == KeyEvent.ACTION_UP){
				isConsume = OnESCKeyPress(event);
			}else if(event.getAction() == KeyEvent.ACTION_DOWN){
				switch(keyCode){
				case KeyEvent.KEYCODE_ENTER:
					isConsume = OnEnterKeyPress(event);
					break;
				case KeyEvent.KEYCODE_DEL:
				case KeyEvent.KEYCODE_FORWARD_DEL:
					isConsume = OnDelKeyPress(event);
					break;
				case KeyEvent.KEYCODE_TAB:
					// Tab counts only on its first press, not on auto-repeat, and only when a
					// target exists in that direction: Shift+Tab needs a previous component, plain
					// Tab a next one.
					if(event.getRepeatCount() == 0 && (event.isShiftPressed() && isShowPrevBtn() || !event.isShiftPressed() && isShowNextBtn())){
						isConsume = OnTabKeyPress(event);
					}
					break;
				default:
					break;
				}
			}
		}
		// Stops repeated or echoed key events from triggering the same action again within 200 ms.
		if(isConsume){
			setKeyInputIgnore(200);
		}
		// Back, Escape and Tab are always reported as handled, even when no hook consumed them, so
		// they never reach default key processing.
		return (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE || keyCode == KeyEvent.KEYCODE_TAB || isConsume);
	}

	/**
	 * Key hooks for subclasses. Returning true consumes the key and starts the ignore window in
	 * onKeyPress.
	 */
	protected boolean OnDelKeyPress(KeyEvent event){

		return false;
	}

	protected boolean OnEnterKeyPress(KeyEvent event){

		return false;
	}

	protected boolean OnTabKeyPress(KeyEvent event){

		return false;
	}

	protected boolean OnESCKeyPress(KeyEvent event){

		return false;
	}

	/**
	 * Marks the currently open component, not this one, so its closeInputComponentDialog skips
	 * moving focus to the page view.
	 */
	protected void OnCallSetFocus(){

		if(getOpenDialogComponent() != null){
			getOpenDialogComponent().addStatus(STATUS_CALL_SETFOCUS);
		}
	}

	/**
	 * The native close runs either inline or through a delayed post on this view. The posted
	 * Runnable is kept in m_delayedClose so it can be removed before it fires.
	 */
	protected void InternalCloseInputComponent(boolean isUpdate){

		Runnable runVal = new Runnable(){

			public void run(){

				InternalCloseInputComponentRun();
			}
		};

		if(_closeDelay < 0 || isNoDelayClose()){
			runVal.run();
		}else{
			OZInputComponent.this.postDelayed(m_delayedClose = runVal, _closeDelay);
		}
	}

	protected void InternalCloseInputComponentRun(){

		nativeOnCloseInputComponent();
	}

	/**
	 * With isUpdate false the value is not pushed to the native side.
	 */
	protected void InternalUpdateInputComponent(boolean isUpdate){

		if(isUpdate){
			nativeUpdateIC();
		}
	}

	/**
	 * Hook: returning true makes onCloseInputComponent skip its update step.
	 */
	protected boolean isUpdateWithClose(){

		return false;
	}

	/**
	 * Always returns true. Types other than BUTTON and TOGGLEBUTTON react only on release, so
	 * press, move and cancel events are swallowed for them. STATUS_CLICK is set before Open, so
	 * Open and the focus custom event can see that a tap caused the open.
	 */
	public boolean onTouch(MotionEvent event, OZPageView view, boolean isDown, boolean isMove, boolean isCans){

		if(getComponentType() != BUTTON && getComponentType() != TOGGLEBUTTON && (isDown || isMove || isCans)){
			return true;
		}
		boolean isEnabled = true;
		int cmp_type = getComponentType();
		addStatus(STATUS_CLICK);
		nativeGetTooltipText();
		switch(cmp_type){
		case BUTTON:
			// Buttons keep the press state for drawing; Open runs only on a plain release, and the
			// repaint shows the pressed or released face.
			ICButtonWnd self = (ICButtonWnd)getSelf();
			self.isDown = isDown;
			if(!isDown && !isMove && !isCans){
				Open();
			}
			repaint();
			removeStatus(STATUS_CLICK);
			break;
		case TOGGLEBUTTON:
			// Toggle buttons keep STATUS_CLICK set after the touch and record the time of the last
			// press.
			ICToggleButtonWnd t_self = (ICToggleButtonWnd)getSelf();
			t_self.isDown = isDown;
			if(t_self.isDown){
				t_self.isDownLastTime = System.currentTimeMillis();
			}
			if(!isDown && !isMove && !isCans){
				Open();
			}
			repaint();
			break;
		// Edit boxes, sign pads and image pickers skip flushEditText at the end, so a soft
		// keyboard already shown stays up.
		case EDITBOX:
		case SIGNPAD:
		case IMAGEPICKER:
			isEnabled = false;
			if(getSelf() instanceof ICDateTimePickerWnd){
				((ICDateTimePickerWnd)getSelf()).isClickedDateTimePicker = true;
			}
			Open();
			break;
		case RADIOBUTTON:
		case CHECKBOX:
		case COMBOBOX:
		case VOICERECORDER:
		case DATETIMEPICKER:
			if(getSelf() instanceof ICDateTimePickerWnd){
				ICDateTimePickerWnd t_dtp = (ICDateTimePickerWnd)getSelf();
				t_dtp.isClickedDateTimePicker = true;
			}
			Open();
			break;
		case NUMERICUPDOWN:
		case VIDEOPLAYER:
			Open();
			break;
		// Unknown types clear the click flag before opening and also skip flushEditText.
		default:
			removeStatus(STATUS_CLICK);
			Open();
			isEnabled = false;
			break;
		}
		// For the other types, flushEditText hides a soft keyboard left open by an edit box.
		if(isEnabled){
			flushEditText();
		}
		return true;
	}

	/**
	 * Same dispatch as onTouch on a release, but without the press state, the press time or a
	 * repaint.
	 */
	public void onTouchDirect(){
		boolean isEnabled = true;
		int cmp_type = getComponentType();
		addStatus(STATUS_CLICK);
		nativeGetTooltipText();
		switch(cmp_type){
		case BUTTON:
			Open();
			removeStatus(STATUS_CLICK);
			break;
		case TOGGLEBUTTON:
			Open();
			break;
		case EDITBOX:
		case SIGNPAD:
		case IMAGEPICKER:
			isEnabled = false;
			if(getSelf() instanceof ICDateTimePickerWnd){
				((ICDateTimePickerWnd)getSelf()).isClickedDateTimePicker = true;
			}
			Open();
			break;
		case RADIOBUTTON:
		case CHECKBOX:
		case COMBOBOX:
		case VOICERECORDER:
		case DATETIMEPICKER:
			if(getSelf() instanceof ICDateTimePickerWnd){
				ICDateTimePickerWnd t_dtp = (ICDateTimePickerWnd)getSelf();
				t_dtp.isClickedDateTimePicker = true;
			}
			Open();
			break;
		case NUMERICUPDOWN:
		case VIDEOPLAYER:
			Open();
			break;
		default:
			removeStatus(STATUS_CLICK);
			Open();
			isEnabled = false;
			break;
		}
		if(isEnabled){
			flushEditText();
		}
	}

	/**
	 * Does nothing when this component is already the open one. Any other open component is closed
	 * first, so the page view holds at most one open component at a time.
	 */
	protected void openInputComponentDialog(OZInputComponent comp){

		if(!isShowingMyDialog()){
			if(getOpenDialogComponent() != null){
				getOpenDialogComponent().closeInputComponentDialog();
			}
			// The current orientation is stored on comp, not on this object, because
			// closeInputComponentDialog restores it from whatever component is open at close time.
			if(comp != null && (comp.getComponentType() == IMAGEPICKER || comp.getComponentType() == SIGNPAD || comp.getComponentType() == EDITBOX)){
				comp.backup_screen_orientation = ((Activity)getContext()).getRequestedOrientation();
				((Activity)getContext()).setRequestedOrientation(OZStorage.getLockScreenOrientation((Activity)getContext()));
			}
			if(getPageView() != null){
				getPageView().setOpenComponent(comp);
			}
		}
	}

	/**
	 * Lets callers on other threads close: the work runs through OZStorage.workUIThread.
	 */
	protected void closeInputComponentDialogUIThread(){

		OZStorage.workUIThread(new Runnable(){

			@Override
			public void run(){

				closeInputComponentDialog();
			}
		});
	}

	/**
	 * Order matters. Focus returns to the page view first, then the status is reset, then
	 * orientation is restored from the open component before the page view forgets it, and finally
	 * the guarded close runs.
	 */
	protected void closeInputComponentDialog(){
		// Focus is not moved during a prev/next or set-focus move, after disposal, or off the UI
		// thread.
		if(!_isDispose && !isStatus(STATUS_CALL_PREVNEXT) && !isStatus(STATUS_CALL_SETFOCUS) && OZStorage.isUIThread()){
			getPageView().requestFocus();
		}
		// Clears every status bit, including a pending key-ignore flag.
		setStatus(STATUS_NONE);
		if(getOpenDialogComponent() != null){
			int component_type = getOpenDialogComponent().getComponentType();
			if(component_type == IMAGEPICKER || component_type == SIGNPAD || component_type == EDITBOX){
				((Activity)getContext()).setRequestedOrientation(getOpenDialogComponent().backup_screen_orientation);
			}
		}
		if(getPageView() != null){
			getPageView().setOpenComponent(null);
		}
		// An image picker whose gallery was started with
		// ICImagePickerWnd.isStartGallayForNotClosePopup set stays unclosed here.
		if(getComponentType() != IMAGEPICKER || (getComponentType() == IMAGEPICKER && !ICImagePickerWnd.isStartGallayForNotClosePopup)){
			onCloseInputComponent(true);
		}
	}

	/**
	 * Empty here; each control type shows its editor by overriding this method.
	 */
	protected void Open(){

	}

	/**
	 * A disposed component ignores late prev/next opens, such as the delayed one posted by
	 * OnShowPrevNextClick.
	 */
	protected void OpenPrevNext(){

		if(!_isDispose){
			Open();
		}
	}

	/**
	 * init sets the tooltip to "", so a component with no tooltip from the native side reports
	 * false.
	 */
	public boolean hasTooltip(){

		return !m_tooltipText.equalsIgnoreCase("");
	}

	protected void setComponentColor(int back, int text){

		setComponentBackGroundColor(back);
		setComponentTextColor(text);
	}

	/**
	 * A transparent component gets alpha 0 whatever alpha is passed in. The background color is
	 * stored without alpha bits because the alpha is kept separately in m_bg_alpha.
	 */
	protected void setComponentColor(int back, int text, int alpha, boolean isTran){

		setComponentTransparent(isTran);
		setComponentBackGroundColor(back, false);
		setComponentTextColor(text);
		setComponentBackGroundAlpha(isTran ? 0 : alpha);
	}

	protected void setComponentBackGroundColor(int color){

		setComponentBackGroundColor(color, true);
	}

	/**
	 * Swaps the low and high color bytes. For example, 0x00112233 becomes 0x332211, or 0xFF332211
	 * when isOpaque is set.
	 */
	protected void setComponentBackGroundColor(int color, boolean isOpaque){
		int R = (color & 0xff) << 16;
		int G = color & 0xff00;
		int B = (color & 0xff0000) >> 16;

		m_bgColor = isOpaque ? (0xFF000000 | R | G | B) : (R | G | B);
	}

	public void setComponentBounds(float left, float top, float right, float bottom, float scale){

		m_left = left;
		m_top = top;
		m_right = right;
		m_bottom = bottom;
		m_scale = scale;
	}

	/**
	 * The removal waits 200 ms. Parent presence is checked when this is called, and the parent is
	 * read again when the post runs.
	 */
	public void removeFromParent(){

		if(getParent() != null){
			OZInputComponent.this.postDelayed(new Runnable() {

				@Override
				public void run(){

					((ViewGroup)getParent()).removeView(OZInputComponent.this);
				}
			}, 200);
		}
	}

	/**
	 * Base drawing only records bounds; subclasses paint and call through to keep the hit-test
	 * rectangle current.
	 */
	protected void realDraw(Canvas canvas, float left, float top, float right, float bottom, float scale, int fontSize, Typeface typeface){

		setComponentBounds(left, top, right, bottom, scale);
	}

	public void beginIgnoreScrollEvent(){

		OZPageView view = getPageView();
		if(view != null){
			view.beginIgnoreScrollEvent();
		}
	}

	/**
	 * Writes 0 straight into the page view's _isIgnoreScrollEvent field; without a page view
	 * nothing changes.
	 */
	public void endIgnoreScrollEvent(){

		OZPageView view = getPageView();
		if(view != null){
			view._isIgnoreScrollEvent = 0;
		}
	}

	public boolean isFindable(){

		return true;
	}

	public float getCompTop(){

		return m_top;
	}

	public float getCompRight(){

		return m_right;
	}

	public float getCompLeft(){

		return m_left;
	}

	public float getCompBottom(){

		return m_bottom;
	}

	/**
	 * Returns one shared RectF that is refilled on each call, so a caller that keeps it sees later
	 * values.
	 */
	public RectF getCompRect(){

		if(mBounds == null){
			mBounds = new RectF();
		}
		mBounds.set(m_left, m_top, m_right, m_bottom);

		return mBounds;
	}

	public float getCompWidth(){

		return getCompRight() - getCompLeft();
	}

	public float getCompHeight(){

		return getCompBottom() - getCompTop();
	}

	/**
	 * Truncates toward zero: a width of 10.9 gives 10.
	 */
	public int getCompWidthI(){

		return (int)getCompWidth();
	}

	public int getCompHeightI(){

		return (int)getCompHeight();
	}

	/**
	 * Comes from the native side, unlike getCompWidth, which uses the last drawn, scaled bounds.
	 */
	public float getCompOriginalWidth(){

		return nativeGetCompWidth();
	}

	public float getCompOriginalHeight(){

		return nativeGetCompHeight();
	}

	public int getComponentBackGroundColor(){

		return m_bgColor;
	}

	public int getComponentTextColor(){

		return m_textColor;
	}

	public int getComponentGravity(){

		return m_gravity;
	}

	public String getCompId(){

		return m_compId;
	}

	public boolean getComponentEnabled(){

		return m_isEnabled;
	}

	/**
	 * The page view holds the single open component shared by all components on the page; null
	 * when there is no page view.
	 */
	public OZInputComponent getOpenDialogComponent(){

		return getPageView() != null ? getPageView().getOpenComponent() : null;
	}

	public int getStatus(){

		return m_status;
	}

	public String getPrevCompId(){

		return m_prevCompId;
	}

	public String getNextCompId(){

		return m_nextCompId;
	}

	public int getPreviewPosition(){

		return m_previewPos;
	}

	public int getRealComponentType(){

		return nativeGetCompType();
	}

	/**
	 * True when the type passed to the constructor differs from the type the native side reports.
	 */
	protected boolean isDummyWnd(){

		return (getComponentType() != getRealComponentType());
	}

	/**
	 * onTouch casts this result to the window class that matches the type code, so a type code
	 * that does not match the class throws ClassCastException there.
	 */
	protected OZInputComponent getSelf(){

		return this;
	}

	/**
	 * Identity comparison: true only when this exact instance is registered as open.
	 */
	protected boolean isShowingMyDialog(){

		return getOpenDialogComponent() == this;
	}

	/**
	 * Allows opening when nothing is open, or when the open component itself is driving a
	 * prev/next move to this one, or when the open component does not count as a dialog.
	 */
	protected boolean ableOpenInputComponentDialog(){

		return (getOpenDialogComponent() == null || isStatus(OZInputComponent.STATUS_PREVNEXT) && getOpenDialogComponent().isStatus(OZInputComponent.STATUS_CALL_PREVNEXT) || !showingInputComponentDialog());
	}

	/**
	 * Returns true when nothing is open. Check boxes, radio buttons and the two listed sign modes
	 * do not count as an open dialog.
	 */
	protected boolean showingInputComponentDialog(){

		if(getOpenDialogComponent() != null){
			if(getOpenDialogComponent() instanceof ICSignPadWnd){
				// サインモード1と6は開いているダイアログとして扱わない。
				ICSignPadWnd pad_wnd = (ICSignPadWnd)getOpenDialogComponent();
				return !(pad_wnd.getSignModeType() == 1 || pad_wnd.getSignModeType() == 6);
			}else if(getOpenDialogComponent() instanceof ICCheckWnd){
				return false;
			}else if(getOpenDialogComponent() instanceof ICRadioWnd){
				return false;
			}
		}
		return true;
	}

	/**
	 * Empty components, or components without a page view, skip the repaint.
	 */
	public void repaint(){

		if(!isEmptyComponent() && getPageView() != null){
			getPageView().repaint();
		}
	}

	public void setNotInvalidate(boolean isNotInvalidate){

		if(getPageView() != null){
			getPageView().isNotInvalidate(isNotInvalidate);
		}
	}

	/**
	 * Looks among the children of the parent's parent, that is, the siblings of this view's
	 * parent, for the first OZPageView. The result is cached, and empty components never search,
	 * so they get null.
	 */
	public OZPageView getPageView(){

		if(!isEmptyComponent() && m_pageview == null && getParent() != null){
			if(getParent().getParent() != null){
				ViewGroup layout = (ViewGroup)getParent().getParent();
				int len = layout.getChildCount();
				for(int i = 0; i < len; i++){
					View subview = layout.getChildAt(i);
					if(subview instanceof OZPageView){
						m_pageview = (OZPageView)subview;
						break;
					}
				}
			}
		}
		return m_pageview;
	}

	public MainFrameView getMainFrameView(){

		if(getPageView() != null){
			return getPageView().getMainFrameView();
		}
		return null;
	}

	/**
	 * Enabled by default, empty tooltip, and title alignment -1, so it is fetched on first use.
	 */
	private void init(){

		m_isEnabled = true;
		m_tooltipText = "";
		setOZInputComponentTitleTextAlignDirect(-1);
	}

	public boolean isEmptyComponent(){

		return mIsEmpty;
	}

	protected void createEmptyComponent(){

		mIsEmpty = true;
	}

	protected void disposeEmptyComponent(){

	}

	/**
	 * For each edit box found, the soft keyboard is hidden only when e-form custom events are
	 * allowed for this component, an input method is accepting text and that edit box has focus.
	 * The callback returns false for every component.
	 */
	private void flushEditText(){

		if(getPageView() != null){
			getPageView().findComp(new OZPageView.OnFindCompWndListenerBase() {

				@Override
				public boolean OnFind(ViewGroup parent, OZInputComponent comp) {

					if(allowEFormCustomEvent() && comp instanceof ICEditWnd){
						ICEditWnd edit = (ICEditWnd)comp;
						if(isAcceptiongText() && edit.isFocused()){
							InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
						}
					}
					return false;
				}
			}, false);
		}
	}

	final native void nativePrevNextComponentClick(boolean isNext);

	public native boolean nativeEnableInputAll();

	public native void nativeUpdateIC();

	public native void nativeUpdateThumbnail();

	protected native void nativeGetTooltipText();

	protected native void nativeFindPrevNextComponent();

	protected native void nativeOnClick(boolean isDown);

	public native void nativeCallFocusEvent(boolean hasFocus, boolean isThumbnail);

	private native void nativeGetInputComponentTitleAlignment();

	public void nativeOnKillFocus(){

	}

	public native void nativeOnFocus(boolean hasFocus);

	private native void nativeOnEFormCustomEvent(int mode, int components_get_info);

	private native String nativeGetCustomUIJSONString();

	private native int nativeGetValueMeaningCode();

	private native void nativeOnCloseInputComponent();

	private native void nativeSetDispose();

	private native void nativeSetIgnoreEvent(boolean isIgnore);

	private native void nativeSetDoNotUpdate();

	private native int nativeGetCompType();

	private native float nativeGetCompWidth();

	private native float nativeGetCompHeight();

	/**
	 * Empty components return null without calling native code.
	 */
	protected String getCustomUIJSONString(){

		return isEmptyComponent() ? null : nativeGetCustomUIJSONString();
	}

	/**
	 * Empty components return 0, which lies outside the range that allowEFormCustomEvent accepts.
	 */
	public int getValueMeaningCode(){

		return isEmptyComponent() ? 0 : nativeGetValueMeaningCode();
	}

	protected void cancelIgnoreEvent(){

		nativeSetIgnoreEvent(false);
	}

	//Setter Methods
	protected void setComponentId(String id){

		m_compId = id;
	}

	protected void setComponentFocus(boolean isFocus){

		m_isFocus = isFocus;
	}

	protected void setComponentEnabled(boolean isEnabled){

		m_isEnabled = isEnabled;
	}

	protected void setComponentTextColor(int color){

		// Same byte swap as setComponentBackGroundColor, but always opaque: 0x00112233 becomes
		// 0xFF332211.
		m_textColor = (color & 0xff) << 16 | color & 0xff00 | (color & 0xff0000) >> 16 | 0xFF000000;
	}

	protected void setComponentTextGravity(int gravity){

		m_gravity = gravity;
	}

	public void setOZInputComponentTitleTextAlignDirect(int align){

		m_title_align = align;
	}

	/**
	 * Maps the alignment codes 0, 1 and 2 to Gravity values. For example, 1 gives RIGHT|CENTER;
	 * any unknown code falls back to CENTER.
	 */
	private void setOZInputComponentTitleTextAlign(int align){

		int gravity = Gravity.CENTER;
		switch(align){
		case INPUTCOMPONENT_TITLE_ALIGNMENT_CENTER:
			gravity = Gravity.CENTER;
			break;
		case INPUTCOMPONENT_TITLE_ALIGNMENT_RIGHT:
			gravity = Gravity.RIGHT | Gravity.CENTER;
			break;
		case INPUTCOMPONENT_TITLE_ALIGNMENT_LEFT:
			gravity = Gravity.LEFT | Gravity.CENTER;
			break;
		default:
			break;
		}
		setOZInputComponentTitleTextAlignDirect(gravity);
	}

	/**
	 * Loads the asset at res, tints it for icon-style buttons according to the component type, and
	 * sets it as the button background. On an IOException the button keeps its old background.
	 */
	protected void changeDrawable(OZButton button, String res, boolean isIconType){
		InputStream is = null;
		try{
			AssetManager as = getContext().getResources().getAssets();
			is = as.open(OZStorage.getImagePath(res));
			Drawable d = OZStorage.getDrawable(is);
			// In text mode the image is used untinted; icon mode picks a filter per component
			// type.
			if(isIconType){
				switch(getComponentType()){
				case OZInputComponent.TOGGLEBUTTON:
				case OZInputComponent.COMBOBOX:
				case OZInputComponent.CHECKBOX:
				case OZInputComponent.RADIOBUTTON:
				case OZInputComponent.DATETIMEPICKER:
				case OZInputComponent.NUMERICUPDOWN:
				case OZInputComponent.VOICERECORDER:
					// A fresh TextView supplies the theme's default text color as the icon tint.
					TextView tv = new TextView(getContext());
					int color = tv.getTextColors().getDefaultColor();
					if(res.equalsIgnoreCase(BG_DEF_PREVBTN_DISABLE2) || res.equalsIgnoreCase(BG_DEF_NEXTBTN_DISABLE2) || res.equalsIgnoreCase(BG_DEF_EMPTYBTN_DISABLE)){
						d.setColorFilter(new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP));
					}else{
						d.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
					}
					break;
				// Sign pads in any of the keep-ratio modes tint their icons white (disabled ones
				// gray). Zoom mode darkens them with a fixed color, and other modes leave them
				// untinted.
				case OZInputComponent.SIGNPAD:
					boolean isKeepRatio = false;
					isKeepRatio |= ((ICSignPadWnd)this).isSignModePadLikeKeepRatio();
					isKeepRatio |= ((ICSignPadWnd)this).isSignModePadLikeScrollable_Type_KeepRatio();
					isKeepRatio |= ((ICSignPadWnd)this).isSignModePadLikeKeepRatioAndFitToFrame();
					boolean isZoomable = ((ICSignPadWnd)this).isSignModeZoom();
					if(isKeepRatio){
						if(res.equalsIgnoreCase(BG_DEF_PREVBTN_DISABLE2) || res.equalsIgnoreCase(BG_DEF_NEXTBTN_DISABLE2) || res.equalsIgnoreCase(BG_DEF_EMPTYBTN_DISABLE)){
							d.setColorFilter(new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP));
						}else{
							d.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP));
						}
					}else if(isZoomable){
						d.setColorFilter(new PorterDuffColorFilter(0xE6FFFFFF, PorterDuff.Mode.DARKEN));
					}
					break;
				// Image pickers with camera type 4 or 7 tint like the list types once a choice is
				// made; otherwise, and for all other camera types, they darken.
				case OZInputComponent.IMAGEPICKER:
					if(((ICImagePickerWnd)this).getCameraType() == 4 || ((ICImagePickerWnd)this).getCameraType() == 7){
						if(((ICImagePickerWnd)this).m_isChoiced){
							if(res.equalsIgnoreCase(BG_DEF_PREVBTN_DISABLE2) || res.equalsIgnoreCase(BG_DEF_NEXTBTN_DISABLE2) || res.equalsIgnoreCase(BG_DEF_EMPTYBTN_DISABLE)){
								d.setColorFilter(new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP));
							}else{
								tv = new TextView(getContext());
								color = tv.getTextColors().getDefaultColor();
								d.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
							}
						}else{
							d.setColorFilter(new PorterDuffColorFilter(0xE6FFFFFF, PorterDuff.Mode.DARKEN));
						}
					}else{
						d.setColorFilter(new PorterDuffColorFilter(0xE6FFFFFF, PorterDuff.Mode.DARKEN));
					}
					break;
				default:
					break;
				}
			}
			button.setBackgroundDrawable(d, isIconType);
		}catch(IOException e){
		}finally{
			// The stream is closed in every case, including when opening or decoding fails.
			if(is != null){
				try{
					is.close();
				}catch(IOException e){
				}
			}
		}
	}

	/**
	 * Tries the names in order and returns the first id other than -1. It returns -1 when none
	 * resolves or the array is empty.
	 */
	protected int getCustomResourceID(String[] custom_res_id){

		int ret_id = -1;
		for(int i = 0; i < custom_res_id.length; i++){
			ret_id = OZStorage.getCustomID(custom_res_id[i]);
			if(ret_id != -1){
				return ret_id;
			}
		}
		return ret_id;
	}

	protected void setComponentTransparent(boolean isTran){

		m_isTransparent = isTran;
	}

	protected void setComponentBackGroundAlpha(int alpha){

		m_bg_alpha = alpha;
	}

	/**
	 * Marks disposed without the update or close steps, so a later onCloseInputComponent does
	 * nothing.
	 */
	protected void setDispose(){

		nativeSetDispose();
		_isDispose = true;
	}

	protected void setIsEform(boolean isEform){

		m_isEform = isEform;
	}

	public boolean isEform(){

		return m_isEform;
	}

	protected void setTextBold(boolean isBold){

		m_isBold = isBold;
	}

	public boolean isTextBold(){

		return m_isBold;
	}

	protected float getOZInputComponentTitleTextSize(){

		if(m_titleTextSize == 0.0f){
			m_titleTextSize = 21;
		}
		return m_titleTextSize;
	}

	/**
	 * Computed once, when the cached value is 0. The default OZButton text size is divided by an
	 * amplified font scale, then by the density, then by a density- and language-dependent factor.
	 */
	protected float getOZInputComponentButtonTextSize(){

		if(m_buttonTextSize == 0.0f){
			OZButton button;
			float currentScale = 1.0f;
			try{
				currentScale = getResources().getConfiguration().fontScale;
			}catch(Exception e){
			}
			// Amplifies large font settings. For example, fontScale 1.2 becomes 1.2 + 0.2 * 1.5 =
			// 1.5, so large system fonts shrink the result more.
			if(currentScale > 1.0f){
				currentScale += (currentScale - 1) * 1.5f;
			}
			button = new OZButton(getContext());
			m_buttonTextSize = button.getTextSize() / currentScale;
			float mindensity = 1.0f;
			// Density 1 or below gives factor 1, and densities strictly between 1 and 2 use the
			// density itself. From 2 up to but not including 4 the factor is density/1.8, times
			// 1.2 for Japanese. Density 4 or more uses density/1.8 divided by 1.2 for Japanese or
			// US English and by 1.5 otherwise.
			if(OZStorage.getDensityDPI() <= 1.0f){
				mindensity = 1.0f;
			}else if(OZStorage.getDensityDPI() > 1.0f && OZStorage.getDensityDPI() < 2f){
				mindensity = OZStorage.getDensityDPI();
			}else if(OZStorage.getDensityDPI() > 1.0f && OZStorage.getDensityDPI() < 4f){
				mindensity = OZStorage.getDensityDPI() / 1.8f;
				if(isLanguage_JP()){
					mindensity *= 1.2f;
				}
			}else{
				mindensity = OZStorage.getDensityDPI() / 1.8f;
				if(isLanguage_JP() || isLanguage_US()){
					mindensity /= 1.2f;
				}else{
					mindensity /= 1.5f;
				}
			}
			// Worked example: a 42 px default with fontScale 1.5 gives 28; at density 3 with a
			// non-Japanese language (factor 3/1.8 ≈ 1.667) that becomes 28 / 3 / 1.667 ≈ 5.6.
			m_buttonTextSize /= OZStorage.getDensityDPI();
			m_buttonTextSize /= mindensity;
		}
		return m_buttonTextSize;
	}

	protected boolean isLanguage_JP(){

		return OZStorage.isViewerLanguageEquals(Locale.JAPAN);
	}

	protected boolean isLanguage_US(){

		return OZStorage.isViewerLanguageEquals(Locale.US);
	}

	/**
	 * -1 triggers a native query on each call until some other value is stored.
	 */
	protected int getOZInputComponentTitleTextAlign(){

		if(m_title_align == -1){
			nativeGetInputComponentTitleAlignment();
		}
		return m_title_align;
	}

	public boolean isAutoCloseAtItemClick(){

		return mIsAutoCloseAtItemClick;
	}

	public void setAutoCloseAtItemClick(boolean mIsAutoCloseAtItemClick){

		this.mIsAutoCloseAtItemClick = mIsAutoCloseAtItemClick;
	}

	/**
	 * Status operations work on bits. With m_status = CLICK|PREVNEXT (0x03), isStatus(0x03) is
	 * true, isStatus(0x05) is false and removeStatus(0x01) leaves 0x02.
	 */
	protected void addStatus(int status){

		m_status = m_status | status;
	}

	/**
	 * Every bit in the mask must be set, so passing a combined mask checks that all of its flags
	 * are on.
	 */
	public boolean isStatus(int status){

		return (m_status & status) == status;
	}

	/**
	 * True when any single entry matches; null or empty arrays give false.
	 */
	public boolean isStatus(int[] status){

		if(status != null){
			for(int i = 0; i < status.length; i++){
				if(isStatus(status[i])){
					return true;
				}
			}
			return false;
		}
		return false;
	}

	protected void removeStatus(int status){

		m_status = (~status) & m_status;
	}

	/**
	 * Replaces every flag; used with STATUS_NONE to clear them all.
	 */
	protected void setStatus(int status){

		m_status = status;
	}

	public boolean isInputRender(){

		return mIsInputRender;
	}

	public void setInputRender(boolean mIsInputRender){

		this.mIsInputRender = mIsInputRender;
	}

	protected void setDoNotUpdate(){

		nativeSetDoNotUpdate();
	}

	public void setTooltipText(String tooltipText){

		this.m_tooltipText = tooltipText;
	}

	public void setPreviewPosition(int previewPos){

		this.m_previewPos = previewPos;
	}

	public String getTooltip_2(){

		return m_tooltipText;
	}

	public boolean isEnablePrevNext(){

		return m_prevNextBtn;
	}

	/**
	 * Prev/next targets are looked up first, then the tooltip.
	 */
	protected void initProp(){

		initPrevNextProp();
		initTooltipProp();
	}

	protected void initTooltipProp(){

		nativeGetTooltipText();
	}

	/**
	 * Targets are fetched from the native side only when prev/next buttons are enabled; otherwise
	 * the stored ids stay as they are.
	 */
	protected void initPrevNextProp(){

		if(isEnablePrevNext()){
			nativeFindPrevNextComponent();
		}
	}

	protected void setPrevCompId(String prevCompId){

		this.m_prevCompId = prevCompId;
	}

	protected void setNextCompId(String nextCompId){

		this.m_nextCompId = nextCompId;
	}

	protected void setShowPrevNextBtn(boolean enablePrevNext){

		m_prevNextBtn = enablePrevNext;
	}

	protected void setNoDelayClose(boolean isNoDelayClose){

		this.isNoDelayClose = isNoDelayClose;
	}

	protected boolean isNoDelayClose(){

		return isNoDelayClose;
	}

	/**
	 * 次項目又は前項目へ遷移する。
	 *
	 * @param isNext true: 次項目への遷移 false:前項目への遷移
	 */
	protected void showPrevNextComp(String compId, boolean isNext){

		// This flag makes closeInputComponentDialog skip returning focus to the page view and lets
		// ableOpenInputComponentDialog accept the target. It stays set until the status is reset.
		addStatus(STATUS_CALL_PREVNEXT);
		showPrevNextComp(compId, isNext, 0);
	}

	protected void showPrevNextComp(String compId, boolean isNext, long delay){

		// Edit boxes keep their current focus; every other type hands focus to the page view
		// before the native move.
		if(getComponentType() != EDITBOX){
			getPageView().requestFocus();
		}
		// With a positive delay the native move is posted on this view; isNext is copied to a
		// final local for the Runnable.
		if(delay > 0){
			final boolean isNextVal = isNext;
			OZInputComponent.this.postDelayed(new Runnable(){

				public void run(){

					nativePrevNextComponentClick(isNextVal);
				}
			}, delay);
		}else{
			nativePrevNextComponentClick(isNext);
		}
	}

	/**
	 * The base class always reports false; subclasses may override this.
	 */
	public boolean isShow(){

		return false;
	}

	/**
	 * Hit test of the page view: the component type when the point lies in the bounds of an
	 * enabled component, -1 when it lies in a disabled one, -4 when it misses.
	 */
	public int containOZInputComponent(float x, float y){

		if(!getCompRect().contains(x, y)){
			return -4;
		}
		return getComponentEnabled() ? getComponentType() : -1;
	}

	/**
	 * A view of this component's window, for the keyboard calls that need a window token.
	 */
	protected View getDummyView(){

		return getPageView() != null ? getPageView() : this;
	}

	/**
	 * Prev/next in scroll mode: the move goes to the engine, which scrolls to and opens the target.
	 */
	protected void scrollOnPrevComponent(){

		showPrevNextComp(getPrevCompId(), true);
	}

	protected void scrollOnNextComponent(){

		showPrevNextComp(getNextCompId(), false);
	}

	/**
	 * Wires the listener with the enabled state taken from whether a next target exists.
	 */
	protected void setNextButtonOnClickListener(OZButton button, OnClickListener l){

		setOZButtonOnClickListener(button, l, isShowNextBtn());
	}

	protected void setPrevButtonOnClickListener(OZButton button, OnClickListener l){

		setOZButtonOnClickListener(button, l, isShowPrevBtn());
	}

	/**
	 * All three conditions are needed: the component is not empty, the system property is "true"
	 * (any case), and the value-meaning code lies within the inclusive range shown.
	 */
	protected boolean allowEFormCustomEvent(){

		int vmc = getValueMeaningCode();
		return (!isEmptyComponent() && "true".equalsIgnoreCase(System.getProperty(OZInputComponent.PROPERTY_OZEFORMCUSTOMEVENT_ENABLE)) && vmc >= 285212672 && vmc <= 301989888);
	}

	/**
	 * Sends one mode, chosen by priority: click 1, then prev/next 2, then set-focus 8, otherwise
	 * 0.
	 */
	protected void callEFormCustomEventFocus(){
		if(allowEFormCustomEvent()){
			int current_state = 0;
			if(isStatus(OZInputComponent.STATUS_CLICK)){
				current_state = 1;
			}else if(isStatus(OZInputComponent.STATUS_PREVNEXT)){
				current_state = 2;
			}else if(isStatus(OZInputComponent.STATUS_SETFOCUS)){
				current_state = 8;
			}
			nativeOnEFormCustomEvent(current_state, 0);
		}
	}

	/**
	 * Mode 0 marks the end of editing for the custom event.
	 */
	protected void callEFormCustomEventDone(){
		if(allowEFormCustomEvent()){
			nativeOnEFormCustomEvent(0, 0);
		}
	}

	/**
	 * True only when prev/next is enabled and the next id is neither null nor empty.
	 */
	public boolean isShowNextBtn(){

		return isEnablePrevNext() && (getNextCompId() != null && !"".equals(getNextCompId()));
	}

	public boolean isShowPrevBtn(){

		return isEnablePrevNext() && (getPrevCompId() != null && !"".equals(getPrevCompId()));
	}

	protected boolean isShowPrevNextBtn(){

		return isShowPrevBtn() || isShowNextBtn();
	}

	/**
	 * Opens this component after a short delay: 50 ms normally, 500 ms when a sign pad follows an
	 * open image picker. For an edit box with nothing open, focus first moves to a dummy editor.
	 */
	protected void OnShowPrevNextClick(){

		nativeGetTooltipText();
		int sleep = 50;
		if(getComponentType() == SIGNPAD && getOpenDialogComponent() != null && getOpenDialogComponent().getComponentType() == IMAGEPICKER){
			sleep = 500;
		}
		// Applies only when the soft keyboard or an input method is active and the real editor is
		// enabled; external keyboards and dialog-keyboard edit boxes are skipped.
		if(getComponentType() == EDITBOX && getOpenDialogComponent() == null){
			ICEditWnd edit = (ICEditWnd)this;
			if((OZStorage.getKeyBoardSize(getContext()) > 0 || isAcceptiongText()) && edit.editText.isEnabled()){
				if(!edit.isExternalKeyboard()){
					if(edit.isNormalType() && !edit.isDialogKeyboard()){
						if(edit.m_dummyEditText == null){
							edit.m_dummyEditText = new DummyEditText(getContext());
							// Created once per edit box. If it gains focus while custom events are
							// not allowed, it passes focus on to the page view.
							edit.m_dummyEditText.setOnFocusChangeListener(new OnFocusChangeListener(){

								@Override
								public void onFocusChange(View v, boolean hasFocus){

									if(hasFocus){
										if(!allowEFormCustomEvent()){
											getPageView().requestFocus();
										}
									}
								}
							});
						}
						// Detached first so addView does not fail on a view that already has a
						// parent.
						if(edit.m_dummyEditText.getParent() != null){
							edit.removeView(edit.m_dummyEditText);
						}
						// Copying the input type and IME options lets the dummy request the same
						// kind of keyboard as the real editor.
						edit.m_dummyEditText.setInputType(edit.editText.getInputType());
						edit.m_dummyEditText.setImeOptions(edit.editText.getImeOptions());
						edit.addView(edit.m_dummyEditText);
						//waitNextLayoutは1000msだけ待つ
						if(getMainFrameView() != null && getMainFrameView().getBottomLayoutManager() != null){
							getMainFrameView().getBottomLayoutManager().waitNextLayout(1000);
						}
						edit.m_dummyEditText.requestFocus();
					}
				}
			}
		}
		// sleep is always positive here, so the open always goes through a post; OpenPrevNext then
		// drops it if the component was disposed meanwhile.
		if(sleep > 0){
			postDelayed(new Runnable(){

				@Override
				public void run(){

					OpenPrevNext();
				}
			}, sleep);
		}else{
			OpenPrevNext();
		}
	}

	protected void setOZButtonOnClickListener(OZButton button, OnClickListener l){

		OZStorage.setOZButtonOnClickListener(button, l);
	}

	protected void setOZButtonOnClickListener(OZButton button, OnClickListener l, boolean enabled){

		OZStorage.setOZButtonOnClickListener(button, l, enabled);
	}

	/**
	 * ボタンの種類（アイコンorテキスト）を設定
	 */
	protected void setButtonType(boolean isIconType){

		m_isIconType = isIconType;
	}

	protected void setButtonAlign(int alignType){

		m_buttonAlign = alignType;
	}

	/**
	 * Text and text color are applied only for a default text-style button; custom resources and
	 * icon buttons carry no text.
	 */
	protected OZButton getNextButton(boolean isDisable){

		OZButton b = getOZButtonFromResouce(getNextButtonCustomBGResourceId(isDisable), getNextButtonDefaultBGPath(isDisable), null, m_isIconType);
		if(b.isResource() || m_isIconType){
		}else{
			b.setText(OZAndroidResource.getResource(TEXT_RES_NEXTBTN));
			b.setTextColor(getPrevNextButtonTextColor(isDisable));
		}
		setOZButtonCommonInit(b);
		return b;
	}

	/**
	 * Disabled exactly when there is no next target.
	 */
	public OZButton getNextButton(){

		return getNextButton(!isShowNextBtn());
	}

	protected OZButton getPrevButton(boolean isDisable){

		OZButton b = getOZButtonFromResouce(getPrevButtonCustomBGResourceId(isDisable), getPrevButtonDefaultBGPath(isDisable), null, m_isIconType);
		if(b.isResource() || m_isIconType){
		}else{
			b.setText(OZAndroidResource.getResource(TEXT_RES_PREVBTN));
			b.setTextColor(getPrevNextButtonTextColor(isDisable));
		}
		setOZButtonCommonInit(b);
		return b;
	}

	public OZButton getPrevButton(){

		return getPrevButton(!isShowPrevBtn());
	}

	protected String getLanguage(){

		return OZStorage.getLanguage();
	}

	/**
	 * In text mode the reset button is built but hidden with GONE. In icon mode it is visible and
	 * clickable only when not disabled.
	 */
	protected OZButton getInitButton(boolean isDisable){

		OZButton b = null;
		if(!m_isIconType){
			b = getOZButtonFromResouce(getCancelButtonCustomBGResourceId(), OZInputComponent.BG_DEF_CANCELBTN, null, m_isIconType);
			b.setVisibility(View.GONE);
		}else{
			b = getOZButtonFromResouce(getCancelButtonCustomBGResourceId(), getInitButtonDefaultBGPath(isDisable), null, m_isIconType);
			b.setClickable(!isDisable);
		}
		if(b.isResource() || m_isIconType){
		}else{
			b.setText(OZAndroidResource.getResource(TEXT_RES_INITBTN));
			b.setTextColor(getPrevNextButtonTextColor(isDisable));
		}
		setOZButtonCommonInit(b);
		return b;
	}

	/**
	 * Uses the empty-button image in icon mode and black text in text mode.
	 */
	protected OZButton getInitButton(){

		OZButton b = getOZButtonFromResouce(getCancelButtonCustomBGResourceId(), (!m_isIconType ? BG_DEF_CANCELBTN : BG_DEF_EMPTYBTN_ENABLE), null, m_isIconType);
		if(b.isResource() || m_isIconType){
		}else{
			b.setText(OZAndroidResource.getResource(TEXT_RES_INITBTN));
			b.setTextColor(Color.BLACK);
		}
		setOZButtonCommonInit(b);
		return b;
	}

	/**
	 * White when enabled, and a fixed dark color constant when disabled.
	 */
	protected int getPrevNextButtonTextColor(boolean isDisable){

		int color = Color.WHITE;
		if(!isDisable){
			color = Color.WHITE;
		}else{
			color = 0xff393b38;
		}
		return color;
	}

	/**
	 * The text comes from a numeric resource id.
	 */
	protected OZButton getConfirmButton(){

		String bg = getConfirmButtonDefaultBGPath();
		OZButton b = getOZButtonFromResouce(getConfirmButtonCustomBGResourceId(), bg, null, m_isIconType);
		if(b.isResource() || m_isIconType){
		}else{
			b.setText(OZAndroidResource.getResource(60014));
			b.setTextColor(Color.WHITE);
		}
		setOZButtonCommonInit(b);
		return b;
	}

	/**
	 * Shares the confirm button's custom resource names and default image, but shows the
	 * completion text.
	 */
	protected OZButton getCompleteButton(){

		String bg = getCompleteButtonDefaultBGPath();
		OZButton b = getOZButtonFromResouce(getConfirmButtonCustomBGResourceId(), bg, null, m_isIconType);
		if(b.isResource() || m_isIconType){
		}else{
			b.setText(OZAndroidResource.getResource(TEXT_RES_COMPLETEBTN));
			b.setTextColor(Color.WHITE);
		}
		setOZButtonCommonInit(b);
		return b;
	}

	protected OZButton getCancelButton(){

		String bg = getCancelButtonDefaultBGPath();
		OZButton b = getOZButtonFromResouce(getCancelButtonCustomBGResourceId(), bg, null, m_isIconType);
		if(b.isResource() || m_isIconType){
		}else{
			b.setText(OZAndroidResource.getResource(60015));
			b.setTextColor(Color.BLACK);
		}
		setOZButtonCommonInit(b);
		return b;
	}

	/**
	 * Picks among four images, by enabled or disabled state and by text or icon style.
	 */
	protected String getPrevButtonDefaultBGPath(boolean isDisable){

		return !isDisable ? (!m_isIconType ? OZInputComponent.BG_DEF_PREVBTN_ENABLE : OZInputComponent.BG_DEF_PREVBTN_ENABLE2) : (!m_isIconType ? OZInputComponent.BG_DEF_PREVBTN_DISABLE : OZInputComponent.BG_DEF_PREVBTN_DISABLE2);
	}

	protected String[] getPrevButtonCustomBGResourceId(boolean isDisable){

		return !isDisable ? new String[]{ OZInputComponent.CUSTOM_BG_RES_PREVBTN_ENABLE } : new String[]{ OZInputComponent.CUSTOM_BG_RES_PREVBTN_DISABLE };
	}

	protected String getNextButtonDefaultBGPath(boolean isDisable){

		return !isDisable ? (!m_isIconType ? OZInputComponent.BG_DEF_NEXTBTN_ENABLE : OZInputComponent.BG_DEF_NEXTBTN_ENABLE2) : (!m_isIconType ? OZInputComponent.BG_DEF_NEXTBTN_DISABLE : OZInputComponent.BG_DEF_NEXTBTN_DISABLE2);
	}

	protected String[] getNextButtonCustomBGResourceId(boolean isDisable){

		return !isDisable ? new String[]{ OZInputComponent.CUSTOM_BG_RES_NEXTBTN_ENABLE } : new String[]{ OZInputComponent.CUSTOM_BG_RES_NEXTBTN_DISABLE };
	}

	protected String getCompleteButtonDefaultBGPath(){

		return !m_isIconType ? OZInputComponent.BG_DEF_CONFIRMBTN : OZInputComponent.BG_DEF_CONFIRMBTN2;
	}

	protected String getInitButtonDefaultBGPath(boolean isDisable){

		return !isDisable ? OZInputComponent.BG_DEF_EMPTYBTN_ENABLE : OZInputComponent.BG_DEF_EMPTYBTN_DISABLE;
	}

	protected String getCancelButtonDefaultBGPath(){

		return !m_isIconType ? OZInputComponent.BG_DEF_CANCELBTN : OZInputComponent.BG_DEF_CANCELBTN2;
	}

	protected String getConfirmButtonDefaultBGPath(){

		return !m_isIconType ? OZInputComponent.BG_DEF_CONFIRMBTN : OZInputComponent.BG_DEF_CONFIRMBTN2;
	}

	protected String[] getConfirmButtonCustomBGResourceId(){

		return new String[]{ OZInputComponent.CUSTOM_BG_RES_CONFIRMBTN };
	}

	protected String[] getCancelButtonCustomBGResourceId(){

		return new String[]{ OZInputComponent.CUSTOM_BG_RES_CANCELBTN };
	}

	protected OZButton getOZButtonFromResouce(String[] resId, String ozBundleDefBackground, String defText, boolean isIconType){

		return getOZButtonFromResouce(null, resId, ozBundleDefBackground, defText, isIconType);
	}

	/**
	 * Creates a button when none is given and sizes it to its current background. The first custom
	 * name that resolves wins; otherwise the default asset is loaded. defText is used only for
	 * non-resource buttons.
	 */
	protected OZButton getOZButtonFromResouce(OZButton button, String[] resId, String defaultDefBackground, String defText, boolean isIconType){

		if(button == null){
			button = new OZButton(getContext());
		}
		boolean isCustom = false;
		button.setLayoutParams(new LinearLayout.LayoutParams(button.getBackground().getIntrinsicWidth(), button.getBackground().getIntrinsicHeight()));

		if(resId != null){
			for(int i = 0; i < resId.length; i++){
				String r_id = resId[i];
				// A custom background replaces any text and marks the button as a resource, so
				// later code skips text setup.
				if(isCustomID(r_id) && setCustomResource(button, r_id)){
					button.setText("");
					button.setResource(true);
					isCustom = true;
					break;
				}
			}
		}

		// changeDrawable already swallows IOException, so this catch only sees other failures,
		// which are logged.
		if(defaultDefBackground != null && !isCustom){
			try{
				changeDrawable(button, defaultDefBackground, isIconType);
				button.setResource(false);
			}catch(Exception e){
				e.printStackTrace();
				Log.e(toString(), "Failed get image : " + defaultDefBackground);
			}
		}
		if(defText != null && !button.isResource()){
			button.setText(OZAndroidResource.getResource(defText));
		}
		return button;
	}

	/**
	 * False for null names and for names OZStorage.getCustomID maps to -1.
	 */
	protected boolean isCustomID(String resId){

		if(resId != null && OZStorage.getCustomID(resId) != -1){
			return true;
		}
		return false;
	}

	protected boolean isCustomID(String[] resIdList){

		if(resIdList != null){
			for(int i = 0; i < resIdList.length; i++){
				String r_id = resIdList[i];
				if(isCustomID(r_id)){
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * At density 1.5 or below the intrinsic size is scaled by the density; for example, 100x40 at
	 * 1.5 becomes 150x60. Above 1.5 it is used as is.
	 */
	protected void setOZButtonLayout(OZButton btn){

		// バージョン21以上の場合ボタンの大文字変換を行わない。
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
			btn.setAllCaps(false);
		}
		float h = btn.getBackground().getIntrinsicHeight();
		float w = btn.getBackground().getIntrinsicWidth();
		if(OZStorage.getDensityDPI() <= 1.5f){
			h *= OZStorage.getDensityDPI();
			w *= OZStorage.getDensityDPI();
		}
		btn.setLayoutParams(new LinearLayout.LayoutParams((int)w, (int)h));
	}

	/**
	 * Default-image buttons lose their padding and get density-scaled sizes, while custom-resource
	 * buttons use the background's intrinsic size directly.
	 */
	protected void setOZButtonCommonInit(OZButton btn){

		if(btn != null){
			if(!btn.isResource()){
				btn.setPadding(0, 0, 0, 0);
				setOZButtonLayout(btn);
			}else{
				btn.setLayoutParams(new LinearLayout.LayoutParams(btn.getBackground().getIntrinsicWidth(), btn.getBackground().getIntrinsicHeight()));
			}
		}
	}

	protected boolean isAcceptiongText(){

		return ((InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).isAcceptingText();
	}

	/**
	 * True only after a tap (STATUS_CLICK), with no dialog open, and when the keyboard has height,
	 * an input method is accepting text or the bottom tooltip area is shown.
	 */
	protected boolean isOpenKeyboard(){

		boolean isOpen = false;
		if(isStatus(STATUS_CLICK) && (OZStorage.getKeyBoardSize(getContext()) > 0 || isAcceptiongText() || isShowEditTextTooltip()) && getOpenDialogComponent() == null){
			isOpen = true;
		}
		return isOpen;
	}

	/**
	 * The bottom layout counts as shown when it exists and has a height above zero.
	 */
	protected boolean isShowEditTextTooltip(){
		return getMainFrameView() != null && getMainFrameView().getBottomLayoutManager() != null && getMainFrameView().getBottomLayoutManager().getHeight() > 0;
	}

	/**
	 * ListView children are only the rows currently laid out, so a checked button scrolled out of
	 * view is not found. Returns null when no checked button is found.
	 */
	protected RadioButton getCheckedRadioBtn(ListView listView){

		LinearLayout selectView;
		RadioButton radioBtn;
		int cc = listView.getChildCount();
		for(int i = 0; i < cc; i++){
			if(listView.getChildAt(i) instanceof LinearLayout){
				selectView = (LinearLayout)listView.getChildAt(i);
				int idx_cc = selectView.getChildCount();
				for(int m = 0; m < idx_cc; m++){
					if(selectView.getChildAt(m) instanceof RadioButton){
						radioBtn = (RadioButton)selectView.getChildAt(m);
						if(radioBtn.isChecked()){
							return radioBtn;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * viewにはID 11221のTextViewを含むレイアウトを指定する。<br/>
	 * ルートViewにID 11100とID 11220のViewが含まれている場合のみレイアウト変更を監視する。
	 */
	protected void onChangeOrientation(final View view){

		if(view == null){
			return;
		}
		TextView base = (TextView)view.findViewById(11221);
		if(base == null){
			return;
		}
		final View parentLayout = base.getRootView().findViewById(11100);
		final View buttonLayout = base.getRootView().findViewById(11220);
		if(parentLayout == null || buttonLayout == null){
			return;
		}
		// The listener is attached only when the observer is alive and runs on every later layout
		// pass.
		ViewTreeObserver vto = base.getViewTreeObserver();
		if(vto.isAlive()){
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){

				@Override
				public void onGlobalLayout(){

					// The threshold is 500 density-scaled pixels; at density 2 that is 1000 px.
					int px = (int)(500 * OZStorage.getDensityDPI());
					boolean isLandScape = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
					boolean isPortrate = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);

					// Ready in landscape, or in portrait when this component's own width is below
					// the threshold.
					onDialogChangeOrientationResult((isLandScape || isPortrate && getWidth() < px), view, parentLayout, buttonLayout);
				}
			});
		}
	}

	/**
	 * TextViewを表示しているDialogの向きが変更された時に呼び出され、viewの向きに合わせてダイアログのレイアウトを更新します。
	 */
	protected void onDialogChangeOrientation(Dialog dialog){

		if(dialog != null && dialog.isShowing()){
			onChangeOrientation(dialog.findViewById(9999));
		}
	}

	/**
	 * 親Viewのレイアウト変更後の処理を行う。
	 */
	protected void onDialogChangeOrientationResult(boolean isReady, final View base, final View paretLayout, final View buttonLayout){

		// Ready hides the buttons at once and shows the parent layout one UI-thread turn later;
		// otherwise the parent layout is removed from layout and the buttons are shown.
		if(isReady){
			buttonLayout.setVisibility(View.INVISIBLE);
			post(new Runnable(){

				@Override
				public void run(){

					paretLayout.setVisibility(View.VISIBLE);
				}
			});
		}else{
			paretLayout.setVisibility(View.GONE);
			buttonLayout.setVisibility(View.VISIBLE);
		}
	}

	protected String[] getTextToken(String text, boolean isReverse){

		String[] textToken = null;
		// Null or empty text yields null, and drawTextSelf draws nothing for null.
		if(text != null && !"".equals(text)){
			// StringTokenizer drops empty tokens, so each newline gets a marker first to keep
			// blank lines. An extra newline keeps a trailing empty line; for example, "a\n" yields
			// {"a", ""}.
			if(text.endsWith("\n")){
				text += "\n";
			}
			// "a\n\nb" becomes "a_OZ_LINE_\n_OZ_LINE_\nb", which gives the tokens "a_OZ_LINE_",
			// "_OZ_LINE_" and "b", and after the markers are stripped, {"a", "", "b"}.
			text = text.replaceAll("\n", "_OZ_LINE_\n");
			StringTokenizer tokenizer = new StringTokenizer(text, "\n");
			int cc = tokenizer.countTokens();
			if(cc > 0){
				textToken = new String[cc];
				for(int i = 0; i < cc; i++){
					// Reverse mode fills the array from the end, so the last line comes first for
					// bottom-up drawing.
					int idx = isReverse ? cc - i - 1 : i;
					String val = "";
					if(tokenizer.hasMoreTokens()){
						val = tokenizer.nextToken();
						val = val.replaceAll("_OZ_LINE_", "");
					}
					textToken[idx] = val;
				}
			}else{
				textToken = new String[]{ text };
			}
		}
		return textToken;
	}

	/**
	 * True for bottom vertical gravity, where drawTextSelf steps upward from the bottom line.
	 */
	protected boolean isReverseTextToken(int gravity){

		return (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM;
	}

	/**
	 * Reuses one RectF across calls instead of allocating one per draw.
	 */
	protected void drawTextSelf(Canvas canvas, Paint paint, String[] text, float left, float top, float right, float bottom, float size, int gravity){

		if(mTempTextRect == null){
			mTempTextRect = new RectF();
		}
		mTempTextRect.set(left, top, right, bottom);
		drawTextSelf(canvas, paint, text, mTempTextRect, size, gravity);
	}

	/**
	 * Places each line by gravity. Vertically it starts at the bottom, top or centered baseline
	 * and moves one line_space per line (up for BOTTOM); horizontally it aligns each line left,
	 * right or centered on its own measured width.
	 */
	protected void drawTextSelf(Canvas canvas, Paint paint, String[] text, RectF rect, float size, int gravity){

		if(canvas == null || paint == null || text == null){
			return;
		}

		float x = 0, y = 0;

		int len = text.length;
		int VERTICAL_GRAVITY_TYPE = (gravity & Gravity.VERTICAL_GRAVITY_MASK);
		int HORIZONTAL_GRAVITY_TYPE = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK);

		float top = (size - paint.descent());
		// Baseline-to-baseline step: the text size plus the descent.
		float line_space = size + paint.descent();
		// Left and right aligned text sits two thirds of the descent in from the edge; for
		// example, descent 5 gives about 3.33.
		float margin = (paint.descent() * 2.0f) / 3.0f;

		// Centered example: size 20, descent 5, rect top 0 with height 100, and two lines give a
		// first baseline at 0 + 50 - 12.5 - 5 + 10 = 42.5 and a second at 67.5.
		switch(VERTICAL_GRAVITY_TYPE){
		case Gravity.BOTTOM:
			y = rect.bottom - paint.descent();
			break;
		case Gravity.TOP:
			y = rect.top + size;
			break;
		case Gravity.CENTER_VERTICAL:
		default:
			y = rect.top + (rect.height() / 2.0f) - ((len - 1) * line_space) / 2.0f - paint.descent() + size / 2.0f;
			break;
		}
		for(int i = 0; i < len; i++){
			switch(HORIZONTAL_GRAVITY_TYPE){
			case Gravity.RIGHT:
				x = (rect.right - paint.measureText(text[i])) - margin;
				break;
			case Gravity.LEFT:
				x = rect.left + margin;
				break;
			case Gravity.CENTER_HORIZONTAL:
			default:
				x = (rect.left + ((rect.width() - paint.measureText(text[i])) + 0.0f) / 2.0f);
				break;
			}
			canvas.drawText(text[i], x, y, paint);
			// Bottom gravity draws the last line first and walks upward, which matches the
			// reversed token order.
			if(VERTICAL_GRAVITY_TYPE == Gravity.BOTTOM){
				y -= line_space;
			}else{
				y += line_space;
			}
		}
	}

	/**
	 * Sign pad buttons are wrapped in their own LinearLayout before being added. Auto-sized
	 * buttons get the computed button text size.
	 */
	public void addViewbutton(LinearLayout parentLayout, OZButton button){
		if(getComponentType() != SIGNPAD){
			parentLayout.addView(button);
		}else{
			LinearLayout dammyLayout = new LinearLayout(getContext());
			dammyLayout.addView(button);
			parentLayout.addView(dammyLayout);
		}
		if(button.isAutoTextSize()){
			button.setTextSize(getOZInputComponentButtonTextSize());
		}
	}

	/**
	 * A close still pending from InternalCloseInputComponent is dropped. getHandler is null when
	 * the view is not attached; the removal is skipped then.
	 */
	protected void setFlushInputControlsConcatPreview(){

		setFlushInputControls(true);
		setNoDelayClose(true);
		Handler mHandler = this.getHandler();
		if(mHandler != null){
			mHandler.removeCallbacks(m_delayedClose);
		}
	}

	protected boolean IsFlushInputControls(){

		return isFlushInputControls;
	}

	protected void setFlushInputControls(boolean isFlushInputControls){

		this.isFlushInputControls = isFlushInputControls;
	}

	/**
	 * The flag is cleared after ignoretime ms. A zero or negative time leaves it set until the
	 * status is reset.
	 */
	protected void setKeyInputIgnore(int ignoretime){

		addStatus(STATUS_KEY_INPUT_IGNORE);
		if(ignoretime > 0){
			postDelayed(new Runnable(){

				@Override
				public void run(){

					removeStatus(STATUS_KEY_INPUT_IGNORE);
				}
			}, ignoretime);
		}
	}

	/**
	 * Focusing a temporary editor supplies a window token for hideSoftInputFromWindow. Focus then
	 * goes to the page view and the editor is removed again.
	 */
	protected void removeKeyboardByDummy(){

		EditText dummy = new DummyEditText(getContext());
		addView(dummy);
		dummy.requestFocus();
		InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(dummy.getWindowToken(), 0);
		getPageView().requestFocus();
		removeView(dummy);
	}

	/**
	 * Hooks for subclasses, keyed by drawComponentId; the base class returns false and 0.
	 */
	protected boolean getRealDraw_Bool(int drawComponentId){

		return false;
	}

	protected int getRealDraw_Int(int drawComponentId){

		return 0;
	}

	protected Paint getRealDrawPaint(){

		return realDraw_paint;
	}

	/**
	 * Compares the measured width, truncated to int, with width; it is strictly greater only when
	 * the text overflows.
	 */
	protected boolean isCheckMultiLine(TextView txt_value, String value, int width){

		return (int)txt_value.getPaint().measureText(value) > width;
	}

	/**
	 * Returns false when the target is null, the name resolves to -1, or setting the background
	 * throws.
	 */
	protected boolean setCustomResource(View target, String res_name){

		boolean isCustom = false;
		int resID = OZStorage.getCustomID(res_name);
		if(target != null && resID != -1){
			try{
				target.setBackgroundResource(resID);
				isCustom = true;
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	    return isCustom;
	}

	public OZInputComponentDialogBuilder requestDialogBuilder(Context context){

		return new OZInputComponentDialogBuilder(this, context);
	}

	public boolean isComponentTransparent(){

		return m_isTransparent;
	}

	public int getComponentBackGroundAlpha(){

		return m_bg_alpha;
	}

	/**
	 * The value given at construction, -1 by default; getRealComponentType asks the native side
	 * instead.
	 */
	public int getComponentType(){

		return m_inputControlType;
	}

	protected void setEnableInitBtn(boolean isEnableInitBtn){

		this.m_isEnableInitBtn = isEnableInitBtn;
	}

	protected boolean isEnableInitBtn(){

		return m_isEnableInitBtn;
	}

	/**
	 * Callbacks for the builder's left (negative) and right (positive) dialog buttons.
	 */
	public static interface OZInputComponentDialog{

		public void onLeftClick();

		public void onRightClick();
	}

	/**
	 * Dialog builder tied weakly to a component, which supplies button placement, prev/next
	 * enabling and orientation handling. Without a component the base builder's behavior is used.
	 */
	public static class OZInputComponentDialogBuilder extends OZCommonDialogBuilder{

		private int leftResId;

		private int rightResId;

		private int gravity;

		private CharSequence msg;

		private OZInputComponent.OZInputComponentDialog listener;

		/**
		 * Held weakly so the builder does not keep the component alive. Without it, show skips the
		 * component's orientation handling.
		 */
		private WeakReference<OZInputComponent> component;

		private boolean mUseCustomView;

		/**
		 * Gravity starts as CENTER.
		 */
		public OZInputComponentDialogBuilder(OZInputComponent cmp, Context context){

			super(context);
			component = new WeakReference<OZInputComponent>(cmp);
			gravity = Gravity.CENTER;
		}

		/**
		 * Without a component the prev/next buttons are always clickable.
		 */
		public OZInputComponentDialogBuilder(Context context){

			this(null, context);
		}

		@Override
		public void setUseCustomView(boolean useCustomView){

			super.setUseCustomView(useCustomView);
			mUseCustomView = useCustomView;
		}

		public void addPrevNextButton(OZButton prev, OZButton next, int prevLayout, int nextLayout, OnClickListener prevListener, OnClickListener nextListener){

			addPrevNextButton(prev, next, prevLayout, nextLayout, 0, 0, prevListener, nextListener);
		}

		/**
		 * A button is clickable only when its target exists; a disabled one keeps no listener.
		 */
		public void addPrevNextButton(OZButton prev, OZButton next, int prevLayout, int nextLayout, int prevPriority, int nextPriority, OnClickListener prevListener, OnClickListener nextListener){

			OZInputComponent cmp = component.get();
			OZStorage.setOZButtonOnClickListener(prev, prevListener, cmp == null || cmp.isShowPrevBtn());
			OZStorage.setOZButtonOnClickListener(next, nextListener, cmp == null || cmp.isShowNextBtn());
			addView(prev, prevLayout, prevPriority);
			addView(next, nextLayout, nextPriority);
		}

		/**
		 * Runs the task, then moves to the target; in scroll mode the task does the move itself.
		 */
		public void addPrevNextButton(OZButton prev, OZButton next, int prevLayout, int nextLayout, final Runnable prevTask, final Runnable nextTask){

			addPrevNextButton(prev, next, prevLayout, nextLayout, new OnClickListener(){

				@Override
				public void onClick(View v){

					runPrevNextTask(prevTask, true);
				}
			}, new OnClickListener(){

				@Override
				public void onClick(View v){

					runPrevNextTask(nextTask, false);
				}
			});
		}

		/**
		 * Buttons are placed the component's way (sign pads wrap them, auto-sized ones get its size).
		 */
		@Override
		public void addViewbutton(LinearLayout vg, OZButton button){

			OZInputComponent cmp = component.get();
			if(cmp != null){
				cmp.addViewbutton(vg, button);
			}else{
				super.addViewbutton(vg, button);
			}
		}

		/**
		 * The task runs first. Outside scroll mode the component then moves to the previous or
		 * next target itself; with the component gone or no page view, only the task runs.
		 */
		private void runPrevNextTask(Runnable task, boolean isPrev){

			task.run();
			OZInputComponent cmp = component.get();
			if(cmp != null && cmp.getPageView() != null && !cmp.getPageView().getScrollMode()){
				cmp.showPrevNextComp(isPrev ? cmp.getPrevCompId() : cmp.getNextCompId(), isPrev);
			}
		}

		public OZInputComponent.OZInputComponentDialogBuilder setLeftResId(int leftResId){

			this.leftResId = leftResId;
			return this;
		}

		public OZInputComponent.OZInputComponentDialogBuilder setRightResId(int rightResId){

			this.rightResId = rightResId;
			return this;
		}

		public OZInputComponent.OZInputComponentDialogBuilder setMessage(CharSequence msg){

			this.msg = msg;
			return this;
		}

		public OZInputComponent.OZInputComponentDialogBuilder setDialogClickListener(OZInputComponent.OZInputComponentDialog OZInputComponentDialog){

			listener = OZInputComponentDialog;
			return this;
		}

		@Override
		public Dialog create(){

			// A custom view dialog is built from the added views.
			if(mUseCustomView){
				return super.create();
			}
			AlertDialog.Builder builder = getBuilder();
			// Not cancelable: the dialog closes only through its buttons. Right is the positive
			// button, left the negative one; a button without a text id is left as set on getBuilder.
			builder.setCancelable(false);
			if(msg != null) builder.setMessage(msg);
			if(rightResId != 0) builder.setPositiveButton(rightResId, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which){

					if(listener != null){
						listener.onRightClick();
					}
					dialog.dismiss();
				}
			});
			if(leftResId != 0) builder.setNegativeButton(leftResId, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which){

					if(listener != null){
						listener.onLeftClick();
					}
					dialog.dismiss();
				}
			});
			AlertDialog dialog = builder.create();
			return dialog;
		}

		/**
		 * Orientation handling starts only after the dialog is showing, since
		 * onDialogChangeOrientation looks up views inside a dialog that is shown.
		 */
		public Dialog show(){

			Dialog dialog = create();
			dialog.show();
			OZInputComponent cmp = component.get();
			if(cmp != null){
				cmp.onDialogChangeOrientation(dialog);
			}
			return dialog;
		}

		public void setGravity(int gravity){

			this.gravity = gravity;
		}

		public int getGravity(){

			return gravity;
		}
	}

	/**
	 * Temporary editor that removes itself and hides two UI-thread turns after gaining focus, so
	 * it exists only long enough to hold focus or supply a window token.
	 */
	private class DummyEditText extends EditText{

		public DummyEditText(Context context){

			super(context);
		}

		@Override
		protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect){

			super.onFocusChanged(focused, direction, previouslyFocusedRect);
			if(focused){
				// The nested posts hold the removal until two queued passes have run after the
				// focus change.
				post(new Runnable() {
					public void run(){
						post(new Runnable(){
							@Override
							public void run(){
								if(DummyEditText.this.getParent() instanceof ViewGroup){
									((ViewGroup)DummyEditText.this.getParent()).removeView(DummyEditText.this);
									DummyEditText.this.setVisibility(View.GONE);
								}
							}
						});
					}
				});
			}
		}
	}
}
