/*
 * Draws an editable memo box on an image-editing canvas (optional fill, wrapped caption text and a
 * thin black border) and lets a tap select it. The first time onDraw runs with an empty rect, it
 * places the box from the controller's stored rect or at a centred default size, then writes the
 * rect and info back to the controller. The caption is split on newlines, each line is wrapped to
 * the box width, and the result is split again into the lines that are drawn. While moving, or
 * when the change mode is 2, drawing uses getRealRect and mRealXYPos instead of getRect and
 * mXYPos. A confirmed tap inside the box replaces any tracker views in the parent with a new
 * tracker and makes this view the selected object.
 */
package oz.viewer.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;

import oz.main.OZStorage;

public class ACanvasMemoView extends ACanvasObjectView {

	public final int TOP_1 = 3;
	public final int TOP_2 = 4;
	public final int TOP_3 = 5;
	private AMemoInfo mInfo;
	private float mStrokeWidth;
	/**
	 * Baseline of the most recently drawn caption line in normal mode; onDraw overwrites it for
	 * each line, so after drawing it holds the last line's position.
	 */
	private PointF mXYPos;
	/**
	 * Same as mXYPos, but used while moving or when the change mode is 2.
	 */
	private PointF mRealXYPos;
	private String mFontColor;
	private String mFillColor;
	/**
	 * Scratch objects reused by onDraw so that drawing does not allocate new ones each time.
	 */
	private Rect mTempRect;
	private RectF mTempRectF;
	private Paint mTempPaint;
	public Bitmap m_bitmapSetting;
	
	private class OZGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			
			float x = e.getX();
			float y = e.getY();
			
			// Maps the raw touch into the scaled layout's coordinates before hit-testing against
			// getRect.
			Point corner = getBaseView().m_imageEditor_middle_Layout.getScaledTouch(x, y);
			x = corner.x;
			y = corner.y;

			boolean returnFlag = false;
			if (getRect().contains(x,y)) {
				// Remove Tracker View
				ViewGroup vgParent = (ViewGroup) getParent();
				// Walks the children backwards so that removeViewAt does not shift the indices of
				// children not yet checked.
				for (int i = vgParent.getChildCount() - 1; i >= 0; i--) {
					if (vgParent.getChildAt(i) instanceof ACanvasTrackerView) {
						vgParent.removeViewAt(i);
					}
				}
				
				ACanvasTrackerView trackerView = new ACanvasTrackerView(getContext(), ACanvasMemoView.this);
				getBaseView().m_imageEditor_middle_Layout.addView(trackerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
				
				AEditableBaseView.m_selectedObject = ACanvasMemoView.this;
				
				returnFlag = true;
			}

			return returnFlag;
		}

	}
	
	
	/**
	 * Wraps one line of text. It measures the longest prefix first and drops one character per
	 * step until the width plus two gaps fits the box, or until one character remains, which is
	 * emitted even if too wide. It then appends a newline and recurses on the rest. For example,
	 * with "abcdef" where only "abcd" fits, i reaches 2 and the result is "abcd\n" followed by
	 * "ef\n". Every piece ends in a newline, and empty input gives an empty builder.
	 */
	private StringBuilder getSplitedText(String commentText, Paint paint)
	{
		StringBuilder result = new StringBuilder();
		
		Rect bounds = new Rect();
		
		for(int i=0; i<commentText.length(); i++)
		{
			paint.getTextBounds(commentText, 0, commentText.length()-i, bounds);
            
            // Uses the same rect choice as onDraw, so the wrap width matches the rect being drawn.
            if(!isMoveMode() && getChangeMode() != 2)
            {
    			if((bounds.width() + (AEditableConst.Size.EDITABLE_GAP_2_5 * 2.0f)) < getRect().width() || (i == (commentText.length()-1)))
        		{
        			result.append(commentText.substring(0, commentText.length()-i));
        			result.append("\n");
        			result.append(getSplitedText(commentText.substring(commentText.length() - i, commentText.length()), paint).toString());
        			
        			return result;
        		}
			}
            else
             {
     			if((bounds.width() + (AEditableConst.Size.EDITABLE_GAP_2_5 * 2.0f)) < getRealRect().width() || (i == (commentText.length()-1)))
                 {
         			result.append(commentText.substring(0, commentText.length()-i));
         			result.append("\n");
         			result.append(getSplitedText(commentText.substring(commentText.length() - i, commentText.length()), paint).toString());
         			
         			return result;
             	}
 			}
            
            
		}
		
		return result;
	}
	
	/**
	 * Wraps every newline-separated line and concatenates the results. StringTokenizer skips empty
	 * tokens, so blank lines vanish. Returns null for null or empty text.
	 */
	private StringBuilder getTextToken(String c_text, Paint paint)
	{
		StringBuilder sb = null;
		
		if((c_text != null) && !"".equals(c_text))
		{
			StringTokenizer st = new StringTokenizer(c_text, "\n");
			int nLine = st.countTokens();
			if(nLine > 0)
			{
				String[] sReturn = new String[nLine];
				sb = new StringBuilder();
				for(int i=0; i<nLine; i++)
				{
					if(st.hasMoreTokens())
					{
						sReturn[i] = st.nextToken();
						sb.append(getSplitedText(sReturn[i], paint).toString());
					}
					else
					{
						sb.append("");
					}
				}
			}
		}
		
		return sb;
	}
	
	/**
	 * Splits text into its non-empty lines. Returns null for null or empty text, which onDraw
	 * treats as zero lines.
	 */
	private String[] getTextToken(String c_text)
	{
		String[] sReturn = null;
		
		if((c_text != null) && !"".equals(c_text))
		{
			StringTokenizer st = new StringTokenizer(c_text, "\n");
			int nLine = st.countTokens();
			if(nLine > 0)
			{
				sReturn = new String[nLine];
				for(int i=0; i<nLine; i++)
				{
					if(st.hasMoreTokens())
					{
						sReturn[i] = st.nextToken();
					}
					else
					{
						sReturn[i] = "";
					}
				}
			}
		}
		
		return sReturn;
	}
	

	/**
	 * The intrinsic height of the rotate tracker image sets the icon size. The settings and size
	 * icons are scaled to that square, and the other three icons to three quarters of it (64 gives
	 * 48). On IOException the trace is printed and any bitmaps not yet loaded keep their previous
	 * values.
	 */
	private void initBitmap() {
		
		int buttonSize = 0;
		try {
			InputStream rotateStream = getResources().getAssets().open(OZStorage.getImagePath("resource/tracker_rotate@2x.png"));
			try {
				buttonSize = OZStorage.getDrawable(rotateStream).getIntrinsicHeight();
			} finally {
				// Closed in finally so the asset stream is released even if reading the drawable
				// fails.
				rotateStream.close();
			}

			m_bitmapSetting = decodeAsset("resource/memo_icon_setting@2x.png");
			m_bitmapSetting = Bitmap.createScaledBitmap(m_bitmapSetting, buttonSize, buttonSize, true);
			
			m_bitmapSize = decodeAsset("resource/memo_icon_size@2x.png");
			m_bitmapSize = Bitmap.createScaledBitmap(m_bitmapSize, buttonSize, buttonSize, true);
		
		    m_bitmapForeground = decodeAsset("resource/tracker_foreground@2x.png");
		    m_bitmapForeground = Bitmap.createScaledBitmap(m_bitmapForeground, (buttonSize * 3) / 4, (buttonSize * 3) / 4, true);
	
		    m_bitmapBackground = decodeAsset("resource/tracker_background@2x.png");
		    m_bitmapBackground = Bitmap.createScaledBitmap(m_bitmapBackground, (buttonSize * 3) / 4, (buttonSize * 3) / 4, true);
		    
	
		    m_bitmapDeleteImamge = decodeAsset("resource/tracker_garbage@2x.png");	
		    m_bitmapDeleteImamge = Bitmap.createScaledBitmap(m_bitmapDeleteImamge, (buttonSize * 3) / 4, (buttonSize * 3) / 4, true);
	    	
		    m_icon_size = m_bitmapSize.getHeight();
		    m_icon_size3_4 = m_bitmapForeground.getHeight();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * setMemoInfo runs first so the colour fields are set before any draw. The new memo becomes
	 * the selected object at once, and setWillNotDraw(false) makes the framework call onDraw.
	 */
	public ACanvasMemoView(Context context, AEditableBaseView canvas, AMemoInfo info, AControllerMemo controller) {
		super(context, canvas, controller);
		
		setMemoInfo(info);
		
		mXYPos = new PointF();
		mRealXYPos = new PointF();
		mTempRect = new Rect();
		mTempRectF = new RectF();
		mTempPaint = new Paint();

		getBaseView().m_imageEditor_middle_Layout.setCanvasScale(1.0f);
		mGestureDetector = new GestureDetector(context, new OZGestureListener(), null, false);		
		AEditableBaseView.m_selectedObject = this;
		

		// dp to px
		mStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
		
		initBitmap();
		
		
		setWillNotDraw(false);
		invalidate();
	}

	/**
	 * Colour strings are kept without a leading '#'; onDraw adds it before parsing.
	 */
	private String getItemFillColor() {
		return mFillColor;
	}

	private String getItemFontColor() {
		return mFontColor;
	}
	
	private float getItemStrokeWidth() {
		return mStrokeWidth;
	}

	public float getItemMemoRealXPos() {
		return getItemMemoRealXYPos().x;
	}

	public PointF getItemMemoRealXYPos() {
		return mRealXYPos;
	}
	
	public float getItemMemoRealYPos() {
		return getItemMemoRealXYPos().y;
	}

	public float getItemMemoXPos() {
		return getItemMemoXYPos().x;
	}

	/**
	 * Returns the live point, not a copy, so callers see onDraw's updates and their changes affect
	 * it.
	 */
	public PointF getItemMemoXYPos() {
		return mXYPos;
	}
	
	public float getItemMemoYPos() {
		return getItemMemoXYPos().y;
	}
	


	/**
	 * Cast of the controller passed to the constructor.
	 */
	AControllerMemo getMemoController() {
		return (AControllerMemo) getController();
	}
	
	AMemoInfo getMemoInfo() { 
		return mInfo; 
	}
	
	@Override
	protected void onDraw(Canvas canvas) {

		// Skips all memo drawing until the view has a size and info.
		if(getWidth() == 0 || getHeight() == 0) {
			super.onDraw(canvas);
			return;
		}
		
		if (getMemoInfo() == null) {
			super.onDraw(canvas);
			return;
		}

		
		final float c_canvasW = getBaseView().m_canvasW;
		

		// Check Point & Size
		if (getRect().left == 0 && getRect().top == 0 && getRect().isEmpty()) {
			final float c_baseW =  getBaseView().getDstRect().width();
			final float c_baseH =  getBaseView().getDstRect().height();
			
			// Default memo size of 250 by 80 scaled by display density.
			final float memoW = 250.0f * OZStorage.getDensityDPI();
			final float memoH = 80.0f * OZStorage.getDensityDPI();
			
			// A font size of 0 is replaced by the controller's scaled size divided by the canvas
			// width, rounded.
			if (getMemoInfo().getFontSize() == 0) {
				getMemoInfo().setFontSize(Math.round(getMemoController().getScaledFontSize() / getBaseView().m_canvasW));
			}
			
			RectF memoRect = mTempRectF;
			memoRect.set(0,0,c_baseW,c_baseH);

			if (c_baseW < memoW || c_baseH < memoH) {
				
				// Compares aspect ratios without dividing. For base 300x600 and memo 500x160,
				// 48000 < 300000, so the height becomes 160 and the width stays 300.
				if (c_baseW * memoH < c_baseH * memoW) {
					memoRect.top = 0;
					memoRect.bottom = memoH;
				} else {
					memoRect.left = 0;
					memoRect.right = memoW;
				}
			
				// A stored controller rect takes priority. It is converted into view coordinates
				// by dividing by m_canvasW and adding the destination rect's offset (left 200,
				// canvasW 2, dst left 10 gives 110).
				if(getMemoController().getRect().width() != 0 && getMemoController().getRect().height() != 0)
				{
					setRect(getMemoController().getRect().left / c_canvasW + getBaseView().getDstRect().left, 
							getMemoController().getRect().top / c_canvasW + getBaseView().getDstRect().top, 
							getMemoController().getRect().right / c_canvasW + getBaseView().getDstRect().left, 
							getMemoController().getRect().bottom / c_canvasW + getBaseView().getDstRect().top);
				}
				else {
					// With no stored rect, the reduced box is centred in the middle layout.
					float cx = (getBaseView().m_imageEditor_middle_Layout.getWidth() / 2.0f) - (memoRect.width() / 2.0f);
					float cy = (getBaseView().m_imageEditor_middle_Layout.getHeight() / 2.0f) - (memoRect.height() / 2.0f);
		
					setRect(cx, cy, cx + memoRect.width(), cy + memoRect.height());
				}
				
				
			} else {
				if(getMemoController().getRect().isEmpty())
				{
					// Centres the default-sized box in the editable view, with sizes truncated to
					// whole pixels.
					float left = (getBaseView().getEditableViewWidth() / 2.0F - (int)(250.0f * OZStorage.getDensityDPI() / 2.0f));
					float top =  (getBaseView().getEditableViewHeight() / 2.0F - (int)(80.0f * OZStorage.getDensityDPI() / 2.0f));
					setRect(left, top, left + ((int)(250.0f * OZStorage.getDensityDPI())), top + ((int)(80.0f * OZStorage.getDensityDPI())));
				}
				else
				{
					setRect(getMemoController().getRect().left / c_canvasW + getBaseView().getDstRect().left, 
							getMemoController().getRect().top / c_canvasW + getBaseView().getDstRect().top, 
							getMemoController().getRect().right / c_canvasW + getBaseView().getDstRect().left, 
							getMemoController().getRect().bottom / c_canvasW + getBaseView().getDstRect().top);
				}
			}
			
			// Writes the chosen rect back so the controller and the view agree on placement.
			getMemoController().setProperties(getRect(),getMemoInfo());
			
			
		}
		
		Paint brush = mTempPaint; 
		brush.reset();
		
		
		
		if (!getMemoInfo().isTransparent()) {
			// Fill Background
			brush.setStyle(Paint.Style.FILL);
			// Color.parseColor throws IllegalArgumentException if the stored colour string is not
			// valid hex.
			brush.setColor(Color.parseColor("#" + getItemFillColor()));
			brush.setAlpha(getMemoInfo().getFillAhpha());
			
			if(!isMoveMode() && getChangeMode() != 2)
			{
				canvas.drawRect(getRect(), brush);
			}
			else {
				canvas.drawRect(getRealRect(), brush);
			}
			
		}
		// Draw Text
		brush.setColor(Color.parseColor("#" + getItemFontColor()));
		
		brush.setTextSize(getMemoController().getScaledFontSize() / c_canvasW);
		brush.setTypeface(Typeface.create(brush.getTypeface(),
				getMemoInfo().getFontStyle()));
		Rect rect = mTempRect; 
		// The height of the whole caption serves as the height of every line.
		brush.getTextBounds(getMemoInfo().getLabelCaption(), 0,
				getMemoInfo().getLabelCaption().length(), rect);
		
		int textHeight = rect.height();
		// Wraps the caption, then splits the wrapped text into drawable lines. The wrapping is
		// computed twice, once for the null check and once for the value.
		String[] strToken = getTextToken(getTextToken(getMemoInfo()
				.getLabelCaption(), brush) == null ? "" : getTextToken(
				getMemoInfo().getLabelCaption(), brush).toString());
	
		// The gap between lines is 30% of the text height; heightText is the full block height
		// with one gap per line.
		float margin_height = textHeight * 0.3f;

		int nToken = strToken == null ? 0 : strToken.length;
		float heightText = textHeight * nToken + margin_height * nToken;
		
		for (int i = 0; i < nToken; i++) {
			RectF baseRect = null;
			PointF textPoint = null; 
			
			if(!isMoveMode() && getChangeMode() != 2)
			{
				baseRect = getRect();
				textPoint = mXYPos;
			}
			else {
				baseRect = getRealRect();
				textPoint = mRealXYPos;
			}

			// label caption x position
			switch (getMemoInfo().getParagraphHorizontalAlign()) {
			// Align values other than 0, 1 or 2 leave the coordinate as it was on the previous
			// draw.
			case 0: // Center
				textPoint.x = (int) ((baseRect.left + (baseRect.width() / 2))
						- (brush.measureText(strToken[i]) / 2));
				break;
			case 1: // Left
				textPoint.x = (int) (baseRect.left + (AEditableConst.Size.EDITABLE_GAP_2_5));
				break;
			case 2: // Right
				textPoint.x = (int) (baseRect.right
						- brush.measureText(strToken[i]) - (AEditableConst.Size.EDITABLE_GAP_2_5));
				break;
			}

			// label caption y position
			switch (getMemoInfo().getParagraphVerticalAlign()) {
			case 0: // Center
				// Centres the block. With top 0, height 100, textHeight 10, margin 3 and two
				// lines, heightText is 26, so the baselines are 48 and 61.
				textPoint.y = (int) (baseRect.top + (baseRect.height() / 2)
						+ (heightText / 2) - ((nToken - (i + 1)) * (textHeight + margin_height)) - (margin_height/2));
				break;
			case 1: // Top
				// The first baseline sits one line height plus margin below the top, and later
				// lines step down by the same amount.
				textPoint.y = (int) ((baseRect.top) + textHeight + margin_height + ((textHeight + margin_height) * i));
				break;
			case 2: // Bottom
				// Places the last line's baseline one margin above the bottom edge.
				textPoint.y = (int) (baseRect.bottom - heightText + textHeight
						+ ((textHeight + margin_height) * i));
				break;
			}
			
			final float offset = AEditableConst.Size.EDITABLE_GAP_1 / 2.0f;
			mTempRectF.set(baseRect);
			mTempRectF.inset(-offset, -offset);		
			// Clips to the box grown by half a gap on each side. No save or restore surrounds it,
			// so the clip also applies to the border and to super.onDraw.
			canvas.clipRect(mTempRectF);
			canvas.drawText(strToken[i], textPoint.x, textPoint.y, brush);
		}

		// The border uses the same grown rect, so it lies inside that clip.
		final float offset = AEditableConst.Size.EDITABLE_GAP_1 / 2.0f;
		if(!isMoveMode() && getChangeMode() != 2)
		{
			mTempRectF.set(getRect());
		}
		else {
			mTempRectF.set(getRealRect());
		}
		mTempRectF.inset(-offset, -offset);

		// Draw Border
		brush.reset();
		brush.setStyle(Paint.Style.STROKE);
		brush.setColor(Color.BLACK);
		// The stroke is 1 dp, converted to pixels in the constructor.
		brush.setStrokeWidth(getItemStrokeWidth());
		canvas.drawRect(mTempRectF, brush);
		
		super.onDraw(canvas);
		
		
	}

	/**
	 * Every event first goes to the gesture detector, which performs tap selection. On
	 * ACTION_DOWN, an unselected memo claims touches inside its rect and declines touches outside.
	 * Otherwise false is returned.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		mGestureDetector.onTouchEvent(event);
				
		float x = (event.getX());
		float y = (event.getY());

		

		Point corner = getBaseView().m_imageEditor_middle_Layout.getScaledTouch(x, y);
		x = corner.x;
		y = corner.y;
		

		// With nothing selected, the event is also passed to the parent's own handler.
		if (AEditableBaseView.m_selectedObject == null) {
			((ViewGroup) getParent()).onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			
			if (getRect().contains(x,y)) {
				if (AEditableBaseView.m_selectedObject != this)
					return true;
			} else {
				if (AEditableBaseView.m_selectedObject != this)
					return false;
			}

			break;
		}

		return false;
	}

	/**
	 * These setters change the shared point in place, so the next onDraw overwrites them for the
	 * mode it draws in.
	 */
	public void setItemMemoRealXPos(float x) {
		getItemMemoRealXYPos().x = x;
	}

	public void setItemMemoRealXYPos(float x, float y) {
		getItemMemoRealXYPos().set(x, y);
	}
	
	public void setItemMemoRealXYPos(PointF pt) {
		getItemMemoRealXYPos().set(pt);
	}
	
	public void setItemMemoRealYPos(float y) {
		getItemMemoRealXYPos().y = y;
	}
	
	public void setItemMemoXPos(float x) {
		getItemMemoXYPos().x = x;
	}
	
	public void setItemMemoXYPos(float x,float y) {
		getItemMemoXYPos().set(x, y);
	}
	
	public void setItemMemoYPos(float y) {
		getItemMemoXYPos().y = y;
	}
	

	/**
	 * The colours are copied out of info here, so later colour changes in info take effect only
	 * after this is called again.
	 */
	public void setMemoInfo(AMemoInfo info) {
		mInfo = info;
		mFontColor = info.getFontColor();
		mFillColor = info.getFillColor();
	}

}
