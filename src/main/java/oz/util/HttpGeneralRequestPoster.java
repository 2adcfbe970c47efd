package oz.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;

public class HttpGeneralRequestPoster implements IHttpRequestPoster, IHttpRequestPosterHeader
{
	private HttpURLConnection mHttpConnection;
	private int mQueryStatusCode = 0;
	private int connectionTimeOut = -1;

	private InputStream input = null;

	/**
	 * Disconnect errors are only printed. The field is always cleared, so later calls see no open
	 * connection.
	 */
	private void CloseHttpConnection() {
		if ( mHttpConnection != null ) {
			try { mHttpConnection.disconnect(); } catch(Throwable e) { e.printStackTrace(); }
		}
		mHttpConnection = null;
	}

	/**
	 * Buffers the whole stream in memory. Any read error returns null instead of partial data.
	 */
	private byte[] getBytes(InputStream is) {
		BufferedInputStream bis=new BufferedInputStream(is);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buff = new byte[10000];
		byte[] result = null;
		int cnt = 0;
		try {
			while ((cnt = bis.read(buff)) >= 0) {
				baos.write(buff,0,cnt);
			}
			result = baos.toByteArray();
		} catch (Throwable ex) {
		} finally {
			try { bis.close(); } catch (IOException e) { }
		}
		return result;
	}

	/**
	 * Input Response Stream Close
	 */
	public void CloseInput() {
		// The connection is released here only when a response stream was obtained, that is, after
		// a 200 status.
		if(input != null) {
			try {
				input.close();
			} catch (IOException e) {
				Log.d("OZViewer", "HttpRequestPoster : error input close", e);
			} finally {
				CloseHttpConnection();
			}
		}
	}

	/**
	 * URL 정보를 열고 init HttpConnection    
	 * @param sURL ( HTTP URL )
	 * @param demo ( 사용하지 않음 )
	 * @exception ( none )
	 */
	public boolean OpenRequest(String sURL, boolean demo) {
		boolean ok = false;
		// Any earlier connection is dropped before a new one is opened.
		CloseHttpConnection();
		try{
			// OZ_HTTP_REQUEST_TIMEOUT sets the connect timeout in ms. A missing, non-numeric or -1
			// value falls back to 30000. The read timeout is always 30000.
			try { connectionTimeOut = Integer.parseInt(System.getProperty("OZ_HTTP_REQUEST_TIMEOUT"));} catch(Throwable e) {connectionTimeOut = -1;}
			mHttpConnection = (HttpURLConnection) URI.create(sURL).toURL().openConnection();
			mHttpConnection.setConnectTimeout(connectionTimeOut == -1 ? 30000 : connectionTimeOut);
			mHttpConnection.setReadTimeout(30000);
			mHttpConnection.setRequestMethod("POST");
			mHttpConnection.setDoOutput(true);
			mHttpConnection.setDoInput(true);
			ok = true;
		} catch (Throwable ex) {
		}

		return ok;
	}

	/**
	 * HTTP 요청 상태 정보를 얻는다. 
	 * HTTP 성공이면 HTTP.OK 정수 값을 갖는다.
	 * @param 없음 
	 * @return int ( HTTP Status값 )
	 * @exception 없음 
	 */
	public int QueryStatusCode() {
		return mQueryStatusCode;
	}

	/**
	 * HTTP 전송 및 데이타 수신 
	 * POST 방식으로 데이타를 전송한다.
	 * @param String( POST시 Body에 담겨져 가는 데이타. sData ) 
	 * @return boolean ( T : 전송 시도함 / F : 연결이 열려 있지 않음 )
	 * @exception 타임아웃 시 RuntimeException 
	 */
	public boolean SendRequest(byte[] sData, int sContentlen) {
		if(mHttpConnection == null)
			return false;
		try{
			// Reset first, so a failure before the response code is read leaves the status at 0.
			mQueryStatusCode = 0;
			input = null;
			OutputStream os = mHttpConnection.getOutputStream();
			try {
				os.write(sData);
				os.flush();
			} finally {
				os.close();
			}
			mQueryStatusCode = mHttpConnection.getResponseCode();
			// Only a 200 status opens the response stream that getBytes reads.
			if(mQueryStatusCode == HttpURLConnection.HTTP_OK) {
				input = mHttpConnection.getInputStream();
			}
		} catch(Exception e){
			Log.d("OZViewer", "HttpRequestPoster : error SendRequest", e);
			// Only a timeout escapes, as RuntimeException("timeout"). Other errors are logged, and
			// the method still returns true.
			if ( e instanceof SocketTimeoutException ) {
				throw new RuntimeException("timeout") ;
			}
		}
		return true;
	}

	public boolean SendRequestFile(String sPathFile) {
		byte[] b = null;
		try{
			b = getBytes(new FileInputStream(sPathFile));
		} catch (Exception ex){
			b = null;
		}
		// An unreadable file returns false before the connection is touched.
		if ( b == null )
			return false;
		return SendRequest(b, b.length);
	}

	/**
	 * HttpConnection에 Header 설정
	 * @param sHeader 						( HTTP Header Name) 
	 * @param sVal 							( HTTP Header value ) 
	 * @return								boolean (T: 설정성공 / F: 설정실패 )
	 * @exception  							없음 
	 */
	@Override
	public boolean SetRequestHeader(String sHeader, String sVal) {
		boolean ok = false;
		if(mHttpConnection != null){
			mHttpConnection.setRequestProperty( sHeader, sVal );
			ok = true;
		}
		return ok;
	}

	/**
	 * HttpConnection 열림 여부만 확인한다. Request Method는 변경하지 않는다 (항상 POST).
	 * @param method 						( 사용하지 않음 ) 
	 * @return								boolean (T: 연결 열림 / F: 연결 없음 )
	 * @exception 							없음 
	 */
	@Override
	public boolean SetRequestMethod(String method) {
		if(mHttpConnection != null) {
			return true;
		}
		return false;
	}

	@Override
	public int getBytes(byte[] bytes, int maxBytes){
		// Returns -1 when there is no response stream, at end of stream, or when the read throws.
		int read = -1;
		if(input != null){
			try {
				read = input.read(bytes, 0, maxBytes);
			} catch (Exception e) {
				Log.d("OZViewer", "HttpRequestPoster : error getInputStream", e);
			}
		}
		return read;
	}

	public String getResponseHeader(String sHeader){
		int code = QueryStatusCode();
		HttpURLConnection con = null;
		// Headers are returned only after a 200 status on an open connection. An empty name is
		// passed on as null.
		if ( code == 200 &&  (con = mHttpConnection) != null ) {
			if ( sHeader == null || sHeader.isEmpty() )
				sHeader = null;
			return con.getHeaderField(sHeader);
		}
		return null;
	}

}
