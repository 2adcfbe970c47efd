/*
 * Tells a TokenListener whether a decoded item is a key or a value.
 */
package com.ralreto.pdf.signer;

public enum TokenPart {
    None,
    Key,
    Value
};
