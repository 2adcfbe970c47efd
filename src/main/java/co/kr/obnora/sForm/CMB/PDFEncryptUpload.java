package co.kr.obnora.sForm.CMB;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import oz.security.cipher.seed.Seed128Cipher;

/**
 * Uploads what the report screen saves to UPLOAD_URL, SEED-encrypted with the key of the
 * oz.uploadKey setting. The document fields of the last intercepted link go along in the query
 * (they are still URL-encoded there), with the status and which part this is: the stream's number,
 * or "data" for the form's values (JSON_DATA). The server answers "OK" when it took the part.
 * Runs on the caller's thread.
 */
public class PDFEncryptUpload {

	/** Uploads exported stream number num. Returns the server's answer, "OK" on success. */
	public String encryptUpload(byte[] data, int num) {
		return upload(data, String.valueOf(num));
	}

	/** Uploads the form's values, JSON_DATA. */
	public static String dataUpload() {
		try {
			return upload(OZViewerActivity.JSON_DATA.getBytes("UTF-8"), "data");
		} catch (Exception e) {
			return e.toString();
		}
	}

	private static String upload(byte[] data, String part) {
		try {
			String query = "?biz_no=" + OZViewerActivity.biz_no
					+ "&user_id=" + OZViewerActivity.user_id
					+ "&doc_no=" + OZViewerActivity.doc_no
					+ "&link_key=" + OZViewerActivity.link_key
					+ "&doc_seq_no=" + OZViewerActivity.doc_seq_no
					+ "&status=" + OZViewerActivity.status
					+ "&is_timestamp=" + OZViewerActivity.is_timestamp
					+ "&part=" + part;
			byte[] body = Seed128Cipher.encrypt(OZViewerActivity.UPLOAD_KEY, data);

			HttpURLConnection conn = (HttpURLConnection) new URL(OZViewerActivity.UPLOAD_URL + query).openConnection();
			try {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/octet-stream");
				OutputStream out = conn.getOutputStream();
				try {
					out.write(body);
				} finally {
					out.close();
				}

				InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
				ByteArrayOutputStream answer = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				try {
					for (int n; in != null && (n = in.read(buf)) > 0;)
						answer.write(buf, 0, n);
				} finally {
					if (in != null)
						in.close();
				}
				return answer.toString("UTF-8").trim();
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return e.toString();
		}
	}
}
