/*
 * Encrypts and decrypts byte arrays 16 bytes at a time with the SEED128 routines, using a
 * round-key table built from the UTF-8 bytes of a string key. encrypt pads the data before its
 * block loop, and decrypt strips the padding after its loop, both through the shared BlockPadding
 * instance.
 */
package oz.security.cipher.seed;

import java.io.UnsupportedEncodingException;

import oz.security.cipher.padding.BlockPadding;

public class Seed128Cipher
{
	private static final int SEED_BLOCK_SIZE = 16;

	static public byte[] encrypt(String key, byte[] data) throws UnsupportedEncodingException
	{
		byte[] padded = BlockPadding.getInstance().addPadding(data, SEED_BLOCK_SIZE);
		// Holds 32 ints, twice the block size, and SeedRoundKey fills it before any block is
		// processed.
		int[] roundKey = new int[SEED_BLOCK_SIZE * 2];
		SEED128.SeedRoundKey(roundKey, key.getBytes("UTF-8"));

		// For example, 48 padded bytes give 3 blocks at offsets 0, 16 and 32, and each result is
		// written back over the same array.
		int blockCount = padded.length / SEED_BLOCK_SIZE;
		for (int i = 0; i < blockCount; ++i)
		{
			byte[] in = new byte[SEED_BLOCK_SIZE];
			byte[] out = new byte[SEED_BLOCK_SIZE];
			System.arraycopy(padded, i * SEED_BLOCK_SIZE, in, 0, SEED_BLOCK_SIZE);
			SEED128.SeedEncrypt(in, roundKey, out);
			System.arraycopy(out, 0, padded, i * SEED_BLOCK_SIZE, out.length);
		}

		return padded;
	}

	static public byte[] decrypt(String key, byte[] enc) throws UnsupportedEncodingException
	{
		int[] roundKey = new int[SEED_BLOCK_SIZE * 2];
		SEED128.SeedRoundKey(roundKey, key.getBytes("UTF-8"));

		// The caller's array is decrypted in place, and any bytes past the last whole block are
		// left unchanged.
		int blockCount = enc.length / SEED_BLOCK_SIZE;
		for (int i = 0; i < blockCount; ++i)
		{
			byte[] in = new byte[SEED_BLOCK_SIZE];
			byte[] out = new byte[SEED_BLOCK_SIZE];
			System.arraycopy(enc, i * SEED_BLOCK_SIZE, in, 0, SEED_BLOCK_SIZE);
			SEED128.SeedDecrypt(in, roundKey, out);
			System.arraycopy(out, 0, enc, i * SEED_BLOCK_SIZE, out.length);
		}

		return BlockPadding.getInstance().removePadding(enc, SEED_BLOCK_SIZE);
	}

	static public void test()
	{
		try
		{
			String KEY = "12345678901234567890123456789012";
			String data = "?\uc493?AASDFASG";
			byte enc[] = encrypt(KEY, data.getBytes());
			decrypt(KEY, enc);
		}
		catch (Exception ex)
		{
			System.out.println("E:" + ex.getMessage());
		}
	}

}
