package oz.util;

/**
 * The request poster the engine sends its server requests through (see HttpRequestPoster).
 */
public interface IHttpRequestPoster
{
	void CloseInput();

	boolean OpenRequest(String sURL, boolean demo);

	int QueryStatusCode();

	boolean SendRequest(byte[] sData, int sContentlen);

	boolean SendRequestFile(String sPathFile);

	boolean SetRequestHeader(String sHeader, String sVal);

	boolean SetRequestMethod(String method);

	int getBytes(byte[] bytes, int maxBytes);
}
