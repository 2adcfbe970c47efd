/*
 * Turns pen input into text records held by the parent ICSignPadWnd. Points become coordinates
 * divided by the original width and height. Optional extra bytes become a text run that starts
 * with ':' and ends with a space. Each append goes to getSignPathData() and, while the parent
 * reports isEmptyComponent(), to getSignPathLastData() too, which appendEnd() empties. The _1Byte
 * methods pack a time delta and a pressure into four bytes, but only when the low nibble of the
 * parent's sign bytes length is 4.
 */
package oz.client.shape.ui;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import java.util.Locale;

import oz.util.OZByte6Array;

public class OZSignViewBase extends View {
	private RectF mOriginalSize;
	private ICSignPadWnd mParent;
	private RectF mCompSize;

	public OZSignViewBase(Context context, ICSignPadWnd parent,
			float originalWidth, float originalHeight) {
		super(context);
		mParent = parent;
		mOriginalSize = new RectF(0, 0, originalWidth, originalHeight);
		// A separate RectF copy, so later setOriginalSize calls leave the comp size as it was at
		// construction.
		mCompSize = new RectF(getOriginalSize());
	}

	public RectF getCompSize() {
		return mCompSize;
	}

	private void appendExtraInternal(StringBuffer buf, OZByte6Array extra,
			byte[] extra2, int extra2Len) {
		// Holding the buffer's lock keeps the colon, the text and the space together against any
		// other thread that also syncs on the same buffer.
		synchronized (buf) {
			buf.append(':');
			buf.append(extra.toString());
			buf.append(' ');
		}
	}

	private void appendPointInternal(StringBuffer buf, String prefix, float x,
			float y) {
		if (prefix != null)
			buf.append(prefix);
		// Locale.ENGLISH keeps '.' as the decimal mark. For example, x 150 over width 300 gives
		// "0.500", then ',' and y the same way.
		buf.append(
				String.format(Locale.ENGLISH, "%.3f",
						x / getOriginalSize().width())).append(',');
		buf.append(String.format(Locale.ENGLISH, "%.3f",
				y / getOriginalSize().height()));
	}

	protected void appendEnd() {
		if (getICParent().isEmptyComponent())
			getICParent().getSignPathLastData().setLength(0);
	}

	protected void appendExtra(byte[] extra2) {
		if (extra2 != null)
			appendExtra(extra2, extra2.length);
	}

	protected void appendExtra(byte[] extra2, int extra2Len) {
		// A zero length adds nothing, so no empty ':' run appears.
		if (extra2Len == 0)
			return;
		OZByte6Array extra = new OZByte6Array(extra2Len);
		for (int i = 0; i < extra2Len; i++)
			extra.set(i, extra2[i]);
		appendExtraInternal(getICParent().getSignPathData(), extra, extra2,
				extra2Len);
		if (getICParent().isEmptyComponent())
			appendExtraInternal(getICParent().getSignPathLastData(), extra,
					extra2, extra2Len);
	}

	/**
	 * Returns the stamp it used, so the caller can pass it back as lastTimestamp for the next
	 * point.
	 */
	protected long appendExtra_1Byte(float pressure, long lastTimestamp) {
		long timestamp = System.currentTimeMillis();
		appendExtra_1Byte(timestamp, pressure, lastTimestamp);
		return timestamp;
	}

	protected void appendExtra_1Byte(long timestamp, float pressure,
			long lastTimestamp) {
		if (getBytesLength_1Byte() == 4)
			appendExtra(getExtra_1Bytes(timestamp, pressure, lastTimestamp));
	}

	protected void appendPoint(String prefix, float x, float y) {
		appendPointInternal(getICParent().getSignPathData(), prefix, x, y);
		if (getICParent().isEmptyComponent())
			appendPointInternal(getICParent().getSignPathLastData(), prefix, x,
					y);
	}

	protected void appendPoint(String prefix, PointF pt) {
		appendPoint(prefix, pt.x, pt.y);
	}

	protected void appendPointWithExtra(String prefix, PointF pt,
			byte[] extra2) {
		appendPoint(prefix, pt);
		appendExtra(extra2);
	}

	protected long appendPointWithExtra_1Byte(String prefix, PointF pt,
			float pressure, long lastTimestamp) {
		appendPoint(prefix, pt);
		return appendExtra_1Byte(pressure, lastTimestamp);
	}

	protected void appendPointWithExtra_1Byte(String prefix, PointF pt,
			long timestamp, float pressure, long lastTimestamp) {
		appendPoint(prefix, pt);
		appendExtra_1Byte(timestamp, pressure, lastTimestamp);
	}

	private int getBytesLength_1Byte() {
		// Low nibble of the parent's value; for example, 0x44 gives 4.
		return getICParent().getSignBytesLength() & 0xf;
	}

	private int getBytesLength_2Bytes() {
		int len = getICParent().getSignBytesLength();
		// Sum of both nibbles; for example, 0x44 gives 4 + 4 = 8, the only value for which
		// getExtra_2Bytes builds bytes.
		return (len & 0xf) + ((len >>> 4) & 0xf);
	}

	protected byte[] getExtra_1Bytes(long timestamp, float pressure,
			long lastTimestamp) {
		byte[] extra2 = null;
		// Pressure in 0..1 maps to 0..4095, which fits in 12 bits.
		int pressureInt = (int) (pressure * 4095);
		int time = (int) (timestamp / 1000);

		extra2 = new byte[4];

		// Layout is 20 bits of delta ms, then 12 bits of pressure. For example, delta 100 (0x64)
		// and pressure 0.5 (2047, 0x7FF) give 0x00, 0x06, 0x47, 0xFF. Deltas of 2^20 ms or more
		// lose their high bits.
		int deltaTime = (int) (timestamp - lastTimestamp);
		extra2[0] = (byte) ((deltaTime >>> 12) & 0xff);
		extra2[1] = (byte) ((deltaTime >>> 4) & 0xff);
		extra2[2] = (byte) (((deltaTime << 4) & 0xf0) | ((pressureInt >>> 8) & 0xf));
		extra2[3] = (byte) (((pressureInt >>> 0) & 0xff));

		return extra2;
	}

	protected byte[] getExtra_2Bytes(long timestamp, float pressure,
			long lastTimestamp) {
		if (getBytesLength_2Bytes() == 8) {
			byte[] extra2 = null;
			int pressureInt = (int) (pressure * 4095);
			int time = (int) (timestamp / 1000);

			extra2 = new byte[8];

			// The first four bytes hold the timestamp's whole seconds, big-endian; the last four
			// repeat the 1-byte layout.
			extra2[0] = (byte) ((time >>> 24) & 0xff);
			extra2[1] = (byte) ((time >>> 16) & 0xff);
			extra2[2] = (byte) ((time >>> 8) & 0xff);
			extra2[3] = (byte) ((time >>> 0) & 0xff);

			int deltaTime = (int) (timestamp - lastTimestamp);
			extra2[0 + 4] = (byte) ((deltaTime >>> 12) & 0xff);
			extra2[1 + 4] = (byte) ((deltaTime >>> 4) & 0xff);
			extra2[2 + 4] = (byte) (((deltaTime << 4) & 0xf0) | ((pressureInt >>> 8) & 0xf));
			extra2[3 + 4] = (byte) (((pressureInt >>> 0) & 0xff));

			return extra2;
		} else {
			return null;
		}
	}

	public ICSignPadWnd getICParent() {
		return mParent;
	}

	public RectF getOriginalSize() {
		return mOriginalSize;
	}

	/**
	 * Changes the divisor for later points only; text already in the buffers is not rescaled.
	 */
	protected void setOriginalSize(float left, float top, float right,
			float bottom) {
		mOriginalSize.set(left, top, right, bottom);
	}
}
