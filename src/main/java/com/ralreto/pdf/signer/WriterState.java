package com.ralreto.pdf.signer;

/**
 * Where TokenWriter stands in the key/value sequence of a dictionary.
 */
enum WriterState {
    BeforeKey,
    Key,
    BeforeValue,
    Value,
    EndOfDictionary
}
