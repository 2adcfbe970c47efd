/*
 * Runs a JDK HttpServer on a free loopback port whose handler echoes the method, raw path, request
 * Content-Type and body, followed by a fixed word, and sets an X-Doc header on every response.
 * Paths under /missing get a 404. One test drives HttpClient through a GET, a form POST and a
 * block-by-block download, and the other drives HttpRequestPoster through open, set header, send,
 * status, response header and body bytes. Each also checks the failure answers: false, null or -1.
 */
package oz.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
	private HttpServer server;
	private String base;

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, and base is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// answers "<method> <raw path> <content type>|<body>", or 404 under /missing
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws java.io.IOException {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				InputStream in = ex.getRequestBody();
				int c;
				while ((c = in.read()) >= 0)
					body.write(c);
				String type = ex.getRequestHeaders().getFirst("Content-Type");
				// The raw path keeps its percent-encoding, so the download test sees exactly how
				// the URL went out.
				byte[] out = (ex.getRequestMethod() + " " + ex.getRequestURI().getRawPath() + " " + type + "|"
						+ body.toString("UTF-8") + "|보고서").getBytes("UTF-8");
				ex.getResponseHeaders().add("Content-Type", "text/plain; charset=UTF-8");
				ex.getResponseHeaders().add("X-Doc", "7");
				// The declared content length matches the bytes written, so the client's read ends
				// where the body does.
				ex.sendResponseHeaders(ex.getRequestURI().getPath().startsWith("/missing") ? 404 : 200, out.length);
				OutputStream os = ex.getResponseBody();
				os.write(out);
				os.close();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		// Clearing the property keeps it from reaching later tests.
		System.clearProperty("USER_HTTP_CLIENT");
		server.stop(0);
	}

	@Test
	public void getPostAndDownloadReachTheServerAndFailuresAnswerFalse() throws Exception {
		// The property names a class that does not exist, and every request below still works.
		System.setProperty("USER_HTTP_CLIENT", "no.such.HttpClientClass");
		HttpClient client = new HttpClient();
		assertTrue(client.DoGet(base + "/report.json"));
		// A GET sends no Content-Type, which the echo shows as "null", and an empty body.
		assertEquals("GET /report.json null||보고서", client.GetResponseBodyAsString());

		assertTrue(client.DoPost(base + "/upload", "doc_no=12&name=%ED%99%8D"));
		assertEquals("POST /upload application/x-www-form-urlencoded; charset=UTF-8|doc_no=12&name=%ED%99%8D|보고서",
				client.GetResponseBodyAsString());

		// the download URL goes out in its ASCII form; the response is read in blocks to its end
		assertTrue(client.Download(base + "/폰트.ttf"));
		ByteArrayOutputStream got = new ByteArrayOutputStream();
		byte[] block = new byte[4];
		int n;
		// A 4-byte block forces many reads before -1 marks the end.
		while ((n = client.readBytes(block)) > 0)
			got.write(block, 0, n);
		assertEquals(-1, n);
		// The non-ASCII file name arrives as the percent-encoded UTF-8 of its bytes.
		assertArrayEquals("GET /%ED%8F%B0%ED%8A%B8.ttf null||보고서".getBytes("UTF-8"), got.toByteArray());
		client.close();

		// A 404 answers false, after which there is no body and reading gives -1.
		assertFalse(client.DoGet(base + "/missing"));
		assertNull(client.GetResponseBodyAsString());
		assertEquals(-1, client.readBytes(block));
		// Nothing listens on port 1, so the connection fails and DoGet answers false.
		assertFalse(client.DoGet("http://127.0.0.1:1/closed"));
	}

	@Test
	public void requestPosterSendsItsBodyAndReadsStatusHeadersAndBytes() throws Exception {
		HttpRequestPoster poster = new HttpRequestPoster();
		assertTrue(poster.OpenRequest(base + "/servlet", false));
		assertTrue(poster.SetRequestHeader("Content-Type", "application/octet-stream"));
		byte[] data = { 'a', 'b', 'c' };
		assertTrue(poster.SendRequest(data, data.length));
		assertEquals(200, poster.QueryStatusCode());
		assertEquals("7", poster.getResponseHeader("X-Doc"));
		byte[] buf = new byte[256];
		// The response is shorter than the buffer, so one call reads it whole and n gives its
		// length.
		int n = poster.getBytes(buf, buf.length);
		assertEquals("POST /servlet application/octet-stream|abc|보고서", new String(buf, 0, n, "UTF-8"));
		poster.CloseInput();

		assertTrue(poster.OpenRequest(base + "/missing", false));
		// The send succeeds even when the server answers 404.
		assertTrue(poster.SendRequest(data, data.length));
		assertEquals(404, poster.QueryStatusCode());
		// After a 404 the poster gives no X-Doc, although the handler sets it on every response,
		// and the body reads as -1.
		assertNull(poster.getResponseHeader("X-Doc"));
		assertEquals(-1, poster.getBytes(buf, buf.length));
	}
}
