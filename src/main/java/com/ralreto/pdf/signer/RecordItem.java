package com.ralreto.pdf.signer;

/**
 * One record of a SignRecordStore: its kind, its tag (the record type), where its frame starts
 * and the length of its data. The same entry as DictionaryEntry, whose fields hold them in order.
 */
class RecordItem extends DictionaryEntry {
  RecordItem(SignRecordStore owner, int kind, int tag, int offset, int length) {
    super(owner, kind, tag, offset, length);
  }

  int getKind() {
    return this.keyOffset;
  }

  int getTag() {
    return this.valueOffset;
  }

  int getType() {
    return this.valueOffset;
  }

  int getOffset() {
    return this.valueLength;
  }

  int getLength() {
    return this.rawLength;
  }
}
