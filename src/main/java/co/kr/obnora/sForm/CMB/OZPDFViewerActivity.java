/*
 * Shows a signed PDF under a top bar of action buttons, taking the PDF either as bytes or as a URL
 * from the launching intent. addButton builds the bar. Its mail, SMS and download buttons appear
 * only when the matching OZViewerActivity flag is "Y", and their requests use the document keys
 * held in OZViewerActivity's static fields. Mail and SMS send a POST to a configured URL, while
 * download copies the intent's PDF URL to external storage through fileUrlDownload and
 * fileUrlReadAndDownload. These calls run on the UI thread after relaxing StrictMode, and each
 * reports its outcome in a dialog.
 */
package co.kr.obnora.sForm.CMB;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import oz.viewer.pdf.OZPDFView;

public class OZPDFViewerActivity extends Activity {
	
	LinearLayout flayout = null;
	OZPDFView pdf = null;
	/**
	 * Static result of the last download: fileUrlDownload clears it, fileUrlReadAndDownload sets
	 * it only after a full copy, and the download button reads it right after the call returns.
	 */
	private static boolean downloadOk = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, which happens at the end of this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		byte[] pdfData = getIntent().getByteArrayExtra("doSignedPDFByteArray");
		String URL = getIntent().getStringExtra("pdf");
		flayout = new LinearLayout(this);
		flayout.setOrientation(LinearLayout.VERTICAL);
		pdf = new OZPDFView(this);
		
		// Byte data takes precedence; the "pdf" URL extra is used only when no bytes or an empty
		// array were passed.
		if (pdfData != null && pdfData.length != 0) {
			pdf.init(pdfData);
		}
		else
		{
			if (URL.length() != 0){
				pdf.init(URL);
			}
			else
			{
				// With neither source the view stays uninitialised, and confirming the dialog
				// closes the activity.
				new AlertDialog.Builder(this)
	            .setIcon(android.R.drawable.ic_dialog_alert)
	            .setTitle("ERROR")
	            .setMessage("PDF is invalid error.")
	            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton) {
	                	OZPDFViewerActivity.this.finish();
	                }
	            })
	            .show();
			}
		}
		// Adding the bar first puts it above the PDF view in the vertical layout.
		addButton(flayout);
		flayout.addView(pdf);

		super.onCreate(savedInstanceState);
        setContentView(flayout);
	}
	/**
	 * Releases the PDF view and ends the activity; the back button also calls this directly to
	 * leave the viewer.
	 */
	public void onDestroy() {
		super.onDestroy();
		if (pdf != null) {
			pdf.dispose();
			pdf = null;
		}
		flayout = null;
		finish();
	}
	private void addButton(LinearLayout flayout) {
		Button back = new Button(this);
		back.setText("◀ 이전");
		back.setTextSize(11);
		back.setTextColor(Color.rgb(255, 255, 255));
		back.setBackgroundColor(Color.rgb(56, 65, 75));
		// Fixed sizes are in pixels; the weight of 1 lets the buttons share the row's spare width.
		back.setLayoutParams(new LinearLayout.LayoutParams(120, 120, 1));
        
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onDestroy();
			}
		});
         
		Button sendmail = new Button(this);
		sendmail.setText("메일발송");
		sendmail.setTextSize(11);
		sendmail.setTextColor(Color.rgb(255, 255, 255));
		sendmail.setBackgroundColor(Color.rgb(56, 65, 75));
		sendmail.setLayoutParams(new LinearLayout.LayoutParams(130, 120, 1));
         
		sendmail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Allowing everything on this thread lets the blocking network call below run on
				// the UI thread without StrictMode rejecting it.
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
				// Parameters travel in the query string although the method is POST, and each
				// value is appended unencoded from OZViewerActivity's static fields.
				String mailURL = OZViewerActivity.MAIL_URL+"?biz_no="+OZViewerActivity.biz_no+"&doc_no="+OZViewerActivity.doc_no+"&link_key="+OZViewerActivity.link_key+"&doc_seq_no="+OZViewerActivity.doc_seq_no+"&user_id="+OZViewerActivity.user_id;
				boolean sent = false;
				HttpURLConnection uc = null;
				try {
					URL url = new URL(mailURL);
					uc = (HttpURLConnection) url.openConnection();
					uc.setRequestMethod("POST");
					// Reading the reply to its end completes the request; sent becomes true only
					// if no exception occurs up to this point.
					InputStream in = new BufferedInputStream(uc.getInputStream());
					Reader r = new InputStreamReader(in);
					int c;
					String result_text = "";
					while ((c = r.read()) != -1)
					{
						result_text += (char) c;	
					}
					result_text.equals("");
					r.close();
					sent = true;
				} catch (MalformedURLException e1) {
					e1.printStackTrace();
				} catch (IOException e2) {
					e2.printStackTrace();
				} finally {
					if (uc != null)
						uc.disconnect();
				}
				
				// Shown after the request whatever its outcome. Failures print a stack trace and show a failure message.
				new AlertDialog.Builder(OZPDFViewerActivity.this)
					.setIcon(android.R.drawable.ic_dialog_email)
					.setTitle("sForm").setMessage(sent ? "메일이 발송 되었습니다.\n" : "메일 발송에 실패하였습니다.\n").setPositiveButton("확인",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {

						}
					}).show();
			}
		});
         
		Button sendsms = new Button(this);
		sendsms.setText("SMS발송");
		sendsms.setTextSize(11);
		sendsms.setTextColor(Color.rgb(255, 255, 255));
		sendsms.setBackgroundColor(Color.rgb(56, 65, 75));
		sendsms.setLayoutParams(new LinearLayout.LayoutParams(140, 120, 1));
         
		sendsms.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
				// Same request pattern as the mail button, sent to the SMS URL.
				String mailURL = OZViewerActivity.SMS_URL+"?biz_no="+OZViewerActivity.biz_no+"&doc_no="+OZViewerActivity.doc_no+"&link_key="+OZViewerActivity.link_key+"&doc_seq_no="+OZViewerActivity.doc_seq_no+"&user_id="+OZViewerActivity.user_id;
				boolean sent = false;
				HttpURLConnection uc = null;
				try {
					URL url = new URL(mailURL);
					uc = (HttpURLConnection) url.openConnection();
					uc.setRequestMethod("POST");
					InputStream in = new BufferedInputStream(uc.getInputStream());
					Reader r = new InputStreamReader(in);
					int c;
					String result_text = "";
					while ((c = r.read()) != -1)
					{
						result_text += (char) c;
					}
					result_text.equals("");
					r.close();
					sent = true;
				} catch (MalformedURLException e1) {
					e1.printStackTrace();
				} catch (IOException e2) {
					e2.printStackTrace();
				} finally {
					if (uc != null)
						uc.disconnect();
				}
				
				// As with mail, the dialog shows whichever message matches the outcome.
				new AlertDialog.Builder(OZPDFViewerActivity.this)
					.setIcon(android.R.drawable.ic_dialog_email)
					.setTitle("sForm").setMessage(sent ? "SMS가 발송 되었습니다.\n" : "SMS 발송에 실패하였습니다.\n").setPositiveButton("확인",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {

						}
					}).show();
			}
		});
		
		Button download = new Button(this);
		download.setText("다운로드");
		download.setTextSize(11);
		download.setTextColor(Color.rgb(255, 255, 255));
		download.setBackgroundColor(Color.rgb(56, 65, 75));
		download.setLayoutParams(new LinearLayout.LayoutParams(130, 120, 1));
         
		download.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String URL = OZPDFViewerActivity.this.getIntent().getStringExtra("pdf");
				// The file is named after doc_seq_no, so "123" gives .../download/123.pdf.
				String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/";
				String Downloadfilename = downloadDir+OZViewerActivity.doc_seq_no+".pdf";
				// Rejects a name that escapes the folder: doc_seq_no "../x" resolves outside
				// download/, and nothing is fetched.
				if (!isInsideFolder(new File(downloadDir), new File(Downloadfilename))) {
					System.err.println("path or file name NG.");
					return;
				}
				// Runs synchronously, so downloadOk already holds this download's result when the
				// dialog is built.
				fileUrlDownload(URL, Downloadfilename);									
				new AlertDialog.Builder(OZPDFViewerActivity.this)
					.setIcon(android.R.drawable.ic_menu_save)
					.setTitle("sForm").setMessage(downloadOk ? "다운로드가 완료 되었습니다.\n " + Downloadfilename + "\n" : "다운로드에 실패하였습니다.\n").setPositiveButton("확인",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							
						}
					}).show();
			}
		});
         
		TextView tt = new TextView(this);

		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setGravity(Gravity.CENTER);
		ll.setBackgroundColor(Color.WHITE);
		// Blank text views act as spacers between the buttons.
		tt = new TextView(this);
		tt.setText("  ");
		ll.addView(tt);
		ll.addView(back);
		tt = new TextView(this);
		tt.setText("    ");
		ll.addView(tt);
		
		if(OZViewerActivity.is_mail.equals("Y"))
		{
			tt = new TextView(this);
			tt.setText("  ");
			ll.addView(tt);
			ll.addView(sendmail);
		}
		if(OZViewerActivity.is_sms.equals("Y"))
		{
			tt = new TextView(this);
			tt.setText("  ");
			ll.addView(tt);
			ll.addView(sendsms);
		}
		if(OZViewerActivity.is_down.equals("Y"))
		{
			tt = new TextView(this);
			tt.setText("  ");
			ll.addView(tt);
			ll.addView(download);
		}
		tt = new TextView(this);
		tt.setText("  ");
		ll.addView(tt);
		// The bar spans the full width at a fixed height of 170 pixels.
		flayout.addView(ll, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 170));
	}

	/**
	 * Renders text lines into a bitmap as wide as the first line's bounds plus a quarter of the
	 * font size, and three font sizes high. With size 40 the bitmap is 120 pixels high, so later
	 * lines can fall outside it.
	 */
	public Bitmap getStringToBitmap(String text, int fontsize, int fontColor) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setTextSize(fontsize);
		p.setColor(fontColor);
		p.setStyle(Paint.Style.FILL_AND_STROKE);
		String[] temp = text.split("\n");
		Rect bounds = new Rect();
		float x, y;
		p.getTextBounds(temp[0], 0, temp[0].length(), bounds);
		Bitmap bitmap = Bitmap.createBitmap(bounds.width() + (fontsize / 4), fontsize * 3, Bitmap.Config.ARGB_8888); // 텍스트의길이
		Canvas canvas = new Canvas(bitmap);
		for (int i = 0; i < temp.length; i++) {
			if (temp[i] != null && !"".equals(temp[i])) {
				String row;
				row = temp[i];
				x = p.measureText(row);
				// Centres each line against the first line's width; a line longer than the first
				// gets a negative x.
				x = (int) ((bounds.right - bounds.left - x) / 2);
				// Line pitch is the font size less the floored descent, so line i sits on baseline
				// (i+1) times that pitch; empty lines are skipped but keep their slot.
				y = fontsize - (int) Math.floor(p.descent());
				canvas.drawText(row, x, (i + 1) * y, p);
			}
		}
		return bitmap;
	}
	/**
	 * Copies in 1 KB chunks. Both streams are closed in finally. Errors are printed and the
	 * partially written file is deleted.
	 */
	public static void fileUrlReadAndDownload(final String fileAddress,final String localFileName,final String Downloadfilename) {
		StrictMode.ThreadPolicy policy = new
		StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		OutputStream outStream = null;
		InputStream  is        = null;
		URL          Url;
		byte[]       buf;
		int          byteRead;
		// Cleared first so that any early failure leaves the flag false.
		downloadOk = false;
		try {
			Url       = new URL(fileAddress);
			// The output file is created before the connection opens, so a connection failure
			// leaves an empty file for the finally block to delete.
			outStream = new BufferedOutputStream(new FileOutputStream(Downloadfilename));
			is        = Url.openConnection().getInputStream();
			buf       = new byte[1024];
	        while ((byteRead = is.read(buf)) != -1) {
		    outStream.write(buf, 0, byteRead);
			}
			outStream.flush();
			downloadOk = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
				try {
					if (is != null)
						is.close();
					if (outStream != null)
						outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (!downloadOk)
					new File(Downloadfilename).delete();
			}
		}
	/**
	 * Compares canonical paths, which resolve ".." and links; the trailing separator stops a
	 * sibling such as "download2" from matching base "download".
	 */
	private static boolean isInsideFolder(File base, File target) {
		try {
			String basePath = base.getCanonicalPath() + File.separator;
			return target.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}
	/**
	 * Starts the copy only when the address has a last slash with something after it and a period
	 * past its first character. Otherwise, or on null, it prints an error and downloadOk stays
	 * false.
	 */
	public static void fileUrlDownload(final String fileAddress, final String Downloadfilename) {
		downloadOk = false;
		if (fileAddress == null) {
			System.err.println("path or file name NG.");
			return;
		}
		int slashIndex   = fileAddress.lastIndexOf('/');
		int periodIndex  = fileAddress.lastIndexOf('.');
		String fileName  = fileAddress.substring(slashIndex + 1);
		if (periodIndex >= 1 && slashIndex >= 0 && slashIndex < fileAddress.length() - 1) {
			fileUrlReadAndDownload(fileAddress, fileName, Downloadfilename);
		} else {
			System.err.println("path or file name NG.");
		}
	}
}
