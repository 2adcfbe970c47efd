/*
 * Acts as the Java half of a report viewer whose engine runs in native code: the methods declared
 * native carry report creation, scripting, export and preload calls, and the Java methods prepare
 * the host view, device metrics and cached resources and answer native queries for paths, locale
 * and time zone. internalInit must run first, because it sets _parentView, which getParentView and
 * most helpers dereference; it then relaxes thread policy, fills OZStorage statics, copies XML
 * assets into the cache and calls initInstance. The Document_* methods lazily share one
 * OZRViewerCmdImpl bound through nativeDocument. dispose tears everything down once, and
 * onActivityResult passes picked or captured images back.
 */
package oz.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

import oz.client.shape.ui.ICImagePickerWnd;
import oz.client.shape.ui.ICSignPadWnd;
import oz.main.MainFrameView;
import oz.main.OZPageView;
import oz.main.OZStorage;
import oz.util.LinkedHashtable;
import oz.util.OZDirectByteBufferInputStream;
import oz.util.OZLocationManager;

public class OZReportViewerImpl extends OZReportViewer
{
	/**
	 * Inner LinearLayout built by internalInit. It stays null until then, so getParentView-based
	 * helpers such as storage, getCacheTmpDir and dispose cannot run earlier.
	 */
	private ViewGroup					_parentView = null;
	
	private OZReportCommandListener  	m_listener = null;
	
	/**
	 * Maps each export type to an InputStream. GetMemoryStreamByExport replaces it on every call,
	 * and enumExportedStream adds entries to it.
	 */
	LinkedHashtable     m_exportMap;
	
	/**
	 * Set on the first dispose so that later calls, including the one made from finalize, do
	 * nothing.
	 */
	private  boolean _disposed = false;
	
	/**
	 * One command object shared by every Document_* method. It is created and passed to
	 * nativeDocument in the same step, so it is never handed out unbound.
	 */
	OZRViewerCmdImpl m_viewerCmd = null;
	
	
	/**
	 * Same as CreateReportEx with "\n" as the line break string.
	 */
	@Override
	public void CreateReport(String text)
	{
		CreateReportEx(text);
	}
	@Override
	public void CreateReportEx(String text)
	{
		CreateReportEx(text,"\n");
	}
	/**
	 * The ReBind overloads fill in the defaults: separator "\n" and logining true.
	 */
	@Override
	public void ReBind(int nPage, String objName, String plainText)
	{
		ReBind(nPage, objName, plainText,"\n",true);
	}
	@Override
	public void ReBind(int nPage, String objName, String plainText,String lineSeperator)
	{
		ReBind(nPage, objName, plainText,lineSeperator,true);
	}
	@Override
	public void ReBind(int nPage, String objName, String plainText,boolean logining)
	{
		ReBind(nPage, objName, plainText,"\n",logining);
	}
	
	/**
	 * The first call creates and registers the command object, and later calls return that same
	 * instance. Each Document_* method below repeats the check, so any of them may be the first.
	 */
	@Override
	public OZRViewerCmd Document()
	{
		if(m_viewerCmd == null)
		{
			m_viewerCmd = new OZRViewerCmdImpl();
			nativeDocument(m_viewerCmd);
		}
		return m_viewerCmd;
	}
	
	/**
	 * Pure delegation after the lazy creation. The key lookup itself happens in OZRViewerCmdImpl.
	 */
	@Override
	public Object Document_GetGlobal(String key)
	{
		if(m_viewerCmd == null)
		{
			m_viewerCmd = new OZRViewerCmdImpl();
			nativeDocument(m_viewerCmd);
		}
		return m_viewerCmd.GetGlobal(key);
	}
	
	@Override
	public Object Document_GetGlobal(String key, int nDocIndex)
	{
		if(m_viewerCmd == null)
		{
			m_viewerCmd = new OZRViewerCmdImpl();
			nativeDocument(m_viewerCmd);
		}
		return m_viewerCmd.GetGlobal(key, nDocIndex);
	}
	
	@Override
	public float Document_GetPaperHeight()
	{
		if(m_viewerCmd == null)
		{
			m_viewerCmd = new OZRViewerCmdImpl();
			nativeDocument(m_viewerCmd);
		}
		return m_viewerCmd.GetPaperHeight();
	}
	
	@Override
	public float Document_GetPaperWidth()
	{
		if(m_viewerCmd == null)
		{
			m_viewerCmd = new OZRViewerCmdImpl();
			nativeDocument(m_viewerCmd);
		}
		return m_viewerCmd.GetPaperWidth();
	}
	
	@Override
	public String Document_GetTitle()
	{
		if(m_viewerCmd == null)
		{
			m_viewerCmd = new OZRViewerCmdImpl();
			nativeDocument(m_viewerCmd);
		}
		return m_viewerCmd.GetTitle();
	}
	
	@Override
	public boolean Document_PingOZServer(String server)
	{
		if(m_viewerCmd == null)
		{
			m_viewerCmd = new OZRViewerCmdImpl();
			nativeDocument(m_viewerCmd);
		}
		return m_viewerCmd.PingOZServer(server);
	}
	
	@Override
	public boolean Document_PingOZServer(String server, int nOption)
	{
		if(m_viewerCmd == null)
		{
			m_viewerCmd = new OZRViewerCmdImpl();
			nativeDocument(m_viewerCmd);
		}
		return m_viewerCmd.PingOZServer(server, nOption);
	}
	
	@Override
	public boolean Document_SetChartStyle(String style)
	{
		if(m_viewerCmd == null)
		{
			m_viewerCmd = new OZRViewerCmdImpl();
			nativeDocument(m_viewerCmd);
		}
		return m_viewerCmd.SetChartStyle(style);
	}
	
	@Override
	public boolean Document_SetGlobal(String key, Object value)
	{
		if(m_viewerCmd == null)
		{
			m_viewerCmd = new OZRViewerCmdImpl();
			nativeDocument(m_viewerCmd);
		}
		return m_viewerCmd.SetGlobal(key, value);
	}
	
	@Override
	public boolean Document_SetGlobal(String key, Object value, int nDocIndex)
	{
		if(m_viewerCmd == null)
		{
			m_viewerCmd = new OZRViewerCmdImpl();
			nativeDocument(m_viewerCmd);
		}
		return m_viewerCmd.SetGlobal(key, value, nDocIndex);
	}
	
	/**
	 * Each TriggerExternalEvent overload passes its zero to four parameters through unchanged. The
	 * ByDocIndex variants add the document index as the first argument.
	 */
	@Override
	public String Document_TriggerExternalEvent()
	{
		if(m_viewerCmd == null)
		{
			m_viewerCmd = new OZRViewerCmdImpl();
			nativeDocument(m_viewerCmd);
		}
		return m_viewerCmd.TriggerExternalEvent();
	}
	
	@Override
	public String Document_TriggerExternalEvent(String param1)
	{
		if(m_viewerCmd == null)
		{
			m_viewerCmd = new OZRViewerCmdImpl();
			nativeDocument(m_viewerCmd);
		}
		return m_viewerCmd.TriggerExternalEvent(param1);
	}
	
	@Override
	public String Document_TriggerExternalEvent(String param1, String param2)
	{
		if(m_viewerCmd == null)
		{
			m_viewerCmd = new OZRViewerCmdImpl();
			nativeDocument(m_viewerCmd);
		}
		return m_viewerCmd.TriggerExternalEvent(param1, param2);
	}
	
	@Override
	public String Document_TriggerExternalEvent(String param1, String param2, String param3)
	{
		if(m_viewerCmd == null)
		{
			m_viewerCmd = new OZRViewerCmdImpl();
			nativeDocument(m_viewerCmd);
		}
		return m_viewerCmd.TriggerExternalEvent(param1, param2, param3);
	}
	
	@Override
	public String Document_TriggerExternalEvent(String param1, String param2, String param3, String param4)
	{
		if(m_viewerCmd == null)
		{
			m_viewerCmd = new OZRViewerCmdImpl();
			nativeDocument(m_viewerCmd);
		}
		return m_viewerCmd.TriggerExternalEvent(param1, param2, param3, param4);
	}
	
	@Override
	public String Document_TriggerExternalEventByDocIndex(int nDocIndex)
	{
		if(m_viewerCmd == null)
		{
			m_viewerCmd = new OZRViewerCmdImpl();
			nativeDocument(m_viewerCmd);
		}
		return m_viewerCmd.TriggerExternalEventByDocIndex(nDocIndex);
	}
	
	@Override
	public String Document_TriggerExternalEventByDocIndex(int nDocIndex, String param1)
	{
		if(m_viewerCmd == null)
		{
			m_viewerCmd = new OZRViewerCmdImpl();
			nativeDocument(m_viewerCmd);
		}
		return m_viewerCmd.TriggerExternalEventByDocIndex(nDocIndex, param1);
	}
	
	@Override
	public String Document_TriggerExternalEventByDocIndex(int nDocIndex, String param1, String param2)
	{
		if(m_viewerCmd == null)
		{
			m_viewerCmd = new OZRViewerCmdImpl();
			nativeDocument(m_viewerCmd);
		}
		return m_viewerCmd.TriggerExternalEventByDocIndex(nDocIndex, param1, param2);
	}
	
	@Override
	public String Document_TriggerExternalEventByDocIndex(int nDocIndex, String param1, String param2, String param3)
	{
		if(m_viewerCmd == null)
		{
			m_viewerCmd = new OZRViewerCmdImpl();
			nativeDocument(m_viewerCmd);
		}
		return m_viewerCmd.TriggerExternalEventByDocIndex(nDocIndex, param1, param2, param3);
	}
	
	@Override
	public String Document_TriggerExternalEventByDocIndex(int nDocIndex, String param1, String param2, String param3, String param4)
	{
		if(m_viewerCmd == null)
		{
			m_viewerCmd = new OZRViewerCmdImpl();
			nativeDocument(m_viewerCmd);
		}
		return m_viewerCmd.TriggerExternalEventByDocIndex(nDocIndex, param1, param2, param3, param4);
	}
	
	@Override
	public String Document_TriggerLocationUpdated(String param1, String param2)
	{
		if(m_viewerCmd == null)
		{
			m_viewerCmd = new OZRViewerCmdImpl();
			nativeDocument(m_viewerCmd);
		}
		return m_viewerCmd.TriggerLocationUpdated(param1, param2);
	}
	
	@Override
	public String Document_TriggerLocationUpdatedByDocIndex(int nDocIndex, String param1, String param2)
	{
		if(m_viewerCmd == null)
		{
			m_viewerCmd = new OZRViewerCmdImpl();
			nativeDocument(m_viewerCmd);
		}
		return m_viewerCmd.TriggerLocationUpdatedByDocIndex(nDocIndex, param1, param2);
	}
	
	/**
	 * Builds two throwaway buttons with the sign pad's init and confirm backgrounds only to
	 * measure their intrinsic size. A custom drawable id is used when getCustomID does not return
	 * -1; otherwise an asset image is loaded. Example: heights 60 and 50 give dy = 60 + 10 = 70
	 * and y = 80; widths 120 and 100 give x = 230.
	 */
	private Point getSignPadIconMargin(Context context)
	{
		Point pt;
		
		Button pWheretoGet = new Button(context);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		pWheretoGet.setLayoutParams(p);
		
		if(OZStorage.getCustomID("R.drawable.OZSignPadInitButton") == -1)
		{
			try 
			{
				// On IOException the button keeps its default background, and that default is what
				// gets measured.
				InputStream isInitBtn = context.getResources().getAssets().open(OZStorage.getImagePath("resource/default_btn_init@2x.png")); 
				pWheretoGet.setBackgroundDrawable(OZStorage.getDrawable(isInitBtn));				
			} 
			catch (IOException e3) 
			{
			}			
		}
		else
			pWheretoGet.setBackgroundResource(OZStorage.getCustomID("R.drawable.OZSignPadInitButton"));

		Button pWheretoGetE = new Button(context);
		pWheretoGetE.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		
		if(OZStorage.getCustomID("R.drawable.OZSignPadConfirmButton") == -1)
		{
			try 
			{
				InputStream isConfirmBtn = context.getResources().getAssets().open(OZStorage.getImagePath("resource/default_btn_confirm@2x.png")); 
				pWheretoGetE.setBackgroundDrawable(OZStorage.getDrawable(isConfirmBtn));				
			} 
			catch (IOException e3) 
			{
			}
		}
		else
			pWheretoGetE.setBackgroundResource(OZStorage.getCustomID("R.drawable.OZSignPadConfirmButton"));
	
		int dy = pWheretoGet.getBackground().getIntrinsicHeight();
		dy = Math.max(dy, pWheretoGetE.getBackground().getIntrinsicHeight());
		// With both heights at 0 or below, y becomes 40 + 10 + 10 = 60.
		dy = dy > 0 ? dy : 40; // fallback when no intrinsic height is known
		dy += 10;
		
		pt = new Point();
		pt.y = dy + 10;

		int dx = pWheretoGetE.getBackground().getIntrinsicWidth();
		dx += pWheretoGet.getBackground().getIntrinsicWidth();
		dx += 10; //icon space		
		pt.x = dx;
				
		return pt;
	}
	
	/**
	 * Uses reflection to build a thread policy that permits disk reads, disk writes and network on
	 * the calling thread, which internalInit's thread is. Any failure in the reflective chain is
	 * swallowed, leaving the old policy in place.
	 */
	private void mainThreadPolicy()
	{
		// Allow disk and network access on the main thread (resolved by reflection).
		try
		{
			ClassLoader cl = Thread.currentThread().getContextClassLoader();
			Class strictModeClass=Class.forName("android.os.StrictMode", true, cl);
			Class threadPolicyClass=Class.forName("android.os.StrictMode$ThreadPolicy", true, cl); 
			Class threadPolicyBuilderClass =Class.forName("android.os.StrictMode$ThreadPolicy$Builder", true, cl);
			Object threadPolicyBuilderObject=threadPolicyBuilderClass.getConstructor().newInstance();		
			
			// Each permit call returns the builder, so the result is chained into the next call.
			Object permitObj = threadPolicyBuilderClass.getMethod("permitDiskReads").invoke(threadPolicyBuilderObject);	
			permitObj = threadPolicyBuilderClass.getMethod("permitDiskWrites").invoke(permitObj);
			permitObj = threadPolicyBuilderClass.getMethod("permitNetwork").invoke(permitObj);
			Method build=threadPolicyBuilderClass.getMethod("build"); 
			Object policyObject=build.invoke(permitObj); 
			Method setThreadPolicy=strictModeClass.getMethod("setThreadPolicy", threadPolicyClass); 
			// setThreadPolicy is static, so the receiver passed to invoke is ignored.
			setThreadPolicy.invoke(strictModeClass, policyObject);
		}
		catch(Throwable t)
		{
			
		}
		
		
		if (android.os.Build.VERSION.SDK_INT >= 24){  
			try{  
			  Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");  
			  m.invoke(null);  
			}catch(Exception e){
			  e.printStackTrace();  
			}  
		} 
	}

	/**
	 * Copies the API level and display metrics into process-wide OZStorage statics. Every viewer
	 * instance overwrites them with the values of the current display.
	 */
	private void storage()
	{
		OZStorage.nativeSetAndroidApi(Build.VERSION.SDK_INT);
		
		Display display = ((WindowManager)getParentView().getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);

		OZStorage.m_dpi = metrics.densityDpi;
		OZStorage.m_xdpi = metrics.xdpi;
		OZStorage.m_ydpi = metrics.ydpi;
		OZStorage.m_width = metrics.widthPixels;
		OZStorage.m_height = metrics.heightPixels;
		OZStorage.m_scaledDensity = metrics.scaledDensity;
		OZStorage.m_screenWidth = metrics.widthPixels;
		OZStorage.m_screenHeight = metrics.heightPixels;
		// Measuring the sign pad icons needs a Context, so this relies on _parentView already
		// being set.
		OZStorage.m_SignPadiconMargin = getSignPadIconMargin(getParentView().getContext());
		// onActivityResult later uses this directory for the voice recorder file.
		OZStorage.tmpCacheDir = getCacheTmpDir();
		
		OZStorage.Language = getDefaultLanguage();
		// Language and country joined with an underscore, e.g. "ko" and "KR" give "ko_KR".
		// SetLangAndCountry can override it later.
		OZStorage.m_strLan = getDefaultLanguage() + "_" + getDefaultCountry();
		
		// These statics are computed only while padding_5 is still 0, normally once per process.
		// If getDensityDPI returned 2.0, the values would be 2, 6, 10, 20 and 40.
		if(OZStorage.padding_5 == 0)
		{
			OZStorage.padding_1 = OZStorage.getDensityDPI();
			OZStorage.padding_3 = (int)(3 * OZStorage.padding_1);
			OZStorage.padding_5 = (int)(5 * OZStorage.padding_1);
			OZStorage.padding_10 = (int)(10 * OZStorage.padding_1);
			OZStorage.padding_20 = (int)(20 * OZStorage.padding_1);
		}

		Log.d("OZViewer", "dpi========"+ metrics.densityDpi + "   displayWidth=" + metrics.widthPixels + ", " +" displayHeight=" + metrics.heightPixels + ", scaledDensity=" + metrics.scaledDensity);
		tmpCacheDeleteFiles();
	}
	
	private void tmpCacheDeleteFiles()
	{
	}
	/**
	 * Copies every asset under resource/xml into <cache>/tmp/OZReport Viewer/res. The copy is
	 * skipped when resourcever.txt already records the APK file's current last-modified time.
	 * First run: no stamp, so the stamp is written and the files are copied. Same APK: the stamps
	 * match and the method returns early. Updated APK: the stamp differs, so it is rewritten and
	 * the files are copied again.
	 */
	private void tempResourceCopy() {
		final String strCatchTmpDir = getCacheTmpDir()+"/OZReport Viewer/res";
		File TmpDir = new File(strCatchTmpDir);

		// mkdirs returns false when the directory already exists, and the result is only logged.
		boolean isSuccess = TmpDir.mkdirs();
		Log.d("OZViewer", "make Resource Dir is " + isSuccess );

		try {
			// The resources are copied again only when the installed package has changed.
			File verFile = new File(strCatchTmpDir + "/resourcever.txt");
			Properties prop = new Properties();
			if (verFile.exists()) {
				PackageManager pm = getParentView().getContext().getPackageManager();
				String appPath;
				try {

					ApplicationInfo ai = pm.getApplicationInfo(getParentView().getContext().getPackageName(), 0);
					appPath = ai.sourceDir;

					File cfile = new File(appPath);
					long cldm = cfile.lastModified();
					FileInputStream fis = new FileInputStream(verFile);
					prop.load(fis);
					fis.close();
					// The stamp is compared as a decimal string of milliseconds. A missing key
					// reads as "-1", which never matches.
					if (prop.getProperty("version", "-1").equals("" + cldm))
						return;
					prop.setProperty("version", "" + cldm);
					FileOutputStream fos = new FileOutputStream(verFile);
					prop.store(fos, "OZReport Viewer Resource Version");
					fos.close();

				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				PackageManager pm = getParentView().getContext()
						.getPackageManager();
				String appPath;
				try {
					ApplicationInfo ai = pm.getApplicationInfo(getParentView().getContext().getPackageName(), 0);
					appPath = ai.sourceDir;

					File cfile = new File(appPath);
					long cldm = cfile.lastModified();
					Log.d("OZViewer", "App Install time==" + cldm);
					prop.setProperty("version", "" + cldm);
					FileOutputStream fos = new FileOutputStream(verFile);
					prop.store(fos, "OZReport Viewer Resource Version");
					fos.close();

				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}

			String[] depth = getParentView().getContext().getResources()
					.getAssets().list("resource/xml");
			if (depth != null) {
				for (int i = 0; i < depth.length; i++) {
					// The target name is the asset name in lower case, e.g. Form.XML becomes
					// form.xml.
					File xmlRes = new File(strCatchTmpDir + "/" + depth[i].toLowerCase());
					InputStream in = null;
					OutputStream out = null;
					try {
						in = getParentView().getContext().getResources()
								.getAssets()
								.open("resource/xml/" + depth[i]);
						out = new FileOutputStream(xmlRes);

						transfer(in, out);
						Log.d("OZViewer", "file [" + depth[i] + "] copy ok");
					} catch (Exception e) {
						Log.e("OZViewer","file copy error", e);
						// Deleting the stamp means the next initialisation copies every file again
						// instead of trusting a partial copy.
						verFile.delete();
					} finally {
						if (in != null)
							in.close();
						if (out != null)
							out.close();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("OZViewer", "file not founded.", e);
		}
	}
	
	private static final int BUFFER = 2048;
	/**
	 * Copies in 2048-byte chunks until read returns -1. Neither stream is closed here; the caller
	 * owns both.
	 */
	private void transfer(InputStream in, OutputStream out) 
	throws IOException 
	{
		byte[] buffer = new byte[BUFFER];
		
		//read bytes from the input stream and store them in buffer
		while (true) 
		{
			int bytes_read = in.read(buffer);
			if (bytes_read == -1) 
			{ // end of stream?
				break;
			}
			// Write bytes from the buffer to the output stream
			out.write(buffer, 0, bytes_read);
		}			
	}
		
	@Override
	public void setHelpURL(String helpURL)
	{
		// Stored in a static, so every viewer in the process shares the last value set.
		OZStorage.m_helpURL = helpURL;
	}

	@Override
	public void setListener(OZReportCommandListener listener) {
		m_listener = listener;
	}
	
	@Override
	public OZReportCommandListener getListener() {
		return m_listener;
	}
	
	/**
	 * Strips listeners, drawables and children from v and everything below it. Any exception ends
	 * the walk silently, leaving the rest untouched.
	 */
	public void unbindReferences(View v)
	{
		if (v == null) return;

		try
		{
			unbindViewReferences(v);
			if (v instanceof ViewGroup) 
			{
				unbindViewGroupReferences((ViewGroup)v);
			}			
		}
		catch(Exception ex)
		{			
		}
	}

	/**
	 * Page and frame views release their own objects first, before the generic listener and
	 * drawable clearing. Each clearing call is wrapped separately so one failure does not skip the
	 * others.
	 */
	private void unbindViewReferences(View v)
	{
		if(v instanceof OZPageView)
		{
			try
			{
				((OZPageView)v).removeAllObject();
			}catch(Exception ex){};
		}
		if(v instanceof MainFrameView)
		{
			try
			{
				((MainFrameView)v).removeAllObject();
			}catch(Exception ex){};
		}
		
		//unregister all listeners.
		try{v.setOnClickListener(null);	}catch(Exception ex){};
		try{v.setOnCreateContextMenuListener(null);}catch(Exception ex){};
		try{v.setOnFocusChangeListener(null);}catch(Exception ex){};
		try{v.setOnKeyListener(null);	}catch(Exception ex){};
		try{v.setOnLongClickListener(null);}catch(Exception ex){};
		try{v.setOnClickListener(null);	}catch(Exception ex){};
		try{v.setTouchDelegate(null);}catch(Exception ex){};

		//release all drawables(background, imageButton...)
		{
			// Clearing the drawable callback stops the drawable from holding the view alive
			// through invalidation calls.
			Drawable dwb = v.getBackground();
			if(dwb != null){
				try{dwb.setCallback(null);}catch(Exception ex){};
			}			
			if(v instanceof ImageView){
				ImageView imageView = (ImageView)v;
				Drawable dw = imageView.getDrawable();
				if(dw != null){
					dw.setCallback(null);
				}
				// The bitmap is recycled, so any other holder of that same Bitmap can no longer
				// draw it.
				if(dw instanceof BitmapDrawable){
					((BitmapDrawable)(dw)).getBitmap().recycle();
				}
				imageView.setImageDrawable(null);
			}
			// A destroyed WebView cannot be reused afterwards.
			if(v instanceof WebView){
				((WebView)v).destroyDrawingCache();				
				((WebView)v).destroy();
			}
		}
		
		//set null for all...
		try{v.setBackgroundDrawable(null);}catch(Exception ex){};
		try{v.setAnimation(null);}catch(Exception ex){};
		try{v.setContentDescription(null);}catch(Exception ex){};
		try{v.setTag(null);}catch(Exception ex){};
		
	}
	
	/**
	 * Depth-first: each child is stripped, and groups are recursed into, before removeAllViews
	 * detaches the children of p.
	 */
	private void unbindViewGroupReferences(ViewGroup p)
	{
		int nChild = p.getChildCount();
		for(int i=0; i<nChild ; i++){
			View v = p.getChildAt(i);
			unbindViewReferences(v);
			if (v instanceof ViewGroup) {
				unbindViewGroupReferences((ViewGroup)v);
			}			
		}
		
		try
		{
			p.removeAllViews();
		}
		catch(Exception ex)
		{
		}
	}

 	/**
 	 * Builds a vertical LinearLayout filling v that holds lm with height 0 and weight 1, so lm
 	 * takes all of the vertical space. The order matters: _parentView must be set before storage
 	 * and tempResourceCopy use it, and initInstance runs last so the native side sees metrics and
 	 * copied resources.
 	 */
 	protected void internalInit(ViewGroup v)
	{
        LinearLayout rl = new LinearLayout(v.getContext());
        LinearLayout lm = new LinearLayout(v.getContext());
        rl.setOrientation(LinearLayout.VERTICAL);
        rl.addView(lm, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
        v.addView(rl, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        _parentView = lm;

		mainThreadPolicy();
		storage();
		tempResourceCopy();
		initInstance();
    }
	/**
	 * Runs its teardown only once. The order is: reset the location manager, remove the views from
	 * the host, clear the Java and native listeners, close picker and sign pad windows, send the
	 * "closeall" script, notify native code, then strip the view tree.
	 */
	@Override
	public void dispose()
	{
		if(!_disposed)
		{
			_disposed = true;
			
			Log.d("OZViewer", "Call Dispose");
			
			if(OZLocationManager.getInstance(null) != null)
				OZLocationManager.getInstance(null).reset();
			
			// The grandparent of _parentView is the host ViewGroup passed to internalInit, so
			// every view in the host is removed, not only this viewer's layout.
			if (getParentView().getParent() != null && getParentView().getParent().getParent() != null)
			{
				Log.d("OZViewer", "Remove from parent");
				
				((ViewGroup)getParentView().getParent().getParent()).removeAllViewsInLayout();
			}
			setListener(null);			
			nativeSetListener();
	
			unbindImagePickerAndSignPadReferences(getParentView());
			
			// Pickers and sign pads are closed before the "closeall" script runs.
			Script("closeall");
		
			nativeOnDispose();
			
			unbindReferences(getParentView());
			
			// Clears this system property for the whole process.
			System.clearProperty("OZ_HTTP_REQUEST_TIMEOUT");
			
			// On API 23 and below, forces a collection and then posts a delayed finalize. new
			// Handler() needs a Looper on the calling thread. The later finalize calls dispose
			// again, which _disposed turns into a no-op.
			if (android.os.Build.VERSION.SDK_INT <= 23){
				Runtime.getRuntime().gc();
				System.runFinalization();
				Handler handler = new Handler();
				Runnable r = new Runnable()
				{
					public void run()
					{
						try
						{
							OZReportViewerImpl.this.finalize();
						}
						catch(Throwable t)
						{
						}
					}
				};
				
				handler.postDelayed(r, 1000);
			}
		}
	}
	
	/**
	 * Hides the soft keyboard first, which requires the parent view's Context to be an Activity.
	 * It then walks the tree, closing each picker or sign pad window without descending into them.
	 */
	private void unbindImagePickerAndSignPadReferences(ViewGroup viewGroup)
	{
		InputMethodManager imm = (InputMethodManager)getParentView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(((Activity)getParentView().getContext()).getWindow().getDecorView().getWindowToken(), 0);

		int nChild = viewGroup.getChildCount();
		for(int i=0;i<nChild;i++)
		{
			View currentChild = viewGroup.getChildAt(i);
			if(currentChild instanceof ICImagePickerWnd)
			{
				((ICImagePickerWnd)currentChild).closeWindow(true);
				((ICImagePickerWnd)currentChild).removeAllObject();
			}else if(currentChild instanceof ICSignPadWnd){
				((ICSignPadWnd)currentChild).closeWindow();
			}else if(currentChild instanceof ViewGroup){
				unbindImagePickerAndSignPadReferences((ViewGroup)currentChild);
			}
		}
	}

	@Override
	public native void ReBind(int nPage, String objName, String plainText, String lineSeperator, boolean logining);

	@Override
	public native String GetInformation(String s);
	@Override
	public native void NewReport(String repName,String filePath);
	@Override
	public native void Script(String s);
	@Override
	public native int ScriptEx(String s, String strNameFunc, String strValue);


	@Override
	protected native void initInstance();

    /**
     * Calls dispose after the superclass finalize, so an unreleased viewer is still torn down.
     * After an explicit dispose this does nothing.
     */
    @Override
    protected void finalize() throws Throwable
    {
    	super.finalize();
    	dispose();
    }
    /**
     * Each call clears the map returned by the previous call, so callers must take what they need
     * before exporting again. The returned map holds whatever enumExportedStream adds while
     * ExportStream runs with the "save" action.
     */
    @Override
    public Hashtable GetMemoryStreamByExport(String sDocName,String format)
    {
	    if(m_exportMap != null)
	    {
		 	m_exportMap.clear();
		 	m_exportMap = null;
	    }
    	m_exportMap = new LinkedHashtable();
    	ExportStream("save",sDocName,format);
    	return m_exportMap;
    }
	protected native void ExportStream(String action,String sDocName,String format);
	/**
	 * Allocates a direct buffer of exactly size bytes, has native code fill it and wraps it as a
	 * stream. Entries are keyed by type, so a repeated type replaces the earlier stream. A size of
	 * 0 gives an empty stream. A negative size makes allocateDirect throw.
	 */
	public void enumExportedStream(String type,int size)
	{
		ByteBuffer bbuf = ByteBuffer.allocateDirect( size );
		copyExportedDirectBuffer(type, bbuf, size);
		InputStream in = new OZDirectByteBufferInputStream(bbuf,0,size);
		m_exportMap.put(type,in);
	}
	protected native void copyExportedDirectBuffer(String type,ByteBuffer bbuf,int nSize);

	@Override
	public native void CreateReportEx(String text, String brk);

	public native void SetUserOption(String name, String value);
	//preload
	@Override
	public native void preLoadRepositoryInitParam(String sServerIP, String ServerPort);
	@Override
	public native void preLoadRepositoryAddItem(String strResName, String nLength);
	@Override
	public native void preLoadRepositoryAddBinary(String strResName, InputStream in, boolean needClose);
	@Override
	public native boolean preLoadRepositoryDownload();
	@Override
	public native byte[] preLoadRepositoryStart();
	@Override
	public native String preLoadRepositoryGetLastError();
	@Override
	public native byte[]  preLoadRepositoryResponse(byte[] nLength);

	native public void nativeDocument(OZRViewerCmdImpl viewCmd);
	protected native void nativeOnDispose();
	protected native void nativeSetListener();

	/**
	 * Returns the inner layout built by internalInit, not the host view.
	 */
	public ViewGroup getParentView()
	{
		return _parentView;
	}
	
	/**
	 * Temporary folder used by the viewer in the application's private cache directory.
	 */
	public String getCacheTmpDir()
	{
		// The directory is not created here, and each call writes a log line.
		String strTmpPath = getParentView().getContext().getCacheDir().getAbsolutePath() + "/tmp";
		Log.d("OZViewer","temp folder = "+strTmpPath);
		return strTmpPath;
	}
	
	/**
	 * Unlike getCacheTmpDir, this is the cache root without /tmp.
	 */
	public String getCacheTmpDirUrlCache()
	{
		String path = getParentView().getContext().getCacheDir().getAbsolutePath();
		Log.d("OZViewer", "temp url cache folder = " + path);
		return path;
	}
	
	public float getScreenDPI()
	{
		return OZStorage.getScreenDPI();
	}
	
	public float getDensityDPI()
	{
		return OZStorage.getDensityDPI();
	}
	
	public String getPackageName()
	{
		return getParentView().getContext().getPackageName();	
	}
	
	public String getDefaultLanguage()
	{
		Locale locale = Locale.getDefault();		
		String lang = locale.getLanguage();
		return lang;
	}
	
	public String getDefaultCountry()
	{
		Locale locale = Locale.getDefault();
		String strCountry = locale.getCountry();
		return strCountry;
	}
	
	public void SetLangAndCountry(String strLang)
	{
		OZStorage.m_strLan = strLang;
	}
	
	/**
	 * Raw offset in milliseconds, ignoring daylight saving, e.g. UTC+9 gives 32400000.
	 */
	public int getTimezone() 
  {
  	TimeZone tz = Calendar.getInstance().getTimeZone();
  	int rawOffset=tz.getRawOffset();
    return rawOffset;
  }
  
  /**
   * Returns 1 if the zone uses daylight saving at all, not whether it is in effect now.
   */
  public int getDaylight() 
  {
  	TimeZone tz = Calendar.getInstance().getTimeZone();
  	if(tz.useDaylightTime())
  		return 1;
    return 0;
  }
  
  protected String getClientDeviceInfoHash()
  {
  	// The result is the decimal form of String.hashCode of the ANDROID_ID, so it may be negative,
  	// e.g. "-1234567".
  	String androidId = Settings.Secure.getString(getParentView().getContext().getContentResolver(),Settings.Secure.ANDROID_ID);
  	int hash = androidId.hashCode();
  	return Integer.toString(hash);
  }
  
  /**
   * Returns an empty string until internalInit has set _parentView.
   */
  public String getNativeLibraryFolder()
  {
  	 String nativeLib = "";
  	 
  	 if(_parentView != null)
  	 {
  	 	ApplicationInfo applicationInfo = _parentView.getContext().getApplicationInfo();
  	 	nativeLib = applicationInfo.nativeLibraryDir;
  	 }
  	 
  	 return nativeLib;
  }
  
  /**
   * Dispatches by request code; codes not listed are ignored. Gallery codes 13001 and 13005 share
   * the reading step, as do camera codes 13003 and 13004. The first of each pair goes to the
   * native image picker, and the second opens the image in the comment manager.
   */
  @Override
  public void onActivityResult(Activity parent,int requestCode, int resultCode,  Intent data)
	{
		switch (requestCode)
		{	
			// image chosen from the gallery
			case 13001:
			case 13005:
			{	
				byte[] imageData = null;
				int bSuccess = 0;
				String strFilename = null;
				int orientationdegress = 0;
				boolean isPNG = false;
				InputStream filein = null;
				Bitmap bit = null;
				if(resultCode == Activity.RESULT_OK)
				{
					try
					{
						Uri selectedImage = data.getData();
						if(selectedImage != null)
						{
							Cursor cursor = parent.getContentResolver().query(selectedImage, null, null, null, null);
							if (cursor != null && cursor.moveToFirst()) 
							{
								// The file name comes from the "_data" column, then
								// "_display_name", and finally the Uri path when both are missing.
								int columnIndex = cursor.getColumnIndex("_data");
								if(columnIndex == -1)
									columnIndex = cursor.getColumnIndex("_display_name");
								
								int columnIndex2 =cursor.getColumnIndex("orientation");
								
								if(columnIndex > -1)
									strFilename = cursor.getString(columnIndex);
								if(columnIndex2>-1)
									orientationdegress =cursor.getInt(columnIndex2);
								int column_mimetype = cursor.getColumnIndex("mime_type");
								if(column_mimetype > -1)
								{
									String mimetype = cursor.getString(column_mimetype);
									// Only a "image/png" MIME type, in any letter case, marks the
									// image as PNG. A missing column leaves isPNG false.
									if("image/png".equalsIgnoreCase(mimetype))
										isPNG = true;
								}
	
							}
							if(strFilename == null)
								strFilename = selectedImage.getPath();
							
							if(cursor != null)
								cursor.close();
							filein = parent.getContentResolver().openInputStream(selectedImage);
							if (filein != null) 
							{	
								ByteArrayOutputStream bout = new ByteArrayOutputStream();
								// The whole image is buffered in memory before it is passed on.
								transfer(filein, bout);
								imageData = bout.toByteArray();
								filein.close();
								bSuccess = 1;
								filein = null;
							}
						}
					}
					catch(FileNotFoundException e)
					{	
						e.printStackTrace();
					}
					catch (IOException e) 
					{
						e.printStackTrace();
					}
					catch (Throwable e) 
					{
						e.printStackTrace();
					}
					finally
					{
						if (filein != null) 
						{
							try 
							{
								filein.close();
							}
							catch (IOException e1) 
							{
								e1.printStackTrace();
							}
						}
					}
				}
	
				// On cancel or a failed read, the picker receives canceled = true with no data.
				// isStartGallay is reset in both cases.
				if(requestCode == 13001)
				{
					if(bSuccess == 1) {
						OZReportViewerImpl.this.SetImagePickerImage(false, imageData, imageData.length, strFilename, orientationdegress);
					}
					else
						OZReportViewerImpl.this.SetImagePickerImage(true, null, 0, null, 0);
					
					ICImagePickerWnd.isStartGallay = false;
				}
				else
				{
					try
					{
						// When nothing was read, imageData is null; the exception from decoding is
						// caught and nothing is opened.
						bit = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
						if(bit != null)
						{
							if(orientationdegress != 0)
							{
								Matrix matrix = new Matrix();
								matrix.setRotate(orientationdegress);
								// Rotates through a matrix with filtering and then recycles the
								// original. For 90 degrees a 4000x3000 image becomes 3000x4000.
								Bitmap bit2 = Bitmap.createBitmap(bit , 0, 0, bit.getWidth(), bit.getHeight(),matrix, true);
								bit.recycle();
								bit = bit2;
							}
							View vi = parent.findViewById(MainFrameView.FRAME_ID);
							if(vi instanceof MainFrameView)
							{
								((MainFrameView)vi).m_isPng = isPNG;
								((MainFrameView)vi).getOverlayLayout().getCommentManager().openImage(bit);
								// Dropping the reference hands the bitmap to the comment manager.
								bit = null;
							}
						}
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
				}
			}
			break;
			// picture taken with the camera
			case 13003:
			case 13004:
			{
				byte[] imageData = null;
				int bSuccess = 0;
				Uri uri = null;
				int orientationdegress = 0;
				String strFilename = null;
				InputStream filein = null;
				Bitmap bit = null;
				
				if(resultCode == Activity.RESULT_OK)
				{
					try
					{
						// The camera result is read from this fixed file under external storage,
						// not from the returned Intent.
						uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath() + "/tmp/take_picture.jpg"));
						if(uri != null)
						{
							strFilename = uri.getPath();
							
							ExifInterface exif = null;
			             	try
			             	{
				             	exif = new ExifInterface(strFilename);
		
				             	// Only ROTATE_90, ROTATE_180 and ROTATE_270 set a rotation. Other
				             	// values, including the -65535 default and the flip values, leave
				             	// it at 0.
				             	int attOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -65535);
		
				             	switch(attOrientation){
				             	case ExifInterface.ORIENTATION_ROTATE_90:
				             		orientationdegress = 90;
				             		break;
				             	case ExifInterface.ORIENTATION_ROTATE_180:
				             		orientationdegress = 180;
				             		break;
				             	case ExifInterface.ORIENTATION_ROTATE_270:
				             		orientationdegress = 270;
				             		break;
				             	}
			             	}
			             	catch (IOException e)
			             	{
			             		e.printStackTrace();
			             	}	
							filein = parent.getContentResolver().openInputStream(uri);
							if (filein != null) 
							{	
								// The buffer size comes from available(), and a single read fills
								// it.
								int size = filein.available();
								imageData = new byte[size];
								filein.read(imageData,0,size);
								filein.close();
								bSuccess = 1;
								filein = null;
							}
						}
					}
					catch(FileNotFoundException e)
					{	
						e.printStackTrace();
					}
					catch (IOException e) 
					{
						e.printStackTrace();
					}
					catch (Throwable e) 
					{
						e.printStackTrace();
					}
					finally
					{
						if (filein != null) 
						{
							try 
							{
								filein.close();
							}
							catch (IOException e1) 
							{
								e1.printStackTrace();
							}
						}
					}
				}

				// Same split as the gallery codes, except that 13004 does not set m_isPng on the
				// frame.
				if(requestCode == 13003)
				{
					if(bSuccess == 1)
						SetImagePickerImage(false, imageData, imageData.length, strFilename, orientationdegress);
					else
						SetImagePickerImage(true, null, 0, null, 0);
					
					ICImagePickerWnd.isStartGallay = false;
				}
				else
				{
					try
					{
						bit = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
						if(bit != null)
						{
							if(orientationdegress != 0)
							{
								Matrix matrix = new Matrix();
								matrix.setRotate(orientationdegress);
								Bitmap bit2 = Bitmap.createBitmap(bit , 0, 0, bit.getWidth(), bit.getHeight(),matrix, true);
								bit.recycle();
								bit = bit2;
							}
							View vi = parent.findViewById(MainFrameView.FRAME_ID);
							if(vi instanceof MainFrameView)
							{
								((MainFrameView)vi).getOverlayLayout().getCommentManager().openImage(bit);		
								bit = null;
							}
						}
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
				}
			}
			break;
			// voice recording finished: drop the temporary history file
			case 13101:
			{
				// Removes the recorder's temporary file from the tmpCacheDir that storage set.
				// Nothing happens if it is absent.
				File file = new File(OZStorage.tmpCacheDir + "/OZVoiceRecorder_history.m4a");
				if(file.exists())
				{				
					file.delete();
				}
			}
			break;
		}
	}
  
  	/**
  	 * Native callback that takes the picked image bytes, or canceled = true with null data and
  	 * zeros.
  	 */
  	public native void SetImagePickerImage(boolean canceled, byte[] data, int nLen,String strFilename,int orientationdegress);
}
