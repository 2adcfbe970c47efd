package oz.security.cipher.padding;

import java.util.Arrays;

/**
 * Standard (PKCS#7) block padding: addPadding appends n bytes of value n, 1 <= n <= blockSize, so
 * the length becomes a multiple of the block size (a whole block when it already was);
 * removePadding reads n from the last byte and drops those bytes. Both return a new array.
 */
public class BlockPadding
{
	private static final BlockPadding s_instance = new BlockPadding();

	public static BlockPadding getInstance()
	{
		return s_instance;
	}

	public byte[] addPadding(byte[] data, int blockSize)
	{
		int count = blockSize - data.length % blockSize;
		byte[] padded = Arrays.copyOf(data, data.length + count);
		Arrays.fill(padded, data.length, padded.length, (byte) count);
		return padded;
	}

	public byte[] removePadding(byte[] data, int blockSize)
	{
		int count = data[data.length - 1] & 0xff;
		return Arrays.copyOf(data, data.length - count);
	}
}
