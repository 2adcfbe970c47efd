/*
 * Runs a camera barcode scanner inside a dialog: a camera SurfaceView, a ViewfinderView overlay, a
 * bottom result panel and a top type label. Surface callbacks drive the lifecycle: surfaceCreated
 * calls init, which opens the camera through CameraManager and creates OZCaptureHandler, and
 * surfaceDestroyed calls release, which stops both and dismisses the dialog. handleDecode receives
 * each decoded Result. It filters it through the optional ICEditWnd, copies accepted text into the
 * caller's array and the text box, and leaves the preview stopped. onClick, invoked directly or
 * through CaptureViewHandler after a rejection, starts scanning again.
 */
package oz.util.barcode.client.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Map;
import java.util.Properties;

import com.google.zxing.Result;

import oz.client.shape.ui.ICEditWnd;
import oz.main.MainFrameView;
import oz.main.OZStorage;
import oz.resource.OZAndroidResource;
import oz.util.BeepManager;
import oz.util.OZButton;
import oz.util.barcode.client.android.camera.CameraManager;

public class OZCaptureView extends FrameLayout implements SurfaceHolder.Callback, View.OnClickListener
{
	/**
	 * Takes the values "ON", "OFF" and "Auto". The flash button cycles ON to OFF to Auto to ON,
	 * and LoadAndSaveToProps persists the value between sessions.
	 */
	String flashMode = "Auto";
	private static final String TAG = "OZViewerBarcode";
	
	/**
	 * Used as Message.what codes. This class sends decode_succeeded in decodeOrStoreSavedBitmap
	 * and restart_preview in restartPreviewAfterDelay.
	 */
	public static final int decode = 2131230720;
	public static final int decode_failed = 2131230721;
	public static final int decode_succeeded = 2131230722;
	public static final int launch_product_query = 2131230723;
	public static final int quit = 2131230724;
	public static final int restart_preview = 2131230725;
	public static final int return_scan_result = 2131230726;

	SurfaceHolder mHolder;
	SurfaceView m_surfaceView;
	private ViewfinderView viewfinderView;
	/**
	 * Set by showKeyboard and cleared by hideKeyboard. The keyboard button reads it to decide
	 * whether to show or dismiss the keyboard.
	 */
	boolean isShowKeyboard = false;
		
	/**
	 * True until the first surfaceChanged records the baseline surface size. surfaceCreated and
	 * surfaceDestroyed reset it, and flashBtn builds its button only while it is true.
	 */
	private boolean isFirst = true;
	
	/**
	 * The caller's array. On an accepted scan, index 0 receives the decoded text.
	 */
	String [] m_resultBarcode;
	/**
	 * Holds the text box's text after the last accepted scan, or "" after a null result.
	 */
	String result_value = ""; 
	private LinearLayout resultView;
    EditText resultEdit;
    
	Button flash;
    
	private OZCaptureHandler handler;
    private Collection decodeFormats;
    private Map decodeHints;
    private String characterSet;
    AmbientLightManager ambientLightManager;
    /**
     * A result held until a handler exists. decodeOrStoreSavedBitmap flushes it once initCamera
     * has created one.
     */
    private Result savedResultToShow;
    private BeepManager beepManager;
    ICEditWnd m_editText;
    CameraManager cameraManager;
    
    private InactivityTimer inactivityTimer;
    private TextView statusView;
    TextView barcodeFormat_tv;
    
  	/**
  	 * Time in milliseconds of the last refocus. onClick and onTouchEvent share it, so refocusing
  	 * happens at most once per second from either source.
  	 */
  	private long last_refocus = 0;
    Dialog m_dialog;
    
    /**
     * The last surface size. surfaceChanged compares new sizes with it to tell a soft keyboard
     * from a rotation.
     */
    private int m_width;
    private int m_height;
	/**
	 * The context is cast to Activity, so it must be one. Children are stacked in the order they
	 * are added: preview, viewfinder overlay, then the result panel pinned to the bottom.
	 */
	public OZCaptureView(Context context, Dialog dialog, String [] barcodeInfo, ICEditWnd editText){
		super(context);
		m_dialog = dialog;
		m_resultBarcode = barcodeInfo;
		m_editText = editText;
		
		this.inactivityTimer = new InactivityTimer((Activity) context);
	    beepManager = new BeepManager((Activity) context);
	    ambientLightManager = new AmbientLightManager(context);
	    
		m_surfaceView =  new SurfaceView(context);
		m_surfaceView.bringToFront();
		viewfinderView = new ViewfinderView(context, null);
		this.addView(m_surfaceView,  new LayoutParams(LayoutParams.FILL_PARENT , LayoutParams.FILL_PARENT));
		this.addView(viewfinderView,  new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		resultView = resultView();
		this.addView(resultView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL));
		// Registering this view as the holder callback is what makes surfaceCreated,
		// surfaceChanged and surfaceDestroyed run init and release.
		this.mHolder = this.m_surfaceView.getHolder();
        this.mHolder.addCallback(this);
        this.mHolder.setType(3);
	}
	
	/**
	 * Loads only when isSave is false and the file exists. Every other case writes the current
	 * flashMode, so the first load with no file creates it holding "Auto". Read and write errors
	 * are printed and otherwise ignored, and flashMode keeps its value if the read fails.
	 */
	final void LoadAndSaveToProps(boolean isSave)
	{
		FileInputStream fis = null;
		FileOutputStream os = null;
		Properties properties = new Properties();
		String filePath = "oz_camera.properties";
		File file = new File(this.getContext().getCacheDir(), filePath);
		
		if(file.exists() && !isSave){
			try{
				fis = new FileInputStream(file);	
				properties.load(fis);
				String _flashMode= properties.getProperty("FlashMode");
				flashMode = _flashMode;		
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				try {
					if(fis != null)
						fis.close();
				} catch (Exception e) {
				}
			}
		}else{
			try {
				properties.setProperty("FlashMode" , flashMode);
			
				os = new FileOutputStream(file);	
				properties.save(os, "Camera Flash mode");			
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				try {
					if(os != null)
						os.close();
				} catch (Exception e) {
				}
			}
		}
	}
	
	
	/**
	 * Adds a full-size label with top gravity that shows "Type : ..." after a scan. init calls it
	 * last, so it sits above the views added before it.
	 */
	private void barcodeFormat()
	{
		this.barcodeFormat_tv = new TextView(this.getContext());
		barcodeFormat_tv.setTextColor(Color.RED);
		barcodeFormat_tv.setTextSize(this.getButtonTextSize());
		barcodeFormat_tv.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
		this.addView(barcodeFormat_tv, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,  Gravity.TOP|Gravity.CENTER_HORIZONTAL));
	}
	
	/**
	 * Built only when a camera manager exists, the camera reports a flash, and the surface has not
	 * yet reported its first size. The stored mode is applied at once: ON forces the torch on, OFF
	 * forces it off, and Auto leaves the torch to ambientLightManager.
	 */
	private void flashBtn()
	{
		if(cameraManager != null && cameraManager.isCameraFlash() && isFirst)
		{
			flash = new Button(this.getContext());
			flash.setBackgroundColor(0xA0000000);
			flash.setTextColor(Color.WHITE);
			LoadAndSaveToProps(false);
			if(flashMode.equals("ON"))
				cameraManager.setTorch(true);
			else if(flashMode.equals("OFF"))
				cameraManager.setTorch(false);
			ambientLightManager.setFlashMode(flashMode);
			flash.setText("FLASH : " + flashMode);
			// Cycles through the flash modes and stores the chosen one
			flash.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(flashMode.equals("ON"))
						flashMode = "OFF";
					else if(flashMode.equals("OFF"))
						flashMode = "Auto";
					else
						flashMode = "ON";
					
					// Uses the same mapping as at load, then saves the new mode so the next
					// session starts with it.
					if(flashMode.equals("ON"))
						cameraManager.setTorch(true);
					else if(flashMode.equals("OFF"))
						cameraManager.setTorch(false);
					ambientLightManager.setFlashMode(flashMode);
					flash.setText("FLASH : " + flashMode);
					LoadAndSaveToProps(true);
				}
			});
			
			// A 15px spacer above and a 15px spacer to the right keep the button off the top-right
			// corner.
			LinearLayout flashLayout = new LinearLayout(this.getContext());
			flashLayout.setOrientation(LinearLayout.VERTICAL);
			TextView topSpace = new TextView(this.getContext());
			topSpace.setHeight(15);
			LinearLayout rowLayout = new LinearLayout(this.getContext());
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			TextView rightSpace = new TextView(this.getContext());
			rightSpace.setWidth(15);
			rowLayout.addView(flash);
			rowLayout.addView(rightSpace);
			flashLayout.addView(topSpace);
			flashLayout.addView(rowLayout);
			this.addView(flashLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP|Gravity.RIGHT));
		}
	}
	
	private void changeView()
	{
		viewfinderView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Both the OK button and cancelling the dialog go to a FinishListener on the hosting Activity.
	 */
	private void displayFrameworkBugMessageAndExit(String arg)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
		
		builder.setTitle("OZViewerBarcode");
		builder.setMessage(arg);
		builder.setPositiveButton("OK", new FinishListener((Activity) this.getContext()));
		builder.setOnCancelListener(new FinishListener((Activity) this.getContext()));              
		builder.show();
	}
	
	/**
	 * Returns null when the context is null.
	 */
	private DisplayMetrics getDisplayMetrics(Context context) 
	{	 
		DisplayMetrics dm = null;
		if (context!= null) {
			dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);
		} 
		return dm; 
	}
	
	/**
	 * Takes an OZButton's default text size, multiplies it by 1.5, divides by density, then
	 * divides again by a density-dependent factor. For a base of 30 at density 1.5: 45/1.5 = 30,
	 * then 30/1.5 = 20. At density 3.0: 45/3 = 15, then 15/(3/1.8) = 9. At density 1.0 the result
	 * is simply 45.
	 */
	private float getButtonTextSize()
	{
		OZButton tmpBtn = new OZButton(this.getContext());
		float textSize = tmpBtn.getTextSize();
		textSize *= 1.5f;
		textSize = textSize/OZStorage.getDensityDPI();
		
		if(OZStorage.getDensityDPI() <= 1.0f)
			textSize = textSize /1.0f;
		else if(OZStorage.getDensityDPI() > 1.0f && OZStorage.getDensityDPI() < 2.0f)
			textSize = textSize / OZStorage.getDensityDPI();
		else if (OZStorage.getDensityDPI() > 1.0f && OZStorage.getDensityDPI() < 4.0f)
			textSize = textSize / (OZStorage.getDensityDPI()/1.8f);
		else
			textSize = textSize / (OZStorage.getDensityDPI()/1.8f/1.2f);
		
		return textSize;
	}
	
	private String getImagePath(String imagePath) 
	{	 
		WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
	    display.getMetrics(displayMetrics);
	    
	    String str_file = imagePath;
	    if (displayMetrics.scaledDensity <= 1.5) 
	    {
	        str_file = str_file.replace("@1.5", "");
	        str_file = str_file.replace("@2x", "");
	    }
	    return str_file;
	}
	
	
	private void resetStatusView()
	{
		viewfinderView.setVisibility(View.VISIBLE);
	}
	ViewfinderView getViewfinderView() {
		return this.viewfinderView;
	}

	/**
	 * Overrides View.getHandler to return the OZCaptureHandler. It is null before initCamera
	 * creates it and after release.
	 */
	@Override
	public Handler getHandler() 
	{
		return this.handler;
	}

	CameraManager getCameraManager() 
	{
		return this.cameraManager;
	}

	public void setDecodeHints(Map decodeHints)
	{
		this.decodeHints = decodeHints;
	}
	
	public void setDecodeFormats(Collection decodeFormats)
	{
		this.decodeFormats = decodeFormats;
	}
	
   /**
    * Guards handleDecode against re-entry. A call that arrives while it is set is only logged.
    */
   private boolean mIgnoreDecode = false;
	/**
	 * The preview stops first, so after any outcome scanning resumes only through onClick. The
	 * text box's filter answer picks the path: null rejects silently, non-empty text is shown as
	 * an alert, and "" accepts the code.
	 */
	public void handleDecode(Result rawResult)
	{
		inactivityTimer.onActivity();
		if(!mIgnoreDecode)
		{
			mIgnoreDecode = true;
			if (rawResult != null)
			{
				this.cameraManager.stopPreview();
				String result = rawResult.getText();
				
				String barcodeName = null;
				if(rawResult.getBarcodeFormat()!= null)
				{
					barcodeName = rawResult.getBarcodeFormat().name();
				}
				String barcodeType = this.convertBarcodeFormatName(barcodeName);
				
				// Without a text box every code is accepted.
				String decodeMessage = m_editText != null ? m_editText.nativeBarcodeOnFilter(result, barcodeType) : "";
				
				// Silent rejection: CaptureViewHandler calls onClick(null) 100 ms later, which
				// restarts the preview because it is stopped.
				if(decodeMessage == null){
					Log.i(TAG, "DecodeMessage is null");
					mCaptureViewHandler.requestRestart();
				}
				else if(!decodeMessage.isEmpty())
				{
					Log.i(TAG, String.format("DecodeMessage : %s", decodeMessage));
					MainFrameView.AlertDialog("", decodeMessage,new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mCaptureViewHandler.requestRestart();
						}
					});
				}
				else
				{	
					beepManager.playBeepSoundAndVibrate();

					Log.d(TAG, "Barcode result===" +  result  + ", timestamp=" + rawResult.getTimestamp() + " barcode name=" + barcodeName);
					
					// The caller's array takes the code; without a text box the dialog closes with it.
					if(m_resultBarcode != null)
						m_resultBarcode[0] = result;
					if(m_editText == null)
					{
						mIgnoreDecode = false;
						m_dialog.dismiss();
						return;
					}
					
					// A single-line text box gets the code with CR and LF removed. For example,
					// "AB\r\nC" becomes "ABC".
					if(result != null && !m_editText.m_isMultiLine)
						result = result.replaceAll("[\n\r]", "");
					
					m_editText.nativeOnChange(result);
					
					// The shown value is read back from the text box after nativeOnChange, so any
					// change the text box makes to the input is what appears.
					result_value = m_editText.m_text;
					resultEdit.setText(result_value);
				
					resultEdit.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
					barcodeFormat_tv.setText("Type : " + barcodeType);
					barcodeFormat_tv.setPadding(0, OZStorage.DpToPx(this.getContext(), 20, false), 0, 0);
					
					// The popup's button found by this id is relabelled to the rescan text.
					// onClick sets it back to the scan text.
					Button btn_barcode_format = (Button)m_editText.mPopupDlg.findViewById(65534);
					btn_barcode_format.setText(OZAndroidResource.getResource("barcode.rescan"));
				}
			}
			else
			{
				// A null result clears both the stored value and the displayed text.
				this.result_value = "";
				this.resultEdit.setText(this.result_value);
			}
			
			// Every path that was not ignored hides the viewfinder, rejections included.
			// restartPreviewAfterDelay, called from onClick, shows it again.
			changeView();
			mIgnoreDecode = false;
		}
		else
			Log.i(TAG, "ignore DecodeMessage");
	}

	/**
	 * The CameraManager must exist before the viewfinder receives it and before initCamera opens
	 * it. Setting the handler to null makes initCamera build a new OZCaptureHandler.
	 */
	protected void init()
	{
	    cameraManager = new CameraManager(this.getContext());
	    viewfinderView.setCameraManager(cameraManager);
	    
	    handler = null;
	    resetStatusView();
	    initCamera();
	    this.beepManager.updatePrefs();
	    this.inactivityTimer.onResume();
	    barcodeFormat();
	}
	
	/**
	 * Calling this while the driver is already open only logs a warning. An IOException from
	 * openDriver is logged, shows the same dialog and skips handler creation. A RuntimeException
	 * shows a dialog that finishes the Activity.
	 */
	private void initCamera()        
	{
		// Without a holder the camera driver has no surface to open on, so this fails immediately.
		if (this.mHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		
		if (this.cameraManager.isOpen()) {
			Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
		}else{
			try {
				try {
					this.cameraManager.openDriver(this.mHolder);
				} catch (IOException ioe) {
					Log.w(TAG, ioe);
					displayFrameworkBugMessageAndExit(ioe.getLocalizedMessage());
					return;
				}
		
				// When surfaceChanged reopens the camera after a width change, an existing handler
				// is kept rather than rebuilt.
				if (this.handler == null) {
					this.handler = new OZCaptureHandler(this, this.decodeFormats, this.decodeHints, this.characterSet, this.cameraManager);
				}
				// Passing nulls only flushes a result stored before the handler existed; nothing
				// new is queued.
				this.decodeOrStoreSavedBitmap(null, null);
			} catch (RuntimeException re) {
				Log.w(TAG, "Unexpected error initializing camera", re);
				displayFrameworkBugMessageAndExit(re.getLocalizedMessage());
			}
		 }
	}
	
	 /**
	  * With no handler, the given result is stored, and a null result clears any stored one. With
	  * a handler, the given result, or else the stored one, is sent as decode_succeeded, and the
	  * stored slot is then cleared.
	  */
	 private void decodeOrStoreSavedBitmap(Bitmap bitmap, Result result) 
	    {
	        if (this.handler == null) {
	          this.savedResultToShow = result;
	        } else {
	          if (result != null) {
	            this.savedResultToShow = result;
	          }
	          if (this.savedResultToShow != null) {
	            Message message = Message.obtain(this.handler, decode_succeeded, this.savedResultToShow);
	            this.handler.sendMessage(message);
	          }
	          this.savedResultToShow = null;
	        }
	    }

	/**
	 * The handler quits before the driver closes so no decode step runs against a closed camera.
	 * Removing the callback stops further surface events from reaching this view. Errors from
	 * dismissing the dialog are swallowed.
	 */
	protected void release()        
	{
		  if (this.handler != null) {
		       this.handler.quitSynchronously();
		       this.handler = null;
		  }
		  this.inactivityTimer.onPause();
		  this.ambientLightManager.stop();
		  this.cameraManager.closeDriver();
		  this.mHolder.removeCallback(this);
		  
		  this.inactivityTimer.shutdown();
		  this.resultView.setVisibility(View.INVISIBLE);
		  try {
			  if (m_dialog != null) {
				  m_dialog.dismiss();
			  }
		  } catch( Throwable e) {
			  
		  }
	}

	/**
	 * Queues restart_preview on the capture handler after delayMS, when a handler exists. The
	 * viewfinder is shown again in either case.
	 */
	public void restartPreviewAfterDelay(long delayMS) 
	{
		if (this.handler != null) {
			this.handler.sendEmptyMessageDelayed(restart_preview, delayMS);
		}
		resetStatusView();
	}
	
	/**
	 * The check avoids starting a preview that is already running.
	 */
	public void startPreview() {
		if (!cameraManager.isPreviewing())
			cameraManager.startPreview();
	}
	
	public void stopPreview() {
		cameraManager.stopPreview();
	}
	
	/**
	 * Builds the bottom panel as one row: a 1dp gray frame around a scrolling, read-only
	 * resultEdit that takes the spare width, a 5dp gap, then the text box's keyboard button.
	 */
	public LinearLayout resultView()
	{
		LinearLayout linearLayout = new LinearLayout(this.getContext());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		statusView = new TextView(this.getContext());
	
		resultEdit = new EditText(this.getContext());
		
		
		LinearLayout layoutVer = new LinearLayout(this.getContext());
		layoutVer.setGravity(Gravity.CENTER);
		layoutVer.setWeightSum(1f);

		TextView title = new TextView(this.getContext());
		title.setTextColor(Color.WHITE);
		title.setText("결과 : ");
		title.setTypeface(null, Typeface.BOLD);
		
		ScrollView resultScroll = new ScrollView(this.getContext());
		resultScroll.setFillViewport(true);
			
	    resultEdit.setCursorVisible(false);
	    resultEdit.setBackgroundColor(0x4D000000);
	    // Disabled with the cursor hidden, so the field is display-only unless setEditTextEnable
	    // turns it on. showKeyboard only makes the cursor visible.
	    resultEdit.setEnabled(false);
	    resultEdit.setTextColor(Color.WHITE);
	    resultEdit.setTextSize(this.getButtonTextSize());
	    resultEdit.setPadding(OZStorage.DpToPx(this.getContext(), 5, true), 0, OZStorage.DpToPx(getContext(),5,true), 0);
	   
	    // The two branches set the same layout params; only single-line mode differs.
	    if(m_editText == null || !m_editText.m_isMultiLine)
	    {
	    	 resultEdit.setSingleLine();
	    	 resultEdit.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	    }else{
	    	 resultEdit.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	    }
	    
	    resultScroll.addView(resultEdit);
	  
	    // The scanning placeholder appears when there is no text box or its text is empty.
	    if(m_editText == null || m_editText.m_text.equals(""))
	    {
	    	resultEdit.setGravity(Gravity.CENTER);
	    	resultEdit.setText(OZAndroidResource.getResource("barcode.scanning.msg"));
	    }else{
	    	resultEdit.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
	    }
	    
		Button btn = new Button(this.getContext());
				
		// Asset loading uses the density-adjusted path. Any failure leaves the button with its
		// default background.
		try {
								
			 AssetManager am = this.getResources().getAssets();
	         InputStream is = am.open(getImagePath("barcode/confirm@1.5.png"));
	         
	         try {
	        	 btn.setBackgroundDrawable(getDrawable(is));
	         } finally {
	        	 is.close();
	         }
		} catch (Exception e) {
		}
		btn.setTextColor(Color.BLACK);
		btn.setText("확인");
		
		// The dismiss is posted with runOnUiThread on the hosting Activity.
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				((Activity)getContext()).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                    	m_dialog.dismiss();
                    }
                });
			}
		});
		

		// Without a text box, a plain Button stands in so the layout code below runs unchanged.
		Button button = m_editText != null ? m_editText.getBarcodeKeyboardButton() : new Button(getContext());
		// Typing the code is the text box's; without one the button is not shown.
		if(m_editText == null)
			button.setVisibility(View.GONE);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(!isShowKeyboard)
					showKeyboard();
				else
					downKeyboard();
			}
		});
		
		// One density-independent unit converted to pixels.
		int borderSize = 1;
		borderSize = OZStorage.DpToPx(this.getContext(), borderSize, false);
		
		
		// The frame is three stacked rows: a 1dp top strip, the scroll view between 1dp left and
		// right strips, and a 1dp bottom strip, all the same gray.
		LinearLayout ll = new LinearLayout(this.getContext());
		ll.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout ltopBorder = new LinearLayout(this.getContext());
		ltopBorder.setBackgroundColor(0xff808080);
		ll.addView(ltopBorder, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, OZStorage.DpToPx(this.getContext(), 1, true)));
		
		LinearLayout middleLayout = new LinearLayout(this.getContext());

		LinearLayout lleftBorder = new LinearLayout(this.getContext());
		lleftBorder.setBackgroundColor(0xff808080);
		LinearLayout lrightBorder = new LinearLayout(this.getContext());
		lrightBorder.setBackgroundColor(0xff808080);

		middleLayout.addView(lleftBorder, new LinearLayout.LayoutParams(OZStorage.DpToPx(this.getContext(), 1, true), LayoutParams.FILL_PARENT));
		middleLayout.addView(resultScroll, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1.0f));
		middleLayout.addView(lrightBorder, new LinearLayout.LayoutParams(OZStorage.DpToPx(this.getContext(), 1, true), LayoutParams.FILL_PARENT));
		
		ll.addView(middleLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1.0f));

		LinearLayout bottomBorder = new LinearLayout(this.getContext());
		bottomBorder.setBackgroundColor(0xff808080);
		ll.addView(bottomBorder, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, OZStorage.DpToPx(this.getContext(), 1, true)));
		
		LinearLayout buttonLayout = new LinearLayout(this.getContext());
		buttonLayout.addView(button);
		buttonLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		layoutVer.setPadding(OZStorage.DpToPx(this.getContext(), 10, true), 0, OZStorage.DpToPx(this.getContext(), 10, true),OZStorage.DpToPx(this.getContext(), 10, false));
		layoutVer.addView(ll, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT, 1.0f));
		layoutVer.addView(new View(this.getContext()),new LinearLayout.LayoutParams(OZStorage.DpToPx(this.getContext(), 5, true), LayoutParams.FILL_PARENT));
		layoutVer.addView(buttonLayout,new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		
		linearLayout.addView(layoutVer, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		return linearLayout;
	}	
    
	public void setText(String text)
	{
		resultEdit.setText(text);
	}
	public String getResultValue() { return result_value;}
	/**
	 * Returns whatever resultEdit shows, which may be the scanning placeholder rather than a code.
	 * It returns "" only when resultEdit is null.
	 */
	public String getBarcodeResult()
	{
		String result = "";
		if(resultEdit != null)
			result = resultEdit.getText().toString();
		return result;
	}

	//	barcode type
	//	AZTEC
	//	CODABAR
	//	CODE_39
	//	CODE_93
	//	CODE_128
	//	DATA_MATRIX
	//	EAN_8
	//	EAN_13
	//	ITF
	//	MAXICODE
	//	PDF_417
	//	QR_CODE
	//	RSS_14
	//	RSS_EXPANDED
	//	UPC_A
	//	UPC_E
	//	UPC_EAN_EXTENSION
	private String convertBarcodeFormatName(String orgName)
	{
		String result = "";
		
		if(orgName != null)
		{
			if(orgName.equalsIgnoreCase("AZTEC"))
				result = "AZTEC";
			else if(orgName.equalsIgnoreCase("CODABAR"))
				result = "CODABAR";
			else if(orgName.equalsIgnoreCase("CODE_39"))
				result = "CODE39";
			else if(orgName.equalsIgnoreCase("CODE_93"))
				result = "CODE93_MOD47";
			else if(orgName.equalsIgnoreCase("CODE_128"))
				result = "CODE128AUTO_MOD103";
			else if(orgName.equalsIgnoreCase("DATA_MATRIX"))
				result = "DATAMATRIX";
			else if(orgName.equalsIgnoreCase("EAN_8"))
				result = "EAN8";
			else if(orgName.equalsIgnoreCase("EAN_13"))
				result = "EAN13";
			else if(orgName.equalsIgnoreCase("ITF"))
				result = "ITF";
			else if(orgName.equalsIgnoreCase("MAXICODE"))
				result = "MAXICODE";
			else if(orgName.equalsIgnoreCase("PDF_417"))
				result = "PDF417";
			else if(orgName.equalsIgnoreCase("QR_CODE"))
				result = "QRCODE";
			else if(orgName.equalsIgnoreCase("RSS_14"))
				result = "RSS14";
			else if(orgName.equalsIgnoreCase("RSS_EXPANDED"))
				result = "RSS_EXPANDED";
			else if(orgName.equalsIgnoreCase("UPC_A"))
				result = "UPCA";
			else if(orgName.equalsIgnoreCase("UPC_E"))
				result = "UPCE";
			else if(orgName.equalsIgnoreCase("UPC_EAN_EXTENSION"))
				result = "UPC_EAN_EXTENSION";
		}
		
		return result;
	}
	
    /**
     * DENSITY_NONE stops the drawable from rescaling the bitmap for screen density.
     */
    private Drawable getDrawable(InputStream is)
    {
        Bitmap bm = BitmapFactory.decodeStream(is);
        bm.setDensity(Bitmap.DENSITY_NONE);
        return new BitmapDrawable(bm);
    }
    
    /**
     * When the preview is stopped after a scan, this resets the labels, restarts the preview and
     * queues restart_preview after 1 s. While previewing, it refocuses instead. Restart requests
     * from CaptureViewHandler arrive only after a filter rejection, which needs a text box, so
     * m_editText is non-null on that path.
     */
    @Override
    public void onClick(View v)
    {
    	if(!cameraManager.isPreviewing())
    	{
	    	Button btn = (Button)this.m_editText.mPopupDlg.findViewById(65534);
			btn.setText(OZAndroidResource.getResource("barcode.scan"));
			barcodeFormat_tv.setText("");
			
			// A null view means a restart after rejection, so the text box keeps its contents. A
			// real click clears it.
			if(v != null)
			{
				m_editText.nativeOnChange("");
			}
			if(m_editText.m_text.isEmpty())
			{
				resultEdit.setGravity(Gravity.CENTER);
				resultEdit.setText(OZAndroidResource.getResource("barcode.scanning.msg"));
			}else{
				resultEdit.setGravity(Gravity.LEFT);
				resultEdit.setText(m_editText.m_text);
			}
			
			cameraManager.startPreview();
			
			this.restartPreviewAfterDelay(1000);
    	}else
    	{	    		
    		long currentTime = System.currentTimeMillis();
	  		// For example, taps at t = 5000, 5600 and 6200 ms refocus at 5000 and 6200. The tap at
	  		// 5600 is within 1000 ms of the last refocus and is skipped.
	  		if(currentTime - last_refocus > 1000)
	  		{
	  			last_refocus = currentTime;
	  			cameraManager.reFocus();
	  		}
    	}
    }
    
    /**
     * Only ACTION_DOWN refocuses, using the same one-second throttle as onClick. The event is
     * still passed to the superclass.
     */
    @Override
	public boolean onTouchEvent(MotionEvent event)
	{
		 //Camera Refocus
		 switch (event.getAction()&MotionEvent.ACTION_MASK) 
		 {

		        case MotionEvent.ACTION_DOWN: 
		        {	 	
		        	long currentTime = System.currentTimeMillis();
			  		if(currentTime - last_refocus > 1000)
			  		{
			  			last_refocus = currentTime;
			  			cameraManager.reFocus();
			  		}
		        	break;
		        }
		  }
    	 
    	return super.onTouchEvent(event);
	}
	
	/**
	 * After the first call, the same width with a smaller height is treated as the soft keyboard
	 * opening; any other size counts as closed. A width change closes the camera now and reopens
	 * it in a posted runnable, after this callback returns. For example, 1080x1920 to 1080x1200
	 * calls showKeyboard, while 1080x1200 to 1920x1080 calls hideKeyboard and reopens the camera.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
	{	
		Log.e("surface", width + " " + height);
		if(isFirst)
		{
			m_width = width;
			m_height = height;
			isFirst = false;
		}else
		{

			if(m_width == width && m_height > height)
			{
				{
					showKeyboard();
				}
			}
			else
			{
				hideKeyboard();
			}
			
			if(m_width != width)
			{
				//Delay Setting...
				this.cameraManager.closeDriver();
				this.post(new Runnable() {
					
					@Override
					public void run() {
						initCamera();
						viewfinderView.requestLayout();
					}
				});				
			}
			m_width = width;
			m_height = height;
		}
        
	}
	
	/**
	 * Does not open the input method itself. It marks the state, shows the cursor and hides the
	 * viewfinder.
	 */
	private void showKeyboard()
	{
		resultEdit.setCursorVisible(true);
		changeView();
		isShowKeyboard = true;
	}
	
	/**
	 * When the keyboard is marked shown, this asks the input method to hide it. The taller surface
	 * that follows makes surfaceChanged call hideKeyboard.
	 */
	private void downKeyboard()
	{
		if(isShowKeyboard)
		{
			InputMethodManager imm = (InputMethodManager)resultEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(resultEdit.getWindowToken(), 0);
		}else
		{
			hideKeyboard();
		}
		
	}
	
	private void hideKeyboard()
	{		
		resultEdit.setCursorVisible(false);
		resetStatusView();
		isShowKeyboard = false;
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) 
	{
	    // A null holder is only logged. init goes on with the holder stored by the constructor.
	    if (holder == null) 
	    {
	    			Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
	    }
		isFirst = true;
        init();	
	}

	public void drawViewfinder() {
		this.viewfinderView.drawViewfinder();

	}
	
	/**
	 * Created with the no-argument Handler constructor, so it runs on the Looper of the thread
	 * that constructs this view.
	 */
	CaptureViewHandler mCaptureViewHandler = new CaptureViewHandler(this);
	
	static class CaptureViewHandler extends Handler
	{
		private static final int MESSAGE_RESTART = 1;
		
		final OZCaptureView captureView;
		CaptureViewHandler(OZCaptureView captureView)
		{
			super();
			this.captureView = captureView;
		}
		
		@Override
	    public void handleMessage(Message message) {
	      switch (message.what) {
	        case MESSAGE_RESTART:
	      	  captureView.onClick(null);
	          break;
	        default:
	          break;
	      }
	    }
		
	    /**
	     * Removing pending restarts first collapses several requests within 100 ms into a single
	     * onClick(null).
	     */
	    public void requestRestart()
	    {
	        removeMessages(MESSAGE_RESTART);
	        sendEmptyMessageDelayed(MESSAGE_RESTART, 100);
	    }
	}
	
    /**
     * Builds a new CameraManager on each call and delegates the size choice to it.
     */
    public Point getPreviewSize(Camera.Parameters params, Point screenResolution) {                          
    	CameraManager mgr = new CameraManager(this.getContext());
    	return mgr.getPreviewSize(params, screenResolution);
    }
	
			
	/**
	 * isFirst is reset after release so the next surfaceChanged records a fresh baseline size.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		this.release();
		isFirst = true;
	}
	
	public EditText getResultEdit()
	{
		return resultEdit;
	}
	
	/**
	 * resultEdit starts disabled; enabling it lets the user type into it.
	 */
	public void setEditTextEnable(boolean enable)
	{
		resultEdit.setEnabled(enable);
	}
	
	public void setEditTextColor(int color)
	{
		resultEdit.setTextColor(color);
	}
	
}
