/*
 * Reads one key from a properties file in the app's assets and returns its value, or an empty
 * string when the file or key can't be read.
 */
package co.kr.obnora.sForm.CMB;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtil extends Activity {
	public String confLoad(Context ctx, String propFile, String propNm) {
		String ReturnValue = "";

		InputStream fis = null;

		Resources res = ctx.getResources();
		AssetManager am = res.getAssets();

		try {
			// file open
			fis = am.open(propFile);
			// Properties 기능을 할 수 있는 객체 생성
			Properties props = new Properties();
			// 프로퍼티를 설정.
			props.load(fis);
			System.out.println("The properties are now loaded");
			System.out.println("properties: " + props);
			// 프로퍼티 파일에서 읽어들임.
			props.load(fis);
			// Properties.load decodes bytes as ISO-8859-1, so re-encoding those chars and decoding
			// them as UTF-8 recovers UTF-8 text; a missing key throws here and leaves the empty
			// result.
			ReturnValue = new String(props.getProperty(propNm).getBytes(
					"ISO-8859-1"), "UTF-8");
			System.out.println(propNm + ":" + ReturnValue);
			fis.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
			}
		}
		return ReturnValue;
	}
}
