package com.ralreto.pdf.signer;

/**
 * Where DictionaryReader stands: before the two-byte magic, before a key or before a value.
 */
enum ParseState {
  BeforeMagic,
  BeforeKey,
  BeforeValue
}
