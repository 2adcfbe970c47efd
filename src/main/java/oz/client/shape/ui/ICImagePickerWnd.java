package oz.client.shape.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import oz.main.MainFrameView;
import oz.main.OZPageView;
import oz.main.OZStorage;
import oz.resource.OZAndroidResource;
import oz.util.BeepManager;
import oz.util.OZButton;
import oz.util.OZTypeface;
import oz.util.camera.DefaultOZCamera;
import oz.util.camera.GingerbreadOZCamera;
import oz.util.camera.OZCamera;
import oz.viewer.ui.dlg.OZAlertMsgUI;
import oz.viewer.ui.edit.AEditableBaseView;

/**
 * Registered as the buffered preview callback in startCameraPreview for the styles that analyse
 * frames, so onPreviewFrame receives frames in previewBuffer, and that buffer has to be handed
 * back with addCallbackBuffer after each frame before the camera delivers another.
 */
public class ICImagePickerWnd extends OZInputComponent implements Camera.PreviewCallback {
    /**
     * ============================================================
     * 内部クラス定義
     * ============================================================
     */
    private static class MediaScannerNotifier implements MediaScannerConnection.MediaScannerConnectionClient {
        private MediaScannerConnection mediaScanner;
        private String imageName;
        private String mimeType;

        /**
         * Connecting in the constructor drives the whole exchange: once connected the scanner is
         * asked to scan the file, and once the scan completes the connection is closed. A caller
         * therefore only constructs an instance, as showSave does after a successful save, and
         * keeps no reference to it.
         */
        public MediaScannerNotifier(Context context, String imageName, String mimeType) {
            this.imageName = imageName;
            this.mimeType = mimeType;
            this.mediaScanner = new MediaScannerConnection(context, this);
            this.mediaScanner.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            // Runs only after connect() has succeeded, which is why the file name and type wait in
            // fields until now; showSave passes null as the type.
            this.mediaScanner.scanFile(this.imageName, this.mimeType);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            // Disconnecting here ends the object's only job; nothing else holds the connection.
            this.mediaScanner.disconnect();
        }
    }

    /**
     * ============================================================
     * 静的変数およびメソッド定義
     * ============================================================
     */
    /**----------------------------------------------
     * 定数
     * -----------------------------------------------*/
    public static final int ACTION_CLOSE = 0;
    /**
     * ACTION_SHOOT and ACTION_SHUTTER share the value 1, so code that compares actions treats a
     * shutter press and a shoot press the same way.
     */
    public static final int ACTION_SHOOT = 1;
    public static final int ACTION_SHUTTER = 1;
    public static final int ACTION_CHOOSE = 2;
    public static final int ACTION_SAVE = 3;

    /* エディットタイプ定義 */
    public static final int EDIT_TYPE_DISABLE = 0;  //編集不能
    /**
     * onClick and setComponentBitmap test EDIT_TYPE_EDITONLY together with CAMERA_STYLE_ALL to
     * route the value to the image editor instead of the camera.
     */
    public static final int EDIT_TYPE_ENABLE = 1;   //利用可能
    public static final int EDIT_TYPE_EDITONLY = 2; //編集のみ

    /**
     * setCameraType stores only SEAL and ID as given and turns every other value into ALL.
     */
    public static final int CAMERA_STYLE_ALL = 0; //全枠
    public static final int CAMERA_STYLE_CENTER = 99; //中央枠
    public static final int CAMERA_STYLE_SEAL  = 4; //ハンコ枠
    public static final int CAMERA_STYLE_ID  = 7; //ID認証

    /**
     * Values accepted, ignoring case, in the custom action resources read by getCustomAction; both
     * Shoot and Shutter map to ACTION_SHOOT.
     */
    public static final String CUSTOM_ACTION_VALUE_SHOOT = "Shoot";
    public static final String CUSTOM_ACTION_VALUE_SHUTTER = "Shutter";
    public static final String CUSTOM_ACTION_VALUE_CLOSE = "Close";
    public static final String CUSTOM_ACTION_VALUE_CHOOSE = "Choose";
    public static final String CUSTOM_ACTION_VALUE_SAVE = "Save";

    /**
     * Pairs of custom resource keys, a plain key and an R.drawable-style key, that getCustomAction
     * reads in order for one button; the first key holding a recognised value decides that
     * button's action.
     */
    public static final String CUSTOM_ACTION_RES_SHOOTBTN = "OZImagePickerShootButton.Action";
    public static final String CUSTOM_ACTION_RES_SHOOTBTNR = "R.drawable.OZImagePickerShutterButton.Action";
    public static final String CUSTOM_ACTION_RES_CLOSEBTN = "OZImagePickerCloseButton.Action";
    public static final String CUSTOM_ACTION_RES_CLOSEBTNR = "R.drawable.OZImagePickerCloseButton.Action";
    public static final String CUSTOM_ACTION_RES_CHOOSEBTN = "OZImagePickerChooseButton.Action";
    public static final String CUSTOM_ACTION_RES_CHOOSEBTNR = "R.drawable.OZImagePickerChooseButton.Action";
    public static final String CUSTOM_ACTION_RES_SAVE = "OZImagePickerSaveButton.Action";
    public static final String CUSTOM_ACTION_RES_SAVER = "R.drawable.OZImagePickerSaveButton.Action";

    /**
     * Background key pairs returned by getIconButtonCustomBackgroundResourcesId; the save button
     * switches between the Enable and Disable pairs depending on whether an image is present.
     */
    public static final String CUSTOM_BG_RES_SHOOTBTN = "OZImagePickerShootButton.Resource";
    public static final String CUSTOM_BG_RES_SHOOTBTNR = "R.drawable.OZImagePickerShutterButton";
    public static final String CUSTOM_BG_RES_RESHOOTBTN = "OZImagePickerReShootButton.Resource";
    public static final String CUSTOM_BG_RES_RESHOOTBTNR = "R.drawable.OZImagePickerReShutterButton";
    public static final String CUSTOM_BG_RES_CLOSEBTN = "OZImagePickerCloseButton.Resource";
    public static final String CUSTOM_BG_RES_CLOSEBTNR = "R.drawable.OZImagePickerCloseButton";
    public static final String CUSTOM_BG_RES_CHOOSEBTN = "OZImagePickerChooseButton.Resource";
    public static final String CUSTOM_BG_RES_CHOOSEBTNR = "R.drawable.OZImagePickerChooseButton";
    public static final String CUSTOM_BG_RES_SAVEBTN = "OZImagePickerEnableSaveButton.Resource";
    public static final String CUSTOM_BG_RES_SAVEBTNR = "R.drawable.OZImagePickerEnableSaveButton";
    public static final String CUSTOM_BG_RES_SAVEBTN_D = "OZImagePickerDisableSaveButton.Resource";
    public static final String CUSTOM_BG_RES_SAVEBTNR_D = "R.drawable.OZImagePickerDisableSaveButton";
    public static final String CUSTOM_BG_RES_IMAGEPICKER_PREVBTN_ENABLE = "OZImagePickerPrevButton.Resource";
    public static final String CUSTOM_BG_RES_IMAGEPICKER_NEXTBTN_ENABLE = "OZImagePickerNextButton.Resource";
    public static final String CUSTOM_BG_RES_IMAGEPICKER_PREVBTN_DISABLE = "OZImagePickerPrevDisableButton.Resource";
    public static final String CUSTOM_BG_RES_IMAGEPICKER_NEXTBTN_DISABLE = "OZImagePickerNextDisableButton.Resource";

    /**
     * Default background assets: the _H variant is used when the icons sit in a horizontal row or
     * the language is US English, the _V variant otherwise, as chosen in
     * getIconButtonDefaultBackgroundPath.
     */
    public static final String BG_DEF_SHOOTBTN_H = "resource/default_btn_confirm@2x.png";
    public static final String BG_DEF_SHOOTBTN_V = "resource/default2_btn_confirm@2x.png";

    public static final String BG_DEF_RESHOOTBTN_H = "resource/default_btn_confirm@2x.png";
    public static final String BG_DEF_RESHOOTBTN_V = "resource/default2_btn_confirm@2x.png";

    public static final String BG_DEF_CLOSEBTN_H = "resource/default_btn_init@2x.png";
    public static final String BG_DEF_CLOSEBTN_V = "resource/default2_btn_init@2x.png";

    public static final String BG_DEF_CHOOSEBTN_H = "resource/default_btn_confirm@2x.png";
    public static final String BG_DEF_CHOOSEBTN_V = "resource/default2_btn_confirm@2x.png";

    public static final String BG_DEF_SAVEBTN_H = "resource/default_btn_confirm@2x.png";
    public static final String BG_DEF_SAVEBTN_V = "resource/default2_btn_confirm@2x.png";
    public static final String BG_DEF_SAVEBTND_H = "resource/default_btn_prevnext_d@2x.png";
    public static final String BG_DEF_SAVEBTND_V = "resource/default2_btn_prevnext_d@2x.png";

    /**
     * Flash icons picked by getFlashBGDefalutPath from m_flashMode; the _d variants are used when
     * the camera does not support the selected mode.
     */
    public static final String BG_DEF_FLASHBTN_ENABLE_ON = "resource/imagepicker_flash_on@2x.png";
    public static final String BG_DEF_FLASHBTN_ENABLE_OFF = "resource/imagepicker_flash_off@2x.png";
    public static final String BG_DEF_FLASHBTN_ENABLE_AUTO = "resource/imagepicker_flash_auto@2x.png";
    public static final String BG_DEF_FLASHBTN_DISABLE_ON = "resource/imagepicker_flash_on_d@2x.png";
    public static final String BG_DEF_FLASHBTN_DISABLE_OFF = "resource/imagepicker_flash_off_d@2x.png";
    public static final String BG_DEF_FLASHBTN_DISABLE_AUTO = "resource/imagepicker_flash_auto_d@2x.png";
    /**
     * getFacingBGDefaultPath uses the enabled icon only when more than one camera exists and the
     * style is neither seal nor ID.
     */
    public static final String BG_DEF_FACINGBTN_ENABLE = "resource/imagepicker_flash_switch@2x.png";
    public static final String BG_DEF_FACINGBTN_DISABLE = "resource/imagepicker_flash_switch_d@2x.png";

    /**
     * Content descriptions double as button state: action() and shutterAction test for "shutter"
     * to choose between taking a picture and resetting for a reshoot, and getIconButton tests for
     * "reshutter" to load the reshoot background.
     */
    public static final String ICON_BTN_CONTENT_DESCRIPTION_SHUTTER = "shutter";
    public static final String ICON_BTN_CONTENT_DESCRIPTION_RESHUTTER = "reshutter";
    public static final String ICON_BTN_CONTENT_DESCRIPTION_CLOSE = "close";
    public static final String ICON_BTN_CONTENT_DESCRIPTION_CHOOSE = "choose";
    public static final String ICON_BTN_CONTENT_DESCRIPTION_SAVE = "save";

    /**
     * Button ids equal the ACTION values for 0 to 3, while RESHOOT is 11 so that action % 10 in
     * getIconButton maps it back to ACTION_SHOOT (11 % 10 = 1) when choosing the content
     * description.
     */
    public static final int OZBTN_ID_SHOOT = 1;
    public static final int OZBTN_ID_CLOSE = 0;
    public static final int OZBTN_ID_CHOOSE = 2;
    public static final int OZBTN_ID_SAVE = 3;
    public static final int OZBTN_ID_RESHOOT = 11;

    /**
     * Caption resource keys; selectButtonText takes the H set for horizontal or US-English layouts
     * and the V set otherwise.
     */
    public static final String TEXT_RES_DEF_HSHUTTER = "camera.shutter";
    public static final String TEXT_RES_DEF_HCLOSE = "camera.close";
    public static final String TEXT_RES_DEF_HCHOOSE = "camera.gallery";
    public static final String TEXT_RES_DEF_HSAVE = "camera.save";
    public static final String TEXT_RES_DEF_HRESHUTTER = "camera.reshutter";

    public static final String TEXT_RES_DEF_VSHUTTER = "camera.vertical.shutter";
    public static final String TEXT_RES_DEF_VCLOSE = "camera.vertical.close";
    public static final String TEXT_RES_DEF_VCHOOSE = "camera.vertical.gallery";
    public static final String TEXT_RES_DEF_VSAVE = "camera.vertical.save";
    public static final String TEXT_RES_DEF_VRESHUTTER = "camera.vertical.reshutter";

    /**
     * Keys for the title and message of the dialog shutterAction shows when no camera instance
     * exists.
     */
    public static final String TEXT_RES_ERR_CAMERA_NAME = "camera.name";
    public static final String TEXT_RES_ERR_CAMERA_NOT_OPEN = "camera.notopen";

    /**
     * Style codes returned by nativeGetImageStyle and handled in drawImageStyle; AUTO and
     * FIT_ISOTROPIC_CENTER have no case of their own and fall into the default branch, which fits
     * the image keeping its aspect ratio and centres it.
     */
    public static final int OZIMAGEPICKER_IMAGE_STYLE_NORMAL = 0;
    public static final int OZIMAGEPICKER_IMAGE_STYLE_CENTERED = 1;
    public static final int OZIMAGEPICKER_IMAGE_STYLE_SCALED_TO_FIT = 2;
    public static final int OZIMAGEPICKER_IMAGE_STYLE_TILED = 3;
    public static final int OZIMAGEPICKER_IMAGE_STYLE_AUTO = 4;
    public static final int OZIMAGEPICKER_IMAGE_STYLE_FIT_WIDTH = 5;
    public static final int OZIMAGEPICKER_IMAGE_STYLE_FIT_HEIGHT = 6;
    public static final int OZIMAGEPICKER_IMAGE_STYLE_FIT_ISOTROPIC = 7;
    public static final int OZIMAGEPICKER_IMAGE_STYLE_TOPCENTER = 8;
    public static final int OZIMAGEPICKER_IMAGE_STYLE_TOPRIGHT = 9;
    public static final int OZIMAGEPICKER_IMAGE_STYLE_MIDDLELEFT = 10;
    public static final int OZIMAGEPICKER_IMAGE_STYLE_MIDDLERIGHT = 11;
    public static final int OZIMAGEPICKER_IMAGE_STYLE_BOTTOMLEFT = 12;
    public static final int OZIMAGEPICKER_IMAGE_STYLE_BOTTOMCENTER = 13;
    public static final int OZIMAGEPICKER_IMAGE_STYLE_BOTTOMRIGHT = 14;
    public static final int OZIMAGEPICKER_IMAGE_STYLE_FIT_WIDTH_CENTER = 15;
    public static final int OZIMAGEPICKER_IMAGE_STYLE_FIT_HEIGHT_CENTER = 16;
    public static final int OZIMAGEPICKER_IMAGE_STYLE_FIT_ISOTROPIC_CENTER = 17;
    /**
     * Request code passed with the gallery chooser in showGallery.
     */
    public static final int REQ_OZ_IMAGEPICKER_PICK_IMAGE = 13001;
    public static final int REQ_OZ_IMAGEPICKER_TAKE_IMAGE = 13003;
    /**
     * 0x80000000 equals Integer.MIN_VALUE, so the isStatus(Integer.MIN_VALUE) checks in
     * realOnClick, animation and showWindow test exactly this bit, which addPaperIdTextFlush adds
     * while the ID document list is up.
     */
    public static final int STATUS_CALL_ID_SELECT_DIALOG = 0x80000000;

    /**
     * isHorizontal treats values 1 to 4 as a horizontal row and isMiddle treats 5 as the middle
     * column; linearLayoutSetting places the row in the matching container and adds nothing for 5.
     */
    public static final int IMAGEPICKERICONPOS_VIEWERTOP = 1;         //画像表示エリアの上
    public static final int IMAGEPICKERICONPOS_VIEWERBOTTOM = 2;      //画像表示エリアの下
    public static final int IMAGEPICKERICONPOS_CAMERATOP = 3;         //カメラの上
    public static final int IMAGEPICKERICONPOS_CAMERABOTTOM = 4;      //カメラの下
    public static final int IMAGEPICKERICONPOS_VIEWERMIDDLE = 5;      //画像表示エリアの中央左

    /**
     * linearLayoutPreNextSetting puts each _LEFT value into the same container as its plain
     * counterpart.
     */
    public static final int IMAGEPICKERPREVNEXTICONPOS_VIEWERTOP = 1;                   //画像表示エリアの上
    public static final int IMAGEPICKERPREVNEXTICONPOS_VIEWERBOTTOM = 2;                //画像表示エリアの下
    public static final int IMAGEPICKERPREVNEXTICONPOS_CAMERATOP = 3;                   //カメラの上
    public static final int IMAGEPICKERPREVNEXTICONPOS_CAMERABOTTOM = 4;                //カメラの下
    public static final int IMAGEPICKERPREVNEXTICONPOS_VIEWERTOP_LEFT = 5;
    public static final int IMAGEPICKERPREVNEXTICONPOS_VIEWERBOTTOM_LEFT = 6;
    public static final int IMAGEPICKERPREVNEXTICONPOS_CAMERATOP_LEFT = 7;              //カメラの上左
    public static final int IMAGEPICKERPREVNEXTICONPOS_CAMERABOTTOM_LEFT = 8;           //カメラの下左

    /**
     * Index for the flash icon choice in getFlashBGDefalutPath; any other value yields a null
     * path.
     */
    public static final int FLASH_MODE_OFF = 0;
    public static final int FLASH_MODE_ON = 1;
    public static final int FLASH_MODE_AUTO= 2;

    /**
     * Static, so shared by every picker instance. showGallery and showSave set both;
     * clickForGallery and the save dialog's dismiss clear the second. While
     * isStartGallayForNotClosePopup is true, realOnClick, showWindow and animation skip the native
     * focus hand-off, sendImageBitmap skips the native save, closeWindow closes the camera
     * immediately when on the main thread, and onClick may reopen the picker even while it is
     * marked clicked.
     */
    public static boolean isStartGallay;
    public static boolean isStartGallayForNotClosePopup;

    /**
     * Mosaic rectangles filled by SetIDGuideMosaicInfo, one entry per area, already scaled from
     * frame coordinates to displayed preview coordinates.
     */
    protected int[] gmX;
    protected int[] gmY;
    protected int[] gmW;
    protected int[] gmH;
    /**
     * ID guide corners and colour, set by SetIDGuideInfo in displayed coordinates and zeroed by
     * IDGuideInit; guideView is invalidated after each change.
     */
    protected int gX1;
    protected int gY1;
    protected int gX2;
    protected int gY2;
    protected int gcolor = 0;

    OZImagePickerIDGuideView guideView;

    /**
     * Rows around the camera and viewer areas; the toolbar and prev/next rows are added by
     * linearLayoutSetting and linearLayoutPreNextSetting, and mShutterListener hides all of them,
     * plus the flash and middle rows, when the shutter fires with autofocus on.
     */
    LinearLayout linearLayoutSignTop;
    LinearLayout linearLayoutSignBottom;

    LinearLayout linearLayoutViewerTop;
    LinearLayout linearLayoutViewerBottom;

    LinearLayout linearLayoutViewerTopAndFlash;
    LinearLayout linearLayoutFlashAndFacing;
    LinearLayout linearLayoutFacingButton;
    LinearLayout linearLayoutFlashButton;
    LinearLayout linearLayoutViewerMiddle;

    /**
     * Requested orientation saved by onClick before it locks the screen for the image editor, and
     * restored when that editor dialog is dismissed.
     */
    int backup_screen_orientation;

    /**
     * Set together with the show flag in setShowPrevNextBtnAndPrevNextIconPosition and read by
     * linearLayoutPreNextSetting.
     */
    int m_prevNextIconPosition;

    /* カメラプレビューのレイアウト */
    private int preview_width, preview_height;
    /**
     * Size of the native analysis bitmap: the preview frame minus previewOffsetLeft on both sides
     * and minus previewOffsetTop on both sides, computed once when preview_bitmap is first
     * created.
     */
    private int preview_bitmap_width;
    private int preview_bitmap_height;

    /**
     * Handler of the OZImagePickerThread and the message code it expects, stored by
     * imagePickerThreadRun through setHandler; onPreviewFrame sends each copied frame with this
     * code.
     */
    private Handler sealHandler;
    private int sealMessage;
    OZImagePickerThread sealThread;
    /**
     * How far the preview reaches past the visible area on each side, converted from display
     * pixels to frame pixels in onPreviewFrameInternal.
     */
    private int previewOffsetLeft, previewOffsetTop;

    /**
     * Created by initPreviewView, added as a child by setPreviewView, and removed and set to null
     * by closeCamera, closeWindowForSwitchCamera or removeAllObject; capture code checks it for
     * null before use.
     */
    protected OZImagePickerView mPreview;

    /**
     * Root of the master image view layout. No layout of this viewer shows it, so it stays hidden
     * and the preview keeps the layout OZImagePickerView gives it.
     */
    View mRoot;

    /* OZカメラ */
    Camera mCamera;

    /**
     * Only 0, SEAL or ID, as enforced by setCameraType; read everywhere through getCameraType.
     */
    private int m_cameraType = 0;

    /**
     * Raw list from Camera.Parameters.getSupportedFlashModes, filled in createCamera; it may be
     * null, and supportedFlsahmode then clears all three support flags.
     */
    List m_supportedFlashModes;

    Camera.CameraInfo mCameraInfo;

    /**
     * Created in cameraOpen only for the seal and ID styles; takeID_Picture beeps through it after
     * a forced ID capture that succeeded.
     */
    protected BeepManager beepManager;

    /* 撮影画像の切り出し範囲 */
    int __x;
    /**
     * Together with __x, __finalWidth and __finalHeight this forms the crop rectangle in picture
     * pixels written by computeAllSize or computeCenterSize and read right after in the
     * nativeCameraPicture call.
     */
    int __y;
    int __finalWidth;
    int __finalHeight;
    /**
     * Picture width and height after a swap for 90 or 270 degree rotation, so they describe the
     * image upright.
     */
    float bmpWidth;
    float bmpHeight;

    /**
     * Counters for logFrame: frames counts within the current one-second window and lastFrameCount
     * holds the total of the last finished window.
     */
    private int frames;
    private int lastFrameCount;
    private long startTime;

    /**
     * Stored by setComponentEdit; only EDIT_TYPE_EDITONLY changes behaviour in this class.
     */
    private int m_EditType;
    private String m_EditJsonString;
    /**
     * The component's value image. With isValueEmpty it defines isNullBitmap: the value counts as
     * empty only when bitmap is null and isValueEmpty is true. setComponentBitmap sets both, and a
     * reshoot clears both.
     */
    public Bitmap bitmap = null;
    boolean bitmap_changed = false;
    public boolean isValueEmpty = true;
    /**
     * Analysis bitmap for seal and ID frames, created lazily in onPreviewFrameInternal and
     * recycled when the preview restarts or the camera is released; realDraw paints it for the
     * seal style.
     */
    public Bitmap preview_bitmap = null;

    Intent intentGallery = null;
    /**
     * Set by sendImageBitmap so onPreviewFrameInternal stops processing frames; setClipping(true)
     * for the seal and ID styles and a reshoot clear it again.
     */
    public boolean preview_close = false;

    /*カメラ表示状態*/
    public boolean isShow = false;

    /**
     * Chooses horizontal or vertical layout of the buttons and the caption and background variants
     * that go with it.
     */
    public int m_ImagePickerIconPos = IMAGEPICKERICONPOS_CAMERABOTTOM;

    /**
     * Set when a size change came from a device rotation while the popup showed, which lets
     * animation run even while the gallery flag is set.
     */
    boolean isRotation = false;
    public boolean isFlushAnimation = false;
    private boolean isFlushInputControls = false;

    /**
     * Opaque ARGB colour derived by setZoomStyleBorderColor.
     */
    public int m_borderColor = 0;
    boolean m_isShowSaveButton = true;
    /**
     * Quality and DPI forwarded to nativeCameraPicture on every capture.
     */
    private int m_quality = 100;
    public int m_dpi = 96;

    public float m_compWidth;
    public float m_compHeight;

    /**
     * Child bounds stored by setChildComponentBounds; setClipping uses them as the page clip
     * rectangle for the full-frame and ID styles.
     */
    float m_cLeft;
    float m_cTop;
    float m_cRight;
    float m_cBottom;

    /**
     * Page zoom and scroll captured in realOnClick before opening; the scroll is divided by the
     * zoom so it is kept in unzoomed units. animation copies these into the targets when the
     * picker is no longer clicked and the change was not a device rotation, which brings the page
     * back to where it was.
     */
    float m_beforeZoom_Scale;
    float m_beforeZoom_PosX;
    float m_beforeZoom_PosY;

    /**
     * Target zoom and unzoomed scroll for the next animation call. Once an opening animation
     * starts, they are overwritten with the state it started from, so a later animation(false,
     * ...) snaps the page back; setZoomScaleAndPosition sets them directly.
     */
    public float m_toZoomScale;
    private float m_toX;
    private float m_toY;

    float m_buttonLayerWidth;

    /**
     * Tooltip row height, 35 converted through getPaddingInt; getTooltipHeight reports it only
     * when a tooltip exists.
     */
    int m_tooltipHeight = OZStorage.getPaddingInt(35.0F);
    /**
     * Screen position passed to showAtLocation so the popup lines up with the main frame.
     */
    int m_mainFrameLeft = 0;
    int m_mainFrameTop = 0;

    int mTouchErrorCount = 0;

    /**
     * True from the start of a capture until its picture is handed to native code or the window
     * closes; canCloseAction refuses to close while it is set, so the camera stays alive until the
     * picture callback has run.
     */
    public boolean onShutter = false;
    /**
     * Changed through setCanCloseAction; when false the camera error callback does not close the
     * picker and canCloseAction returns false.
     */
    private boolean mCanCloseAction = true;

    /**
     * Passed as the last argument of nativeCameraPicture and reported by IsEditableFormatJPEG.
     */
    private boolean mEditableFormatIsJPEG;

    /**
     * Chooses the full-frame capture path: with autofocus the shutter first focuses and the focus
     * callback takes the picture; without it takePicture runs at once and mShutterListener stops
     * the preview.
     */
    public boolean autoFocus = true;

    /**
     * Read from native code in createCamera; 0 leads to the open(true) request, which the seal and
     * ID styles always use.
     */
    int m_facingMode;

    /**
     * previewBuffer is the single buffer cycled through the camera with addCallbackBuffer;
     * previewCopiedBuffer receives a copy of each frame for the worker and is also the image
     * postCameraPicture captures. Both are allocated in startCameraPreview and dropped in
     * releaseCamera.
     */
    byte[] previewBuffer = null;
    byte[] previewCopiedBuffer = null;
    /**
     * Clone of the latest seal frame native code accepted; the automatic seal shutter replays it
     * through onPreviewFrame instead of taking a new picture.
     */
    byte[] previewSealOKBuffer = null;

    /**
     * Guard against overlapping shutters: shutterAction returns at once while it is false, clears
     * it when a capture starts, and the capture callbacks set it back to true.
     */
    public boolean isClickFlag = true; // for first click flag

    /**
     * True while a capture started by shutterAction runs; cleared by the picture callback, a
     * reshoot or closeAction.
     */
    public boolean isShutterClicking = false;

    /**
     * Whether the running capture came from a user press rather than from action(); takeID_Picture
     * and closeAction clear it.
     */
    boolean isUserShutterClicking = false;

    /**
     * True while the picker is the open component; closeAction clears it so the next tap opens it
     * again, and onClick does not reopen while it is set unless the gallery flag is on.
     */
    public boolean isClicked;
    private boolean isDeviceRotation;
    public boolean isEditableImageView;
    /**
     * True while addPaperIdTextFlush builds its dialog, so setOZButtonLayout uses the base layout
     * for those buttons.
     */
    private boolean isIDflag;

    /**
     * The flash and facing buttons are hidden unless the toolbar flag and their own flag are both
     * on; the same flags decide whether getImagePickerFlashButtonMargin reserves room.
     */
    boolean m_showToolbar;
    boolean m_showFlashBtn = true;
    boolean m_showFacingBtn;

    /**
     * Current FLASH_MODE_* value, which picks the flash icon.
     */
    int m_flashMode;

    /**
     * When on, switchCamera resets the zoom to 0 for the full-frame style after reopening the
     * camera.
     */
    boolean m_isCameraAllowZoom;

    /**
     * Tooltip row width, read once after layout by the runnable posted in setTooltipTextLayout.
     */
    int _tooltipWidth = 0;

    LinearLayout OZTooltipTextLayout, OZTooltipTextLayout_Top;

    OZButton OZImagePickerFlashButton = null;
    OZButton OZImagePickerFacingButton = null;
    OZButton OZButton1 = null;
    OZButton OZButton2 = null;
    OZButton OZButton3 = null;
    OZButton OZButton4 = null;
    OZButton OZImagePickerPrevButton = null;
    OZButton OZImagePickerNextButton = null;

    TextView _tooltipTextView;

    /**
     * Computed by supportedFlsahmode from m_supportedFlashModes; they choose between the enabled
     * and disabled flash icons.
     */
    boolean supportFlashModeOff;
    boolean supportFlashModeOn;
    boolean supportFlashModeAuto;

    /**
     * isForceShoot is false only for "refocusing" in any case, which makes a user press in the ID
     * style autofocus instead of arming the forced capture.
     */
    String m_shoowAction = "";
    /**
     * Image handed to the editor for edit-only full-frame components; setComponentBitmap stores it
     * here instead of in bitmap.
     */
    public Bitmap editableBitmap = null;
    /**
     * Decides whether the next reshoot clears the native value: when true nativeClearInputImage
     * runs; when false the clear is skipped once and the flag goes back to true.
     */
    boolean m_isReShootClicked = true;

    /**
     * paperIds and paperNames are parallel lists, so the label at index i is reported when the
     * name at index i is picked; the dialog's dismiss listener empties both.
     */
    boolean m_isChoiced;
    ArrayList paperIds = null;
    ArrayList paperNames = null;
    /**
     * Popup hosting the camera UI. showWindow creates it, and closeWindow and
     * closeInputComponentDialog dismiss it and set it to null, so a non-null value means a picker
     * window exists.
     */
    public PopupWindow pw = null;
    /**
     * Last size from onGingerbreadSizeChanged, used as the popup's width and height.
     */
    int m_w = 0;
    int m_h = 0;

    /**
     * The popup's content view, created in showWindow and cleared when the popup is dismissed.
     */
    OZImagePickerWnd m_sign_dialog;
    FrameLayout m_flRect;
    FrameLayout m_flZoom;
    TextView m_tvZoom;

    /**
     * Number of delayed removals scheduled by postDelayedDismiss; realOnClick does nothing while
     * it is above 0, and closeWindow resets it instead of scheduling another.
     */
    int postCount;

    boolean m_isShowChooseButton;
    /**
     * True once closeHandler has told the worker to stop; imagePickerThreadRun starts a fresh
     * worker in that case and resets it, and onPreviewFrame sends no frames while it is set.
     */
    boolean isCloseHandler = false;
    boolean _isZooming = false;
    /**
     * Finger spacing at the last applied zoom step; handleZoom compares the current spacing with
     * it and updates it only when the zoom level really changes, so slow drags add up until they
     * leave the dead band. m_dist holds the absolute difference.
     */
    int mDist = 0;
    int m_dist;
    /**
     * Set by showPrevNextComp before it closes the picker and cleared when realOnClick next opens
     * the window.
     */
    boolean isClickedComfirm = false;

    /**
     * Shared by onPreviewFrame and onPreviewFrameInternal so previewCopiedBuffer is not
     * overwritten while a frame is analysed; onPreviewFrame only tries the lock and drops the
     * frame when it is held.
     */
    final ReentrantLock frameLock = new ReentrantLock();
    /**
     * True while an autofocus or an armed ID capture is pending; shutterAction refuses to start
     * while it is set. Accessed through the synchronized getter and setter.
     */
    private boolean __autoFocusCallBackFlag = false;
    /**
     * 1 after a user press in the ID style armed a forced capture; onPreviewFrameInternal then
     * asks native code whether the current frame can be forced and sets it back to 0 after
     * capturing. While it is 1, canCloseAction returns false and further user presses are ignored.
     */
    int m_isForceShutter = 0;
    boolean m_isForceShutterDummyID = false;
    /**
     * Focus state passed to native code. m_isFocused follows the last autofocus or SetFound
     * result; m_isOnceFocused is one-shot, since postCameraPicture and onPreviewFrameInternal pass
     * a 1 once and then reset it to 0.
     */
    int m_isFocused = 0;
    int m_isOnceFocused = 0;
    boolean m_isCameraOpened = true;

    /**
     * Set through setPictureSuccess and cleared in startCameraPreview; in the ID style a true
     * value stops frames from being re-queued and blocks arming the forced capture.
     */
    boolean m_pictureSuccess = false;
    /**
     * True after a successful focus or a forced ID capture; onPreviewFrame starts a new worker
     * when there is no handler and it is false.
     */
    boolean m_isFound = false;
    /**
     * True after startPreview(Camera) ran and false after stopPreview(true) or releaseCamera;
     * onPreviewFrame and onPreviewFrameInternal ignore frames while it is false.
     * stopPreview(false) leaves it set.
     */
    boolean startPreview = false;

    /**
     * The ID document choice dialog or null; its dismiss listener sets it back to null.
     */
    Dialog mIDPopupDlg;
    String m_text;
    /**
     * Text split into tokens for drawTextSelf, rebuilt when the text changes or when a gravity
     * change flips token order.
     */
    private String[] m_text_tokens;
    float m_textSize;
    /**
     * Values set by setComponentGravity and handed to OZImagePickerWnd in showWindow.
     */
    public float m_sWidth;
    public float m_sHeight;

    /**
     * Prepared in the constructor; setComponentColor gives the rect paint the background colour
     * and alpha and the text paint the text colour, and bitmapPaint draws images with filtering.
     */
    Paint bitmapPaint;
    Paint drawBtnRectPaint;
    Paint drawBtnTextPaint;

    OZTypeface m_typeface;
    /**
     * drawButton hands the typeface to the text paint only on its first call; later calls reuse
     * it.
     */
    boolean isFirst = true;

    AEditableBaseView m_imageEdit;

    /**
     * The focus result drives the next step: in the seal style only a successful focus calls
     * action(); in the other styles except ID the picture is taken whether focus succeeded or not;
     * the ID style only records the result.
     */
    Camera.AutoFocusCallback myAutoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            m_isFound = success;
            m_isFocused = (success ? 1 : 0);
            setAutoFocusCallBackFlag(false);

            if (getCameraType() == CAMERA_STYLE_SEAL) {
                if (success) {
                    action();
                }
            }
            else if (getCameraType() != CAMERA_STYLE_ID && mCamera != null) {
                // Reached only while the camera is still held, so a focus result arriving after
                // release takes no picture.
                mCamera.takePicture(mShutterListener, null, null, mPictureListener);
            }
        }
    };

    /**
     * With autofocus the preview keeps running and the overlay rows are hidden so they do not
     * cover it; without autofocus the preview is stopped at the shutter moment.
     */
    public Camera.ShutterCallback mShutterListener = new Camera.ShutterCallback() {

        @Override
        public void onShutter() {
            if (autoFocus) {
                if (linearLayoutSignBottom != null)
                    linearLayoutSignBottom.setVisibility(View.GONE);
                if (linearLayoutSignTop != null)
                    linearLayoutSignTop.setVisibility(View.GONE);
                if (linearLayoutViewerTop != null)
                    linearLayoutViewerTop.setVisibility(View.GONE);
                if (linearLayoutViewerBottom != null)
                    linearLayoutViewerBottom.setVisibility(View.GONE);
                if (linearLayoutViewerTopAndFlash != null)
                    linearLayoutViewerTopAndFlash.setVisibility(View.GONE);
                if (linearLayoutFlashAndFacing != null)
                    linearLayoutFlashAndFacing.setVisibility(View.GONE);
                if (linearLayoutViewerMiddle != null)
                    linearLayoutViewerMiddle.setVisibility(View.GONE);
            } else {
                mCamera.stopPreview();
            }
        }
    };

    /**
     * The full-frame style uses the component-relative crop of computeAllSize, every other style
     * the centred crop of computeCenterSize, recomputed here from the preview's current layout.
     * The flags are reset even when the preview is gone, so a later shutter is not blocked.
     */
    public Camera.PictureCallback mPictureListener = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            if (mPreview != null) {
                if (getCameraType() == CAMERA_STYLE_ALL) {
                    computeAllSize();
                } else {
                    computeCenterSize();
                }
                nativeCameraPicture(data, (int) bmpWidth, (int) bmpHeight, __x, __y, __finalWidth, __finalHeight,
                        mPreview.rotationResult, getCameraType(), m_isFocused, m_isOnceFocused, m_quality, m_dpi,
                        mEditableFormatIsJPEG);
            }
            onShutter = false;
            isShutterClicking = false;
            isClickFlag = true;
        }

    };

    /**
     * Transparent and raised to the front of its parent; the paints are prepared once here and
     * reused for every draw.
     */
    public ICImagePickerWnd(Context context) {
        super(context, 82);

        setBackgroundColor(Color.TRANSPARENT);
        bringToFront();

        onShutter = false;

        drawBtnRectPaint = createPaintGraphicType();
        drawBtnRectPaint.setAntiAlias(true);
        drawBtnRectPaint.setFilterBitmap(true);
        drawBtnRectPaint.setDither(true);
        drawBtnRectPaint.setStyle(Paint.Style.FILL);

        drawBtnTextPaint = createPaintGraphicType();
        drawBtnTextPaint.setAntiAlias(true);
        drawBtnTextPaint.setFilterBitmap(true);
        drawBtnTextPaint.setDither(true);

        bitmapPaint = createPaintGraphicType();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);

        startPreview = false;

        mRoot = new View(context);
        mRoot.setVisibility(View.GONE);
    }

    /**
     * Zeroes the guide corners and colour and asks guideView to redraw; postInvalidate allows
     * calls from threads other than the UI thread.
     */
    private void IDGuideInit() {
        gX1 = 0;
        gY1 = 0;
        gX2 = 0;
        gY2 = 0;
        gcolor = 0;
        if(guideView != null) {
            guideView.postInvalidate();
        }
    }

    /**
     * Defers by 50 ms: status 1 reruns realOnClick, any other status reopens the window at half
     * the component size and refreshes flash support. Open uses it after removing the keyboard.
     */
    final void OpenReTry(final int status){
        int PostDelayTimeOut = 50;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if(status == 1){
                    realOnClick();
                }
                else{
                    showWindow((int) ((m_right - m_left) / 2), (int) ((m_bottom - m_top) / 2));
                    supportedFlsahmode();
                }
            }

        }, PostDelayTimeOut);
    }

    /**
     * Shutter without a user press, used by the seal focus callback and the forced ID capture.
     * When neither the shoot nor the close button has a custom action, the shutter is whichever of
     * OZButton1 and OZButton2 reads "shutter"; otherwise it is OZButton1 if its action is shoot,
     * else OZButton2. The final false takes the automatic paths in shutterAction.
     */
    final void action(){
        if(getCustomAction(ACTION_SHOOT) == ACTION_SHOOT &&
                getCustomAction(ACTION_CLOSE) == ACTION_CLOSE) {
            if("shutter".equals(OZButton1.getContentDescription())) {
                shutterAction(OZButton1, OZButton2, OZButton3, OZButton4, false);
            }
            else{
                shutterAction(OZButton2, OZButton1, OZButton3, OZButton4, false);
            }
        }
        else{
            if(OZButton1.getAction() == ACTION_SHOOT) shutterAction(OZButton1, OZButton2, OZButton3, OZButton4, false);
            else shutterAction(OZButton2,OZButton1, OZButton3, OZButton4, false);
        }
    }

    /**
     * The pending flag is set before calling autoFocus so a shutter press in between is rejected;
     * if the call throws, the flag is cleared so the shutter is not blocked for good.
     */
    final void autoFocus() {
        m_isFocused = 0;
        setAutoFocusCallBackFlag(true);
        try {
            if (mCamera != null) {
                mCamera.autoFocus(myAutoFocusCallback);
            }
        } catch (Throwable errorOnFocus) {
            System.out.println("autoFocus() failed :" + errorOnFocus.getLocalizedMessage());

            setAutoFocusCallBackFlag(false);
        }
    }

    /**
     * Closes the window when the camera is gone; callers return at once on true so they never call
     * into a null camera.
     */
    private boolean checkCameraIsNull(){
        boolean isNull = false;
        if (mCamera == null) {
            closeWindow(false);
            isNull = true;
        }
        return isNull;
    }

    /**
     * Order matters: the preview drops its camera before the camera is released, the page view
     * takes focus back before the preview is removed, and native drawing is re-enabled last.
     * mPreview is set to null even when it already was.
     */
    final void closeCamera() {
        if(mPreview != null) {
            mPreview.setCamera(null);

            releaseCamera();
            getPageView().requestFocus();

            removeView(mPreview);
            if(mPreview != null) mPreview.removeAllObject();
            nativeSetIgnoreDrawing(false);
        }

        mPreview = null;
    }

    // OS version check.It needs 9(Gingerbread) or later.
    private void createCamera() {
        // Uses the DefaultOZCamera driver below API 9 and always for the seal and ID styles, the
        // GingerbreadOZCamera driver otherwise, and opens with the argument forced to true for
        // seal and ID. For other styles a failed open, null or thrown, is retried once after 100
        // ms with Camera.open() and the camera info is dropped; an error callback is attached only
        // to a camera that opened.
        mCameraInfo = null;
        try {
            OZCamera cameraDriver;
            if ((Build.VERSION.SDK_INT < 9) || (getCameraType() == CAMERA_STYLE_SEAL) || (getCameraType() == CAMERA_STYLE_ID)) {
                cameraDriver = new DefaultOZCamera();
            } else {
                // Gingerbread or later.
                cameraDriver = new GingerbreadOZCamera();
            }

            m_facingMode = nativeGetFacingMode();
            mCamera = cameraDriver.open((m_facingMode==0) || (getCameraType() == CAMERA_STYLE_SEAL) || (getCameraType() == CAMERA_STYLE_ID));
            if (mCamera != null) {
                mCameraInfo = cameraDriver.getCameraInfo();
                // Flash modes are read once per open and turned into support flags later by
                // supportedFlsahmode.
                m_supportedFlashModes = mCamera.getParameters().getSupportedFlashModes();
            } else if ((getCameraType() == CAMERA_STYLE_SEAL) || (getCameraType() == CAMERA_STYLE_ID)) {
                Log.d("OZViewer","Camera(back) not found.");
            } else {
                // Failed to open. One more retry after a little interval.
                Log.d("OZViewer", "Camera open retry.");
                try {
                    Thread.sleep(100);
                    mCamera = Camera.open();
                }
                catch (Throwable cameraError) {
                    Log.d("OZViewer", "Camera open error:" + cameraError.getLocalizedMessage(), cameraError);
                    mCamera = null;
                }
                finally {
                    mCameraInfo = null;
                }
            }
        } catch (Throwable cameraError) {
            if ((getCameraType() == CAMERA_STYLE_SEAL) || (getCameraType() == CAMERA_STYLE_ID)) {
                Log.d("OZViewer", "Camera(back) not found.");
            } else {
                // Failed to open. One more retry after a little interval.
                Log.d("OZViewer", "Camera open retry.");
                try {
                    Thread.sleep(100);
                    mCamera = Camera.open();
                } catch (Throwable throwable) {
                    Log.d("OZViewer", "Camera open error:" + cameraError.getLocalizedMessage(), cameraError);
                    mCamera = null;
                } finally {
                    mCameraInfo = null;
                }
            }
        }

        if(mCamera != null) {
            // On a camera error the preview callback is removed and the picker closes, unless
            // closing was turned off with setCanCloseAction.
            mCamera.setErrorCallback(new Camera.ErrorCallback() {
                @Override
                public void onError(int error, Camera camera) {
                    if (mCamera != null) {
                        mCamera.setPreviewCallback(null);

                        if (mCanCloseAction) {
                            // Close camera and switch back to imageview.
                            closeAction();
                        }
                    }
                }
            });
        } else {
            mCameraInfo = null;
        }
    }

    /**
     * Draws the empty-state button: the background rect, then the tokenised text. The size is
     * |textDirection × textSize|, and realDraw passes borderWidth and shadowPt into these two
     * parameters, so 12 and -1 give 12. A disabled component draws its text in gray.
     */
    private void drawButton(
            Canvas canvas,
            float left, float top, float right, float bottom,
            float textSize, int textDirection, OZTypeface typeface
    ) {
        if (isFirst) {
            try
            {
                m_typeface = typeface;
                m_typeface.setTypefaceToPaint(drawBtnTextPaint);
                isFirst = false;
            }
            catch (Throwable thr) {}
        }
        if (drawBtnRectPaint != null) {
            canvas.drawRect(left, top, right, bottom, drawBtnRectPaint);

            m_textSize = Math.abs(textDirection * textSize);

            drawBtnTextPaint.setTextSize(m_textSize);

            drawBtnTextPaint.setFakeBoldText(isTextBold());

            if (!isEnabled()) {
                drawBtnTextPaint.setColor(Color.GRAY);
            }

            drawTextSelf(canvas, drawBtnTextPaint, m_text_tokens, left, top, right, bottom, m_textSize, getComponentGravity());
        }

    }

    /**
     * Distance between the first two pointers, e.g. (0,0) and (30,40) give 50; the event must
     * carry at least two pointers.
     */
    final float getFingerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);

        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Room for the flash/facing row: the flash icon's intrinsic size, with padding_10 added to the
     * height, when the toolbar shows either button; otherwise (0, 0). A throwaway button is built
     * only to read the icon size.
     */
    private Point getImagePickerFlashButtonMargin(Context context) {
        Point size;
        int width = 0;
        int height = 0;

        if(m_showToolbar && (m_showFlashBtn || m_showFacingBtn)) {
            OZButton firstBtn = getOZButtonFromResouce(null, getFlashBGDefalutPath(), null, false);
            height = firstBtn.getBackground().getIntrinsicHeight();
            height += OZStorage.padding_10;
            width = firstBtn.getBackground().getIntrinsicWidth();
            size = new Point(width, height);
        }
        else {
            size = new Point(width, height);
        }
        return size;
    }

    /**
     * Room for the main buttons. Horizontally: the wider of shoot and reshoot plus close (150
     * padding units if that sum is not positive), plus choose and save widths with padding_10 each
     * when shown, plus padding_20; height is the tallest button (fallback 40) plus 30 for the sign
     * row. Vertically: the widest button (fallback 40) and the summed heights with padding_10 per
     * extra button (fallback 75 for the base), with the width doubled at the end. Throwaway
     * buttons supply the sizes.
     */
    private Point getImagePickerIconMargin(Context context, boolean isHorizontal) {
        int width = 0;
        int height = 0;
        Point size;

        OZButton firstBtn = getIconButton(OZBTN_ID_CLOSE, ACTION_CLOSE, false);
        OZButton secondBtn = getIconButton(OZBTN_ID_SHOOT, ACTION_SHOOT, false);
        OZButton secondReBtn = getIconButton(OZBTN_ID_RESHOOT, ACTION_SHOOT, false);
        OZButton thirdBtn = getIconButton(OZBTN_ID_CHOOSE, ACTION_CHOOSE, false);
        OZButton fourthBtn = getIconButton(OZBTN_ID_SAVE, ACTION_SAVE, false);

        if(isHorizontal) {
            int maxPixel = Math.max(secondBtn.getLayoutParams().width,secondReBtn.getLayoutParams().width);
            int buttonWidth = maxPixel + firstBtn.getLayoutParams().width;
            if(buttonWidth <= 0) buttonWidth = OZStorage.getPaddingInt(150.0f);

            height = Math.max(Math.max(secondBtn.getLayoutParams().height, firstBtn.getLayoutParams().height), secondReBtn.getLayoutParams().height);
            if(height <= 0) height = OZStorage.getPaddingInt(40.0f);

            if(m_isShowChooseButton) {
                width += thirdBtn.getLayoutParams().width;
                height = Math.max(height, thirdBtn.getLayoutParams().height);
                width += OZStorage.padding_10;
            }

            if(m_isShowSaveButton) {
                width += fourthBtn.getLayoutParams().width;
                height = Math.max(height, fourthBtn.getLayoutParams().height);
                width += OZStorage.padding_10;
            }

            int signHeight = OZStorage.getPaddingInt(30.0f);
            width += buttonWidth + OZStorage.padding_20;
            height += signHeight;
            size = new Point(width, height);
        }
        else {
            width = Math.max(Math.max(secondBtn.getLayoutParams().width, secondReBtn.getLayoutParams().width), firstBtn.getLayoutParams().width);
            if(width <= 0) width = OZStorage.getPaddingInt(40.0f);
            height = Math.max(Math.max(secondBtn.getLayoutParams().height, firstBtn.getLayoutParams().height), secondReBtn.getLayoutParams().height);
            if(height <= 0) height = OZStorage.getPaddingInt(75.0f);

            if(m_isShowChooseButton) {
                width = Math.max(width, thirdBtn.getLayoutParams().width);
                height += thirdBtn.getLayoutParams().height;
                height += OZStorage.padding_10;
            }

            if(m_isShowSaveButton) {
                width = Math.max(width, fourthBtn.getLayoutParams().width);
                height += fourthBtn.getLayoutParams().height;
                height += OZStorage.padding_10;
            }

            width += width;
            size = new Point(width, height);
        }
        return size;
    }

    /**
     * Room for the prev/next pair when shown: both widths plus padding_20, and the taller button
     * (fallback 40) plus 30; otherwise (0, 0).
     */
    private Point getImagePickerPrevNextIconMargin(Context context) {
        Point size;
        if(isShowPrevNextBtn()) {
            OZButton firstBtn = getPrevButton(!isShowPrevBtn());
            OZButton secondBtn = getNextButton(!isShowNextBtn());
            int width = 0;
            int height = 0;

            height = Math.max(firstBtn.getLayoutParams().height, secondBtn.getLayoutParams().height);
            if(height <= 0) height = OZStorage.getPaddingInt(40.0f);
            int signHeight = OZStorage.getPaddingInt(30.0f);
            height += signHeight;
            width += firstBtn.getLayoutParams().width + secondBtn.getLayoutParams().width;
            width += OZStorage.padding_20;
            size = new Point(width, height);
        }
        else {
            size = new Point(0, 0);
        }
        return size;
    }

    /**
     * Pinch zoom in whole steps: maxZoom is rounded down to a multiple of 10, spacing changes
     * within 5 px are ignored, larger ones step by 5 past 10 px and by 1 otherwise, clamped to [0,
     * maxZoom]. The label shows (zoom + 10) / 10, so zoom 15 reads x2.5. The focus square grows
     * linearly from a fifth to half the shorter component side; side 1000, maxZoom 30, zoom 15
     * gives 300 / 30 × 15 + 200 = 350. The camera is updated only when the level changed.
     */
    final void handleZoom(MotionEvent event, Camera.Parameters params) {
        int maxZoom = (params.getMaxZoom() / 10 ) * 10;
        int zoom = params.getZoom();
        int newDist = (int)getFingerSpacing(event);
        m_dist = Math.abs(newDist - mDist);

        if (newDist > mDist + 5) {
            //zoom in
            if(zoom < maxZoom) {
                if(m_dist > 10) zoom += 5;
                else zoom += 1;
            }
        } else if (newDist < mDist - 5){
            //zoom out
            if(zoom > 0 ) {
                if(m_dist > 10) zoom -= 5;
                else zoom -= 1;
            }
        }

        if(zoom < 0) zoom = 0;
        else if(zoom > maxZoom) zoom = maxZoom;
        float zoomNumber=(zoom+10f)/10;

        m_tvZoom.setText("x"+Float.toString(zoomNumber));

        float baseSize = Math.min((m_bottom - m_top), (m_right - m_left));
        float startSize = baseSize / 5;

        float margin = (baseSize / 2) - startSize;
        float size = margin / maxZoom * zoom + startSize;

        m_flRect.setLayoutParams(new LinearLayout.LayoutParams((int)(size), (int)(size)));

        if (zoom != params.getZoom()) {
            mDist = newDist;
            params.setZoom(zoom);
            mCamera.setParameters(params);
        }
    }

    /**
     * Mutes the shutter sound for seal and ID, starts a new worker when none exists or the last
     * one was told to close, and routes frames to its handler with the message code onPreviewFrame
     * uses.
     */
    private void imagePickerThreadRun() {
        m_isFound = false;
        setCameraShutterSound(false);
        if(sealThread == null || isCloseHandler) {
            sealThread = new OZImagePickerThread(this);
            sealThread.start();
        }
        isCloseHandler = false;
        setHandler(sealThread.getHandler(), 2131230720);
    }

    /**
     * Captures from the preview instead of the shutter: on the UI thread the preview stops, the
     * last copied frame is cropped with computeCenterSize and passed to native code, and
     * m_isOnceFocused is consumed after being read. In the ID style the pending flag is cleared so
     * the shutter works again.
     */
    final void postCameraPicture(){
        post(new Runnable() {
            @Override
            public void run() {
                stopPreview();
                int _isOnceFocused = m_isOnceFocused;
                if(m_isOnceFocused == 1){
                    m_isOnceFocused = 0;
                }

                if (mPreview != null && previewCopiedBuffer != null) {
                    computeCenterSize();
                    nativeCameraPicture(previewCopiedBuffer, (int) bmpWidth, (int) bmpHeight, __x, __y, __finalWidth, __finalHeight,
                            mPreview.rotationResult, getCameraType(), m_isFocused, _isOnceFocused, m_quality, m_dpi,
                            mEditableFormatIsJPEG);
                }
                if(getCameraType() == CAMERA_STYLE_ID){
                    setAutoFocusCallBackFlag(false);
                }
                onShutter = false;
                isClickFlag = true;
            }
        });
    }

    /**
     * Opens the picker after a tap, doing nothing while delayed removals are pending. Unless the
     * gallery flag or the ID-dialog bit is set, native code is told about the click; if status 64
     * or 32 is then set, the dialog is closed and reopened 300 ms later instead of showing the
     * camera. Otherwise prev/next neighbours are found, margins measured, and the window opens
     * once component search ends.
     */
    final void realOnClick(){
        if(postCount > 0) return;

        openInputComponentDialog(this);
        isClicked = true;
        nativeCloseToolbars();

        if(!isStartGallayForNotClosePopup && !isStatus(Integer.MIN_VALUE)) {
            nativeOnClick(!isStatus(1));

            if(isStatus(new int[]{64, 32})) {
                closeInputComponentDialog();

                postDelayed(new Runnable() {
                    public void run() {
                        openInputComponentDialog(ICImagePickerWnd.this);
                        nativeOnClick(true);
                        nativeOnFocus(true);
                    }
                }, 300);

                isClicked = false;
                return;
            }
        }

        if(isEnablePrevNext()) {
            nativeFindPrevNextComponent();
        }

        setIconMargin();

        // The window opens only from OnFindEnd, which runs after the page view's search or
        // directly with null when no search is possible, so both routes share one opening path.
        OZPageView.OnFindCompWndListenerBase findCompListener = new OZPageView.OnFindCompWndListenerBase() {
            @Override
            public void OnFindStart() {
            }

            @Override
            public void OnFindEnd(JSONObject rootJson) {
                post(new Runnable() {
                    public void run() {
                        OZPageView pageView = getPageView();
                        if (pageView != null) {
                            m_beforeZoom_Scale = pageView.getZoomScale();
                            // Scroll is divided by the zoom so the stored position stays valid
                            // whatever zoom the page has when the picker closes.
                            m_beforeZoom_PosX = pageView.getScrollPositionX() / m_beforeZoom_Scale;
                            m_beforeZoom_PosY = pageView.getScrollPositionY() / m_beforeZoom_Scale;
                        }

                        showWindow((int) ((m_right - m_left) / 2), (int) ((m_bottom - m_top) / 2));
                        supportedFlsahmode();
                        animation(true, true, false);

                        if (isClickedComfirm) {
                            isClickedComfirm = false;
                        }
                    }
                });
            }
        };

        if(getPageView() != null && getPageView().canFindComp()) {
            getPageView().findComp(findCompListener, false);
        }
        else {
            findCompListener.OnFindEnd((JSONObject) null);
        }
    }

    /**
     * Marks the preview closed and, unless the gallery flag is set, tells native code to save,
     * passing true when the value is empty.
     */
    final void sendImageBitmap() {
        preview_close = true;
        if(!isStartGallayForNotClosePopup) {
            if(isNullBitmap(false)) nativeOnSaveImagePicker(true);
            else nativeOnSaveImagePicker(false);
        }
    }

    /**
     * Reflection is used because enableShutterSound exists only from API 17; it applies only to
     * seal and ID, where imagePickerThreadRun mutes automatic captures and user presses, SetFound
     * or release turn the sound back on. Failures are printed and ignored.
     */
    private void setCameraShutterSound(boolean enable) {
        if ((getCameraType() == CAMERA_STYLE_SEAL) ||
            (getCameraType() == CAMERA_STYLE_ID)) {
            if (Build.VERSION.SDK_INT >= 17 /*Build.VERSION_CODES.JELLY_BEAN_MR1*/) {
                try {
                    Method enableShutterSound = mCamera.getClass().getMethod("enableShutterSound", boolean.class);
                    enableShutterSound.invoke(mCamera, enable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void setCanCloseAction(boolean canCloseAction) {
        mCanCloseAction = canCloseAction;
    }

    private void setFocusArea() {
    }

    /**
     * Colours for buttons without a resource image: black close, white shoot and choose, and dark
     * gray save while there is no image to save.
     */
    private void setIconButtonTextColor(OZButton button) {
        switch (button.getAction()) {
            case ACTION_CLOSE:
                button.setTextColor(Color.BLACK);
                break;
            case ACTION_SHOOT:
            case ACTION_CHOOSE:
                button.setTextColor(Color.WHITE);
                break;
            case ACTION_SAVE:
                if(isNullBitmap(false)) {
                    button.setTextColor(0xff393b38);
                }else {
                    button.setTextColor(Color.WHITE);
                }
                break;
            default:
                break;
        }
    }

    public boolean IsEditableFormatJPEG() {
        return mEditableFormatIsJPEG;
    }

    public void OnClickByGallery(){
        onClick();
    }

    /**
     * Esc cancels an open ID dialog, only when closing is allowed; the key is always consumed.
     */
    @Override
    protected boolean OnESCKeyPress(KeyEvent event) {
        if (canCloseAction() && mIDPopupDlg != null && mIDPopupDlg.isShowing()) {
            mIDPopupDlg.cancel();
        }
        return true;
    }

    /**
     * Enter closes the picker unless the ID dialog is showing; the key is always consumed.
     */
    @Override
    protected boolean OnEnterKeyPress(KeyEvent event) {
        if(mIDPopupDlg == null || !mIDPopupDlg.isShowing()) {
            closeAction();
            endIgnoreScrollEvent();
        }
        return true;
    }

    /**
     * All-zero bounds mean the component has not been laid out yet, so opening is retried once
     * after 300 ms.
     */
    @Override
    protected void OnShowPrevNextClick() {
        nativeGetTooltipText();
        if(m_left == 0 && m_right == 0 && m_top == 0 && m_bottom == 0) {
            postDelayed(new Runnable() {
                public void run() {
                    OpenPrevNext();
                }
            }, 300);
        }
        else {
            OpenPrevNext();
        }
    }

    /**
     * Tab moves to the next component and Shift+Tab to the previous one, only when closing is
     * allowed; showPrevNextComp closes the picker first.
     */
    @Override
    protected boolean OnTabKeyPress(KeyEvent event){
        boolean isShiftPressed = event.isShiftPressed();
        if(canCloseAction()) {
            if (mIDPopupDlg != null) {
                mIDPopupDlg.cancel();
            }
            showPrevNextComp(isShiftPressed ? getPrevCompId() : getNextCompId(), isShiftPressed);
            postInvalidate();
        }
        return true;
    }

    /**
     * With a keyboard or tooltip open, the keyboard is removed first (scroll events are ignored
     * when status 1 is set) and the click is deferred through OpenReTry; otherwise status 1 clicks
     * at once and any other status defers.
     */
    @Override
    protected void Open() {
        super.Open();
        if(isOpenKeyboard()) {
            removeKeyboardByDummy();
            if(isStatus(1)) {
                beginIgnoreScrollEvent();
            }
            OpenReTry(1);
        }
        else {
            if(isStatus(1)) {
                onClick();
            }
            else {
                OpenReTry(1);
            }
        }
    }

    /**
     * x carries sentinel values: 999 starts the guide's picture sequence and returns; any other x
     * records the focus result and, on the UI thread, stops the worker, restores the shutter sound
     * and clears the guide, and 998 also stops the guide's pictures with the current success flag.
     */
    protected void SetFound(int x, int y, int m_FacingResult){
        if(x == 999){
            if(guideView != null) guideView.startPictures();
        }
        else {
            if(x == 998){
                if(guideView != null) guideView.stopPictures(m_pictureSuccess);
            }

            m_isFocused = m_FacingResult;
            post(new Runnable() {
                public void run() {
                    closeHandler();
                    setCameraShutterSound(true);
                    IDGuideInit();
                }
            });
        }
    }

    /**
     * Converts guide corners from frame coordinates to displayed preview coordinates by the ratio
     * scaledChildWidth / previewWidth; colour 3 also clears the pending flag so the shutter is
     * usable again. Ignored when no preview exists.
     */
    protected synchronized void SetIDGuideInfo(int x1, int y1, int x2, int y2, int color) {
        if(mPreview != null) {
            float idScaleRate = mPreview.scaledChildWidth / mPreview.previewWidth;
            gX1 = (int)(x1 * idScaleRate);
            gY1 = (int)(y1 * idScaleRate);
            gX2 = (int)(x2 * idScaleRate);
            gY2 = (int)(y2 * idScaleRate);
            gcolor = color;
            if(gcolor == 3) setAutoFocusCallBackFlag(false);
            if(guideView != null) {
                guideView.postInvalidate();
            }
        }
    }

    /**
     * actUDHash must hold 4 × count comma-separated integers read as x, y, w, h per area, so count
     * 2 needs 8 values; each is scaled like the guide corners. Fewer or non-numeric values throw.
     */
    protected synchronized void SetIDGuideMosaicInfo(int count, String actUDHash) {
        int index = 0;
        float idScaleRate = mPreview.scaledChildWidth / mPreview.previewWidth;
        gmX = new int[count];
        gmY = new int[count];
        gmW = new int[count];
        gmH = new int[count];
        // 4 comma separated values (x, y, w, h) per mosaic area
        String[] itemStr = actUDHash.split(",");
        for (int i = 0; i < count; i++) {
            gmX[i] = (int) (Integer.parseInt(itemStr[index++]) * idScaleRate);
            gmY[i] = (int) (Integer.parseInt(itemStr[index++]) * idScaleRate);
            gmW[i] = (int) (Integer.parseInt(itemStr[index++]) * idScaleRate);
            gmH[i] = (int) (Integer.parseInt(itemStr[index++]) * idScaleRate);
        }
    }

    @Override
    public void UpdateValue() {
        repaint();
    }

    /**
     * Both lists grow together, so ids and names stay aligned by index.
     */
    protected void addPaperIdText(int label, String text) {
        if(paperIds == null) paperIds = new ArrayList();
        if(paperNames == null) paperNames = new ArrayList();
        paperIds.add(label);
        paperNames.add(text);
    }

    /**
     * With isChoice true and entries present, shows the ID document choice: a custom list dialog
     * with prev/next and cancel buttons, or a plain AlertDialog list when viewType is "popup".
     * Picking an entry sends its id to native code and refocuses the component if its status did
     * not change meanwhile; cancelling sends -1; dismissing clears the lists. With entries missing
     * nothing happens; with isChoice false the picker opens directly and the lists are emptied.
     */
    protected void addPaperIdTextFlush(String title, boolean isChoice, String viewType) {
        if(isChoice) {
            m_isChoiced = isChoice;

            if(paperIds != null && paperIds.size() > 0) {
                isClicked = true;
                isIDflag = true;
                // Adds the bit that makes realOnClick, animation and showWindow skip the native
                // focus hand-off while the list is up.
                addStatus(STATUS_CALL_ID_SELECT_DIALOG);
                // Captured now so the item handlers can tell whether native code changed the
                // status while the dialog was open.
                final int componentFocusStatus = getStatus();
                String paperNamesList[] = new String[paperNames.size()];
                paperNames.toArray(paperNamesList);

                if(!"popup".equals(viewType)) {
                    OZInputComponentDialogBuilder builder2 = new OZInputComponentDialogBuilder(getContext());
                    builder2.setUseCustomView(true);
                    builder2.setMinWidth(OZStorage.DpToPx(getContext(), 550.0f, true, true, true));

                    builder2.setTitle(title);
                    if(isEnablePrevNext()) {
                        nativeFindPrevNextComponent();
                        if(isShowPrevNextBtn()) {
                            builder2.addPrevNextButton(getPrevButton(), getNextButton(), 11210, 11210, new View.OnClickListener() {
                                public void onClick(View view) {
                                    if(mIDPopupDlg != null) {
                                        mIDPopupDlg.cancel();
                                    }
                                    showPrevNextComp(getPrevCompId(), true);

                                    isClicked = false;
                                }
                            }, new View.OnClickListener() {
                                public void onClick(View view) {
                                    if(mIDPopupDlg != null) {
                                        mIDPopupDlg.cancel();
                                    }
                                    showPrevNextComp(getNextCompId(), false);

                                    isClicked = false;
                                }
                            });
                        }
                    }

                    builder2.addButton(getCancelButton(), 11230, new View.OnClickListener() {
                        public void onClick(View paramView) {
                            if(mIDPopupDlg != null) {
                                mIDPopupDlg.cancel();
                            }
                            isClicked = false;
                        }
                    });

                    ListView listView = new ListView(getContext());
                    listView.setBackgroundColor(Color.WHITE);
                    listView.setScrollingCacheEnabled(false);
                    listView.setDivider(new ColorDrawable(Color.GRAY));
                    listView.setDividerHeight(1);
                    listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, paperNamesList) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            TextView view = (TextView)super.getView(position, convertView, parent);
                            view.setTextColor(Color.BLACK);
                            return view;
                        }
                    });
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> list, View view, int position, long id) {
                            nativeOnSelectePaperIds((Integer)paperIds.get(position));
                            if(mIDPopupDlg != null) {
                                mIDPopupDlg.dismiss();
                            }
                            isClicked = false;
                            if(componentFocusStatus == getStatus()) {
                                nativeOnClick(true);
                                nativeOnFocus(true);
                            }
                        }
                    });
                    builder2.addView(listView, 12000);
                    mIDPopupDlg = builder2.create();
                    isIDflag = false;
                    mIDPopupDlg.show();
                    onDialogChangeOrientation(mIDPopupDlg);
                }
                else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle(title);
                    builder.setItems(paperNamesList, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            nativeOnSelectePaperIds((Integer) paperIds.get(which));

                            if(mIDPopupDlg != null) {
                                mIDPopupDlg.dismiss();
                            }
                            isClicked = false;
                            if(componentFocusStatus == getStatus()) {
                                nativeOnClick(true);
                                nativeOnFocus(true);
                            }
                        }
                    });
                    mIDPopupDlg = builder.create();
                    mIDPopupDlg.show();
                }

                // Attached after show() and shared by both dialog kinds; picking an item dismisses
                // rather than cancels, so -1 is sent only for a real cancel.
                mIDPopupDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface paramDialogInterface) {
                        nativeOnSelectePaperIds(-1);
                    }
                });
                mIDPopupDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface paramDialogInterface) {
                        mIDPopupDlg = null;
                        if(paperIds != null) paperIds.clear();
                        if(paperNames != null) paperNames.clear();
                    }
                });
            }
        }
        else {
            realOnClick();
            if(paperIds != null) paperIds.clear();
            if(paperNames != null) paperNames.clear();
        }
    }

    /**
     * Moves the page between its normal view and the zoom used while the picker is open. When
     * opening, a ViewAnimation runs from the current zoom and scroll to the target and the
     * starting state becomes the next target; its final frame is applied at once when status 16 or
     * 4 is set or the gallery flag is on without a rotation. When not opening, the target is
     * applied directly, scroll events resume unless status 2 or 8 is set, and native focus is
     * restored with the same 300 ms reopen as realOnClick.
     */
    public void animation(boolean isOpenMenu, boolean isCanvas, boolean isFlushInputControls) {
        final OZPageView pageView = getPageView();
        if(pageView != null) {
            float size = pageView.getZoomScale();
            float backupX = pageView.getScrollPositionX() / size;
            float backupY = pageView.getScrollPositionY() / size;

            if(!isClicked && !isDeviceRotation) {
                m_toZoomScale = m_beforeZoom_Scale;
                m_toX = m_beforeZoom_PosX;
                m_toY = m_beforeZoom_PosY;
            }

            if(isOpenMenu) {
                final ViewAnimation anim = new ViewAnimation(pageView, isCanvas, isFlushInputControls, size, m_toZoomScale, backupX, backupY, m_toX, m_toY);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation anim) {
                    }

                    public void onAnimationRepeat(Animation anim) {
                    }

                    public void onAnimationEnd(Animation anim) {
                        postInvalidate();
                    }
                });

                m_toZoomScale = size;
                m_toX = backupX;
                m_toY = backupY;

                if(!isStatus(new int[]{16, 4}) && (isRotation || !isStartGallayForNotClosePopup)) {
                    pageView.setNowAnimation(true);
                    // From API 11 the animation starts directly; older versions initialise it with
                    // the view size and start it on the next message.
                    if(Build.VERSION.SDK_INT >= 11) {
                        pageView.startAnimation(anim);
                    }
                    else {
                        anim.initialize(pageView.getWidth(), pageView.getHeight(), pageView.getWidth(), pageView.getHeight());
                        post(new Runnable() {
                            public void run() {
                                pageView.startAnimation(anim);
                            }
                        });
                    }
                }
                else {
                    // アニメーションを行わずに最終状態を適用する
                    anim.initialize(pageView.getWidth(), pageView.getHeight(), pageView.getWidth(), pageView.getHeight());
                    // Applying time 1 jumps to the final zoom and scroll and also ends the page's
                    // animation state.
                    anim.applyTransformation(1, null);
                }
            }
            else {
                pageView.setAnimation(null);
                pageView.setScrollSize(true, (pageView.getScrollSizeX() * m_toZoomScale) / pageView.getZoomScale(),(pageView.getScrollSizeY() * m_toZoomScale) / pageView.getZoomScale());

                pageView.setZoomScale(m_toZoomScale);
                pageView.setScrollPositionX(m_toX * m_toZoomScale);
                pageView.setScrollPositionY(m_toY * m_toZoomScale);
                pageView.onEndZoom(true);

                if(!isStatus(new int[]{2, 8})) {
                    pageView.endIgnoreScrollEvent();
                }

                pageView.invalidate();

                if(!isStartGallayForNotClosePopup && !isStatus(Integer.MIN_VALUE)) {
                    nativeOnFocus(true);
                    if(isStatus(new int[]{64, 32})) {
                        nativeOnFocus(false);

                        closeInputComponentDialog();

                        animation(true, true, false);
                        postDelayed(new Runnable() {
                            public void run() {
                                openInputComponentDialog(ICImagePickerWnd.this);
                                nativeOnClick(true);
                                nativeOnFocus(true);
                                isClicked = true;
                            }
                        }, 300);
                    }
                }
            }
        }
    }

    /**
     * Seal and ID also need the beep manager and the frame-analysis worker; the other styles
     * capture through takePicture and need neither.
     */
    public void cameraOpen() {

        createCamera();
        initPreviewView();

        if ((getCameraType() == CAMERA_STYLE_SEAL)
                || (getCameraType() == CAMERA_STYLE_ID)) {
            beepManager = new BeepManager((Activity) getContext());

            imagePickerThreadRun();
        }
    }

    /**
     * Closing is refused while it is turned off, while a capture runs, and while an ID forced
     * capture is armed.
     */
    public boolean canCloseAction() {
        return mCanCloseAction && !onShutter && (!(getCameraType() == CAMERA_STYLE_ID && m_isForceShutter == 1));
    }

    /**
     * Restyles the save button after the value changes so it switches between enabled and disabled
     * looks; the id array mirrors getIconButtonId (button 1 shoot, 2 close, 3 choose, 4 save).
     */
    public void changeSaveBtnBG() {
        if (m_isShowSaveButton) {
            OZButton[] buttons = { OZButton1, OZButton2, OZButton3, OZButton4};
            int[] is = { OZBTN_ID_SHOOT, OZBTN_ID_CLOSE, OZBTN_ID_CHOOSE, OZBTN_ID_SAVE };
            for (int i = 0; i < buttons.length; i++) {
                if (buttons[i] != null && buttons[i].getAction() == ACTION_SAVE) {
                    getIconButton(buttons[i],is[i],false);
                }
            }
        }
    }

    /**
     * A left click while the picker is open only clears the gallery flag; anything else closes the
     * window and reopens the picker 5 ms later with focus.
     */
    public void clickForGallery(boolean leftClick) {
        if (leftClick && isClicked) {
            isStartGallayForNotClosePopup = false;
        } else {
            closeWindow(false);

            postDelayed(new Runnable() {
                public void run() {
                    nativeOnFocus(true);
                    onClick();
                }
            }, 5);
        }
    }

    /**
     * Resets shutter state and closes only when canCloseAction allows; otherwise a capture is
     * still being saved and the request is logged and dropped.
     */
    public void closeAction() {
        if (this != null && canCloseAction()) {
            isShutterClicking = false;
            isUserShutterClicking = false;
            isFlushAnimation = true;
            closeWindow(false);
            postInvalidate();
            // The picker is no longer the open component: a tap opens it again.
            isClicked = false;
            closeInputComponentDialog();
        }
        else if (!canCloseAction()) {
            Log.d("OZViewer", "Camera image is being saved. Please wait.");
        }
    }

    /**
     * Asks the worker to finish and waits up to 300 ms for it; the flag is set first so repeated
     * calls send a single close message. Interruptions and runtime errors, such as a missing
     * worker, are swallowed.
     */
    public void closeHandler(){
        if(!isCloseHandler) {
            try {
                isCloseHandler = true;
                Message closeMessage = Message.obtain(sealThread.getHandler(), 2131230724);
                closeMessage.sendToTarget();

                sealThread.join(300);
            }
            catch (InterruptedException | RuntimeException e) {
            }
        }
    }

    /**
     * Cancels the ID dialog, stops the worker and waits on the calling thread up to 3 s (30 × 100
     * ms) for it to end, then dismisses or flushes the popup before the base class runs.
     */
    @Override
    protected void closeInputComponentDialog() {
        if(getCameraType() == CAMERA_STYLE_ID && isClicked && mIDPopupDlg != null && mIDPopupDlg.isShowing()) {
            mIDPopupDlg.cancel();
            mIDPopupDlg = null;
        }

        if(sealThread != null) {
            if(!isCloseHandler) {
                closeHandler();
            }

            // 最大3秒間スレッドの終了を待つ
            int count = 0;
            while((count < 30) && sealThread.isAlive()) {
                try {
                    Thread.sleep(100);
                }
                catch (InterruptedException e) {
                }

                count++;
            }
        }

        if(pw != null) {
            if(IsFlushInputControls()) {
                closeAction();
                if(getPageView() != null) {
                    getPageView().setCompClip(this, null);
                }
            }
            else {
                if(pw.isShowing()) {
                    pw.dismiss();
                }
            }
            pw=null;
        }
        super.closeInputComponentDialog();
    }

    /**
     * Dismisses the popup and releases the camera. For a normal close (no gallery flag, no flush,
     * not ID) the camera closes on the next message; otherwise it closes immediately when on the
     * main thread and is posted from any other thread. The page clip is always removed and the
     * shown and shutter flags reset.
     */
    public void closeWindow(boolean isFlush) {
        isUpdateValue = true;

        // In flush mode without a popup the component itself is removed after a delay instead of a
        // popup being dismissed.
        if(isFlushInputControls && (pw == null)) {
            isFlushAnimation = false;

            if(isClicked) {
                isClicked = false;

                if(postCount > 0) {
                    postCount = 0;
                }
                else {
                    postDelayedDismiss();
                }
            }
        }
        else {
            if(pw != null) {
                pw.dismiss();
                pw = null;
            }
        }

        if (mCamera != null)
        {
            if (mPreview != null)
            {
                if (!isStartGallayForNotClosePopup && !isFlush && (getCameraType() != CAMERA_STYLE_ID))
                { // Not a gallery event
                    post(new Runnable()
                    {
                        public void run()
                        {
                            closeCamera();
                        }
                    });
                }
                else
                { // Start gallery event
                    if (getContext().getMainLooper().getThread() == Thread.currentThread())
                    {
                        closeCamera();
                    }
                    else
                    {
                        post(new Runnable()
                        {
                            public void run()
                            {
                                closeCamera();
                            }
                        });
                    }
                }
            }
        }

        if (getPageView() != null)
        {
            getPageView().setCompClip(this, null);
        }

        isShow = false;
        onShutter = false;
    }

    /**
     * The same teardown as closeCamera for switching cameras, but native drawing state is left as
     * it is.
     */
    public void closeWindowForSwitchCamera(){
        if (mCamera != null)
        {
            if (mPreview != null)
            {
                if (mPreview != null) {
                    mPreview.setCamera(null);
                    releaseCamera();
                    getPageView().requestFocus();

                    removeView(mPreview);
                    if(mPreview != null) mPreview.removeAllObject();
                }

                mPreview = null;
            }
        }
    }

    /**
     * Crops the picture to the part the component covers. Sizes are swapped for 90 or 270 degrees,
     * the margin is what remains after fitting the preview into the picture, and component offsets
     * from the preview are scaled into picture pixels; a side where the component reaches past the
     * preview keeps the full picture extent. Picture 4000×3000, preview 1600×1200 shown at
     * 1600×1200 at (0,0), component 800×600 at (100,50): ratio 2.5, crop 2000×1500 at (250,125),
     * clamped to the picture.
     */
    protected Rect computeAllSize(Camera.Size pictureSize, Camera.Size previewSize) {
        float compWidth = m_right - m_left;
        float compHeight = m_bottom - m_top;
        float pictureWidth = pictureSize.width;
        float pictureHeight = pictureSize.height;
        float previewWidth = previewSize.width;
        float previewHeight = previewSize.height;
        if (mPreview.rotationResult == 90 || mPreview.rotationResult == 270) {
            pictureWidth = pictureSize.height;
            pictureHeight = pictureSize.width;
            previewWidth = previewSize.height;
            previewHeight = previewSize.width;
        }

        float scale = Math.min(pictureWidth / previewWidth, pictureHeight / previewHeight);
        float marginWidth = pictureWidth - previewWidth * scale;
        float marginHeight = pictureHeight - previewHeight * scale;

        // コンポーネントがプレビューの外側まで広がっているか
        boolean isFullWidth = mPreview.posLeft > 0 && (int) m_left < (int) mPreview.posLeft;
        boolean isFullHeight = mPreview.posTop > 0 && (int) m_top < (int) mPreview.posTop;

        float ratio = Math.min(pictureWidth / mPreview.scaledChildWidth, pictureHeight / mPreview.scaledChildHeight);
        float cropWidth = (isFullWidth ? pictureWidth : compWidth * ratio) - marginWidth / 2;
        float cropHeight = (isFullHeight ? pictureHeight : compHeight * ratio) - marginHeight / 2;
        float cropLeft = marginWidth / 2;
        float cropTop = marginHeight / 2;
        if (!isFullWidth) {
            cropLeft += (m_left - mPreview.posLeft) / mPreview.scaledChildWidth * pictureWidth;
        }
        if (!isFullHeight) {
            cropTop += (m_top - mPreview.posTop) / mPreview.scaledChildHeight * pictureHeight;
        }
        if (cropLeft < 0) {
            cropWidth += cropLeft;
            cropLeft = 0;
        }
        if (cropTop < 0) {
            cropHeight += cropTop;
            cropTop = 0;
        }

        int x = (int) cropLeft;
        int y = (int) cropTop;
        int width = (int) cropWidth;
        int height = (int) cropHeight;
        if (x + width > (int) pictureWidth) width = (int) pictureWidth - x;
        if (y + height > (int) pictureHeight) height = (int) pictureHeight - y;
        return new Rect(x, y, width + x, height + y);
    }

    /**
     * Stores the full-frame crop in the shared fields and the upright picture size in
     * bmpWidth/bmpHeight for the next native capture; showGallery also calls it before starting
     * the chooser.
     */
    protected void computeAllSize() {
        Rect rect = computeAllSize(mPreview.mPictureSize, mPreview.mPreviewSize);
        __x = rect.left;
        __y = rect.top;
        __finalWidth = rect.width();
        __finalHeight = rect.height();
        if (mPreview.rotationResult != 90 && mPreview.rotationResult != 270) {
            bmpWidth = mPreview.mPictureSize.width;
            bmpHeight = mPreview.mPictureSize.height;
        } else {
            bmpWidth = mPreview.mPictureSize.height;
            bmpHeight = mPreview.mPictureSize.width;
        }
    }

    /**
     * Crop for the other styles: the largest rectangle with the component's aspect ratio, a square
     * for the seal style, centred in the area the preview covers in the picture; only the
     * component's aspect ratio matters, not its position. With scale 2.5, preview 1600×1200 and
     * picture 4000×3000, a 200×200 seal frame gives area 4000×3000 and crop 3000×3000 at (500, 0).
     */
    protected void computeCenterSize() {
        float left = m_left;
        float top = m_top;
        float width = m_right - m_left;
        float height = m_bottom - m_top;
        if (getCameraType() == CAMERA_STYLE_SEAL) {
            // ハンコ枠は正方形
            if (width > height) {
                left += (width - height) / 2;
                width = height;
            } else if (width < height) {
                top += (height - width) / 2;
                height = width;
            }
        }

        float scale = Math.min(mPreview.pictureRatioW, mPreview.pictureRatioH);
        float scaledPreviewWidth = mPreview.previewWidth * scale;
        float scaledPreviewHeight = scale * mPreview.previewHeight;
        bmpWidth = mPreview.pictureWidth;
        bmpHeight = mPreview.pictureHeight;
        if (mPreview.rotationResult == 90 || mPreview.rotationResult == 270) {
            bmpWidth = mPreview.pictureHeight;
            bmpHeight = mPreview.pictureWidth;
        }

        float marginWidth = bmpWidth - scaledPreviewWidth;
        float marginHeight = bmpHeight - scaledPreviewHeight;
        float areaWidth = bmpWidth - marginWidth;
        float areaHeight = bmpHeight - marginHeight;
        float cropWidth;
        float cropHeight;
        if (width * areaHeight > height * areaWidth) {
            cropHeight = height * areaWidth / width;
            cropWidth = areaWidth;
        } else {
            cropWidth = width * areaHeight / height;
            cropHeight = areaHeight;
        }

        float cropLeft = marginWidth / 2 + (areaWidth - cropWidth) / 2;
        float cropTop = marginHeight / 2 + (areaHeight - cropHeight) / 2;
        if (cropLeft < 0) {
            cropWidth += cropLeft;
            cropLeft = 0;
        }
        if (cropTop < 0) {
            cropHeight += cropTop;
            cropTop = 0;
        }

        int x = (int) cropLeft;
        int y = (int) cropTop;
        int finalWidth = Math.round(cropWidth);
        int finalHeight = Math.round(cropHeight);
        if (x + finalWidth > (int) bmpWidth) finalWidth = (int) bmpWidth - x;
        if (y + finalHeight > (int) bmpHeight) finalHeight = (int) bmpHeight - y;
        __x = x;
        __y = y;
        __finalWidth = finalWidth;
        __finalHeight = finalHeight;
    }

    /**
     * Draws the value image by its style. Outside animation it draws directly; during a page
     * animation it renders once into a hold bitmap kept by the page view, at most 1280 px on the
     * longer side (2560×1000 becomes 1280×500), and draws that; in input-render mode it skips
     * drawing. Sizes are compared in unzoomed units with a limit of 0.75 × the pre-sampling size
     * from native code, or the bitmap size: spare room shrinks the destination, spare image crops
     * the source.
     */
    public void drawImageStyle(Canvas canvas, Bitmap bitmap, float left, float top, float right, float bottom) {
        RectF dstRect = new RectF(left, top, right, bottom);

        int m_ImageStyle = nativeGetImageStyle();
        if (bitmap.getHeight() == 0 || bitmap.getWidth() == 0 || dstRect.width() == 0 || dstRect.height() == 0) {
            return;
        }

        Bitmap output;
        boolean isAnimation;
        boolean isHoldBitmap = false;
        float resize;

        if (getPageView() != null)
        {
            isAnimation = getPageView().isNowAnimation();
            if (isAnimation)
            {
                if (isInputRender())
                {
                    output = null;
                    isHoldBitmap = true;
                }
                else
                {
                    output = getPageView().getNowAnimationHoldBitmap(this);
                    if (output == null || bitmap_changed) {
                        float ratio = 1;
                        int maxLength = Math.max((int) dstRect.width(), (int) dstRect.height());
                        if (maxLength > 1280) ratio = 1280f / maxLength;
                        Bitmap holdBitmap = Bitmap.createBitmap((int) (dstRect.width() * ratio), (int) (ratio * dstRect.height()), Bitmap.Config.ARGB_8888);
                        getPageView().setNowAnimationHoldBitmap(this, holdBitmap);
                        isHoldBitmap = true;
                        output = bitmap;
                    }
                }
            }
            else
            {
                output = bitmap;
            }

            resize = getPageView().getZoomScale();
        }
        else
        {
            resize = 1;
            isAnimation = false;
            output = bitmap;
        }

        if (output != null) {
            Rect srcRect = new Rect(0, 0, output.getWidth(), output.getHeight());

            float w = dstRect.width();
            float h = dstRect.height();

            // Layout runs when a fresh hold bitmap is being filled or when not animating; an
            // existing hold bitmap is drawn as it is.
            if (isHoldBitmap && !isInputRender() || !isAnimation) {
                float beforeWidth = nativeGetWidthBeforeSampling();
                float limitWidth = (beforeWidth <= 0 ? srcRect.width() : beforeWidth) * 0.75f;

                float beforeHeight = nativeGetHeightBeforeSampling();
                float limitHeight = (beforeHeight <= 0 ? srcRect.height() : beforeHeight) * 0.75f;

                float scale_f = limitWidth / srcRect.width();
                float scale_f2 = limitHeight / srcRect.height();

                float destWidth = w/resize;
                float destHeight = h/resize;

                float scaledF1 = w/limitWidth;
                float scaledF2 = h/limitHeight;

                float scaledF3 = destWidth/limitWidth;
                float scaledF4 = destHeight/limitHeight;

                float destDiffW = destWidth - limitWidth;
                float destDiffH = destHeight - limitHeight;
                float offset = destDiffW * resize / 2;
                float offsetH = destDiffH * resize / 2;
                float offsetDest = destDiffW / 2;
                float offsetDestH = destDiffH / 2;

                // Flags split the excess on each axis: 0 gives none to that side, 2 gives it all,
                // 1 half. At zoom 2 with a 400 px destination and limit width 150: destWidth 200,
                // excess 50, offset 50; left 0 and right 2 move the right edge in by 100, drawing
                // 300 px = 150 × 2 against the left edge.
                int left_flag = 1, right_flag = 1, top_flag = 1, bottom_flag = 1;
                switch (m_ImageStyle) {
                case OZIMAGEPICKER_IMAGE_STYLE_NORMAL:
                case OZIMAGEPICKER_IMAGE_STYLE_CENTERED:
                case OZIMAGEPICKER_IMAGE_STYLE_TOPCENTER:
                case OZIMAGEPICKER_IMAGE_STYLE_TOPRIGHT:
                case OZIMAGEPICKER_IMAGE_STYLE_MIDDLELEFT:
                case OZIMAGEPICKER_IMAGE_STYLE_MIDDLERIGHT:
                case OZIMAGEPICKER_IMAGE_STYLE_BOTTOMLEFT:
                case OZIMAGEPICKER_IMAGE_STYLE_BOTTOMCENTER:
                case OZIMAGEPICKER_IMAGE_STYLE_BOTTOMRIGHT:
                    // 画像の左端、中央、右端について
                    if (m_ImageStyle == OZIMAGEPICKER_IMAGE_STYLE_MIDDLELEFT || m_ImageStyle == OZIMAGEPICKER_IMAGE_STYLE_BOTTOMLEFT
                            || m_ImageStyle == OZIMAGEPICKER_IMAGE_STYLE_NORMAL)
                    {
                        left_flag = 0;
                        right_flag = 2;
                    }
                    else if (m_ImageStyle == OZIMAGEPICKER_IMAGE_STYLE_MIDDLERIGHT || m_ImageStyle == OZIMAGEPICKER_IMAGE_STYLE_BOTTOMRIGHT
                            || m_ImageStyle == OZIMAGEPICKER_IMAGE_STYLE_TOPRIGHT) {
                        left_flag = 2;
                        right_flag = 0;
                    }

                    // 画像の上端、中央、下端について
                    if (m_ImageStyle == OZIMAGEPICKER_IMAGE_STYLE_BOTTOMLEFT
                            || m_ImageStyle == OZIMAGEPICKER_IMAGE_STYLE_BOTTOMCENTER
                            || m_ImageStyle == OZIMAGEPICKER_IMAGE_STYLE_BOTTOMRIGHT)
                    {
                        top_flag = 2;
                        bottom_flag = 0;
                    }
                    else if (m_ImageStyle == OZIMAGEPICKER_IMAGE_STYLE_TOPCENTER
                            || m_ImageStyle == OZIMAGEPICKER_IMAGE_STYLE_TOPRIGHT
                            || m_ImageStyle == OZIMAGEPICKER_IMAGE_STYLE_NORMAL)
                    {
                        top_flag = 0;
                        bottom_flag = 2;
                    }

                    /*--- 画像がViewの枠より小さい場合は描画先を、大きい場合は描画元を調整 ---*/
                    if (destDiffW > 0)
                    {
                        // Image smaller than the frame: the destination rectangle is narrowed.
                        dstRect.left = left_flag * offset + dstRect.left;
                        dstRect.right -= right_flag * offset;
                    }
                    else
                    {
                        // Image larger than the frame: the source rectangle is cut, converted back
                        // to bitmap pixels through scale_f.
                        srcRect.left = (int)(left_flag * -offsetDest / scale_f);
                        srcRect.right = (int)((right_flag * offsetDest + limitWidth) / scale_f);
                    }

                    if (destDiffH > 0)
                    {
                        dstRect.top = top_flag * offsetH + dstRect.top;
                        dstRect.bottom -= bottom_flag * offsetH;
                        break;
                    }
                    srcRect.top = (int)(top_flag * -offsetDestH / scale_f2);
                    srcRect.bottom = (int)((bottom_flag * offsetDestH + limitHeight) / scale_f2);
                    break;
                case OZIMAGEPICKER_IMAGE_STYLE_SCALED_TO_FIT:
                    break;
                // Tiles of the limit size times zoom fill the frame column by column; with a hold
                // bitmap they are drawn into it, scaled to its size.
                case OZIMAGEPICKER_IMAGE_STYLE_TILED:				// 画像をViewの枠に敷き詰める
                {
                    float tile_w = limitWidth*resize;
                    float tile_h = limitHeight*resize;
                    Bitmap tileTarget;
                    Canvas c;
                    if (!isHoldBitmap)
                    {
                        tileTarget = output;
                        c = canvas;
                    }
                    else
                    {
                        tileTarget = getPageView().getNowAnimationHoldBitmap(this);
                        c = new Canvas(tileTarget);
                        tile_w *= tileTarget.getWidth() / w;
                        tile_h = tileTarget.getHeight() / h * tile_h;
                        output = bitmap;
                    }

                    RectF tile = new RectF(0, 0, tile_w, tile_h);
                    if (!isHoldBitmap && tileTarget == bitmap) tile.offset(left, top);

                    for (float i = 0; i < dstRect.width(); i += tile_w) {
                        float j;
                        for (j = 0; j < dstRect.height(); j += tile_h) {
                            c.drawBitmap(output, srcRect, tile, bitmapPaint);
                            tile.offset(0, tile_h);
                        }
                        tile.offset(tile_w, -j);
                    }
                    output = tileTarget;
                    break;
                }
                /*--- 幅に合わせる ---*/
                case OZIMAGEPICKER_IMAGE_STYLE_FIT_WIDTH:
                // Height follows the frame width: dest_h is limitHeight scaled by w / limitWidth.
                // If it fits, the destination is trimmed, centred for the _CENTER style and
                // top-aligned otherwise; if not, the source is cut at both ends or at the bottom.
                case OZIMAGEPICKER_IMAGE_STYLE_FIT_WIDTH_CENTER:
                {
                    float dest_h = limitHeight*scaledF1;
                    float dest_h1 = limitHeight*scaledF3;
                    if (m_ImageStyle == OZIMAGEPICKER_IMAGE_STYLE_FIT_WIDTH_CENTER)
                    {
                        if ( dest_h < h)
                        {
                            float diff = ((h - dest_h)/2);
                            dstRect.top += diff;
                            dstRect.bottom -= diff;
                            break;
                        }
                        float diff = (dest_h1 - destHeight)/dest_h1 * limitHeight/2;
                        srcRect.top = (int)(diff / scale_f);
                        srcRect.bottom = (int)((limitHeight - diff)/scale_f);
                        break;
                    }
                    if ( dest_h < h)
                    {
                        dstRect.bottom = dest_h + dstRect.top;
                        break;
                    }
                    srcRect.bottom = (int)((limitHeight - (dest_h1 - destHeight)/dest_h1 * limitHeight)/scale_f2);
                    break;
                }
                /*--- 高さに合わせる ---*/
                case OZIMAGEPICKER_IMAGE_STYLE_FIT_HEIGHT:
                // Width follows the frame height by the same rule: trimmed destination when it
                // fits, centred or left-aligned; otherwise the source is cut at both ends or on
                // the right.
                case OZIMAGEPICKER_IMAGE_STYLE_FIT_HEIGHT_CENTER:
                {
                    float dest_w = limitWidth*scaledF2;
                    float dest_w1 = limitWidth*scaledF4;

                    if (m_ImageStyle == OZIMAGEPICKER_IMAGE_STYLE_FIT_HEIGHT_CENTER)
                    {
                        if ( dest_w < w)
                        {
                            float diff = ((w - dest_w)/2);
                            dstRect.left += diff;
                            dstRect.right -= diff;
                            break;
                        }
                        float diff = (dest_w1 - destWidth)/dest_w1 * limitWidth/2;
                        srcRect.left = (int)(diff / scale_f);
                        srcRect.right = (int)((limitWidth - diff)/scale_f);
                        break;
                    }
                    if ( dest_w < w)
                    {
                        dstRect.right = dest_w + dstRect.left;
                        break;
                    }
                    srcRect.right = (int)((limitWidth - (dest_w1 - destWidth)/dest_w1 * limitWidth)/scale_f2);
                    break;
                }
                // Keeps the aspect ratio and fills one dimension, trimming the other from the
                // bottom or the right; the test compares the frame's and the bitmap's aspect
                // ratios.
                case OZIMAGEPICKER_IMAGE_STYLE_FIT_ISOTROPIC:	// 画像の幅/高さ比を維持し、Viewのサイズ一杯に表示する
                    if ((right - left) * bitmap.getHeight() < (bottom - top) * bitmap.getWidth()) {
                        dstRect.bottom -= h - limitHeight*w/limitWidth;
                        break;
                    }
                    dstRect.right -= w - limitWidth*h/limitHeight;
                    break;

                // Every other style, including AUTO and FIT_ISOTROPIC_CENTER, fits and centres on
                // the shorter axis. For a 300×300 frame and a 150×100 limit, 300 × 100 < 300 ×
                // 150, so the height becomes 200 and 50 is trimmed above and below.
                default:
                    if (w * limitHeight < h *  limitWidth) {
                        float diff = ((h - limitHeight*w/limitWidth)/2);
                        dstRect.top += diff;
                        dstRect.bottom -= diff;
                        break;
                    }
                    float diff = ((w - limitWidth*h/limitHeight)/2);
                    dstRect.left += diff;
                    dstRect.right -= diff;
                    break;
                }
            }

            // The styled image is drawn into the hold bitmap scaled by its size relative to the
            // frame, so later animation frames reuse it.
            if (isHoldBitmap && m_ImageStyle != OZIMAGEPICKER_IMAGE_STYLE_TILED)
            {
                output = getPageView().getNowAnimationHoldBitmap(this);
                float ratioX = output.getWidth()/w;
                float ratioY = output.getHeight()/h;
                new Canvas(output).drawBitmap(bitmap, srcRect,
                        new RectF((dstRect.left - left)*ratioX,
                                (dstRect.top - top)*ratioY,
                                ratioX*(dstRect.right - left),
                                ratioY*(dstRect.bottom - top)),
                        bitmapPaint);
            }

            // Tiled output has already been drawn tile by tile onto the canvas, so only the other
            // styles draw here.
            if (output == bitmap)
            {
                if (m_ImageStyle != OZIMAGEPICKER_IMAGE_STYLE_TILED)
                canvas.drawBitmap(bitmap, srcRect, dstRect, bitmapPaint);
            }
            else if (!isInputRender()) {
                // Otherwise the hold bitmap is stretched over the whole component bounds.
                canvas.drawBitmap(output,
                        new Rect(0, 0, output.getWidth(), output.getHeight()),
                        new RectF(left,top,right,bottom),
                        bitmapPaint);
            }
        }
    }

    /**
     * A popup still showing when the object is finalized is dismissed.
     */
    @Override
    public void finalize() {
        try {
            super.finalize();
        } catch (Throwable t) {}
        if ((pw != null) && pw.isShowing()) {
            pw.dismiss(); pw = null;}
        isShow = false;
    }

    /**
     * Closes the window only when it is shown.
     */
    protected void flushInputControls() {
        if (isShow) {
            closeWindow(false);
        }
    }

    /**
     * Returns Float.MAX_VALUE when no preview exists or its scaled height is not positive;
     * getCameraWidth does the same for the width.
     */
    protected float getCameraHeight() {
        float height = Float.MAX_VALUE;
        if ((mPreview != null) && (mPreview.scaledChildHeight > 0)) {
            height = mPreview.scaledChildHeight;
        }
        return height;
    }

    public int getCameraType() {
        return m_cameraType;
    }

    protected float getCameraWidth() {
        float width = Float.MAX_VALUE;
        if ((mPreview != null) && (mPreview.scaledChildWidth > 0)) {
            width = mPreview.scaledChildWidth;
        }
        return width;
    }

    /**
     * Resolves a button's action from custom resources, treating OZBTN_ID_RESHOOT as ACTION_SHOOT.
     * Both keys for the button are read; "-1" means not set, unknown values are skipped and the
     * first recognised value wins, with the given action as fallback. If the close key holds
     * "shoot", getCustomAction(ACTION_CLOSE) returns ACTION_SHOOT and the close button becomes a
     * shutter.
     */
    public int getCustomAction(int action) {
        ArrayList<String> names = new ArrayList<>();
        switch (action) {
            case ACTION_CLOSE:
                names.add(CUSTOM_ACTION_RES_CLOSEBTN);
                names.add(CUSTOM_ACTION_RES_CLOSEBTNR);
                break;
            case OZBTN_ID_RESHOOT:
                action = ACTION_SHOOT;
                // fall through
            case ACTION_SHOOT:
                names.add(CUSTOM_ACTION_RES_SHOOTBTN);
                names.add(CUSTOM_ACTION_RES_SHOOTBTNR);
                break;
            case ACTION_CHOOSE:
                names.add(CUSTOM_ACTION_RES_CHOOSEBTN);
                names.add(CUSTOM_ACTION_RES_CHOOSEBTNR);
                break;
            case ACTION_SAVE:
                names.add(CUSTOM_ACTION_RES_SAVE);
                names.add(CUSTOM_ACTION_RES_SAVER);
                break;
            default:
                break;
        }

        int customAction = -1;
        for(int i = 0; i < names.size(); i++) {
            String res = OZStorage._getCustomID(names.get(i));
            if("-1".equals(res)) continue;
            if(CUSTOM_ACTION_VALUE_SHOOT.equalsIgnoreCase(res)) {customAction = ACTION_SHOOT;break;}
            if(CUSTOM_ACTION_VALUE_SHUTTER.equalsIgnoreCase(res)) {customAction = ACTION_SHOOT;break;}
            if(CUSTOM_ACTION_VALUE_CLOSE.equalsIgnoreCase(res)) {customAction = ACTION_CLOSE;break;}
            if(CUSTOM_ACTION_VALUE_CHOOSE.equalsIgnoreCase(res)) {customAction = ACTION_CHOOSE;break;}
            if(CUSTOM_ACTION_VALUE_SAVE.equalsIgnoreCase(res)) {customAction = ACTION_SAVE;break;}
        }
        return customAction != -1 ? customAction : action;
    }

    public String getEditJSON() {
        return m_EditJsonString;
    }

    public int getEditType() {
        return m_EditType;
    }

    /**
     * The enabled icon appears only with more than one camera and outside the seal and ID styles,
     * which always open with the forced argument.
     */
    public String getFacingBGDefaultPath() {
        return getSupportedNumberOfCameras() > 1
                && getCameraType() != CAMERA_STYLE_SEAL && getCameraType() != CAMERA_STYLE_ID ? BG_DEF_FACINGBTN_ENABLE : BG_DEF_FACINGBTN_DISABLE;
    }

    /**
     * Null for an unknown flash mode.
     */
    public String getFlashBGDefalutPath() {
        String path = null;
        switch(m_flashMode){
            case FLASH_MODE_OFF:
                path = supportFlashModeOff ? BG_DEF_FLASHBTN_ENABLE_OFF : BG_DEF_FLASHBTN_DISABLE_OFF;
                break;
            case FLASH_MODE_ON:
                path = supportFlashModeOn? BG_DEF_FLASHBTN_ENABLE_ON : BG_DEF_FLASHBTN_DISABLE_ON;
                break;
            case FLASH_MODE_AUTO:
                path = supportFlashModeAuto ? BG_DEF_FLASHBTN_ENABLE_AUTO : BG_DEF_FLASHBTN_DISABLE_AUTO;
                break;
            default:
                break;
        }
        return path;
    }

    /**
     * Creates a new button with the given action and styles it.
     */
    public OZButton getIconButton(int id, int action, boolean isEnableAndDrawLines) {
        OZButton button = new OZButton(getContext());
        button.setAction(action);
        return getIconButton(button, id, isEnableAndDrawLines);
    }

    /**
     * Styles a button for its current state. With isEnableAndDrawLines set and an image present, a
     * shoot button becomes a reshoot one (11). The description comes from action % 10, with
     * reshoot wording forced for id RESHOOT; save is clickable only with an image. Custom
     * background keys follow the reshoot description, default path and text follow the possibly
     * changed action. A found resource sizes the button to its drawable; otherwise default
     * padding, colour and layout apply.
     */
    public OZButton getIconButton(OZButton button, int id, boolean isEnableAndDrawLines) {
        if (button != null) {
            int action = button.getAction();
            //リシャッタボタンの表示判定
            if (isEnableAndDrawLines && !isNullBitmap(false) && ACTION_SHOOT == action) {
                action = OZBTN_ID_RESHOOT;
            }

            if (id == OZBTN_ID_RESHOOT) {
                button.setContentDescription(getIconButtonContentDescription(action % 10, true));
            } else {
                button.setContentDescription(getIconButtonContentDescription(action % 10, isEnableAndDrawLines));
            }

            //保存ボタンは画像がある場合のみ押下可能
            if (action == ACTION_SAVE) {
                if (isNullBitmap(false)) {
                    button.setClickable(false);
                } else {
                    button.setClickable(true);
                }
            }

            getOZButtonFromResouce(button,
                    getIconButtonCustomBackgroundResourcesId(ICON_BTN_CONTENT_DESCRIPTION_RESHUTTER.equals(button.getContentDescription()) ? OZBTN_ID_RESHOOT : id),
                    getIconButtonDefaultBackgroundPath(action), selectButtonText(action), false);

            //リソースを取得できなかったらデフォルトのレイアウトを設定
            if (!button.isResource()) {
                button.setPadding(0, 0, 0, 0);
                setIconButtonTextColor(button);
                setOZButtonLayout(button);
            } else {
                button.setLayoutParams(new LinearLayout.LayoutParams(button.getBackground().getIntrinsicWidth(),
                        button.getBackground().getIntrinsicHeight()));
            }
        }
        return button;
    }

    /**
     * "reshutter" only when custom handling is asked for and an image exists; null for unknown
     * actions.
     */
    public String getIconButtonContentDescription(int action, boolean isCustomAction) {
        String actionString = null;
        switch (action) {
            case ACTION_CLOSE:
                actionString = ICON_BTN_CONTENT_DESCRIPTION_CLOSE;
                break;
            case ACTION_SHOOT:
                actionString = (isCustomAction && !isNullBitmap(false)) ?
                        ICON_BTN_CONTENT_DESCRIPTION_RESHUTTER :
                        ICON_BTN_CONTENT_DESCRIPTION_SHUTTER;
                break;
            case ACTION_CHOOSE:
                actionString = ICON_BTN_CONTENT_DESCRIPTION_CHOOSE;
                break;
            case ACTION_SAVE:
                actionString = ICON_BTN_CONTENT_DESCRIPTION_SAVE;
                break;
            default:
                break;
        }
        return actionString;
    }

    /**
     * Null for unknown ids.
     */
    public String[] getIconButtonCustomBackgroundResourcesId(int id) {
        String key[] = null;
        switch (id) {
            case OZBTN_ID_CLOSE:
                key = new String[]{CUSTOM_BG_RES_CLOSEBTN, CUSTOM_BG_RES_CLOSEBTNR};
                break;
            case OZBTN_ID_SHOOT:
                key = new String[]{CUSTOM_BG_RES_SHOOTBTN, CUSTOM_BG_RES_SHOOTBTNR};
                break;
            case OZBTN_ID_CHOOSE:
                key = new String[]{CUSTOM_BG_RES_CHOOSEBTN, CUSTOM_BG_RES_CHOOSEBTNR};
                break;
            case OZBTN_ID_SAVE:
                key = isNullBitmap(false)
                        ? new String[]{CUSTOM_BG_RES_SAVEBTN_D, CUSTOM_BG_RES_SAVEBTNR_D}
                        : new String[]{CUSTOM_BG_RES_SAVEBTN, CUSTOM_BG_RES_SAVEBTNR};
                break;
            case OZBTN_ID_RESHOOT:
                key = new String[]{CUSTOM_BG_RES_RESHOOTBTN, CUSTOM_BG_RES_RESHOOTBTNR};
                break;
            default:
                break;
        }
        return key;
    }

    /**
     * Null for unknown actions.
     */
    public String getIconButtonDefaultBackgroundPath(int action) {
        String path = null;
        boolean isHorizontal = isHorizontal();
        boolean isLanguage_US = isLanguage_US();
        switch (action) {
            case ACTION_CLOSE:
                path = (isHorizontal || isLanguage_US) ? BG_DEF_CLOSEBTN_H : BG_DEF_CLOSEBTN_V;
                break;
            case ACTION_SHOOT:
                path = (isHorizontal || isLanguage_US) ? BG_DEF_SHOOTBTN_H : BG_DEF_SHOOTBTN_V;
                break;
            case ACTION_CHOOSE:
                path = (isHorizontal || isLanguage_US) ? BG_DEF_CHOOSEBTN_H : BG_DEF_CHOOSEBTN_V;
                break;
            case ACTION_SAVE:
                if(isNullBitmap(false)) {
                    path = (isHorizontal || isLanguage_US) ? BG_DEF_SAVEBTND_H : BG_DEF_SAVEBTND_V;
                }
                else {
                    path = (isHorizontal || isLanguage_US) ? BG_DEF_SAVEBTN_H : BG_DEF_SAVEBTN_V;
                }
                break;
            case OZBTN_ID_RESHOOT:
                path = (isHorizontal || isLanguage_US) ? BG_DEF_RESHOOTBTN_H : BG_DEF_RESHOOTBTN_V;
                break;
            default:
                break;
        }
        return path;
    }

    /**
     * OZButton2 and any other button map to CLOSE.
     */
    public int getIconButtonId(OZButton button){
        if(button == OZButton1){
            return OZBTN_ID_SHOOT;
        }
        else if (button == OZButton3) {
            return OZBTN_ID_CHOOSE;
        }
        else if (button == OZButton4) {
            return OZBTN_ID_SAVE;
        }
        else return OZBTN_ID_CLOSE;
    }

    /**
     * Margins live in shared OZStorage fields written by setIconMargin, so they reflect the picker
     * that measured last.
     */
    protected int getIconFlashButtonHeightMargin() {
        return OZStorage.m_ImagePickerFlashButtonMargin.y;
    }

    protected int getIconMargin() {
        return OZStorage.m_ImagePickericonMargin.y;
    }

    protected int getIconPrevNextMargin() {
        return OZStorage.m_ImagePickerPrevNexticonMargin.y;
    }

    protected int getIconPrevNextWidthMargin() {
        return OZStorage.m_ImagePickerPrevNexticonMargin.x;
    }

    protected int getIconWidthMargin() {
        return OZStorage.m_ImagePickericonMargin.x;
    }

    public int getLastFrameCount() {
        return lastFrameCount;
    }

    /**
     * Puts the picker-specific key in front of the keys from the base class.
     */
    @Override
    protected String[] getNextButtonCustomBGResourceId(boolean isGray) {
        String[] names = super.getNextButtonCustomBGResourceId(isGray);
        String[] ar2 = new String[names.length + 1];
        ar2[0] = isGray ? CUSTOM_BG_RES_IMAGEPICKER_NEXTBTN_DISABLE : CUSTOM_BG_RES_IMAGEPICKER_NEXTBTN_ENABLE;
        for (int i = 1; i < ar2.length; i++) {
            ar2[i] = names[i - 1];
        }
        return ar2;
    }

    @Override
    protected String[] getPrevButtonCustomBGResourceId(boolean isGray) {
        String[] names = super.getPrevButtonCustomBGResourceId(isGray);
        String[] ar2 = new String[names.length + 1];
        ar2[0] = isGray ? CUSTOM_BG_RES_IMAGEPICKER_PREVBTN_DISABLE : CUSTOM_BG_RES_IMAGEPICKER_PREVBTN_ENABLE;
        for (int i = 1; i < ar2.length; i++) {
            ar2[i] = names[i - 1];
        }
        return ar2;
    }

    /**
     * Looked up reflectively, and any failure counts as 0 cameras.
     */
    public int getSupportedNumberOfCameras() {
        int result = 0;
        try {
            Method method = Class.forName("android.hardware.Camera").getMethod("getNumberOfCameras");
            result = method != null ? ((Integer) method.invoke(null, (Object[]) null)).intValue() : 0;
        } catch (Exception ex) {
        }
        return result;
    }

    public int getTooltipHeight() {
        return hasTooltip() ? m_tooltipHeight : 0;
    }

    protected int getTooltipLayoutHeightMargin() {
        return getTooltipHeight();
    }

    /**
     * Removes any preview still attached to a parent (focus returns to the page first), creates a
     * new focusable one bound to the current camera, and wires Enter to the shutter and Back to
     * close, both ignored while closing is refused.
     */
    public void initPreviewView() {
        if (mPreview != null && mPreview.getParent() != null) {
            // It may has a preview, release it before instantiate a new one.
            getPageView().requestFocus();
            ((ViewGroup) mPreview.getParent()).removeView(mPreview);
        }
        mPreview = new OZImagePickerView(getContext(), this);
        mPreview.setFocusable(true);
        mPreview.setFocusableInTouchMode(true);
        mPreview.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (!canCloseAction()) return false;

                if (event.getAction() != KeyEvent.ACTION_DOWN) return false;

                if(keyCode == KeyEvent.KEYCODE_ENTER) {
                    endIgnoreScrollEvent();
                    shutterAction(OZButton1, OZButton2, OZButton3, OZButton4);
                    return true;
                } else if(keyCode == KeyEvent.KEYCODE_BACK) {
                    closeAction();
                    endIgnoreScrollEvent();
                    return true;
                }

                return false;
            }
        });
        mPreview.setCamera(mCamera);
    }

    public synchronized boolean isAutoFocusCallBackFlag() {
        return __autoFocusCallBackFlag;
    }

    boolean isForceShoot(){
        return !m_shoowAction.equalsIgnoreCase("refocusing");
    }

    public boolean isHorizontal() {
        boolean isHorizontal = false;
        switch (m_ImagePickerIconPos){
            case IMAGEPICKERICONPOS_VIEWERTOP:
            case IMAGEPICKERICONPOS_VIEWERBOTTOM:
            case IMAGEPICKERICONPOS_CAMERATOP:
            case IMAGEPICKERICONPOS_CAMERABOTTOM:
                isHorizontal = true;
                break;
            default:
                break;
        }
        return isHorizontal;
    }

    public boolean isMiddle() {
        return m_ImagePickerIconPos == IMAGEPICKERICONPOS_VIEWERMIDDLE;
    }

    public boolean isNullBitmap() {
        return isNullBitmap(true);
    }

    /**
     * With checkCamera, the seal and ID styles never count as empty; otherwise empty means no
     * bitmap and an empty value.
     */
    public boolean isNullBitmap(boolean checkCamera) {
        return ((checkCamera) && (getCameraType() == CAMERA_STYLE_SEAL || getCameraType() == CAMERA_STYLE_ID)) ?  false : ((bitmap == null) && isValueEmpty);
    }

    /**
     * A keyboard counts as open when one has a size, text is being accepted or an edit tooltip
     * shows, and only when no dialog component is open.
     */
    @Override
    protected boolean isOpenKeyboard() {
        return (OZStorage.getKeyBoardSize(getContext()) > 0 || isAcceptiongText() || isShowEditTextTooltip()) && getOpenDialogComponent() == null;
    }

    @Override
    public boolean isShow() {
        return isShow;
    }

    /**
     * The camera-top position adds padding only when prev/next buttons are shown, the
     * camera-bottom position always; unknown positions add nothing.
     */
    void linearLayoutPreNextSetting(LinearLayout linearlayout){
        if(m_prevNextIconPosition==IMAGEPICKERPREVNEXTICONPOS_VIEWERTOP||
                m_prevNextIconPosition==IMAGEPICKERPREVNEXTICONPOS_VIEWERTOP_LEFT) linearLayoutViewerTop.addView(linearlayout);
        else if(m_prevNextIconPosition==IMAGEPICKERPREVNEXTICONPOS_VIEWERBOTTOM||
                m_prevNextIconPosition==IMAGEPICKERPREVNEXTICONPOS_VIEWERBOTTOM_LEFT)  linearLayoutViewerBottom.addView(linearlayout);
        else if(m_prevNextIconPosition==IMAGEPICKERPREVNEXTICONPOS_CAMERATOP||
                m_prevNextIconPosition==IMAGEPICKERPREVNEXTICONPOS_CAMERATOP_LEFT){ linearLayoutSignTop.addView(linearlayout);
            if(isShowPrevNextBtn()) {
                linearLayoutSignTop.setPadding(0, OZStorage.padding_10, 0, OZStorage.padding_10);
            }
            linearLayoutSignTop.setGravity(Gravity.BOTTOM);
        }
        else if(m_prevNextIconPosition==IMAGEPICKERPREVNEXTICONPOS_CAMERABOTTOM||m_prevNextIconPosition==IMAGEPICKERPREVNEXTICONPOS_CAMERABOTTOM_LEFT){
            linearLayoutSignBottom.addView(linearlayout);
            linearLayoutSignBottom.setPadding(0, OZStorage.padding_10, 0, OZStorage.padding_10);
            linearLayoutSignBottom.setGravity(Gravity.TOP);
        }
    }

    /**
     * VIEWERMIDDLE and unknown positions add nothing here.
     */
    void linearLayoutSetting(LinearLayout linearlayout) {

        if(m_ImagePickerIconPos==IMAGEPICKERICONPOS_VIEWERTOP) linearLayoutViewerTop.addView(linearlayout);
        else if(m_ImagePickerIconPos==IMAGEPICKERICONPOS_VIEWERBOTTOM) linearLayoutViewerBottom.addView(linearlayout);
        else if(m_ImagePickerIconPos==IMAGEPICKERICONPOS_CAMERATOP){ linearLayoutSignTop.addView(linearlayout);
            linearLayoutSignTop.setPadding(0, OZStorage.padding_10, 0, OZStorage.padding_10);
            linearLayoutSignTop.setGravity(Gravity.BOTTOM);
        }
        else if(m_ImagePickerIconPos==IMAGEPICKERICONPOS_CAMERABOTTOM){
            linearLayoutSignBottom.addView(linearlayout);
            linearLayoutSignBottom.setPadding(0, OZStorage.padding_10, 0, OZStorage.padding_10);
            linearLayoutSignBottom.setGravity(Gravity.TOP);
        }

    }

    /**
     * Counts frames and publishes the count once at least one second (10^9 ns) has passed since
     * the window began.
     */
    public void logFrame() {
        frames++;
        if( System.nanoTime() - startTime >= 1000000000L) {
            lastFrameCount = frames;
            frames = 0;
            startTime = System.nanoTime();
        }
    }

    public native Bitmap nativeApplyImageFilter(byte[] binaryData, int height, int width);

    /**
     * Call sites pass, in order: picture bytes, picture width and height, crop x, y, width and
     * height, rotation, camera style, focus state, one-shot focus, quality, dpi and the JPEG flag.
     */
    public native void nativeCameraPicture(byte[] data, int data2, int data3, int height, int height2, int width, int width2, int m_facing, int camera, int _isFindFace, int _isOnceFocused, int m_isForceShutter, int isScreenshot, boolean result);

    /**
     * Call sites pass the analysis bitmap, frame bytes, frame size (swapped for rotation),
     * offsets, analysis size, rotation, style, focus state, one-shot focus, forced-shutter value
     * and a final 0 for a forced capture or 1 for normal analysis.
     */
    public native void nativeCameraPreview(Bitmap m_bitmap, byte[] data, int data2, int data3, int height, int height2, int width, int width2, int _facing, int camera, int _isFindFace, int _isOnceFocused, int _isForceShutter, int checkCameraAction);

    protected native void nativeChoiceID();

    public native void nativeClearInputImage();

    public native void nativeCloseToolbars();

    public native String nativeGetCompJson();

    public native int nativeGetFacingMode();

    public native int nativeGetFlashMode();

    public native int nativeGetForceShutterResult(int width, int height);

    public native int nativeGetHeightBeforeSampling();

    public native int nativeGetImageStyle();

    public native int nativeGetWidthBeforeSampling();

    public native void nativeImageFilterBitmapClear();

    public native boolean nativeIsSealOK();

    public native void nativeOnBeginZoomSignButton();

    public native void nativeOnImageBitmap(Bitmap retBitmap);

    public native void nativeOnMoveComponent();

    public native void nativeOnSaveImagePicker(boolean m_bFlag);

    public native void nativeOnSelectePaperIds(int id);

    public native void nativeOnSelectedGallery(int width, int hgt);

    public native String nativeSave(String _path);

    public native void nativeSetComponentBounds();

    public native void nativeSetIgnoreDrawing(boolean m_isIgnoreRender);

    public native void nativeSetImagePickerFacingMode(int _facing);

    public native void nativeSetImagePickerFlashMode(int flashMode);

    public native void nativeSetJsonObject(String jsonString);

    public native void nativeShowEditMode();

    public native void nativeUpdateValue();

    /**
     * Entry point for a tap. Disabled or non-form components only reset status. Edit-only
     * full-frame components open the image editor in a translucent dialog with the orientation
     * locked until it is dismissed. Otherwise, when a dialog can open and the picker is not
     * already open (or the gallery flag is set), the ID style asks native code for a document
     * choice and the other styles call realOnClick; if no dialog can open, an input-render
     * component that is not the open one is closed.
     */
    public void onClick() {
        if(getComponentEnabled() && isEform()) {
            if(getPageView() != null) {
                getPageView().closeVideoPlayingComponent();
            }
            if ((getEditType() == EDIT_TYPE_EDITONLY) && (getCameraType() == CAMERA_STYLE_ALL)) {
                nativeOnFocus(true);
                nativeUpdateValue();
                Dialog editDialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
                m_imageEdit = new AEditableBaseView(getContext(), m_right - m_left, m_bottom - m_top, this, editableBitmap, editDialog);
                editDialog.setContentView(m_imageEdit);
                editDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                editDialog.show();
                editDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ((Activity) (getContext())).setRequestedOrientation(backup_screen_orientation);
                        if (getPageView() != null) {
                            getPageView().requestFocus();
                        }
                    }
                });
                // Saved after show() and before locking, so the dismiss listener restores the
                // orientation that was in effect.
                backup_screen_orientation = ((Activity) (getContext())).getRequestedOrientation();
                ((Activity) (getContext())).setRequestedOrientation(OZStorage.getLockScreenOrientation((Activity) (getContext())));
            } else {
                if(ableOpenInputComponentDialog()) {
                    if(pw == null && !isClicked || isStartGallayForNotClosePopup) {
                        if(getCameraType() == CAMERA_STYLE_ID){
                            if(!isClicked) {
                                openInputComponentDialog(this);
                                nativeOnClick(!isStatus(1));
                                boolean isFocusContinue = isStatus(new int[]{64, 32});

                                if(!isFocusContinue) {
                                    nativeOnFocus(true);
                                }

                                // Status is read again after nativeOnFocus, which may have changed
                                // it.
                                if(!isFocusContinue && !isStatus(new int[]{64, 32})) {
                                    nativeChoiceID();
                                }
                                else {
                                    if(!isFocusContinue) {
                                        nativeOnFocus(false);
                                    }

                                    closeInputComponentDialog();

                                    postDelayed(new Runnable() {
                                        public void run() {
                                            openInputComponentDialog(ICImagePickerWnd.this);
                                            nativeOnClick(true);
                                            nativeOnFocus(true);
                                        }
                                    }, 300);
                                }
                            }
                        }
                        else {
                            realOnClick();
                        }
                    }
                }
                else if(isInputRender() && getOpenDialogComponent() != this) {
                    onCloseInputComponent(false);
                }
            }
        }
        else {
            setStatus(0);
        }
    }

    /**
     * Passes the ID dialog to onDialogChangeOrientation when the orientation becomes landscape or
     * portrait.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        if(mIDPopupDlg != null) {
            if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                onDialogChangeOrientation(mIDPopupDlg);
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Records the new size for the popup; a real change while the popup shows closes it, and a
     * device rotation is remembered so the page animation still runs when it reopens.
     */
    public void onGingerbreadSizeChanged(int w, int h, int oldw, int oldh) {
        this.m_w = w;
        this.m_h = h;
        if(w != oldw || h != oldh) {
            if(pw != null) {
                if(pw.isShowing()) {
                    closeWindow(false);
                    try {
                        isDeviceRotation = getPageView().isDeviceRotation;
                    }
                    catch(Throwable e) {
                        Log.e("OZViewer", "Rotation Error : " + e.getLocalizedMessage(), e);
                    }
                    if(isDeviceRotation) {
                        isRotation = true;
                    }
                }
            }
        }
    }

    /**
     * While shown and previewing, copies a frame into previewCopiedBuffer and sends it to the
     * worker; a frame arriving while the buffer is locked is dropped. Without a handler, or after
     * closeHandler, a new worker is started on the UI thread unless something was already found.
     * The seal shutter also calls this directly with a saved frame.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if(isShow && startPreview) {
            Handler sealHandler = this.sealHandler;
            if(sealHandler != null && !isCloseHandler) {
                try {
                    // drain queued preview frames as we cannot handle it.
                    if (frameLock.tryLock()) {
                        try {
                            // onPreviewFrame() may be called in a separate thread, so pass a copy of the frame.
                            System.arraycopy(data, 0, previewCopiedBuffer, 0, data.length);
                            sealHandler.obtainMessage(sealMessage, previewCopiedBuffer).sendToTarget();
                        } finally{
                            frameLock.unlock();
                        }
                    } else {
                        Log.w("OZViewer", "[WARN] deplicate call on preview frame.");
                    }
                }
                catch (RuntimeException e) {
                }
            }
            else {
                if(!m_isFound) {
                    post(new Runnable() {
                        public void run() {
                            imagePickerThreadRun();
                        }
                    });
                }
            }
        }
    }

    /**
     * Analyses one frame natively and decides the next step. The analysis bitmap is sized once
     * from the preview and its offsets. Under frameLock, with an ID forced capture armed, native
     * code decides whether to force; if so the preview stops, the frame is rendered and capture
     * runs through action(). Otherwise the frame is analysed, seal keeps accepted frames, and the
     * buffer goes back to the camera unless an ID picture already succeeded. The component is then
     * repainted.
     */
    public void onPreviewFrameInternal(byte[] data) {
        if (isShow && startPreview && mPreview != null && mPreview.mPreviewSize != null && !preview_close) {
            if (preview_bitmap == null) {
                preview_width = mPreview.previewWidth;
                preview_height = mPreview.previewHeight;
                float scale = preview_width / mPreview.scaledChildWidth;
                previewOffsetLeft = Math.round(mPreview.posLeft * scale);
                previewOffsetTop = Math.round(scale * mPreview.posTop);
                // Offsets are removed from both sides, so a 1920-wide frame with offset 60 gives
                // an 1800-wide bitmap.
                preview_bitmap_width = preview_width - previewOffsetLeft - previewOffsetLeft;
                preview_bitmap_height = preview_height - previewOffsetTop - previewOffsetTop;
                // The swap for rotation happens after the bitmap size is fixed, so native code
                // receives the rotated frame size.
                if (mPreview.rotationResult == 90 || mPreview.rotationResult == 270) {
                    preview_width = mPreview.previewHeight;
                    preview_height = mPreview.previewWidth;
                }
                preview_bitmap = Bitmap.createBitmap(preview_bitmap_width, preview_bitmap_height, Bitmap.Config.RGB_565);
                Log.d("OZViewer",
                        "preview_bitmap_width=" + preview_bitmap_width + ", preview_bitmap_height="
                        + preview_bitmap_height);
            }

            // The one-shot focus value is read and cleared before analysis so it reaches native
            // code for one frame only.
            int _isOnceFocused = m_isOnceFocused;
            if (_isOnceFocused == 1) {
                m_isOnceFocused = 0;
            }
            int _isForceShutter = m_isForceShutter;
            synchronized (this) {
                frameLock.lock();
                boolean postFrame;
                try {
                    // Check Force Shutter
                    boolean _isForceShutterDummyID = getCameraType() == CAMERA_STYLE_ID && _isForceShutter == 1;
                    if (_isForceShutterDummyID) {
                        _isForceShutterDummyID = nativeGetForceShutterResult(preview_bitmap_width, preview_bitmap_height) == 1;
                        System.out.println("Force Shutter Flag====" + _isForceShutterDummyID);
                    }
                    m_isForceShutterDummyID = _isForceShutterDummyID;

                    if (_isForceShutterDummyID) {
                        stopPreview(false);
                        System.out.println("ID shutter action begin");

                        nativeCameraPreview(preview_bitmap, data, preview_width, preview_height,
                                previewOffsetLeft, previewOffsetTop, preview_bitmap_width, preview_bitmap_height,
                                mPreview.rotationResult, getCameraType(), m_isFocused, _isOnceFocused,
                                _isForceShutter, 0);

                        if (preview_bitmap != null) {
                            preview_bitmap.recycle();
                        }
                        preview_bitmap = null;

                        m_isFound = true;
                        setAutoFocusCallBackFlag(false);
                        closeHandler();
                        action();
                        IDGuideInit();
                        setAutoFocusCallBackFlag(false);
                        m_isForceShutter = 0;
                        System.out.println("ID shutter action end");
                        return;
                    }

                    nativeCameraPreview(preview_bitmap, data, preview_width, preview_height,
                            previewOffsetLeft, previewOffsetTop, preview_bitmap_width, preview_bitmap_height,
                            mPreview.rotationResult, getCameraType(), m_isFocused, _isOnceFocused, 0, 1);

                    if (getCameraType() == CAMERA_STYLE_SEAL) {
                        if (nativeIsSealOK()) {
                            previewSealOKBuffer = data.clone();
                        }
                        postFrame = true;
                    } else if (getCameraType() == CAMERA_STYLE_ID) {
                        if (!m_pictureSuccess) {
                            postFrame = true;
                        } else {
                            if (preview_bitmap != null) {
                                preview_bitmap.recycle();
                            }
                            preview_bitmap = null;
                            postFrame = false;
                        }
                    } else {
                        postFrame = true;
                    }
                } finally {
                    frameLock.unlock();
                }
                // The buffer returns to the camera on the UI thread; without it no further frames
                // would be delivered.
                if (postFrame) {
                    post(new Runnable() {
                        public void run() {
                            if (mCamera != null && previewBuffer != null) {
                                mCamera.addCallbackBuffer(previewBuffer);
                            }
                        }
                    });
                }
            }
            repaint();
        }
    }

    /**
     * Size changes reach onGingerbreadSizeChanged only from API 11.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if(Build.VERSION.SDK_INT >= 11) onGingerbreadSizeChanged(w, h, oldw, oldh);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Schedules removal of this view from its parent 300 ms later and counts it; once the count
     * reaches 6, the next call resets it instead of scheduling.
     */
    public void postDelayedDismiss(){
        if(postCount==6){
            postCount = 0;
        } else {
            postDelayed(new Runnable() {
                public void run() {
                    if (ICImagePickerWnd.this.getParent() != null) {
                        ((ViewGroup) ICImagePickerWnd.this.getParent()).removeView(ICImagePickerWnd.this);
                    }
                }
            }, 300);
            postCount++;
        }
    }

    /**
     * Draws nothing while the page view clips this component. The seal style paints its analysis
     * bitmap aspect-fit and centred, an empty value draws the text button outside input-render
     * mode, and otherwise the value image is drawn by style. bitmap_changed is cleared after each
     * draw, so the hold bitmap is rebuilt once per change.
     */
    @Override
    protected void realDraw(final Canvas canvas, float left, float top, float right, float bottom, float borderWidth, int shadowPt, Typeface sourceTypeface) {
        if (getPageView() == null || !getPageView().hasCompClip(this)) {
            OZTypeface typeface = new OZTypeface(canvas, sourceTypeface);
            setComponentBounds(left, top, right, bottom, borderWidth);

            canvas.save();
            canvas.clipRect(left, top, right, bottom);

            // ハンコ枠のプレビュー表示
            if (mPreview != null && preview_bitmap != null && getCameraType() == CAMERA_STYLE_SEAL) {
                RectF dst = new RectF(left, top, right, bottom);

                float magnification;

                // A 200×100 bitmap in a 300×300 frame: 300 × 100 < 300 × 200, so 75 is trimmed
                // above and below and it fills 300×150.
                if ((right - left)* preview_bitmap.getHeight() < (bottom - top)* preview_bitmap.getWidth() ) {
                    magnification = ((bottom - top) - preview_bitmap.getHeight() * (right - left) / preview_bitmap.getWidth()) / 2;
                    dst.top += magnification;
                    dst.bottom -= magnification;
                } else {
                    magnification = ((right - left) - preview_bitmap.getWidth() * (bottom - top) / preview_bitmap.getHeight()) / 2;
                    dst.left += magnification;
                    dst.right -= magnification;
                }

                Rect src = new Rect(0, 0, preview_bitmap.getWidth(), preview_bitmap.getHeight());

                canvas.drawBitmap(preview_bitmap, src, dst , bitmapPaint);
            }
            else if (isNullBitmap(false)) {
                if (!isInputRender()) {
                    drawButton(canvas, left, top, right, bottom, borderWidth, shadowPt, typeface);
                }
            }
            else if (bitmap != null) {
                drawImageStyle(canvas, bitmap, left, top, right, bottom);
            }

            bitmap_changed = false;
            canvas.restore();
        }
    }

    /**
     * Removes the buffered callback before release for the styles that analyse frames, restores
     * the shutter sound for seal and ID, releases the camera and the analysis bitmap, and stops
     * the worker for seal and ID even when no camera was held.
     */
    public void releaseCamera() {
        if (mCamera != null) {
            if ((getCameraType() == CAMERA_STYLE_CENTER) || (getCameraType() == CAMERA_STYLE_SEAL) || (getCameraType() == CAMERA_STYLE_ID)) {
                previewBuffer = null;
                previewCopiedBuffer = null;

                mCamera.setPreviewCallbackWithBuffer(null);
            }

            if((getCameraType() == CAMERA_STYLE_SEAL) || (getCameraType() == CAMERA_STYLE_ID)) {
                setCameraShutterSound(true);
            }

            mCamera.release();
            mCamera = null;

            if (preview_bitmap != null) {
                preview_bitmap.recycle();
            }
            preview_bitmap = null;
        }

        if((getCameraType() == CAMERA_STYLE_SEAL) || (getCameraType() == CAMERA_STYLE_ID)) {
            closeHandler();
        }
        startPreview = false;
    }

    /**
     * Full teardown: preview, camera, value and analysis bitmaps, shutter and preview flags, and
     * the page clip.
     */
    public void removeAllObject() {
        if (mPreview != null) {
            mPreview.removeAllObject();
        }
        mPreview = null;
        if (mCamera != null) {
            releaseCamera();
        }
        if (bitmap != null) {
            bitmap.recycle();
        }
        bitmap = null;
        if (preview_bitmap != null) {
            preview_bitmap.recycle();
        }
        preview_bitmap = null;
        onShutter = false;
        startPreview = false;
        setClipping(false);
    }

    /**
     * Removal is posted and the parent checked again inside the runnable, since the view may have
     * been removed in between.
     */
    @Override
    public void removeFromParent(){
        if(getParent() != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if(getParent() == null) return;
                    ((ViewGroup)getParent()).removeView(ICImagePickerWnd.this);
                }
            });
        }
    }

    /**
     * OZBTN_ID_RESHOOT (11) selects the reshoot captions; unknown actions yield null through the
     * second overload.
     */
    public String selectButtonText(int action) {
        String hReturn = null;
        String vReturn = null;
        switch (action) {
            case ACTION_CLOSE:
                hReturn = TEXT_RES_DEF_HCLOSE; vReturn = TEXT_RES_DEF_VCLOSE;
                break;
            case ACTION_SHOOT:
                hReturn = TEXT_RES_DEF_HSHUTTER; vReturn = TEXT_RES_DEF_VSHUTTER;
                break;
            case ACTION_CHOOSE:
                hReturn = TEXT_RES_DEF_HCHOOSE; vReturn = TEXT_RES_DEF_VCHOOSE;
                break;
            case ACTION_SAVE:
                hReturn = TEXT_RES_DEF_HSAVE; vReturn = TEXT_RES_DEF_VSAVE;
                break;
            case OZBTN_ID_RESHOOT:
                hReturn = TEXT_RES_DEF_HRESHUTTER; vReturn = TEXT_RES_DEF_VRESHUTTER;
                break;
            default:
                break;
        }
        return selectButtonText(hReturn, vReturn);
    }

    public String selectButtonText(String horizontal, String virtical) {
        return (isHorizontal() || isLanguage_US()) ? horizontal : virtical;
    }

    public synchronized void setAutoFocusCallBackFlag(boolean _autoFocusCallBackFlag) {
        __autoFocusCallBackFlag = _autoFocusCallBackFlag;
    }

    protected void setCameraAllowZoom(boolean m_isCameraAllowZoom) {
        this.m_isCameraAllowZoom = m_isCameraAllowZoom;
    }

    protected void setCameraDPI(int dpi) {
        m_dpi = dpi;
    }

    protected void setCameraShowToolbar(boolean m_showToolbar) {
        this.m_showToolbar = m_showToolbar;
    }

    protected void setCameraToolbarFacing(boolean m_showFacingBtn) {
        this.m_showFacingBtn = m_showFacingBtn;
    }

    protected void setCameraToolbarFlash(boolean m_showFlashBtn) {
        this.m_showFlashBtn = m_showFlashBtn;
    }

    /**
     * Every value other than SEAL or ID becomes ALL.
     */
    protected void setCameraType(int type) {
        if( type == CAMERA_STYLE_SEAL || type == CAMERA_STYLE_ID) {
            m_cameraType = type;
        }
        else {
            m_cameraType = CAMERA_STYLE_ALL;
        }
    }

    public void setChildComponentBounds(float left, float top,
                                        float right, float bottom) {
        m_cLeft = left;
        m_cTop = top;
        m_cRight = right;
        m_cBottom = bottom;
    }

    /**
     * Full-frame and ID styles clip the page to the child bounds while the camera shows and remove
     * the clip otherwise; ID and seal also clear preview_close when clipping starts.
     */
    public void setClipping(boolean isClipping) {
        if ((getCameraType() == CAMERA_STYLE_ALL) || (getCameraType() == CAMERA_STYLE_ID)) {
            OZPageView pageview = getPageView();
            if(isClipping && pageview != null) {
                pageview.setCompClip(this, new Rect((int) m_cLeft, (int) m_cTop, (int) m_cRight, (int) m_cBottom));
                if (getCameraType() == CAMERA_STYLE_ID) {
                    preview_close = false;
                }
            } else if (pageview != null) {
                pageview.setCompClip(this, null);
            }
        } else if (isClipping) {
            preview_close = false;
        }
    }

    public void setCompSize(float compWidth, float compHeight){
        m_compWidth = compWidth;
        m_compHeight = compHeight;
    }

    /**
     * Edit-only full-frame components keep the image for the editor and show it when the editable
     * view is up; otherwise the value bitmap and empty flag are replaced, the hold bitmap is
     * marked stale and the save button restyled.
     */
    protected void setComponentBitmap(Bitmap retBitmap, boolean m_bFlag) {
        // イメージピッカーのECLtoIC対応
        if ((getEditType() == EDIT_TYPE_EDITONLY) && (getCameraType() == CAMERA_STYLE_ALL)) {
            editableBitmap = null;
            if (retBitmap != null) editableBitmap = retBitmap;
            if (isEditableImageView && retBitmap != null) {
                m_imageEdit.showEditableImageView(editableBitmap);
            }
        } else {
            bitmap = null;
            if (retBitmap != null) {
                bitmap = retBitmap;
            }
            isValueEmpty = m_bFlag;
            bitmap_changed = true;
            changeSaveBtnBG();
        }
    }

    /**
     * Keeps the button paints in step with the component colours after the base class stores them.
     */
    @Override
    protected void setComponentColor(int backgroundColor, int backgroundAlpha, int textColor, boolean borderDisplay) {
        super.setComponentColor(backgroundColor, backgroundAlpha, textColor, borderDisplay);
        drawBtnRectPaint.setColor(getComponentBackGroundColor());
        drawBtnRectPaint.setAlpha(getComponentBackGroundAlpha());
        drawBtnTextPaint.setColor(getComponentTextColor());
    }

    public void setComponentEdit(int type, String jsonstring) {
        m_EditType = type;
        m_EditJsonString = jsonstring;
    }

    /**
     * Tokens are rebuilt only when the new gravity flips the token order.
     */
    protected void setComponentGravity(int gravity, boolean isFormFosition, float writeX, float writeY) {
        boolean isRevTokenOld = isReverseTextToken(getComponentGravity());
        setComponentTextGravity(gravity);
        boolean isRevTokenNew = isReverseTextToken(getComponentGravity());
        if (isRevTokenOld != isRevTokenNew) m_text_tokens = getTextToken(m_text, isRevTokenNew);

        setIsEform(isFormFosition);
        m_sWidth = writeX;
        m_sHeight = writeY;
    }

    protected void setComponentText(String text) {
        m_text = text;
        m_text_tokens = getTextToken(m_text, isReverseTextToken(getComponentGravity()));
    }

    /**
     * drawButton recomputes m_textSize from its own arguments on every draw.
     */
    protected void setComponentTextSize(float fontSize, float factor) {
        m_textSize = Math.abs(fontSize * factor);
    }

    public void setEditableFormat(boolean isJpegFormat) {
        mEditableFormatIsJPEG = isJpegFormat;
    }

    public void setEditableImageView(boolean isEditableImageView) {
        this.isEditableImageView = isEditableImageView;
    }

    /**
     * Builds the facing button from the default icon at the icon's size, hidden unless both the
     * toolbar and facing flags are on; the flash button below follows the same pattern.
     */
    void setFacingButtonLayout() {
        OZButton button = getOZButtonFromResouce(null, getFacingBGDefaultPath(), null, false);
        button.setPadding(0,0,0,0);
        button.setLayoutParams(new LinearLayout.LayoutParams(button.getBackground().getIntrinsicWidth(),button.getBackground().getIntrinsicHeight()));
        LinearLayout linear = new LinearLayout(getContext());
        linear.addView(button);

        if(!m_showToolbar || !m_showFacingBtn) linear.setVisibility(View.GONE);

        if(linearLayoutFacingButton != null) linearLayoutFacingButton.addView(linear);
        OZImagePickerFacingButton = button;
    }

    void setFlashButtonLayout() {
        OZButton button = getOZButtonFromResouce(null, getFlashBGDefalutPath(), null, false);
        button.setPadding(0,0,0,0);
        button.setLayoutParams(new LinearLayout.LayoutParams(button.getBackground().getIntrinsicWidth(),button.getBackground().getIntrinsicHeight()));
        LinearLayout linear = new LinearLayout(getContext());
        linear.addView(button);

        if(!m_showToolbar || !m_showFlashBtn) linear.setVisibility(View.GONE);

        if(linearLayoutFlashButton != null) linearLayoutFlashButton.addView(linear);
        OZImagePickerFlashButton = button;
    }

    void setHandler(Handler sealHandler, int sealMessage){
        this.sealHandler = sealHandler;
        this.sealMessage = sealMessage;
    }

    /**
     * Measures the three margins and stores them in shared OZStorage fields read by the margin
     * getters.
     */
    protected void setIconMargin() {
        OZStorage.m_ImagePickericonMargin = getImagePickerIconMargin(getContext(), isHorizontal());
        OZStorage.m_ImagePickerPrevNexticonMargin = getImagePickerPrevNextIconMargin(getContext());
        OZStorage.m_ImagePickerFlashButtonMargin = getImagePickerFlashButtonMargin(getContext());
    }

    protected void setIconPos(int iconPos) {
        m_ImagePickerIconPos = iconPos;
    }

    public void setMainFrameLeftTop(int left, int top) {
        m_mainFrameLeft = left;
        m_mainFrameTop = top;
    }

    /**
     * At density 4 or above, buttons with text grow by 10 % and textless ones take the resource
     * image size times 1.1; below that the background size is kept. The four main actions get
     * width and height swapped in the middle position with US English, so 100×40 becomes 40×100.
     * While the ID dialog is built the base layout is used.
     */
    @Override
    protected void setOZButtonLayout(OZButton button) {
        if (Build.VERSION.SDK_INT >= 21) {
            button.setAllCaps(false);
        }
        if (!isIDflag) {
            float height = button.getBackground().getIntrinsicHeight();
            float width = button.getBackground().getIntrinsicWidth();
            if (!"".equalsIgnoreCase(button.getText().toString()) && button.getText() != null
                    || !(OZStorage.getDensityDPI() >= 4.0F)) {
                if (OZStorage.getDensityDPI() >= 4.0F) {
                    width *= 1.1F;
                    height *= 1.1F;
                }
            } else {
                // テキストの無いボタンはリソース画像のサイズを使う
                Drawable resourceDrawable = OZStorage.getResourceDrawable(button.getBackground());
                width = (int) (resourceDrawable.getIntrinsicWidth() * 1.1F);
                height = (int) (resourceDrawable.getIntrinsicHeight() * 1.1F);
            }
            int action = button.getAction();
            if (action != ACTION_CLOSE && action != ACTION_SHOOT && action != ACTION_CHOOSE && action != ACTION_SAVE
                    || !isMiddle() || !isLanguage_US()) {
                button.setLayoutParams(new LinearLayout.LayoutParams((int) width, (int) height));
            } else {
                button.setLayoutParams(new LinearLayout.LayoutParams((int) height, (int) width));
            }
        } else {
            super.setOZButtonLayout(button);
        }
    }

    protected void setPictureSuccess(boolean value){
        m_pictureSuccess = value;
    }

    /**
     * Adds the preview once and gives it focus so its key listener receives Enter and Back.
     */
    public void setPreviewView() {
        if (mPreview != null){
            if (mPreview.getParent() == null) {
                addView(mPreview);
            }
            mPreview.requestFocus();
        }
    }

    protected void setQuality(int quality) {
        m_quality = quality;
    }

    public void setShootAction(String shoot) {
        m_shoowAction = shoot;
    }

    protected void setShowChooseButton(boolean m_isShowChooseButton) {
        this.m_isShowChooseButton = m_isShowChooseButton;
    }

    protected void setShowPrevNextBtnAndPrevNextIconPosition(boolean isShowPrevNext, int iconPrevNextPos) {
        setShowPrevNextBtn(isShowPrevNext);
        m_prevNextIconPosition = iconPrevNextPos;
    }

    protected void setShowSaveButton(boolean flag) {
        m_isShowSaveButton = flag;
    }

    void setTooltipTextLayout() {
        _tooltipTextView = new TextView(getContext());
        _tooltipTextView.setSingleLine();
        _tooltipTextView.setGravity(getOZInputComponentTitleTextAlign());
        _tooltipTextView.setPadding(0, 0, 0, 0);
        _tooltipTextView.setTextColor(Color.BLACK);
        _tooltipTextView.setTextSize(getOZInputComponentTitleTextSize());
        OZTooltipTextLayout.addView(_tooltipTextView);
        _tooltipTextView.post(new Runnable() {
            @Override
            public void run() {
                _tooltipWidth = OZTooltipTextLayout.getWidth();
            }
        });
    }

    protected void setZoomScaleAndPosition(float zoomScale, float x, float y) {
        m_toZoomScale = zoomScale;
        m_toX = x;
        m_toY = y;
    }

    /**
     * Swaps red and blue and forces full alpha, so 0x112233 becomes 0xFF332211.
     */
    protected void setZoomStyleBorderColor(int rgb) {
        // swap the red and blue channels
        m_borderColor = (rgb & 0x0000FF) << 16 |
                (rgb & 0x00FF00) |
                (rgb & 0xFF0000) >> 16;
        // set full opacity
        m_borderColor = m_borderColor | 0xFF000000;
    }

    /**
     * Opens the system image picker. Both gallery flags are set first so the closing and focus
     * paths take their gallery branches; the crop is computed and native code gets the component
     * size before the chooser starts.
     */
    public void showGallery() {
        isStartGallay = true;
        isStartGallayForNotClosePopup = true;
        int width = 	(int)(m_right - m_left);
        int height = 	(int)(m_bottom - m_top);

        computeAllSize();
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        nativeOnSelectedGallery(width, height);
        ((Activity) getContext()).startActivityForResult(
                Intent.createChooser(intent, "Select picture"), REQ_OZ_IMAGEPICKER_PICK_IMAGE);
    }

    /**
     * Shows an untitled alert whose button only dismisses it.
     */
    public void showMessageBox(String message) {
        MainFrameView.AlertDialog("", message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Adds status 4, which makes animation apply its final frame without animating, closes the
     * picker, then moves on immediately in input-render mode or after 350 ms otherwise.
     */
    @Override
    protected void showPrevNextComp(final String compID, final boolean isPrev) {
        addStatus(4);

        isClickedComfirm = true;
        closeAction();

        if(isInputRender()) super.showPrevNextComp(compID, isPrev, 0L);
        else super.showPrevNextComp(compID, isPrev, 350L);
    }

    /**
     * Saves the value image under a time-stamped name (yyyyMMdd_HHmmss) in a folder under DCIM,
     * creating it if needed. nativeSave returns the written path or an empty string; on success
     * the media scanner is told about the file. The gallery flags stay set until the result dialog
     * is dismissed; with no image nothing happens.
     */
    public void showSave() {
        if(!isNullBitmap(false)){
            isStartGallay = true;
            isStartGallayForNotClosePopup = true;

            String picName = new SimpleDateFormat("yyyyMMdd_HHmmss", OZStorage.getViewerLocale()).format(new Date());

            String pathName = Environment.getExternalStorageDirectory() + "/"
                    + Environment.DIRECTORY_DCIM + "/" + "OZ Mobile";
            File file = new File(pathName);
            if(!file.isDirectory() || !file.exists()) {
                file.mkdirs();
            }
            String result = nativeSave(pathName+"/" + picName);
            String messageId;
            if (!"".equals(result)) {
                new MediaScannerNotifier(getContext(), result, null);
                messageId = "camera.save.success.msg";
            }
            else {
                messageId = "camera.save.fail.msg";
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(OZAndroidResource.getResource(messageId))
                    .setPositiveButton(OZAndroidResource.getResource(60014), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int which) {
                            if (dialogInterface != null) {
                                dialogInterface.dismiss();
                            }
                        }
                    });
            Dialog dialog = builder.create();
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface paramDialogInterface) {
                    isStartGallay = false;
                    isStartGallayForNotClosePopup = false;
                }
            });
        }
    }

    /**
     * Opens the camera UI: a transparent PopupWindow of m_w × m_h at the main frame position
     * holding an OZImagePickerWnd. On the listed device models, invisible page views are detached
     * while the camera opens and reattached afterwards. If native focus leaves status 64 or 32
     * set, the popup is not shown and the picker reopens after 300 ms. The preview is attached
     * only when a camera opened, with page clipping only while there is no image.
     */
    public void showWindow(final int width, final int height) {
        pw = new PopupWindow(getContext());
        pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        boolean isHashOtherLayout = false;
        if(OZStorage.isDeviceIncludedInModels(new String[]{"SM-P600","SM-P605"})){
            try {
                isHashOtherLayout = (((ViewGroup)getPageView().getParent().getParent().getParent()).getChildCount() > 1);
            }
            catch (Exception e) {
                isHashOtherLayout = false;
            }
        }

        final ViewGroup mainLayout = (isHashOtherLayout) ? ((ViewGroup)getPageView().getParent().getParent()) : null;
        final ViewGroup[] viewergroup = (mainLayout != null) ? new ViewGroup[mainLayout.getChildCount()] : null;
        final OZPageView[] pageViews = (mainLayout != null) ? new OZPageView[mainLayout.getChildCount()] : null;

        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                m_sign_dialog = null;
            }
        });

        if(!isStartGallayForNotClosePopup && !isStatus(Integer.MIN_VALUE)) {
            nativeOnFocus(true);

            if(isStatus(new int[]{64, 32})) {
                nativeOnFocus(false);

                closeInputComponentDialog();
                animation(true, true, false);

                postDelayed(new Runnable() {
                    public void run() {
                        openInputComponentDialog(ICImagePickerWnd.this);
                        nativeOnClick(true);
                        nativeOnFocus(true);
                    }
                }, 300);
                return;
            }
        }
        pw.setOutsideTouchable(false);
        // A touch-up anywhere in the popup clears the pending autofocus flag and re-enables the
        // shutter; touches are never consumed.
        pw.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_UP:
                        mTouchErrorCount = 0;
                        setAutoFocusCallBackFlag(false);
                        isClickFlag = true;
                        break;
                }

                return false;
            }
        });

        m_sign_dialog = new OZImagePickerWnd(getContext(), this, width, height, m_sWidth, m_sHeight);

        pw.setContentView(m_sign_dialog);
        pw.setWidth(m_w);// window width
        pw.setHeight(m_h);// window height

        pw.showAtLocation(ICImagePickerWnd.this, Gravity.LEFT | Gravity.TOP, m_mainFrameLeft, m_mainFrameTop);

        // 非表示のページビューはカメラを開く間だけ外しておく
        if(mainLayout != null) {
            for(int k = 0; k < pageViews.length; k++) {
                viewergroup[k] = (ViewGroup)mainLayout.getChildAt(k);
                for(int i = 0; i < viewergroup[k].getChildCount(); i++) {
                    if(viewergroup[k].getChildAt(i) instanceof OZPageView) {
                        pageViews[k] = (OZPageView)viewergroup[k].getChildAt(i);
                        break;
                    }
                }
            }
            for (int k = 0; k < pageViews.length; k++) {
                if((pageViews[k] != null) && (pageViews[k].getVisibility() != View.VISIBLE)) {
                    viewergroup[k].removeView(pageViews[k]);
                }
            }
        }

        // Opened only when no camera is held, so reopening keeps an existing camera.
        if (mCamera == null) {
            cameraOpen();
        }

        if(mainLayout != null) {
            for (int k = 0; k < pageViews.length; k++) {
                if((pageViews[k] != null) && (pageViews[k].getParent() == null)) {
                    viewergroup[k].addView(pageViews[k], 0);
                }
            }
        }

        if(mCamera != null) {
            setPreviewView();

            if (isNullBitmap(false)) {
                setClipping(true);
            } else {
                setClipping(false);
            }

            isShow = true;
        }
    }

    /**
     * User shutter: shows an error dialog when no camera exists, otherwise runs the shutter as a
     * user press; the save button is restyled either way.
     */
    void shutterAction(View v, OZButton btn_id_save, OZButton btn_id_choose, OZButton btn_id_close) {
        if (mCamera == null) {
            // カメラインスタンスが無い場合はエラーダイアログを表示
            Dialog dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(new OZAlertMsgUI(getContext(),
                    dialog,
                    OZAndroidResource.getResource(TEXT_RES_ERR_CAMERA_NAME),
                    OZAndroidResource.getResource(TEXT_RES_ERR_CAMERA_NOT_OPEN),
                    null));
            dialog.show();
        } else {
            shutterAction(v, btn_id_save, btn_id_choose, btn_id_close, true);
        }
        changeSaveBtnBG();
    }

    /**
     * A "shutter" button captures: a user press in ID autofocuses (refocusing) or arms the forced
     * capture for the next analysed frame; a user press in seal autofocuses and lets the focus
     * callback call action(); otherwise the capture runs (seal replays the last accepted frame or
     * takes a picture, ID captures from the preview, other styles focus then shoot). Any other
     * description means reshoot: the value is cleared, shoot buttons return to "shutter", buttons
     * are restyled and the preview restarts.
     */
    void shutterAction(View v, OZButton btn_id_save, OZButton btn_id_choose, OZButton btn_id_close, boolean isUserShutterClicking) {
        OZButton OZButton = (OZButton) v;

        // Rejected while another capture runs or a focus is pending.
        if(!isClickFlag || isAutoFocusCallBackFlag()) {
            System.out.println("shutterAction step 1, isClickFlag=" + isClickFlag + ", isAutoFocusCallBackFlag()=" + isAutoFocusCallBackFlag());
            m_isFound = false;
            return;
        }

        if((getCameraType() == CAMERA_STYLE_ID) && isUserShutterClicking && (m_isForceShutter == 1)){
            System.out.println("shutterAction step 2, _isUserShutterClicking" + isUserShutterClicking + ", m_isForceShutter=" + m_isForceShutter);
            m_isFound = false;
            return;
        }

        isClickFlag = false;
        if("shutter".equals(OZButton.getContentDescription())) {
            if((getCameraType() == CAMERA_STYLE_ID) && isUserShutterClicking && (m_isForceShutter == 0) && !m_pictureSuccess && !isForceShoot()) {
                autoFocus();
                isClickFlag = true;
                return;
            }
            else if(getCameraType() == CAMERA_STYLE_SEAL && isUserShutterClicking) {
                System.out.println("shutterAction step 3-1, _isUserShutterClicking" + isUserShutterClicking + ", m_isForceShutter=" + m_isForceShutter);
                autoFocus();
                isClickFlag = true;
                return;
            }
            else if(getCameraType() == CAMERA_STYLE_ID && isUserShutterClicking && (m_isForceShutter == 0) && !m_pictureSuccess) {
                System.out.println("shutterAction step 3-2, _isUserShutterClicking" + isUserShutterClicking + ", m_isForceShutter=" + m_isForceShutter);
                // ID認証の強制撮影フラグON
                setAutoFocusCallBackFlag(true);
                this.isUserShutterClicking = true;
                m_isForceShutter = 1;
                isClickFlag = true;

                return;
            }

            System.out.println("shutterAction step 4");
            isShutterClicking = true;
            // From here the field reflects this press, and a user press turns the shutter sound
            // back on.
            this.isUserShutterClicking = isUserShutterClicking;

            if(this.isUserShutterClicking) setCameraShutterSound(true);

            if (autoFocus) {
                if (getCameraType() == CAMERA_STYLE_SEAL && !this.isUserShutterClicking) {
                    if (checkCameraIsNull()) {
                        return;
                    }
                    onShutter = true;
                    setAutoFocusCallBackFlag(false);
                    if(previewSealOKBuffer != null) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                onPreviewFrame(previewSealOKBuffer, null);
                                closeHandler();
                            }
                        });
                    }
                    else{
                        closeHandler();
                        mCamera.takePicture(mShutterListener, null, null, mPictureListener);
                    }
                }
                else if(getCameraType() == CAMERA_STYLE_ID){
                    if (checkCameraIsNull()) {
                        return;
                    }
                    onShutter = true;
                    setAutoFocusCallBackFlag(false);
                    closeHandler();
                    takeID_Picture();
                }
                else {
                    if (checkCameraIsNull()) {
                        return;
                    }
                    onShutter = true;
                    setAutoFocusCallBackFlag(true);
                    try {
                        mCamera.autoFocus(myAutoFocusCallback);
                    } catch (Throwable errorOnFocus) {
                        // On some phones the camera hardware can't be connected, and autoFocus() throws.
                        System.out.println("shutterAction() auto focus failed :" + errorOnFocus.getLocalizedMessage());
                        setAutoFocusCallBackFlag(false);
                    }
                }
            }
            else{
                if (checkCameraIsNull()) {
                    return;
                }
                onShutter = true;
                mCamera.takePicture(mShutterListener, null, null, mPictureListener);
            }
        }
        else {
            System.out.println("shutterAction step 5");

            if(m_isReShootClicked)  {
                // コンポーネントのValueを空にするため
                nativeClearInputImage();
            }
            else{
                m_isReShootClicked=true;
            }
            isShutterClicking = false;
            OZButton.setContentDescription("shutter");
            if(btn_id_save.getAction() == ACTION_SHOOT) btn_id_save.setContentDescription("shutter");
            if(btn_id_choose.getAction() == ACTION_SHOOT) btn_id_choose.setContentDescription("shutter");
            if(btn_id_close.getAction() == ACTION_SHOOT) btn_id_close.setContentDescription("shutter");

            getIconButton(OZButton,getIconButtonId(OZButton),false);
            getIconButton(btn_id_save,getIconButtonId(btn_id_save),false);
            getIconButton(btn_id_choose,getIconButtonId(btn_id_choose),false);
            getIconButton(btn_id_close,getIconButtonId(btn_id_close),false);
            setClipping(true);

            if (mCamera != null) {
                if (bitmap != null) {
                    bitmap.recycle();
                }
                bitmap = null;
                isValueEmpty = true;

                if (preview_bitmap != null) {
                    preview_bitmap.recycle();
                }
                preview_bitmap = null;

                preview_close = false;

                startCameraPreview();
            }
            isClickFlag = true;
            getPageView().forceRepaintWhenIgnoreScroll();
        }
    }

    public void startCameraPreview() {
        startCameraPreview(false);
    }

    /**
     * Restarts the preview and clears m_pictureSuccess. For the frame-analysing styles a
     * non-restart also drops the old analysis bitmap (not for ID) and starts a worker, and every
     * call registers the buffered callback and allocates both frame buffers at two bytes per
     * pixel, so 1280×720 gives 1,843,200 bytes.
     */
    public void startCameraPreview(boolean isRestart) {
        if (mCamera != null) {
            m_pictureSuccess = false;
            if ((getCameraType() == CAMERA_STYLE_CENTER) || (getCameraType() == CAMERA_STYLE_SEAL) || (getCameraType() == CAMERA_STYLE_ID)) {
                if (!isRestart) {
                    if (getCameraType() != CAMERA_STYLE_ID) {
                        if (preview_bitmap != null) {
                            preview_bitmap.recycle();
                        }
                        preview_bitmap = null;
                    }
                    imagePickerThreadRun();
                }
                mCamera.setPreviewCallbackWithBuffer(this);
                Camera.Size previewSize = mCamera.getParameters().getPreviewSize();
                previewBuffer = new byte[previewSize.width * previewSize.height * 2];
                previewCopiedBuffer = new byte[previewSize.height * previewSize.width * 2];
                mCamera.addCallbackBuffer(previewBuffer);
            }
            if (mPreview != null) {
                mPreview.layoutResizeWithID(true);
            }
            startPreview();
        }
    }

    protected void startPreview() {
        if (mCamera != null) {
            startPreview(mCamera);
        }
    }

    /**
     * Retries once if the first start throws; the flag is set even when both attempts fail.
     */
    protected void startPreview(Camera camera) {
        if (camera != null) {
            try {
                camera.startPreview();
            } catch (Throwable camereError) {
                // One more retry.
                Log.d("OZViewer", "Camera is start preview error. one more retry :" + camereError.getLocalizedMessage());
                try {
                    camera.startPreview();
                } catch (Throwable camereErr) {
                    Log.e("OZViewer", "Camera is start preview error : :" + camereError.getLocalizedMessage());
                }
            }
            startPreview = true;
        }
    }

    protected void stopPreview() {
        stopPreview(true);
    }

    /**
     * With isReset false the camera stops but startPreview stays set; only the forced ID capture
     * uses that form.
     */
    protected void stopPreview(boolean isReset) {
        if(isReset) {
            startPreview = false;
        }
        if (mCamera != null) {
             mCamera.stopPreview();
        }
    }

    /**
     * OFF counts as supported only when ON or AUTO is too, so a camera listing only OFF shows the
     * disabled icons.
     */
    void supportedFlsahmode(){
        if (m_supportedFlashModes != null) {
            supportFlashModeOn = m_supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_ON);
            supportFlashModeAuto = m_supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_AUTO);
            supportFlashModeOff = (supportFlashModeOn || supportFlashModeAuto) ? m_supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_OFF): false;
        }
        else {
            supportFlashModeOff = false;
            supportFlashModeOn = false;
            supportFlashModeAuto = false;
        }
    }

    /**
     * Reopens the camera with the current facing, binds a new preview, resets zoom for
     * zoom-enabled full-frame components and attaches the preview.
     */
    public void switchCamera(){
        createCamera();
        initPreviewView();
        if (getCameraType() == CAMERA_STYLE_ALL && m_isCameraAllowZoom && mCamera != null) {
            // ズームを初期化する
            Camera.Parameters params = mCamera.getParameters();
            mDist = 0;
            params.setZoom(0);
            mCamera.setParameters(params);
        }
        setPreviewView();
    }

    /**
     * Captures an ID picture from the preview: stops it, clears the guide, shrinks the preview
     * layout back, beeps only after a successful forced capture, and posts the capture.
     */
    protected void takeID_Picture() {
        System.out.println("takeID_Picture call!");
        stopPreview();
        IDGuideInit();

        if (mPreview != null) {
            mPreview.layoutResizeWithID(false);
        }

        if (isUserShutterClicking) {
            isUserShutterClicking = false;
        }

        if (m_isForceShutterDummyID && m_pictureSuccess && beepManager != null) {
            beepManager.playBeepSoundAndVibrate();
        }
        m_isFound = false;
        m_isForceShutterDummyID = false;

        postCameraPicture();
    }

    /**
     * Animates the page from one zoom and scroll to another. Positions are in unzoomed units and
     * multiplied by the current zoom at each step, and the scroll size is rescaled by the zoom
     * ratio. From zoom 1 to 2 and x 100 to 300, at t = 0.5 the zoom is 1.5 and the scroll x is 200
     * × 1.5 = 300. At t ≥ 1 the page leaves its animation state.
     */
    private class ViewAnimation extends Animation {
        private final OZPageView pageView;

        private final float startZoom;
        private final float deltaZoom;
        private final float startPosX;
        private final float deltaPosX;
        private final float startPosY;
        private final float deltaPosY;

        private ViewAnimation(OZPageView pageView, boolean isCanvas, boolean isFlush, float _beforeZoom, float _afterZoom, float _beforeX, float _beforeY, float _afterX, float _afterY) {
            this.pageView = pageView;

            startZoom = _beforeZoom;
            deltaZoom = (_afterZoom - _beforeZoom);
            startPosX = _beforeX;
            deltaPosX = (_afterX - _beforeX);
            startPosY = _beforeY;
            deltaPosY = (_afterY - _beforeY);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            float size = startZoom + (interpolatedTime * deltaZoom);

            pageView.setScrollSize(true, (pageView.getScrollSizeX() * size / pageView.getZoomScale()),(pageView.getScrollSizeY() * size / pageView.getZoomScale()));

            pageView.setZoomScale(size);
            pageView.setScrollPositionX((startPosX + (interpolatedTime * deltaPosX)) * size);
            pageView.setScrollPositionY((startPosY + (interpolatedTime * deltaPosY)) * size);

            if (interpolatedTime >= 1.0f) {
                pageView.setNowAnimation(false);
                pageView.onEndZoom(true);
            }
            pageView.invalidate();
        }
    }
}
