/*
 * Keeps screen, density and language settings in public static fields and turns them into pixel
 * sizes, orientation checks, a viewer locale, image scaling choices and text sizes that fit a
 * view. Many results depend on fields such as m_scaledDensity, m_dpi, padding_1 and m_strLan, so
 * their declared defaults apply until something assigns them. workUIThread and WrapRunnable move
 * work onto the main thread, and the executeMethod family calls methods by reflection, returning
 * null instead of throwing.
 */
package oz.main;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;

import oz.util.OZButton;

public class OZStorage
{
	public static int m_screenWidth = 100;
	public static int m_screenHeight = 100;
	public static int m_width = 100;
	public static int m_height = 100;
	/**
	 * Density bucket in dots per inch; getDensityDPI divides it by 160, so 480 gives 3.0 and the
	 * default 72 gives 0.45.
	 */
	public static int m_dpi = 72;
	public static float m_xdpi = 72;
	public static float m_ydpi = 72;
	/**
	 * Density factor behind getpixels, getButtonSizeWithScreen, getDrawable, getResourceDrawable
	 * and getImagePath, which switch behaviour at the 1.5, 3.0 and 5.0 thresholds.
	 */
	public static float m_scaledDensity = 1;
	public static String m_helpURL = "";
	public static String tmpCacheDir = "";
	public static String Language = "";

	/**
	 * Language chosen by the user, as returned by getLanguage; empty means no override in
	 * getViewerLocale.
	 */
	public static String m_strLan = "";
	
	// sign pad
	public static Point m_SignPadiconMargin = new Point(210, 60);
	public static Point m_SignPadPrevNexticonMargin = new Point(210, 60);
	
	// image picker
	public static Point m_ImagePickericonMargin = new Point(210, 60);
	public static Point m_ImagePickerPrevNexticonMargin = new Point(210, 60);
	public static Point m_ImagePickerFlashButtonMargin = new Point(50, 50);
	
	public static int CAMERA_POSITION_PORTRAIT_TOP = 1;
	public static int CAMERA_POSITION_LANDSCAPE_TOP = 2;
	public static HashMap DEVICE_CAMERA_POSITION_PRIORITY = new HashMap();
	
	/**
	 * Base unit for getPadding, which multiplies it by the requested count, so padding_1 = 2.5 and
	 * value 4 give 10.
	 */
	public static float padding_1 = 0;
	public static int padding_3 = 0;
	public static int padding_5 = 0;
	public static int padding_10 = 0;
	public static int padding_20 = 0;
	
	/**
	 * Created lazily on the main looper by workUIThread and rebuilt if it is bound to any other
	 * looper.
	 */
	private static Handler UIThreadHandler = null;
	
	/**
	 * Fills fresh metrics from the default display of the window service; returns null for a null
	 * context, and callers that dereference the result need a non-null context.
	 */
	public static DisplayMetrics getDisplayMetrics(Context context)
	{
		if (context != null)
		{
			DisplayMetrics returnValue = new DisplayMetrics();
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);			
			Display display = wm.getDefaultDisplay();
			display.getMetrics(returnValue);

			return returnValue;
		} else
			return null;
	}

	public static int DpToPx(Context context, float dp, boolean b)
	{
		return Math.round(dp * DpPerPx(context, b));
	}
	
	/**
	 * Converts like the three-argument form and, when check is set, clamps to the display width (b
	 * true) or height, first reducing that limit by 60 dp if usedDisplaySize is set. Example at
	 * density 2: 400 dp is 800 px, width 720 minus 120 px leaves 600, so 600 is returned.
	 */
	public static int DpToPx(Context context, float dp, boolean b, boolean check, boolean usedDisplaySize)
	{
		int returnValue = DpToPx(context, dp, b);

		if (check)
		{
			DisplayMetrics dm = getDisplayMetrics(context);
			int displaySize;
			if (b)
				displaySize = dm.widthPixels;
			else
				displaySize = dm.heightPixels;

			if (usedDisplaySize)
				displaySize -= DpToPx(context, 60, b);

			if (displaySize < returnValue)
				returnValue = displaySize;
		}

		return returnValue;
	}

	/**
	 * Returns false for a null context; with an undefined orientation both this and
	 * IsDisplayPortrait return false.
	 */
	public static boolean IsDisplayLandscape(Context context)
	{
		boolean result = false;

		if (context != null)
		{
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				result = true;
			}
		}
		
		return result;
	}
	
	public static boolean IsDisplayPortrait(Context context)
	{
		boolean result = false;
		
		if ( context != null ) {
			if ( context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ) {
				result = true;
			}			
		}
		
		return result;
	}
	/**
	 * Language
	 */
	public static String getLanguage() {
		return m_strLan;
	}

	/**
	 * True only for a non-null, non-empty m_strLan.
	 */
	public static boolean IsUserLanguage() {
		String language = getLanguage();
		if( language != null && !"".equals(language) ) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Viewer Locale get
	 */
	public static Locale getViewerLocale()
	{
		Locale locale = Locale.getDefault();

		if (locale.equals(Locale.KOREA) || locale.equals(Locale.JAPAN) || locale.equals(Locale.CHINA) || locale.equals(Locale.TAIWAN)
				|| locale.equals(Locale.US))
		{

		} else
		{
			locale = Locale.US;
		}
		
		if( IsUserLanguage() ) {
			String lan = getLanguage().replaceAll("/", "_").toLowerCase();
			if ( lan.contains("_") ) {
				String lang = lan.substring(0,lan.indexOf("_"));
				if ( Locale.CHINESE.getLanguage().equals(lang) ) {
					if ( Locale.CHINA.toString().equalsIgnoreCase(lan) ) {
						locale = Locale.CHINA;
					} else if ( Locale.TAIWAN.toString().equalsIgnoreCase(lan) ) {
						locale = Locale.TAIWAN;
					} else {
						// skip
					}
				} else if ( Locale.KOREAN.getLanguage().equals(lang) ) {
					if ( Locale.KOREA.toString().equalsIgnoreCase(lan) ) {
						locale = Locale.KOREA;
					}
				} else if ( Locale.JAPANESE.getLanguage().equals(lang) ) {
					if ( Locale.JAPAN.toString().equalsIgnoreCase(lan) ) {
						locale = Locale.JAPAN;
					}
				} else if ( Locale.ENGLISH.getLanguage().equals(lang) ) {
					if ( Locale.US.toString().equalsIgnoreCase(lan) ) {
						locale = Locale.US;
					}
				} else {
					// skip
				}
			}			
		}

		return locale;
	}

	/**
	 * Viewer Language and same or similar and equals target Locale
	 */
	public static boolean isViewerLanguageEquals(Locale target)
	{
		boolean result = false;
		Locale viewerLocale = OZStorage.getViewerLocale();

		if (Locale.CHINESE.equals(target) || Locale.KOREAN.equals(target) || Locale.JAPANESE.equals(target))
		{
			result = viewerLocale.getLanguage().equals(target.getLanguage()) ? true : false;
		} else
		{
			if (Locale.ENGLISH.equals(target))
			{
				if (viewerLocale.getLanguage().equals(Locale.ENGLISH.getLanguage()))
				{
					result = true;
				} else
				{
					if (viewerLocale.getLanguage().equals(Locale.CHINESE.getLanguage())
							|| viewerLocale.getLanguage().equals(Locale.KOREAN.getLanguage())
							|| viewerLocale.getLanguage().equals(Locale.JAPANESE.getLanguage()))
					{
						result = false;
					} else
					{
						result = true;
					}
				}
			} else
			{
				result = viewerLocale.equals(target) ? true : false;
			}
		}

		return result;
	}
	
	public static float getDensityDPI()
	{
		return m_dpi / 160.0f;
	}
	
	public static float getScreenDPI()
	{
		return m_xdpi;
	}
	
	public static float getPadding(float value)
	{
		return padding_1 * value;
	}
	
	public static int getPaddingInt(float value)
	{
		return (int) getPadding(value);
	}
	
	/**
	 * Compares threads rather than loopers, so it is true only on the application's main thread.
	 */
	public static boolean isUIThread()
	{
		return (Looper.getMainLooper().getThread() == Thread.currentThread());
	}
	
	public static void workUIThread( Runnable cmdExecuter )
	{
		workUIThread( cmdExecuter, 0 , true);
	}
	
	/**
	 * Off the main thread the command is wrapped and posted to the main looper; delaySec goes to
	 * postDelayed, which takes milliseconds. With isWait the caller polls every 10 ms until the
	 * wrapper reports completion. On the main thread the command runs at once, and the delay is
	 * not applied.
	 */
	public static void workUIThread( Runnable cmdExecuter, long delaySec , boolean isWait )
	{
		if( cmdExecuter != null )
		{
			if( !isUIThread() )
			{				
				WrapRunnable wrap = new WrapRunnable( cmdExecuter );					
				if( UIThreadHandler == null )				
				{	UIThreadHandler = new Handler(Looper.getMainLooper());	}
				else if( UIThreadHandler.getLooper() != Looper.getMainLooper() )
				{	UIThreadHandler = new Handler(Looper.getMainLooper());				
				}				
								
				UIThreadHandler.postDelayed( wrap ,delaySec );

				if( isWait )
				{					
					while (!wrap.isComplete )
					{
						try
						{
							Thread.sleep(10);
						}
						catch( InterruptedException ie )
						{
							ie.printStackTrace();
						}
					}
				}				
			}
			else
			{
				cmdExecuter.run();
			}
		}
	}
	
	/**
	 * Wraps a command so a waiting thread can learn that it has finished.
	 */
	private static class WrapRunnable implements Runnable
	{
		Runnable cmdExecuter;
		Object abort = new Object();
		/**
		 * Volatile so the polling loop in workUIThread sees the write made on the main thread.
		 */
		volatile boolean isComplete = false;
		private WrapRunnable( Runnable cmdExecuter )
		{
			this.cmdExecuter = cmdExecuter;
		}
		
		public void run()
		{
			try
			{
				cmdExecuter.run();
			}
			finally
			{
				// Set in finally so the waiting thread stops polling even when the command throws.
				isComplete = true;
				synchronized( abort )
				{
					abort.notifyAll();
				}
			}
		}		
	}
	
	/**
	 * Returns 1.0 for a null context, otherwise the display density factor.
	 */
	public static float DpPerPx(Context context, boolean b)
	{ 
		float ret = 1.0f;

		if( context != null )
			ret = getDisplayMetrics(context).density;

		return ret;
	}
	
	/**
	 * The division is rounded to a whole number before being returned as a float, e.g. 75 px at
	 * density 2 gives 38.0.
	 */
	public static float PxToDp(Context context, int px, boolean b)
	{
		return Math.round(px / DpPerPx(context, b));
	}
		
	/**
	 * JNI entry point; calling it before its native library is loaded throws UnsatisfiedLinkError.
	 */
	public native static void nativeSetAndroidApi(int api);
	
	/**
	 * API 10 and lower return true, 11 to 13 false, and 14 and above ask ViewConfiguration through
	 * reflection, treating any caught failure as true.
	 */
	public static boolean hasPermanentMenuKey(Context context)
	{
		boolean result = false;

        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt <= 10)
        {
            result = true;
        }
        else if (sdkInt >= 14)
        {
            try
            {
                ViewConfiguration config = ViewConfiguration.get(context );
                Method methodHasPermanentMenuKey =
                    config.getClass().getMethod("hasPermanentMenuKey");
                result = (Boolean) methodHasPermanentMenuKey.invoke(config);
            } catch  (SecurityException e) {
				e.printStackTrace();
				result = true;
			} catch  (NoSuchMethodException e) {
				e.printStackTrace();
				result = true;
			} catch  (IllegalArgumentException e) {
				e.printStackTrace();
				result = true;
			} catch  (IllegalAccessException e) {
				e.printStackTrace();
				result = true;
			} catch  (InvocationTargetException e) {
				e.printStackTrace();
				result = true;
			} catch (NullPointerException e) {
				result = true;
			}
        }

		return result;
	}
	
	/**
	 * Reads the platform dimension by name; returns 0 for a null context or when the identifier is
	 * not found.
	 */
	public static int getStatusBarHeight(Context context)
	{
		int result = 0;

		if( context != null )
		{
			int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if( resourceId > 0 )
			{
				result = context.getResources().getDimensionPixelSize(resourceId);
			}
		}

		return result;
	}

	/**
	 * Same lookup for the navigation bar height, returning 0 when the identifier is not found.
	 */
	public static int getBottomBarHeight(Context context)
	{
		int result = 0;

		Resources resources = context.getResources();
		
		int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
		if (resourceId > 0)
		{
			result = resources.getDimensionPixelSize(resourceId);
		}
		
		return result;
	}
	
	/**
	 * Adds 0.5 before truncating so positive values round to nearest, e.g. density 1.5 and value 5
	 * give 8.
	 */
	public static int getpixels(int value)
	{
		return (int) (OZStorage.m_scaledDensity * value + 0.5f);
	}

	public static boolean isSmallDevice(Context context)
	{
		return isSmallDevice(context, 550);
	}
	
	/**
	 * Measures the height in landscape and the width in portrait, in dp, and compares it with
	 * checkLength; in portrait the limit also grows by the status bar height. Example: 1080 px at
	 * density 3 is 360 dp, below 550 + 24, so the device counts as small.
	 */
	public static boolean isSmallDevice( Context context, float checkLength )
	{
		boolean isLandScape = IsDisplayLandscape( context );
		
		float deviceSize = isLandScape ? OZStorage.getScreenSize( context ).y : OZStorage.getScreenSize( context ).x;
		if( ( deviceSize/OZStorage.DpPerPx( context , true ) ) 
			< (isLandScape ? checkLength : checkLength + PxToDp( context, OZStorage.getStatusBarHeight( context ), false )  )  )
			return true;
		else
			return false;
	}
	
	/**
	 * Visible area of the window, used to measure the keyboard
	 */
	public static Rect getWindowVisibleDisplayFrame(Context context)
	{
		Rect rectangle = null;
		
		if( context != null )	
		{
			rectangle= new Rect();
			Window window = ( (Activity) context).getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
		}
		
		return rectangle;
	}
	
	public static Point getScreenSize( Context context )
	{
		Point ret = null;
		if( context != null )
		{
			DisplayMetrics dm = getDisplayMetrics(context);
			if( dm != null )
			{
				ret = new Point( dm.widthPixels, dm.heightPixels );
			}
		}

		return ret;
	}
	
	/**
	 * Keyboard height in pixels
	 */
	public static int getKeyBoardSize(Context context)
	{
		int result = 0;
		
		if( context != null )
		{			
			Rect r = getWindowVisibleDisplayFrame(context);			
			result = getScreenSize(context).y - r.bottom;
			if( result < 0 )
			{
				result = 0;
			}
		}

		return result;
	}
			
	/**
	 * Margin is the density times 10, truncated, plus 1. Example: a 48 px drawable at density 2
	 * gives margin 21 and size 48 + 42 = 90; at density 4 it gives 48 + 24 + 82 = 154.
	 */
	public static int getButtonSizeWithScreen( Drawable buttonDrawable )
	{
		int ret;		
		int _buttonSize = buttonDrawable.getIntrinsicHeight();
		int _margin = ( (int) (m_scaledDensity * 10 ) + 1);
				
		if ( m_scaledDensity <= 3.0 )
		{
			ret = _buttonSize + _margin*2;
		}
		else if ( m_scaledDensity <= 5.0 )
		{
			ret = _buttonSize + (_buttonSize/2) + _margin*2;
		}
		else
		{
			ret = _buttonSize*2 + _margin*2;
		}
		
		return ret;
	}

	/**
	 * At density 3.0 or less the bitmap gets no density, so it is drawn at its pixel size; above
	 * that it is tagged 120 dpi so density-aware drawing enlarges it.
	 */
	public static Drawable getDrawable(InputStream inputStream)
	{
		BitmapDrawable ret;
		
		Bitmap bmp = BitmapFactory.decodeStream(inputStream);
		
		if (OZStorage.m_scaledDensity <= 3.0)
			bmp.setDensity(Bitmap.DENSITY_NONE);
		else
			bmp.setDensity(DisplayMetrics.DENSITY_LOW); // 120
		
		ret = new BitmapDrawable(bmp);
		
		return ret;
	}
	
	public static String getImagePath( String path )
	{
		String ret = path;		
		if ( m_scaledDensity <= 1.5 )
		{
			return ret.replace("@1.5", "").replace("@2x", "");
		}
		
		return ret;
	}
	
	/**
	 * Returns null for a null context or name, or when the asset cannot be opened, logging the
	 * requested name; the stream is closed in finally on every path.
	 */
	public static Drawable getDrawableFromAssetsPath(Context context,String fileName)
	{
		Drawable ret = null;
		
		if( context != null )
		{
			if( fileName != null )
			{
				AssetManager assetManager = context.getResources().getAssets();
				InputStream is = null;
				
				try
				{
					is = assetManager.open(getImagePath( fileName ));
					ret = OZStorage.getDrawable(is);
				}
				catch (IOException ioe)
				{
					Log.w("OZViewer", String.format("Failed getDrawable from assets(%s)", fileName));
				}
				finally
				{
					if (is != null)
					{
						try
						{
							is.close();
						}
						catch (IOException ce)
						{
						}
					}
				}				
			}
		}
		
		return ret;
	}
	
	/**
	 * Only the intrinsic width and height of background are used; the result wraps a new
	 * transparent ARGB_8888 bitmap of that size, density-tagged by the same 3.0 threshold as
	 * getDrawable.
	 */
	public static Drawable getResourceDrawable(Drawable background)
	{
		Drawable ret;
		
		Bitmap bmp = Bitmap.createBitmap(background.getIntrinsicWidth(), background.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		if (OZStorage.m_scaledDensity <= 3.0)
			bmp.setDensity(Bitmap.DENSITY_NONE);
		else // 240
			bmp.setDensity(DisplayMetrics.DENSITY_HIGH);
		
		ret = new BitmapDrawable(bmp);
		
		return ret;
	}
	
	/**
	 * If the view is not laid out, measure(0, 0) asks for its unconstrained size. Shrinking starts
	 * only when the text is at least as wide as the view minus compound padding and an 8-unit
	 * margin scaled by getDensityDPI, and then uses a floor of 1.
	 */
	public static void refitTextView(TextView tv)
	{
		if( tv != null )
		{
			int viewWidth = tv.getWidth();
			if (viewWidth == 0)
			{
				if (tv.getMeasuredWidth() == 0)
					tv.measure(0, 0);
				viewWidth = tv.getMeasuredWidth();
			}
	
			float viewMeasureWidth = tv.getPaint().measureText(tv.getText().toString());
	
			if (viewMeasureWidth >= (viewWidth - tv.getCompoundPaddingLeft() - tv.getCompoundPaddingRight() - (int) (8.0f * getDensityDPI())))
			{
				refitTextView(tv, tv.getText().toString(), viewWidth, 1);
			}
		}
	}
	
	/**
	 * Binary search between smallestSize and the current size until the bounds are within 0.5 px;
	 * sizes whose text is at least as wide as targetWidth become the new upper bound. It mutates
	 * the view's own paint while measuring, then applies the final lower bound in pixels.
	 */
	public static void refitTextView(TextView tv, String text, int width, float smallestSize)
	{
		if( width > 0 )
		{
			if ((text == null) || (text.length() == 0))
				return;
	
			if ((tv == null) || (smallestSize < 0.0f))
				return;
	
			int targetWidth = width - tv.getCompoundPaddingLeft() - tv.getCompoundPaddingRight() - (int) (8.0f * getDensityDPI());
	
			float startTextSize = tv.getTextSize();
			float maxTextSize = startTextSize;
			float minTextSize = smallestSize;
			float mediumPointSize;
			float epsilon = 0.5f;
	
			Paint paint = tv.getPaint();
			if (paint == null)
				paint = new Paint();
			// assumes that the maximum size will work
	
			while ((maxTextSize - minTextSize) > epsilon)
			{
				mediumPointSize = (minTextSize + maxTextSize) / 2.0f;
				paint.setTextSize(mediumPointSize);
	
				float measureLength = paint.measureText(text);
				if (measureLength >= targetWidth)
				{ // too big
					maxTextSize = mediumPointSize;
					// continue through the loop
					continue;
				}
				minTextSize = mediumPointSize;
			}
	
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
		}
	}
	
	/**
	 * Reads a JVM system property, with "-1" when it is absent.
	 */
	public static String _getCustomID(String key)
	{
		String DEFAULT = "-1";
		return System.getProperty(key, DEFAULT);
	}

	/**
	 * Returns -1 when the property is absent or not a number, e.g. "12" gives 12 and "abc" gives
	 * -1.
	 */
	public static int getCustomID(String key)
	{
		int result = -1;

		String id = _getCustomID(key);
		if (!"-1".equals(id))
		{
			try
			{
				result = Integer.parseInt(id);
			} catch (NumberFormatException e)
			{

			}
		}
		
		return result;
	}

	/**
	 * Prefix match against the upper-cased model name, so entries containing lower-case letters
	 * never match; a null array gives false.
	 */
	public static boolean isDeviceIncludedInModels( String[] products )
	{
		boolean ret = false;
		
		if( products != null )
		{
			for( int i=0;i < products.length; i++ )
			{
				if(Build.MODEL.toUpperCase().startsWith( products[i] ) )
				{
					ret = true;
					break;
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * If the screen is taller than wide at rotation 0 or 180, or wider than tall at 90 or 270, the
	 * natural orientation is portrait and the first mapping is used; otherwise, including square
	 * screens, the second. Example: a tablet at rotation 0 reporting 1280 by 800 takes the second
	 * branch and locks to landscape.
	 */
	public static int getLockScreenOrientation( Activity activity )
	{
		int result = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
			
		int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
		Point screenSize = getScreenSize( activity );
			
		if ( ( (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
				&& screenSize.y > screenSize.x )
			|| ( (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)
				&& screenSize.x > screenSize.y ) )
		{
			switch (rotation)
		    {
			    case Surface.ROTATION_0:
			    	result = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			    	break;
			    case Surface.ROTATION_90:
			    	result = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			    	break;
			    case Surface.ROTATION_180:
			        result = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
			        break;
			    case Surface.ROTATION_270:
			        result = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
			        break;
			    default:
			    	result = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			    	break;
		    }
		}
		else
		{
			switch (rotation)
		    {
			    case Surface.ROTATION_0:
			    	result = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			    	break;
			    case Surface.ROTATION_90:
			    	result = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
			    	break;
			    case Surface.ROTATION_180:
			        result = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
			        break;
			    case Surface.ROTATION_270:
			        result = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			        break;
			    default:
			    	result = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			    	break;
		    }
		}
		
		return result;
	}
	
	/**
	 * Takes the smaller stored side, converts it to dp and back, then clamps it to the display
	 * width minus 60 dp. Example at density 3: 1080 px becomes 360 dp and 1080 px, limited to 1080
	 * minus 180, so 900.
	 */
	public static int getDialogSize( Context context )
	{
		int ret = Math.min(OZStorage.m_width, OZStorage.m_height);
		if( context != null )
		{
			ret = OZStorage.DpToPx( context, OZStorage.PxToDp( context, ret, true ), true, true, true );
		}
		return ret;
	}
		
	/**
	 * setOnClickListener makes a view clickable, so the earlier clickable state is saved and
	 * restored afterwards.
	 */
	public static void setOZButtonOnClickListener(OZButton button, View.OnClickListener onClickListener)
	{
		if (button != null)
		{
			boolean isClickable = button.isClickable();
			button.setOnClickListener(onClickListener);
			button.setClickable(isClickable);
		}
	}
	
	/**
	 * When isClickable is false no listener is set, so any earlier listener stays attached.
	 */
	public static void setOZButtonOnClickListener(OZButton button, View.OnClickListener onClickListener, boolean isClickable )
	{
		if (button != null)
		{
			button.setClickable( isClickable );
			
			if( isClickable )
			{
				button.setOnClickListener( onClickListener );
			}
		} 
	}
	
	/**
	 * True when the running SDK level is at least level.
	 */
	public static boolean isAPILevelAndOver( int level )
	{
		return Build.VERSION.SDK_INT < level ? false : true;
	}
	
	/**
	 * Returns null below the level, so a null result can mean skipped, failed or a method that
	 * returned null.
	 */
	public static Object excuteMethodIfAPILevelAndOver(int level , Class clazz, String methodName, Class[] parameters, Object[] customIDs, Object receiver)
	{
		return isAPILevelAndOver(level) ? executeMethod(clazz, methodName, parameters, customIDs, receiver) : null;
	}
	/**
	 * Invokes a method through reflection and returns its result, or null on failure.
	 * 
	 * Class clazz : class that declares the method
	 * String methodName : name of the method
	 * Class[] parameters : parameter types of the method
	 * Object[] customIDs : arguments passed to the method
	 * Object receiver : instance to invoke the method on, null for a static method
	 */
	public static Object executeMethod( Class clazz, String methodName, Class[] parameters, Object[] customIDs, Object receiver)
	{
		Object ret = null;
		
		try
		{
			// getMethod finds only public methods, including inherited ones; the receiver is
			// ignored for static methods.
			Method method = clazz.getMethod(methodName, parameters);
			ret = method.invoke( receiver, customIDs );
		}
		catch( IllegalAccessException iae )
		{}
		catch( IllegalArgumentException iae )
		{}
		catch( InvocationTargetException ite )
		{}
		catch( NoSuchMethodException nsme )
		{}
		
		return ret;
	}
	/**
	 * Loads the class by its fully qualified name and delegates; a class that cannot be found
	 * gives null.
	 */
	public static Object executeMethod( String stringName, String methodName, Class[] parameters, Object[] customIDs, Object receiver)
	{
		Object ret = null;
		
		try
		{
			Class p;
			p = Class.forName( stringName );			
			ret = executeMethod( p , methodName, parameters, customIDs, receiver );
		}
		catch( ClassNotFoundException cnfe )
		{}
		
		return ret;
	}
}
