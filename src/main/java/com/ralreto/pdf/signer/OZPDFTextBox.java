/*
 * Carries one text box's colour bytes, font size and text bytes with their lengths.
 */
package com.ralreto.pdf.signer;


public class OZPDFTextBox {
	
	public byte[] fontColor = null;
	public int fontColorLen = 0;
	public int fontSize = 0;
	public byte[] text = null;
	public int textLen = 0;
}
