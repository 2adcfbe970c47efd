package oz.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;

/**
 * The default IHttpClient, on HttpURLConnection. DoGet, DoPost and Download return true for a 200
 * status and keep the response stream open, which GetResponseBodyAsString or readBytes then read.
 */
public class HttpGeneralClient implements IHttpClient
{
	private HttpURLConnection mHttpConnection = null;
	private InputStream input = null;

	private boolean request(String url, String method, String query) {
		close();
		try {
			mHttpConnection = (HttpURLConnection) URI.create(url).toURL().openConnection();
			mHttpConnection.setConnectTimeout(30000);
			mHttpConnection.setReadTimeout(30000);
			mHttpConnection.setRequestMethod(method);
			if (query != null) {
				byte[] body = query.getBytes("UTF-8");
				mHttpConnection.setDoOutput(true);
				mHttpConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				mHttpConnection.setFixedLengthStreamingMode(body.length);
				OutputStream os = mHttpConnection.getOutputStream();
				os.write(body);
				os.close();
			}
			if (mHttpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				input = mHttpConnection.getInputStream();
				return true;
			}
		} catch (Exception e) {
			Log.d("OZViewer", "HttpGeneralClient : error " + method + " " + url, e);
		}
		close();
		return false;
	}

	@Override
	public boolean DoGet(String url) {
		return request(url, "GET", null);
	}

	@Override
	public boolean DoPost(String url, String query) {
		return request(url, "POST", query == null ? "" : query);
	}

	@Override
	public boolean Download(String url) {
		return request(url, "GET", null);
	}

	/**
	 * Reads the rest of the response, decoded with the charset of its Content-Type (UTF-8 when none).
	 * Returns null when no response is open or the read fails.
	 */
	@Override
	public String GetResponseBodyAsString() {
		if (input == null)
			return null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buff = new byte[8192];
			int cnt;
			while ((cnt = input.read(buff)) >= 0)
				baos.write(buff, 0, cnt);
			String charset = "UTF-8";
			String type = mHttpConnection.getContentType();
			int at = type == null ? -1 : type.toLowerCase().indexOf("charset=");
			if (at >= 0)
				charset = type.substring(at + 8).split(";")[0].trim().replace("\"", "");
			return baos.toString(charset);
		} catch (Exception e) {
			Log.d("OZViewer", "HttpGeneralClient : error read body", e);
			return null;
		}
	}

	@Override
	public void close() {
		if (input != null) {
			try { input.close(); } catch (Exception e) { }
			input = null;
		}
		if (mHttpConnection != null) {
			mHttpConnection.disconnect();
			mHttpConnection = null;
		}
	}

	/**
	 * Returns the count read, or -1 at the end of the response, with no response open, or on error.
	 */
	@Override
	public int readBytes(byte[] buffer) {
		if (input == null)
			return -1;
		try {
			return input.read(buffer, 0, buffer.length);
		} catch (Exception e) {
			Log.d("OZViewer", "HttpGeneralClient : error readBytes", e);
			return -1;
		}
	}
}
