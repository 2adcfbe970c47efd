/*
 * Holds a whole PDF byte image, finds the last "/Type/Token/Subtype/TSA" dictionary and manages
 * the binary stream after it. load reads the bytes, locates the stream bounds, copies the stream
 * into streamData and classifies it as one dictionary or a SignRecordStore of coded records. It
 * then blanks that region in the raw buffer. parseTokens turns records into token infos, signature
 * infos, timestamp responses, text boxes and text maps. writeTo and openStream copy streamData
 * back over the region before output and blank it again afterwards.
 */
package com.ralreto.pdf.signer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;

public class PdfTsaDocument {

    /**
     * The full document bytes; every offset field below indexes into this buffer.
     */
    private BufferWindow rawBuffer = new BufferWindow();
    /**
     * Sized to streamLength; carries stream bytes between the raw buffer and streamData.
     */
    private BufferWindow tokenBuffer = new BufferWindow();

    public ArrayList<TsaSignatureInfo> signatureInfos;
    public HashMap<Integer, TsaResponse> tsaResponses;
    public ArrayList tsaTokenInfos;
    public ArrayList textBoxes;
    /**
     * Maps an id stored in a text map record, or an event id given to setObjectId, to a local
     * object id.
     */
    HashMap objectIds;
    HashMap objects;

    /**
     * Set by the token search: the marker, the enclosing << and following >>, the /Length key, the
     * first byte past the "stream" keyword, and the parsed /Length value.
     */
    private int tokenIndex;
    private int dictOpenPos;
    private int dictClosePos;
    private int lengthKeyPos;
    private int streamStart;
    private int streamLength;
    private boolean tokenPresent;
    /**
     * Stream body copied by parseToken, or a zero-filled array from upgradeToList; writeTo and
     * openStream put these bytes back into the raw buffer.
     */
    private byte[] streamData;
    private SignRecordStore tokenList = new SignRecordStore();
    /**
     * 0 for a single dictionary stream, 1 for a record store, -1 when the header matches neither.
     */
    private int tokenType = 0;

    /**
     * Last local object id handed out; it is pre-incremented, so ids start at 1.
     */
    int nextObjectId = 0;

    public PdfTsaDocument() {
        signatureInfos = new ArrayList();
        tsaResponses = new HashMap();
        tsaTokenInfos = new ArrayList();
        textBoxes = new ArrayList();

        objectIds = new HashMap();
        objects = new HashMap();
    }

    /**
     * Finds the marker from the end of the buffer, then the << before it and the >> and /Length
     * after it. Success requires a "stream" keyword past the >> and a length that fits; it sizes
     * the token buffer and sets tokenPresent. A failure prints an error and leaves tokenPresent
     * false.
     */
    private boolean locateToken() {
        boolean result = false;
        byte[] tokenMarker = "/Type/Token/Subtype/TSA".getBytes();
        byte[] dictStart = "<<".getBytes();
        byte[] dictEnd = ">>".getBytes();
        byte[] lengthKey = "/Length".getBytes();
        byte[] streamMarker = "stream".getBytes();

        tokenPresent = false;
        tokenIndex = rawBuffer.lastIndexOf(tokenMarker, tokenMarker.length, rawBuffer.getCapacity());
        if (tokenIndex != -1) {
            dictOpenPos = rawBuffer.lastIndexOf(dictStart, dictStart.length, tokenIndex);
            dictClosePos = rawBuffer.indexOf(dictEnd, dictEnd.length, tokenIndex);
            lengthKeyPos = rawBuffer.indexOf(lengthKey, lengthKey.length, tokenIndex + tokenMarker.length);
            streamStart = rawBuffer.indexOf(streamMarker, streamMarker.length, dictClosePos + dictEnd.length);
            result = true;
            if (streamStart == -1) {
                System.out.println("[OZPDFViewer] Error - Can not read the TSA token stream");
                result = false;
            } else {
                if (streamStart > 0) {
                    streamStart += streamMarker.length;
                }
                streamLength = rawBuffer.parseLeadingInt(lengthKeyPos + lengthKey.length);

                // The length must be non-negative and smaller than the bytes after the later of
                // the keyword end and the /Length key; capacity 1000, streamStart 900 and key end
                // 850 allow 0 to 99.
                if (streamLength < 0
                        || streamLength >= rawBuffer.getCapacity() - Math.max(streamStart, lengthKeyPos + lengthKey.length)) {
                    System.out.println("[OZPDFViewer] Error - Can not read the TSA token stream");
                    result = false;
                } else {
                    tokenBuffer.allocate(streamLength);
                    tokenPresent = true;
                }
            }
        }
        return result;
    }

    /**
     * Same search and bounds check as locateToken, without printing errors.
     */
    boolean findToken() {
        boolean result = false;
        byte[] tokenMarker = "/Type/Token/Subtype/TSA".getBytes();
        byte[] dictStart = "<<".getBytes();
        byte[] dictEnd = ">>".getBytes();
        byte[] lengthKey = "/Length".getBytes();
        byte[] streamMarker = "stream".getBytes();

        tokenPresent = false;
        tokenIndex = rawBuffer.lastIndexOf(tokenMarker, tokenMarker.length, rawBuffer.getCapacity());
        if (tokenIndex != -1) {
            dictOpenPos = rawBuffer.lastIndexOf(dictStart, dictStart.length, tokenIndex);
            dictClosePos = rawBuffer.indexOf(dictEnd, dictEnd.length, tokenIndex);
            lengthKeyPos = rawBuffer.indexOf(lengthKey, lengthKey.length, tokenIndex + tokenMarker.length);
            streamStart = rawBuffer.indexOf(streamMarker, streamMarker.length, dictClosePos + dictEnd.length);
            if (streamStart != -1) {
                if (streamStart > 0) {
                    streamStart += streamMarker.length;
                }
                streamLength = rawBuffer.parseLeadingInt(lengthKeyPos + lengthKey.length);

                if (streamLength >= 0
                        && streamLength < rawBuffer.getCapacity() - Math.max(streamStart, lengthKeyPos + lengthKey.length)) {
                    tokenBuffer.allocate(streamLength);
                    tokenPresent = true;
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Loads document content from the buffer
     * @param inp Byte buffer of length `length`
     * @param length Number of bytes to read
     * @return whether a TSA token stream was found
     */
    public boolean load(ByteBuffer inp, int length) {
        // Order matters: locateToken sets offsets, refreshToken fills streamData, tokenType and
        // tokenList, and parseTokens reads them; a second load appends to the lists unless reset
        // runs first.
        rawBuffer.readInto(inp, length);
        boolean result = locateToken();
        refreshToken();
        parseTokens();
        return result;
    }

    /**
     * Clears the lists, maps and raw buffer and restarts ids at 1; with tokenPresent false,
     * methods that check it return their failure values until load runs again.
     */
    public void reset() {
        signatureInfos.clear();
        tsaResponses.clear();
        tsaTokenInfos.clear();
        textBoxes.clear();

        objectIds.clear();
        objects.clear();
        nextObjectId = 0;

        rawBuffer.clear();
        tokenList = null;
        streamData = null;
        tokenPresent = false;
    }

    /**
     * An IOException from opening or writing is printed, not thrown; a failure on close is
     * ignored.
     */
    public void save(String fileName) {
        FileOutputStream fs = null;
        try {
            fs = new FileOutputStream(fileName);
            writeTo(fs);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Restores streamData into the raw buffer so the output carries the real stream, writes it,
     * then refreshToken reparses, which rebuilds tokenList from the restored bytes, and blanks the
     * region again.
     */
    public void writeTo(OutputStream stream) {
        if (tokenPresent) {
            tokenBuffer.writeAfterEolFromArray(0, streamData, streamData.length);
            writeTokenBack();
        }

        BufferWindow.writeTo(rawBuffer.getBuffer(), stream, rawBuffer.getCapacity());
        refreshToken();
    }

    /**
     * The copy into the new direct buffer is taken before refreshToken blanks the region, so the
     * returned stream keeps the token bytes.
     */
    public InputStream openStream() {
        if (tokenPresent) {
            tokenBuffer.writeAfterEolFromArray(0, streamData, streamData.length);
            writeTokenBack();
        }
        ByteBuffer bb = ByteBuffer.allocateDirect(rawBuffer.getCapacity());
        rawBuffer.writeFrom(bb, bb.capacity());
        ByteBufferInputStream bais = new ByteBufferInputStream(bb, 0, bb.capacity());
        refreshToken();
        return bais;
    }

    public BufferWindow getBuffer() {
        return rawBuffer;
    }

    public void resetTokenBuffer() {
        tokenBuffer.clear();
        tokenBuffer.allocate(streamLength);
    }

    /**
     * Copies streamLength bytes at streamStart into the token buffer and a new streamData, then
     * classifies by the first two bytes. 0xFC 'z', the header TokenWriter emits, gives type 0.
     * 0xF0 0xAC gives type 1. If the store cannot be opened, tokenList becomes null, tokenPresent
     * false and the type -1.
     */
    public void parseToken() {
        rawBuffer.copyAfterEol(streamStart, tokenBuffer.getBuffer(), streamLength);

        streamData = new byte[streamLength];
        rawBuffer.copyAfterEolToArray(streamStart, streamData, streamLength);

        byte tag1 = (byte)(tokenBuffer.getBuffer().get(0) & 0xff);
        byte tag2 = (byte)(tokenBuffer.getBuffer().get(1) & 0xff);

        tokenType = -1;
        if (tag1 == (byte)0xFC && tag2 == (byte)'z') {
            tokenType = 0;
        } else if (tag1 == (byte)0xF0 && tag2 == (byte)0xAC) {
            tokenType = 1;
        }

        if (tokenType == 1) {
            try {
                tokenList = new SignRecordStore();
                tokenList.openForReading(streamData);
            } catch (Exception e) {
                System.out.println("[OZPDFViewer] Error - Can not read the TSA token stream.");
                tokenList = null;
                tokenPresent = false;
                tokenType = -1;
            }
        }
    }

    public void writeTokenBack() {
        rawBuffer.writeAfterEol(streamStart, tokenBuffer.getBuffer(), streamLength);
    }

    public int getTokenType() {
        return tokenType;
    }

    public boolean isTokenPresent() {
        return tokenPresent;
    }

    public SignRecordStore getTokenList() {
        return tokenList;
    }

    /**
     * Replaces the stream with an empty record store opened for writing over a fresh zero-filled
     * array of the same length, and clears signature infos; false when no token was found.
     */
    public boolean upgradeToList() {
        boolean result = true;
        if (!tokenPresent) {
            result = false;
        } else {
            resetTokenBuffer();

            streamData = new byte[streamLength];

            tokenList = new SignRecordStore();
            tokenList.openForWriting(streamData);

            tokenType = 1;
            signatureInfos.clear();
        }
        return result;
    }

    /**
     * Without a token returns the raw buffer's own ByteBuffer, not a copy. Otherwise copies the
     * bytes into a new big-endian direct buffer and restores the source position that put
     * advanced. It then overlays the first capacity bytes of store data at streamStart and
     * rewinds. capacity 64 replaces streamStart to streamStart+63.
     */
    public ByteBuffer buildBuffer(int capacity) {
        final ByteBuffer result;
        if (!isTokenPresent()) {
            result = getBuffer().getBuffer();
        } else {
            result = ByteBuffer.allocateDirect(getBuffer().getCapacity()).order(ByteOrder.BIG_ENDIAN);
            int p = getBuffer().getBuffer().position();
            result.put(getBuffer().getBuffer());
            ((Buffer) getBuffer().getBuffer()).position(p);
            final SignRecordStore tokenList = getTokenList();
            if (tokenList != null) {
                ((Buffer) result).position(streamStart);
                result.put(tokenList.getData(), 0, capacity);
            }
            ((Buffer) result).position(0);
        }
        return result;
    }

    /**
     * After parsing, if the token is still present, the stream region in the raw buffer is
     * overwritten from the freshly reset token buffer. writeTo and openStream restore it from
     * streamData before output.
     */
    private void refreshToken() {
        // parseToken clears tokenPresent when the store fails to open, hence the second check.
        if (tokenPresent) {
            parseToken();
            if (tokenPresent) {
                resetTokenBuffer();
                writeTokenBack();
            }
        }
    }

    /**
     * Responses are keyed by status, so one with a repeated status replaces the earlier one; null
     * and nothing stored without a token.
     */
    public TsaResponse addTimestampResponse(byte[] tsaData) {
        TsaResponse result = null;
        if (!isTokenPresent()) {
            result = null;
        } else {
            result = TsaResponse.parse(tsaData);
            tsaResponses.put(result.getStatus(), result);
        }
        return result;
    }

    /**
     * Type 0 treats all of streamData as one TsaTokenInfo. Type 1 routes each record by the code
     * getValueOffset returns; these codes match the first argument to appendRecord in
     * addSignatureInfo and setObjectId, and unknown codes are skipped.
     */
    public void parseTokens() {
        if (tokenPresent) {
            if (getTokenType() == 0) {
                TsaTokenInfo tokenInfo = TsaTokenInfo.parse(streamData);
                tsaTokenInfos.add(tokenInfo);
                tokenInfo.setVerifyResult(verify(tokenInfo));
            } else {
                if (getTokenType() == 1) {
                    SignRecordStore tokenList = getTokenList();
                    int recordCount = tokenList.getRecordCount();
                    if (recordCount == 0) {
                        System.out.println("[OZPDFViewer] Error - Can not read the TSA token stream.");
                    }

                    for (int index = 0; index < recordCount; ++index) {
                        DictionaryEntry de = tokenList.getRecord(index);
                        byte[] data = tokenList.getRecordData(index);
                        int event = de.getValueOffset();
                        switch (event) {
                            case 101000: { // TSA token info
                                TsaTokenInfo tokenInfo = TsaTokenInfo.parse(data);
                                tsaTokenInfos.add(tokenInfo);
                                tokenInfo.setVerifyResult(verify(tokenInfo));
                                break;
                            }
                            case 101001: { // signature info
                                TsaSignatureInfo si = TsaSignatureInfo.parse(data);
                                signatureInfos.add(si);
                                break;
                            }
                            case 101011: { // timestamp response
                                addTimestampResponse(data);
                                break;
                            }

                            case 201000: { // text box
                                OZTextBoxData data2 = OZTextBoxData.parse(data);
                                textBoxes.add(data2);
                                break;
                            }

                            // Each text map gets a new local id; the first, with stored id 7,
                            // gives nextObjectId 1, objectIds {7→1} and objects {1→map}.
                            case 101111: { // text map
                                TextMapToken textMapToken = TextMapToken.parse(data);
                                int index1 = ++nextObjectId;
                                objectIds.put(textMapToken.getObjectId(), index1);
                                objects.put(index1, textMapToken);
                                break;
                            }

                            default:
                                break;
                        }
                    }
                }
            }
        }
    }

    public int signPlaceholder(String text, int pageNumber, int x, int y, int width, int height) {
        if (isTokenPresent()) {
           System.out.println("NOT_YET");
        }
        return -1;
    }

    /**
     * Appends a 101000 record, which parseTokens reads back as a TsaTokenInfo. Arguments go by
     * position: 1001 under key 100, hashAlgorithm under 1000, flags under 1001, interval under
     * 1002, extras under 1003 to 1005.
     */
    public int addSignatureInfo(int hashAlgorithm, byte[] token, int tokenLength, int flags, int interval, int extra1, int extra2, int extra3) {
        int result = -1;

        if (!isTokenPresent()) {
            result = -1;
        } else {
            byte[] data = TsaTokenInfo.serialize(token, tokenLength, 1001, hashAlgorithm, flags, interval, extra1, extra2, extra3);
            result = getTokenList().appendRecord(101000, data.length, data);
        }

        return result;
    }

    public OZTSAVerifyResult verify(TsaTokenInfo tokenInfo) {
        OZTSAVerifyResult result = new OZTSAVerifyResult();
        return result;
    }

    /**
     * Hands out the next id with an empty editable TextMapToken to fill through put before
     * setObjectId; -1 without a token.
     */
    public int newObjectId() {
        int result = -1;

        if (!isTokenPresent()) {
            result = -1;
        } else {
            result = ++nextObjectId;
            TextMapToken to = new TextMapToken();
            objects.put(result, to);
        }

        return result;
    }

    public TextMapToken getObject(int objectId) {
        final TextMapToken result;
        if (objects.containsKey(objectId)) {
            result = (TextMapToken)objects.get(objectId);
        } else {
            result = null;
        }
        return result;
    }

    public int getObjectId(int tagId) {
        final int result;
        if (objectIds.containsKey(tagId)) {
            result = (int)objectIds.get(tagId);
        } else {
            result = -1;
        }
        return result;
    }

    /**
     * Appends an editable object's entries as a 101111 record with eventId as the stored id. On
     * success it locks the object and maps eventId to objectId. A locked object, including one
     * parsed from the stream or already stored, gives false.
     */
    public boolean setObjectId(int objectId, int eventId) {
        boolean result = false;
        if (isTokenPresent()) {
            SignRecordStore store = getTokenList();
            store.getEndOffset();
            TextMapToken object = getObject(objectId);
            if (object.isEditable()) {
                byte[] data = object.serializeEntries(eventId);
                int recordId = store.appendRecord(101111, data.length, data);
                if (recordId >= 0) {
                    object.lock(eventId);
                    objectIds.put(eventId, objectId);
                    result = true;
                }
            }
        }
        return result;
    }
}
