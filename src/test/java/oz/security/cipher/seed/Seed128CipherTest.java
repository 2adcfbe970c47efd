package oz.security.cipher.seed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The uploads are SEED-encrypted with Seed128Cipher; the receiving side decrypts them with the
 * standard cipher and padding (checked through the uploads of the report screen's tests).
 */
public class Seed128CipherTest {

	private static byte[] counting(int length) {
		byte[] b = new byte[length];
		for (int i = 0; i < length; i++)
			b[i] = (byte) i;
		return b;
	}

	@Test
	public void decryptGivesBackTheDataOnAndOffTheBlockSize() throws Exception {
		String key = "12345678901234567890123456789012";
		for (int length : new int[] { 0, 1, 15, 16, 17, 31, 32, 1000 }) {
			byte[] data = counting(length);
			byte[] enc = Seed128Cipher.encrypt(key, data.clone());
			assertEquals("padded length for " + length, (length / 16 + 1) * 16, enc.length);
			assertArrayEquals("round trip of " + length, data, Seed128Cipher.decrypt(key, enc));
		}
	}
}
