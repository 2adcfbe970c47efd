package oz.resource;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import oz.main.MainFrameView;

/**
 * The viewer's UI texts: getResource(key) by name, getResource(id) by number. They come from one
 * plain UTF-8 properties file in the assets, read once through MainFrameView.s_context the first
 * time a text is asked for; a number's entry is the number written in decimal. A text that is not a
 * key comes back as it is, so a text already looked up can be passed in again.
 */
public class OZAndroidResource {

	private static final String TEXT_FILE = "viewer_text.properties";

	private static Properties s_texts = null;

	public static String getResource(String key) {
		Properties texts = getTexts();
		if(texts == null || key == null)
			return key;
		return texts.getProperty(key, key);
	}

	public static String getResource(int id) {
		return getResource(Integer.toString(id));
	}

	/**
	 * Returns null, and tries again on the next call, while there is no Context or the file
	 * cannot be read.
	 */
	private static synchronized Properties getTexts() {
		if(s_texts == null && MainFrameView.s_context != null) {
			InputStream in = null;
			try {
				in = MainFrameView.s_context.getAssets().open(TEXT_FILE);
				Properties texts = new Properties();
				texts.load(new InputStreamReader(in, "UTF-8"));
				s_texts = texts;
			} catch(IOException e) {
				Log.e("OZViewer", "cannot read " + TEXT_FILE + " : " + e.getMessage());
			} finally {
				if(in != null)
					try { in.close(); } catch(IOException e) { }
			}
		}
		return s_texts;
	}
}
