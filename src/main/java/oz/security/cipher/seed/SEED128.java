package oz.security.cipher.seed;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * The SEED block cipher (RFC 4269, 128-bit key, 16-byte blocks) under the call names Seed128Cipher
 * uses, handed on to BouncyCastle's SEEDEngine. SeedRoundKey keeps the first 16 bytes of the user
 * key in roundKey[0..3] (big-endian); the engine derives the round keys from them for each block.
 */
public class SEED128
{
	private static final int KEY_INTS = 4;

	public static void SeedRoundKey(int[] roundKey, byte[] userKey)
	{
		for (int i = 0; i < KEY_INTS; ++i)
		{
			roundKey[i] = ((userKey[i * 4] & 0xff) << 24) | ((userKey[i * 4 + 1] & 0xff) << 16)
					| ((userKey[i * 4 + 2] & 0xff) << 8) | (userKey[i * 4 + 3] & 0xff);
		}
	}

	public static void SeedEncrypt(byte[] in, int[] roundKey, byte[] out)
	{
		processBlock(true, in, roundKey, out);
	}

	public static void SeedDecrypt(byte[] in, int[] roundKey, byte[] out)
	{
		processBlock(false, in, roundKey, out);
	}

	private static void processBlock(boolean encrypt, byte[] in, int[] roundKey, byte[] out)
	{
		byte[] key = new byte[KEY_INTS * 4];
		for (int i = 0; i < KEY_INTS; ++i)
		{
			key[i * 4] = (byte) (roundKey[i] >>> 24);
			key[i * 4 + 1] = (byte) (roundKey[i] >>> 16);
			key[i * 4 + 2] = (byte) (roundKey[i] >>> 8);
			key[i * 4 + 3] = (byte) roundKey[i];
		}
		SEEDEngine engine = new SEEDEngine();
		engine.init(encrypt, new KeyParameter(key));
		engine.processBlock(in, 0, out, 0);
	}
}
