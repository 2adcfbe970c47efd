/*
 * Holds the colour, typeface and pixel size for subject header text. A size of 0 or less makes the
 * table fall back to the default TextView size, and a null font leaves the TextView's own typeface
 * in place.
 */
package oz.viewer.ui.main.overlay;

import android.graphics.Typeface;

public class ATableView$AThumbnailSubjectTypeface
{
  private int mColor;
  private Typeface mFont;
  private float mSize;

  public ATableView$AThumbnailSubjectTypeface()  {
      // -16777216 is 0xFF000000, opaque black.
      this.mColor = -16777216;
      this.mSize = 0.0F;
    }

  public int getColor()  {
        return this.mColor;
      }

  public Typeface getFont()  {
        return this.mFont;
      }

  public float getSize()  {
        return this.mSize;
      }

  public void setColor(int color)  {
        // The alpha is forced to opaque, so a plain RGB value such as 0x00FF0000 is stored as
        // 0xFFFF0000.
        this.mColor = (color | 0xFF000000); }

  public void setFont(Typeface font)  {
        this.mFont = font; }

  public void setSize(float size)  {
        this.mSize = size;
      }
}
