/*
 * Records where one key/value entry lies in its owner's storage: the key offset, the value offset
 * and length, and the entry's raw length, from which getTotalLength derives the full size.
 */
package com.ralreto.pdf.signer;

class DictionaryEntry {
  final SignRecordStore owner;
  public int keyOffset;
  public int valueOffset;
  public int valueLength;
  public int rawLength;

  DictionaryEntry(SignRecordStore owner, int keyOffset, int valueOffset, int valueLength, int rawLength) {
    this.owner = owner;
    this.keyOffset = keyOffset;
    this.valueOffset = valueOffset;
    this.valueLength = valueLength;
    this.rawLength = rawLength;
  }

  int getValueLength() {
    return this.valueLength;
  }

  int getKeyOffset() {
    return this.keyOffset;
  }

  int getValueOffset() {
    return this.valueOffset;
  }

  int getRawLength() {
    return this.rawLength;
  }

  /**
   * For example, a rawLength of 40 gives 56.
   */
  int getTotalLength() {
    // raw length plus a fixed 16-byte overhead
    return this.rawLength + (4 * 4);
  }
}
