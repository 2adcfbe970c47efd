package oz.util;

/**
 * The HTTP client the engine fetches through (see HttpClient): GET, POST and download, then the
 * response read as text or in blocks.
 */
public interface IHttpClient
{
	boolean DoGet(String url);

	boolean DoPost(String url, String query);

	boolean Download(String url);

	String GetResponseBodyAsString();

	void close();

	int readBytes(byte[] buffer);
}
