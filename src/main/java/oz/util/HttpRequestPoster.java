/*
 * Forwards every request-posting call to one IHttpRequestPoster picked at construction. The SEMP
 * system property is checked first, then USER_REQUEST; a non-empty value names a class that is
 * loaded and instantiated by reflection. HttpGeneralRequestPoster is used when neither property is
 * set or the class cannot be created. Response headers are served only when the chosen poster also
 * implements IHttpRequestPosterHeader.
 */
package oz.util;

import android.util.Log;

public class HttpRequestPoster implements IHttpRequestPoster, IHttpRequestPosterHeader
{

	IHttpRequestPoster poster = null;
	IHttpRequestPosterHeader headerPoster = null;
	public HttpRequestPoster(){
		String name = System.getProperty("SEMP");
		boolean useCustom = !(name == null || "".equals(name));
		if(!useCustom){
			name = System.getProperty("USER_REQUEST");
			useCustom = !(name == null || "".equals(name));
		}

		if(!useCustom){
			poster = new HttpGeneralRequestPoster();
		}else{
			try{
				poster = (IHttpRequestPoster) Class.forName(name).newInstance();
			}catch(Exception e){
				Log.e("OZViewer","NOT Found IHttpRequestPoster class :" + name);
				e.printStackTrace();
				// A class that loads but does not implement IHttpRequestPoster raises
				// ClassCastException, which is caught here too and falls back the same way.
				poster = new HttpGeneralRequestPoster();
			}
		}
		if(poster != null &&  poster instanceof IHttpRequestPosterHeader){
			headerPoster = (IHttpRequestPosterHeader)poster;
		}
	}

	@Override
	public void CloseInput() {
		poster.CloseInput();
	}

	@Override
	public boolean OpenRequest(String sURL, boolean demo) {
		return poster.OpenRequest(sURL, demo);
	}

	@Override
	public int QueryStatusCode() {
		return poster.QueryStatusCode();
	}

	@Override
	public boolean SendRequest(byte[] sData, int sContentlen) {
		return poster.SendRequest(sData, sContentlen);
	}

	@Override
	public boolean SendRequestFile(String sPathFile) {
		return poster.SendRequestFile(sPathFile);
	}

	@Override
	public boolean SetRequestHeader(String sHeader, String sVal) {
		return poster.SetRequestHeader(sHeader,  sVal);
	}

	@Override
	public boolean SetRequestMethod(String method) {
		return poster.SetRequestMethod(method);
	}

	@Override
	public int getBytes(byte[] bytes, int maxBytes){
		return poster.getBytes(bytes, maxBytes);
	}

	@Override
	public String getResponseHeader(String sHeader) {
		// Returns null instead of failing when the poster offers no header access.
		return headerPoster!=null? headerPoster.getResponseHeader(sHeader):null;
	}


}
