package oz.util;

/**
 * A request poster that can also read the response headers.
 */
public interface IHttpRequestPosterHeader
{
	String getResponseHeader(String sHeader);
}
