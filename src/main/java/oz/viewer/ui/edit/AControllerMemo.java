/*
 * Holds one memo (text box) edit object: its rectangle from the base class, an AMemoInfo with
 * text, font, alignment and colours, and the ACanvasMemoView built from that info. A memo comes
 * either from JSON, where parse fills a fresh AMemoInfo and creates the view only after every
 * field is read, or from an existing AMemoInfo, where the view is built at once and the base view
 * is marked dirty. serialize writes the same keys parse reads, with the rectangle made relative to
 * the base view's destination rect and scaled by its m_canvasW.
 */
package oz.viewer.ui.edit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;

import java.util.Locale;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class AControllerMemo extends AControllerObject {
	
	private AMemoInfo			m_memoInfo			= null;	
	private ACanvasMemoView		m_memoView			= null;
	/**
	 * Font size in canvas units: the raw "fontsize" value after parse, or the info's font size
	 * times m_canvasW when built from an AMemoInfo; serialize falls back to it while the info's
	 * font size is 0.
	 */
	private float				m_scaledFontsize	= 0;
	// ----------------------------------------------------------------------------------------------------
	public			AControllerMemo(Context context, JSONObject memo, AEditableBaseView baseView) {
		super(context, baseView, 0);	
		// A fresh AMemoInfo must be in place before parse, which writes every field into it.
		setMemoInfo(new AMemoInfo());	
		parse(memo);
	}
	
	public			AControllerMemo(Context context, AEditableBaseView baseView, AMemoInfo memoInfo) {
		super(context, baseView, 0);	
		setMemoInfo(memoInfo);	
		createMemoInfo();
		getBaseView().setDirty();
		// Example: an info font size of 0.02 with m_canvasW 1000 gives a scaled size of 20.
		setScaledFontSize(getMemoInfo().getFontSize() * getBaseView().m_canvasW);
	}
	
	private void	createMemoInfo() {
		createMemoView(getMemoInfo());
	}
	
	private void	createMemoView(AMemoInfo memoInfo) {
		setMemoView(new ACanvasMemoView(getContext(), getBaseView(), memoInfo, this));
	}
	
	private void	setMemoInfo(AMemoInfo memoInfo) {
		m_memoInfo = memoInfo;
	}
	
	private void	setMemoView(ACanvasMemoView memoView) {
		m_memoView = memoView;
	}
	
	// ----------------------------------------------------------------------------------------------------
	public	AMemoInfo		getMemoInfo() {
		return m_memoInfo;
	}
	
	public	ACanvasMemoView	getMemoView() {
		return m_memoView;
	}
	// for draw
	public	float			getScaledFontSize() {
		return m_scaledFontsize;
	}
	// ----------------------------------------------------------------------------------------------------
	/* (non-Javadoc)
	 * @see oz.viewer.ui.edit.AControllerObject#parse(org.json.JSONObject)
	 */
	@Override
	public void		parse(JSONObject mt) {		
		try {
			// Any failure lands in the catch below, including a null or non-memo object, a missing
			// key or a rect without four parts; fields set before the failure stay, and because
			// createMemoInfo runs last, the memo view is then not created.
			if( mt == null ) {
				throw new Exception("not MemoType");	
			}
			else {
				if(!mt.getString("type").equalsIgnoreCase("memo"))
					throw new Exception("not MemoType");	
				
				String	rect = mt.getString("rect");
				StringTokenizer st = new StringTokenizer(rect, ",");
				String[] s = new String[st.countTokens()];
				
				for( int i = 0; i < s.length ; i ++ ) {
					s[i]	= st.nextToken().toLowerCase().trim();
				}
				
				// StringTokenizer skips empty segments, so "1,,2,3,4" still yields four parts,
				// while "1,2,3" or "1,2,3,4,5" are rejected before setRect.
				if( s.length != 4 ) 
					throw new Exception();
				
				setRect(Float.parseFloat(s[0]), Float.parseFloat(s[1]), Float.parseFloat(s[2]), Float.parseFloat(s[3]));
				setScaledFontSize((float) mt.getDouble("fontsize"));
				getMemoInfo().setLabelCaption(mt.getString("text"));
				getMemoInfo().setFontStyle(mt.getInt("fontstyle"));
				getMemoInfo().setParagraphVerticalAlign(mt.getInt("valign"));
				getMemoInfo().setParagraphHorizontalAlign(mt.getInt("halign"));
				
				int	fontColor	= mt.getInt("fontcolor");
				// The packed integer is split into its low, middle and third bytes, passed low
				// byte first, and the result is stored as the info's colour string.
				getMemoInfo().setFontColor(AEditableUtil.getConvert10to16(fontColor&0xff, (fontColor&0xff00)>>8, (fontColor&0xff0000)>>16));
				
				int fillColor	= mt.getInt("backcolor");
				getMemoInfo().setFillColor(AEditableUtil.getConvert10to16(fillColor&0xff, (fillColor&0xff00)>>8, (fillColor&0xff0000)>>16));
				getMemoInfo().setFillAhpha(mt.getInt("backalpha"));
				
				// Any non-zero value counts as transparent.
				boolean	transparent	= mt.getInt("transparent") == 0 ? false : true;
				getMemoInfo().setTransparent(transparent);
				
				createMemoInfo();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see oz.viewer.ui.edit.AControllerObject#serialize()
	 */
	@Override
	public JSONObject serialize() {
		JSONObject memoJson = new JSONObject();

		try {
			memoJson.put("type", "memo");
			// Each edge is taken relative to the base view's destination rect and multiplied by
			// m_canvasW; e.g. left 150 with destination left 50 and m_canvasW 2 writes 200.
			// Locale.ENGLISH keeps '.' as the decimal point so Float.parseFloat in parse can read
			// it back.
			memoJson.put("rect", String.format(Locale.ENGLISH,"%f,%f,%f,%f", 
													(getRect().left-getBaseView().getDstRect().left)*getBaseView().m_canvasW, 
													(getRect().top-getBaseView().getDstRect().top)*getBaseView().m_canvasW, 
													(getRect().right-getBaseView().getDstRect().left)*getBaseView().m_canvasW,
													(getRect().bottom-getBaseView().getDstRect().top)*getBaseView().m_canvasW));
			
			memoJson.put("text", getMemoInfo().getLabelCaption());
			// Numbers are written as strings; parse reads them back with getDouble/getInt, which
			// accept numeric strings.
			// A parsed memo gets its font size on its first draw (m_canvasW is not known at
			// parse); until then its parsed scaled size is written back.
			memoJson.put("fontsize", String.valueOf(getMemoInfo().getFontSize() == 0 ? getScaledFontSize() : getMemoInfo().getFontSize() * getBaseView().m_canvasW));
			memoJson.put("fontstyle", String.valueOf(getMemoInfo().getFontStyle()));
			memoJson.put("valign", String.valueOf(getMemoInfo().getParagraphVerticalAlign()));
			memoJson.put("halign", String.valueOf(getMemoInfo().getParagraphHorizontalAlign()));
			
			// Colours are read back from the stored hex strings with Color.parseColor, run through
			// the same byte split as parse, and written as plain integers rather than strings.
			int fontColor10 = Color.parseColor("#"+getMemoInfo().getFontColor());
			int fontColor16 = Color.parseColor("#"+AEditableUtil.getConvert10to16(fontColor10&0xff, (fontColor10&0xff00)>>8, (fontColor10&0xff0000)>>16));
			memoJson.put("fontcolor", fontColor16);
			
			int fillColor10 = Color.parseColor("#"+getMemoInfo().getFillColor());
			int fillColor16 = Color.parseColor("#"+AEditableUtil.getConvert10to16(fillColor10&0xff, (fillColor10&0xff00)>>8, (fillColor10&0xff0000)>>16));		
			memoJson.put("backcolor", fillColor16);
			memoJson.put("backalpha", String.valueOf(getMemoInfo().getFillAhpha()));	
			memoJson.put("transparent", String.valueOf(getMemoInfo().isTransparent() ? 1 : 0));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return memoJson;
	}
	
	// ----------------------------------------------------------------------------------------------------
	public	void			setProperties(RectF rect, AMemoInfo memoInfo){
		setRect(rect);
		// Only the rect and info are replaced; the memo view built earlier is not rebuilt here.
		setMemoInfo(memoInfo);
	}
	
	// ----------------------------------------------------------------------------------------------------
	void	setScaledFontSize(float scaledFontSize){
		m_scaledFontsize	= scaledFontSize;
	}
}
