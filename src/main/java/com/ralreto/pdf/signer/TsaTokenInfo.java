/*
 * Decodes and encodes a TSA token info dictionary: token bytes under key 2 plus integers under 1,
 * 100 and 1000 to 1005. parse replays a DictionaryReader's callbacks into the fields. serialize
 * writes no 4369 record-type pair, unlike the other records, and starts with a fixed value under
 * key 1. PdfTsaDocument parses one of these for a type 0 stream or for each 101000 record and
 * attaches a verify result.
 */
package com.ralreto.pdf.signer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class TsaTokenInfo implements TokenListener {
    private int currentKey;

    /**
     * Defaults hold when a key is absent; a dictionary with no keys 1002 to 1005 reports x 20, y
     * 20, width 110, height 110.
     */
    private int magic = -1;          //1
    private int value100 = -1; //100

    private int flags = 0; //1000

    private int version = -1;         //1001
    private int value1002 = 20;         //1002
    private int value1003 = 20;          //1003
    private int value1004 = 110;         //1004
    private int value1005 = 110;         //1005

    /**
     * Bytes read under key 2; null if that key never appears.
     */
    private byte[] token;

    private OZTSAVerifyResult verifyResult = null;

    public static TsaTokenInfo parse(byte[] data) {
        TsaTokenInfo ti = new TsaTokenInfo();
        DictionaryReader dr = new DictionaryReader(new ByteArrayInputStream(data), ti);
        while (dr.readEntry()) {
        }
        return ti;
    }

    /**
     * Writes keys 1, 2, 100, then 1000 to 1005, with only the first tokenLength bytes of token;
     * parameters map to keys by position alone.
     */
    public static byte[] serialize(byte[] token, int tokenLength, int value100, int flags, int version, int value1002, int value1003, int value1004, int value1005) {
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        TokenWriter tw = new TokenWriter(bs);
        tw.beginKey().writeInt(1); // magic
        tw.beginValue().writeInt(13072501);
        tw.beginKey().writeInt(2);
        tw.beginValue().writeBytes(token, 0, tokenLength);

        tw.beginKey().writeInt(100);
        tw.beginValue().writeInt(value100);

        tw.beginKey().writeInt(1000);
        tw.beginValue().writeInt(flags);

        tw.beginKey().writeInt(1001);
        tw.beginValue().writeInt(version);

        tw.beginKey().writeInt(1002);
        tw.beginValue().writeInt(value1002);

        tw.beginKey().writeInt(1003);
        tw.beginValue().writeInt(value1003);

        tw.beginKey().writeInt(1004);
        tw.beginValue().writeInt(value1004);

        tw.beginKey().writeInt(1005);
        tw.beginValue().writeInt(value1005);

        tw.endDictionary();
        return bs.toByteArray();
    }

    public byte[] getToken() {
        return token;
    }

    public void setVerifyResult(OZTSAVerifyResult verifyResult) {
        this.verifyResult = verifyResult;
    }

    public int getFlags() {
        return flags;
    }

    public int getVersion() {
        return version;
    }

    /**
     * getX, getY, getWidth and getHeight return the values under keys 1002 to 1005.
     */
    public int getX() {
        return value1002;
    }

    public int getY() {
        return value1003;
    }

    public int getWidth() {
        return value1004;
    }

    public int getHeight() {
        return value1005;
    }

    /**
     * An int key sets currentKey; the next int value goes to that key's field, and unlisted keys
     * are dropped.
     */
    @Override
    public void readInt(TokenPart p, int value) {
        if (p == TokenPart.Key) {
            currentKey = value;
        } else if (p == TokenPart.Value) {
            switch (currentKey) {
                case 100:
                    value100 = value;
                    break;
                case 1:
                    magic = value;
                    break;
                case 1001:
                    version = value;
                    break;
                case 1002:
                    value1002 = value;
                    break;
                case 1003:
                    value1003 = value;
                    break;
                case 1004:
                    value1004 = value;
                    break;
                case 1005:
                    value1005 = value;
                    break;
                case 1000:
                    flags = value;
                    break;
            }
        }
    }

    /**
     * Only a byte value after int key 2 is kept, as the token array itself.
     */
    @Override
    public void readBytes(TokenPart p, byte[] buf) {
        if (p == TokenPart.Value) {
            switch (currentKey) {
                case 2:
                    token = buf;
                    break;
            }
        }
    }

    @Override
    public void readNull(TokenPart p) {
    }

    @Override
    public void endOfDictionary(int length) {
    }
}
