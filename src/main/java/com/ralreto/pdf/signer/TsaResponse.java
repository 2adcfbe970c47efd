/*
 * Decodes and encodes a timestamp response record in the key/value dictionary format. parse feeds
 * a DictionaryReader's callbacks into the fields: ints under 3856, 3857 and 3872 become status,
 * tsaId and nonce, bytes under 3873 the token. serialize writes record type 101011, then the
 * info's hash and sign algorithms under 3856 and 3857, the nonce and the token. So a parsed copy
 * reports the hash algorithm as its status, the key PdfTsaDocument files responses under.
 */
package com.ralreto.pdf.signer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class TsaResponse implements TokenListener {
    private int status;
    private int key;
    private byte[] token;
    private int tsaId;
    private int nonce;

    public int type = 0;

    public static TsaResponse parse(byte[] data) {
        TsaResponse response = new TsaResponse();
        DictionaryReader dr = new DictionaryReader(new ByteArrayInputStream(data), response);
        while (dr.readEntry()) {
        }
        return response;
    }

    /**
     * Only the first tokenLength bytes of token are written; info must not be null.
     */
    public static byte[] serialize(TsaSignatureInfo info, int nonce, byte[] token, int tokenLength) {
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        TokenWriter tw = new TokenWriter(bs);
        tw.beginKey().writeInt(4369); // record type
        tw.beginValue().writeInt(101011);
        tw.beginKey().writeInt(3856);
        tw.beginValue().writeInt(info.getHashAlgorithm());
        tw.beginKey().writeInt(3857);
        tw.beginValue().writeInt(info.getSignAlgorithm());
        tw.beginKey().writeInt(3872);
        tw.beginValue().writeInt(nonce);
        tw.beginKey().writeInt(3873);
        tw.beginValue().writeBytes(token, 0, tokenLength);
        tw.endDictionary();
        return bs.toByteArray();
    }

    public int getStatus() {
        return status;
    }

    public int getNonce() {
        return nonce;
    }

    public byte[] getToken() {
        return token;
    }

    /**
     * An int key only sets key; the value after it lands in the field for that key, and other keys
     * are dropped.
     */
    @Override
    public void readInt(TokenPart p, int value) {
        if (p == TokenPart.Key) {
            key = value;
        } else if (p == TokenPart.Value) {
            switch (key) {
                case 3856:
                    status = value;
                    break;
                case 3857:
                    tsaId = value;
                    break;
                case 3872:
                    nonce = value;
                    break;
            }
        }
    }

    /**
     * Byte keys are not tracked, so only a byte value after the int key 3873 is kept, as the array
     * given.
     */
    @Override
    public void readBytes(TokenPart p, byte[] buf) {
        if (p == TokenPart.Value) {
            switch (key) {
                case 3873:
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
