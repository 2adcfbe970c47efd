/*
 * Decodes and encodes a signature info record of seven integers under the keys noted beside the
 * fields. serialize opens with record type 101001 under key 4369, the code
 * PdfTsaDocument.parseTokens routes here, then writes every field. parse replays a
 * DictionaryReader's callbacks through readInt, where 4369 and unknown keys match no case. Only
 * the hash and sign algorithms have getters.
 */
package com.ralreto.pdf.signer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class TsaSignatureInfo implements TokenListener {
    /**
     * Last int key read; readInt files the next value by it.
     */
    private int currentKey;
    private int extra1; //3858
    private int extra2; //3866
    private int extra3; //3867
    private int extra4; //3868
    private int extra5; //3869
    private int hashAlgorithm; //3856
    private int signAlgorithm; //3857

    public static TsaSignatureInfo parse(byte[] data) {
        TsaSignatureInfo si = new TsaSignatureInfo();
        DictionaryReader dr = new DictionaryReader(new ByteArrayInputStream(data), si);
        while (dr.readEntry()) {
        }
        return si;
    }

    /**
     * Keys go out in fixed order 3856, 3857, 3858, then 3866 to 3869; serialize(2, 3, ...) parses
     * back with getHashAlgorithm 2 and getSignAlgorithm 3.
     */
    public static byte[] serialize(int hashAlgorithm, int signAlgorithm, int extra1, int extra2, int extra3, int extra4, int extra5) {
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        TokenWriter tw = new TokenWriter(bs);
        tw.beginKey().writeInt(4369); // record type
        tw.beginValue().writeInt(101001);
        tw.beginKey().writeInt(3856);
        tw.beginValue().writeInt(hashAlgorithm);
        tw.beginKey().writeInt(3857);
        tw.beginValue().writeInt(signAlgorithm);
        tw.beginKey().writeInt(3858);
        tw.beginValue().writeInt(extra1);
        tw.beginKey().writeInt(3866);
        tw.beginValue().writeInt(extra2);
        tw.beginKey().writeInt(3867);
        tw.beginValue().writeInt(extra3);
        tw.beginKey().writeInt(3868);
        tw.beginValue().writeInt(extra4);
        tw.beginKey().writeInt(3869);
        tw.beginValue().writeInt(extra5);
        tw.endDictionary();
        return bs.toByteArray();
    }

    public int getHashAlgorithm() {
        return hashAlgorithm;
    }

    public int getSignAlgorithm() {
        return signAlgorithm;
    }

    /**
     * A key only sets currentKey; the following int value is stored in the matching field.
     */
    @Override
    public void readInt(TokenPart p, int value) {
        if (p == TokenPart.Key) {
            currentKey = value;
        } else if (p == TokenPart.Value) {
            switch (currentKey) {
                case 3856:
                    hashAlgorithm = value;
                    break;
                case 3857:
                    signAlgorithm = value;
                    break;
                case 3858:
                    extra1 = value;
                    break;
                case 3866:
                    extra2 = value;
                    break;
                case 3867:
                    extra3 = value;
                    break;
                case 3868:
                    extra4 = value;
                    break;
                case 3869:
                    extra5 = value;
                    break;
            }
        }
    }

    /**
     * No field holds bytes; a byte key leaves currentKey at the previous int key, so a following
     * int value is filed under that key.
     */
    @Override
    public void readBytes(TokenPart p, byte[] buf) {
    }

    @Override
    public void readNull(TokenPart p) {
    }

    @Override
    public void endOfDictionary(int length) {
    }
}
