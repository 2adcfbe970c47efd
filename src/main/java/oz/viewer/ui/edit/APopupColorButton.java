/*
 * A round pen-colour swatch button for the comment popup. It draws either a filled circle in a
 * preset colour or an asset bitmap scaled into the same circle. It adds a ring when its view id
 * equals the pen index of the active comment mode. The view id doubles as the colour index. A
 * click stores that id in the base view, updates the popup parent's button state, and then either
 * applies the preset colour and refreshes the seek bar or opens the colour picker.
 */
package oz.viewer.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import oz.main.OZStorage;

public class APopupColorButton extends AEditableImageButton implements View.OnClickListener {
	private Bitmap mBitmap = null;
	/**
	 * True when the swatch comes from the bitmap asset, in which case mColor stays 0 and is never
	 * drawn.
	 */
	private boolean mIsCustomBG = false;
	private int mColor = 0;

	/**
	 * This Paint and the two rects below are created once in init and reused by every onDraw call.
	 */
	private Paint mPaint = null;
	private Rect mRect = null;
	private RectF mRectF = null;

	public APopupColorButton(Context context, int paddingIndex, int color, int index, AEditableBaseView view) {
		super(context, view);

		mIsCustomBG = false;
		mColor = color;
		init(index, paddingIndex);
	}

	public APopupColorButton(Context context, String path, int paddingIndex, int index, AEditableBaseView view) {
		super(context, view);

		mIsCustomBG = true;
		mBitmap = AEditableUtil.getBitmapFromAssetPath(getContext(), path);
		init(index, paddingIndex);
	}

	private int getSelectedIndex() {
		// While the eraser is active, the mode from before erasing is used, so the ring stays on
		// the colour chosen for that mode.
		int selectedMode = getBaseView().isCommentEraser() ? getBaseView().getCommentPreMode() : getBaseView().getCommentMode();
		int selectedIdx = getBaseView().getPenIndex(selectedMode);

		return selectedIdx;
	}

	private void init(int index, int paddingIndex) {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setFilterBitmap(true);

		mRect = new Rect();
		mRectF = new RectF();

		// The id is what onDraw compares against the pen index and what a click passes to
		// setSelectedPenIndex.
		setId(index);

		init_Padding();
		init_Background();
		init_Layout(paddingIndex);

		setOnClickListener(this);
	}

	private void setSelectedIndex() {
	    getBaseView().setSelectedPenIndex(getId());
    }

	@Override
	protected void init_Background() {
		setBackgroundDrawable(null);
	}

	@Override
	protected void init_Padding() {
		AEditableUtil.setViewPadding(this, OZStorage.padding_5, OZStorage.padding_3);
	}

	@Override
	public void onClick(View v) {
	    setSelectedIndex();
		getBaseView().setButtonProperties(getBaseView().getPopupParent(), true, false);

	    // The button with id 100000 opens the color picker instead of selecting a preset color
	    if(getId() != 100000) {
	    	// This runs after setSelectedIndex has stored the new index, so the colour applied is
	    	// the one for this button.
	    	getBaseView().setSelectedPenColorFromIndex();
	        getBaseView().refreshSeekBar();
	    }
	    else {
	        getBaseView().openColorPicker();
	    }
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int w = getWidth();
		int h = getHeight();
		// The radius is two fifths of the height, so the swatch spans 4/5 of it; for example, h =
		// 50 gives r = 20.
		float r = h*2/5f;

		// Move center
		canvas.translate(w/2, h/2);

		mPaint.setAlpha(isEnabled() ? 255 : 128);
		// White with the current alpha: 0xFFFFFFFF when enabled, 0x80FFFFFF when disabled.
		int a = Color.argb(mPaint.getAlpha(), 255, 255, 255);

		if(mIsCustomBG)
		{
			if(mBitmap != null) {
				mRect.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
				// The destination is a 2r-sided square centred on the translated origin, so the
				// bitmap fills the same circle area a colour swatch would.
				mRectF.set(0, 0, r*2, r*2);
				mRectF.offset(-r, -r);

				canvas.drawBitmap(mBitmap, mRect, mRectF, mPaint);
			}
		}
		else
		{
			// Masking keeps the RGB and caps the alpha; for example, 0xFF3366CC & 0x80FFFFFF gives
			// 0x803366CC when disabled.
			mPaint.setColor(mColor & a);
			mPaint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(0, 0, r, mPaint);
		}

		if(getId() == getSelectedIndex())
		{
			// This keeps only the alpha, giving black that is opaque when enabled and half
			// transparent when disabled.
			mPaint.setColor(a & 0xFF000000);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(OZStorage.padding_3/2f);
			// The ring sits padding_3 outside the swatch's edge.
			canvas.drawCircle(0, 0, r + OZStorage.padding_3, mPaint);
		}
	}
}
