/*
 * Mutable holder of one memo's settings, with a getter and a setter for each field except the
 * extended font style, which has only a getter and so always reads 0.
 */
package oz.viewer.ui.edit;

/**
 * Properties of one memo: caption, font, fill and paragraph alignment. Colours are "rrggbb"
 * strings; alignments are 0 centre, 1 left or top, 2 right or bottom.
 */
public class AMemoInfo
{
	/**
	 * Starts at 0 until set; no unit or range is checked here.
	 */
	private int		m_fontSize;
	/**
	 * Together with the fill default and full alpha, a new memo starts as black text on an opaque
	 * white fill with an empty caption.
	 */
	private String	m_fontColor = "000000";
	private String	m_fillColor = "ffffff";
	private String	m_labelCaption = "";
	private int		m_fontStyle;
	private int		m_fontStyleEx;
	/**
	 * 255 is fully opaque; any value is stored as given, without clamping.
	 */
	private int		m_fillAlpha = 255;
	private boolean	m_transparent;
	/**
	 * Both alignments start at 0, the centre.
	 */
	private int		m_hAlign;
	private int		m_vAlign;

	public int getFontSize() { return m_fontSize; }
	public void setFontSize(int fontSize) { m_fontSize = fontSize; }

	public String getFontColor() { return m_fontColor; }
	public void setFontColor(String color) { m_fontColor = color; }

	public String getFillColor() { return m_fillColor; }
	public void setFillColor(String color) { m_fillColor = color; }

	public String getLabelCaption() { return m_labelCaption; }
	public void setLabelCaption(String caption) { m_labelCaption = caption; }

	/** 0 plain, 1 bold, 2 italic, 3 bold italic */
	public int getFontStyle() { return m_fontStyle; }
	public void setFontStyle(int fontStyle) { m_fontStyle = fontStyle; }

	public int getFontStyleEx() { return m_fontStyleEx; }

	public int getFillAhpha() { return m_fillAlpha; }
	public void setFillAhpha(int alpha) { m_fillAlpha = alpha; }

	public boolean isTransparent() { return m_transparent; }
	public void setTransparent(boolean transparent) { m_transparent = transparent; }

	public int getParagraphHorizontalAlign() { return m_hAlign; }
	public void setParagraphHorizontalAlign(int align) { m_hAlign = align; }

	public int getParagraphVerticalAlign() { return m_vAlign; }
	public void setParagraphVerticalAlign(int align) { m_vAlign = align; }
}
