/*
 * Forwards GET, POST and download calls to one IHttpClient chosen at construction. That client is
 * the class named by the USER_HTTP_CLIENT system property, loaded by reflection. HttpGeneralClient
 * is used instead when the property is unset or empty or the class cannot be instantiated.
 */
package oz.util;

import android.util.Log;

import java.net.URI;
import java.net.URISyntaxException;

public class HttpClient implements IHttpClient
{
	IHttpClient client = null;

	public HttpClient(){
		String name = System.getProperty("USER_HTTP_CLIENT");
		boolean useCustom = !(name == null || "".equals(name));
		if(!useCustom){
			client = new HttpGeneralClient();
		}else{
			try{
				client = (IHttpClient) Class.forName(name).newInstance();
			}catch(Exception e){
				Log.e("OZViewer","NOT Found IHttpClient class :" + name);
				e.printStackTrace();
				client = new HttpGeneralClient();
			}
		}
	}

	@Override
	public boolean DoGet(String url) {
		return client.DoGet(url);
	}

	@Override
	public boolean DoPost(String url, String query) {
		return client.DoPost( url, query);
	}

	@Override
	public boolean Download(String url) {
		try{
			java.net.URI uri = new URI(url);
			// Non-ASCII characters are percent-encoded before download; if parsing fails, the
			// original string is passed on unchanged.
			url = uri.toASCIIString();
		}catch(URISyntaxException e){
			e.printStackTrace();
		}
		return client.Download(url);
	}

	@Override
	public String GetResponseBodyAsString() {
		return client.GetResponseBodyAsString();
	}

	@Override
	public void close() {
		client.close();
	}

	@Override
	public int readBytes(byte[] buffer) {
		return client.readBytes(buffer);
	}


}
