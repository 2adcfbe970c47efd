/*
 * Holds string pairs plus an object id in the key/value dictionary format. parse feeds a
 * DictionaryReader's callbacks into readInt and readBytes, then locks the map. serialize writes
 * record type 101111, the id under key 1511207, and each pair as NUL-terminated UTF-8 bytes. put
 * only works while editable, and lock turns that off once.
 */
package com.ralreto.pdf.signer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;

public class TextMapToken implements TokenListener {

    private int currentKey;
    private String keyName;
    private HashMap entries;
    private int objectId = -1;
    public boolean editable = true;

    public boolean isEditable() {
        return editable;
    }

    public boolean lockAndSerialize() {
        return lock(-1);
    }

    /**
     * Succeeds only on the first call; -1 keeps the current id, any other value replaces it.
     */
    public boolean lock(int objectId) {
        boolean result = false;
        if (editable) {
            editable = false;
            if (objectId != -1) {
                this.objectId = objectId;
            }
            result = true;
        }
        return result;
    }

    public TextMapToken() {
        entries = new HashMap();
    }

    /**
     * Reads entries until the reader reports none left, then locks, so a parsed map rejects put
     * and setObjectId.
     */
    public static TextMapToken parse(byte[] data) {
        TextMapToken bt = new TextMapToken();
        DictionaryReader dr = new DictionaryReader(new ByteArrayInputStream(data), bt);
        while (dr.readEntry()) {
        }
        bt.lockAndSerialize();
        return bt;
    }

    /**
     * Pairs follow HashMap iteration order, which is unspecified; a null key or value throws in
     * toUtf8Bytes.
     */
    public static byte[] serialize(int objectId, HashMap entries) {
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        TokenWriter tw = new TokenWriter(bs);
        tw.beginKey().writeInt(4369); // record type
        tw.beginValue().writeInt(101111);
        tw.beginKey().writeInt(1511207); // object id
        tw.beginValue().writeInt(objectId);

        Iterator it = entries.keySet().iterator();
        while (it.hasNext()) {
            String key = (String)it.next();
            String value = (String)entries.get(key);
            byte[] keyData = toUtf8Bytes(key);
            byte[] valueData = toUtf8Bytes(value);
            tw.beginKey().writeBytes(keyData, 0, keyData.length);
            tw.beginValue().writeBytes(valueData, 0, valueData.length);
        }
        tw.endDictionary();
        return bs.toByteArray();
    }

    /**
     * Appends a zero byte: "ab" becomes 0x61 0x62 0x00. The fallback cannot run, since every JVM
     * supports UTF-8.
     */
    private static byte[] toUtf8Bytes(String s) {
        byte[] data_;
        try {
            data_ = s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            data_ = s.getBytes();
        }

        byte[] data = new byte[data_.length + 1];
        System.arraycopy(data_, 0, data, 0, data_.length);
        data[data_.length] = '\0';

        return data;
    }

    /**
     * Decodes up to the first zero byte, dropping the terminator toUtf8Bytes adds; a string with
     * an embedded NUL comes back cut there.
     */
    private String toUtf8String(byte[] buf) {
        String name;
        int length = buf.length;

        for (int index = 0; index < buf.length; ++index) {
            if (buf[index] == '\0') {
                length = index;
                break;
            }
        }

        try {
            name = new String(buf, 0, length, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            name = new String(buf, 0, length);
        }

        return name;
    }

    /**
     * An int key is remembered for the next value; only a value under 1511207 is kept, as the
     * object id.
     */
    @Override
    public void readInt(TokenPart p, int value) {
        if (p == TokenPart.Key) {
            currentKey = value;
        } else if (p == TokenPart.Value) {
            switch (currentKey) {
                case 1511207:
                    objectId = value;
                    break;
            }
        }
    }

    /**
     * A byte key names the following byte value; a repeated key replaces the earlier value.
     */
    @Override
    public void readBytes(TokenPart p, byte[] buf) {
        if (p == TokenPart.Key) {
            keyName = toUtf8String(buf);
        } else if (p == TokenPart.Value) {
            entries.put(keyName, toUtf8String(buf));
        }
    }

    @Override
    public void readNull(TokenPart p) {
    }

    @Override
    public void endOfDictionary(int length) {
    }

    public int getObjectId() {
        return objectId;
    }

    public final String get(String key) {
        return (String)entries.get(key);
    }

    boolean put(String key, String value) {
        boolean result = false;
        if (editable) {
            entries.put(key, value);
            result = true;
        }
        return result;
    }
    
    byte[] serializeEntries(int objectId) {
        return serialize(objectId, entries);
    }
}
