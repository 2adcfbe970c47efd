package oz.util;

import android.util.Base64;

/**
 * Base64 decoding of the licence check's constants and signatures.
 */
public class OZBase64 {

	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
