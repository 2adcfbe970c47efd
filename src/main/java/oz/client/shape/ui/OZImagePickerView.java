/*
 * Wraps a camera preview SurfaceView between two filler layouts and configures a legacy
 * android.hardware.Camera for the image picker window held in parent. setCamera filters the
 * preview sizes; the surface callbacks then bind the preview, set orientation, preview and picture
 * sizes, focus and flash, wire the flash and facing buttons, and start the preview through the
 * parent. onMeasure and onLayout scale the middle child against the parent's capture rectangle
 * (m_cLeft..m_cBottom). The results are left in public fields (pictureRatioW/H, posLeft/posTop,
 * scaledChild*). Many branches depend on parent.getCameraType(), mainly types 0, 4, 7 and 99.
 */
package oz.client.shape.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import oz.main.OZStorage;

@SuppressWarnings(value = {"unused", "unchecked", "deprecation"})
public class OZImagePickerView extends LinearLayout implements SurfaceHolder.Callback 
{
	// Display orientation in degrees last passed to setDisplayOrientation in surfaceChanged.
	public int rotationResult = 0;
	// Offset of the preview child computed in onLayout; in the non-zero camera types it is half
	// the overflow cropped on each side.
	public float posLeft, posTop;
	// Set to 1 or 2 by onLayout in type 0 when the preview fits inside the capture area
	// horizontally (1) or vertically (2); otherwise left unchanged.
	public float flagLayout = 0;
	// Picture size divided by preview size per axis, set in surfaceChanged; e.g. picture 3840x2160
	// over preview 1920x1080 gives 2.0 and 2.0.
	public float pictureRatioW;
	public float pictureRatioH = 1f;
	public float scaledChildHeight;
	public float scaledChildWidth;
	public int pictureWidth;
	public int pictureHeight;
	// Set in onLayout to the view bounds, then replaced by the preview size oriented to match
	// them; layoutResizeWithIDRunnable centres the child in this box.
	public int previewWidth;
	public int previewHeight;
	
    SurfaceHolder mHolder;
    Camera mCamera;
    List mSupportedPreviewSizes;
    Camera.Parameters parameters;
    
    ICImagePickerWnd parent;
    
    Camera.Size mPreviewSize;
    Camera.Size mPictureSize;
    
    SurfaceView mSurfaceView;
    
    // target DPI (default = 96)
    int dpi = 96;
    
    // Guards the one-time registration of the flash and facing button listeners in surfaceChanged.
    boolean isFirst = true;
    
    int m_width;
    int m_height;

    // Child order matters: onLayout and the runnable address the filler layouts as children 0 and
    // 2 and the preview surface as child 1.
    public OZImagePickerView(Context context, ICImagePickerWnd wnd) 
    {
        super(context);
        
        parent = wnd;
        
        mSurfaceView = new SurfaceView(context);
        LinearLayout linear1 = new LinearLayout(context);
        LinearLayout linear2 = new LinearLayout(context);
        mSurfaceView.bringToFront();
        
        addView(linear1);
        addView(mSurfaceView);
        addView(linear2);

        mHolder = mSurfaceView.getHolder();
        mHolder.addCallback(this);
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        
    }
    
    // Detaches the surface and releases the camera; after this, a new camera must be supplied
    // through setCamera before surface callbacks can configure anything.
    public void removeAllObject()
    {
        if (mSurfaceView != null)
        {
            removeView(mSurfaceView);
        }
        
        mSurfaceView = null;
        mHolder = null;
        mPreviewSize = null;
        mSupportedPreviewSizes = null;
        
        if (mCamera != null)
        {
            mCamera.release();
        }
        
        mCamera = null;
    }

	// Keeps only preview sizes that fit the screen in at least one dimension, so onMeasure and
	// onLayout pick among them. For example, on a 1080x2340 screen the baseline is 2340: 4000x3000
	// is dropped, but 2560x1440 is kept because its height is below the baseline.
	public void setCamera(Camera camera) 
	{
        mCamera = camera;
        if ( mCamera != null ) 
        {
            mSupportedPreviewSizes = mCamera.getParameters().getSupportedPreviewSizes();
            
            // filter camera.getParameter().getSupportedPreviewSizes():
            // drop sizes larger than the screen in both dimensions.
            Point point = OZStorage.getScreenSize(getContext());
            final int BASELINE = Math.max(point.x, point.y);
    		ArrayList<Size> listSize = new ArrayList<>();
            for(int i = 0; i < mSupportedPreviewSizes.size(); i++)
            {
            	Size size = (Size) mSupportedPreviewSizes.get(i);
            	if(BASELINE < size.width && BASELINE < size.height)
            	{
            		Log.i("OZViewer", String.format("remove preview size(%d, %d)", size.width, size.height));
            		continue;
                }
            	listSize.add(size);
            }
            mSupportedPreviewSizes = listSize;
            
            // Passing null compares the kept sizes against the camera's full preview size list.
            checkSupportedPictureSizeAtPreviewSize(mSupportedPreviewSizes, null);

            requestLayout();
        }
	}
	
	/** Sorts the list in descending order (by width, then height) with bubble sort. 
	 *	@param size list of camera parameter Size elements 
     *	@param n number of elements to sort 
     */
	private List bubble_sort(List size, int n){
    	// A swap happens when the earlier element is smaller, so index 0 ends with the largest
    	// width (ties broken by larger height) and the last index with the smallest. The list is
    	// reordered in place and also returned.
    	for (int i = 0; i < n; i++){
    		for ( int j = 1; j < (n-i); j++) {
    			if (minSize((Size)size.get(j-1), (Size)size.get(j))) {
    				Size temp = (Size)size.get(j - 1);
    				size.set(j-1, size.get(j));	// do swap
    				size.set(j, temp);
    			}
    		}
    	}
    	
    	return size;
    }
    
	// Returns true when old is strictly smaller than now: a smaller width, or an equal width with
	// a smaller height.
	private boolean minSize(Size old, Size now){
		boolean value = true;
		if (old.width >= now.width){
			if (old.width == now.width){
				if (old.height >= now.height ){
					value = false;
				}
			}else
				value = false;
		}
		return value;
	}
	
	// Converts a picture size to DPI against the parent's size.
	private PointF calcSupportPictureSizeToDPI(Size trySize) {
        Rect rect = new Rect();

        if ((parent.getCameraType() == 99) ||
            (parent.getCameraType() == 4) ||
            (parent.getCameraType() == 7))
        {
            parent.computeCenterSize();
            Log.e("OZViewer", "calcSupportPictureSize NOT_YET(ICImagePickerWnd.CAMERA_STYLE_CENTER, ICImagePickerWnd.CAMERA_STYLE_SEAL, ICImagePickerWnd.CAMERA_STYLE_ID)");
        } else {
            rect.set(parent.computeAllSize(trySize, mPreviewSize));
        }

        return new PointF(rect.width() / (parent.m_sWidth / 72f), rect.height() / (parent.m_sHeight / 72f));
    }
	
	/**
	 * Removes from {@code supported} every Size whose aspect ratio matches none of the Sizes in {@code checks}.
	 * @param supported
	 * @param checks null to use the camera's supported preview sizes
	 */
	private void checkSupportedPictureSizeAtPreviewSize(List supported, List checks) {
		// Walking supported from the end keeps remove(i) from shifting entries not yet visited.
		// The 0.05 tolerance keeps 1920x1080 (1.778) against a 1280x720 check but drops 1600x1200
		// (1.333).
		if (checks == null)
			checks = mCamera.getParameters().getSupportedPreviewSizes();

		for (int i = supported.size() - 1; i >= 0; i--) {
			Size supportedSize = (Size) supported.get(i);
			double supportedRatio = (double) supportedSize.width / (double) supportedSize.height;
			boolean pass = false;

			for (int j = checks.size() - 1; j >= 0; j--) {
				Size previewSize = (Size) checks.get(j);
				double previewRatio = (double) previewSize.width / (double) previewSize.height;
				
				if (Math.abs(supportedRatio - previewRatio) < 0.05) {
					pass = true;
					break;
	            }
	        }

			if (!pass) {
				supported.remove(i);
				Log.d("OZViewer", "remove picture size : " + supportedSize.width + ", " + supportedSize.height);
			}
		}
	}

	// Sets the recording hint through reflection, and any failure is only printed. surfaceChanged
	// calls it before setParameters so the hint is part of the parameters applied.
	private void setRecordingHint() {
		if ((Build.VERSION.SDK_INT >= 14) && 
			((parent.getCameraType() == 99) || (parent.getCameraType() == 4) || (parent.getCameraType() == 7)) &&
			(parameters != null)) {
			try {
				parameters.getClass().getMethod("setRecordingHint", new Class[] { Boolean.TYPE }).invoke(parameters, new Object[]{true});
				System.out.println("Camera parameter : setRecordingHint(true);");
			} catch (Throwable t) {t.printStackTrace();}
		}
	}
	
	// Expects sizeList sorted largest first, so scanning from the end returns the smallest size
	// that reaches dpi on both axes. The aspect-matched subset is preferred; without any match the
	// whole list is scanned and null may be returned, which surfaceChanged replaces with the
	// largest size.
	private Camera.Size getSupportPictureSize(List sizeList, Size basePreviewSize)
	{
		List sameSize = findSameRatioSize(sizeList, basePreviewSize);
		if(sameSize.size() == 0) {
			for(int i = sizeList.size()-1; i>=0; i--) {
				if (isSupportPictureSize((Size)sizeList.get(i)))
					return (Size)sizeList.get(i);
			}
			return null;
		}
		Size supported = null;
		for(int i = sameSize.size()-1; i>=0; i--) {
			if (isSupportPictureSize((Size)sameSize.get(i))) {
				supported = (Size)sameSize.get(i);
				break;
			}
		}
		// size를 지원하지 않음 -> pick the size closest to the DPI
		if (supported == null) {
			// When no same-ratio size reaches dpi, the one whose DPI pair has the smallest squared
			// distance to (dpi, dpi) wins; e.g. with dpi 96, (90, 90) scores 72 and (80, 100)
			// scores 272.
			int closeIndex = -1;
			float closeDist = Float.MAX_VALUE;
			for (int i=0;i< sameSize.size();i++) {
				PointF trySize = calcSupportPictureSizeToDPI((Size)sameSize.get(i));
				float a = trySize.x - dpi;
				float b = trySize.y - dpi;
				float c = a * a + b * b;
				if (c < closeDist) {
					closeIndex = i;
					closeDist = c;
				}
			}
			supported = (Size)sameSize.get(closeIndex);
		}

		return supported;
	}
	
	private boolean isSupportPictureSize(Size trySize) {
        PointF pt = calcSupportPictureSizeToDPI(trySize);
        return (pt.x >= dpi && pt.y >= dpi) ? true : false;
    }
	
	private List findSameRatioSize(List sizeList, Size previewSize) {
		// The ratio is preview width over height, matched within 0.01 by the float overload.
		return findSameRatioSize(sizeList, previewSize.width/(float)previewSize.height);
	}
	
	private List findSameRatioSize(List sizeList, float ratio) {
		List sizeSet = new ArrayList();
    	for (int i=0; i<sizeList.size(); i++) 
    	{
    		if (Math.abs(ratio-((Size)sizeList.get(i)).width / (float)((Size)sizeList.get(i)).height) < 0.01f)
    			sizeSet.add(sizeList.get(i));
    	}
    	return sizeSet;
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    {
        // We purposely disregard child measurements because act as a
        // wrapper to a SurfaceView that centers the camera preview instead
        // of stretching it.
    	if(parent.getCameraType() == 0) 
    	{
    		setMeasuredDimension(parent.m_w, parent.m_h);
    		
	        if (mSupportedPreviewSizes != null && mPreviewSize == null ) 
	        {
	        	mPreviewSize = getOptimalPreviewSize(mSupportedPreviewSizes);
	        }
    	}
    	else
    	{
        	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
	// A device entry in OZStorage.DEVICE_CAMERA_POSITION_PRIORITY, matched by Build.DEVICE or
	// Build.MODEL ignoring case, decides first. The listed models always give false. All other
	// devices give true only for large or xlarge screens. surfaceChanged uses the result as the
	// sensor orientation (true 0, false 90) when no CameraInfo is available.
	public boolean isLandscapeTop(Context context) {
		// 기기별 카메라 위치 우선순위에서 확인하기.
		if (OZStorage.DEVICE_CAMERA_POSITION_PRIORITY != null &&
			OZStorage.DEVICE_CAMERA_POSITION_PRIORITY.size() > 0) {
			Iterator<String> iter = OZStorage.DEVICE_CAMERA_POSITION_PRIORITY.keySet().iterator();
			
			while(iter.hasNext()) {
				String iterData = iter.next();

				if (Build.DEVICE.equalsIgnoreCase(iterData) || Build.MODEL.equalsIgnoreCase(iterData)) {
					if (OZStorage.CAMERA_POSITION_LANDSCAPE_TOP == (Integer)OZStorage.DEVICE_CAMERA_POSITION_PRIORITY.get(iterData)) {
						return true;
					} else { 
						return false;
					}
				}
			}
		}

		// 못찾으면 예외처리.
		if (OZStorage.isDeviceIncludedInModels(new String[] { "SHW-M180", "SHW-M500",
																"NEXUS 7", "NEXUS 9",
																"SM-T330",
																"SM-T550",
																"SM-P550", "SM-P555",
																"SM-T700", "SM-T705" }
		))
		{
			return false;
		} else {
			boolean isXLargeSizeOfScreen = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
        	boolean isLargeSizeOfScreen = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;

			// 큰 혹은 아주 큰 화면 사이즈이면 랜드스케이프 기준 위쪽에 장착형태이다.
			if(isXLargeSizeOfScreen || isLargeSizeOfScreen) {
				return true;
			} else {
				return false;
			}
		}
	}
	
    /* Lays out the preview child again, on the UI thread. */
	public void layoutResizeWithID(boolean invalidate) {
		Runnable run = new layoutResizeWithIDRunnable(invalidate);
		if (OZStorage.isUIThread()) {
			run.run();
		} else {
			post(run);
		}
	}
	
	private class layoutResizeWithIDRunnable implements Runnable {
		private boolean invalidate;
		
		public layoutResizeWithIDRunnable(boolean invalidate) {
			this.invalidate = invalidate;
		}
		
		@Override
		public void run() {
			if(parent.mRoot.getVisibility() == View.VISIBLE) {
				int left=0, top=0, right=previewWidth, bottom=previewHeight;
				View child = getChildAt(1);
				final int width = right - left;
	        	final int height = bottom - top;
	        	left = (width - parent.mRoot.getResources().getDimensionPixelSize(R.dimen.LocalPicker_imageview_master_width))/2;
	        	top = (height - parent.mRoot.getResources().getDimensionPixelSize(R.dimen.LocalPicker_imageview_master_height))/2;
	        	right = (width + parent.mRoot.getResources().getDimensionPixelSize(R.dimen.LocalPicker_imageview_master_width))/2;
	        	bottom = (height + parent.mRoot.getResources().getDimensionPixelSize(R.dimen.LocalPicker_imageview_master_height))/2;

	        	child.layout(left, top, right, bottom);

		        if(invalidate)
		        	invalidate();
			}
		}
	}
	
	@Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) 
	{	
		// Type 0 fits the preview inside the view and places it within the capture area, filling
		// the gaps with black bars. The other types scale the preview to cover the capture area
		// and crop it.
		if(parent.getCameraType() == 0)
    	{
            if (changed && getChildCount() > 0) 
            {
                final View child = getChildAt(1); // Center child
                final int width = r - l;
                final int height = b - t;

                previewWidth = width;
                previewHeight = height;
                if(mPreviewSize != null) {
                	// Camera sizes are landscape, so a portrait view swaps them; e.g. 1280x720
                	// becomes previewWidth 720, previewHeight 1280.
                	if(previewWidth < previewHeight) {
                		previewWidth = mPreviewSize.height;
                		previewHeight = mPreviewSize.width;
                	} else {
                		previewWidth = mPreviewSize.width;
                		previewHeight = mPreviewSize.height;
                	}
                }
                
                // Compares aspect ratios without division. For a 1080x1800 view and a 720x1280
                // preview, 1280*1080 = 1382400 exceeds 720*1800 = 1296000, so the height is
                // fitted, and integer division gives a width of 720*1800/1280 = 1012.
                if (previewHeight*width > previewWidth*height) 
                {
                	// Fit to the height; the width is scaled.
                    scaledChildWidth = previewWidth * height / previewHeight;
                    scaledChildHeight = height;
                    posLeft = 0;
                    posTop = 0;
                    // When the preview would run past the right edge, its right edge is aligned to
                    // m_cRight if it is narrower than m_cRight; otherwise it stays at 0.
                    if(parent.m_cLeft + scaledChildWidth > width) { // preview exceeds the screen width
                    	if(scaledChildWidth < parent.m_cRight) {
                    		posLeft = parent.m_cRight - scaledChildWidth;
                    	}
                    	child.layout((int)posLeft, (int)posTop, (int)(posLeft + scaledChildWidth), height);
                    }else {
                    	if(parent.m_cRight - parent.m_cLeft > scaledChildWidth) { // ScaledWidth smaller than the area width
                    		// Centres the preview in the capture area and stretches children 0 and
                    		// 2 over the gaps on each side as black bars.
                    		posLeft = parent.m_cLeft + (parent.m_cRight - parent.m_cLeft - scaledChildWidth)/2f;
                    		getChildAt(0).layout((int)parent.m_cLeft, (int)parent.m_cTop, (int)posLeft, (int)parent.m_cBottom);
                    		getChildAt(0).setBackgroundColor(Color.BLACK);
                    		
                    		getChildAt(2).layout((int)(posLeft + scaledChildWidth), (int)parent.m_cTop, (int)parent.m_cRight, (int)parent.m_cBottom);
                    		getChildAt(2).setBackgroundColor(Color.BLACK);
                    	} else
                    		posLeft = parent.m_cLeft;
                    	child.layout((int)posLeft, (int)posTop, (int)(posLeft + scaledChildWidth), height);
                        flagLayout = 1; // Align to left or right.
                    }
                }
                else 
                {
                	// Fit to the width; the height is scaled.
                    scaledChildWidth = width;
                    scaledChildHeight = previewHeight * width / previewWidth;
                    posLeft = 0;
                    posTop = 0;
                    // Same placement as the height-fitted case, on the vertical axis: align the
                    // bottom to m_cBottom, or centre the preview between bars above and below.
                    if(parent.m_cTop + scaledChildHeight > height) { // preview exceeds the screen height
                    	if(scaledChildHeight < parent.m_cBottom) {
                    		posTop = (int)(parent.m_cBottom - scaledChildHeight);
                    	}
                    	child.layout((int)posLeft, (int)posTop, width, (int)(posTop + scaledChildHeight));
                    } else {
                    	if(parent.m_cBottom - parent.m_cTop > scaledChildHeight) { // ScaledHeight smaller than the area height
                    		posTop = parent.m_cTop + (parent.m_cBottom - parent.m_cTop - scaledChildHeight)/2f;
                    		getChildAt(0).layout((int)parent.m_cLeft, (int)parent.m_cTop, (int)parent.m_cRight, (int)posTop);
                    		getChildAt(0).setBackgroundColor(Color.BLACK);
                    		
                    		getChildAt(2).layout((int)parent.m_cLeft, (int)(posTop + scaledChildHeight), (int)parent.m_cRight, (int)parent.m_cBottom);
                    		getChildAt(2).setBackgroundColor(Color.BLACK);
                    	} else
                    		posTop = parent.m_cTop;
                    	child.layout((int)posLeft, (int)posTop, width, (int)(posTop + scaledChildHeight));
                        flagLayout = 2; // Align to top or bottom.
                    }
                }
            }
        } else
        {
			if (changed && getChildCount() > 0) 
	        {
	            final View child = getChildAt(1); // Center child
	            final float width = (float)(r - l);
	            final float height = (float)(b - t);
	            
	            previewWidth = (int)width;
	            previewHeight = (int)height;

	            if (mSupportedPreviewSizes != null && mPreviewSize == null) 
	            {
	            	mPreviewSize = getOptimalPreviewSize(mSupportedPreviewSizes);
	            }
	            
                final float distWidth = parent.m_cRight - parent.m_cLeft;
                final float distHeight = parent.m_cBottom - parent.m_cTop;
	            
	            // The preview size is oriented to the view's bounds; the scaling below then
	            // matches it to the capture area rather than the view.
	            if(mPreviewSize != null) 
	            {
	            	if (previewWidth < previewHeight) {
	            		previewWidth = mPreviewSize.height;
	                    previewHeight = mPreviewSize.width;
	            	} else {
	                    previewWidth = mPreviewSize.width;
	                    previewHeight = mPreviewSize.height;
	            	}
	            }
	            
	            // Scale to cover the area.
	            if (previewHeight*distWidth > previewWidth*distHeight) 
	            {
	                scaledChildWidth = distWidth;
	                scaledChildHeight = previewHeight * distWidth / previewWidth;
	            }
	            else 
	            {
	                scaledChildWidth = previewWidth * distHeight / previewHeight;
	                scaledChildHeight = distHeight;
	            }
	            posLeft = (scaledChildWidth - distWidth)/2f;
	            posTop = (scaledChildHeight - distHeight)/2f;
	            
	            // Type 4 shrinks the surface to 1x1 at the area corner. Type 7 shifts it so the
	            // overflow is cropped equally around the area. Other types place it at the origin.
	            if (parent.getCameraType() == 4) {
	        		child.layout( (int)parent.m_cLeft, (int)parent.m_cTop, (int)parent.m_cLeft+1, (int)parent.m_cTop+1 );
	            } else if(parent.getCameraType() == 7) {
	            	int childLeft = (int)(parent.m_cLeft-posLeft);
	            	int childTop = (int)(parent.m_cTop-posTop);
	            	child.layout(childLeft, childTop, (int)(childLeft+scaledChildWidth), (int)(childTop+scaledChildHeight));
	            } else {
	            	child.layout(0, 0, (int)scaledChildWidth, (int)scaledChildHeight);
	            }
	            
                this.setMeasuredDimension((int)scaledChildWidth, (int)scaledChildHeight);
	        }
        }
    }

	private Size getOptimalPreviewSize(List sizes) 
	{
		// Type 4 asks for the preview nearest to 1280x720. Type 7 sorts the list in place (largest
		// first) and takes the smallest size of at least 1920*1080 pixels, or else the largest.
		// Other types use the picture-size scoring.
		if ( parent.getCameraType() == 4 ) 
		{
			return getOptimalPreviewSizeDefault( sizes, 1280, 720 );
		}
		else if ( parent.getCameraType() == 7 ) 
		{
			sizes = bubble_sort(sizes, sizes.size());
			
			for (int i=sizes.size()-1; i>=0; i--) {
				Size size = (Size)sizes.get(i);
				int pixels = size.width * size.height;
				if (pixels>=1920*1080) {
					return size;
				}
			}
			return (Size)sizes.get(0);
		}
		return getOptimalPreviewSizeDefault( sizes );
	}
	
	// Scores each distinct preview ratio by how many picture sizes share it within 0.01. A ratio
	// within 0.2 of the screen's long/short ratio has its count multiplied by 1.5 and truncated
	// back to int. For example, five 4:3 and four 16:9 picture sizes on a 1920x1080 screen score 5
	// against 6, so the first 16:9 preview size wins. Ties keep the earlier ratio.
	private Size getOptimalPreviewSizeDefault(List mList) {
        int previewWidth = OZStorage.m_screenWidth;
        int previewHeight = OZStorage.m_screenHeight;
        
    	if ( previewWidth > previewHeight ) {
	        previewWidth = OZStorage.m_screenHeight;
	        previewHeight = OZStorage.m_screenWidth;
    	}
        
        float ratio = previewHeight / (float)previewWidth;
        List mSupportedPictureSizes;
        if (parameters == null) {
        	mSupportedPictureSizes = parent.mCamera.getParameters().getSupportedPictureSizes();
        } else
        	mSupportedPictureSizes = parameters.getSupportedPictureSizes();
        float[] ratios = new float[mList.size()];
        boolean[] isOverlapped = new boolean[mList.size()];
        int[] sameRatio = new int[mList.size()];
        int[] newIndex = new int[mList.size()];
        int maxRatio = 0;
        int counter = 0;
    	for (int i=0; i<mList.size(); i++) 
    	{
    		ratios[counter] = ((Size)mList.get(i)).width/(float)((Size)mList.get(i)).height;

    		//중복제거
			isOverlapped[counter] = false;
    		// Only ratios not already within 0.01 of an earlier one get a slot; newIndex maps each
    		// slot back to its position in mList.
    		for (int j=0; j<counter; j++) 
    		{
    			if (Math.abs(ratios[j]-ratios[counter]) < 0.01f) {
    				isOverlapped[counter] = true;
    				break;
    			}
    		}
    		if (!isOverlapped[counter]) {

    			sameRatio[counter] = findSameRatioSize(mSupportedPictureSizes, ratios[counter]).size();
        		if (Math.abs(ratio-ratios[counter]) < 0.2f) {	// ratio close to the screen's
        			sameRatio[counter] *= 1.5f;
        		}
    			newIndex[counter] = i;
    			if (sameRatio[counter] > sameRatio[maxRatio]) {
    				maxRatio = counter;
    			}
    			counter++;
    		}
    	}
    	
    	Size calSize =  (Size)mList.get(newIndex[maxRatio]);
    	
		return calSize;
	}

	// Keeps sizes within 0.1 of w/h and takes the one with the height closest to h; if none match
	// the ratio, the closest height over all sizes is used. Returns null only for a null list.
	private Size getOptimalPreviewSizeDefault(List sizes, int w, int h) {
        final double ASPECT_TOLERANCE = 0.1;
        double targetRatio = (double) w / h;
        if (sizes == null) return null;

        Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        int targetHeight = h;
        
        // Try to find an size match aspect ratio and size
        for (Object sizeo : sizes) {
        	Size size = (Size)sizeo;
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Object sizeo : sizes) {
            	Size size = (Size)sizeo;
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }
	
	/**
     * @return a list holding only the current preview size, or null if there is none.
	 */
	private List getIDSealPreviewSize() {
		List list = null;
		if ( mPreviewSize != null ) {
			list = new ArrayList();
			list.add(mPreviewSize);
		}
		return list;
	}
	
	public void surfaceCreated(SurfaceHolder holder) 
	{
        try {
        	if (mCamera != null) 
        	{
        		mCamera.setPreviewDisplay(holder);
        	}
        } catch (IOException exception) {
        	Log.e("OZViewer", "IOException caused by setPreviewDisplay()", exception);
        }
    }

    // Stops the preview through the parent only while a camera is still held.
    public void surfaceDestroyed(SurfaceHolder holder) 
    {
        if (mCamera != null) 
        {
        	parent.stopPreview();
        }
    }
    
    // Only modifies cameraParameters; the caller must pass them to Camera.setParameters. The mode
    // is 1 for on, 0 for off and 2 for auto, each gated by the parent's support flag and the
    // camera's list. Any other mode, or an unsupported one, leaves the flash mode as it was.
    final void doSetTorch(Camera.Parameters cameraParameters, int mode)
    {
    	String flashMode = null;
		switch (mode) {
            case 1: // on
            	if(parent.supportFlashModeOn) {
            		flashMode = findSettableValue(cameraParameters.getSupportedFlashModes(), Camera.Parameters.FLASH_MODE_ON);
            	}
                break;
            case 0: // off
            	if(parent.supportFlashModeOff) {
            		flashMode = findSettableValue(cameraParameters.getSupportedFlashModes(), Camera.Parameters.FLASH_MODE_OFF);
            	}
                break;
            case 2: // auto
            	if(parent.supportFlashModeAuto) {
            		flashMode = findSettableValue(cameraParameters.getSupportedFlashModes(), Camera.Parameters.FLASH_MODE_AUTO);
            	}
                break;
        }
        
		if (flashMode != null) 
		{
			cameraParameters.setFlashMode(flashMode);
		}
    }
    
    // Returns the first desired value present in the supported collection, or null when the
    // collection is null or holds none of them.
    private String findSettableValue(Collection<String> supportedvales, String... desiredValues) {
        Log.i("OZViewer", "Supported values: " + supportedvales);
        String result = null;
        if (supportedvales != null) {
            for (String desiredValue : desiredValues) {
                if (supportedvales.contains(desiredValue)) {
                    result = desiredValue;
                    break;
                }
            }
        }
        Log.i("OZViewer", "Settable value: " + result);
        return result;
    }

    // Rebuilds the whole camera configuration from fresh parameters on every surface change.
    // Sizes, focus and flash are set on parameters and applied by the single setParameters near
    // the end, after which the preview may be started.
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) 
    {
    	int result = 0;
    	int degrees = 0;
        if (mCamera != null) 
        {
        	parameters = mCamera.getParameters();
        	
        	Display display = ((Activity)getContext()).getWindowManager().getDefaultDisplay();
			switch (display.getRotation()) {
			case Surface.ROTATION_0: degrees = 0; break;
			case Surface.ROTATION_90: degrees = 90; break;
			case Surface.ROTATION_180: degrees = 180; break;
			case Surface.ROTATION_270: degrees = 270; break;
			}
        	// The sensor orientation comes from CameraInfo when present, else from isLandscapeTop.
        	if(parent.mCameraInfo != null) {
                result = parent.mCameraInfo.orientation;
        	} else {
        		if(isLandscapeTop(getContext())) {
        			result = 0;
        		} else {
        			result = 90;
        		}
        	}
        	
        	// Back example: sensor 90 and display rotation 90 give (90 - 90 + 360) % 360 = 0.
        	// Front example: sensor 270 and rotation 0 give 270, and mirroring turns it into (360
        	// - 270) % 360 = 90.
        	if ((parent.mCameraInfo != null) && (parent.mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)) {
	        	// mirror effect for front camera
	            rotationResult = (result + degrees) % 360;
	            rotationResult = (360 - rotationResult) % 360;
        	} else {  // back-facing
        		 rotationResult = (result - degrees + 360) % 360;
        	}
	    	mCamera.setDisplayOrientation(rotationResult);
        	
            if (mPreviewSize == null) 
            {
                mPreviewSize = getOptimalPreviewSize(mSupportedPreviewSizes);
            }
            
            // Types 4 and 7 take the smallest picture size of at least 1280*720;
            // the others take a size that fits the DPI.
            boolean bPhotoHD = false;
            
            if ((parent.getCameraType() == 4) ||
                (parent.getCameraType() == 7))
            {
            	bPhotoHD = true;
            }
            
            List sizeList = mCamera.getParameters().getSupportedPictureSizes();
            // The picture size list is filtered in place: types 4 and 7 against the chosen preview
            // size alone, the others against every supported preview size. It is then sorted
            // largest first, which both selection paths below rely on.
            checkSupportedPictureSizeAtPreviewSize(sizeList, (bPhotoHD) ? getIDSealPreviewSize() : null);
            		
            sizeList = bubble_sort(sizeList, sizeList.size());
            Size size = null;
            if (bPhotoHD)
            {
				int index = 0;
				
				// Scanning from the smallest end finds the smallest size of at least 1280*720
				// pixels; if none qualifies, index stays 0 and the largest size is used.
				for (int i=sizeList.size()-1; i>=0; i--) {
					Size sSize = (Size)sizeList.get(i);
					int pixels = sSize.width * sSize.height;
					if (pixels>=1280*720) {
						index = i;
						break;
					}
				}
				size = (Size)sizeList.get(index);
            } 
            else {
            	dpi = parent.m_dpi;
            	size = getSupportPictureSize(sizeList, mPreviewSize);
            	if (size == null) {
            		size = (Size)sizeList.get(0);
            	}
            }
            
            mPictureSize = size;
            
            // set pictureSize
			parameters.setPictureSize(mPictureSize.width, mPictureSize.height); 
            
			// set previewSize
			parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
			
            String  focusMode       = findSettableValue(parameters.getSupportedFocusModes(), Camera.Parameters.FOCUS_MODE_AUTO);
			if (focusMode != null) {
				parameters.setFocusMode(focusMode);
			}
			
            //Set Flash UI action
            if(isFirst) {
            	// Registered only once; each click reads the parameters and mCamera fields as they
            	// are at click time. A flash mode not in the cycle array is left unchanged.
            	parent.setOZButtonOnClickListener(parent.OZImagePickerFlashButton, new OnClickListener(){
					@Override
    				public void onClick(View v) {
    					if(parent.supportFlashModeAuto || parent.supportFlashModeOff || parent.supportFlashModeOn) {
	    					//Transition Flash Mode: off(0) -> auto(2) -> on(1)
	    					int[] flashTree = {0, 2, 1};
	    					for(int i=0; i<flashTree.length; i++) {
	    						if(flashTree[i] == parent.m_flashMode) {
	    							if(i == (flashTree.length-1))
	    								parent.m_flashMode = flashTree[0]; // On -> Off
	    							else
	    								parent.m_flashMode = flashTree[i+1]; // Off -> Auto -> On
	    							break;
	    						}
	    					}
	    					parent.nativeSetImagePickerFlashMode(parent.m_flashMode);
	    					//Update flash button image
            				parent.getOZButtonFromResouce(parent.OZImagePickerFlashButton, null, parent.getFlashBGDefalutPath(), null, false);
	    					
	    					// Applies the new flash mode straight to the running camera without
	    					// going through surfaceChanged.
	    					OZImagePickerView.this.doSetTorch(parameters, parent.m_flashMode);
	    					mCamera.setParameters(parameters);
    					}
    				}
                });
            	
            	parent.setOZButtonOnClickListener(parent.OZImagePickerFacingButton, new OnClickListener() {
					@Override
    				public void onClick(View v) {
						// Switching needs more than one camera, a type other than 4 or 7, and an
						// opened camera. m_facingMode then alternates between 0 and 1, and the
						// current camera is released before the parent opens the other.
						if (parent.getSupportedNumberOfCameras() > 1) {
							if ((parent.getCameraType() != 4) &&
								(parent.getCameraType() != 7) && 
								parent.m_isCameraOpened) {
								// camera type switching
								parent.m_isCameraOpened = false;
								parent.myAutoFocusCallback.onAutoFocus(true, mCamera);
					            if (parent.m_facingMode >= 1) {
					            	parent.m_facingMode = 0;
					            } else {
					            	parent.m_facingMode ++;
					            }
					            parent.nativeSetImagePickerFacingMode(parent.m_facingMode);
								if(mCamera != null) {
									removeAllObject();
									parent.closeWindowForSwitchCamera();
								}
								parent.switchCamera();
								parent.supportedFlsahmode();
								parent.getOZButtonFromResouce(parent.OZImagePickerFlashButton, null, parent.getFlashBGDefalutPath(), null, false);
							}
						}
    				}
				});
            	isFirst = false;
            }
			parent.getOZButtonFromResouce(parent.OZImagePickerFacingButton, null, parent.getFacingBGDefaultPath(), null, false);
			
			doSetTorch(parameters, parent.m_flashMode);
			
            Log.d("OZViewer", "selectPreviewSize(" + mPreviewSize.width + "," + mPreviewSize.height + ") " + "selectPictureSize(" + size.width + "," + size.height + ")");
            requestLayout();
            
            // The ratios map coordinates on the preview to coordinates on the captured picture,
            // per axis.
            pictureWidth = size.width;
            pictureHeight = size.height;
            pictureRatioW = size.width / (float)mPreviewSize.width;
            pictureRatioH = size.height / (float)mPreviewSize.height;
            
            setRecordingHint();
            
            mCamera.setParameters(parameters);
            
            // When OZButton1 or OZButton2 exists and reports ACTION_UP, the preview restarts only
            // if that button's content description is "shutter". When neither does, it always
            // restarts.
            if ( ( parent.OZButton1 != null ) && ( parent.OZButton1.getAction() == MotionEvent.ACTION_UP ) ) {
				if ( "shutter".equals( parent.OZButton1.getContentDescription() ) ) {
					parent.startCameraPreview();
				}
			}
			else if ( ( parent.OZButton2 != null ) && ( parent.OZButton2.getAction() == MotionEvent.ACTION_UP ) ) {
				if ( "shutter".equals( parent.OZButton2.getContentDescription() ) ) {
					parent.startCameraPreview();
				}
			}
			else {
				parent.startCameraPreview();
			}
        }
    }
}
