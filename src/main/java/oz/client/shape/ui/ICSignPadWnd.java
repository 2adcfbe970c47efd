/*
 * Implements a signature pad input component that keeps a signature as a vector path string plus a
 * drawable path (or as a bitmap), paints it inside its component rectangle, and opens an editing
 * window whose kind depends on the sign mode: keyboard-height popup, dialog, zoom overlay or
 * embedded panel. onClick builds one ICSignGroup shared by every pad that getSignGroup returns,
 * then showWindow picks a show method, and that method calls createSignView to build the layout
 * for the current view type. Confirm, cancel, Enter and prev/next all flow back through
 * flushInputControls, closeWindow and clearGroup, which commit each member through signPadConfirm
 * and dismiss the dialog controller. The path buffer and path objects are shared with drawing and
 * native updates, so code that reads or replaces them synchronizes on them. realDraw repaints the
 * stored signature on every redraw, choosing bitmap or path drawing from m_signDrawMode.
 */
package oz.client.shape.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import oz.client.shape.ui.controller.SignPadWndDialogController;
import oz.client.shape.ui.controller.SignPadWndDialogWrapController;
import oz.client.shape.ui.controller.SignPadWndEmbeddedController;
import oz.client.shape.ui.controller.SignPadWndPenThicknessController;
import oz.client.shape.ui.controller.SignPadWndPopupController;
import oz.client.shape.ui.view.OZSignPadEraseGroupVIew;
import oz.client.shape.ui.view.OZSignpadScrollView;
import oz.main.MainFrameView;
import oz.main.OZPageView;
import oz.main.OZStorage;
import oz.resource.OZAndroidResource;
import oz.util.OZButton;
import oz.util.OZPathSkia;
import oz.util.OZTypeface;

/**
 * Builds on OZInputComponent for status flags, the input dialog lifecycle and prev/next
 * navigation, and overrides those hooks for the signature pad. As an OZView it can match the
 * compWnd passed to the page view's component search, which the zoom branch of onClick relies on
 * to find this pad.
 */
public class ICSignPadWnd extends OZInputComponent implements OZView {
	/**
	 * Default asset paths for the fit-to-frame dialog buttons. They are used only when no custom
	 * resource is configured, and the get...DefaultBGPath overrides choose among them, including
	 * the disabled ("D") variants for prev and next.
	 */
	public static final String BG_DEF_SIGN_DIALOG_CANCEL  = "resource/signpad_dialog_cancel.png";
	public static final String BG_DEF_SIGN_DIALOG_INIT    = "resource/signpad_dialog_reset.png";
	public static final String BG_DEF_SIGN_DIALOG_NEXT    = "resource/signpad_dialog_next.png";
	public static final String BG_DEF_SIGN_DIALOG_NEXTD   = "resource/signpad_dialog_nextd.png";
	public static final String BG_DEF_SIGN_DIALOG_OK      = "resource/signpad_dialog_ok.png";
	public static final String BG_DEF_SIGN_DIALOG_OK_SHORT= "resource/signpad_dialog_ok_short.png";
	public static final String BG_DEF_SIGN_DIALOG_PREV    = "resource/signpad_dialog_prev.png";
	public static final String BG_DEF_SIGN_DIALOG_PREVD   = "resource/signpad_dialog_prevd.png";

	/**
	 * Images for the draw/erase toggle. getDrawButton and getEraseButton choose the zoom,
	 * fit-to-frame or plain variant. The zoom draw and zoom erase constants name the same files,
	 * so in zoom mode the two toggles differ only by the text label those methods add.
	 */
	public static final String BG_DEF_SIGN_DRAW_SELECT              ="resource/sign_btn_draw_select@2x.png";
	public static final String BG_DEF_SIGN_DRAW_SELECT_FITTOFRAME   ="resource/sign_btn_draw_select_fittoframe.png";
	public static final String BG_DEF_SIGN_DRAW_SELECT_ZOOM         ="resource/sign_btn_zoom_select@2x.png";
	public static final String BG_DEF_SIGN_DRAW_UNSELECT            ="resource/sign_btn_draw_unselect@2x.png";
	public static final String BG_DEF_SIGN_DRAW_UNSELECT_FITTOFRAME ="resource/sign_btn_draw_unselect_fittoframe.png";
	public static final String BG_DEF_SIGN_DRAW_UNSELECT_ZOOM       ="resource/sign_btn_zoom_unselect@2x.png";
	public static final String BG_DEF_SIGN_ERASE_SELECT             ="resource/sign_btn_erase_select@2x.png";
	public static final String BG_DEF_SIGN_ERASE_SELECT_FITTOFRAME  ="resource/sign_btn_erase_select_fittoframe.png";
	public static final String BG_DEF_SIGN_ERASE_SELECT_ZOOM        ="resource/sign_btn_zoom_select@2x.png";
	public static final String BG_DEF_SIGN_ERASE_UNSELECT           ="resource/sign_btn_erase_unselect@2x.png";
	public static final String BG_DEF_SIGN_ERASE_UNSELECT_FITTOFRAME="resource/sign_btn_erase_unselect_fittoframe.png";
	public static final String BG_DEF_SIGN_ERASE_UNSELECT_ZOOM      ="resource/sign_btn_zoom_unselect@2x.png";

	/**
	 * Keys for optional custom resources. Button keys go to getOZButtonFromResouce; title and view
	 * background keys go to isCustomID and setCustomResource. CUSTOM_COLOR_RES_SIGNPAD_TITLE is
	 * read with System.getProperty, and the vertical OK/cancel key with Boolean.getBoolean, which
	 * is true only when that system property equals "true".
	 */
	public static final String CUSTOM_BG_RES_SIGNPAD_CANCELBTN = "OZSignPadCancelButton.Resource";
	public static final String CUSTOM_BG_RES_SIGNPAD_CANCELVBTN = "OZSignPadCancelVButton.Resource";
	public static final String CUSTOM_BG_RES_SIGNPAD_CONFIRMBTN = "OZSignPadConfirmButton.Resource";
	public static final String CUSTOM_BG_RES_SIGNPAD_CONFIRMBTNR = "R.drawable.OZSignPadConfirmButton";
	public static final String CUSTOM_BG_RES_SIGNPAD_CONFIRMVBTN = "OZSignPadConfirmVButton.Resource";
	public static final String CUSTOM_BG_RES_SIGNPAD_DRAWBTN_SELECT = "OZSignPadDrawEnableButton.Resource";
	public static final String CUSTOM_BG_RES_SIGNPAD_DRAWBTN_UNSELECT = "OZSignPadDrawDisableButton.Resource";
	public static final String CUSTOM_BG_RES_SIGNPAD_ERASEBTN_SELECT = "OZSignPadEraseEnableButton.Resource";
	public static final String CUSTOM_BG_RES_SIGNPAD_ERASEBTN_UNSELECT = "OZSignPadEraseDisableButton.Resource";
	public static final String CUSTOM_BG_RES_SIGNPAD_INITBTN = "OZSignPadInitButton.Resource";
	public static final String CUSTOM_BG_RES_SIGNPAD_INITBTNR = "R.drawable.OZSignPadInitButton";
	public static final String CUSTOM_BG_RES_SIGNPAD_NEXTBTN_DISABLE = "OZSignPadNextDisableButton.Resource";
	public static final String CUSTOM_BG_RES_SIGNPAD_NEXTBTN_ENABLE = "OZSignPadNextButton.Resource";
	public static final String CUSTOM_BG_RES_SIGNPAD_PREVBTN_DISABLE = "OZSignPadPrevDisableButton.Resource";
	public static final String CUSTOM_BG_RES_SIGNPAD_PREVBTN_ENABLE = "OZSignPadPrevButton.Resource";
	public static final String CUSTOM_BG_RES_SIGNPAD_TITLE = "OZSignPadTitleBackground.Resource";
	public static final String CUSTOM_BG_RES_SIGNPAD_VIEW = "OZSignPadViewBackground.Resource";
	public static final String CUSTOM_BTN_FITTOFRAMESTYLE_OKCANCEL_VERTICAL = "OZSignPadFitToFrameOKCancelButton.Vertical";
	public static final String CUSTOM_COLOR_RES_SIGNPAD_TITLE = "OZSignPadTitleTextColor.Resource";

	/**
	 * showKeyBoard toggles the soft input when the reported keyboard size is at or below this
	 * value.
	 */
	private static final int DIFF = 100;
	/**
	 * View ids that let getKeyPadGroupView, getScrollableSignView and getScrollableScrollView find
	 * the sign area and its scroll container again inside the dialog content. The scroll id sits
	 * 1000 above the sign area id, so the two lookups cannot return each other's view.
	 */
	private static final int OZ_SIGNPAD_LAYOUT_KEYPAD_SIGNAREA = 110000;
	private static final int OZ_SIGNPAD_LAYOUT_KEYPAD_SIGNAREA_SCROLL = OZ_SIGNPAD_LAYOUT_KEYPAD_SIGNAREA+1000;

	/**
	 * isSignPressureClearMode tests for a value below zero, isSignPressureMode for a value above
	 * zero, and isSignPressureNoneMode for exactly PRESSURE_NONE. initPaintStyle strokes the path
	 * only in NONE mode and fills it in the other two.
	 */
	public static final int PRESSURE_CLEAR = -1;
	public static final int PRESSURE_NONE = 0;
	public static final int PRESSURE_USE = 1;

	/**
	 * realDraw uses realDraw_Bitmap when the draw mode is SIGNDRAW_BITMAP and realDraw_Path for
	 * any other value.
	 */
	public static final int SIGNDRAW_BITMAP = 1;
	public static final int SIGNDRAW_PATH = 2;

	/**
	 * showWindow has branches for PAD, DIALOG, ZOOM and EMBEDDED only, so for DIRECT or EXTERNAL
	 * it shows nothing.
	 */
	public static final int SIGNMODE_DIALOG = 4;
	public static final int SIGNMODE_DIRECT = 2;
	public static final int SIGNMODE_EMBEDDED = 6;
	public static final int SIGNMODE_EXTERNAL = 5;
	public static final int SIGNMODE_PAD = 1;
	public static final int SIGNMODE_ZOOM = 3;

	/**
	 * Compared only in linearLayoutSetting, which adds the icon layout to the matching container.
	 */
	public static final int SIGNPADICONPOS_SIGNBOTTOM = 4;
	public static final int SIGNPADICONPOS_SIGNTOP = 3;
	public static final int SIGNPADICONPOS_VIEWERBOTTOM = 2;
	public static final int SIGNPADICONPOS_VIEWERTOP = 1;

	/**
	 * The _LEFT values (5 to 8) make keypad_prevNextBtnLeftPos return true, which changes the
	 * button order in the keypad layouts. linearLayoutPreNextSetting places each _LEFT value in
	 * the same container as its plain partner.
	 */
	public static final int SIGNPADPREVNEXTICONPOS_SIGNBOTTOM = 4;
	public static final int SIGNPADPREVNEXTICONPOS_SIGNBOTTOM_LEFT = 8;
	public static final int SIGNPADPREVNEXTICONPOS_SIGNTOP = 3;
	public static final int SIGNPADPREVNEXTICONPOS_SIGNTOP_LEFT = 7;
	public static final int SIGNPADPREVNEXTICONPOS_VIEWERBOTTOM = 2;
	public static final int SIGNPADPREVNEXTICONPOS_VIEWERBOTTOM_LEFT = 6;
	public static final int SIGNPADPREVNEXTICONPOS_VIEWERTOP = 1;
	public static final int SIGNPADPREVNEXTICONPOS_VIEWERTOP_LEFT = 5;

	/**
	 * realDraw_Path paints white under the signature for the two BMP formats, as it does for an
	 * opaque background.
	 */
	public static final int SIGN_IMG_BMP1 = 17;
	public static final int SIGN_IMG_BMP8 = 18;
	public static final int SIGN_IMG_PNG1 = 1;
	public static final int SIGN_IMG_PNG8 = 2;

	/**
	 * Default count of extra bytes per point. getImagePathDataInternal writes it ahead of the path
	 * only when the stored value is positive.
	 */
	public static final int SIGN_POINT_EXTBYTES_LENGTH_DEFAULT = 68;

	/**
	 * Read through getSignViewType, which returns the group main's value while a group is active,
	 * so every member uses the main pad's layout type.
	 */
	public static final int SIGN_VIEW_TYPE_DEFAULT = 0;
	public static final int SIGN_VIEW_TYPE_FITTOFRAME = 2;
	public static final int SIGN_VIEW_TYPE_FITTOFRAME_AND_KEEPRATIO = 4;
	public static final int SIGN_VIEW_TYPE_KEEPRATIO = 1;
	public static final int SIGN_VIEW_TYPE_KEEPRATIO_AND_FITTOFRAME = 5;
	public static final int SIGN_VIEW_TYPE_SCROLLABLE = 3;

	/**
	 * Added by Open when no scan is running, so isSealScanning returns false afterwards.
	 * Integer.MIN_VALUE sets only the sign bit, so it does not overlap small positive status flags
	 * such as 1 and 2.
	 */
	public static final int STATUS_SIGN_IS_NO_SCAN = Integer.MIN_VALUE;

	/**
	 * Label keys and colours for the zoom-mode draw/erase buttons. They are applied only when no
	 * custom resource image replaces the button.
	 */
	public static final String TEXT_RES_DRAW_BTN = "sign.pad.draw";
	public static final int TEXT_RES_DRAW_BTN_ZOOM_UNSELECT_COLOR = Color.BLACK;
	public static final String TEXT_RES_ERASE_BTN = "sign.pad.erase";
	public static final int TEXT_RES_DRAW_BTN_ZOOM_SELECT_COLOR = Color.rgb(0xF4, 0x73, 0x03);

	/**
	 * Buttons of the zoom layout. getGroupSignPadZoom attaches their click handlers, and in zoom
	 * mode OnDelKeyPress and OnEnterKeyPress press the init and confirm buttons directly, so those
	 * two must be set before such a key arrives.
	 */
	OZButton OZSignPadConfirmButton;
	OZButton OZSignPadInitButton;
	OZButton OZSignPadNextButton;
	OZButton OZSignPadPrevButton;
	LinearLayout OZTooltipTextLayout;
	LinearLayout OZTooltipTextLayout_Top;
	TextView _tooltipTextView;
	int _tooltipWidth;
	/**
	 * Signature image for bitmap draw mode. bitmapClear only hides it through isBitmapClear; it is
	 * recycled in signPadConfirm or replaced by setComponentBitmap.
	 */
	private Bitmap bitmap;
	/**
	 * When positive, the init buttons also push an empty image to native through
	 * setImageBitmap(null, true) for each cleared pad.
	 */
	private int commitInterval;
	/**
	 * Set when the keypad height is unknown (m_pad_height below zero) or the computed sign area
	 * height is zero or less. showWindowKeyPad reads it to skip showing and possibly retry once
	 * the keyboard height is known.
	 */
	private boolean flag_signFrameHeight_zero;
	private boolean isBitmapClear;
	/**
	 * Set by changed(), cleared when a fit-to-frame sub view opens and after signPadConfirm
	 * commits. Only while it is set does signPadConfirm push a new value to native.
	 */
	private boolean isChanged;
	/**
	 * Set by setColorWhite for every group member. drawButton then paints a white background and
	 * white text.
	 */
	private boolean isDefaultColorWhite;
	boolean isFlushAnimation;
	/**
	 * True while this pad's editing window is open. onClick and the layout builders set it for
	 * every group member, and closeWindow and signPadConfirm clear it.
	 */
	public boolean isShow;
	private long lastCommitTime;
	LinearLayout linearLayoutSignBottom;
	LinearLayout linearLayoutSignTop;
	LinearLayout linearLayoutViewerBottom;
	LinearLayout linearLayoutViewerTop;
	/**
	 * The currently open window, or null when there is none. Many methods use a non-null
	 * controller as the test for "window open", and clearGroup sets it back to null after
	 * dismissing.
	 */
	SignPadWndDialogController mDialogController;
	/**
	 * Fallback rects returned by getRealSignRect and getSignPadRect when native returns null, so
	 * callers never receive null.
	 */
	private RectF mDummyRealSignRect;
	private RectF mDummySignPadRect;
	private boolean mEraseMode;
	/**
	 * Shared group created in onClick and cleared for every member in clearGroup. While it is set,
	 * getSignModeType, getSignViewType and isEraseMode read the main pad's values.
	 */
	private ICSignGroup mGroup;
	/**
	 * Zoom mode stores the union of all members' component bounds here. setGroupPadRect can also
	 * set it, and the keep-ratio layout reads each member's rect to size its sub view.
	 */
	private RectF mGroupRect;
	private ICSignPadHandler mHandler;
	/**
	 * Set by every confirm handler. callEFormCustomEventDone forwards to the superclass only while
	 * it is set and then clears it, so the done event fires only after a confirm click.
	 */
	boolean mIsConfirmClick;
	/**
	 * Scratch objects for realDraw_Bitmap and realDraw_Path. realDraw allocates them together with
	 * mTempRectF on its first call, so both helpers expect realDraw to have run at least once.
	 */
	private RectF mRealDraw_DstRect;
	private RectF mRealDraw_Path_SignAreaRect;
	private Rect mRealDraw_SrcRect;
	/**
	 * The live editing view. setSignView assigns it only in keypad-like modes, and realDraw_Path
	 * draws its path fitted into the component while it is set.
	 */
	OZSignView mSignView;
	private RectF mTempRectF;
	private SignPadWndPenThicknessController mThick;
	int m_SignPadIconPos;
	private int m_borderColor;
	float m_buttonLayerWidth;
	private int m_format;
	private String m_frameInfo;
	private String m_groupName;
	private int m_nextCompSignpadType;
	/**
	 * Height of the keypad window. -1 means not yet known; onClick fills it from the keyboard size
	 * in pad mode, and showWindowEmbedded computes it from the screen.
	 */
	float m_pad_height;
	private int m_pageIndex;
	private float m_pageViewHeight;
	private Paint m_paint;
	/**
	 * m_path is what gets drawn. m_path_buffer holds the matching path string that is sent to
	 * native. m_path_last_buffer is used instead of m_path_buffer whenever isEmptyComponent is
	 * true.
	 */
	private OZPathSkia m_path;
	private StringBuffer m_path_buffer;
	private StringBuffer m_path_last_buffer;
	private int m_pointExtBytesLength;
	/**
	 * Sign type of the previous and next component; -1 means unknown. showPrevNextComp closes the
	 * keyboard in pad mode when the target's type is not above -1.
	 */
	private int m_prevCompSignpadType;
	int m_prevNextIconPosition;
	/**
	 * The sign's original size. Their ratio goes into the path header and drives the fitting in
	 * realDraw_Path and the scrollable layout.
	 */
	private float m_sHeight;
	private float m_sWidth;
	private int m_signDrawMode;
	private int m_signModeType;
	int m_signPenColor;
	private int m_signPressureMode;
	private int m_signViewType;
	/**
	 * Starts as KEEPRATIO. It is compared in isSignModePadLikeScrollable_Type_KeepRatio, which
	 * switches the scrollable layout back to the inherited button images.
	 */
	private int m_signViewTypeScrollable_Type;
	private String m_text;
	private float m_textSize;
	private String[] m_text_tokens;
	/**
	 * Zoom target used by animation. animation swaps these values with the page's current state on
	 * each fade-in, so the next call can restore it.
	 */
	private float m_toX;
	private float m_toY;
	private float m_toZoomScale;
	private int m_tooltipHeight;
	private OZTypeface m_typeface;
	private Paint realDraw_paint1;
	private boolean showThis;
	ArrayList<OZSignView> viewList;
	/**
	 * Set by showKeyBoard and cleared on every close path. closeInputComponentDialog and
	 * flushInputControls read it to decide whether to close the keyboard.
	 */
	public boolean mShownKeyboard = false;
	/**
	 * Set only when clearGroup closes a zoom-mode group.
	 */
	boolean isClickedComfirm = false;

	/**
	 * Passes the component type 57 to the superclass. init then fills the fields that later
	 * methods use without null checks: paints, path buffers, handler and group rect.
	 */
	public ICSignPadWnd( Context context ) {
		super( context, 57 );
		init();
	}

	/**
	 * Only dialog and zoom modes suspend drawing. OnShowPrevNextClick passes true before leaving
	 * for another component, and Open and onClick pass false once this pad has finished opening.
	 */
	private void OnShowPrevNextClickStopRender( boolean stopRender ) {
		if( isSignModeDialog() || isSignModeZoom() ) {
			setNotInvalidate( stopRender );
		}
	}

	/**
	 * Runs 50 ms later on this view's message queue. Open calls it with state 1 after
	 * removeKeyboardByDummy, so onClick happens on a later message instead of inside Open. A scan
	 * that started in the meantime gets the choice dialog instead.
	 */
	final void OpenReTry( final int state ) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				if( isSealScanning() ) {
					onShowChoiceDialog();
				}else {
					addStatus( state );
					onClick();
				}
			}
		}, 50L);
	}

	/**
	 * With bRecycle false nothing happens. After recycle the field is set to null so
	 * realDraw_Bitmap never draws a recycled bitmap.
	 */
	private void clearBitmap( boolean bRecycle ) {
		if( bRecycle && bitmap != null ) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	/**
	 * Only the group's main pad confirms and detaches every member. This runs from a live dialog,
	 * or for the main pad from the delayed teardown after a flush with no dialog, and any dialog
	 * is dismissed and forgotten at the end.
	 */
	final void clearGroup() {
		// Without a dialog, only the main pad of a group has anything to do here.
		if( getDialogController() == null && (mGroup == null || mGroup.main != this) ) {
			return;
		}
		if( mGroup != null && mGroup.main == this ) {
			final ICSignPadWnd[] group = getSignGroup();
			// Each member commits its value and loses its group link. From here on, mode checks on
			// this pad read its own m_signModeType.
			for( int i = 0; i < group.length; i++ ) {
				group[i].signPadConfirm();
				group[i].mGroup = null;
			}
			if( isSignModePad() ) {
				// In pad mode the keyboard is closed only while the pad is still shown and neither
				// status 4 nor 16 is set.
				if( isShow() && !isStatus( new int[]{ 4, 16 } ) ) {
					closeKeyBoard();
				}
			}else if( isSignModeZoom() ) {
				// isFlushAnimation records whether a flush was not already requested before the
				// flag is reset. closeWindow does not re-enter clearGroup here, because mGroup was
				// just cleared.
				isFlushAnimation = !IsFlushInputControls();
				setFlushInputControls( false );
				isClickedComfirm = true;
				closeWindow();
			}
		}
		// Dismissal comes after all members are confirmed. Clearing the field makes later
		// getDialogController checks treat the window as closed.
		if( mDialogController != null ) {
			getDialogController().dismiss();
			mDialogController = null;
		}
	}

	/**
	 * Returns null when no branch matches, for example keep-ratio or scrollable with maxHeight
	 * zero or less. showWindowKeyPad treats a null result as "not ready".
	 */
	private ViewGroup createSignView( int maxWidth, int maxHeight ) {
		ViewGroup group = null;
		if( (isSignModePadLikeKeepRatio() || isSignModePadLikeScrollable()) && maxHeight > 0 ) {
			boolean isScrollable = isSignModePadLikeScrollable();
			if( isScrollable && getSignGroup().length != 1 ) {
				// grouped signs can't scroll, fall back to keep-ratio
				setSignPadType( m_signModeType, SIGN_VIEW_TYPE_KEEPRATIO );
				isScrollable = false;
			}
			if( !isScrollable ) {
				group = getGroupSignPadKeyPadKeepRatio( maxWidth, maxHeight, isScrollable );
			}else {
				// Goes through getGroupSignPadKeyPadScrollable, which calls
				// getGroupSignPadKeyPadKeepRatio with isScrollable true and then adds the
				// scrolling sign view.
				group = getGroupSignPadKeyPadScrollable( maxWidth, maxHeight, SIGN_VIEW_TYPE_KEEPRATIO );
			}
		}else if( isSignModePadLikeFitToFrameLayout() ) {
			group = getGroupSignPadKeyPadFitToFrame( maxWidth, maxHeight );
		}else if( isSignModeZoom() ) {
			group = getGroupSignPadZoom();
		}else if( isSignModePadLikeKeepRatioAndFitToFrame() ) {
			group = getGroupSignPadKeyPadKeepRatioAndFitToFrame( maxWidth, maxHeight );
		}
		return group;
	}

	/**
	 * Paints the placeholder shown when no signature is drawn: the background and then the
	 * component text.
	 */
	private void drawButton( Canvas canvas, RectF rect ) {
		// In keep-background mode realDraw has already filled the background, so only the paint
		// colour is prepared here.
		if( isSignPadKeepBackgroundColor() ) {
			if( getComponentBackGroundAlpha() == 0xFF && !isSignModeZoom() ) {
				realDraw_paint.setColor( getComponentBackGroundColor() | (getComponentBackGroundAlpha()<<24) );
			}
		}else {
			// The fill is white when setColorWhite asked for it, or when a keypad-like pad is
			// open; otherwise it uses the component background colour with the component alpha.
			realDraw_paint.setColor( !isDefaultColorWhite && (!isSignModeKeyPadLike() || !isShow) ? getComponentBackGroundColor() : Color.WHITE );
			realDraw_paint.setAlpha( getComponentBackGroundAlpha() );
			realDraw_paint.setStyle( Paint.Style.FILL );
			canvas.drawRect( rect, realDraw_paint );
		}
		// reset clears the colour and style left by the background fill, so the text paint is
		// rebuilt from scratch. Disabled pads use gray text; enabled pads use white when
		// isDefaultColorWhite is set and the component text colour otherwise.
		if( isInputRender() && !isTracingOutLine() ) {
			realDraw_paint.reset();
			realDraw_paint.setAntiAlias( true );
			realDraw_paint.setTextSize( m_textSize );
			realDraw_paint.setFakeBoldText( isTextBold() );
			int textColor = Color.WHITE;
			if( isEnabled() ) {
				if( !isDefaultColorWhite ) {
					textColor = getComponentTextColor();
				}
			}else {
				textColor = Color.GRAY;
			}
			realDraw_paint.setColor( textColor );
			m_typeface.setTypefaceToPaint( realDraw_paint );
			drawTextSelf( canvas, realDraw_paint, m_text_tokens, rect, realDraw_paint.getTextSize(), getComponentGravity() );
		}
	}

	/**
	 * One third of the longer screen side; a 1080x1920 screen gives 640.
	 */
	private int getDefaultPadSize() {
		Point p = OZStorage.getScreenSize(this.getContext());
		return (Math.max(p.x, p.y))/3;
	}

	private View getDrawButton( int signModeType, int signViewType, boolean isSelect ) {
		return getDrawButton( signModeType, signViewType, isSelect, false );
	}

	/**
	 * Zoom mode uses the zoom images with a text label, the two fit-to-frame view types use the
	 * fit-to-frame images shrunk by setDialogIconSize, and every other type uses the plain images.
	 * The label is added only when no custom resource supplied the button.
	 */
	private View getDrawButton( int signModeType, int signViewType, boolean isSelect, boolean isSmall ) {
		String defPath = isSelect ? BG_DEF_SIGN_DRAW_SELECT : BG_DEF_SIGN_DRAW_UNSELECT;
		String textKey = null;
		boolean isFitToFrame;
		if( signModeType == SIGNMODE_ZOOM ) {
			textKey = TEXT_RES_DRAW_BTN;
			defPath = isSelect ? BG_DEF_SIGN_DRAW_SELECT_ZOOM : BG_DEF_SIGN_DRAW_UNSELECT_ZOOM;
			isFitToFrame = false;
		}else if( signViewType != SIGN_VIEW_TYPE_FITTOFRAME && signViewType != SIGN_VIEW_TYPE_FITTOFRAME_AND_KEEPRATIO ) {
			isFitToFrame = false;
		}else {
			defPath = isSelect ? BG_DEF_SIGN_DRAW_SELECT_FITTOFRAME : BG_DEF_SIGN_DRAW_UNSELECT_FITTOFRAME;
			isFitToFrame = true;
		}
		OZButton button = getOZButtonFromResouce( new String[]{ isSelect ? CUSTOM_BG_RES_SIGNPAD_DRAWBTN_SELECT : CUSTOM_BG_RES_SIGNPAD_DRAWBTN_UNSELECT }, defPath, textKey, true );
		if( !button.isResource() && textKey != null ) {
			button.setText( OZAndroidResource.getResource( textKey ) );
			button.setTextColor( isSelect ? TEXT_RES_DRAW_BTN_ZOOM_SELECT_COLOR : TEXT_RES_DRAW_BTN_ZOOM_UNSELECT_COLOR );
			button.setTextSize( getOZInputComponentButtonTextSize() );
		}
		setOZButtonCommonInit( button );
		if( isFitToFrame ) {
			setDialogIconSize( button, isSmall, true );
		}
		return button;
	}

	/**
	 * Same selection as getDrawButton, with the erase images and the erase label.
	 */
	private View getEraseButton( int signModeType, int signViewType, boolean isSelect, boolean isSmall ) {
		String defPath = isSelect ? BG_DEF_SIGN_ERASE_SELECT : BG_DEF_SIGN_ERASE_UNSELECT;
		String textKey = null;
		boolean isFitToFrame;
		if( signModeType == SIGNMODE_ZOOM ) {
			textKey = TEXT_RES_ERASE_BTN;
			defPath = isSelect ? BG_DEF_SIGN_ERASE_SELECT_ZOOM : BG_DEF_SIGN_ERASE_UNSELECT_ZOOM;
			isFitToFrame = false;
		}else if( signViewType != SIGN_VIEW_TYPE_FITTOFRAME && signViewType != SIGN_VIEW_TYPE_FITTOFRAME_AND_KEEPRATIO ) {
			isFitToFrame = false;
		}else {
			defPath = isSelect ? BG_DEF_SIGN_ERASE_SELECT_FITTOFRAME : BG_DEF_SIGN_ERASE_UNSELECT_FITTOFRAME;
			isFitToFrame = true;
		}
		OZButton button = getOZButtonFromResouce( new String[]{ isSelect ? CUSTOM_BG_RES_SIGNPAD_ERASEBTN_SELECT : CUSTOM_BG_RES_SIGNPAD_ERASEBTN_UNSELECT }, defPath, textKey, true );
		if( !button.isResource() && textKey != null ) {
			button.setText( OZAndroidResource.getResource( textKey ) );
			button.setTextColor( isSelect ? TEXT_RES_DRAW_BTN_ZOOM_SELECT_COLOR : TEXT_RES_DRAW_BTN_ZOOM_UNSELECT_COLOR );
			button.setTextSize( getOZInputComponentButtonTextSize() );
		}
		setOZButtonCommonInit( button );
		if( isFitToFrame ) {
			setDialogIconSize( button, isSmall, true );
		}
		return button;
	}

	// builds "data:image/ozvp;#100:<len>:<json><ratio>:<ext bytes> <path>"
	private String getImagePathDataInternal( StringBuffer pathBuffer, float aspectRatio ) {
		StringBuffer sb = new StringBuffer();
		sb.append("data:image/ozvp;");
		try{
			JSONObject jo = new JSONObject();
			sb.append("#100:");
			jo.put("rendertype", m_signPressureMode);
			if(isKeepRatioSign()){
				jo.put("keepratio", true);
			}
			if (!getSignPenThick().isDefault()) {
				jo.put("penthickness", getSignPenThick().getThickness());
			}
			if(m_frameInfo != null && !m_frameInfo.isEmpty()){
				jo.put("frameinfo", m_frameInfo);
			}

			String value = jo.toString();
			sb.append(value.getBytes().length);
			sb.append(":");
			sb.append(value);

		}catch(JSONException e){
			e.printStackTrace();
		}

		// A caller's ratio of zero or less falls back to the sign's own width/height. If either is
		// zero, no ratio is written and ":" follows the JSON directly.
		if(aspectRatio <= 0 && m_sWidth > 0 && m_sHeight > 0){
			aspectRatio = m_sWidth/m_sHeight;
		}
		if(aspectRatio > 0){
			// Locale.ENGLISH keeps a dot as the decimal separator, so 2 is written as 2.0000 on
			// every device locale.
			sb.append(String.format(Locale.ENGLISH,"%.4f", aspectRatio));
		}
		sb.append(":");
		if(m_pointExtBytesLength > 0){
			sb.append(String.format("%d",m_pointExtBytesLength));
			sb.append(' ');
		}
		return sb.append(pathBuffer).toString();
	}

	private String getLastImagePathData( float aspectRatio ) {
		return getImagePathDataInternal( getSignPathLastData(), aspectRatio );
	}

	/**
	 * Returns (width, height) of the zoom button strip; onClick stores it in
	 * OZStorage.m_SignPadiconMargin, where getIconMargin and getIconWidthMargin read it. The
	 * height is the taller of the confirm/init backgrounds (40 padding units if neither has one),
	 * scaled, plus 30 units; the width is both scaled widths plus padding_20.
	 */
	private Point getSignPadIconMargin( Context context ) {
		OZButton db = getInitButton_signpadZoom();
		OZButton oc = getCompleteButton_signpadZoom();
		int iconMargin = Math.max(oc.getBackground().getIntrinsicHeight(),db.getBackground().getIntrinsicHeight());

		if( iconMargin <=0 ){
			iconMargin = OZStorage.getPaddingInt(40);
		}

		float scale = 1f;
		// Densities above 1.5 keep the intrinsic size unchanged; at 1.5 a 60 px background counts
		// as 90.
		if (OZStorage.getDensityDPI() <= 1.5f) {
			scale = OZStorage.getDensityDPI();
		}

		iconMargin = (int)(iconMargin * scale);
		iconMargin += OZStorage.getPaddingInt(30);
		int iconWidthMargin = (int)(oc.getBackground().getIntrinsicWidth()*scale + scale*db.getBackground().getIntrinsicWidth());

		iconWidthMargin += OZStorage.padding_20;

		// The erase toggle adds its measured width plus padding and can raise the height.
		// getEraseGroup builds a new instance, so this measurement is made on a throwaway view.
		if( isShowEraseButton() ) {
			final View v = getEraseGroup();
			v.measure(0, 0);
			iconWidthMargin += OZStorage.padding_10+v.getMeasuredWidth();
			iconMargin = Math.max( iconMargin, v.getMeasuredHeight()+OZStorage.padding_10 );
		}

		return new Point( iconWidthMargin, iconMargin );
	}

	/**
	 * Same scheme for the prev/next pair: the height is the taller background scaled, plus two
	 * padding_5; the width is both widths plus padding_20. Both are 0 when prev/next is hidden.
	 */
	private Point getSignPadPrevNextIconMargin( Context context ) {
		int iconPrevNextMargin = 0;
		int iconPrevNextWidthMargin;

		if( isShowPrevNextBtn() ){
			OZButton prevBtn = getPrevButton();
			OZButton nextBtn = getNextButton();
			iconPrevNextMargin = Math.max(prevBtn.getBackground().getIntrinsicHeight(), nextBtn.getBackground().getIntrinsicHeight());

			if( iconPrevNextMargin <=0 ){
				iconPrevNextMargin = OZStorage.getPaddingInt(40);
			}

			float scale = 1f;
			if (OZStorage.getDensityDPI() <= 1.5f) {
				scale = OZStorage.getDensityDPI();
			}

			iconPrevNextMargin = (int)(iconPrevNextMargin * scale) + OZStorage.padding_5 + OZStorage.padding_5;
			float prevWidth = prevBtn.getBackground().getIntrinsicWidth()*scale;
			iconPrevNextWidthMargin = (int)(scale*nextBtn.getBackground().getIntrinsicWidth() + prevWidth) + OZStorage.padding_20;
		}else {
			iconPrevNextWidthMargin = 0;
		}

		return new Point( iconPrevNextWidthMargin, iconPrevNextMargin );
	}

	/**
	 * An empty component is built from the last saved path string rather than the current one.
	 */
	private String getUpdateImagePathData() {
		return isEmptyComponent() ? getLastImagePathData( 0f ) : getImagePathData( 0f );
	}

	private String getUpdateImagePathData( float aspectRatio ) {
		return isEmptyComponent() ? getLastImagePathData( aspectRatio ) : getImagePathData( aspectRatio );
	}

	private void init() {
		init_Default();
		init_Type();
		init_Paint();
		init_ETC();
	}

	/**
	 * m_pad_height -1 marks the keypad height as unknown until onClick or showWindowEmbedded sets
	 * it.
	 */
	private void init_Default() {
		setSignBytesLengthDefault();
		setLastCommitTime( 0 );
		setCommitInterval( 0 );
		isBitmapClear = false;
		isChanged = false;
		m_tooltipHeight = OZStorage.getPaddingInt(35);
		_tooltipWidth = 0;
		m_prevCompSignpadType = -1;
		m_nextCompSignpadType = -1;
		m_pad_height = -1;
		m_borderColor = 0;
		mThick = new SignPadWndPenThicknessController();
		isShow = false;
		flag_signFrameHeight_zero = false;
		m_borderColor = 0;
		isFlushAnimation = false;
		mEraseMode = false;
	}

	private void init_ETC() {
		m_path_buffer = new StringBuffer();
		m_path_last_buffer = new StringBuffer();
		mHandler = new ICSignPadHandler(this);
		m_path = new OZPathSkia();
		mGroupRect = new RectF();
	}

	/**
	 * m_paint is the signature pen: round joins and caps and a black default until setSignPenColor
	 * sets the real colour. realDraw_paint1 filters and dithers the scaled bitmap in
	 * realDraw_Bitmap.
	 */
	private void init_Paint() {
		m_paint = createPaintGraphicType();
		m_paint.setAntiAlias(true);
		m_paint.setDither(true);
		m_paint.setColor(Color.BLACK);
		m_paint.setStyle(Paint.Style.STROKE);
		m_paint.setStrokeJoin(Paint.Join.ROUND);
		m_paint.setStrokeCap(Paint.Cap.ROUND);

		realDraw_paint = createPaintGraphicType();
		realDraw_paint.setAntiAlias(true);

		realDraw_paint1 = createPaintGraphicType();
		realDraw_paint1.setAntiAlias(true);
		realDraw_paint1.setFilterBitmap(true);
		realDraw_paint1.setDither(true);
	}

	/**
	 * Defaults to a keypad pad that draws paths with keep-ratio layout and puts its icons below
	 * the sign.
	 */
	private void init_Type() {
		m_signPressureMode = PRESSURE_NONE;
		m_signModeType = SIGNMODE_PAD;
		m_signDrawMode = SIGNDRAW_PATH;
		m_signViewType = SIGN_VIEW_TYPE_KEEPRATIO;
		m_signViewTypeScrollable_Type = SIGN_VIEW_TYPE_KEEPRATIO;
		m_SignPadIconPos = SIGNPADICONPOS_SIGNBOTTOM;
	}

	/**
	 * False whenever there is no controller, so callers need no separate null check.
	 */
	final boolean isDialogShowing() {
		return getDialogController() != null && getDialogController().isShowing();
	}

	private boolean keypad_prevNextBtnLeftPos() {
		return m_prevNextIconPosition == SIGNPADPREVNEXTICONPOS_VIEWERTOP_LEFT || m_prevNextIconPosition == SIGNPADPREVNEXTICONPOS_VIEWERBOTTOM_LEFT
				|| m_prevNextIconPosition == SIGNPADPREVNEXTICONPOS_SIGNTOP_LEFT || m_prevNextIconPosition == SIGNPADPREVNEXTICONPOS_SIGNBOTTOM_LEFT;
	}

	/**
	 * Bridges to the native component, which holds the group list, sign rects, path conversions
	 * and the mode flags queried below.
	 */
	private native void nativeCallUserActionCommand( String cmd );

	private native void nativeClearBitmap();

	private native void nativeCloseTableView();

	private native void nativeCreateEmptyComponent();

	private native void nativeDisposeEmptyComponent();

	/**
	 * Returns a new path string with the erase stroke between the two points removed from the
	 * given data.
	 */
	private native String nativeErasePath( String data, float penWidth, float startX, float startY, float x, float y, boolean field, float scale );

	private native boolean nativeErasePathUpdate( Path path, float pathOriLen );

	private native void nativeErasePathUpdateClear();

	private native boolean nativeExistUpdateTempPath();

	private native String nativeGetErasePathUpdate();

	private native String nativeGetExternalModule();

	private native int nativeGetGuideLineShapeType();

	private native RectF nativeGetRealSignRect();

	private native ICSignPadWnd[] nativeGetSignGroup();

	private native ICSignPadWnd[] nativeGetSignGroupSort();

	private native RectF nativeGetSignPadRect();

	private native void nativeGetTooltipTextOnlyThis();

	private native boolean nativeIsEmptySign();

	private native boolean nativeIsSignPadBackgroundColor();

	private native boolean nativeIsTracingOutline();

	final native void nativeOnBeginZoomSignButton();

	final native void nativeOnCancel();

	private native void nativeOnCloseSignPad();

	private native void nativeOnImageBitmap( Bitmap imgData );

	private native void nativeOnImageData( String imgData );

	private native void nativeOnMoveComponent();

	private native void nativeOnUpdateICSignPad();

	final native void nativeSetComponentBounds();

	private native void nativeSetSignPadLayoutSize( float width, float height );

	private native boolean nativeShowEraseButton();

	private native void nativeTempPathEnd( float x, float y, byte[] bytes, Path updateTempPath );

	private native void nativeTempPathMove( float x, float y, byte[] bytes, Path updateTempPath );

	private native void nativeTempPathStart( float x, float y, byte[] bytes, float density );

	private native void nativeUpdateKeepRatioPath( float h );

	/**
	 * A null pathFormat makes native combine its pending temporary path, which updatePath uses
	 * when nativePathCombine is set.
	 */
	private native void nativeUpdatePath( String pathFormat, OZPathSkia path, boolean singleType, float scaleX, float scaleY, float offsetX, float offsetY, float erasePathLen, boolean eraseMode );

	private native void nativeUpdatePathKeyPadPressureStrokeWidth( String pathFormat, OZPathSkia path, float paintWidth, boolean scale );

	private native void nativeUpdateTempPathClear();

	private native void nativeUpdateTempPathEnd( float x, float y, byte[] bytes );

	private native void nativeUpdateTempPathMove( float x, float y, byte[] bytes );

	private native void nativeUpdateTempPathStart( float x, float y, byte[] bytes );

	/**
	 * Shown while a scan is running: a wait dialog with cancel and, when enabled, prev/next.
	 * Status 64 or 32 closes it at once. Dismissing the dialog in any way runs
	 * closeInputComponentDialog.
	 */
	private void onShowChoiceDialog() {
		getPageView().closeVideoPlayingComponent();
		openInputComponentDialog( this );
		nativeOnFocus(true);
		if( isStatus( new int[]{ 64, 32 } ) ) {
			nativeOnFocus(false);
			closeInputComponentDialog();
		}else {
			OZInputComponentDialogBuilder builder = new OZInputComponentDialogBuilder(this, this.getContext());
			builder.setUseCustomView(true);
			builder.setTitle(getTooltip_2());
			builder.setMinWidth( OZStorage.DpToPx(getContext(), 550, true, true, true) );

			TextView textView = new TextView(getContext());
			textView.setBackgroundColor( Color.WHITE );
			textView.setTextColor( Color.BLACK );
			textView.setTextSize( 20 );
			textView.setText( "잠시만 기다려 주세요." );
			textView.setGravity( Gravity.CENTER );
			builder.addView(textView, 12000);

			nativeFindPrevNextComponent();

			builder.addButton( getCancelButton(), 11230, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closeInputComponentDialog();
				}
			});

			if( isEnablePrevNext() && isShowPrevNextBtn() ) {
				builder.addPrevNextButton( getPrevButton(), getNextButton(), 11210, 11210,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showPrevNextComp( getPrevCompId(), true );
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showPrevNextComp( getNextCompId(), false );
						}
					});
			}

			Dialog dialog = builder.create();
			dialog.setOnDismissListener( new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface d) {
					closeInputComponentDialog();
				}
			});
			// The wrap controller lets the rest of the class treat this plain Dialog like the
			// other sign windows. closeInputComponentDialog checks for this type after a flush.
			mDialogController = new SignPadWndDialogWrapController(this, dialog);
			getDialogController().show();
			// The root (9999) and content (12000) views are looked up after show and made white;
			// the content also gets a minimum height.
			dialog.findViewById(9999).setBackgroundColor(Color.WHITE);
			dialog.findViewById(12000).setMinimumHeight(OZStorage.padding_20+300);

			onDialogChangeOrientation( dialog );
		}
	}

	/**
	 * Returns true when the placeholder should be drawn instead, which happens with no bitmap or a
	 * pending clear; a zero-sized bitmap draws nothing and returns false. The image is
	 * letterboxed: a 100x100 bitmap in a 200x100 rect keeps width 200·100 ≥ 100·100, so 100 px is
	 * inset and it draws as a centred 100x100.
	 */
	private boolean realDraw_Bitmap( Canvas canvas, RectF rect ) {
		if( bitmap == null || isBitmapClear ) {
			return true;
		}
		if( bitmap.getWidth()==0 || bitmap.getHeight()==0 ){
			return false;
		}
		mRealDraw_DstRect.set( rect );
		mRealDraw_SrcRect.set( 0, 0, bitmap.getWidth(), bitmap.getHeight() );

		if( mRealDraw_DstRect.width()*bitmap.getHeight() < mRealDraw_DstRect.height()*bitmap.getWidth() ) {
			float val = mRealDraw_DstRect.height() - (bitmap.getHeight()*mRealDraw_DstRect.width()/bitmap.getWidth());
			mRealDraw_DstRect.inset( 0, val/2 );
		}else {
			float val = mRealDraw_DstRect.width() - (bitmap.getWidth()*mRealDraw_DstRect.height()/bitmap.getHeight());
			mRealDraw_DstRect.inset( val/2, 0 );
		}
		canvas.drawBitmap( bitmap, mRealDraw_SrcRect, mRealDraw_DstRect, realDraw_paint1 );

		return false;
	}

	/**
	 * Returns true when the placeholder should be drawn. With no path and the pad not open in a
	 * keypad-like mode, the placeholder appears in pad mode or when closed.
	 */
	private boolean realDraw_Path( Canvas canvas, RectF rect, float scale ) {
		if( !hasSignPathData() && (!isSignModeKeyPadLike() || !isShow) ) {
			return isSignModePad() || !isShow;
		}
		boolean drawButton;
		canvas.save();

		// An open keypad-like pad gets a white backing when its background is opaque or the format
		// is a BMP type.
		if( !isSignPadKeepBackgroundColor() && isSignModeKeyPadLike()
				&& ( getComponentBackGroundAlpha() == 0xFF || m_format == SIGN_IMG_BMP1 || m_format == SIGN_IMG_BMP8 ) ) {
			canvas.drawARGB( 0xFF, 0xFF, 0xFF, 0xFF );
		}
		if( hasSignPathData() ) {
			int pressureMode = getSignPressureMode();
			initPaintStyle( pressureMode, m_paint );
			m_paint.setStrokeWidth( getSignPenThick().getThickness() );

			OZPathSkia path = getSignPath();
			// Without a live view the stored path is in component units, so it is only moved to
			// the rect origin and scaled by the page scale. Pressure paths are rebuilt by native
			// from the path string with their varying widths.
			if( mSignView == null && !isSignModePadLikeFitToFrame() ) {
				canvas.translate( rect.left, rect.top );
				canvas.scale( scale, scale );
				if( isSignPressureMode( pressureMode ) ) {
					path = new OZPathSkia();
					nativeUpdatePathKeyPadPressureStrokeWidth(getImagePathData(), path, getSignPenThick().getThickness(), false);
				}
				canvas.drawPath( path, m_paint );
			}else if( mSignView != null && mSignView.isReadySignPath() ) {
				if( isSignPressureMode( pressureMode ) ) {
					path = new OZPathSkia();
				}else {
					path = mSignView.getSignPath();
				}
				synchronized( path ) {
					if(mRealDraw_Path_SignAreaRect == null){
						mRealDraw_Path_SignAreaRect = new RectF();
					}

					mRealDraw_DstRect.set( rect );
					mRealDraw_Path_SignAreaRect.set(getRealSignRect());

					// A width or height that rounds to 0.010 instead grows the area by 20 on each
					// side and drops the margin.
					boolean isMinusZero = Math.round(mRealDraw_Path_SignAreaRect.width()*1000f) == 10 || Math.round(mRealDraw_Path_SignAreaRect.height()*1000f) == 10;
					float insetRatio = 0.05f;
					if(isMinusZero){
						mRealDraw_Path_SignAreaRect.inset(-20,-20 );
						insetRatio = 0f;
					}else if( mRealDraw_Path_SignAreaRect.isEmpty() ) {
						// give a degenerate area some size so it can be scaled
						mRealDraw_Path_SignAreaRect.inset( mRealDraw_Path_SignAreaRect.width()==0f?-0.005f:0, mRealDraw_Path_SignAreaRect.height()==0f?-0.005f:0);
					}

					// fit the sign area into the component, keeping its ratio and centering it
					float realScaleVal = Math.min( m_sWidth*Math.max(0.5f, (1f-(insetRatio*2)))/mRealDraw_Path_SignAreaRect.width(), Math.max(0.5f, (1f-(insetRatio*2)))*m_sHeight/mRealDraw_Path_SignAreaRect.height() );

					float fullWidth = m_sWidth/realScaleVal;
					float fullHeight = m_sHeight/realScaleVal;
					canvas.translate( mRealDraw_DstRect.left + (fullWidth-mRealDraw_Path_SignAreaRect.width())*realScaleVal*scale/2,
									  mRealDraw_DstRect.top  + (fullHeight-mRealDraw_Path_SignAreaRect.height())*realScaleVal*scale/2 );
					canvas.translate( -mRealDraw_Path_SignAreaRect.left*scale*realScaleVal, -mRealDraw_Path_SignAreaRect.top*scale*realScaleVal);
					canvas.scale( scale*realScaleVal, scale*realScaleVal );
					// Dividing by the fit scale cancels it, so the visible stroke is the pen
					// thickness times only the page scale.
					float strokeWidth = 1 / realScaleVal;
					if( isSignPressureMode( pressureMode ) ) {
						nativeUpdatePathKeyPadPressureStrokeWidth(getImagePathData(), path, strokeWidth * getSignPenThick().getThickness(), true);
					}else {
						m_paint.setStrokeWidth( strokeWidth * getSignPenThick().getThickness());
					}

					initPaintStyle( pressureMode, m_paint );
					canvas.drawPath( path, m_paint );
				}
			}
			// Restores the unscaled thickness so the next draw and the live view start from the
			// pen's own width.
			m_paint.setStrokeWidth( getSignPenThick().getThickness() );
			drawButton = false;
		}else {
			// An open keypad-like pad with no path shows the placeholder only in pad mode.
			drawButton = isSignModePad() && isShow;
		}
		canvas.restore();
		return drawButton;
	}

	/**
	 * Captures the current view in a local, so the delayed clearAfter still targets it even if
	 * mSignView is replaced within the 50 ms.
	 */
	private void removeSignView() {
		if( mSignView != null ) {
			final OZSignView view = mSignView;
			postDelayed(new Runnable() {
				@Override
				public void run() {
					view.clearAfter();
				}
			}, 50L);
		}
	}

	/**
	 * Shrinks the button to 50% (small) or 70% unless checkResource is set and a custom resource
	 * was used; when padding_1 is below 2 it is halved again. A 100x60 button, not small, with
	 * padding_1 at 1.5 ends at 35x21. The layout params are changed in place and must be non-null.
	 */
	private OZButton setDialogIconSize( OZButton button, boolean isSmall, boolean checkResource ) {
		if( !checkResource || !button.isResource() ) {
			ViewGroup.LayoutParams lp = button.getLayoutParams();
			lp.width = (int)((isSmall ? 0.5f : 0.7f) * lp.width);
			lp.height = (int)((isSmall ? 0.5f : 0.7f) * lp.height);
			if( OZStorage.padding_1 < 2.0f ) {
				lp.width = (int)(lp.width * 0.5f);
				lp.height = (int)(0.5f * lp.height);
			}
		}
		return button;
	}

	/**
	 * Removes the key listener and returns focus to the page view, right away when on the UI
	 * thread and again through a posted task that tolerates a missing page view.
	 */
	private void setDisableKeyEvent() {
		setOnKeyListener( null );
		if( OZStorage.isUIThread() ) {
			getPageView().requestFocus();
		}
		OZStorage.workUIThread(new Runnable() {
			@Override
			public void run() {
				if( getPageView() != null ) {
					getPageView().requestFocus();
				}
			}
		}, 0L, false);
	}

	/**
	 * Only ACTION_DOWN is forwarded, so each press reaches onKeyPress once instead of once for
	 * down and once for up.
	 */
	private void setEnableKeyEvent( View view ) {
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.setOnKeyListener( new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if( event.getAction() != KeyEvent.ACTION_DOWN ) {
					return false;
				}
				return onKeyPress(keyCode, event);
			}
		} );
	}

	final void setEraseMode( boolean eraseMode ) {
		mEraseMode = eraseMode;
	}

	/**
	 * Builds a sign view at full height with the sign's aspect ratio inside a horizontal scroll
	 * container. Keep-ratio with vh 200, padding_1 2 and SDK above 15 gives height 218; a 300x100
	 * sign then needs width 654. When that exceeds the available width, the container is added
	 * only as wide as the available width and the view scrolls within it.
	 */
	private void setGroupSignPadScrollable( int vw, int vh, ViewGroup result, boolean isSmall, int type ) {
		final boolean isKeepRatio = ( type == SIGN_VIEW_TYPE_KEEPRATIO );
		final float signBoundsRatio = m_sWidth/m_sHeight;

		// The fit-to-frame type subtracts a fixed title and button allowance from vh instead of
		// adding the small keep-ratio extra.
		final int signHeight = isKeepRatio ? vh + (Build.VERSION.SDK_INT > 15 ? (int)(OZStorage.padding_1*9f) : 0)
				: vh - (OZStorage.padding_20*6 + OZStorage.padding_10 - (int)OZStorage.padding_1);
		final int signWidth = (int)(signHeight*signBoundsRatio);
		final int signPaddingRight = isSignModeDialog() ? OZStorage.padding_5 : 0;
		final int width = isKeepRatio ? (int)(OZStorage.padding_1*2f) + vw + signPaddingRight : vw - OZStorage.padding_20*2;
		final boolean isOverWidth = signWidth > width;

		final OZSignView view = new OZSignView(getContext(), this, m_sWidth, m_sHeight, signWidth + signPaddingRight, signHeight + signPaddingRight );
		view.setId( OZ_SIGNPAD_LAYOUT_KEYPAD_SIGNAREA );

		final OZButton defaultCancel = getInitButton();

		OZSignpadScrollView customScrollView = new OZSignpadScrollView( getContext() );
		customScrollView.setId( OZ_SIGNPAD_LAYOUT_KEYPAD_SIGNAREA_SCROLL );
		customScrollView.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );
		// Keep-ratio puts the scroll view in directly; fit-to-frame wraps it in a sub view with
		// its own title and init button.
		View signViewLayout = isKeepRatio ? customScrollView : getSignPadFitToFrameStyleSubView( this, customScrollView, view, defaultCancel, isSmall );
		view.setLayoutParams( new LinearLayout.LayoutParams( isOverWidth ? width : signWidth, signHeight + signPaddingRight ) );

		customScrollView.addContent(view);
		// Scrolling only redraws the sign view; the size callbacks report its current width and
		// height.
		customScrollView.setCustomScrollCommandHorizontal( new OZSignpadScrollView.OZSignScrollCommandHorizontal() {
			@Override
			public void onCommand(int command) {
				view.postInvalidate();
			}

			@Override
			public int getCompWidth() {
				return view.getWidth();
			}

			@Override
			public int getCompHeight() {
				return view.getHeight();
			}
		});
		if( isOverWidth ) {
			result.addView( signViewLayout, new LinearLayout.LayoutParams( width, ViewGroup.LayoutParams.MATCH_PARENT ) );
		}else {
			result.addView( signViewLayout, new LinearLayout.LayoutParams( isKeepRatio ? signWidth : OZStorage.padding_10 + signWidth, ViewGroup.LayoutParams.MATCH_PARENT ) );
		}

		// The text rect uses the visible width when the view scrolls and no tracing outline is
		// drawn, otherwise the full sign width.
		view.setTextDrawRect( new Rect( 0, 0, !isTracingOutLine() && isOverWidth ? width - OZStorage.padding_10 : signWidth + signPaddingRight, signHeight + signPaddingRight ) );
		view.setOnlyShowTracingOutline( !isTracingOutLine() );
		view.requestInvalidateGuideLine( signWidth + signPaddingRight, signHeight + signPaddingRight );
	}

	private void setPrevNextSignpadType( boolean isPrev, int signType ) {
		if( isPrev ) m_prevCompSignpadType = signType;
		else m_nextCompSignpadType = signType;
	}

	/**
	 * A translucent gray layer covers the screen and consumes every touch, so the page behind
	 * cannot be used. The sign layout sits at the bottom with the default pad height, and a
	 * repaint 50 ms later redraws the component under it.
	 */
	private void showWindowDialog( float maxWidth ) {
		final FrameLayout layout = new FrameLayout(getContext());
		layout.setBackgroundColor(Color.argb(128, 128, 128, 128));
		layout.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ));
		layout.setOnTouchListener( new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		layout.addView( createSignView( (int)maxWidth, getDefaultPadSize() ),
				new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, getDefaultPadSize(), Gravity.BOTTOM ) );

		mDialogController = new SignPadWndPopupController(this);
		getDialogController().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		postDelayed( new Runnable() {
			@Override
			public void run() {
				repaint();
			}
		}, 50L );
		getDialogController().setOnDismissListener( new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				closeInputComponentDialog();
			}
		});
		getDialogController().setWidth( ViewGroup.LayoutParams.MATCH_PARENT );
		getDialogController().setHeight( ViewGroup.LayoutParams.MATCH_PARENT );
		getDialogController().setContentView(layout);
		getDialogController().setGravity( Gravity.BOTTOM );
		getDialogController().show();
		setEnableKeyEvent(layout);
	}

	/**
	 * Sizes the panel from the view two levels above the main frame when it has one, otherwise
	 * from this component. The width is at least padding200, and the height is half the shorter
	 * side but at least padding200. With padding200 at 600, a 1080x1920 view gives 1080 by
	 * max(540, 600) = 600.
	 */
	private void showWindowEmbedded( float maxWidth ) {
		if( getParent() != null ) {
			View keyBoardRelativeView = getMainFrameView();
			if( keyBoardRelativeView != null
				&& keyBoardRelativeView.getParent() != null
				&& keyBoardRelativeView.getParent().getParent() != null ) {
				keyBoardRelativeView = (View)keyBoardRelativeView.getParent().getParent();
			}else if( keyBoardRelativeView == null ) {
				keyBoardRelativeView = this;
			}

			final int padding200 = OZStorage.DpToPx(getContext(), 200f, true);
			float padWidth = Math.max(keyBoardRelativeView.getWidth(), padding200);
			m_pad_height = Math.max(Math.min(keyBoardRelativeView.getWidth(), keyBoardRelativeView.getHeight()) * 0.5f, padding200);

			final ViewGroup view = createSignView( (int)padWidth, (int)m_pad_height );
			mDialogController = new SignPadWndEmbeddedController( this );
			getDialogController().setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					closeInputComponentDialog();
				}
			});
			view.setLayoutParams(new ViewGroup.LayoutParams((int)padWidth, (int)m_pad_height));
			getDialogController().setContentView(view);
			getDialogController().show();

			setEnableKeyEvent(this);
			nativeOnKeyboardEvent(true);
			nativeCloseTableView();
		}
	}

	/**
	 * The popup is shown only when the height is known and a layout was built. When the keyboard
	 * has not reported a height yet, it waits 500 ms and calls showWindow again with the keyboard
	 * height. If the keyboard already reports a height, no retry is scheduled.
	 */
	private void showWindowKeyPad( final float maxWidth ) {
		if( getParent() != null ) {
			if( m_pad_height < 0 ) flag_signFrameHeight_zero = true;
			final ViewGroup view = createSignView( (int)maxWidth, (int)m_pad_height );

			if( !flag_signFrameHeight_zero && view != null ) {
				mDialogController = new SignPadWndPopupController( this );
				getDialogController().setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						closeInputComponentDialog();
					}
				});
				getDialogController().setContentView(view);
				getDialogController().setWidth((int)maxWidth);
				getDialogController().setHeight((int)m_pad_height);
				getDialogController().setGravity(Gravity.BOTTOM);
				getDialogController().show();
				setEnableKeyEvent(this);
				nativeOnKeyboardEvent(true);
			}else {
				flag_signFrameHeight_zero = false;
				if( OZStorage.getKeyBoardSize(getContext()) == 0 ) {
					// wait for the keyboard and try again with its height
					postDelayed(new Runnable() {
						@Override
						public void run() {
							m_pad_height = OZStorage.getKeyBoardSize(getContext());
							showWindow( maxWidth );
						}
					}, 500L);
				}
			}
		}
	}

	/**
	 * The popup covers exactly this component at the main frame's margins. The interceptor
	 * consumes ACTION_OUTSIDE touches, so touching outside does not reach the dismiss handling.
	 */
	private void showWindowZoom( float maxWidth ) {
		if( !_isDispose ) {
			mDialogController = new SignPadWndPopupController(this);
			getDialogController().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			getDialogController().setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					closeInputComponentDialog();
				}
			});
			getDialogController().setOutsideTouchable(false);
			getDialogController().setTouchInterceptor(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return event.getAction() == MotionEvent.ACTION_OUTSIDE;
				}
			});
			getDialogController().setContentView( createSignView( (int)maxWidth, (int)m_pad_height ) );
			getDialogController().setWidth(getWidth());
			getDialogController().setHeight(getHeight());
			getDialogController().setGravity(Gravity.LEFT | Gravity.TOP);
			MainFrameView mainFrameView = getMainFrameView();
			if( mainFrameView != null ) {
				getDialogController().setX( mainFrameView.getParentLeftMargin() );
				getDialogController().setY( mainFrameView.getParentTopMargin() );
			}
			getDialogController().show();
			setEnableKeyEvent(this);
			nativeCloseTableView();
		}
	}

	@Override
	protected void InternalCloseInputComponentRun() {
		nativeOnCloseSignPad();
	}

	@Override
	protected void InternalUpdateInputComponent( boolean commitValue ) {
		// Native is updated only when the close commits the value.
		if( commitValue ) {
			nativeOnUpdateICSignPad();
		}
	}

	/**
	 * Del clears the drawing: zoom mode presses the init button, other modes clear every sign view
	 * in the keypad sign area. The key is consumed either way.
	 */
	@Override
	protected boolean OnDelKeyPress( KeyEvent event ) {
		if( isSignModeZoom() ) {
			OZSignPadInitButton.performClick();
		}else {
			ViewGroup view = getKeyPadGroupView();
			if( view != null ) {
				signGroupPadKeyPadInitButtonClick(view);
			}
		}
		return true;
	}

	@Override
	protected boolean OnESCKeyPress( KeyEvent event ) {
		// Consumed without action, so Escape does nothing further.
		return true;
	}

	/**
	 * Enter confirms: zoom mode presses the confirm button, other modes flush the group.
	 */
	@Override
	protected boolean OnEnterKeyPress( KeyEvent event ) {
		if( isSignModeZoom() ) {
			OZSignPadConfirmButton.performClick();
		}else {
			flushInputControls();
		}
		endIgnoreScrollEvent();
		return true;
	}

	@Override
	protected void OnShowPrevNextClick() {
		OnShowPrevNextClickStopRender(true);
		super.OnShowPrevNextClick();
	}

	@Override
	protected boolean OnTabKeyPress( KeyEvent event ) {
		// Shift+Tab goes to the previous component and Tab to the next.
		boolean shiftPressed = event.isShiftPressed();
		showPrevNextComp( shiftPressed ? getPrevCompId() : getNextCompId(), shiftPressed );
		postInvalidate();
		return true;
	}

	@Override
	protected void Open() {
		super.Open();
		if( isSealScanning() ) {
			onShowChoiceDialog();
			OnShowPrevNextClickStopRender(false);
		}else {
			addStatus( STATUS_SIGN_IS_NO_SCAN );
			if( isOpenKeyboard() ) {
				removeKeyboardByDummy();
				if( isStatus(1) ) beginIgnoreScrollEvent();
				OpenReTry(1);
			}else {
				onClick();
			}
		}
	}

	@Override
	protected boolean allowEFormCustomEvent() {
		// Custom eForm events are allowed only for pads outside a group or alone in theirs.
		return (m_groupName == null || m_groupName.isEmpty() || getSignGroup().length==1) && super.allowEFormCustomEvent();
	}

	/**
	 * Fade-in animates from the current zoom and scroll to the stored target and then stores the
	 * current state as the new target. Fade-out jumps straight back to that stored state. Example:
	 * at zoom 1 and (0, 0), setZoomScale(2, 100, 50) then animation(true) zooms to 2 at (100, 50),
	 * and animation(false) snaps back to 1 at (0, 0).
	 */
	public void animation( boolean fadein, boolean keepPosition, boolean keepScale ) {
		if( getPageView() != null ) {
			OZPageView view = getPageView();
			final float beforeZoomScale = view.getZoomScale();
			final float beforeX = view.getScrollPositionX()/beforeZoomScale;
			final float beforeY = view.getScrollPositionY()/beforeZoomScale;

			if( fadein ) {
				final ViewAnimation viewAnimation = new ViewAnimation( keepPosition, keepScale, beforeZoomScale, m_toZoomScale, beforeX, beforeY, m_toX, m_toY );
				viewAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
					}
				});
				// remember the current state so the next call can restore it
				m_toZoomScale = beforeZoomScale;
				m_toX = beforeX;
				m_toY = beforeY;

				// With status 16 or 4 the final frame is applied at once, without animating.
				if( isStatus( new int[]{ 16, 4 } ) ) {
					viewAnimation.initialize( view.getWidth(), view.getHeight(), view.getWidth(), view.getHeight() );
					viewAnimation.applyTransformation( 1, null );
				}else {
					getPageView().setNowAnimation(true);
					if( Build.VERSION.SDK_INT >= 11 ) {
						view.startAnimation( viewAnimation );
					}else {
						viewAnimation.initialize( view.getWidth(), view.getHeight(), view.getWidth(), view.getHeight() );
						post(new Runnable() {
							@Override
							public void run() {
								viewAnimation.applyTransformation(1, null);
							}
						});
					}
				}
			}else {
				// The scroll size is scaled by target/current zoom, so 1000 at zoom 2 becomes 500
				// at zoom 1; positions are stored unzoomed and multiplied back.
				view.setScrollSize( true, view.getScrollSizeX()*m_toZoomScale/view.getZoomScale(), view.getScrollSizeY()*m_toZoomScale/view.getZoomScale() );
				view.setZoomScale( m_toZoomScale );
				view.setScrollPositionX( m_toX*m_toZoomScale );
				view.setScrollPositionY( m_toY*m_toZoomScale );
				view.onEndZoom(true);
				if( !isStatus( new int[]{ 2, 8 } ) ) view.endIgnoreScrollEvent();
				view.invalidate();
			}
		}
	}

	/**
	 * Only hides the bitmap; signPadConfirm recycles it and reports an empty image when the change
	 * is committed.
	 */
	public void bitmapClear() {
		isBitmapClear = true;
	}

	@Override
	protected void callEFormCustomEventDone() {
		// Forwards only after a confirm click, then resets, so cancel and navigation do not raise
		// the done event.
		if( mIsConfirmClick ) {
			super.callEFormCustomEventDone();
			mIsConfirmClick = false;
		}
	}

	/**
	 * Closes the pad from outside; with reportCancel as the group cancel button does. What was
	 * drawn is kept, as flushInputControls keeps it.
	 */
	public void cancelSign( boolean reportCancel ) {
		if( reportCancel ) {
			new CancelGroupClickListener( this ).onClick( null );
			return;
		}
		flushInputControls();
		endIgnoreScrollEvent();
	}

	public void changed() {
		isChanged = true;
	}

	public void clearNativeBitmap() {
		nativeClearBitmap();
	}

	/**
	 * Locks the buffer because drawing and native path updates read it on other paths.
	 */
	public void clearSignPathData() {
		synchronized( getSignPathData() ) {
			getSignPathData().setLength(0);
		}
	}

	/**
	 * Order matters: keys are detached, pending erase state is cleared and the window is closed,
	 * which commits the group, before the dialog is dismissed. The controller is captured first
	 * because clearGroup sets the field to null. When the dismiss listener calls back in, the
	 * controller is already null and only the tail runs.
	 */
	@Override
	protected void closeInputComponentDialog() {
		setDisableKeyEvent();
		erasePathUpdateClear();
		if( getDialogController() != null ) {
			SignPadWndDialogController targetDialog = getDialogController();
			if( mShownKeyboard ) closeKeyBoard();
			closeWindow();
			setStatus( 0 );
			if( targetDialog.isShowing() ) targetDialog.dismiss();
			// After a flush from the wrapped choice dialog, focus is dropped and the next close is
			// not delayed.
			if( IsFlushInputControls() && targetDialog instanceof SignPadWndDialogWrapController ) {
				nativeOnFocus( false );
				setNoDelayClose( true );
			}
		}
		if( isShow() ) isShow = false;
		super.closeInputComponentDialog();
	}

	/**
	 * toggleSoftInput flips the keyboard state, so it is called only while a keyboard height is
	 * reported; otherwise it would open the keyboard.
	 */
	public void closeKeyBoard() {
		if( OZStorage.getKeyBoardSize(this.getContext()) > 0 ) {
			InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
		}
	}

	/**
	 * On the main pad a flush with no dialog delays clearGroup by 300 ms; otherwise the group is
	 * confirmed at once. Keep-ratio pads also push their value through UpdateValue on every close.
	 */
	public void closeWindow() {
		isUpdateValue = true;
		isShow = false;
		mShownKeyboard = false;
		if( mGroup != null && mGroup.main == this ) {
			if( IsFlushInputControls() && getDialogController() == null ) {
				postDelayed(new Runnable() {
					@Override
					public void run() {
						clearGroup();
					}
				}, 300L );
			}else {
				clearGroup();
			}
		}
		if( isSignModePadLikeKeepRatio() ) {
			UpdateValue();
		}
	}

	@Override
	protected void createEmptyComponent() {
		super.createEmptyComponent();
		nativeCreateEmptyComponent();
	}

	/**
	 * BACK and ESCAPE are taken before the input method sees them, so with the keyboard up they
	 * reach the pad's key handling instead of only hiding the keyboard.
	 */
	@Override
	public boolean dispatchKeyEventPreIme( KeyEvent event ) {
		if( isFocusable() ) {
			switch( event.getKeyCode() ) {
				case KeyEvent.KEYCODE_BACK:
				case KeyEvent.KEYCODE_ESCAPE:
					return onKeyPress(event.getKeyCode(), event);
				default:
					break;
			}
		}
		return super.dispatchKeyEventPreIme(event);
	}

	@Override
	protected void disposeEmptyComponent() {
		super.disposeEmptyComponent();
		nativeDisposeEmptyComponent();
	}

	public void endTempPath( float x, float y, byte[] bytes, Path updateTempPath ) {
		nativeTempPathEnd( x, y, bytes, updateTempPath );
	}

	public void endUpdateTempPath( float x, float y, byte[] bytes ) {
		// Coordinates are rounded to three decimals, so 12.34567 becomes 12.346. The English
		// locale keeps the dot that Float.valueOf expects.
		nativeUpdateTempPathEnd( Float.valueOf(String.format(Locale.ENGLISH,"%.3f", x)), Float.valueOf(String.format(Locale.ENGLISH,"%.3f", y)), bytes );
	}

	public String erasePath( float penWidth, PointF erasePointUp, PointF erasePointMoveTo, boolean field, float scale ) {
		// Sends the current path string, or the last one for an empty component, and returns the
		// path with the erase stroke removed.
		return nativeErasePath( getUpdateImagePathData(), penWidth, erasePointUp.x, erasePointUp.y, erasePointMoveTo.x, erasePointMoveTo.y, field, scale );
	}

	public boolean erasePathUpdate( Path path, float pathOriLen ) {
		// Locks the path because drawing also locks it while reading.
		synchronized( path ) {
			return nativeErasePathUpdate( path, pathOriLen );
		}
	}

	public void erasePathUpdateClear() {
		nativeErasePathUpdateClear();
	}

	/**
	 * Keep-ratio closes every other pad shown in the keypad sign area first; their closeWindow
	 * only resets flags because they are not the main pad. Fit-to-frame and scrollable close every
	 * member. The final closeWindow on this pad is what runs clearGroup when it is the main pad.
	 */
	public void flushInputControls() {
		if( mShownKeyboard ) {
			if( isSignModePad() ) {
				closeKeyBoard();
			}
			mShownKeyboard = false;
		}
		if( isSignModePadLikeKeepRatio() ) {
			if( getDialogController() != null && getDialogController().getContentView() != null ) {
				ViewGroup viewGroup = getKeyPadGroupView();
				if( viewGroup != null ) {
					for( int i = 0; i < viewGroup.getChildCount(); i++ ) {
						if( viewGroup.getChildAt(i) instanceof OZSignPadGroupKeyPadWndView ) {
							OZSignPadGroupKeyPadWndView child = (OZSignPadGroupKeyPadWndView) viewGroup.getChildAt(i);
							if( child.getICParent() != null && child.getICParent() != this ) {
								child.getICParent().closeWindow();
							}
						}
					}
				}
			}
		}else if( (isSignModePadLikeFitToFrame() || isSignModePadLikeScrollable()) && getDialogController() != null ) {
			final ICSignPadWnd[] groups = getSignGroup();
			for( int i = 0; i < groups.length; i++ ) {
				groups[i].closeWindow();
			}
		}
		closeWindow();
	}

	@Override
	protected OZButton getCancelButton() {
		// The fit-to-frame layout uses its own cancel image and skips the custom resource key
		// while scanning.
		if( isSignModePadLikeFitToFrameLayout() ) {
			String defPath = getCancelButtonDefaultBGPath();
			OZButton button = getOZButtonFromResouce( isSealScanning() ? null : new String[]{CUSTOM_BG_RES_SIGNPAD_CANCELBTN}, defPath, null, true );
			setOZButtonCommonInit( button );
			return button;
		}else
			return super.getCancelButton();
	}

	@Override
	protected String[] getCancelButtonCustomBGResourceId() {
		// The init buttons reuse these ids through getInitButton and getInitButton_signpadZoom, so
		// a custom init resource also styles the reset buttons.
		return new String[]{CUSTOM_BG_RES_SIGNPAD_INITBTN,CUSTOM_BG_RES_SIGNPAD_INITBTNR};
	}

	@Override
	protected String getCancelButtonDefaultBGPath() {
		// Scanning, non-fit-to-frame layouts and the scrollable keep-ratio type fall back to the
		// inherited images.
		return (isSealScanning() || !isSignModePadLikeFitToFrameLayout() || isSignModePadLikeScrollable_Type_KeepRatio() )
				? super.getCancelButtonDefaultBGPath() : BG_DEF_SIGN_DIALOG_CANCEL;
	}

	protected OZButton getCancelVButton() {
		String defPath = getCancelButtonDefaultBGPath();
		OZButton button = getOZButtonFromResouce(new String[]{CUSTOM_BG_RES_SIGNPAD_CANCELVBTN}, defPath, null, true);
		setOZButtonCommonInit( button );
		return button;
	}

	public int getCommitInterval() {
		return commitInterval;
	}

	protected OZButton getCompleteButton_signpadZoom() {
		OZButton button = getOZButtonFromResouce( getConfirmButtonCustomBGResourceId(), "resource/default_btn_confirm@2x.png", "sign.pad.complete", false );
		// The white label is set only when no custom resource replaced the default image.
		if( !button.isResource() ) button.setTextColor( Color.WHITE );
		setOZButtonCommonInit( button );
		return button;
	}

	@Override
	protected OZButton getConfirmButton() {
		if( isSignModePadLikeFitToFrameLayout() ){
			String defPath = getConfirmButtonDefaultBGPath();
			OZButton button = getOZButtonFromResouce(getConfirmButtonCustomBGResourceId(), defPath, null, true);
			setOZButtonCommonInit( button );
			return button;
		}else
			return super.getConfirmButton();
	}

	@Override
	protected String[] getConfirmButtonCustomBGResourceId() {
		return new String[]{CUSTOM_BG_RES_SIGNPAD_CONFIRMBTN, CUSTOM_BG_RES_SIGNPAD_CONFIRMBTNR};
	}

	@Override
	protected String getConfirmButtonDefaultBGPath() {
		// The short OK image is used when both prev/next and erase share the button bar.
		return (isSealScanning() || !isSignModePadLikeFitToFrameLayout() || isSignModePadLikeScrollable_Type_KeepRatio() )
				? super.getConfirmButtonDefaultBGPath() : ((isShowPrevNextBtn() && isShowEraseButton()) ? BG_DEF_SIGN_DIALOG_OK_SHORT : BG_DEF_SIGN_DIALOG_OK);
	}

	protected OZButton getConfirmVButton() {
		String defPath = getConfirmButtonDefaultBGPath();
		OZButton button = getOZButtonFromResouce(new String[]{CUSTOM_BG_RES_SIGNPAD_CONFIRMVBTN}, defPath, null, true);
		setOZButtonCommonInit( button );
		return button;
	}

	public SignPadWndDialogController getDialogController() {
		return mDialogController;
	}

	public OZSignPadEraseGroupVIew getEraseGroup() {
		return getEraseGroup( false );
	}

	/**
	 * Index 0 is draw and index 1 is erase, and selecting either sets erase mode. Each call builds
	 * a new view with fresh buttons.
	 */
	public OZSignPadEraseGroupVIew getEraseGroup( boolean isSmall ) {
		OZSignPadEraseGroupVIew eraseGroup = new OZSignPadEraseGroupVIew( getContext() );
		eraseGroup.setListener( new OZSignPadEraseGroupVIew.OnSelectListener() {
			@Override
			public void onSelect(int index) {
				setEraseMode( index == 1 );
			}
		});
		eraseGroup.setButton( 0, getDrawButton( getSignModeType(), getSignViewType(), true, isSmall ),
				getDrawButton( getSignModeType(), getSignViewType(), false, isSmall ) );
		eraseGroup.setButton( 1, getEraseButton( getSignModeType(), getSignViewType(), true, isSmall ),
				getEraseButton( getSignModeType(), getSignViewType(), false, isSmall ) );
		eraseGroup.forceUpdate();
		return eraseGroup;
	}

	public String getErasePathUpdate() {
		return nativeGetErasePathUpdate();
	}

	RectF getGroupRect() {
		return mGroupRect;
	}

	/**
	 * Builds the fit-to-frame layout with one sub view per group member, side by side in the sign
	 * area (id 12000) below the title (id 10000). Native gets the full layout size first.
	 */
	public ViewGroup getGroupSignPadKeyPadFitToFrame( int maxWidth, int maxHeight ) {
		boolean isSmallDevice = OZStorage.isSmallDevice( getContext() );
		boolean isVertical = Boolean.getBoolean( CUSTOM_BTN_FITTOFRAMESTYLE_OKCANCEL_VERTICAL );
		ViewGroup result = getSignPadFitToFrameStyleView( maxWidth, maxHeight, isSmallDevice, isVertical );
		LinearLayout signArea = (LinearLayout) result.findViewById(12000);
		LinearLayout titleLayout = (LinearLayout) result.findViewById(10000);
		nativeSetSignPadLayoutSize( maxWidth, maxHeight );
		ICSignPadWnd[] groups = getSignGroup();
		// With more than one member, native sorts them; the order here is the left-to-right order
		// of the sub views.
		if( groups.length > 1 ) {
			groups = nativeGetSignGroupSort();
		}
		boolean useWidthRatio = false;
		float totalWidth = 0f;
		float minTextSize;
		// Any member whose own type is fit-to-frame-and-keep-ratio switches all widths to the
		// share of total sign width. minTextSize starts at 10000 so the loop can track the
		// smallest auto text size.
		if( groups.length > 1 && isSignModePadLikeFitToFrame() ) {
			for( int i = 0; i < groups.length; i++ ) {
				ICSignPadWnd wnd = groups[i];
				if( wnd.isSignViewFitToFrameAndKeepRatio( true ) ) {
					useWidthRatio = true;
				}
				totalWidth += wnd.m_sWidth;
			}
			minTextSize = 10000f;
		}else {
			totalWidth = 0f;
			useWidthRatio = false;
			minTextSize = 0f;
		}
		ArrayList<OZSignView> signViews = new ArrayList<>();
		OZButton initButton = getInitButton();
		initButton.measure(0, 0);
		titleLayout.measure(0, 0);
		// Height left for text after the init button, padding and title.
		int textAreaHeight = maxHeight - (initButton.getMeasuredHeight() + OZStorage.padding_20 + titleLayout.getMeasuredHeight());
		LinearLayout contentLayout;
		int usedWidth;
		// Vertical mode moves the two buttons into a right-hand column: the first gets weight 2
		// and the second weight 1. unitHeight is a third of the free height, and each inner
		// image's width is scaled by the same factor as its height; a 40 px inner image with
		// unitHeight 60 becomes three times as wide.
		if( isVertical ) {
			// move confirm/cancel into a column on the right side
			contentLayout = new LinearLayout( getContext() );
			contentLayout.setOrientation( LinearLayout.HORIZONTAL );
			LinearLayout buttonColumn = new LinearLayout( getContext() );
			buttonColumn.setOrientation( LinearLayout.VERTICAL );
			buttonColumn.setPadding( 0, 0, OZStorage.padding_5, OZStorage.padding_5 );
			View firstButton = signArea.getChildAt(0);
			View spacer = new View( getContext() );
			View secondButton = signArea.getChildAt(1);
			signArea.removeAllViews();
			signArea.addView( contentLayout, new LinearLayout.LayoutParams( 0, ViewGroup.LayoutParams.MATCH_PARENT, 1f ) );
			signArea.addView( buttonColumn, new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 0f ) );
			buttonColumn.addView( firstButton, new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, 0, 2f ) );
			buttonColumn.addView( spacer );
			buttonColumn.addView( secondButton, new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f ) );
			float unitHeight = (maxHeight - (OZStorage.padding_20 + titleLayout.getMeasuredHeight() + OZStorage.padding_10)) / 3;
			if( firstButton instanceof ViewGroup && secondButton instanceof ViewGroup ) {
				View firstInner = ((ViewGroup) firstButton).getChildAt(0);
				View secondInner = ((ViewGroup) secondButton).getChildAt(0);
				float firstScale = 2f * unitHeight / firstInner.getLayoutParams().height;
				float secondScale = unitHeight / secondInner.getLayoutParams().height;
				firstInner.setLayoutParams( new LinearLayout.LayoutParams( Math.round( firstScale * firstInner.getLayoutParams().width ), ViewGroup.LayoutParams.MATCH_PARENT ) );
				secondInner.setLayoutParams( new LinearLayout.LayoutParams( Math.round( secondScale * secondInner.getLayoutParams().width ), ViewGroup.LayoutParams.MATCH_PARENT ) );
			}
			firstButton.measure(0, 0);
			secondButton.measure(0, 0);
			spacer.setLayoutParams( new LinearLayout.LayoutParams( Math.max( firstButton.getMeasuredWidth(), secondButton.getMeasuredWidth() ), OZStorage.padding_5, 0f ) );
			buttonColumn.measure(0, 0);
			// The column's width counts as used before any member is placed.
			usedWidth = buttonColumn.getMeasuredWidth();
		}else {
			contentLayout = signArea;
			usedWidth = 0;
		}
		for( int i = 0; i < groups.length; i++ ) {
			ICSignPadWnd wnd = groups[i];
			OZSignView view = new OZSignView( getContext(), wnd, wnd.m_sWidth, wnd.m_sHeight, wnd.getCompWidth(), wnd.getCompHeight() );
			OZButton subInitButton = getInitButton();
			View subView = getSignPadFitToFrameStyleSubView( wnd, view, view, subInitButton, isSmallDevice );
			signViews.add( view );
			float weightRatio = 1f;
			float viewWidth;
			// Members 300 and 100 wide sharing 800 px get 600 and 200. Each is at least its init
			// button plus three padding_20. When the minimum no longer fits, the loop stops and
			// later members are left out; a wider member is trimmed to what remains.
			if( useWidthRatio ) {
				weightRatio = wnd.m_sWidth / totalWidth * 100f;
				viewWidth = weightRatio / 100f * (maxWidth - OZStorage.padding_20 * 2);
				float minWidth = subInitButton.getLayoutParams().width + OZStorage.padding_20 * 3;
				if( viewWidth < minWidth ) {
					viewWidth = minWidth;
				}
				if( usedWidth + viewWidth > maxWidth - OZStorage.padding_20 * 2 ) {
					if( viewWidth == minWidth ) {
						break;
					}
					viewWidth = maxWidth - usedWidth - OZStorage.padding_20 * 2;
				}
			}else {
				// Without width ratios the available width is split evenly.
				viewWidth = (maxWidth - OZStorage.padding_20 * 2) / groups.length;
			}
			// Tracing-outline members measure an auto text size for their area; the smallest size
			// seen is carried forward.
			float textSize = minTextSize;
			if( wnd.isTracingOutLine() ) {
				float autoSize = view.getTextFullAutoSize( new Rect( 0, 0, (int)(viewWidth - OZStorage.padding_20 * 2), textAreaHeight ) );
				if( autoSize < minTextSize ) {
					textSize = autoSize;
				}
			}
			// Width 1 with the computed width as weight lets LinearLayout divide the row in
			// proportion.
			contentLayout.addView( subView, new LinearLayout.LayoutParams( 1, ViewGroup.LayoutParams.MATCH_PARENT, viewWidth == 0f ? weightRatio : viewWidth ) );
			// usedWidth grows by each member's init button plus padding, and a member that pushes
			// it past maxWidth is hidden.
			usedWidth += subInitButton.getLayoutParams().width + OZStorage.padding_20 * 2;
			if( usedWidth > maxWidth ) {
				subView.setVisibility( View.GONE );
			}
			minTextSize = textSize;
		}
		// Every sign view gets the same smallest text size, so the labels match across members.
		if( minTextSize > 0f ) {
			for( int i = 0; i < signViews.size(); i++ ) {
				signViews.get(i).mMinTextSize = minTextSize;
			}
		}
		return result;
	}

	/**
	 * Builds the keep-ratio keypad layout: title, prev/next, init, confirm, optional erase toggle
	 * and the sign area. The title colour comes from a system property and stays black if it
	 * cannot be parsed.
	 */
	public ViewGroup getGroupSignPadKeyPadKeepRatio( float maxWidth, float maxHeight, boolean isScrollable ) {
		flag_signFrameHeight_zero = false;
		boolean showEraseButton = isShowEraseButton();
		OZInputComponentDialogBuilder builder = new OZInputComponentDialogBuilder( this, getContext() );
		builder.setTitle( getTooltip_2() );
		String titleColor = System.getProperty( CUSTOM_COLOR_RES_SIGNPAD_TITLE );
		int titleTextColor = Color.BLACK;
		if( titleColor != null ) {
			try {
				titleTextColor = Color.parseColor( titleColor );
			}catch( Exception e ) {
				e.printStackTrace();
			}
		}
		builder.setTitleTextColor( titleTextColor );
		// Each pair is (container id, order) for prev, next, init and confirm. Left positions put
		// prev and next together first. m_buttonAlign 0 or 1 moves all four into one container.
		int[][] buttonPositions;
		if( keypad_prevNextBtnLeftPos() ) {
			buttonPositions = new int[][]{{11210, 1}, {11210, 2}, {11230, 3}, {11230, 4}};
		}else {
			buttonPositions = new int[][]{{11210, 1}, {11230, 4}, {11210, 2}, {11230, 3}};
		}
		if( m_buttonAlign == 0 ) {
			for( int i = 0; i < buttonPositions.length; i++ ) {
				buttonPositions[i][0] = 11210;
			}
		}else if( m_buttonAlign == 1 ) {
			for( int i = 0; i < buttonPositions.length; i++ ) {
				buttonPositions[i][0] = 11230;
			}
		}
		if( isShowPrevNextBtn() ) {
			builder.addPrevNextButton( getPrevButton(), getNextButton(), buttonPositions[0][0], buttonPositions[1][0], buttonPositions[0][1], buttonPositions[1][1],
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showPrevNextComp( getPrevCompId(), true );
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showPrevNextComp( getNextCompId(), false );
					}
				});
		}
		builder.addButton( getInitButton(), buttonPositions[2][0], buttonPositions[2][1], new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears only the sign views found under the clicked view's root, which is the
				// open keypad.
				signGroupPadKeyPadInitButtonClick( getKeyPadGroupView( v ) );
			}
		});
		builder.addButton( getCompleteButton(), buttonPositions[3][0], buttonPositions[3][1], new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mIsConfirmClick = true;
				flushInputControls();
			}
		});
		RelativeLayout signArea = new RelativeLayout( getContext() );
		signArea.setId( OZ_SIGNPAD_LAYOUT_KEYPAD_SIGNAREA );
		signArea.setPadding( 0, 0, 0, 0 );
		signArea.setLayoutParams( new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );
		// Non-scrolling layouts place each member in this RelativeLayout; the scrolling layout
		// adds its own view to the view layout further down.
		if( !isScrollable ) {
			builder.addView( signArea, 12000 );
		}
		if( showEraseButton ) {
			// The erase toggle shares the init button's slot.
			builder.addView( getEraseGroup(), buttonPositions[2][0], buttonPositions[2][1] );
		}
		// After createCustomView the builder's ids locate the parts that are measured and padded
		// below.
		ViewGroup group = (ViewGroup) builder.createCustomView();
		group.setPadding( 0, 0, 0, 0 );
		LinearLayout buttonLayout = (LinearLayout) group.findViewById(11000);
		LinearLayout signBtnLayout = (LinearLayout) group.findViewById(11100);
		LinearLayout inputLayout = (LinearLayout) group.findViewById(11220);
		LinearLayout signButtons = (LinearLayout) group.findViewById(11200);
		LinearLayout rootLayout = (LinearLayout) group.findViewById(9999);
		LinearLayout titleLayout = (LinearLayout) group.findViewById(10000);
		LinearLayout viewLayout = (LinearLayout) group.findViewById(12000);
		View innerMargin = group.findViewById(11121);
		boolean customTitle = isCustomID( CUSTOM_BG_RES_SIGNPAD_TITLE );
		boolean customView = isCustomID( CUSTOM_BG_RES_SIGNPAD_VIEW );
		// A custom resource that fails to apply falls back to the default image, and any custom
		// part turns the root background white.
		if( customTitle && !setCustomResource( titleLayout, CUSTOM_BG_RES_SIGNPAD_TITLE ) ) {
			customTitle = false;
		}
		if( customView && !setCustomResource( viewLayout, CUSTOM_BG_RES_SIGNPAD_VIEW ) ) {
			customView = false;
		}
		if( customTitle || customView ) {
			rootLayout.setBackgroundColor( Color.WHITE );
		}
		try {
			if( !customTitle ) {
				titleLayout.setBackgroundDrawable( OZStorage.getDrawable( getResources().getAssets().open( OZStorage.getImagePath("resource/default_sign_bg_top.png") ) ) );
			}
			if( !customView ) {
				viewLayout.setBackgroundDrawable( OZStorage.getDrawable( getResources().getAssets().open( OZStorage.getImagePath("resource/default_sign_bg_bottom.png") ) ) );
			}
		}catch( IOException e ) {
			Log.e("OZViewer", "resource/default_sign_bg.png is null : " + e.getMessage());
		}
		titleLayout.setPadding( OZStorage.padding_10, 0, OZStorage.padding_10, 0 );
		if( !isScrollable ) {
			viewLayout.setPadding( OZStorage.padding_10, OZStorage.padding_5, OZStorage.padding_10, OZStorage.padding_5 );
		}else {
			viewLayout.setPadding( OZStorage.padding_10, OZStorage.padding_20, OZStorage.padding_10, OZStorage.padding_20 );
		}
		signBtnLayout.setPadding( 0, OZStorage.padding_5, 0, 0 );
		buttonLayout.measure(0, 0);
		innerMargin.measure(0, 0);
		signButtons.measure(0, 0);
		signButtons.setPadding( 0, OZStorage.padding_5, 0, OZStorage.padding_5 );
		// When the buttons are wider than the pad, the orientation result rearranges them;
		// inputLayout's visibility then decides which button block is subtracted.
		onDialogChangeOrientationResult( signButtons.getMeasuredWidth() > maxWidth - OZStorage.padding_5, group, signBtnLayout, inputLayout );
		float signAreaWidth = maxWidth - OZStorage.padding_20 - OZStorage.getPadding(8f);
		float availableHeight = maxHeight - viewLayout.getPaddingTop() * 2 - signBtnLayout.getPaddingTop() - signButtons.getPaddingTop() * 2;
		float signAreaHeight;
		if( inputLayout.getVisibility() == View.VISIBLE ) {
			signAreaHeight = availableHeight - signButtons.getMeasuredHeight();
		}else {
			signAreaHeight = availableHeight - buttonLayout.getMeasuredHeight();
		}
		// A height of zero or less is clamped to 0 and flagged, so showWindowKeyPad does not show
		// the popup.
		if( signAreaHeight <= 0f ) {
			signAreaHeight = 0f;
			flag_signFrameHeight_zero = true;
			Log.e("OZViewer", "signpad keypad size(Height) is 0");
		}
		viewLayout.setLayoutParams( new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, (int)signAreaHeight + OZStorage.padding_5 * 3, 1f ) );
		ICSignPadWnd[] groups = getSignGroup();
		// Native gets the sign area minus a small SDK-dependent allowance.
		nativeSetSignPadLayoutSize( signAreaWidth,
				signAreaHeight - (Build.VERSION.SDK_INT > 15 ? (int)(OZStorage.padding_1 * 4f) : (int)(OZStorage.padding_1 * 10f)) );
		for( int i = 0; i < groups.length; i++ ) {
			groups[i].isShow = true;
		}
		if( !isScrollable ) {
			// Each member's group rect is fitted to its sign ratio. A 200x100 sign in a 300x100
			// rect gives width scales 1.5 against 1, so the width shrinks to 200. viewScale
			// converts sign units to that on-screen height.
			for( int i = 0; i < groups.length; i++ ) {
				ICSignPadWnd wnd = groups[i];
				float signWidth = wnd.m_sWidth;
				float signHeight = wnd.m_sHeight;
				float width = wnd.getGroupRect().width();
				float height = wnd.getGroupRect().height();
				float widthScale = width / signWidth;
				float heightScale = height / signHeight;
				if( widthScale != heightScale ) {
					if( widthScale > heightScale ) {
						width = height * signWidth / signHeight;
					}else {
						height = width * signHeight / signWidth;
					}
				}
				float viewScale = height / (wnd.m_scale * signHeight);
				signArea.addView( new OZSignPadGroupKeyPadWndView( getContext(), wnd, width, height, signWidth, signHeight, viewScale ) );
			}
		}else {
			boolean isSmallDevice = OZStorage.isSmallDevice( getContext() );
			setGroupSignPadScrollable( (int)signAreaWidth - OZStorage.padding_20, (int)signAreaHeight - OZStorage.padding_20 * 2, viewLayout, isSmallDevice, SIGN_VIEW_TYPE_KEEPRATIO );
		}
		return group;
	}

	/**
	 * Builds the keep-ratio-and-fit-to-frame layout with one sub view per member, widths
	 * proportional to sign width, in a horizontal sign area. viewList keeps the sign views so the
	 * shared init button can clear them all.
	 */
	public ViewGroup getGroupSignPadKeyPadKeepRatioAndFitToFrame( float maxWidth, float maxHeight ) {
		int width = (int)maxWidth;
		int height = (int)maxHeight;
		ViewGroup result = getSignPadDefaltStyleview( maxWidth, maxHeight );
		LinearLayout titleLayout = (LinearLayout) result.findViewById(10000);
		LinearLayout signArea = (LinearLayout) result.findViewById(12000);
		signArea.setOrientation( LinearLayout.HORIZONTAL );
		nativeSetSignPadLayoutSize( width,
				height - (Build.VERSION.SDK_INT > 15 ? (int)(OZStorage.padding_1 * 4f) : (int)(OZStorage.padding_1 * 10f)) );
		ICSignPadWnd[] groups = getSignGroup();
		if( groups.length > 1 ) {
			groups = nativeGetSignGroupSort();
		}
		float totalWidth = 0f;
		float minTextSize = 0f;
		// With a single member totalWidth stays 0 and the ratio is infinite, so the over-width
		// branch trims viewWidth to the full available width.
		if( groups.length > 1 ) {
			for( int i = 0; i < groups.length; i++ ) {
				totalWidth += groups[i].m_sWidth;
			}
			minTextSize = 10000f;
		}else {
			totalWidth = 0f;
		}
		viewList = new ArrayList<>();
		titleLayout.measure(0, 0);
		int textAreaHeight = height - (titleLayout.getMeasuredHeight() + OZStorage.padding_20);
		int usedWidth = 0;
		for( int i = 0; i < groups.length; i++ ) {
			ICSignPadWnd wnd = groups[i];
			OZSignView view = new OZSignView( getContext(), wnd, wnd.m_sWidth, wnd.m_sHeight, wnd.getCompWidth(), wnd.getCompHeight() );
			View subView = getSignPadKeepRatioAndFitToFrameStyleSubView( wnd, view, view );
			viewList.add( view );
			float weightRatio = wnd.m_sWidth / totalWidth * 100f;
			float viewWidth = weightRatio / 100f * (width - OZStorage.padding_5 * 2);
			float minWidth = OZStorage.padding_5 * 3;
			if( viewWidth < minWidth ) {
				viewWidth = minWidth;
			}
			if( usedWidth + viewWidth > width - OZStorage.padding_5 * 2 ) {
				if( viewWidth == minWidth ) {
					break;
				}
				viewWidth = width - usedWidth - OZStorage.padding_5 * 2;
			}
			float textSize = minTextSize;
			if( wnd.isTracingOutLine() ) {
				float autoSize = view.getTextFullAutoSize( new Rect( 0, 0, (int)(viewWidth - OZStorage.padding_5 * 2), textAreaHeight ) );
				if( autoSize < minTextSize ) {
					textSize = autoSize;
				}
			}
			signArea.addView( subView, new LinearLayout.LayoutParams( 1, ViewGroup.LayoutParams.MATCH_PARENT, viewWidth == 0f ? weightRatio : viewWidth ) );
			if( usedWidth > width ) {
				subView.setVisibility( View.GONE );
			}
			minTextSize = textSize;
		}
		if( minTextSize > 0f ) {
			for( int i = 0; i < viewList.size(); i++ ) {
				viewList.get(i).mMinTextSize = minTextSize;
			}
		}
		return result;
	}

	/**
	 * Keep-ratio reuses the keep-ratio layout with scrolling. Fit-to-frame builds its frame and
	 * adds the scrolling sign view to its sign area (id 12000). Any other type returns null.
	 */
	public ViewGroup getGroupSignPadKeyPadScrollable( int maxWidth, int maxHeight, int type ) {
		ViewGroup group = null;
		if( type == SIGN_VIEW_TYPE_KEEPRATIO ) {
			group = getGroupSignPadKeyPadKeepRatio( maxWidth, maxHeight, true );
		}else if( type == SIGN_VIEW_TYPE_FITTOFRAME ) {
			boolean isSmallDevice = OZStorage.isSmallDevice( getContext() );
			nativeSetSignPadLayoutSize( maxWidth, maxHeight );
			isShow = true;
			group = getSignPadFitToFrameStyleView( maxWidth, maxHeight, isSmallDevice, false );
			setGroupSignPadScrollable( maxWidth, maxHeight, (LinearLayout) group.findViewById(12000), isSmallDevice, type );
		}
		return group;
	}

	/**
	 * The members are overlaid in one FrameLayout, each sized from its component and the group's
	 * bounding rect. The overlay whose pad is this one is marked as current.
	 */
	public ViewGroup getGroupSignPadZoom() {
		FrameLayout layout = new FrameLayout( getContext() );
		ICSignPadWnd[] groups = getSignGroup();
		mGroupRect.set( Float.MAX_VALUE, Float.MAX_VALUE, Float.MIN_VALUE, Float.MIN_VALUE );
		for( int i = 0; i < groups.length; i++ ) {
			mGroupRect.set( Math.min( mGroupRect.left, groups[i].getCompLeft() ),
					Math.min( mGroupRect.top, groups[i].getCompTop() ),
					Math.max( mGroupRect.right, groups[i].getCompRight() ),
					Math.max( mGroupRect.bottom, groups[i].getCompBottom() ) );
		}
		for( int i = 0; i < groups.length; i++ ) {
			ICSignPadWnd wnd = groups[i];
			layout.addView( new OZSignPadGroupWnd( getContext(), wnd, wnd.getCompWidth(), wnd.getCompHeight(),
					wnd.m_sWidth, wnd.m_sHeight, mGroupRect.width(), mGroupRect.height(), this == wnd ) );
		}
		setOZButtonOnClickListener( OZSignPadInitButton, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signGroupPadInitButtonClick();
			}
		});
		setOZButtonOnClickListener( OZSignPadConfirmButton, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mIsConfirmClick = true;
				signGroupConfirmButtonClick();
			}
		});
		setPrevButtonOnClickListener( OZSignPadPrevButton, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPrevNextComp( getPrevCompId(), true );
			}
		});
		setNextButtonOnClickListener( OZSignPadNextButton, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPrevNextComp( getNextCompId(), false );
			}
		});
		return layout;
	}

	/**
	 * An empty component reports shape type 0 without asking native.
	 */
	public int getGuideLineShapeType() {
		return !isEmptyComponent()?this.nativeGetGuideLineShapeType():0;
	}

	/**
	 * These read the margins stored by onClick in zoom mode, so they are only meaningful after
	 * that has run.
	 */
	protected int getIconMargin() {
		return OZStorage.m_SignPadiconMargin.y;
	}

	protected int getIconPrevNextMargin() {
		return OZStorage.m_SignPadPrevNexticonMargin.y;
	}

	protected int getIconPrevNextWidthMargin() {
		return OZStorage.m_SignPadPrevNexticonMargin.x;
	}

	protected int getIconWidthMargin() {
		return OZStorage.m_SignPadiconMargin.x;
	}

	protected String getImagePathData() {
		return getImagePathData(0);
	}

	protected String getImagePathData( float aspectRatio ) {
		return getImagePathDataInternal( getSignPathData(), aspectRatio );
	}

	@Override
	protected OZButton getInitButton() {
		// Fit-to-frame layouts, except the scrollable keep-ratio type, use the reset image with
		// the init custom ids.
		if( isSignModePadLikeFitToFrameLayout() && !isSignModePadLikeScrollable_Type_KeepRatio() ){
			OZButton button = getOZButtonFromResouce(getCancelButtonCustomBGResourceId(), BG_DEF_SIGN_DIALOG_INIT, null,true);
			setOZButtonCommonInit( button );
			return button;
		}else
			return super.getInitButton();
	}

	protected OZButton getInitButton_signpadZoom() {
		// Uses the icon or text style chosen by m_isIconType, with a black label when no custom
		// resource is found.
		OZButton button = getOZButtonFromResouce( getCancelButtonCustomBGResourceId(), "resource/default_btn_init@2x.png", "sign.pad.reset", m_isIconType );
		if( !button.isResource() ) button.setTextColor( Color.BLACK );
		setOZButtonCommonInit( button );
		return button;
	}

	ViewGroup getKeyPadGroupView() {
		return getKeyPadGroupView( null );
	}

	/**
	 * With a view, the lookup starts from that view's window root, which works inside click
	 * handlers in the dialog. Without one it uses the dialog content and returns null when no
	 * dialog is open.
	 */
	ViewGroup getKeyPadGroupView( View view ) {
		if( view != null ) {
			return (ViewGroup) view.getRootView().findViewById( OZ_SIGNPAD_LAYOUT_KEYPAD_SIGNAREA );
		}
		return getDialogController() != null ? (ViewGroup) getDialogController().getContentView().findViewById( OZ_SIGNPAD_LAYOUT_KEYPAD_SIGNAREA ) : null;
	}

	public long getLastCommitTime() {
		return lastCommitTime;
	}

	public int getMySignViewType() {
		return m_signViewType;
	}

	@Override
	public OZButton getNextButton(){
		if( isSignModePadLikeFitToFrameLayout() ){
			// The disabled image is used when the superclass reports no next component.
			boolean isDisable = !super.isShowNextBtn();
			String defBGResourcePath = getNextButtonDefaultBGPath(isDisable);
			OZButton button=getOZButtonFromResouce(getNextButtonCustomBGResourceId(isDisable), defBGResourcePath, null, true);
			setOZButtonCommonInit( button );
			return button;
		}else
			return super.getNextButton();
	}

	@Override
	protected String[] getNextButtonCustomBGResourceId( boolean isDisable ) {
		ArrayList<String> array = new ArrayList<>();
		String[] array1 = super.getNextButtonCustomBGResourceId(isDisable);
		// The pad-specific key is placed ahead of the inherited keys.
		array.add( isDisable ? CUSTOM_BG_RES_SIGNPAD_NEXTBTN_DISABLE : CUSTOM_BG_RES_SIGNPAD_NEXTBTN_ENABLE );
		for( int i = 0; i < array1.length; i++ ) array.add( array1[i] );
		return array.toArray( new String[array.size()] );
	}

	@Override
	protected String getNextButtonDefaultBGPath( boolean isDisable ) {
		return (isSealScanning() || !isSignModePadLikeFitToFrameLayout() || isSignModePadLikeScrollable_Type_KeepRatio() )
				? super.getNextButtonDefaultBGPath(isDisable) : ( isDisable ? BG_DEF_SIGN_DIALOG_NEXTD : BG_DEF_SIGN_DIALOG_NEXT );
	}

	public float getPageViewZoomScale() {
		return getPageView().getZoomScale();
	}

	@Override
	public OZButton getPrevButton(){
		if( isSignModePadLikeFitToFrameLayout() ){
			boolean isDisable = !super.isShowPrevBtn();
			String defBGResourcePath = getPrevButtonDefaultBGPath(isDisable);
			OZButton button=getOZButtonFromResouce(getPrevButtonCustomBGResourceId(isDisable), defBGResourcePath, null, true);
			setOZButtonCommonInit( button );
			return button;
		}else
			return super.getPrevButton();
	}

	@Override
	protected String[] getPrevButtonCustomBGResourceId( boolean isDisable ) {
		ArrayList<String> array = new ArrayList<>();
		String[] array1 = super.getPrevButtonCustomBGResourceId(isDisable);
		array.add( isDisable ? CUSTOM_BG_RES_SIGNPAD_PREVBTN_DISABLE : CUSTOM_BG_RES_SIGNPAD_PREVBTN_ENABLE );
		for( int i = 0; i < array1.length; i++ ) array.add( array1[i] );
		return array.toArray( new String[array.size()] );
	}

	@Override
	protected String getPrevButtonDefaultBGPath( boolean isDisable ) {
		return (isSealScanning() || !isSignModePadLikeFitToFrameLayout() || isSignModePadLikeScrollable_Type_KeepRatio() )
				? super.getPrevButtonDefaultBGPath(isDisable) : ( isDisable ? BG_DEF_SIGN_DIALOG_PREVD : BG_DEF_SIGN_DIALOG_PREV );
	}

	/**
	 * Never returns null. The shared fallback is an empty rect created once and logged once.
	 */
	public RectF getRealSignRect() {
		RectF rect = nativeGetRealSignRect();
		if( rect == null ) {
			if( mDummyRealSignRect == null ) {
				mDummyRealSignRect = new RectF();
				Log.e("OZViewer", "make dummy sign rect. something wrong must have happened.");
			}
			rect = mDummyRealSignRect;
		}
		return rect;
	}

	/**
	 * Returns null with no dialog, when the lookup throws, or when the found view is not a scroll
	 * container.
	 */
	public OZSignpadScrollView getScrollableScrollView() {
		View view = null;
		try {
			if( getDialogController() != null ) {
				view = getDialogController().getContentView().findViewById( OZ_SIGNPAD_LAYOUT_KEYPAD_SIGNAREA_SCROLL );
			}
		}catch( Exception e ) {
		}
		return view instanceof OZSignpadScrollView ? (OZSignpadScrollView) view : null;
	}

	public OZSignView getScrollableSignView() {
		// Needs an open dialog; the controller is not checked for null here.
		View view = getDialogController().getContentView().findViewById( OZ_SIGNPAD_LAYOUT_KEYPAD_SIGNAREA );
		return view instanceof OZSignView ? (OZSignView) view : null;
	}

	public Bitmap getSignBitmap() {
		return bitmap;
	}

	public int getSignBytesLength() {
		return m_pointExtBytesLength;
	}

	public int getSignDrawMode() {
		return m_signDrawMode;
	}

	/**
	 * While grouped, every member returns the same array. Otherwise native is asked, and a null
	 * answer becomes an empty array so callers can loop safely.
	 */
	public ICSignPadWnd[] getSignGroup() {
		if( mGroup != null ) return mGroup.groups;

		ICSignPadWnd[] groups = nativeGetSignGroup();
		if( groups == null ) {
			groups = new ICSignPadWnd[0];
			Log.e("OZViewer", "SignGroup Empty");
		}
		return groups;
	}

	public int getSignModeType() {
		// Members use the main pad's mode while grouped.
		return mGroup != null ? mGroup.main.m_signModeType : m_signModeType;
	}

	public float getSignOriginalHeight() {
		return m_sHeight;
	}

	public float getSignOriginalWidth() {
		return m_sWidth;
	}

	public int getSignPadBorderColor() {
		return m_borderColor;
	}

	/**
	 * Builds the frame for the keep-ratio-and-fit-to-frame layout with the same buttons and
	 * backgrounds as the keep-ratio layout. Its init button clears every view in viewList. The
	 * sign area fills the remaining space, and a non-positive height only sets the flag.
	 */
	public ViewGroup getSignPadDefaltStyleview( float maxWidth, float maxHeight ) {
		flag_signFrameHeight_zero = false;
		boolean showEraseButton = isShowEraseButton();
		OZInputComponentDialogBuilder builder = new OZInputComponentDialogBuilder( this, getContext() );
		builder.setTitle( getTooltip_2() );
		String titleColor = System.getProperty( CUSTOM_COLOR_RES_SIGNPAD_TITLE );
		int titleTextColor = Color.BLACK;
		if( titleColor != null ) {
			try {
				titleTextColor = Color.parseColor( titleColor );
			}catch( Exception e ) {
				e.printStackTrace();
			}
		}
		builder.setTitleTextColor( titleTextColor );
		int[][] buttonPositions;
		if( keypad_prevNextBtnLeftPos() ) {
			buttonPositions = new int[][]{{11210, 1}, {11210, 2}, {11230, 3}, {11230, 4}};
		}else {
			buttonPositions = new int[][]{{11210, 1}, {11230, 4}, {11210, 2}, {11230, 3}};
		}
		if( m_buttonAlign == 0 ) {
			for( int i = 0; i < buttonPositions.length; i++ ) {
				buttonPositions[i][0] = 11210;
			}
		}else if( m_buttonAlign == 1 ) {
			for( int i = 0; i < buttonPositions.length; i++ ) {
				buttonPositions[i][0] = 11230;
			}
		}
		if( isShowPrevNextBtn() ) {
			builder.addPrevNextButton( getPrevButton(), getNextButton(), buttonPositions[0][0], buttonPositions[1][0], buttonPositions[0][1], buttonPositions[1][1],
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showPrevNextComp( getPrevCompId(), true );
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showPrevNextComp( getNextCompId(), false );
					}
				});
		}
		builder.addButton( getInitButton(), buttonPositions[2][0], buttonPositions[2][1], new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if( viewList != null ) {
					for( int i = 0; i < viewList.size(); i++ ) {
						viewList.get(i).clear();
					}
				}
				repaint();
			}
		});
		builder.addButton( getCompleteButton(), buttonPositions[3][0], buttonPositions[3][1], new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mIsConfirmClick = true;
				flushInputControls();
			}
		});
		if( showEraseButton ) {
			builder.addView( getEraseGroup(), buttonPositions[2][0], buttonPositions[2][1] );
		}
		ViewGroup group = (ViewGroup) builder.createCustomView();
		group.setPadding( 0, 0, 0, 0 );
		LinearLayout buttonLayout = (LinearLayout) group.findViewById(11000);
		LinearLayout signBtnLayout = (LinearLayout) group.findViewById(11100);
		LinearLayout inputLayout = (LinearLayout) group.findViewById(11220);
		LinearLayout signButtons = (LinearLayout) group.findViewById(11200);
		LinearLayout rootLayout = (LinearLayout) group.findViewById(9999);
		LinearLayout titleLayout = (LinearLayout) group.findViewById(10000);
		LinearLayout viewLayout = (LinearLayout) group.findViewById(12000);
		View innerMargin = group.findViewById(11121);
		boolean customTitle = isCustomID( CUSTOM_BG_RES_SIGNPAD_TITLE );
		boolean customView = isCustomID( CUSTOM_BG_RES_SIGNPAD_VIEW );
		if( customTitle && !setCustomResource( titleLayout, CUSTOM_BG_RES_SIGNPAD_TITLE ) ) {
			customTitle = false;
		}
		if( customView && !setCustomResource( viewLayout, CUSTOM_BG_RES_SIGNPAD_VIEW ) ) {
			customView = false;
		}
		if( customTitle || customView ) {
			rootLayout.setBackgroundColor( Color.WHITE );
		}
		try {
			if( !customTitle ) {
				titleLayout.setBackgroundDrawable( OZStorage.getDrawable( getResources().getAssets().open( OZStorage.getImagePath("resource/default_sign_bg_top.png") ) ) );
			}
			if( !customView ) {
				viewLayout.setBackgroundDrawable( OZStorage.getDrawable( getResources().getAssets().open( OZStorage.getImagePath("resource/default_sign_bg_bottom.png") ) ) );
			}
		}catch( IOException e ) {
			Log.e("OZViewer", "resource/default_sign_bg.png is null : " + e.getMessage());
		}
		titleLayout.setPadding( OZStorage.padding_10, 0, OZStorage.padding_10, 0 );
		viewLayout.setPadding( OZStorage.padding_5, OZStorage.padding_5, 0, OZStorage.padding_5 );
		signBtnLayout.setPadding( 0, OZStorage.padding_5, 0, 0 );
		buttonLayout.measure(0, 0);
		innerMargin.measure(0, 0);
		signButtons.measure(0, 0);
		signButtons.setPadding( 0, OZStorage.padding_5, 0, OZStorage.padding_5 );
		onDialogChangeOrientationResult( signButtons.getMeasuredWidth() > maxWidth - OZStorage.padding_5, group, signBtnLayout, inputLayout );
		float availableHeight = maxHeight - viewLayout.getPaddingTop() * 2 - signBtnLayout.getPaddingTop() - signButtons.getPaddingTop() * 2;
		float signAreaHeight = inputLayout.getVisibility() == View.VISIBLE ? availableHeight - signButtons.getMeasuredHeight() : availableHeight - buttonLayout.getMeasuredHeight();
		if( signAreaHeight <= 0f ) {
			flag_signFrameHeight_zero = true;
			Log.e("OZViewer", "signpad keypad size(Height) is 0");
		}
		viewLayout.setLayoutParams( new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );
		return group;
	}

	/**
	 * Builds one member's sub view: a small left-aligned title with the member's tooltip, the
	 * drawing area, and an init button that clears only this member's sign view. Opening it marks
	 * the member shown and unchanged.
	 */
	public View getSignPadFitToFrameStyleSubView( ICSignPadWnd wnd, View view, final OZSignView signView, OZButton initButton, boolean isSmall ) {
		wnd.isShow = true;
		wnd.isChanged = false;
		wnd.nativeGetTooltipTextOnlyThis();
		OZInputComponentDialogBuilder builder = new OZInputComponentDialogBuilder( this, getContext() );
		builder.setUseCustomTitle(15);
		builder.setTitle( wnd.getTooltip_2() );
		builder.setTitleTextColor( Color.rgb(51, 51, 51) );
		builder.setTitleTextSize( builder.getDefaultTitleTextSize() * 0.8f );
		builder.setTitleTextAlign( Gravity.CENTER_VERTICAL | Gravity.LEFT );
		FrameLayout layout = new FrameLayout( getContext() );
		layout.setLayoutParams( new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );
		view.setLayoutParams( new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );
		layout.addView( view );
		builder.addButton( setDialogIconSize( initButton, isSmall, true ), 11230, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signView.clear();
			}
		});
		builder.addView( layout, 12000 );
		View result = builder.createCustomView();
		result.findViewById(12000).setPadding( OZStorage.padding_5, 0, OZStorage.padding_5, OZStorage.padding_5 );
		result.findViewById(10000).setPadding( OZStorage.padding_5, 0, OZStorage.padding_5, 0 );
		result.findViewById(11000).setBackgroundColor( Color.rgb(217, 217, 217) );
		result.findViewById(11000).setPadding( OZStorage.padding_20, OZStorage.padding_5, OZStorage.padding_5, OZStorage.padding_5 );
		((LinearLayout) result.findViewById(11200)).setGravity( Gravity.CENTER_VERTICAL | Gravity.RIGHT );
		result.findViewById(11220).setLayoutParams( new LinearLayout.LayoutParams( 1, ViewGroup.LayoutParams.MATCH_PARENT, 1f ) );
		return result;
	}

	/**
	 * Builds the fit-to-frame frame: title, prev/next, confirm and cancel, with positions changed
	 * for the vertical variant. Confirm flushes the group; cancel closes without flushing.
	 */
	public ViewGroup getSignPadFitToFrameStyleView( int maxWidth, int maxHeight, boolean isSmall, boolean isVertical ) {
		OZInputComponentDialogBuilder builder = new OZInputComponentDialogBuilder( this, getContext() );
		builder.setUseCustomTitle(7);
		int[][] buttonPositions;
		if( isVertical ) {
			buttonPositions = new int[][]{{11210, 1}, {11230, 3}, {12000, 4}, {12000, 5}};
		}else {
			buttonPositions = new int[][]{{11210, 1}, {11210, 3}, {11230, 5}, {11230, 4}};
		}
		OZButton nextButton = null;
		boolean showPrevNextBtn = isShowPrevNextBtn();
		OZButton prevButton;
		if( showPrevNextBtn ) {
			prevButton = setDialogIconSize( getPrevButton(), isSmall, true );
			nextButton = setDialogIconSize( getNextButton(), isSmall, true );
			builder.addPrevNextButton( prevButton, nextButton, buttonPositions[0][0], buttonPositions[1][0], buttonPositions[0][1], buttonPositions[1][1],
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showPrevNextComp( getPrevCompId(), true );
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showPrevNextComp( getNextCompId(), false );
					}
				});
		}else {
			prevButton = null;
		}
		OZButton confirmButton = setDialogIconSize( isVertical ? getConfirmVButton() : getConfirmButton(), isSmall, true );
		OZButton cancelButton = setDialogIconSize( isVertical ? getCancelVButton() : getCancelButton(), isSmall, true );
		builder.addButton( confirmButton, buttonPositions[2][0], buttonPositions[2][1], new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mIsConfirmClick = true;
				flushInputControls();
			}
		});
		builder.addButton( cancelButton, buttonPositions[3][0], buttonPositions[3][1], new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeInputComponentDialog();
			}
		});
		if( isShowEraseButton() ) {
			OZSignPadEraseGroupVIew eraseGroup = getEraseGroup( isSmall );
			View[] views;
			if( isVertical ) {
				views = new View[]{ prevButton, nextButton, eraseGroup };
			}else {
				views = new View[]{ prevButton, nextButton, cancelButton, confirmButton, eraseGroup };
			}
			// only add the erase group when every button fits in the width
			int totalWidth = views.length * OZStorage.padding_10;
			for( int i = 0; i < views.length; i++ ) {
				if( views[i] != null ) {
					if( views[i].getLayoutParams() != null && views[i].getLayoutParams().width > 0 ) {
						totalWidth += views[i].getLayoutParams().width;
					}else {
						views[i].measure(0, 0);
						totalWidth += views[i].getMeasuredWidth();
					}
				}
			}
			if( totalWidth <= maxWidth ) {
				builder.addView( eraseGroup, showPrevNextBtn ? 11220 : 11210 );
			}
		}
		ViewGroup group = (ViewGroup) builder.createCustomView();
		group.setBackgroundColor( Color.rgb(69, 68, 78) );
		LinearLayout signButtons = (LinearLayout) group.findViewById(11200);
		LinearLayout titleLayout = (LinearLayout) group.findViewById(10000);
		LinearLayout viewLayout = (LinearLayout) group.findViewById(12000);
		titleLayout.setPadding( OZStorage.padding_10, 0, OZStorage.padding_10, 0 );
		viewLayout.setPadding( OZStorage.padding_10, 0, OZStorage.padding_10, OZStorage.padding_10 );
		signButtons.setPadding( OZStorage.padding_5, OZStorage.padding_10, OZStorage.padding_5, OZStorage.padding_10 );
		viewLayout.setLayoutParams( new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );
		viewLayout.setOrientation( LinearLayout.HORIZONTAL );
		return group;
	}

	public int getSignPadIconPos() {
		return m_SignPadIconPos;
	}

	/**
	 * Keep-ratio-and-fit-to-frame sub view: just the drawing area with right padding, no title or
	 * buttons. Opening it marks the member shown and unchanged.
	 */
	public View getSignPadKeepRatioAndFitToFrameStyleSubView( ICSignPadWnd wnd, View view, OZSignView signView ) {
		wnd.isShow = true;
		wnd.isChanged = false;
		wnd.nativeGetTooltipTextOnlyThis();
		OZInputComponentDialogBuilder builder = new OZInputComponentDialogBuilder( this, getContext() );
		builder.setUseCustomTitle(0);
		FrameLayout layout = new FrameLayout( getContext() );
		layout.setLayoutParams( new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );
		view.setLayoutParams( new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );
		layout.addView( view );
		builder.addView( layout, 12000 );
		View result = builder.createCustomView();
		result.findViewById(12000).setPadding( 0, 0, OZStorage.padding_5, 0 );
		return result;
	}

	public int getSignPadPrevNextIconPos() {
		return m_prevNextIconPosition;
	}

	/**
	 * Never returns null; the fallback is an empty rect created once and logged once.
	 */
	public RectF getSignPadRect() {
		RectF rect = nativeGetSignPadRect();
		if( rect == null ) {
			if( mDummySignPadRect == null ) {
				mDummySignPadRect = new RectF();
				Log.e("OZViewer", "make dummy pad rect. something wrong must have happened.");
			}
			rect = mDummySignPadRect;
		}
		return rect;
	}

	public OZPathSkia getSignPath() {
		return m_path;
	}

	public StringBuffer getSignPathData() {
		return m_path_buffer;
	}

	public StringBuffer getSignPathLastData() {
		return m_path_last_buffer;
	}

	public int getSignPenColor() {
		return m_signPenColor;
	}

	public SignPadWndPenThicknessController getSignPenThick() {
		return mThick;
	}

	public int getSignPressureMode() {
		return m_signPressureMode;
	}

	public float getSignTextSize() {
		return m_textSize;
	}

	public int getSignViewType() {
		// While grouped, the main pad's view type wins.
		return mGroup != null? mGroup.main.getMySignViewType() : getMySignViewType();
	}

	public String[] getTextTokens() {
		return m_text_tokens;
	}

	public OZTypeface getTextTypeface() {
		return m_typeface;
	}

	public int getTooltipHeight() {
		// 0 when there is no tooltip, so layouts reserve no row for it.
		return hasTooltip() ? m_tooltipHeight : 0;
	}

	LinearLayout getTooltipLayout() {
		LinearLayout _tooltipLayout = new LinearLayout( this.getContext() );
		_tooltipLayout.setGravity(Gravity.CENTER );
		_tooltipLayout.setLayoutParams( new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, this.getTooltipHeight()) );
		return _tooltipLayout;
	}

	protected int getTooltipLayoutHeightMargin() {
		return getTooltipHeight();
	}

	TextView getTooltipTextView() {
		TextView tv = new TextView( this.getContext() );
		tv.setText(getTooltip_2());
		tv.setTextSize( TypedValue.COMPLEX_UNIT_DIP, getOZInputComponentTitleTextSize());
		tv.setSingleLine();
		tv.setGravity( getOZInputComponentTitleTextAlign() );
		tv.setPadding(0, 0, 0, 0);
		tv.setTextColor(Color.BLACK);
		return tv;
	}

	LinearLayout getTooltipTopLayout( TextView tv ) {
		LinearLayout _tooltipLayoutTop = new LinearLayout(this.getContext());
		_tooltipLayoutTop.setGravity(Gravity.CENTER);
		_tooltipLayoutTop.setLayoutParams(new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, this.getTooltipHeight()));
		_tooltipLayoutTop.setPadding( OZStorage.padding_10 , OZStorage.padding_5, OZStorage.padding_10, OZStorage.padding_5);

		if(isSignModeZoom()){
			_tooltipLayoutTop.setBackgroundColor(Color.WHITE);
		}
		_tooltipLayoutTop.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		return _tooltipLayoutTop;
	}

	public boolean hasGroup() {
		return m_groupName != null && !"".equals(m_groupName);
	}

	/**
	 * Locks the buffer, so the length is not read while another path rewrites it.
	 */
	public boolean hasSignPathData() {
		synchronized( getSignPathData() ) {
			return getSignPathData().length()>0;
		}
	}

	public boolean hasUpdatePath() {
		return nativeExistUpdateTempPath();
	}

	public void initPaintStyle( int pressureMode, Paint p ) {
		// Only NONE strokes the path; pressure and clear modes fill it.
		p.setStyle( isSignPressureNoneMode( pressureMode )?Paint.Style.STROKE:Paint.Style.FILL );
	}

	public boolean isBitmapClear() {
		return isBitmapClear;
	}

	public boolean isEraseMode() {
		// Members read the main pad's flag, so the one erase toggle controls every pad in the
		// group.
		return mGroup != null && mGroup.main != this ? mGroup.main.isEraseMode() : mEraseMode;
	}

	public boolean isKeepRatioSign() {
		// Returns false here, so getImagePathDataInternal writes the keepratio key only where an
		// override returns true.
		return false;
	}

	@Override
	protected boolean isOpenKeyboard() {
		// True when a keyboard height is reported, text input is active, or an edit tooltip is
		// shown while the open dialog is not an embedded pad, and only while no dialog is open or
		// this pad is not shown.
		return (OZStorage.getKeyBoardSize(this.getContext()) > 0 ||
			isAcceptiongText() || (isShowEditTextTooltip() && (getOpenDialogComponent() == null || getOpenDialogComponent().getComponentType() != SIGNPAD || (!((ICSignPadWnd)getOpenDialogComponent()).isSignModeEmbedded()))))
			&& (getOpenDialogComponent() == null || !isShow);
	}

	public boolean isSealScanning() {
		// Scanning applies only when the external module name matches a fixed value and none of
		// the no-scan status, 1 or 2 is set.
		final String extType = nativeGetExternalModule();
		return !isStatus( STATUS_SIGN_IS_NO_SCAN ) && !isStatus(1) && !isStatus(2) && extType != null && extType.equals("OZSignPad_Union_Sync");
	}

	@Override
	public boolean isShow() {
		return isShow;
	}

	public boolean isShowEraseButton() {
		// An empty component never shows the erase toggle.
		return isEmptyComponent() ? false : nativeShowEraseButton();
	}

	public boolean isShowThis() {
		return showThis;
	}

	public boolean isSignDrawBitmapMode() {
		return getSignDrawMode() == SIGNDRAW_BITMAP;
	}

	public boolean isSignDrawPathMode() {
		return getSignDrawMode() == SIGNDRAW_PATH;
	}

	public boolean isSignModeDialog() {
		return getSignModeType() == SIGNMODE_DIALOG;
	}

	public boolean isSignModeEmbedded() {
		return getSignModeType() == SIGNMODE_EMBEDDED;
	}

	public boolean isSignModeKeyPadLike() {
		return isSignModePad() || isSignModeEmbedded();
	}

	public boolean isSignModePad() {
		return getSignModeType() == SIGNMODE_PAD;
	}

	public boolean isSignModePadLike() {
		// PadLike covers pad, dialog and embedded but not zoom, and KeyPadLike only pad and
		// embedded. PadLikeFitToFrame also counts KEEPRATIO_AND_FITTOFRAME, while
		// PadLikeFitToFrameLayout counts only the two fit-to-frame types.
		return isSignModePad()||isSignModeDialog()||isSignModeEmbedded();
	}

	public boolean isSignModePadLikeFitToFrame() {
		return isSignModePadLike() && (isSignViewFitToFrame() || isSignViewFitToFrameAndKeepRatio() || isSignViewKeepRationAndFitToFrame() );
	}

	public boolean isSignModePadLikeFitToFrameLayout() {
		return isSignModePadLike() && (isSignViewFitToFrame() || isSignViewFitToFrameAndKeepRatio());
	}

	public boolean isSignModePadLikeKeepRatio() {
		return isSignModePadLike() && isSignViewKeepRatio();
	}

	public boolean isSignModePadLikeKeepRatioAndFitToFrame() {
		return isSignModePadLike() && isSignViewKeepRationAndFitToFrame();
	}

	public boolean isSignModePadLikeScrollable() {
		return isSignModePadLike() && isSignViewScrollable();
	}

	public boolean isSignModePadLikeScrollable_Type_KeepRatio() {
		return isSignModePadLikeScrollable() && (m_signViewTypeScrollable_Type == SIGN_VIEW_TYPE_KEEPRATIO);
	}

	public boolean isSignModeZoom() {
		return getSignModeType() == SIGNMODE_ZOOM;
	}

	public boolean isSignPadKeepBackgroundColor() {
		return nativeIsSignPadBackgroundColor();
	}

	public boolean isSignPressureClearMode() {
		return isSignPressureClearMode(getSignPressureMode());
	}

	public boolean isSignPressureClearMode( int pressureMode ) {
		return pressureMode < 0;
	}

	public boolean isSignPressureMode() {
		return isSignPressureMode(getSignPressureMode());
	}

	public boolean isSignPressureMode( int pressureMode ) {
		return pressureMode > 0;
	}

	public boolean isSignPressureNoneMode() {
		return isSignPressureNoneMode(getSignPressureMode());
	}

	public boolean isSignPressureNoneMode( int pressureMode ) {
		return pressureMode == PRESSURE_NONE;
	}

	public boolean isSignViewFitToFrame() {
		return getSignViewType() == SIGN_VIEW_TYPE_FITTOFRAME;
	}

	public boolean isSignViewFitToFrameAndKeepRatio() {
		return isSignViewFitToFrameAndKeepRatio(false);
	}

	public boolean isSignViewFitToFrameAndKeepRatio( boolean isMine ) {
		// With isMine the pad's own type is checked, not the group main's, which the fit-to-frame
		// loop needs per member.
		return (isMine? getMySignViewType() : getSignViewType()) == SIGN_VIEW_TYPE_FITTOFRAME_AND_KEEPRATIO;
	}

	public boolean isSignViewKeepRatio() {
		return getSignViewType() == SIGN_VIEW_TYPE_KEEPRATIO;
	}

	public boolean isSignViewKeepRationAndFitToFrame() {
		return getSignViewType() == SIGN_VIEW_TYPE_KEEPRATIO_AND_FITTOFRAME;
	}

	public boolean isSignViewScrollable() {
		return getSignViewType() == SIGN_VIEW_TYPE_SCROLLABLE;
	}

	public boolean isTracingOutLine() {
		return nativeIsTracingOutline();
	}

	@Override
	protected boolean isUpdateWithClose() {
		return true;
	}

	/**
	 * The sign-top container gets vertical padding only when prev/next is shown; the sign-bottom
	 * one always gets it.
	 */
	void linearLayoutPreNextSetting( LinearLayout layout )
	{
		if( m_prevNextIconPosition == SIGNPADPREVNEXTICONPOS_VIEWERTOP || m_prevNextIconPosition == SIGNPADPREVNEXTICONPOS_VIEWERTOP_LEFT)
		{
			linearLayoutViewerTop.addView( layout );
		}
		else if( m_prevNextIconPosition == SIGNPADPREVNEXTICONPOS_VIEWERBOTTOM || m_prevNextIconPosition == SIGNPADPREVNEXTICONPOS_VIEWERBOTTOM_LEFT)
		{
			linearLayoutViewerBottom.addView( layout );
		}
		else if( m_prevNextIconPosition == SIGNPADPREVNEXTICONPOS_SIGNTOP || m_prevNextIconPosition == SIGNPADPREVNEXTICONPOS_SIGNTOP_LEFT)
		{
			linearLayoutSignTop.addView( layout );
			if(isShowPrevNextBtn())	linearLayoutSignTop.setPadding(0, OZStorage.padding_10, 0, OZStorage.padding_10);
			linearLayoutSignTop.setGravity( Gravity.BOTTOM );
		}
		else if( m_prevNextIconPosition == SIGNPADPREVNEXTICONPOS_SIGNBOTTOM || m_prevNextIconPosition == SIGNPADPREVNEXTICONPOS_SIGNBOTTOM_LEFT)
		{
			linearLayoutSignBottom.addView( layout );
			linearLayoutSignBottom.setPadding(0, OZStorage.padding_10, 0, OZStorage.padding_10);
			linearLayoutSignBottom.setGravity( Gravity.TOP );
		}
	}

	void linearLayoutSetting( LinearLayout layout )
	{
		if( m_SignPadIconPos == SIGNPADICONPOS_VIEWERTOP )
		{
			linearLayoutViewerTop.addView( layout );
		}
		else if( m_SignPadIconPos == SIGNPADICONPOS_VIEWERBOTTOM )
		{
			linearLayoutViewerBottom.addView( layout );
		}
		else if( m_SignPadIconPos == SIGNPADICONPOS_SIGNTOP )
		{
			linearLayoutSignTop.addView( layout );
			linearLayoutSignTop.setPadding(0, OZStorage.padding_10, 0, OZStorage.padding_10);
			linearLayoutSignTop.setGravity( Gravity.BOTTOM );
		}
		else if( m_SignPadIconPos == SIGNPADICONPOS_SIGNBOTTOM )
		{
			linearLayoutSignBottom.addView( layout );
			linearLayoutSignBottom.setPadding(0, OZStorage.padding_10, 0, OZStorage.padding_10);
			linearLayoutSignBottom.setGravity( Gravity.TOP );
		}
	}

	public void moveComponent() {
		nativeOnMoveComponent();
	}

	public void moveTempPath( float x, float y, byte[] bytes, Path updateTempPath ) {
		nativeTempPathMove( x, y, bytes, updateTempPath );
	}

	public void moveUpdateTempPath( float x, float y, byte[] bytes ) {
		// Rounded to three decimals with a dot separator, as in endUpdateTempPath.
		nativeUpdateTempPathMove( Float.valueOf(String.format(Locale.ENGLISH,"%.3f", x)), Float.valueOf(String.format(Locale.ENGLISH,"%.3f", y)), bytes );
	}

	protected native String nativeMakeFitToFrame( String buffer, int width, int height );

	@Override
	public native void nativeOnFocus( boolean b );

	public native void nativeOnKeyboardEvent( boolean isSubShow );

	public native void nativeRealSignDraw( Canvas canvas, float left, float top, float scale );

	public native void nativeSetTouch( boolean enabled );

	/**
	 * Disabled or non-eForm pads only reset their status.
	 */
	public void onClick() {
		if ( !getComponentEnabled() || !isEform() ) {
			setStatus( 0 );
		} else if ( !ableOpenInputComponentDialog() ) {
			if( getDialogController() == null ) setStatus(0);
			if( isInputRender() && getOpenDialogComponent() != this && !isShow ) {
				onCloseInputComponent( false );
			}
			OnShowPrevNextClickStopRender(false);
		} else if( !isSignModePadLikeKeepRatio() || !isShow ) {
			// When allowed and status 256 is not set, the focus event is raised and the input is
			// closed instead of opening the pad.
			if( !isStatus(256) && allowEFormCustomEvent() ) {
				callEFormCustomEventFocus();
				OnShowPrevNextClickStopRender(false);
				onCloseInputComponent( true, 0 );
			}else {
				nativeOnClick( !isStatus(1) );
				openInputComponentDialog( this );
				nativeOnFocus(true);
				// Status 64 or 32 after focusing closes the dialog again at once.
				if( isStatus( new int[]{ 64, 32 } ) ) {
					nativeOnFocus(false);
					OnShowPrevNextClickStopRender(false);
					closeInputComponentDialog();
				}else {
					cancelIgnoreEvent();
					if( isEnablePrevNext() ) nativeFindPrevNextComponent();
					setEraseMode(false);

					// Every member gets its own ICSignGroup pointing at this pad and the same
					// array. Non-main members are unhighlighted and take this pad's prev/next ids,
					// and all are marked shown.
					final ICSignPadWnd[] groups = getSignGroup();
					for( int i = 0; i < groups.length; i++ ) {
						groups[i].mGroup = new ICSignGroup( this, groups[i], groups );
						if( this != groups[i] ) {
							groups[i].setShowThis( false );
							groups[i].setPrevCompId( getPrevCompId() );
							groups[i].setNextCompId( getNextCompId() );
						}else {
							setShowThis( true );
						}
						groups[i].isShow = true;
					}

					// Pad mode shows the keyboard and keeps its height for the keypad window;
					// embedded mode shows its window with the screen width. Both then schedule
					// moveComponent 300 ms later.
					if( isSignModeKeyPadLike() ) {
						if( isSignModePad() ) {
							showKeyBoard();
							m_pad_height = OZStorage.getKeyBoardSize(getContext());
						}else {
							showWindow( OZStorage.getScreenSize(this.getContext()).x );
						}
						mHandler.requestMoveComponent();
					} else if( isSignModeDialog() ) {
						this.repaint();
						showWindow( OZStorage.getScreenSize(this.getContext()).x );
					} else if( isSignModeZoom() ) {
						// The margins are stored globally and read back through getIconMargin and
						// related getters.
						OZStorage.m_SignPadiconMargin = getSignPadIconMargin(getContext());
						OZStorage.m_SignPadPrevNexticonMargin = getSignPadPrevNextIconMargin(getContext());

						boolean ignoringScroll = false;
						OZPageView pv = getPageView();
						if( pv != null ) {
							// A pad with no size yet asks the page view to lay it out.
							if( getWidth() == 0 || getHeight() == 0 ) {
								pv.checkInputControl( pv.getWidth(), pv.getHeight(), this );
							}
							ignoringScroll = pv.isIgnoreScrollEvent();
						}
						long maxDelayTime = 0;
						if( getPageView() != null ) {
							// Searches for this pad's native component; maxDelayTime stays 0
							// whether or not it is found.
							OZPageView.OnFindCompWndListenerBase fc = new OZPageView.OnFindCompWndListenerBase() {
								@Override
								public boolean callEvent(long compPtr, int id, String groupName, float l, float t, float w, float h, OZView compWnd) {
									if( compWnd == ICSignPadWnd.this ) {
										objResult = compPtr;
										return false;
									}
									return true;
								}
							};
							getPageView().findComp(fc, false);
							if( fc.getObjResult() != null ) {
								maxDelayTime = 0L;
							}
						}
						// The zoom window opens unless the page is ignoring scroll events, in
						// which case only status 2 still allows it.
						if( !ignoringScroll || isStatus(2) ) {
							postDelayed(new Runnable() {
								@Override
								public void run() {
									showWindow( 0 );
								}
							}, maxDelayTime);
						}
					}
				}
			}
		}
	}

	@Override
	protected void onConfigurationChanged( Configuration newConfig ) {
		super.onConfigurationChanged(newConfig);
		// Any change to landscape or portrait closes the window, since it was sized for the old
		// screen.
		if( newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
			|| newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ) {
			closeInputComponentDialog();
		}
	}

	@Override
	protected void onSizeChanged( int w, int h, int oldw, int oldh ) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Pad mode re-runs moveComponent 300 ms after the last size change, but only if the pad is
		// still shown. Zoom mode closes its popup, which was sized to the old bounds.
		if( isSignModePad() ) {
			mHandler.requestSizeChanged(300);
		}else if( isSignModeZoom() && isDialogShowing() ) {
			closeWindow();
		}
	}

	/**
	 * Draws the component clipped to its rect: background, then bitmap or path, then the
	 * placeholder when the helper returns true. The text size is kept non-negative.
	 */
	@Override
	protected void realDraw( Canvas canvas, float l, float t, float r, float b, float scale, int textSize, Typeface defaultFontFamily ) {
		OZTypeface tf = new OZTypeface( canvas, defaultFontFamily );
		setComponentBounds( l, t, r, b, scale );

		if( mTempRectF == null ) {
			mTempRectF = new RectF();
			mRealDraw_DstRect = new RectF();
			mRealDraw_SrcRect = new Rect();
		}
		mTempRectF.set( l, t, r, b );

		m_textSize = Math.abs( textSize*scale );
		m_typeface = tf;

		canvas.save();
		canvas.clipRect( mTempRectF );

		// The keep-background fill is drawn only when fully opaque and not in zoom mode.
		if( isSignPadKeepBackgroundColor() && getComponentBackGroundAlpha() == 0xFF && !isSignModeZoom() ){
			canvas.drawColor( getComponentBackGroundColor() | (getComponentBackGroundAlpha()<<24) );
		}
		if( isSignDrawBitmapMode() ? realDraw_Bitmap( canvas, mTempRectF ) : realDraw_Path( canvas, mTempRectF, scale ) ) {
			drawButton( canvas, mTempRectF );
		}
		canvas.restore();
	}

	/**
	 * Removal from the parent waits 200 ms and re-checks the parent type then. Any open dialog is
	 * closed and the path string is cleared right away.
	 */
	@Override
	public void removeFromParent() {
		isShow = false;
		if( getParent() != null ) {
			postDelayed(new Runnable() {
				@Override
				public void run() {
					if( getParent() instanceof ViewGroup ) {
						((ViewGroup) getParent()).removeView( ICSignPadWnd.this );
					}
				}
			}, 200L);
		}
		if( getDialogController() != null ) {
			closeInputComponentDialog();
		}
		clearSignPathData();
	}

	public void restPenWidth() {
		// Locks the path buffer while the thickness changes. Meta pens get index 2 set to 0.
		synchronized( getSignPathData() ) {
			if( getSignPenThick().isHasNoMetaSign() ) {
				getSignPenThick().setHasNoMetaSign( false );
			}
			if( getSignPenThick().isMeta() ) {
				getSignPenThick().setThickness(2,0f);
			}
		}
	}

	/**
	 * Removes the highlight from other members; their backgrounds are redrawn only if one actually
	 * changed.
	 */
	void selectSignPad( View currentkeypad ) {
		final ICSignPadWnd[] groups = this.getSignGroup();
		boolean isRefresh=false;
		for( int i = 0; i < groups.length; i++ ) {
			if( this != groups[i] && groups[i].isShowThis()) {
				groups[i].setShowThis( false );
				isRefresh=true;
			}
		}

		if(isRefresh) {
			ViewGroup viewGroup= getKeyPadGroupView(currentkeypad);
			if(viewGroup!=null) {
				for( int i = 0; i < viewGroup.getChildCount(); i++ ) {
					if(viewGroup.getChildAt(i) instanceof OZSignPadGroupKeyPadWndView)
						((OZSignPadGroupKeyPadWndView)viewGroup.getChildAt(i)).getBackgroundView().postInvalidate();
				}
			}
		}
	}

	public void setButtonLayerWidth( float val ) {
		m_buttonLayerWidth = val;
	}

	public void setColorWhite( boolean show ) {
		// Applies to every member: white placeholder colouring when hidden, and the shown flag
		// follows the argument.
		ICSignPadWnd[] groups = getSignGroup();
		if( groups != null ) {
			for( int i = 0; i < groups.length; i++ ) {
				groups[i].isDefaultColorWhite = !show;
				groups[i].isShow = show;
			}
		}
	}

	public void setCommitInterval( int commitInterval ) {
		this.commitInterval = commitInterval;
	}

	protected void setComponentBitmap( Bitmap image ) {
		// Replaces the bitmap, recycling the old one, and clears the path string so only the
		// bitmap counts as data.
		clearBitmap( true );
		isBitmapClear = false;
		bitmap = image;
		clearSignPathData();
	}

	protected void setComponentGravity( int gravity, boolean eform ) {
		// The text is re-tokenized only when the new gravity flips the reversal setting.
		boolean bReverse = isReverseTextToken(getComponentGravity());
		setComponentTextGravity(gravity);
		bReverse = isReverseTextToken(getComponentGravity()) != bReverse;
		if(bReverse){
			m_text_tokens = getTextToken( m_text, isReverseTextToken(getComponentGravity()));
		}

		setIsEform(eform);
	}

	protected void setComponentGroupName( String groupName, int pageIndex ) {
		m_groupName = groupName;
		m_pageIndex = pageIndex;
	}

	/**
	 * Installs a new path from native. A different instance replaces m_path with a fresh object,
	 * locking the old one so a draw in progress finishes with it. Then the native handle, mode,
	 * frame info, path string and byte count are set.
	 */
	protected void setComponentPath( Path path, long nativeObject, String text, int bytesLength, int pressureMode, String frameinfo ) {
		clearBitmap(true);
		isBitmapClear = false;
		if( getSignPath() != null && getSignPath() != path ) {
			synchronized( getSignPath() ) {
				m_path = new OZPathSkia();
			}
		}else if( getSignPath() != path ) {
			m_path = new OZPathSkia();
		}

		if( getSignPath() != path ) {
			getSignPath().setNative(nativeObject);
			getSignPath().set(path);
		}

		setSignPressureMode(pressureMode);
		setFrameInfo(frameinfo);
		setComponentPathString(text,false);
		setSignBytesLength(bytesLength);
	}

	/**
	 * Keeps everything from the first "M" and ensures a trailing space, so "xy M1 2 L3 4" is
	 * stored as "M1 2 L3 4 ". Text without "M" leaves the buffer empty. preview allows storing
	 * even when m_path is null.
	 */
	public void setComponentPathString( String text, boolean preview ) {
		synchronized( getSignPathData() ) {
			clearSignPathData();
			if( getSignPath() != null || preview ) {
				int index = text.indexOf("M");
				if(index >= 0) {
					text = text.substring(index);
					String lastchar = " ";

					if( !text.endsWith(lastchar) )
						text += lastchar;

					getSignPathData().append(text);
				}
			}
		}
	}

	/**
	 * A negative minimum is stored as 0 and marks the pen as having no meta sign; (2, 5, -1) gives
	 * minimum 0 with that flag set.
	 */
	protected void setComponentPenWidth( float defaultW, float maxW, float minW ) {
		mThick.setThickness(0, defaultW, false);
		mThick.setThickness(1, maxW, false);
		mThick.setThickness(2, Math.max(0.0f, minW), false);
		mThick.setHasNoMetaSign( minW < 0.0f );
	}

	protected void setComponentSize( float width, float height ) {
		m_sWidth = width;
		m_sHeight = height;
	}

	protected void setComponentText( String text ) {
		m_text = text;
		this.m_text_tokens = getTextToken( m_text, isReverseTextToken(getComponentGravity()));
	}

	protected void setComponentTextSize( float textSize, float scale ) {
		this.m_textSize = Math.abs(textSize*scale);
	}

	@Override
	protected void setFlushInputControls( boolean flush ) {
		super.setFlushInputControls( flush );
		// In dialog and zoom modes a flush ends scroll suppression and repaints 300 ms later.
		if( (isSignModeDialog() || isSignModeZoom()) && flush ) {
			endIgnoreScrollEvent();
			postDelayed(new Runnable() {
				@Override
				public void run() {
					repaint();
				}
			}, 300L);
		}
	}

	public void setFrameInfo( String info ) {
		m_frameInfo = info;
	}

	protected void setGroupPadRect( float x, float y, float width, float height ) {
		mGroupRect.set( x, y, x+width, y+height );
	}

	/**
	 * Bitmap mode stores the image and reports it, or reports an empty value for null; the same
	 * bitmap is not reported twice. Path mode reports the current path string when there is one.
	 * Otherwise the path is reset and an empty value reported. Native is told only when
	 * isImageSign is set.
	 */
	public void setImageBitmap( Bitmap image, boolean isImageSign ) {
		if( isSignDrawBitmapMode() ) {
			if( image == null ) {
				bitmap = null;
				if( isImageSign ) nativeOnImageData( "" );
			}else if( bitmap != image ) {
				bitmap = image;
				if( isImageSign ) nativeOnImageBitmap( image );
			}
		}else if( hasSignPathData() && isImageSign ) {
			nativeOnImageData( getImagePathData() );
		}else {
			synchronized( getSignPath() ) {
				getSignPath().reset();
			}
			if( isImageSign ) {
				nativeOnImageData( "" );
			}
		}
		postInvalidate();
		repaint();
	}

	public void setLastCommitTime( long lastCommitTime ) {
		this.lastCommitTime = lastCommitTime;
	}

	protected void setShowPrevNextBtnAndPrevNextIconPosition( boolean showPrevNextBtn, int prevNextIconPos ) {
		setShowPrevNextBtn(showPrevNextBtn);
		this.m_prevNextIconPosition = prevNextIconPos;
	}

	public void setShowThis( boolean showThis ) {
		this.showThis = showThis;
	}

	public void setSignBytesLength( int len ) {
		m_pointExtBytesLength = len;
	}

	public void setSignBytesLengthDefault() {
		setSignBytesLength(SIGN_POINT_EXTBYTES_LENGTH_DEFAULT);
	}

	public void setSignDrawMode( int signDrawMode ) {
		this.m_signDrawMode = signDrawMode;
	}

	protected void setSignFormat( int format ) {
		m_format = format;
	}

	protected void setSignPadIconPos( int signPadIconPos ) {
		this.m_SignPadIconPos = signPadIconPos;
	}

	protected void setSignPadType( int signModeType, int signViewType ) {
		this.m_signModeType = signModeType;
		this.m_signViewType = signViewType;
	}

	// the color arrives with red and blue swapped
	protected void setSignPenColor( int color ) {
		// 0x123456 becomes 0x563412, and the alpha below makes it 0xFF563412.
		m_signPenColor = (color & 0xff) << 16 | (color & 0xff00) | ((color & 0xff0000) >> 16);
		m_signPenColor = 0xff000000 | m_signPenColor;
		m_paint.setColor(m_signPenColor);
	}

	public void setSignPressureMode( int signPressureMode ) {
		this.m_signPressureMode = signPressureMode;
	}

	public void setSignView( OZSignView signView ) {
		// Only keypad-like modes keep a live view for realDraw_Path.
		if( isSignModeKeyPadLike() ) {
			mSignView = signView;
		}
	}

	void setTooltipTextLayout() {
		_tooltipTextView = getTooltipTextView();
		if( OZTooltipTextLayout != null ) {
			OZTooltipTextLayout.addView( _tooltipTextView );
		}
		// The width is read after layout, so _tooltipWidth is 0 until the posted task runs.
		_tooltipTextView.post(new Runnable(){
			@Override
			public void run() {
				_tooltipTextView.requestFocus();
				_tooltipWidth = _tooltipTextView.getWidth();
			}
		});
	}

	protected void setTriggerEventInterval( int interval ) {
		setCommitInterval(interval);
	}

	protected void setZoomScale( float scaleValue, float x, float y ) {
		// The target that the next animation(true) zooms to.
		m_toZoomScale = scaleValue;
		m_toX = x;
		m_toY = y;
	}

	protected void setZoomStyleBorderColor( int color ) {
		// Same byte swap as setSignPenColor, forced opaque.
		m_borderColor = (color & 0xff) << 16 | (color & 0xff00) | ((color & 0xff0000) >> 16);
		m_borderColor = 0xff000000 | m_borderColor;
	}

	public void showKeyBoard() {
		InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles only when text input is active or the keyboard height is at or below DIFF; the
		// flag is set in every case so close paths know to close it.
		if( imm.isAcceptingText() || OZStorage.getKeyBoardSize(this.getContext())<=DIFF ) {
			imm.toggleSoftInput( 0, InputMethodManager.HIDE_IMPLICIT_ONLY );
		}
		mShownKeyboard = true;
	}

	@Override
	protected void showPrevNextComp( String id, boolean isPrev ) {
		addStatus( 4 );
		int signType = isPrev ? m_prevCompSignpadType : m_nextCompSignpadType;
		if( isSignModePadLikeKeepRatio() ) {
			mShownKeyboard = false;
			signGroupKeyPadConfirmButtonClick();
			if( getDialogController() != null ) {
				if( !(signType > -1) && isSignModePad() ) {
					closeKeyBoard();
				}
				clearGroup();
			}
		}else {
			setNotInvalidate(true);
			if( getDialogController() != null ) {
				clearGroup();
			}
		}
		if( isInputRender() ) {
			super.showPrevNextComp(id, isPrev, 0L);
		}else {
			super.showPrevNextComp(id, isPrev, 500L);
		}
	}

	public void showWindow( float maxWidth ) {
		// An already open window makes this a no-op, so repeated clicks or retries do not stack
		// windows.
		if( isDialogShowing() ) {
			Log.i("OZViewer", "Already dialog showing");
		}else if( isSignModePad() ) {
			showWindowKeyPad( maxWidth );
		}else if( isSignModeDialog() ) {
			showWindowDialog( maxWidth );
		}else if( isSignModeZoom() ) {
			showWindowZoom( maxWidth );
		}else if( isSignModeEmbedded() ) {
			showWindowEmbedded( maxWidth );
		}
	}

	/**
	 * Both confirm paths act only while a dialog is open; clearGroup then commits and closes.
	 */
	public void signGroupConfirmButtonClick() {
		if( getDialogController() != null ) {
			clearGroup();
		}
	}

	public void signGroupKeyPadConfirmButtonClick() {
		if( getDialogController() != null ) {
			clearGroup();
		}
	}

	/**
	 * Clears zoom overlays only when the content is a FrameLayout whose first child is an overlay.
	 * A repaint 150 ms later updates the page.
	 */
	public void signGroupPadInitButtonClick() {
		if( getDialogController() == null ) return;

		View root = getDialogController().getContentView();
		if( !(root instanceof FrameLayout) ) {
			return;
		}
		final FrameLayout frame = (FrameLayout)root;

		final int viewCnt = frame.getChildCount();
		if( viewCnt > 0 && frame.getChildAt(0) instanceof OZSignPadGroupWnd ) {
			for( int i = 0; i < viewCnt; i++ ) {
				OZSignPadGroupWnd child = (OZSignPadGroupWnd) frame.getChildAt(i);
				child.getSignView().clear();
				if(getCommitInterval() > 0) {
					child.getICParent().setImageBitmap(null, true);
				}
			}
		}
		postDelayed(new Runnable() {
			@Override
			public void run() {
				repaint();
			}
		}, 150L);
	}

	/**
	 * Clears keypad sign views only when the first child is one, and repaints right away.
	 */
	public void signGroupPadKeyPadInitButtonClick( ViewGroup viewGroup ) {
		if( viewGroup == null ) return;

		final int viewCnt = viewGroup.getChildCount();
		if( viewCnt > 0 && viewGroup.getChildAt(0) instanceof OZSignPadGroupKeyPadWndView ) {
			for( int i = 0; i < viewCnt; i++ ) {
				OZSignPadGroupKeyPadWndView child = (OZSignPadGroupKeyPadWndView) viewGroup.getChildAt(i);
				child.getSignView().clear();
				if(getCommitInterval() > 0) {
					child.getICParent().setImageBitmap(null, true);
				}
			}
			repaint();
		}
	}

	/**
	 * Commits this pad's value if it changed. In path mode setImageBitmap(null, true) reports the
	 * current path string. In bitmap mode a pending clear recycles the bitmap and reports empty.
	 * Without a dialog the open flags and status are reset here.
	 */
	void signPadConfirm() {
		removeSignView();
		if( isChanged ) {
			if( isSignDrawPathMode() ) {
				setImageBitmap(null, true);
			}else if( isSignDrawBitmapMode() ) {
				if( isBitmapClear ) {
					clearBitmap(true);
					setImageBitmap(null, true);
				}else {
					setImageBitmap(bitmap, true);
				}
			}
			isChanged = false;
		}
		if( getDialogController() == null ) {
			isShow = false;
			mShownKeyboard = false;
			setStatus( 0 );
		}
	}

	public void startTempPath( float x, float y, byte[] bytes, float density ) {
		nativeTempPathStart( x, y, bytes, density );
	}

	public void startUpdateTempPath( float x, float y, byte[] bytes ) {
		nativeUpdateTempPathStart( Float.valueOf(String.format(Locale.ENGLISH,"%.3f", x)), Float.valueOf(String.format(Locale.ENGLISH,"%.3f", y)), bytes );
	}

	public void updateKeepRatioPath( float h ) {
		nativeUpdateKeepRatioPath(h);
	}

	/**
	 * A null path means m_path. With nativePathCombine and a pending native temp path, null is
	 * sent as the string so native merges that temp path; scale is fixed at 1.
	 */
	public void updatePath( OZPathSkia path, float offsetX, float offsetY, float erasePathLen, boolean eraseMode, boolean nativePathCombine ) {
		final OZPathSkia tPath = (path == null ? getSignPath() : path);
		if( tPath != null ) {
			synchronized(tPath) {
				nativeUpdatePath( nativePathCombine&&nativeExistUpdateTempPath()?null:getUpdateImagePathData(), tPath,true,1f,1f,offsetX,offsetY,erasePathLen,eraseMode );
			}
		}
	}

	/**
	 * Same as the other updatePath with explicit scales; the callback runs after the lock is
	 * released, and only when a path was updated.
	 */
	public void updatePath( OZPathSkia path, float scaleX, boolean singleType, float scaleY, float offsetX, float offsetY, float erasePathLen, boolean eraseMode, boolean nativePathCombine, Runnable callback ) {
		final OZPathSkia tPath = (path == null ? getSignPath() : path);
		if( tPath != null ) {
			synchronized(tPath) {
				nativeUpdatePath( nativePathCombine&&nativeExistUpdateTempPath()?null:getUpdateImagePathData(), tPath,singleType,scaleX,scaleY,offsetX,offsetY,erasePathLen,eraseMode );
			}
			if( callback != null ) callback.run();
		}
	}

	public void updateTempPathClear() {
		nativeUpdateTempPathClear();
	}

	protected static class updatePathCallback {
		public void OnUpdate() {
		}
	}

	/**
	 * Shared by all members during one open: main is the pad that was clicked and groups is the
	 * same array for all.
	 */
	static final class ICSignGroup {
		ICSignPadWnd main;
		ICSignPadWnd[] groups;

		ICSignGroup( ICSignPadWnd currentMain, ICSignPadWnd subGroup, ICSignPadWnd[] groups ) {
			main = currentMain;
			this.groups = groups;
		}
	}

	/**
	 * Runs on the main looper and holds the pad weakly, so pending messages do not keep a removed
	 * pad alive.
	 */
	static final class ICSignPadHandler extends Handler {
		private static final int MSG_MOVE_COMPONENT = 1;
		private static final int MSG_SIZE_CHANGED = 2;

		private final WeakReference<ICSignPadWnd> m_Main;

		ICSignPadHandler( ICSignPadWnd main ) {
			super( Looper.getMainLooper() );
			m_Main = new WeakReference<ICSignPadWnd>(main);
		}

		/**
		 * Removing before sending coalesces repeated requests into one call 300 ms after the last.
		 */
		void requestMoveComponent() {
			removeMessages( MSG_MOVE_COMPONENT );
			sendEmptyMessageDelayed( MSG_MOVE_COMPONENT, 300 );
		}

		void requestSizeChanged( int delay ) {
			removeMessages( MSG_SIZE_CHANGED );
			sendEmptyMessageDelayed( MSG_SIZE_CHANGED, delay );
		}

		@Override
		public void handleMessage( Message msg ) {
			final ICSignPadWnd main = m_Main.get();
			if( main == null ) return;
			if( msg.what == MSG_MOVE_COMPONENT ) {
				main.moveComponent();
			}else if( msg.what == MSG_SIZE_CHANGED && main.isShow() ) {
				main.moveComponent();
			}
		}
	}

	/**
	 * Interpolates zoom and unzoomed scroll position linearly over 250 ms; each keep flag freezes
	 * its value. From zoom 1 to 2, half way is 1.5, and positions are multiplied by the current
	 * zoom.
	 */
	final class ViewAnimation extends Animation {
		private final boolean keepPosition;
		private final boolean keepScale;
		private final float m_beforeZoomScale;
		private final float m_toZoomScale;
		private final float m_beforeX;
		private final float m_beforeY;
		private final float m_toX;
		private final float m_toY;

		ViewAnimation( boolean isKeepPosition, boolean isKeepScale, float beforeZoomScale, float toZoomScale, float beforeX, float beforeY, float toX, float toY ) {
			keepPosition = isKeepPosition;
			keepScale = isKeepScale;
			m_beforeZoomScale = beforeZoomScale;
			m_toZoomScale = toZoomScale;
			m_beforeX = beforeX;
			m_beforeY = beforeY;
			m_toX = toX;
			m_toY = toY;
			setDuration(250);
		}

		@Override
		protected void applyTransformation( float interpolatedTime, Transformation t ) {
			OZPageView pageView = getPageView();
			if( pageView == null ) return;
			float zoomScale = keepScale ? m_beforeZoomScale : m_beforeZoomScale + (m_toZoomScale - m_beforeZoomScale) * interpolatedTime;
			float x = keepPosition ? m_beforeX : m_beforeX + (m_toX - m_beforeX) * interpolatedTime;
			float y = keepPosition ? m_beforeY : m_beforeY + (m_toY - m_beforeY) * interpolatedTime;
			pageView.setScrollSize( true, pageView.getScrollSizeX()*zoomScale/pageView.getZoomScale(), pageView.getScrollSizeY()*zoomScale/pageView.getZoomScale() );
			pageView.setZoomScale( zoomScale );
			pageView.setScrollPositionX( x*zoomScale );
			pageView.setScrollPositionY( y*zoomScale );
			// The last frame clears the page's animation flag and ends the zoom.
			if( interpolatedTime >= 1 ) {
				pageView.setNowAnimation(false);
				pageView.onEndZoom(true);
			}
			pageView.invalidate();
		}
	}
}
