package oz.viewer.ui.history;

import java.security.MessageDigest;

/**
 * Helpers of the input history: the colours of its views and the MD5 used to compare large values
 * (images, signatures, voice).
 */
public class HistoryNavigationUtil {
	public static final int COLOR_LT_LT_GRAY	= 0xFFF0F0F0;
	public static final int COLOR_DK_DK_GRAY	= 0xFF333333;
	public static final int COLOR_SKY_BLUE		= 0xFF1E90FF;

	/**
	 * Lower-case hex MD5 of the UTF-8 text, or null for null text.
	 */
	public static String getMD5(String value) {
		if(value == null)
			return null;
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for(int i = 0; i < digest.length; i++) {
				sb.append(String.format("%02x", digest[i] & 0xff));
			}
			return sb.toString();
		} catch(Exception e) {
			return null;
		}
	}
}
