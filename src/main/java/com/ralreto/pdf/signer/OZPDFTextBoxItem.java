/*
 * Holds one parsed text box: colour, font size, placement and text.
 */
package com.ralreto.pdf.signer;


public class OZPDFTextBoxItem {
	public String fontColor = null;
	public int fontSize = 0;
	public int posX = 0;
	public int posY = 0;
	public int width = 0;
	public int height = 0;
	public String text = null;
}
