package oz.util;

import android.util.Base64;

/**
 * The extra bytes of one sign pad point (time delta and pressure). toString writes them as text
 * for the sign path, six bits a character in the base64 alphabet, without padding: four bytes give
 * six characters.
 */
public class OZByte6Array {

	private byte[] m_bytes;

	public OZByte6Array(int length) {
		m_bytes = new byte[length];
	}

	public void set(int index, byte value) {
		m_bytes[index] = value;
	}

	@Override
	public String toString() {
		return Base64.encodeToString(m_bytes, Base64.NO_WRAP | Base64.NO_PADDING);
	}
}
