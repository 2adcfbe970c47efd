/*
 * Writes one binary key/value dictionary through a DataOutputStream, so integers are big-endian.
 * Callers alternate beginKey and a write, then beginValue and a write; state enforces that order
 * and count tallies finished pairs. A 0xFC 'z' header precedes the first key, each item is a tag
 * byte plus data, and endDictionary closes with tag -1 and the count. Out-of-order calls throw
 * IOException, unchecked through @SneakyThrows.
 */
package com.ralreto.pdf.signer;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import lombok.SneakyThrows;

public class TokenWriter {
    private WriterState state = WriterState.BeforeKey;
    private final DataOutputStream out;
    int count = 0;

    public TokenWriter(OutputStream out) {
        this.out = new DataOutputStream(out);
    }

    @SneakyThrows
    public TokenWriter beginKey() {
        if (state != WriterState.BeforeKey) {
            throw new IOException("Invalid key value sequence.");
        }
        state = WriterState.Key;
        return this;
    }

    @SneakyThrows
    public TokenWriter beginValue() {
        if (state != WriterState.BeforeValue) {
            throw new IOException("Invalid key value sequence.");
        }

        state = WriterState.Value;
        return this;
    }

    /**
     * Allows writes only inside a begun key or value and writes the header before the first key:
     * beginKey().writeInt(1) on a new writer emits FC 7A 01 00 00 00 01.
     */
    private void checkKeyState() throws IOException {
        if (state != WriterState.Key && state != WriterState.Value) {
            throw new IOException("Invalid key value sequence.");
        } else if (state == WriterState.Key && count == 0) {
            out.writeByte(0xfc);
            out.writeByte('z');
        }
    }

    /**
     * Finishing a value completes a pair, bumps count and returns to BeforeKey.
     */
    private void advanceState() throws IOException {
        switch (state) {
            case Key:
                state = WriterState.BeforeValue;
                break;
            case Value:
                ++count;
                state = WriterState.BeforeKey;
                break;
            default:
                throw new IOException("Invalid key value sequence.");
        }
    }

    @SneakyThrows
    public void writeInt(int value) {
        checkKeyState();
        out.writeByte(1); // int tag
        out.writeInt(value);
        advanceState();
    }

    /**
     * Writes length, not buf.length, as the count.
     */
    @SneakyThrows
    public void writeBytes(byte[] buf, int offset, int length) {
        checkKeyState();
        out.writeByte(2); // byte array tag
        out.writeInt(length);
        out.write(buf, offset, length);
        advanceState();
    }

    @SneakyThrows
    public void writeNull() {
        checkKeyState();
        out.writeByte(-2); // null tag
        advanceState();
    }

    /**
     * A dangling key or begun value gets a null value, so the pair is counted; afterwards every
     * begin call throws, so a writer serves one dictionary.
     */
    @SneakyThrows
    public void endDictionary() {
        if (state == WriterState.BeforeValue) {
            beginValue();
        }
        if (state != WriterState.BeforeKey) {
            writeNull();
        }
        out.writeByte(-1); // end of dictionary tag
        out.writeInt(count);
        state = WriterState.EndOfDictionary;
        out.flush();
    }
}
