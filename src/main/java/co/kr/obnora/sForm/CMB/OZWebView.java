/*
 * A white WebView with JavaScript enabled that loads the URL it is given, or the home address when
 * that URL is null or empty.
 */
package co.kr.obnora.sForm.CMB;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;

public class OZWebView extends WebView {
	String   home = "http://dev.docportal.example/m/index.jsp";

	public OZWebView(Context context, String url) {
		super(context);
		this.setBackgroundColor(Color.WHITE);
		this.getSettings().setJavaScriptEnabled(true);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		if(url != null && !"".equals(url)){
			home = url;
			this.loadUrl(url);
		} else {
			this.loadUrl(home);
		}
	}
}
