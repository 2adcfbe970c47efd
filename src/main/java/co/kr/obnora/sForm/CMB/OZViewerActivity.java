/*
 * Hosts a WebView front end and, on demand, a form viewer built with the imported OZ viewer API in
 * one activity. onCreate reads server settings from ozhybrid.properties, composes the start URL
 * and installs clients that catch any URL starting with the configured prefix. A caught URL's
 * query fills the static document fields and becomes a "$oz$"-joined parameter string. The string
 * then either goes to onRunViewer, which builds a button bar and the viewer, or, when pdf_nm is
 * given, a PDF address goes to OZPDFViewerActivity. The save buttons export the form in memory and
 * hand each stream to PDFEncryptUpload before goBackNo shows the web page again. Because the
 * button bar reads the static is_* flags, a URL must be caught before onRunViewer runs.
 */
package co.kr.obnora.sForm.CMB;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.Hashtable;

import oz.api.OZRTextBoxCmd;
import oz.api.OZReportAPI;
import oz.api.OZReportCommandListener;
import oz.api.OZReportViewer;
import oz.zxing.client.android.OZCaptureView;

/**
 * The activity switches between two content views: the WebView kept in view, and the layout that
 * onRunViewer builds around the report viewer. A non-null viewer field is what marks the second
 * screen as current for onBackPressed and onActivityResult.
 */
public class OZViewerActivity extends Activity {
	static {
		// The native libraries load once, when the class is initialized. A failure is only logged,
		// so the class still loads without them.
		try {
			System.loadLibrary("skia_android");
			System.loadLibrary("ozrv");
			System.loadLibrary("ozrvpack_pdfwriter");
		} catch (Throwable th) {
			Log.e("lib", th.getLocalizedMessage(), th);
		}
	}
	
	/**
	 * Set once per onCreate from the properties file. PDF_URL is the base that
	 * shouldOverrideUrlLoading joins with "/" and pdf_nm.
	 */
	public static String UPLOAD_URL = "", PDF_URL = "", SMS_URL = "", MAIL_URL = "";
	/**
	 * Filled from the query of each caught URL, with values kept in their raw, still URL-encoded
	 * form. addButton compares the is_* flags with "Y" to pick buttons, and the final save reads
	 * is_pdf_password and pdf_password. Since these fields are static, they outlive the activity
	 * instance that set them.
	 */
	public static String biz_no = "", user_id = "", doc_no = "", link_key = "", doc_seq_no ="", doc_nm ="", pdf_nm ="", status = "" , is_timestamp = "", is_sms = "", is_mail = "", is_fin_save = "", is_temp_save = "", is_temp_save2 = "", is_temp_save5 = "", is_down = "", doc_main_nm ="" , is_modreq = "", is_pdf_password = "", pdf_password = "";
    /**
     * Holds the viewer's INPUT_JSON_ALL answer. Each save button refreshes it before its export.
     */
    public static String JSON_DATA = "";
    /** The SEED key of the uploads (PDFEncryptUpload), setting oz.uploadKey. */
    public static String UPLOAD_KEY = "";
    /**
     * Marks whether doc_nm or doc_main_nm has already been URL-decoded in place. Parsing a new raw
     * value resets the flag, so each value is decoded exactly once. For example, "%2541" decoded
     * once is "%41", and a second pass would wrongly turn it into "A".
     */
    private static boolean docNmDecoded = false, docMainNmDecoded = false;
    /**
     * Set by onBackPressed and consumed by onPageFinished, so history is cleared only after the
     * reloaded start page has finished.
     */
    boolean clearHistoryOnLoad = false;

	/**
	 * The id between the URL prefix and '?'. It is kept only when isScriptName accepts it. While
	 * it is empty, every viewer callback below skips its JavaScript call.
	 */
	String scriptOZid = "";
    /**
     * The WebView built in onCreate. It stays alive while the viewer screen is shown, so goBack
     * and goBackNo can put it back.
     */
    OZWebView view = null;
	OZReportViewer viewer = null;
    ProgressBar pd = null;
    /**
     * Bytes of the stream most recently read from an export, overwritten for each stream. Both PDF
     * launch methods reset it to null.
     */
    byte[] 		pdfdata=null;

    String exportPath = "";
    String exportFilename = "";

	/**
	 * Compared against the lower-cased URL, so a prefix with upper-case letters never matches. An
	 * empty prefix matches every URL, because indexOf of "" is 0.
	 */
	String ozProtocalPrefix = "";
	String webprotocal = "";
	String domain = "";
	String sitePort = "";
	String siteContext = "";
	String mainPage = "";
    
	/**
	 * The full start URL built in onCreate. onBackPressed reloads it to reset the web history.
	 */
	String url = "";
	/**
	 * Query taken from the launch intent's data URI, or empty when the app was started without
	 * one. goBack uses "empty" to decide between returning to the web page and finishing the
	 * activity.
	 */
	String addPage ="";
    
    String pageStatus = ""; //1 :리스트에서 접속
    
    /**
     * Grant state as read in onCreate. These flags are not updated when the permission request
     * later completes.
     */
    boolean wStorage = false;
    boolean uCamera = false;
    boolean uAudio = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each permission is checked on its own. If any of the three is missing, all three are
        // requested together under request code 200.
        if ( ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED )
            wStorage=true;
        if ( ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED )
            uCamera=true;
        if ( ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED )
            uAudio=true;
        if ( !(wStorage && uCamera && uAudio) )
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO},200);

        // Must run before any setContentView call in this activity, since Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

		// ozhybrid.properties 파일을 읽음.
		PropertiesUtil prop = new PropertiesUtil();
		// Each key is read separately through PropertiesUtil.confLoad. The results are used as
		// plain strings and tested against "" below.
		webprotocal = prop.confLoad( this, "ozhybrid.properties", "oz.webprotocal");
		domain = prop.confLoad( this, "ozhybrid.properties", "oz.domain");
		sitePort = prop.confLoad( this, "ozhybrid.properties", "oz.port");
		siteContext = prop.confLoad( this, "ozhybrid.properties", "oz.context");

		UPLOAD_URL = prop.confLoad( this, "ozhybrid.properties", "oz.uploadURL");
		PDF_URL = prop.confLoad( this, "ozhybrid.properties", "oz.pdfURL");
		SMS_URL = prop.confLoad( this, "ozhybrid.properties", "oz.smsURL");
		MAIL_URL = prop.confLoad( this, "ozhybrid.properties", "oz.mailURL");
		UPLOAD_KEY = prop.confLoad( this, "ozhybrid.properties", "oz.uploadKey");


		// 외부에서의 파라미터가 있는경우 처리.
		Uri uriData = getIntent().getData( );
		// Only mode, doc_no and link_key are copied from the launch URI, each passed through
		// Uri.encode. For example, mode "a b" becomes "?mode=a%20b".
		if(uriData != null){

			addPage += "?mode=" +	Uri.encode(uriData.getQueryParameter("mode"));
            addPage += "&doc_no=" +	Uri.encode(uriData.getQueryParameter("doc_no"));
            addPage += "&link_key=" +	Uri.encode(uriData.getQueryParameter("link_key"));
		}

		// sitePort 파라미터가 있는경우 바로 적용
		if(!sitePort.equals("")){
			// A port of "8080" becomes ":8080" here, and a context of "app" becomes "app/" just
			// below. The start URL is then webprotocal + domain + ":8080/app/" + mainPage +
			// addPage. With neither set, it is webprotocal + domain + "/" + mainPage + addPage. No
			// separator is inserted after webprotocal, so that value must already end with the
			// scheme separator.
			sitePort = ":"+ sitePort ;	//set port num
		}

		// 서브경로 파라미터가 있는경우 바로 적용
		if(!siteContext.equals("")){
			siteContext += "/";			//set suburl
		}
		
		// #기본페이지 적용
		mainPage = prop.confLoad( this, "ozhybrid.properties", "oz.mainpage");
		// #스키마 프로토콜 적용
		ozProtocalPrefix = prop.confLoad( this, "ozhybrid.properties", "oz.protocalPrefix");

		// 브라우져 생성
        url = webprotocal + domain + sitePort + "/" + siteContext + mainPage + addPage;
        // The WebView is constructed with the composed start URL. The progress bar is added into
        // it as a child.
        view = new OZWebView(this, url);
        
        // The bar's maximum of 10000 pairs with the ×100 scaling in onProgressChanged. The WebView
        // reports progress from 0 to 100, so 37 is shown as 3700.
        pd = new ProgressBar(this,null, android.R.attr.progressBarStyleHorizontal);
        pd.setMax(10000);
        // A 15-pixel strip pinned to the top edge of the web view, hidden until a page starts
        // loading.
        view.addView(pd,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 15, Gravity.TOP));
        pd.setVisibility(View.INVISIBLE);
        
        setContentView(view);

		view.setWebChromeClient(new WebChromeClient() {
		  @Override
		  public void onProgressChanged(WebView view, final int progress) {
			  pd.setProgress(progress * 100);
		  }
		});

        view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            	// bringToFront keeps the bar drawn above the web content that loads under it.
            	pd.setVisibility(View.VISIBLE);
            	pd.bringToFront();
            	super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            	super.onPageFinished(view, url);
            	// Clearing history only once the reloaded start page has finished leaves that page
            	// as the only entry. The next Back then finds canGoBack false and finishes the
            	// activity.
            	if(clearHistoryOnLoad){ clearHistoryOnLoad = false; view.clearHistory(); }
		        // The bar is filled before it is hidden, so a page that reported less than 100
		        // does not leave a partial bar for the next load.
		        pd.setProgress(10000);
            	pd.setVisibility(View.INVISIBLE);
            }

		    @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
            	boolean bResult = false;
            	
            	// Only the match uses the lower-cased copy. Every substring below is cut from the
            	// original url, so the id and values keep their case.
            	String tempUrl = url.toLowerCase();
            	
            	if( (tempUrl.indexOf(ozProtocalPrefix)) == 0){
            		// The '?' is searched for only after the prefix. A prefixed URL without '?' is
            		// still consumed, since bResult is set to true, but nothing else happens.
            		int idx = tempUrl.indexOf('?',ozProtocalPrefix.length());
            		if(idx>0){
	            		// For the URL prefix + "v1?doc_no=7&is_sms=Y", ozId is "v1" and query is
	            		// "doc_no=7&is_sms=Y".
	            		String ozId = url.substring(ozProtocalPrefix.length(),idx);
	            		// The id is later spliced into JavaScript function names. An id that fails
	            		// isScriptName is replaced by "", which turns the relays off.
	            		scriptOZid = isScriptName(ozId) ? ozId : "";
            		
	            		String query = url.substring(idx+1);
	            		// Cleared before parsing, so a query without pdf_nm opens the report
	            		// viewer rather than a PDF left over from an earlier URL.
	            		pdf_nm = "";
	            		StringBuffer sb = new StringBuffer();
	            		// A pair with no '=', or with '=' as its first character, is skipped
	            		// entirely by the idx1 > 0 test.
	            		String[] param = query.split("&");
	            		int idx1=0;
	            		for(int i=0;i<param.length;i++){
	            			idx1 = param[i].indexOf('=');
	            			if(idx1>0){
	            				
	            				// These fields are static and are only overwritten when their name
	            				// is present. A name missing from this query, other than pdf_nm
	            				// which is cleared first, keeps the value from an earlier
	            				// intercepted URL, even one seen by a previous instance
	            				// of this activity.
	            				if(param[i].substring(0,idx1).equals("biz_no")){
	            					biz_no = param[i].substring(idx1+1);
	            				}
	            				
	            				if(param[i].substring(0,idx1).equals("user_id")){
	            					user_id = param[i].substring(idx1+1);
	            				}
	            				
	            				if(param[i].substring(0,idx1).equals("doc_no")){
	            					doc_no = param[i].substring(idx1+1);
	            				}

	            				if(param[i].substring(0,idx1).equals("link_key")){
	            					link_key = param[i].substring(idx1+1);
	            				}

	            				if(param[i].substring(0,idx1).equals("doc_seq_no")){
	            					doc_seq_no = param[i].substring(idx1+1);
	            				}
	            				
	            				if(param[i].substring(0,idx1).equals("doc_nm")){
	            					doc_nm = param[i].substring(idx1+1);
	            					docNmDecoded = false;
	            				}
	            				
	            				if(param[i].substring(0,idx1).equals("pdf_nm")){
	            					pdf_nm = param[i].substring(idx1+1);
	            				}
	            				
	            				if(param[i].substring(0,idx1).equals("is_timestamp")){
	            					is_timestamp = param[i].substring(idx1+1);
	            				}
	            				
	            				if(param[i].substring(0,idx1).equals("is_sms")){
	            					is_sms = param[i].substring(idx1+1);
	            				}
	            				
	            				if(param[i].substring(0,idx1).equals("is_mail")){
	            					is_mail = param[i].substring(idx1+1);
	            				}
	            				
	            				if(param[i].substring(0,idx1).equals("is_fin_save")){
	            					is_fin_save = param[i].substring(idx1+1);
	            				}
	            				
	            				if(param[i].substring(0,idx1).equals("is_temp_save")){
	            					is_temp_save = param[i].substring(idx1+1);
	            				}
	            				
	            				if(param[i].substring(0,idx1).equals("is_temp_save2")){
	            					is_temp_save2 = param[i].substring(idx1+1);
	            				}
	            				
	            				if(param[i].substring(0,idx1).equals("is_temp_save5")){
	            					is_temp_save5 = param[i].substring(idx1+1);
	            				}
	            				
	            				if(param[i].substring(0,idx1).equals("doc_main_nm")){
	            					doc_main_nm = param[i].substring(idx1+1);
	            					docMainNmDecoded = false;
	            				}
	            				
	            				if(param[i].substring(0,idx1).equals("is_modreq")){
	            					is_modreq = param[i].substring(idx1+1);
	            				}
	            				
	            				if(param[i].substring(0,idx1).equals("is_pdf_password")){
	            					is_pdf_password = param[i].substring(idx1+1);
	            				}
                                
                                if(param[i].substring(0,idx1).equals("pdf_password")){
                                    pdf_password = param[i].substring(idx1+1);
                                }
                                
                                if(param[i].substring(0,idx1).equals("is_down")){
                                    is_down = param[i].substring(idx1+1);
                                }
                                
                                // These five names are dropped because onRunViewer appends its own
                                // values for them. Every other pair, including the document fields
                                // matched above, is passed on to the viewer in decoded form.
                                if(!param[i].substring(0,idx1).equals("font.fontnames") && !param[i].substring(0,idx1).equals("font.malgun.url") && !param[i].substring(0,idx1).equals("font.malgun.name") && !param[i].substring(0,idx1).equals("font.dpi") && !param[i].substring(0,idx1).equals("connection.args1")){
                                    sb.append(URLDecoder.decode(param[i].substring(0,idx1)));
                                    sb.append('=');
                                    // Only the value is guarded: a value that cannot be decoded,
                                    // such as "50%", is appended as raw text instead.
                                    String paramValue = param[i].substring(idx1+1);
                                    try {
                                        sb.append(URLDecoder.decode(paramValue));
                                    }
                                    catch ( Exception e ) {
                                        sb.append(paramValue);
                                    }
                                    // The "$oz$" separator matches delim in onRunViewer. Since
                                    // every pair ends with it, for example
                                    // "doc_no=7$oz$is_sms=Y$oz$", onRunViewer can append its own
                                    // pairs straight after.
                                    sb.append("$oz$");
                                }
	            			}
	            		}
	            		
	                    String strReportParam = sb.toString();
	                    
	                    // With no pdf_nm, the form is opened in the viewer. Otherwise the
	                    // still-encoded pdf_nm is joined onto PDF_URL and shown by
	                    // OZPDFViewerActivity.
	                    if(pdf_nm.equals("")){
	                        onRunViewer(strReportParam);
	                    }else {
	                    	if(addPage.equals("")) pageStatus = "1";	//pdf를 리스트에서 접속한경우
	                    	pdfViewUrl(PDF_URL+"/"+ pdf_nm );
	                    }
            		}
                    
                    bResult = true;
            	}// #end if for check protocal
            	
            	return bResult;
            }
            
        });
        
    }

    
    @Override
    public void onPause(){
    	super.onPause();
    }

    // The image picker's camera and gallery results come back here; the viewer takes them.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// While the web page is showing, viewer is null and the result reaches only the
    	// superclass.
    	if( viewer != null ) viewer.onActivityResult(this, requestCode, resultCode, data);
    }
    

    /**
     * Creates the command listener, builds a vertical layout whose first child is the button bar,
     * appends fixed viewer options to param, then creates the viewer inside that layout and makes
     * it the content view. addButton reads the static is_* flags at this moment, so they must
     * already hold the values from the caught URL.
     */
    public void onRunViewer(String param){
    	OZReportCommandListener cmdl = new OZReportCommandListener(){
		    // Per-listener scanner state. runBarcode blocks a second scanner dialog while one is
		    // open, and resultBarcode is the one-slot array the capture view fills.
		    String[] resultBarcode = null;
		    boolean runBarcode = true;
    		
    		@Override
    		public boolean OZWillChangeIndex_Paging(int arg0, int arg1) {
    			// Returning true lets every page change go ahead.
    			return true;
    		}
    		
    		@Override
    		public void OZUserActionCommand(String actionid, String docindex) {
    			if( scriptOZid != null ){
    				if( !"".equals(scriptOZid) ){
    					String strCall = "javascript:OZUserActionCommand_"+scriptOZid+"('"
    							+ jsString(actionid) + "','"
    							+ jsString(docindex) +"')";
    					view.loadUrl(strCall);
    				}
    			}
    		}
    		
    		@Override
    		public void OZReportChangeCommand(String docindex) {
    		}
    		
    		@Override
    		public void OZProgressCommand(String type, String percent, String docindex) {
    			if( scriptOZid != null ){
    				if( !"".equals(scriptOZid) ){
    					// Forwards type, percent and docindex to OZProgressCommand_ plus the id.
    					// It is reached because viewer.progresscommand=true is set in the
    					// parameters below.
    					String strCall = "javascript:OZProgressCommand_"+scriptOZid+"('"
    							+ jsString(type) + "','"
    							+ jsString(percent) + "','"
    							+ jsString(docindex)+"')";
    					view.loadUrl(strCall);
    				}
    			}
    		}
    		
    		@Override
    		public void OZPrintCommand(String result, String errorDesc,
    				String strTotalPages, String strFromPage, String strToPage,
    				String strIsCollate, String strIsPrintToFile,
    				String strIsDuplex, String strMediaKind, String strCopies) {
    			if( scriptOZid != null ){
    				if( !"".equals(scriptOZid) ){
    					// All ten print arguments are forwarded in the order received.
    					String strCall = "javascript:OZPrintCommand_"+scriptOZid+"('"
    							+ jsString(result) +"','"
    							+ jsString(errorDesc) + "','"
								+ jsString(strTotalPages) + "','"
    							+ jsString(strFromPage) + "','"
    							+ jsString(strToPage)   + "','"
    							+ jsString(strIsCollate) + "','"
    							+ jsString(strIsPrintToFile) + "','"
    							+ jsString(strIsDuplex) + "','"
    							+ jsString(strMediaKind) + "','"
    							+ jsString(strCopies)+"')";
    					view.loadUrl(strCall);
    				}
    			}
    		}
    		
    		@Override
    		public void OZPostCommand(String code, String filename) {
    			if( scriptOZid != null ){
    				if( !"".equals(scriptOZid) ){
    					String strCall = "javascript:OZPostCommand_"+scriptOZid+"('"
    							+ jsString(code) + "','"
    							+ jsString(filename) + "')";
    					view.loadUrl(strCall);
    				}
    			}
    		}
    		
    		@Override
    		public void OZMailCommand(String code) {
    			if( scriptOZid != null ){
    				if( !"".equals(scriptOZid) ){
    					String strCall = "javascript:OZMailCommand_"+scriptOZid+"('"
    							+ jsString(code) + "')";
    					view.loadUrl(strCall);
    				}
    			}
    		}
    		
    		@Override
    		public void OZLinkCommand(String command, String url, String targetframe, String pagenum, String docindex) {
    			if( scriptOZid != null ){
    				if( !"".equals(scriptOZid) ){
    					// Only four of the five arguments reach the page; docindex is not passed
    					// to OZLinkCommand_ plus the id.
    					String strCall = "javascript:OZLinkCommand_"+scriptOZid+"('"
    							+ jsString(command) + "','"
    							+ jsString(url) + "','"
    							+ jsString(targetframe) + "','"
    							+ jsString(pagenum) + "')";
    					view.loadUrl(strCall);
    				}
    			}
    		}
    		
    		@Override
    		public void OZExportCommand(String result, String path, String filename, String strOption, String url) {
    			File f = new File(path+filename);
    			if( result.equals("1") == true ){
    			} else if( result.equals("0") == true ){
                }
    		}

    		@Override
    		public String OZUserEvent(String type, String event, String parameter, String formID)
    		{
    			// Only logs the event. The null return is what the viewer gets back for every user
    			// event.
    			Log.d("OZViewer OZUserEvent", type+","+event+","+parameter+","+formID);
    			
    			return null;
    		}

    		@Override
    		public void OZExitCommand() {
    		}
    		
    		@Override
    		public void OZErrorCommand(String result, String errorcode, String errorDesc, String param) {
    			if( scriptOZid != null ){
    				if( !"".equals(scriptOZid) ){
    					String strCall = "javascript:OZErrorCommand_"+scriptOZid+"('"
    							+ jsString(result) + "','"
    							+ jsString(errorcode) + "','"
    							+ jsString(errorDesc) + "','"
    							+ jsString(param) + "')";
    					view.loadUrl(strCall);
    				}
    			}
    		}
    		
    		@Override
    		public void OZCommand(String command, String param) {
    			if( scriptOZid != null ){
    				if( !"".equals(scriptOZid) ){
    					String strCall = "javascript:OZCommand_"+scriptOZid+"('"
    							+ jsString(command) + "','"
    							+ jsString(param) + "')";
    					view.loadUrl(strCall);
    				}
    			}
    		}
    		
    		@Override
    		public void OZBankBookPrintCommand(String param) {
    			if( scriptOZid != null ){
    				if( !"".equals(scriptOZid) ){
    					String strCall = "javascript:OZBankBookPrintCommand_"+scriptOZid+"('"
    							+ jsString(param) + "')";
    					view.loadUrl(strCall);
    				}
    			}
    		}
    		
    		@Override
    		public void OZEFormInputEventCommand(String controlName, String eventName, String parameter, String param) {
    		}
    		
    		@Override
    		public void OZPageBindCommand(String docindex, String pagenum) {
    		}
		
    		@Override
    		public void OZPageChangeCommand(String docindex) {
    		}

    		@Override
    		public void OZExportMemoryStreamCallBack(String param) {
    		}

    		@Override
		    public void OZTextBoxCommand( final OZRTextBoxCmd textBoxCmd, final int mode ){
		        // A null command is only logged, and no scanner opens.
		        if( null != textBoxCmd ) {
		            // 0 : 입력 시작, 1 : 입력 종료
		            if(mode == 0 && runBarcode==true  ){
		            	runBarcode=false;
		                final Dialog dialog = new Dialog(OZViewerActivity.this,android.R.style.Theme_Translucent_NoTitleBar);

		                resultBarcode = new String[1];
		                // The capture view receives the dialog and the result array. The dismiss
		                // listener reads whatever it stored in slot 0.
		                OZCaptureView cap = new OZCaptureView(OZViewerActivity.this, dialog, resultBarcode);
		                dialog.setContentView(cap);

		                // The soft keyboard is kept hidden so it cannot cover the scanner, and the
		                // window resizes rather than pans.
		                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		                dialog.show();

		                dialog.setOnDismissListener ( new DialogInterface.OnDismissListener ( ) {
						    public void     onDismiss ( DialogInterface dialog )
						    {
						    	Log.d("OZViewer" , "resultBarcode==" + resultBarcode[0]);
						    	
	                            // The array itself was allocated just before the dialog opened.
	                            // The check matters for slot 0, which stays null when nothing was
	                            // scanned, leaving the text box unchanged.
	                            if ( resultBarcode!=null && resultBarcode[0]!=null )
	                                textBoxCmd.setText( resultBarcode[0] );

	                            runBarcode=true;
						    }
                        });
		                
		            } else if(mode == 1){
		            	// Mode 1 ends editing and re-arms the scanner for the next input start.
		            	runBarcode=true;
		                textBoxCmd.endEdit();
		            }
		        } else {
		            Log.d("OZViewer" , "textbox cmd is null.");
		        }

		    }

        };
        
    	// Must equal the "$oz$" separator that shouldOverrideUrlLoading writes, because the viewer
    	// splits the whole string with it.
    	String delim = "$oz$";
    	
        LinearLayout flayout = new LinearLayout(this);
        flayout.setOrientation(LinearLayout.VERTICAL);
        
        // 상단 네비게이션 버튼추가
        addButton(flayout);

    	// The data URL is built from webprotocal and domain only, without sitePort or siteContext,
    	// unlike the start URL. biz_no, doc_no and link_key are inserted exactly as they arrived,
    	// still URL-encoded. Any connection.args1 in the caught URL was dropped earlier, so this
    	// value is the only one.
    	String dataParam =  param + "connection.args1=DataUrl=" + webprotocal +  domain + "/module/data_u.jsp"
                            +"?BIZ_NO="+ biz_no
                            +"&DOC_NO=" + doc_no 
                            +"&LINK_KEY=" + link_key + delim
            		   ;
    	
    	//전자서명 아이콘 관련
    	dataParam += "eform.signpad_type=zoom" + delim;
    	// Every option appended from here on ends with delim, keeping the string splittable at
    	// each pair.
    	dataParam += "eform.signpad_zoom=2000" + delim;
    	dataParam += "eform.signpad_iconposition=sign_bottom" + delim;
        
        //imagepicker info
        dataParam += "eform.imagepicker_id_info={\"ids\":[{\"id\":\"1\",\"name\":\"운전면허증_최신\",\"size\":\"86x54\",\"mask\":[{\"name\":\"주민번호\",\"area\":\"47,17,21,6\"}]},{\"id\":\"2\",\"name\":\"운전면허증_구형\",\"size\":\"86x54\",\"mask\":[{\"name\":\"주민번호\",\"area\":\"62,17,18,6\"}]},{\"id\":\"3\",\"name\":\"주민등록증\",\"size\":\"86x54\",\"mask\":[{\"name\":\"주민번호\",\"area\":\"25,21,22,6\"}]},{\"id\":\"4\",\"name\":\"외국인등록증\",\"size\":\"86x54\",\"mask\":[{\"name\":\"외국인등록번호1\",\"area\":\"50,12,20,4\"},{\"name\":\"외국인등록번호2\",\"area\":\"7,42.5,18,7\"},{\"name\":\"체류자격\",\"area\":\"39,35,30,4\"}]}],\"choice\":{\"title\":\"신분증을 선택하세요.\",\"items\":\"1,2,3,4\"}}" + delim;
        
        // Camera zoom, JPEG quality and DPI for images taken through the image picker.
        dataParam += "eform.imagepicker_camera_zoom=20000" + delim;
        dataParam += "eform.imagepicker_camera_jpg_quality=100" + delim;
        dataParam += "eform.imagepicker_camera_dpi=96" + delim;
        
        //디버깅 모드
    	dataParam += "information.debug=true" + delim;

    	//Export상태창 보이기
    	dataParam += "viewer.exportcommand=true" + delim;
		
    	//보고서 페이지 표시 방법 지정
		dataParam += "viewer.pagedisplay=continuous" + delim;
		
		//진행상태창 보이기
		dataParam += "viewer.progresscommand=true" + delim;
		
		//보기모드 지정
		dataParam += "viewer.viewmode=fittowidth" + delim;
		
		//마우스 줌 지원
		dataParam += "viewer.zoombymouse=true" + delim;
		
		//reportviewer 가로스크롤바 숨기기
		dataParam += "viewer.hidehorizontalscroll=false" + delim;
		
		//상단 툴바 제어
		dataParam += "toolbar.all=false" + delim;
		
		//주석
		dataParam += "comment.all=true" + delim;
		// Comments stay visible while a field is being edited.
		dataParam += "comment.hideatinputmode=false" + delim;

    	//-----------------------------------------------
    	// 폰트 설정
    	dataParam += "font.dpi=600" + delim;
    	dataParam += "font.fontnames=malgun" + delim;
		dataParam += "font.malgun.url=res://malgun.ttf" + delim;
		dataParam += "font.malgun.name=맑은 고딕" + delim;

		// The viewer is added to flayout after the button bar, so the bar sits above it.
		OZReportViewer viewer = OZReportAPI.createViewer(flayout, cmdl, dataParam, delim);
		
		// Replaces the WebView as the content view. goBack and goBackNo put the WebView back.
		setContentView(flayout);
		
		if( this.viewer != null ){ this.viewer = null; }
		// A non-null viewer now marks the viewer screen as current for onBackPressed and
		// onActivityResult.
		this.viewer = viewer;
		
		
    }//onRunViewer
	
	/**
	 * Asks before leaving the viewer. On "예", a session started without launch data returns to the
	 * web page as goBackNo does. A session started from a launch URI finishes the activity
	 * instead.
	 */
	private void goBack() {
		new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_menu_save)
		.setTitle("INFO")
		.setMessage("리스트로 돌아가시겠습니까?\n저장하지 않은 데이터는 사라질 수 있습니다.\n")
		.setPositiveButton("예", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
		    	
		    	if(addPage.equals("")){
		    	
					setContentView(view);
			    	view.clearCache(true); 
			    	// Runs script in the current page that force-reloads the window named main.
			    	// That window must exist in the page for the reload to happen.
			    	view.loadUrl("javascript:window.main.location.reload(true);");
			        view.requestFocus();
			    
			    	// Dropping the reference is what makes Back and onActivityResult treat the web
			    	// page as current again.
			    	viewer = null;
		    	}else{
		    		exit();
		    	}
		    	
		    
		    }
		})
		.setNegativeButton("아니요", null).show();
	}
	
	/**
	 * Same return to the web page as goBack, but with no dialog and regardless of addPage. It is
	 * used after a successful submission.
	 */
	private void goBackNo() {
	
		setContentView(view);
    	view.clearCache(true); 
    	view.loadUrl("javascript:window.main.location.reload(true);");
        view.requestFocus();
    
    	viewer = null;
    
    }
	
	/**
	 * Builds the six buttons, all styled alike, but adds only "◀ 이전" unconditionally. Each of the
	 * others is added only when its static flag equals "Y". The handlers all use the viewer field,
	 * so they assume onRunViewer has already assigned it.
	 */
	private void addButton( LinearLayout flayout ){
		Button back = new Button(this);
        back.setText("◀ 이전");
        back.setTextSize( (float)11.0 );
        back.setTextColor(Color.rgb(255, 255, 255));
        back.setBackgroundColor(Color.rgb(56,65,75));
        back.setLayoutParams(new LinearLayout.LayoutParams(120, 120, 1));
        back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goBack();
			}
		});
        
        Button saveTemp = new Button(this);
        saveTemp.setText("임시저장");
        saveTemp.setTextSize( (float)11.0 );
        saveTemp.setTextColor(Color.rgb(255, 255, 255));
        saveTemp.setBackgroundColor(Color.rgb(56,65,75));
        saveTemp.setLayoutParams(new LinearLayout.LayoutParams(130, 120, 1));
        saveTemp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Unlike the other submit buttons, temporary saving skips the INPUT_CHECK_VALIDITY
				// test, so incomplete forms can be stored.
				long start = System.currentTimeMillis();
				String params = "";

                JSON_DATA = viewer.GetInformation("INPUT_JSON_ALL");
                
			    // Every option starts with the "\n" delimiter, so the string opens with one. It
			    // asks for a silent, single-file ozd export that GetMemoryStreamByExport returns
			    // as in-memory streams.
			    params += "\nexport.format=ozd";
			    
			    params += "\nexport.path=/sdcard/download";
			    params += "\nexport.mode=silent";
			    params += "\nexport.filename=export.ozd";
			    params += "\nexport.confirmsave=false";
			    params += "\nexport.saveonefile=true";
			    Hashtable<String, InputStream> export = viewer.GetMemoryStreamByExport(params,"\n");
				
				long export_end = System.currentTimeMillis();
				float exporttime = (export_end - start) / 1000f;
				String pdfExportMsg = "OZD Export Time ="+exporttime+"sec";
				
				// The test passes only for exactly one stream. With zero or several streams
				// nothing is uploaded and no message appears.
				if (export.size() <= 1 && export.size() > 0) {
					String tsaMsg ="";
					Enumeration<String> enums = export.keys();
					if (enums.hasMoreElements())  {
						String key = enums.nextElement();
						try {
							InputStream io = export.get(key);
							// getBytes returns null when reading fails. The length read just below
							// then throws, and the catch turns that into the error dialog.
							pdfdata = getBytes(io);
							// Sizes use integer division, so 5000 bytes is reported as 4KB.
							String sizeMsg = "\nOZD size = " + pdfdata.length/1024+"KB";
							
							int num = 0;
                            PDFEncryptUpload eu = new PDFEncryptUpload();
                            // The stream index 0 is passed, and dataUpload is called whatever msg
                            // says. Only an "OK" answer produces the confirmation, and the user
                            // stays on the viewer.
                            String msg = eu.encryptUpload(pdfdata, num); // 데이터 암호화 전송
                            PDFEncryptUpload.dataUpload();
                            
                            long endTime = System.currentTimeMillis();
    						float totaltime = (endTime - start)/1000f;
    						String totalMsg = "\nTOTAL Time  ="+totaltime+"sec";
                            String showMsg = "Success.\n" + pdfExportMsg+sizeMsg+tsaMsg+msg+totalMsg;
                            
                            if(msg.equals("OK")){
                            	new AlertDialog.Builder(OZViewerActivity.this).setIcon(android.R.drawable.ic_menu_save)
									.setTitle("INFO")
									.setMessage("임시 저장이 완료 되었습니다.\n")
									.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									    public void onClick(DialogInterface dialog, int whichButton) {  }
									})
									.show();
                            }
                            
						} catch (Throwable t) {
							String errorMsg = "Export Error : "+t.getLocalizedMessage();
							new AlertDialog.Builder(OZViewerActivity.this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("ERROR")
									.setMessage(errorMsg)
									.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									    public void onClick(DialogInterface dialog, int whichButton) { }
									}).show();
						}
					}
				}
			}
		});
        
        Button saveTemp2 = new Button(this);
        saveTemp2.setText("작성완료");
        saveTemp2.setTextSize( (float)11.0 );
        saveTemp2.setTextColor(Color.rgb(255, 255, 255));
        saveTemp2.setBackgroundColor(Color.rgb(56,65,75));
        saveTemp2.setLayoutParams(new LinearLayout.LayoutParams(130, 120, 1));
        saveTemp2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				long start = System.currentTimeMillis();
				String params = "";
				// Both the validity answer and the JSON are taken before any export. Only the
				// exact answer "valid" lets the submission go on.
				String result = viewer.GetInformation( "INPUT_CHECK_VALIDITY" );
                JSON_DATA = viewer.GetInformation("INPUT_JSON_ALL");
				if( result != null && result.equals("valid") )
				{
				    params += "\nexport.format=ozd";

				    params += "\nexport.path=/sdcard/download";
				    params += "\nexport.mode=silent";
				    params += "\nexport.filename=export.ozd";
				    params += "\nexport.confirmsave=false";
				    params += "\nexport.saveonefile=true";
				    Hashtable<String, InputStream> export = viewer.GetMemoryStreamByExport(params,"\n");

					long export_end = System.currentTimeMillis();
					float exporttime = (export_end - start) / 1000f;
					String pdfExportMsg = "OZD Export Time ="+exporttime+"sec";
					
					// The same exactly-one-stream rule as temporary saving applies. Other counts
					// end the click silently.
					if (export.size() <= 1 && export.size() > 0) {
						String tsaMsg ="";
						Enumeration<String> enums = export.keys();
						if (enums.hasMoreElements())  {
							String key = enums.nextElement();
							try {
								InputStream io = export.get(key);
								pdfdata = getBytes(io);

								String sizeMsg = "\nOZD size = " + pdfdata.length/1024+"KB";
								
								int num = 0;
								// status is set only around encryptUpload: "2" here, "4" for 수정요청
								// and "5" for 검토완료. It is cleared right after, also if
								// encryptUpload throws.
								status = "2";
	                            PDFEncryptUpload eu = new PDFEncryptUpload();
	                            String msg;
	                            try {
	                                msg = eu.encryptUpload(pdfdata, num); // 데이터 암호화 전송
	                            } finally {
	                                status = "";
	                            }
	                            PDFEncryptUpload.dataUpload();
	                            
	                            long endTime = System.currentTimeMillis();
	    						float totaltime = (endTime - start)/1000f;
	    						String totalMsg = "\nTOTAL Time  ="+totaltime+"sec";
	                            String showMsg = "Success.\n" + pdfExportMsg+sizeMsg+tsaMsg+msg+totalMsg;
	                            
	                            if(msg.equals("OK")){
	                            	new AlertDialog.Builder(OZViewerActivity.this).setIcon(android.R.drawable.ic_menu_save)
										.setTitle("INFO")
										.setMessage("작성완료 되었습니다.\n")
										.setPositiveButton("OK", new DialogInterface.OnClickListener() {
										    public void onClick(DialogInterface dialog, int whichButton) {
										   
										    	// After "OK" is pressed, the web page is restored
										    	// without asking.
										    	goBackNo();
										    	
										    }
										})
										.show();
	                            }
	                            
							} catch (Throwable t) {
								String errorMsg = "Export Error : "+t.getLocalizedMessage();
								new AlertDialog.Builder(OZViewerActivity.this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("ERROR")
										.setMessage(errorMsg)
										.setPositiveButton("OK", new DialogInterface.OnClickListener() {
										    public void onClick(DialogInterface dialog, int whichButton) { }
										}).show();
							}
						}
					}
					
				}else{
					
					new AlertDialog.Builder(OZViewerActivity.this).setIcon(android.R.drawable.ic_menu_save)
							.setTitle("INFO")
							.setMessage("항목이 다 입력되지 않았습니다.\n")
							.setPositiveButton("OK", new DialogInterface.OnClickListener(){
							    public void onClick(DialogInterface dialog, int whichButton) { }
							})
							.show();
					
				}
			
			}
		});
        
        Button modReq = new Button(this);
        modReq.setText("수정요청");
        modReq.setTextSize( (float)11.0 );
        modReq.setTextColor(Color.rgb(255, 255, 255));
        modReq.setBackgroundColor(Color.rgb(56,65,75));
        modReq.setLayoutParams(new LinearLayout.LayoutParams(130, 120, 1));
        modReq.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				long start = System.currentTimeMillis();
				String params = "";

                // Follows the same steps as 작성완료; only the status value and the message shown
                // differ.
                String result = viewer.GetInformation( "INPUT_CHECK_VALIDITY" );
                JSON_DATA = viewer.GetInformation("INPUT_JSON_ALL");
                if( result != null && result.equals("valid") )
                {
                    params += "\nexport.format=ozd";

                    params += "\nexport.path=/sdcard/download";
                    params += "\nexport.mode=silent";
                    params += "\nexport.filename=export.ozd";
                    params += "\nexport.confirmsave=false";
                    params += "\nexport.saveonefile=true";
                    Hashtable<String, InputStream> export = viewer.GetMemoryStreamByExport(params,"\n");

                    long export_end = System.currentTimeMillis();
                    float exporttime = (export_end - start) / 1000f;
                    String pdfExportMsg = "OZD Export Time ="+exporttime+"sec";

                    if (export.size() <= 1 && export.size() > 0) {
                        String tsaMsg ="";
                        Enumeration<String> enums = export.keys();
                        if (enums.hasMoreElements())  {
                            String key = enums.nextElement();
                            try {
                                InputStream io = export.get(key);
                                pdfdata = getBytes(io);

                                String sizeMsg = "\nOZD size = " + pdfdata.length/1024+"KB";

                                int num = 0;
                                status = "4";
                                PDFEncryptUpload eu = new PDFEncryptUpload();
                                String msg;
                                try {
                                    msg = eu.encryptUpload(pdfdata, num); // 데이터 암호화 전송
                                } finally {
                                    status = "";
                                }
                                PDFEncryptUpload.dataUpload();

                                long endTime = System.currentTimeMillis();
                                float totaltime = (endTime - start)/1000f;
                                String totalMsg = "\nTOTAL Time  ="+totaltime+"sec";
                                String showMsg = "Success.\n" + pdfExportMsg+sizeMsg+tsaMsg+msg+totalMsg;

                                if(msg.equals("OK")){
                                    new AlertDialog.Builder(OZViewerActivity.this).setIcon(android.R.drawable.ic_menu_save)
                                            .setTitle("INFO")
                                            .setMessage("수정요청 되었습니다. 수정요청내용은 메모에 등록 해주세요.\n")
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {

                                                    goBackNo();

                                                }
                                            })
                                            .show();
                                }

                            } catch (Throwable t) {
                                String errorMsg = "Export Error : "+t.getLocalizedMessage();
                                new AlertDialog.Builder(OZViewerActivity.this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("ERROR")
                                        .setMessage(errorMsg)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) { }
                                        }).show();
                            }
                        }
                    }

                }else{

                    new AlertDialog.Builder(OZViewerActivity.this).setIcon(android.R.drawable.ic_menu_save)
                            .setTitle("INFO")
                            .setMessage("항목이 다 입력되지 않았습니다.\n")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener(){
                                public void onClick(DialogInterface dialog, int whichButton) { }
                            })
                            .show();
                }

			}
		});
        
        Button saveTemp5 = new Button(this);
        saveTemp5.setText("검토완료");
        saveTemp5.setTextSize( (float)11.0 );
        saveTemp5.setTextColor(Color.rgb(255, 255, 255));
        saveTemp5.setBackgroundColor(Color.rgb(56,65,75));
        saveTemp5.setLayoutParams(new LinearLayout.LayoutParams(130, 120, 1));
        saveTemp5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                long start = System.currentTimeMillis();
                String params = "";
                // Follows the same steps as 작성완료 and 수정요청, with its own status value and message.
                String result = viewer.GetInformation( "INPUT_CHECK_VALIDITY" );
                JSON_DATA = viewer.GetInformation("INPUT_JSON_ALL");

                if( result != null && result.equals("valid") )
                {
                    params += "\nexport.format=ozd";

                    params += "\nexport.path=/sdcard/download";
                    params += "\nexport.mode=silent";
                    params += "\nexport.filename=export.ozd";
                    params += "\nexport.confirmsave=false";
                    params += "\nexport.saveonefile=true";
                    Hashtable<String, InputStream> export = viewer.GetMemoryStreamByExport(params,"\n");

                    long export_end = System.currentTimeMillis();
                    float exporttime = (export_end - start) / 1000f;
                    String pdfExportMsg = "OZD Export Time ="+exporttime+"sec";

                    if (export.size() <= 1 && export.size() > 0) {
                        String tsaMsg ="";
                        Enumeration<String> enums = export.keys();
                        if (enums.hasMoreElements())  {
                            String key = enums.nextElement();
                            try {
                                InputStream io = export.get(key);
                                pdfdata = getBytes(io);

                                String sizeMsg = "\nOZD size = " + pdfdata.length/1024+"KB";

                                int num = 0;
                                status = "5";
                                PDFEncryptUpload eu = new PDFEncryptUpload();
                                String msg;
                                try {
                                    msg = eu.encryptUpload(pdfdata, num); // 데이터 암호화 전송
                                } finally {
                                    status = "";
                                }
                                PDFEncryptUpload.dataUpload();

                                long endTime = System.currentTimeMillis();
                                float totaltime = (endTime - start)/1000f;
                                String totalMsg = "\nTOTAL Time  ="+totaltime+"sec";
                                String showMsg = "Success.\n" + pdfExportMsg+sizeMsg+tsaMsg+msg+totalMsg;

                                if(msg.equals("OK")){
                                    new AlertDialog.Builder(OZViewerActivity.this).setIcon(android.R.drawable.ic_menu_save)
                                            .setTitle("INFO")
                                            .setMessage("검토완료 되었습니다. 수정요청내용은 메모에 등록 해주세요.\n")
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {

                                                    goBackNo();

                                                }
                                            })
                                            .show();
                                }

                            } catch (Throwable t) {
                                String errorMsg = "Export Error : "+t.getLocalizedMessage();
                                new AlertDialog.Builder(OZViewerActivity.this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("ERROR")
                                        .setMessage(errorMsg)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) { }
                                        }).show();
                            }
                        }
                    }

                }else{

                    new AlertDialog.Builder(OZViewerActivity.this).setIcon(android.R.drawable.ic_menu_save)
                            .setTitle("INFO")
                            .setMessage("항목이 다 입력되지 않았습니다.\n")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener(){
                                public void onClick(DialogInterface dialog, int whichButton) { }
                            })
                            .show();
                }

            }
        });
        
        Button export = new Button(this);
        export.setText("최종저장");
        export.setTextSize( (float)11.0 );
        export.setTextColor(Color.rgb(255, 255, 255));
        export.setBackgroundColor(Color.rgb(56,65,75));
        export.setLayoutParams(new LinearLayout.LayoutParams(130, 120, 1));
        export.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Final save checks validity first, then asks for confirmation using the decoded
				// document names. The export and uploads run only after "예" in that dialog.
				String result = viewer.GetInformation( "INPUT_CHECK_VALIDITY" );
				if( result != null && result.equals("valid") )
				{

					try {
						// doc_nm and doc_main_nm are decoded in place, once per intercepted value,
						// before they are used in the confirmation message.
						if(!docNmDecoded){ doc_nm = URLDecoder.decode( doc_nm ,"UTF-8"); docNmDecoded = true; }
						// On an encoding error the names are left as they are and the dialog still
						// opens.
						if(!docMainNmDecoded){ doc_main_nm = URLDecoder.decode( doc_main_nm ,"UTF-8"); docMainNmDecoded = true; }
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					
					new AlertDialog.Builder(OZViewerActivity.this).setIcon(android.R.drawable.ic_menu_save)
							.setTitle("INFO")
							.setMessage("["+doc_main_nm+"] "+doc_nm+"\n 최종저장 후에는 더 이상 문서를 수정할 수 없습니다.\n저장 하시겠습니까?")
							.setPositiveButton("예", new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {

									long start = System.currentTimeMillis();
									String params = "";

									//현재 입력된 데이터를 String 으로 JSON 형식으로 리턴함
									JSON_DATA = viewer.GetInformation("INPUT_JSON_ALL");

									// Two formats with saveonefile produce more than one stream
									// here, so every stream is uploaded in the loop below rather
									// than relying on a single-stream check.
									params += "\nexport.format=pdf, ozd";
									params += "\nexport.path=/sdcard/download";
									// 내보내기 옵션 mode=silent
									params += "\nexport.mode=silent";
									// No extension is given, since one name serves both formats.
									params += "\nexport.filename=export";
									// 내보낼때 확인메시지 표시
									params += "\nexport.confirmsave=false";
									// 하나의 파일로 저장
									params += "\nexport.saveonefile=true";
									// 내보낸후 실행
									params += "\nexport.executefile=false";

                                    // Requests PDF/A output that keeps comments and embeds its
                                    // fonts.
                                    params += "\npdf.pdfa=true";
                                    params += "\npdf.savecomment=true";
                                    params += "\npdf.fontembedding=true";
                                    
                                    // A password is applied only when is_pdf_password is "Y". An
                                    // empty pdf_password is replaced by the default, and because
                                    // the field is static that default remains for later saves.
                                    // The user and master passwords are set to the same value.
                                    if(is_pdf_password.equals("Y")){
                                    	if(pdf_password.equals("")) pdf_password = "111111";
                                        params += "\npdf.masterpassword="+pdf_password;
                                        params += "\npdf.userpassword="+pdf_password;
                                    }

                                    Hashtable<String, InputStream> export = viewer.GetMemoryStreamByExport(params,"\n");

									long export_end = System.currentTimeMillis();
									float exporttime = (export_end - start) / 1000f;
									String pdfExportMsg = "OZD Export Time ="+exporttime+"sec";
									
									System.out.println("export file length==="+export.size());
									
									String tsaMsg ="";
									int num = 0;
									// Holds the AND of all upload results so far. Any answer other
									// than "OK", or any exception, makes it false for the rest of
									// the loop.
									boolean uploaded = true;
									
									Enumeration<String> enums = export.keys();
									// Hashtable enumeration follows hash order, so this code does
									// not fix which format becomes index 0 and which becomes index
									// 1.
									while (enums.hasMoreElements()) {

										String key = enums.nextElement();
										try {
											InputStream io = export.get(key);
											int size = io.available();
											pdfdata = getBytes(io);
											String sizeMsg = "\nOZD size = " + pdfdata.length/1024+"KB";
											
                                            PDFEncryptUpload eu = new PDFEncryptUpload();
                                            // num is the stream's position in the enumeration, 0
                                            // for the first and 1 for the second.
                                            String msg = eu.encryptUpload(pdfdata, num); // 데이터 암호화 전송
                                            PDFEncryptUpload.dataUpload();
                                            uploaded &= msg.equals("OK");
                                            
                                            long endTime = System.currentTimeMillis();
    										float totaltime = (endTime - start)/1000f;
    										String totalMsg = "\nTOTAL Time  ="+totaltime+"sec";
                                            String showMsg = "Success.\n" + pdfExportMsg+sizeMsg+tsaMsg+msg+totalMsg;
                                            
                                            // The completion dialog is tied to the stream with
                                            // index 1. It therefore appears only after the second
                                            // upload, and only when both returned "OK".
                                            if(num==1 && uploaded){
                                            	new AlertDialog.Builder(OZViewerActivity.this).setIcon(android.R.drawable.ic_menu_save)
													.setTitle("INFO")
													.setMessage("최종 저장이 완료 되었습니다.\n")
													.setPositiveButton("OK", new DialogInterface.OnClickListener() {
													    public void onClick(DialogInterface dialog, int whichButton) {
													    	goBackNo();
													    }
													})
													.show();
                                            }
                                            
										} catch (Throwable t) {
											// After a failure the index-1 check can no longer
											// pass, so the user sees only this error dialog.
											uploaded = false;

											String errorMsg = "Export Error : " + t.getLocalizedMessage();
											new AlertDialog.Builder(OZViewerActivity.this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("ERROR")
													.setMessage(errorMsg)
													.setPositiveButton("OK", new DialogInterface.OnClickListener() {
													    public void onClick(DialogInterface dialog, int whichButton) {

													    }
													}).show();
										}
										// The counter advances after failures too, keeping each
										// stream at its position. With three streams the dialog
										// could only open at index 1, before the third upload.
										num++;
									}
									
								}
							})
							.setNegativeButton("아니요", null)
							.show();
					
				}else{
					
					new AlertDialog.Builder(OZViewerActivity.this).setIcon(android.R.drawable.ic_menu_save)
							.setTitle("INFO")
							.setMessage("항목이 다 입력되지 않았습니다.\n")
							.setPositiveButton("OK", new DialogInterface.OnClickListener(){
							    public void onClick(DialogInterface dialog, int whichButton) { }
							})
							.show();
					
				}
				
				
			}
		});
        
        TextView tv = new TextView(this);
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setGravity(Gravity.CENTER);
        ll.setBackgroundColor(Color.WHITE);
        // Space-filled TextViews act as gaps between the buttons. The bar order is back, temporary
        // save, complete, change request, review done, final save.
        TextView tt = new TextView(this);
        tt.setText("  ");
        ll.addView(tt);
        ll.addView(back);
        if(is_temp_save.equals("Y")){
        	TextView tt1 = new TextView(this);
        	tt1.setText("    ");
        	ll.addView(tt1);
        	ll.addView(saveTemp);
        }
        
        if(is_temp_save2.equals("Y")){
        	TextView tt1 = new TextView(this);
        	tt1.setText("  ");
        	ll.addView(tt1);
        	ll.addView(saveTemp2);
        }

        if(is_modreq.equals("Y")){
            TextView tt1 = new TextView(this);
            tt1.setText("  ");
            ll.addView(tt1);
            ll.addView(modReq);
        }
        
        if(is_temp_save5.equals("Y")){
            TextView tt1 = new TextView(this);
            tt1.setText("  ");
            ll.addView(tt1);
            ll.addView(saveTemp5);
        }
        
        if(is_fin_save.equals("Y")){
        	TextView tt1 = new TextView(this);
        	tt1.setText("  ");
        	ll.addView(tt1);
        	ll.addView(export);
        }
        
        TextView tt1 = new TextView(this);
    	tt1.setText("  ");
    	ll.addView(tt1);

        // The bar spans the full width at a fixed 170 pixels high, with the viewer filling the
        // space below.
        flayout.addView(ll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 170));
		
	}
    
    public void onDestroy(){
    	super.onDestroy();
    	
    	if(viewer!=null) viewer = null;
    }
    
    /**
     * On the viewer screen, Back asks before leaving. On the web page it resets to the start URL
     * while there is history, and finishes the activity once there is none.
     */
    public void onBackPressed(){
    	if(viewer != null)
    	{
    		goBack();
    	}
    	else
    	{
    		if(view.canGoBack()) {
    			clearHistoryOnLoad = true;
    			// After visiting pages A, B and C, Back reloads the start URL. Once that load
    			// finishes, onPageFinished clears the history, so the next Back finishes the
    			// activity.
    			view.loadUrl(url);
    			view.clearHistory();
    		} else {
    			exit();
    		}
    	}
    }
    
    /**
     * Hands the last exported bytes to OZPDFViewerActivity under "doSignedPDFByteArray", starting
     * at page 0 and position 0,0. The field is cleared after the launch so the bytes are not kept
     * here.
     */
    private void pdfView(String genTime) {
		//PDF Viewer 호출
    	Intent intent = new Intent(this, OZPDFViewerActivity.class);
		intent.setAction(Intent.ACTION_VIEW);
		intent.putExtra("doSignedPDFByteArray", pdfdata);
		intent.putExtra("pageIndex", 0);
		intent.putExtra("x", 0);
		intent.putExtra("y", 0);
		intent.putExtra("gentime", genTime);
		startActivity(intent);
		pdfdata = null;
	}
    
    /**
     * Same launch as pdfView, except that a URL string is passed under "pdf" in place of bytes,
     * with an empty gentime.
     */
    private void pdfViewUrl(String url) {
		//PDF Viewer 호출
    	Intent intent = new Intent(this, OZPDFViewerActivity.class);
		intent.setAction(Intent.ACTION_VIEW);
		intent.putExtra("pdf", url);
		intent.putExtra("pageIndex", 0);
		intent.putExtra("x", 0);
		intent.putExtra("y", 0);
		intent.putExtra("gentime", "");
		startActivity(intent);
		pdfdata = null;
	}

    /**
     * Writes the string's bytes, in the platform default charset, to filename plus ".xml". For
     * example, "report" becomes "report.xml". Any exception yields false, and the stream is closed
     * again in finally whether or not the write succeeded.
     */
    public boolean saveXmlFile( String xml, String filename )
    {
        boolean saved = false;
        String path = filename + ".xml";
        File file = new File(path);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            byte[] b = xml.getBytes();
            fos.write(b);
            fos.close();
            saved = true;
        } catch (FileNotFoundException e) {
        }
        catch (Exception e) {
        }
        finally {
            if (fos != null) try { fos.close(); } catch (IOException e) { }
        }
        return saved;
    }
    
    public void alert(String title, String message) {
        new AlertDialog.Builder(OZViewerActivity.this)
		.setIcon(android.R.drawable.ic_dialog_info)
		.setTitle(title)
		.setMessage(message)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) { }
		})
		.show();
    }

    /**
     * Accepts a name only when every character is a letter, digit, '_' or '$';
     * Character.isLetterOrDigit also accepts non-ASCII letters. "view_1" passes and "view-1"
     * fails. An empty name passes, which leaves the relays turned off.
     */
    private static boolean isScriptName(String name) {
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '_' && c != '$') return false;
        }
        return true;
    }

    private static String jsString(String s) {
        String v = String.valueOf(s);
        StringBuilder sb = new StringBuilder(v.length());
        for (int i = 0; i < v.length(); i++) {
            char c = v.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == ' ' || c == '.' || c == '_' || c == '-' || c == ',') {
                sb.append(c);
            } else {
                String h = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = h.length(); j < 4; j++) sb.append('0');
                sb.append(h);
            }
        }
        return sb.toString();
    }

    /**
     * Reads the stream in 10000-byte chunks until read returns -1 and returns the collected bytes.
     * Any throwable while reading makes it return null, and the stream is closed only on success.
     */
    public byte[] getBytes(InputStream is) {

        BufferedInputStream bis = new BufferedInputStream(is);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        byte[] buffer = new byte[10000];
        byte[] result = null;

        try {
            int bytesRead = 0;
            while ((bytesRead = bis.read(buffer)) >= 0) {
                baos.write(buffer, 0, bytesRead);
            }

            bis.close();
            result = baos.toByteArray();
        } catch (Throwable t) {
        }

        return result;
    }

    /**
     * Allocates the whole file size up front and fills it in chunks of at most 1024 bytes. A
     * 2500-byte file is read as 1024, 1024 and 452 bytes. Then size drops to 0, read returns 0 and
     * the loop ends. A missing file has length 0, so the caught exception leaves an empty array.
     * If the file shrinks while being read, the tail of the array stays zero.
     */
    public byte[] getBytes(String filename) {
        File file = new File(filename);
        int fileSize = (int) file.length();
        byte[] data = new byte[fileSize];
        
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            int cnt = 0;
            int pos = 0;
            // 파일이 1024 바이트보다 작으면 파일 크기만큼만 읽음
            int size = Math.min(1024, data.length);
            while ((cnt = fis.read(data, pos, size)) > 0) {
                pos += cnt;
                int temp = (data.length - pos);
                if (temp < size) size = temp;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) try { fis.close(); } catch (IOException e) { }
        }
        
        return data;
    }
    
    /**
     * Finishes the activity. It is used by goBack for sessions started from a launch URI, and by
     * onBackPressed when the web history is empty.
     */
    public void exit(){
    	finish();
    }
}
