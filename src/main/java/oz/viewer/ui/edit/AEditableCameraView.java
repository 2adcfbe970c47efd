/*
 * Shows a live camera preview inside an editable frame layout and captures a still picture into a
 * bitmap. The constructor opens the camera through createCamera and adds a SurfaceView whose
 * holder callbacks drive the camera. surfaceCreated binds the preview display, surfaceChanged sets
 * rotation, preview and picture sizes, focus and flash and then starts the preview, and
 * surfaceDestroyed stops it. onLayout scales the surface so that the preview covers the view. The
 * shoot button alternates between taking a picture, which mPictureListener decodes into m_bitmap,
 * and discarding that picture to restart the preview.
 */
package oz.viewer.ui.edit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import oz.main.OZStorage;
import oz.util.BeepManager;
import oz.util.OZButton;
import oz.util.camera.DefaultOZCamera;
import oz.util.camera.GingerbreadOZCamera;
import oz.util.camera.OZCamera;

@SuppressWarnings("unused")
public class AEditableCameraView extends AEditableFrameLayout implements SurfaceHolder.Callback {
	Camera mCamera;
	SurfaceHolder mHolder;
	SurfaceView mSurfaceView;
	List mSupportedPreviewSizes;
	Size mPreviewSize;
	Size mPictureSize;
	Camera.Parameters parameters;
	CameraInfo mCameraInfo;
    /**
     * Clockwise degrees, one of 0, 90, 180 or 270, passed to setDisplayOrientation and used to
     * swap width and height in both computeAllSize methods.
     */
    public int m_rotationResult = 0;
	public int previewWidth;
	public int previewHeight;
	public int pictureWidth;
	public int pictureHeight;
	public float posLeft;
	public float posTop;
	public float scaledChildWidth;
	public float scaledChildHeight;
	public float flagLayout = 0;
	/**
	 * Picture size divided by preview size on each axis, set in surfaceChanged; a 2560x1440
	 * picture over a 1280x720 preview gives 2.0 on both.
	 */
	public float pictureRatioW;
	public float pictureRatioH = 1;
	float m_bmpWidth;
	float m_bmpHeight;
	Bitmap m_bitmap;
	int m_width;
	int m_height;
	int m_left, m_right, m_top, m_bottom;
	protected BeepManager m_beepManager;
	int m_facingMode;
	int dpi = 96;

	public AEditableCameraView(Context context, AEditableBaseView baseView) {
        super(context,baseView);
        
        // The camera is opened before the surface is added so that the preview sizes below can be
        // read; a failed open leaves them null.
        createCamera();        
        
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.bringToFront();
        addView(mSurfaceView);
        
        if (mCamera != null) {
            mSupportedPreviewSizes = mCamera.getParameters().getSupportedPreviewSizes();
            checkSupportedPictureSizeAtPreviewSize(mSupportedPreviewSizes);
        }
        
        requestLayout();
        
        mHolder = mSurfaceView.getHolder();
        mHolder.addCallback(this);
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        setBackgroundColor(Color.YELLOW);
        
        addBtnLayout();
	}
	
	private void addBtnLayout() {
		
		
	}
	
	/**
	 * Sorts the first n entries in place, largest first: minSize reports the earlier entry as
	 * smaller, which triggers the swap, so wider sizes, and at equal width taller sizes, move to
	 * the front. Equal sizes are never swapped. For example [640x480, 1920x1080, 1920x1200] ends
	 * as [1920x1200, 1920x1080, 640x480], and the same list object is returned.
	 */
	private List bubble_sort(List a, int n) { // 내림차순
		Size temp = null;
		for (int i = 0; i < n; i++) {
			for (int j = 1; j < (n - i); j++) {
				if(minSize((Size) a.get(j - 1), (Size) a.get(j))) {
					temp = (Size) a.get(j - 1);
					a.set(j - 1,a.get(j));
					a.set(j,temp);
				}
			}
		}

		return a; // 크기 순서대로 정렬
	}
	
	/**
	 * True only when i is strictly smaller, ordered by width and then by height; 640x480 against
	 * 640x720 gives true, and two equal sizes give false.
	 */
	private boolean minSize(Size i, Size j) {
		boolean result = false;
		if(i.width < j.width) {
			result = true;
		} else if(i.width == j.width) {
			if(i.height < j.height) {
				result = true;
			} else {
				result = false;
			}
		} else {
			result = false;
		}
		return result;
	}
	
	// 같은 비율의 프리뷰 크기가 없는 사진 크기를 목록에서 제거
	private void checkSupportedPictureSizeAtPreviewSize(List pictureSizeList) {
		// Drops, in place, every size whose width-to-height ratio is not within 0.05 of some
		// supported preview size. Walking from the end means remove(i) shifts only entries already
		// checked. With only 4:3 and 16:9 previews, a 1600x1200 picture (1.333) stays and a 3:2
		// one (1.5) is removed.
		List previewSizeList = mCamera.getParameters().getSupportedPreviewSizes();

		for (int i = pictureSizeList.size() - 1; i >= 0; i--) {
			Size eachSizePicture = (Size) pictureSizeList.get(i);
			double pictureRatio = (double) eachSizePicture.width / eachSizePicture.height;
			boolean isThere = false;
			for (int j = previewSizeList.size() - 1; j >= 0; j--) {
				Size eachSizePreview = (Size) previewSizeList.get(j);
				double previewRatio = (double) eachSizePreview.width / eachSizePreview.height;
				if (Math.abs(pictureRatio - previewRatio) < 0.05) { // ratio가 pictureSize와 previewSize와 같다면.
					isThere = true;
					break;
				}
			}
			if (!isThere) {
				pictureSizeList.remove(i);
				Log.e("OZViewer", "remove picture size : " + eachSizePicture.width + ", " + eachSizePicture.height);
			}
		}
	}

	/**
	 * Stores the picture size as it appears after rotation: at 90 or 270 degrees a 1920x1080
	 * picture counts as 1080 wide and 1920 high. mPictureSize must already have been set by
	 * surfaceChanged.
	 */
	final void computeAllSize() {
	    if(m_rotationResult == 90 || m_rotationResult == 270)
	    {
	        m_bmpWidth = mPictureSize.height;
	        m_bmpHeight = mPictureSize.width;
	    }
	    else
	    {
	        m_bmpWidth = mPictureSize.width;
	        m_bmpHeight = mPictureSize.height;
	    }

	}
	/**
	 * Maps 0, 1 and 2 to flash off, on and auto. Any other value, or a mode the camera does not
	 * list, leaves parameters unchanged, and the caller must still apply parameters to the camera.
	 */
	private void doSetTorch(Camera.Parameters parameters, int flashOn) {
		String flashMode = null;
		switch (flashOn) {
		case 0:
			flashMode = findSettableValue(parameters.getSupportedFlashModes(), Camera.Parameters.FLASH_MODE_OFF);
			break;
		case 1:
			flashMode = findSettableValue(parameters.getSupportedFlashModes(), Camera.Parameters.FLASH_MODE_ON);
			break;
		case 2:
			flashMode = findSettableValue(parameters.getSupportedFlashModes(), Camera.Parameters.FLASH_MODE_AUTO);
			break;
		default:
			break;
		}
		if (flashMode != null) {
			parameters.setFlashMode(flashMode);
		}

	}

	private List findSameRatioSize(List data, float ratio) {
		List target = new ArrayList();
		for (int i = 0; i < data.size(); i++) {
			if ((Math.abs(ratio - (float) ((Size) data.get(i)).width / ((Size) data.get(i)).height)) < 0.01f) {
				target.add(data.get(i));
			}
		}
		return target;
	}

	/**
	 * Returns the first desired value, in argument order, that the supported collection contains,
	 * or null when the collection is null or holds none of them.
	 */
	private String findSettableValue(Collection supportedValues, String... desiredValues) {
		Log.i("OZViewer", "Supported values: " + supportedValues);
		String result = null;
		if (supportedValues != null) {
			for (String desiredValue : desiredValues) {
				if (supportedValues.contains(desiredValue)) {
					result = desiredValue;
					break;
				}
			}
		}
		Log.i("OZViewer", "Settable value: " + result);
		return result;
	}

	private Size getOptimalPreviewSize(List sizes) {
		return getOptimalPreviewSizeDefault(sizes);
	}

	/**
	 * Chooses a preview size by aspect ratio. The screen size is turned to landscape to form the
	 * target ratio. Each distinct preview ratio, compared within 0.01, is scored by how many
	 * picture sizes share it, and a ratio within 0.2 of the screen's has its count multiplied by
	 * 1.5 and truncated. The first preview size carrying the best ratio wins, and a tie keeps the
	 * earlier ratio. On a 1920x1080 screen, a 16:9 ratio matching 4 picture sizes scores 6 and
	 * beats a 4:3 ratio matching 5.
	 */
	private Size getOptimalPreviewSizeDefault(List sizes) {
		int screenWidth = OZStorage.m_screenWidth;
		int screenHeight = OZStorage.m_screenHeight;
		if (screenWidth < screenHeight) {
			int temp = screenWidth;
			screenWidth = screenHeight;
			screenHeight = temp;
		}

		float targetRatio = (float) screenWidth / screenHeight;
		float ratioList[], ratio;
		boolean isSame = false;
		int maxIdx;
		List pictureSizeList;

		if (parameters == null) {
			pictureSizeList = mCamera.getParameters().getSupportedPictureSizes();
		} else {
			pictureSizeList = parameters.getSupportedPictureSizes();
		}

		int countIdx;
		ratioList = new float[sizes.size()];
		int[] sameRatioListCount = new int[sizes.size()];
		int[] candidate = new int[sizes.size()];

		countIdx = maxIdx = 0;

		for (int i = 0; i < sizes.size(); i++) {
			isSame = false;
			ratio = (float) ((Size) sizes.get(i)).width / ((Size) sizes.get(i)).height;
			ratioList[countIdx] = ratio;
			for (int j = 0; j < countIdx; j++) {
				if (Math.abs(ratioList[j] - ratioList[countIdx]) < 0.01f) {
					isSame = true;
					break;
				}
			}
			if (isSame == false) {
				sameRatioListCount[countIdx] = Math.abs(targetRatio - ratioList[countIdx]) < 0.2f ? (int) (findSameRatioSize(pictureSizeList, ratioList[countIdx])
						.size() * 1.5f)
						: findSameRatioSize(pictureSizeList, ratioList[countIdx]).size();
				candidate[countIdx] = i;
				if (sameRatioListCount[countIdx] > sameRatioListCount[maxIdx]) {
					maxIdx = countIdx;
				}

				countIdx++;
			}
		}

		return (Size) sizes.get(candidate[maxIdx]);
	}

	final void postCameraPicture() {
		post(new Runnable() {
			public void run() {
				m_mode = MODE_RESHOOT;
				m_capturing = false;
			}
		});
	}

	final void stopPreview() {
		if (this.mCamera != null)
			this.mCamera.stopPreview();
	}

	private final int MODE_SHOOT = 1001;
	private final int MODE_RESHOOT = 1002;

	int m_mode = MODE_SHOOT;
	boolean isFirst = true;
	/**
	 * True from the takePicture call until postCameraPicture's posted runnable or startPreview
	 * clears it, so repeated taps cannot start a second capture.
	 */
	boolean m_capturing = false;

	/**
	 * Decodes the JPEG data requested by the shoot button into m_bitmap; null data leaves the
	 * previous bitmap in place. The preview is then stopped, and the posted switch to reshoot mode
	 * makes the next tap restart it.
	 */
	public PictureCallback mPictureListener = new PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) {
			if (data != null) {
				m_bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			}

			if (mCamera != null)
				stopPreview();
			postCameraPicture();
		}
	};

	// 사진 비율에 맞춰 잘라낼 영역 계산
	protected Rect computeAllSize(Size requestSize, Size mPictureSize) {
	    // Fits the picture, at its own aspect ratio, inside the request size and returns the
	    // centred area it fills, with both sizes swapped at 90 or 270 degrees. At 0 degrees, a
	    // 1000x500 request and a 400x400 picture give the scale min(2.5, 1.25) = 1.25 and a
	    // 500x500 area, with margins of 500 and 0, so the rect is (250, 0, 750, 500).
	    float adjustedWidth = requestSize.width;
	    float adjustedHeight = requestSize.height; 
	    float pictureSizeWidth = mPictureSize.width;
	    float pictureSizeHeight = mPictureSize.height;
	    
	    if(m_rotationResult == 90|| m_rotationResult == 270)
	    {
	        adjustedWidth = requestSize.height;
	        adjustedHeight = requestSize.width; 
	        pictureSizeWidth = mPictureSize.height;
	        pictureSizeHeight = mPictureSize.width;
	    }
	    
	    float ratio = Math.min(adjustedWidth / pictureSizeWidth, adjustedHeight / pictureSizeHeight);

	    float marginW = adjustedWidth - pictureSizeWidth * ratio;
	    float marginH = adjustedHeight - pictureSizeHeight * ratio;
	    Math.min(500.0f, 300.0f);

	    float w = adjustedWidth - marginW;
	    float h = adjustedHeight - marginH;
	    float left = marginW / 2;
	    float top = marginH / 2;

	    if (left < 0) {
	        w = left + w;
	        left = 0;
	    }
	    if (top < 0) {
	        h = top + h;
	        top = 0;
	    }

	    int rectLeft = (int) left;
	    int rectTop = (int) top;
	    int rectWidth = (int) w;
	    int rectHeight = (int) h;
	    if (rectLeft + rectWidth > (int) adjustedWidth) {
	        rectWidth = (int) adjustedWidth - rectLeft;
	    }
	    if (rectTop + rectHeight > (int) adjustedHeight) {
	        rectHeight = (int) adjustedHeight - rectTop;
	    }
	    Rect rect = new Rect(rectLeft, rectTop, rectWidth + rectLeft, rectHeight + rectTop);
	    return rect;
	}

	/**
	 * Opens the camera through a wrapper chosen by platform version and derives m_rotationResult
	 * from the sensor orientation and the display rotation. A null camera is turned into an
	 * exception so that every failure takes the same retry: release any opened camera, wait 100 ms
	 * and call the plain Camera.open. After the retry mCameraInfo is null, so rotation later falls
	 * back to isLandscapeTop, and if that open also fails mCamera stays null.
	 */
	public void createCamera() {
		mCameraInfo = null;
		try {
			OZCamera ozCamera ;
	
			
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD ) {
				ozCamera = new DefaultOZCamera();
			} else {
				ozCamera = new GingerbreadOZCamera();
			}
			mCamera = ozCamera.open(m_facingMode == 0);
			// A camera that cannot be opened comes back as null and takes the retry below.
			if (mCamera == null)
				throw new RuntimeException("Camera open failed");
			mCameraInfo = ozCamera.getCameraInfo();
		
			// The context must be an Activity; a ClassCastException here goes to the retry path
			// just as a failed open does.
			Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
			final int degrees = display.getRotation();
			int degree = 0;
			switch (degrees) {
			case Surface.ROTATION_0:
				degree = 0;
				break;
			case Surface.ROTATION_90:
				degree = 90;
				break;
			case Surface.ROTATION_180:
				degree = 180;
				break;
			case Surface.ROTATION_270:
				degree = 270;
				break;
			}
	
			int orientation = 0;
			if (mCameraInfo != null) {
				orientation = mCameraInfo.orientation;
			} else {
				orientation = isLandscapeTop(getContext()) ? 0 : 90;
			}
	
			// A front camera's preview is mirrored, so its angle is added to the display rotation
			// and then negated, while a back camera subtracts. Back at 90 with display rotation 90
			// gives 0; front at 270 with rotation 0 gives 270 and then 90.
			if (mCameraInfo != null && mCameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
				m_rotationResult = (orientation + degree) % 360;
				m_rotationResult = (360 - m_rotationResult) % 360;
			} else {
				m_rotationResult = (orientation - degree + 360) % 360;
			}
			m_beepManager = new BeepManager((Activity) getContext());
		} catch (Throwable th) {
			Log.d("OZViewer", "Camera open retry.");
			try {
				if (mCamera != null) {
					mCamera.release();
					mCamera = null;
				}
				Thread.sleep(100);
				mCamera = Camera.open();
			} catch (Throwable th2) {
				Log.d("OZViewer", "Camera open error:" + th.getLocalizedMessage(), th);
				mCamera = null;
			} finally {
				mCameraInfo = null;
			}
		}
	}
	
	/**
	 * A device or model name found, ignoring case, in the OZStorage priority map decides the
	 * answer by comparing its value with the landscape-top constant. Otherwise a fixed list of
	 * model prefixes gives false, and so does any screen that is neither large nor extra large;
	 * the remaining large and extra-large screens give true.
	 */
	public boolean isLandscapeTop(Context context) {
		if (OZStorage.DEVICE_CAMERA_POSITION_PRIORITY != null && OZStorage.DEVICE_CAMERA_POSITION_PRIORITY.size() > 0) {
			Set<String> keys = OZStorage.DEVICE_CAMERA_POSITION_PRIORITY.keySet();
			for (String key : keys) {
				if (Build.DEVICE.equalsIgnoreCase(key) || Build.MODEL.equalsIgnoreCase(key)) {
					Integer priority = (Integer) OZStorage.DEVICE_CAMERA_POSITION_PRIORITY.get(key);
					return OZStorage.CAMERA_POSITION_LANDSCAPE_TOP == priority.intValue();
				}
			}
		}
		boolean isXLarge = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
		boolean isLarge = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
		if (Build.DEVICE.toUpperCase().startsWith("SHW-M180") || Build.MODEL.toUpperCase().startsWith("SHW-M180") || Build.DEVICE.toUpperCase().startsWith("SHW-M500")
				|| Build.MODEL.toUpperCase().startsWith("SHW-M500") || Build.DEVICE.toUpperCase().startsWith("NEXUS 7") || Build.MODEL.toUpperCase().startsWith("NEXUS 7")
				|| Build.DEVICE.toUpperCase().startsWith("NEXUS 9") || Build.MODEL.toUpperCase().startsWith("NEXUS 9") || Build.DEVICE.toUpperCase().startsWith("SM-T330")
				|| Build.MODEL.toUpperCase().startsWith("SM-T330") || Build.DEVICE.toUpperCase().startsWith("SM-T330K") || Build.MODEL.toUpperCase().startsWith("SM-T330K")
				|| Build.DEVICE.toUpperCase().startsWith("SM-T330L") || Build.MODEL.toUpperCase().startsWith("SM-T330L") || Build.DEVICE.toUpperCase().startsWith("SM-T550")
				|| Build.MODEL.toUpperCase().startsWith("SM-T550") || Build.DEVICE.toUpperCase().startsWith("SM-P550") || Build.MODEL.toUpperCase().startsWith("SM-P550")
				|| Build.DEVICE.toUpperCase().startsWith("SM-P555") || Build.MODEL.toUpperCase().startsWith("SM-P555") || Build.DEVICE.toUpperCase().startsWith("SM-T700")
				|| Build.MODEL.toUpperCase().startsWith("SM-T700") || Build.DEVICE.toUpperCase().startsWith("SM-T705") || Build.MODEL.toUpperCase().startsWith("SM-T705")
				|| (!isXLarge && !isLarge)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Sizes only when the bounds changed and the SurfaceView child exists. The preview size is
	 * turned to match the view's orientation, and the child is scaled to cover the whole view,
	 * overflowing on one axis. Example: a 1000x1000 view with a 640x480 preview fails the first
	 * test (480000 is not above 640000) and lays the child out at 1333x1000.
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		m_left = l; m_top = t; m_right = r; m_bottom = b;
		final float width = r - l;
		final float height = b - t;

		if (changed && getChildCount() > 0) {
			final View child = getChildAt(0);

			previewWidth = (int) width;
			previewHeight = (int) height;
			
			if(mSupportedPreviewSizes != null &&  mPreviewSize == null ) {
				mPreviewSize = getOptimalPreviewSize(mSupportedPreviewSizes);
			}
			
			if (mPreviewSize != null) {
				if(previewWidth < previewHeight) {
					previewWidth = mPreviewSize.height;
					previewHeight = mPreviewSize.width;
				} else {
					previewWidth = mPreviewSize.width;
					previewHeight =  mPreviewSize.height;
				} 	
			}
			if (previewHeight * width > previewWidth * height) {
				scaledChildWidth = width;
				scaledChildHeight = previewHeight * width / previewWidth;
			} else {
				scaledChildWidth = previewWidth * height / previewHeight;
				scaledChildHeight = height;
			}
			child.layout(0, 0, (int)scaledChildWidth, (int) scaledChildHeight);
			setMeasuredDimension((int)scaledChildWidth, (int)scaledChildHeight);
		}
	}
	
	/**
	 * Detaches the surface first and releases the camera last; afterwards mCamera is null, so
	 * startCameraPreview and the surface callbacks, which check it, do nothing.
	 */
	public void removeAllObject() {
		if(mSurfaceView != null ) {
			removeView(mSurfaceView);
		}
		mSurfaceView = null;
		mHolder = null;
		mPreviewSize = null;
		mSupportedPreviewSizes = null;
		
		if(mCamera != null ) {
			mCamera.release();
		}
		mCamera = null;
	}
	public void setConfirmBtnOnClickListener(OZButton okButton, final Dialog dialog) {
		OnClickListener o = new OnClickListener() {

			@Override
			public void onClick(View btnView) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		};
		okButton.setOnClickListener(o);

	}

	/**
	 * In shoot mode a tap starts a capture unless one is already running, asking only for the JPEG
	 * callback. In reshoot mode it recycles the captured bitmap, restarts the preview and returns
	 * to shoot mode.
	 */
	public void setShooBtnOnClickListener(OZButton shootButton) {


		
		shootButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (m_mode == MODE_SHOOT) {
					if (m_capturing) {
						return;
					}
					m_capturing = true;
					mCamera.takePicture(null, null, null, mPictureListener);					
				} else {
					if (m_bitmap != null) {
						m_bitmap.recycle();
					}
					m_bitmap = null;
					startPreview(mCamera);
					m_mode = MODE_SHOOT;
				}
			}
		});	
	}
	public void startCameraPreview() {
		if (mCamera != null && mCamera != null) {
			startPreview(mCamera);
		}		
	}

	/**
	 * Shows the camera preview to the user.
	 * 
	 * @param camera
	 *            camera whose preview is started
	 */
	protected void startPreview(Camera camera) {
		// Clearing m_capturing here lets taps work again even if a capture never finished. A
		// failed start is retried once at once; a second failure is only logged, so callers get no
		// error.
		m_capturing = false;
		try {
			camera.startPreview();
		} catch (Throwable th) {
			Log.d("OZViewer", "Camera is start preview error. one more retry :" + th.getLocalizedMessage());
			try {
				camera.startPreview();
			} catch (Throwable th2) {
				Log.e("OZViewer", "Camera is start preview error : :" + th.getLocalizedMessage());
			}
		}
	}

	/**
	 * Reapplies the camera setup each time the surface changes, and the w and h arguments are not
	 * used. It first recomputes m_rotationResult the same way createCamera does, then picks the
	 * preview size if none is set yet, and then the picture size.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		if (mCamera != null) {
			parameters = mCamera.getParameters();
            final int degrees;
            Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
            degrees = display.getRotation();
            int result = 0;
            switch (degrees) {
            case Surface.ROTATION_0:
                    result = 0;
                    break;
            case Surface.ROTATION_90:
                    result = 90;
                    break;
            case Surface.ROTATION_180:
                    result = 180;
                    break;
            case Surface.ROTATION_270:
                    result = 270;
                    break;
            default:
                    result = 0;
            }
            
            int orientation = 0;
            if (mCameraInfo != null) {
                orientation = mCameraInfo.orientation;
            } else {
                orientation = isLandscapeTop(getContext()) ? 0 : 90;
            }

            if (mCameraInfo != null && mCameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
                    m_rotationResult = (orientation + result) % 360;
                    m_rotationResult = (360 - m_rotationResult) % 360;
            } else {
                    m_rotationResult = (orientation - result + 360) % 360;
            }
			
				mCamera.setDisplayOrientation(m_rotationResult);
			

			if (mPreviewSize == null) {
				mPreviewSize = getOptimalPreviewSize(mSupportedPreviewSizes);
			}

			int pictureSize = 921600;
			Size optimalSize = null;
			List pictureSizeList = mCamera.getParameters().getSupportedPictureSizes();
			checkSupportedPictureSizeAtPreviewSize(pictureSizeList);
			pictureSizeList = bubble_sort(pictureSizeList, pictureSizeList.size());
			
			// The list is sorted largest first, so scanning from the end takes the smallest size,
			// in width-then-height order, with at least 921600 pixels; if none reaches that, index
			// 0 holds the largest.
			for (int i = pictureSizeList.size() - 1; i >= 0; i--) {
				if (((Size) pictureSizeList.get(i)).width * ((Size) pictureSizeList.get(i)).height >= pictureSize) 
				{
					optimalSize = (Size) pictureSizeList.get(i);
					break;
				}
			}
			if (optimalSize == null) {
				optimalSize =  (Size) pictureSizeList.get(0);
			}
			mPictureSize = optimalSize;

			parameters.setPictureSize(mPictureSize.width, mPictureSize.height);
			parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);

			String autoFocus = findSettableValue(parameters.getSupportedFocusModes(), Camera.Parameters.FOCUS_MODE_AUTO);
			if (autoFocus != null) {
				parameters.setFocusMode(autoFocus);
			}

			doSetTorch(parameters, 2);

			Log.d("OZViewer", "selectPreviewSize(" + mPreviewSize.width + "," + mPreviewSize.height + ") selectPictureSize(" + mPictureSize.width + "," + mPictureSize.height + ")");
			requestLayout();
            
            pictureWidth = mPictureSize.width;
            pictureHeight = mPictureSize.height;
            
			pictureRatioW = (float)mPictureSize.width / mPreviewSize.width;
			pictureRatioH = (float)mPictureSize.height / mPreviewSize.height;
						
			// setParameters comes before startCameraPreview so that the preview begins with the
			// sizes, focus and flash chosen above.
			mCamera.setParameters(parameters);
			startCameraPreview();
		}
	}

	public void surfaceCreated(SurfaceHolder holder) { // Surface가 처음 만들어질때 호출됨
		try {
			if (mCamera != null) {
				mCamera.setPreviewDisplay(holder);
			}
		} catch (IOException exception) {
			Log.e("OZViewer", "IOException caused by setPreviewDisplay()", exception);
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) { // Surface가 사라질대 호출됨.
		// Only the preview stops; the camera stays open until removeAllObject releases it.
		if (mCamera != null) {
			mCamera.stopPreview();
		}
	}

}
