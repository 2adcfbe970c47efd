package oz.security.cipher.seed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/**
 * The uploads are SEED-encrypted with Seed128Cipher; the receiving side decrypts them with the
 * standard cipher and padding.
 */
public class Seed128CipherTest {

	private static byte[] hex(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
		return b;
	}

	private static byte[] counting(int length) {
		byte[] b = new byte[length];
		for (int i = 0; i < length; i++)
			b[i] = (byte) i;
		return b;
	}

	@Test
	public void seedBlockMatchesTheRfc4269Vectors() {
		// RFC 4269 appendix B: zero key with plaintext 00..0F, and key 00..0F with a zero block.
		String[][] vectors = {
			{ "00000000000000000000000000000000", "000102030405060708090A0B0C0D0E0F", "5EBAC6E0054E166819AFF1CC6D346CDB" },
			{ "000102030405060708090A0B0C0D0E0F", "00000000000000000000000000000000", "C11F22F20140505084483597E4370F43" },
		};
		for (String[] v : vectors) {
			int[] roundKey = new int[32];
			SEED128.SeedRoundKey(roundKey, hex(v[0]));
			byte[] out = new byte[16];
			SEED128.SeedEncrypt(hex(v[1]), roundKey, out);
			assertArrayEquals(hex(v[2]), out);
			byte[] back = new byte[16];
			SEED128.SeedDecrypt(out, roundKey, back);
			assertArrayEquals(hex(v[1]), back);
		}
	}

	@Test
	public void encryptUsesSeedOnTheFirst16KeyBytesWithStandardPadding() throws Exception {
		// A 32-character key of zero bytes: SEED takes its first 16 bytes, the zero key above.
		String key = new String(new char[32]);
		byte[] enc = Seed128Cipher.encrypt(key, counting(16));
		// Data of exactly one block gets a whole block of padding (16 bytes of 0x10).
		assertEquals(32, enc.length);
		assertArrayEquals(hex("5EBAC6E0054E166819AFF1CC6D346CDB"), Arrays.copyOf(enc, 16));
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
