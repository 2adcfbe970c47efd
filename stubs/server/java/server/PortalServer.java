package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stands in for the portal server that the app talks to: a small HTTP server on 127.0.0.1 with the
 * context, main page and link prefix of src/main/assets/ozhybrid.properties. It holds the
 * documents of documents.json and serves
 * - the portal page (/context/mainpage), one link per document in the prefix scheme,
 *   prefix + id + "?" + the report parameters (connection.servlet, back at this server, and
 *   connection.reportname) and the document's fields and button flags, each URL-encoded;
 * - each report's description (/context/server?report=NAME, the file reports/NAME.json): its pages
 *   and their input components (kind, name, rect, required, value, and what a kind needs); one
 *   with a "login" (user ids and their passwords) only with &id=..&password=.. of one of them,
 *   else {"login": true};
 * - the uploads of the report screen (/context/upload, oz.uploadURL): the body SEED-decrypted with
 *   oz.uploadKey, kept per document and part, answered "OK"; a body that does not decrypt, or a
 *   request without the document fields, gets another answer and is not kept;
 * - the PDFs under oz.pdfURL (/context/pdf/NAME, the files pdf/NAME);
 * - the mail and SMS requests of the PDF screen (oz.mailURL, oz.smsURL), recorded with their fields.
 */
public class PortalServer {
	private final HttpServer http;
	private final Properties settings = settings();
	/** Each document: its id, its report and its fields, in the order of documents.json. */
	private final List<Map<String, String>> documents = new ArrayList<Map<String, String>>();
	/** What the uploads brought: the request's fields plus "data", the decrypted body as ISO-8859-1 text. */
	public final List<Map<String, String>> uploads = new ArrayList<Map<String, String>>();
	/** The mail and SMS requests: their fields. */
	public final List<Map<String, String>> mails = new ArrayList<Map<String, String>>(), smss = new ArrayList<Map<String, String>>();

	private PortalServer(int port) throws IOException {
		try {
			JSONArray list = new JSONObject(new String(read(PortalServer.class.getResourceAsStream("documents.json")), "UTF-8")).getJSONArray("documents");
			for (int i = 0; i < list.length(); i++) {
				Map<String, String> d = new LinkedHashMap<String, String>();
				d.put("id", list.getJSONObject(i).getString("id"));
				d.put("report", list.getJSONObject(i).getString("report"));
				JSONObject fields = list.getJSONObject(i).getJSONObject("fields");
				for (Iterator<String> k = fields.keys(); k.hasNext();) {
					String name = k.next();
					d.put(name, fields.getString(name));
				}
				documents.add(d);
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		handle(settings.getProperty("oz.mainpage"), new HttpHandler() {
			public void handle(HttpExchange x) throws IOException {
				StringBuilder page = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>문서 목록</title></head><body>\n<h1>문서 목록</h1>\n<ul>\n");
				List<String> links = links();
				for (int i = 0; i < documents.size(); i++)
					page.append("<li><a href=\"").append(links.get(i).replace("&", "&amp;")).append("\">")
							.append(documents.get(i).get("doc_nm")).append("</a></li>\n");
				reply(x, 200, "text/html; charset=utf-8", page.append("</ul>\n</body></html>\n").toString().getBytes("UTF-8"));
			}
		});
		handle("server", new HttpHandler() {
			public void handle(HttpExchange x) throws IOException {
				Map<String, String> q = query(x);
				InputStream report = PortalServer.class.getResourceAsStream("reports/" + q.get("report") + ".json");
				if (report == null) {
					reply(x, 404, "text/plain", "no such report".getBytes("UTF-8"));
					return;
				}
				byte[] body = read(report);
				try {
					// A report with a login (its users' passwords) goes out only to one of them, without them.
					JSONObject json = new JSONObject(new String(body, "UTF-8"));
					JSONObject users = json.optJSONObject("login");
					if (users != null) {
						String id = q.get("id");
						if (id != null && users.has(id) && users.getString(id).equals(q.get("password")))
							json.remove("login");
						else
							json = new JSONObject().put("login", true);
						body = json.toString().getBytes("UTF-8");
					}
				} catch (JSONException e) {
					throw new IOException(e);
				}
				reply(x, 200, "application/json; charset=utf-8", body);
			}
		});
		handle("upload", new HttpHandler() {
			public void handle(HttpExchange x) throws IOException {
				Map<String, String> q = query(x);
				byte[] data = decrypt(read(x.getRequestBody()));
				String answer = "OK";
				for (String field : new String[] { "biz_no", "doc_no", "link_key", "doc_seq_no", "part" })
					if (q.get(field) == null || q.get(field).length() == 0)
						answer = "NO " + field;
				if (data == null)
					answer = "NO DECRYPT";
				if (answer.equals("OK")) {
					q.put("data", new String(data, "ISO-8859-1"));
					synchronized (uploads) {
						uploads.add(q);
					}
				}
				reply(x, 200, "text/plain; charset=utf-8", answer.getBytes("UTF-8"));
			}
		});
		handle("pdf", new HttpHandler() {
			public void handle(HttpExchange x) throws IOException {
				String path = x.getRequestURI().getPath();
				InputStream pdf = PortalServer.class.getResourceAsStream("pdf/" + path.substring(path.lastIndexOf('/') + 1));
				if (pdf == null)
					reply(x, 404, "text/plain", "no such PDF".getBytes("UTF-8"));
				else
					reply(x, 200, "application/pdf", read(pdf));
			}
		});
		handle("mail", recorder(mails));
		handle("sms", recorder(smss));
	}

	private static HttpHandler recorder(final List<Map<String, String>> into) {
		return new HttpHandler() {
			public void handle(HttpExchange x) throws IOException {
				synchronized (into) {
					into.add(query(x));
				}
				reply(x, 200, "text/plain", "OK".getBytes("UTF-8"));
			}
		};
	}

	/** SEED-ECB with PKCS#7 padding under the first 16 bytes of oz.uploadKey; null when it does not decrypt. */
	private byte[] decrypt(byte[] body) {
		try {
			PaddedBufferedBlockCipher seed = new PaddedBufferedBlockCipher(new SEEDEngine(), new PKCS7Padding());
			seed.init(false, new KeyParameter(Arrays.copyOf(settings.getProperty("oz.uploadKey").getBytes("UTF-8"), 16)));
			byte[] out = new byte[seed.getOutputSize(body.length)];
			int n = seed.processBytes(body, 0, body.length, out, 0);
			n += seed.doFinal(out, n);
			return Arrays.copyOf(out, n);
		} catch (Exception e) {
			return null;
		}
	}

	/** Starts a server on the port given (0: any free port). */
	public static PortalServer start(int port) throws IOException {
		PortalServer s = new PortalServer(port);
		s.http.start();
		return s;
	}

	/** Starts a server on the port of ozhybrid.properties, where the app looks for it. */
	public static PortalServer start() throws IOException {
		return start(Integer.parseInt(settings().getProperty("oz.port")));
	}

	/** The app's settings, ozhybrid.properties. */
	static Properties settings() throws IOException {
		Properties p = new Properties();
		InputStream in = new FileInputStream("src/main/assets/ozhybrid.properties");
		p.load(in);
		in.close();
		return p;
	}

	public void stop() {
		http.stop(0);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The address of path under the context, e.g. url("server"). */
	public String url(String path) {
		return "http://127.0.0.1:" + port() + "/" + settings.getProperty("oz.context") + "/" + path;
	}

	/** Serves path (under the context) with handler. */
	private void handle(String path, HttpHandler handler) {
		http.createContext("/" + settings.getProperty("oz.context") + "/" + path, handler);
	}

	/** The portal's links, one per document, in the order of documents.json. */
	public List<String> links() throws UnsupportedEncodingException {
		List<String> links = new ArrayList<String>();
		for (Map<String, String> d : documents) {
			StringBuilder link = new StringBuilder(settings.getProperty("oz.protocalPrefix")).append(d.get("id"))
					.append("?connection.servlet=").append(URLEncoder.encode(url("server"), "UTF-8"))
					.append("&connection.reportname=").append(URLEncoder.encode(d.get("report"), "UTF-8"));
			for (Map.Entry<String, String> f : d.entrySet())
				if (!f.getKey().equals("id") && !f.getKey().equals("report"))
					link.append('&').append(f.getKey()).append('=').append(URLEncoder.encode(f.getValue(), "UTF-8"));
			links.add(link.toString());
		}
		return links;
	}

	/** The decoded query parameters of a request (the last value of a repeated name). */
	public static Map<String, String> query(HttpExchange x) throws UnsupportedEncodingException {
		Map<String, String> q = new HashMap<String, String>();
		String raw = x.getRequestURI().getRawQuery();
		for (String p : raw == null ? new String[0] : raw.split("&")) {
			int eq = p.indexOf('=');
			if (eq > 0)
				q.put(URLDecoder.decode(p.substring(0, eq), "UTF-8"), URLDecoder.decode(p.substring(eq + 1), "UTF-8"));
		}
		return q;
	}

	public static void reply(HttpExchange x, int status, String type, byte[] body) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = x.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Reads a stream to its end and closes it (a request body, a resource). */
	public static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			b.write(buf, 0, n);
		in.close();
		return b.toByteArray();
	}
}
