/*
 * Overlay view that outlines a guide rectangle and mosaic boxes, all read from fields of the
 * parent ICImagePickerWnd and offset by the position given to setComponentPos. Nothing is drawn
 * while the progress bar is visible, before the guide's gX1 is positive, or before the parent's
 * preview has started. startPictures and stopPictures post visibility changes to the UI thread and
 * pass a touch flag to the parent's buttons.
 */
package oz.client.shape.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.ProgressBar;

import oz.main.OZStorage;

public class OZImagePickerIDGuideView extends View 
{	
	Paint guide_paint;
	Paint mosaic_paint;
	Paint mosaicFill_paint;
	ICImagePickerWnd parent;
	ProgressBar mprogressBar;
	
	/**
	 * Only m_left and m_top enter onDraw, as offsets added to every parent coordinate.
	 */
	float m_left; 			// pixel좌표
	float m_top;
	float m_right;
	float m_bottom;

	public OZImagePickerIDGuideView(Context context, ICImagePickerWnd parent, ProgressBar mProgressBar)
	{
		super(context);
		
		this.parent = parent;
		this.mprogressBar = mProgressBar;

		guide_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		guide_paint.setColor(Color.WHITE);
		guide_paint.setStyle(Paint.Style.STROKE);
		guide_paint.setStrokeWidth(1.5f * OZStorage.m_scaledDensity);
		
		mosaic_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mosaic_paint.setColor(Color.rgb(66, 133, 244));
		mosaic_paint.setStyle(Paint.Style.STROKE);
		mosaic_paint.setStrokeWidth(1.5f * OZStorage.m_scaledDensity);
		
		mosaicFill_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mosaicFill_paint.setColor(0x3300FF00);
		mosaicFill_paint.setStyle(Paint.Style.FILL);
		mosaicFill_paint.setStrokeWidth(1.5f * OZStorage.m_scaledDensity);
	}
	
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		if(parent != null && mprogressBar.getVisibility() != VISIBLE && parent.gX1 > 0 && parent.startPreview) 
		{
			// The stroke colour follows the parent's gcolor value 3 or 2, and falls back to white
			// for any other value.
			if(parent.gcolor == 3)
				guide_paint.setColor(Color.rgb(254, 100, 46));
			else if(parent.gcolor == 2)
				guide_paint.setColor(Color.rgb(255, 178, 150));
			else
				guide_paint.setColor(Color.WHITE);
			
			canvas.drawRect(this.m_left + parent.gX1,this.m_top + parent.gY1,
							this.m_left + parent.gX2,this.m_top + parent.gY2, guide_paint);
			
			// Each box is placed relative to the guide origin (gX1, gY1); gmY, gmW and gmH are
			// indexed with gmX, so they must be at least as long. The fill is drawn first so the
			// border sits on top.
			if(parent.gmX != null && parent.gmX.length > 0)
			{
				for(int i=0;i<parent.gmX.length;i++)
				{
					// mosaic fill
					canvas.drawRect(this.m_left + parent.gmX[i] + parent.gX1, this.m_top + parent.gmY[i] + parent.gY1,
							this.m_left + parent.gmX[i] + parent.gmW[i] +  parent.gX1, this.m_top + parent.gmY[i] + parent.gmH[i] + parent.gY1, mosaicFill_paint);
					// mosaic border
					canvas.drawRect(this.m_left + parent.gmX[i] + parent.gX1, this.m_top + parent.gmY[i] + parent.gY1,
							this.m_left + parent.gmX[i] + parent.gmW[i] +  parent.gX1, this.m_top + parent.gmY[i] + parent.gmH[i] + parent.gY1, mosaic_paint);
				}
			}
		}
	}

	public void setComponentPos(float left, float top, float right, float bottom)
	{
		m_left = left;
		m_top = top;
		m_right = right;
		m_bottom = bottom;
	}

	public void startPictures()
	{
		this.post(new Runnable()
		{
			public void run()
			{
				setVisibility(VISIBLE);
				// Showing the guide always passes true, while stopPictures passes its caller's
				// flag.
				btnTouchEnable(true);
			}
		});
	}
	
	public void stopPictures(final boolean flag)
	{
		this.post(new Runnable()
		{
			public void run()
			{
				setVisibility(GONE);
				btnTouchEnable(flag);
			}
		});
	}
	
	/**
	 * Each parent button that exists receives the same flag; null buttons are skipped.
	 */
	public void btnTouchEnable(boolean flag) 
	{
		if(parent.OZButton1 != null)
			parent.OZButton1.setNotTouch(flag);
		if(parent.OZButton2 != null)
			parent.OZButton2.setNotTouch(flag);
		if(parent.OZButton3 != null)
			parent.OZButton3.setNotTouch(flag);
		if(parent.OZButton4 != null)
			parent.OZButton4.setNotTouch(flag);
		if(parent.OZImagePickerPrevButton != null)
			parent.OZImagePickerPrevButton.setNotTouch(flag);
		if(parent.OZImagePickerNextButton != null)
			parent.OZImagePickerNextButton.setNotTouch(flag);
	}
}
