/*
 * Receives each key or value a DictionaryReader decodes, by type, then the end of the dictionary.
 */
package com.ralreto.pdf.signer;

public interface TokenListener {
    public void readInt(TokenPart p, int value);

    public void readBytes(TokenPart p, byte[] buf);

    public void readNull(TokenPart p);

    public void endOfDictionary(int length);
}
