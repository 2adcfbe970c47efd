/*
 * Keeps tagged binary records inside one caller-supplied byte array. The layout is a 6-byte
 * header, framed records, then a footer that holds the record count. openForWriting wipes the
 * array and writes an empty header and footer. openForReading parses header, items and footer in
 * that order and rebuilds the in-memory list of RecordItem offsets. Payloads are XORed with a
 * position-based key stream mixed with the two header nonce bytes, so reading depends on the nonce
 * that readHeader loads.
 */
package com.ralreto.pdf.signer;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;

public class SignRecordStore {
    // XOR key table (placeholder values)
    static int[][] keyTable =
        {
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
        };

    /**
     * Raw list of RecordItem that stays null until one of the open methods runs, which
     * getRecordCount reports as -1.
     */
    private ArrayList records;
    private ByteBuffer buffer;
    /**
     * Two bytes stored at header offsets 2 and 3; xorKeyStream alternates between them from one
     * byte to the next.
     */
    private byte[] nonce = new byte[2];

    protected void createNew() {
        byte[] mem = buffer.array();

        // Clears any earlier content of the wrapped array so nothing stale remains around the new
        // header and footer.
        Arrays.fill(mem, (byte) 0);

        records = new ArrayList();

        // The header must come first because writeFooter asks getEndOffset, which returns offset 6
        // for an empty list, so the footer lands right after the header.
        writeHeader();
        writeFooter();
    }

    protected void load() {
        records = new ArrayList();

        // Each step continues from the buffer position the previous one left: items start at byte
        // 6, and readFooter starts right after the end marker that readItems consumed.
        readHeader();
        readItems();
        readFooter();
    }

    protected void readHeader() {
        ((Buffer) buffer).position(0);

        byte major = buffer.get();
        byte minor = buffer.get();

        nonce[0] = buffer.get();
        nonce[1] = buffer.get();

        short checkCode = buffer.getShort();

        // Only bytes 0, 1, 4 and 5 are checked; the nonce bytes may hold any value.
        if (major != (byte) 0xF0 || minor != (byte) 0xAC || checkCode != (short)
                0xACAA) {
            throw rethrow(new IOException("Invalid header"));
        }
    }

    /**
     * Each record is a 2-byte begin marker, kind, tag and length ints, the payload, and a 2-byte
     * end marker, which is 16 bytes of framing. A begin value of 0xACFF or 0 stops the walk with
     * that short already consumed, leaving the position on the footer's count field.
     */
    protected void readItems() {
        int memLen = buffer.array().length;
        int i = 0;

        while (true) {
            int position = buffer.position();

            if (position == memLen) {
                break;
            }

            short begin = buffer.getShort();

            if (begin == (short) 0xACFF || begin == 0) {
                // Begin footer
                break;
            }

            int kind = buffer.getInt();
            int tag = buffer.getInt();
            int length = buffer.getInt();

            // Skip data
            buffer.position(buffer.position() + length);

            short end = buffer.getShort();

            // A mismatched pair of markers aborts the whole load with an IOException thrown
            // unchecked through rethrow.
            if (begin == (short) 0xAC11 && end == (short) 0xAC99) {
                records.add(new RecordItem(this, kind, tag, position, length));
                i++;
            }
            else {
                throw rethrow(new IOException("Invalid item"));
            }
        }
    }

    protected byte[] readRecord(int index) {
        RecordItem record = (RecordItem) records.get(index);

        // Skips the 14 bytes of framing before the payload: the 2-byte marker plus three ints.
        buffer.position(record.getOffset() + 2 + 4 + 4 + 4);

        int length = record.getLength();
        byte[] data = new byte[length];

        buffer.get(data, 0, length);

        // The key stream restarts at index 0, as in writeRecord, so XORing again restores the
        // bytes that were passed to writeRecord.
        xorKeyStream(data, length, 0);

        return data;
    }

    protected void readFooter() {
        int count = buffer.getInt();

        // An empty store returns here without checking the two trailing bytes.
        if (count == 0) {
            return;
        }

        byte minor = buffer.get();
        byte major = buffer.get();

        if (major != (byte) 0xF0 || minor != (byte) 0xAC || count != records.size()) {
            throw rethrow(new IOException("Invalid footer"));
        }
    }

    protected void writeHeader() {
        // A new nonce is drawn each time a store is created, so the same payload can be stored as
        // different bytes in two stores.
        nonce[0] = (byte) (Math.random() * 256);
        nonce[1] = (byte) (Math.random() * 256);

        buffer.position(0);

        buffer.put((byte) 0xF0);
        buffer.put((byte) 0xAC);
        buffer.put((byte) nonce[0]);
        buffer.put((byte) nonce[1]);
        buffer.putShort((short) 0xACAA);
    }

    protected void writeFooter() {
        int position = getEndOffset();
        int count = records.size();

        buffer.position(position);

        buffer.putShort((short) 0xACFF);
        buffer.putInt(count);
        buffer.put((byte) 0xAC);
        buffer.put((byte) 0xF0);
    }

    protected void writeRecord(RecordItem record, byte[] data) {
        buffer.position(record.getOffset());

        buffer.putShort((short) 0xAC11);
        buffer.putInt(record.getKind());
        buffer.putInt(record.getTag());
        buffer.putInt(record.getLength());

        // The key stream is applied to a copy so the caller's array keeps its unmasked bytes.
        byte[] temp = new byte[data.length];

        System.arraycopy(data, 0, temp, 0, temp.length);
        applyKeyStream(temp, temp.length, 0);
        buffer.put(temp);

        buffer.putShort((short) 0xAC99);
    }

    protected int xorKeyStream(byte[] data, int length, int index) {
        for (int i = 0; i < length; i++) {
            // t picks one of the two key table rows for each block of 8 bytes and k picks the
            // column, so the table pattern repeats every 16 bytes while the nonce byte alternates
            // every byte; for index 10, t is 1, k is 2 and nonce[0] is used.
            int t = (index >> 3) & 1;
            int k = index & 7;

            data[i] ^= keyTable[t][k] ^ (byte) nonce[index & 1];
            index++;
        }

        return index;
    }

    protected int applyKeyStream(byte[] data, int length, int index) {
        return xorKeyStream(data, length, index);
    }

    public void openForReading(byte[] data) {
        // ByteBuffer.wrap shares the caller's array, so every write lands directly in it and
        // getData returns that same array.
        buffer = ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN);
        this.load();
    }

    public void openForWriting(byte[] data) {
        buffer = ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN);
        createNew();
    }

    public int getEndOffset() {
        int offset = 6; // header length
        int count = records.size();

        if (count > 0) {
            int index = count - 1;
            RecordItem record = (RecordItem) records.get(index);
            int ofs = record.getOffset();

            offset = ofs + record.getTotalLength();
        }

        return offset;
    }

    public int getRecordCount() {
        return records == null ? -1 : records.size();
    }

    public int appendRecord(int tag, int length, byte[] data) {
        int position = this.getEndOffset();
        int capacity = buffer.array().length;
        int space = capacity - position;

        // This needs 16 bytes of record framing plus 8 for the rewritten footer. With a 100-byte
        // array and end offset 6, space is 94, so a length of 70 fits and 71 returns -1.
        if (space < length + 16 + 8) {
            return -1;
        }

        int index = records.size();
        RecordItem record = new RecordItem(this, index, tag, position,
                length);

        records.add(index, record);
        writeRecord(record, data);
        // The footer is rewritten after every append because the new record overwrote the old
        // footer at that same offset.
        writeFooter();

        return index;
    }

    public RecordItem getRecord(int index) {
        return (RecordItem) records.get(index);
    }

    public byte[] getRecordData(int index) {
        return this.readRecord(index);
    }

    public byte[] getData() {
        return buffer.array();
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception escape without a throws clause; the
        // RuntimeException return type only lets callers write throw rethrow(...), and no value is
        // ever returned.
        throw (T) thrown;
    }
}
