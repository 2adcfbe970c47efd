/*
 * Holds a text box's text, font colour, font size, end offset, page index and rectangle, and
 * converts them to and from the dictionary stream format. makeStream writes each value under an
 * int key code. parse runs a DictionaryReader with this object as listener, where readInt
 * remembers each key and routes the following value into the matching field. The same codes link
 * both directions: 1 text, 2 font colour, 100 font size, and 1000 to 1005 end offset, page index,
 * x, y, width and height.
 */
package com.ralreto.pdf.signer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.StringTokenizer;

public class OZTextBoxData implements TokenListener {
  public static final int CODE_TEXTBOXDATA = 201000;

  /**
   * These defaults stay in effect for any key absent from a parsed stream.
   */
  private int endOffset = 0;
  private int pageIndex = -1;
  private int x = 10;
  private int y = 10;
  private int width = 248;
  private int height = 248;
  private int fontSize = 0;
  private ByteBuffer textBuffer;
  private ByteBuffer fontColorBuffer;
  /**
   * Last key read; each value is stored according to it, so a value read before any key goes to
   * key 0, which matches nothing.
   */
  private int currentKey;

  public OZTextBoxData() {
  }

  public OZTextBoxData(int pageIndex, int x, int y, int width, int height) {
    this.pageIndex = pageIndex;
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
    this.fontSize = 0;
  }

  public static OZTextBoxData parse(byte[] rawData) {
    // An IOException, such as a wrong magic or a truncated stream, is printed, and the partly
    // filled object is still returned; with a wrong magic no field is set.
    OZTextBoxData dict = new OZTextBoxData();
    DictionaryReader reader = new DictionaryReader(new ByteArrayInputStream(rawData, 0, rawData.length), dict);
    try {
      while (reader.readEntry()) ;
    } catch (Exception e) {
      // only I/O failures are reported here, anything else propagates
      if (!(e instanceof IOException))
        throw e;
      e.printStackTrace();
    }
    return dict;
  }

  // Serializes the text box and layout values into a raw dictionary stream.
  public static byte[] makeStream(OZPDFTextBox textBox, int endOffset, int pageIndex, int x, int y, int width, int height) {
    // Any exception while writing pairs is swallowed and the finally block still ends the
    // dictionary, so the result holds the pairs written before the failure. Text and colour are
    // taken from index 0 for their stated lengths.
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    TokenWriter token = new TokenWriter(output);
    try {
      token.beginKey().writeInt(1);
      token.beginValue().writeBytes(textBox.text, 0, textBox.textLen);

      token.beginKey().writeInt(2);
      token.beginValue().writeBytes(textBox.fontColor, 0, textBox.fontColorLen);

      token.beginKey().writeInt(100);
      token.beginValue().writeInt(textBox.fontSize);

      token.beginKey().writeInt(1000);
      token.beginValue().writeInt(endOffset);

      token.beginKey().writeInt(1001);
      token.beginValue().writeInt(pageIndex);

      token.beginKey().writeInt(1002);
      token.beginValue().writeInt(x);

      token.beginKey().writeInt(1003);
      token.beginValue().writeInt(y);

      token.beginKey().writeInt(1004);
      token.beginValue().writeInt(width);

      token.beginKey().writeInt(1005);
      token.beginValue().writeInt(height);
    } catch (Exception ignored) {
    } finally {
      if (token != null)
        try {
          token.endDictionary();
        } catch (Exception e) {
          // only I/O failures are ignored here
          if (!(e instanceof IOException))
            throw e;
        }
    }

    return output.toByteArray();
  }

  public String getString() {
    // Decodes the whole backing array of the text value as EUC-KR; key 1 must have been read,
    // since textBuffer is otherwise null.
    byte[] dst = textBuffer.array();
    return new String(dst, 0, dst.length, Charset.forName("euc-kr"));
  }

  public int getFontColor() {
    byte[] dst = fontColorBuffer.array();
    String fontColor = new String(dst, 0, dst.length, Charset.forName("euc-kr"));
    // Up to four comma-separated numbers fill the int from the top byte down: "255,0,55" gives
    // 255<<24 | 0<<16 | 55<<8 = 0xFF003700. A token that fails to parse is skipped but still uses
    // up its byte slot, tokens after the fourth are ignored, and key 2 must have been read.
    int color = 0;
    int pos = 3;
    // e.g., "255,0,55"
    StringTokenizer tokens = new StringTokenizer(fontColor, ",");
    while (pos > -1 & tokens.hasMoreTokens()) {
      try {
        color |= Integer.valueOf(tokens.nextToken()) << (8 * pos);
      } catch (Exception ignored) {
      }
      pos--;
    }
    return color;
  }

  public int getFontSize() {
    return fontSize;
  }

  public int getEndOffset() {
    return endOffset;
  }

  public int getPageIndex() {
    return pageIndex;
  }

  public int getX() {
    return x;
  }

  public int getY() {
    return y;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  @Override
  public void readInt(TokenPart type, int v) {
    // x and y are clamped at 0, so -5 becomes 0, while width, height and the rest are stored as
    // given. Unknown keys are ignored.
    if (type == TokenPart.Key) {
      currentKey = v;
    } else if (type == TokenPart.Value) {
      switch (currentKey) {
        case 1000:
          endOffset = v;
          break;
        case 1001:
          pageIndex = v;
          break;
        case 1002:
          x = Math.max(v, 0);
          break;
        case 1003:
          y = Math.max(v, 0);
          break;
        case 1004:
          width = v;
          break;
        case 1005:
          height = v;
          break;
        case 100:
          fontSize = v;
          break;
      }
    }
  }

  @Override
  public void readBytes(TokenPart type, byte[] v) {
    // Only values are used. ByteBuffer.wrap shares the reader's array rather than copying it.
    if (type == TokenPart.Value) {
      switch (currentKey) {
        case 1:
          textBuffer = ByteBuffer.wrap(v);
          break;
        case 2:
          fontColorBuffer = ByteBuffer.wrap(v);
          break;
      }
    }
  }

  /**
   * A null value leaves the field as it was.
   */
  @Override
  public void readNull(TokenPart type) {
  }

  /**
   * The reported raw length is not kept.
   */
  @Override
  public void endOfDictionary(int rawLength) {
  }
}
