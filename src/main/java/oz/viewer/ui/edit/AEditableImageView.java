/*
 * Shows an editable bitmap in a dialog as a vertical layout: a black top bar with three text
 * buttons, and a MiddleEditorLayout below it that draws the bitmap and a crop tracker. This class
 * holds the state that MiddleEditorLayout shares between touch handling and drawing. Touch
 * handling writes the press point, the tracker as it was at the press, the drag offsets, the move
 * flag and the handle index. onDraw reads them to rebuild and clamp the tracker. The geometry
 * helpers keep the tracker inside the image rectangle and above a minimum size, and keep its
 * aspect ratio when a corner is dragged. The button listeners read m_dst_rect and mTrackerRect to
 * build a new bitmap, deliver it, and close m_dialog.
 */
package oz.viewer.ui.edit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;

import oz.resource.OZAndroidResource;

import static oz.viewer.ui.edit.AEditableConst.Size.EDITABLE_GAP_10;
import static oz.viewer.ui.edit.AEditableConst.Size.EDITABLE_GAP_100;

public class AEditableImageView extends AEditableLinearLayout
{
    /**
     * The middle drawing area. Its width and height are the box the bitmap is fitted into, and the
     * crop listener reads them again to get the view-to-bitmap scale.
     */
    FrameLayout m_imageEditor_middle_Layout;

    final private float TOUCH_TOLERANCE=4;
    /**
     * Source image for display and cropping. The listeners build new bitmaps from it with
     * createBitmap or createScaledBitmap rather than changing it.
     */
    Bitmap m_editableBitmap;
    AEditableCanvasView m_editableCanvasView;
    /**
     * Finger position at ACTION_DOWN. mX and mY are measured from this point, so they hold the
     * total drag since the press, not the step since the last move event.
     */
    PointF m_touchPoint;
    /**
     * mTrackerRect is the current crop rectangle in view coordinates. mOriTrackerRect is scratch
     * for hit tests during ACTION_DOWN and then holds the tracker as it was at the press.
     * mDrawTempRect is drawing scratch.
     */
    RectF mOriTrackerRect,mTrackerRect,mDrawTempRect;
    /**
     * Integer scratch rectangle: first the full-bitmap source rectangle for drawBitmap, then the
     * square used for each handle.
     */
    Rect mDrawTempRectI;
    /**
     * Where the bitmap is drawn inside the middle area, letterboxed to keep its aspect ratio. It
     * stays null until the first onDraw with a non-zero size.
     */
    RectF m_dst_rect;
    /**
     * True while the tracker body is being dragged. Set on ACTION_DOWN inside the tracker and
     * cleared when a handle is hit or the gesture ends.
     */
    boolean  isMoveMode;
    /**
     * Total drag offset since ACTION_DOWN. It is updated only after a move of at least 4 px on one
     * axis.
     */
    float mX,mY;
    /**
     * Dialog hosting this view. Cancel calls cancel() on it; crop and use-original call dismiss().
     */
    Dialog m_dialog;
    /**
     * Single Paint reused for every shape in onDraw, so it is reset at the start of each draw.
     */
    Paint mDrawPaint;
    /**
     * Handle indices in the same order calcResizeRectPoint fills m_point. m_changeMode stores one
     * of them, and the literal cases 0–7 in MiddleEditorLayout.onDraw follow the same order.
     */
    final private int TOP_LEFT		= 0;
    final private int TOP_CENTER	= 1;
    final private int TOP_RIGHT		= 2;
    final private int CENTER_LEFT	= 3;
    final private int CENTER_RIGHT	= 4;
    final private int BOTTOM_LEFT	= 5;
    final private int BOTTOM_CENTER	= 6;
    final private int BOTTOM_RIGHT	= 7;
    /**
     * Eight handle centres, recomputed every draw from the green border rectangle and hit-tested
     * on the next ACTION_DOWN.
     */
    PointF []m_point;
    /**
     * Index of the handle being dragged, or -1 when no resize is in progress.
     */
    int m_changeMode=-1;

    /**
     * Encodes the bitmap at quality 100 as JPEG or PNG, as the picker window reports, and passes
     * the bytes to the native filter with the base view's destination width and height. It returns
     * the filtered bitmap when one comes back, otherwise the input. Null input returns null.
     */
    final Bitmap applyImageFilter(Bitmap bitmap)
    {
        Bitmap dstBitmap=null;
        if(bitmap!=null)
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(m_editableCanvasView.getBaseView().getICImagePickerWnd().IsEditableFormatJPEG()?Bitmap.CompressFormat.JPEG: Bitmap.CompressFormat.PNG, 100, baos);
            byte[] buffer = baos.toByteArray();
            Bitmap filteredBitmap=bitmap;
            // If compression produced no bytes, the native filter is skipped and filteredBitmap
            // stays the input, so the input is returned.
            if(buffer.length>0) {
                filteredBitmap = m_editableCanvasView.getBaseView().getICImagePickerWnd().nativeApplyImageFilter(buffer, (int)m_editableCanvasView.getBaseView().getDstRect().width(), (int)m_editableCanvasView.getBaseView().getDstRect().height());
            }
			
            dstBitmap=bitmap;
            // The native clear call happens only when the filter returned a bitmap. A null result
            // falls back to the unfiltered input.
            if(filteredBitmap!=null)
            {
                m_editableCanvasView.getBaseView().getICImagePickerWnd().nativeImageFilterBitmapClear();
                dstBitmap=filteredBitmap;
            }
        }
        return dstBitmap;
    }
    /**
     * Allocates all scratch rectangles and points once, so onDraw and onTouchEvent reuse them.
     * m_point needs eight entries because calcResizeRectPoint writes indexes 0 to 7.
     */
    public  AEditableImageView(Context context,AEditableCanvasView editableCanvasView, Dialog dialog, Bitmap editableBitmap,AEditableBaseView baseView)
    {
        super(context,baseView);
        m_editableCanvasView=editableCanvasView;
        m_dialog=dialog;
        m_editableBitmap=editableBitmap;
        m_touchPoint=new PointF();
        mOriTrackerRect=new RectF();
        mTrackerRect=new RectF();
        mDrawTempRect=new RectF();
        mDrawTempRectI=new Rect();
        m_point=new PointF[8];
        for(int i=0;i<m_point.length;i++) m_point[i]=new PointF();
        mDrawPaint=new Paint();
        setBackgroundColor(0xFFFFFFFF);
        setOrientation(LinearLayout.VERTICAL);
        // Builds the children last, after m_editableBitmap and m_dialog are set, because the
        // listeners created there read those fields.
        addViewLayout();
    }
    @Override
    public AEditableBaseView getBaseView()
    {
         // Prefers the canvas view's base view and falls back to the superclass value only when no
         // canvas view was given.
         return m_editableCanvasView!=null?m_editableCanvasView.getBaseView():super.getBaseView();
    }
    /**************************************************************************
     ** Desc	: resize에서 계산된 rectangle의 코너각이 화면밖으로 되었는지 여부 확인 후, 처리
     ** Ret	: None
     **************************************************************************/
    final void resizeCheckContactTopLeft(RectF originRc, RectF targetRc, float factor, boolean baseWidth)
    {
        // originRc is the image rectangle and targetRc the tracker. factor is short side over long
        // side, and baseWidth is true when the width is the long side, so width = height / factor
        // in that case.
        float diff;

        // If the top edge went above the image, pin it and rebuild the left edge from the new
        // height to keep the ratio. Example: factor 0.5, width-based, pinned height 80, so width
        // 160 and left = right - 160.
        if (originRc.top >= targetRc.top)
        {
            targetRc.top = originRc.top;
            if (baseWidth)  targetRc.left = targetRc.right - (targetRc.height()/factor);
            else            targetRc.left = targetRc.right - (targetRc.height()*factor);
        }
        // If the left edge went past the image, turn the overshoot into a height change: with
        // factor 0.5, an overshoot of 20 moves top down by 10, then left is pinned. Running this
        // check second also catches an overshoot the first step created.
        if (originRc.left >= targetRc.left)
        {
            if (baseWidth)  diff = (originRc.left - targetRc.left) * factor;
            else            diff = (originRc.left - targetRc.left) / factor;
            targetRc.top += diff;
            targetRc.left = originRc.left;
        }
    }
    final void resizeCheckContactTopRight(RectF originRc, RectF targetRc, float factor, boolean baseWidth)
    {
        float diff;

        // Top-right mirror of the top-left check: pin top and rebuild right from the height, then
        // convert a right-edge overshoot into a downward shift of top.
        if (originRc.top >= targetRc.top)
        {
            targetRc.top = originRc.top;
            if (baseWidth)  targetRc.right = targetRc.left + (targetRc.height()/factor);
            else            targetRc.right = targetRc.left + (targetRc.height()*factor);
        }
        if (originRc.right <= targetRc.right)
        {
            if (baseWidth)  diff = (targetRc.right - originRc.right) * factor;
            else            diff = (targetRc.right - originRc.right) / factor;
            targetRc.top += diff;
            targetRc.right = originRc.right;
        }
    }
    final void resizeCheckContactBottomLeft(RectF originRc, RectF targetRc, float factor, boolean baseWidth)
    {
        float diff;
        // Bottom-left variant: pin bottom and rebuild left, then convert a left-edge overshoot
        // into an upward shift of bottom.
        if (originRc.bottom <= targetRc.bottom)
        {
            targetRc.bottom = originRc.bottom;
            if (baseWidth)  targetRc.left = targetRc.right - (targetRc.height()/factor);
            else            targetRc.left = targetRc.right - (targetRc.height()*factor);
        }
        if (originRc.left >= targetRc.left)
        {
            if (baseWidth)  diff = (originRc.left - targetRc.left) * factor;
            else            diff = (originRc.left - targetRc.left) / factor;
            targetRc.bottom -= diff;
            targetRc.left = originRc.left;
        }
    }
    final void resizeCheckContactBottomRight(RectF originRc, RectF targetRc, float factor, boolean baseWidth)
    {
        float diff;
        // Bottom-right variant: pin bottom and rebuild right, then convert a right-edge overshoot
        // into an upward shift of bottom.
        if (originRc.bottom <= targetRc.bottom)
        {
            targetRc.bottom = originRc.bottom;
            if (baseWidth)  targetRc.right = targetRc.left + (targetRc.height()/factor);
            else            targetRc.right = targetRc.left + (targetRc.height()*factor);
        }
        if (originRc.right <= targetRc.right)
        {
            if (baseWidth)  diff = (targetRc.right - originRc.right) * factor;
            else            diff = (targetRc.right - originRc.right) / factor;
            targetRc.bottom -= diff;
            targetRc.right = originRc.right;
        }
    }

    /**************************************************************************
     ** Desc	: Resize후 rect가 최소사이즈 이하인지 확인 한다.
     ** Ret	: None
     **************************************************************************/
    final void resizeCheckMinimum(RectF rc, int touchIndex, float factor, boolean baseWidth)
    {
        // Acts only when either side is below EDITABLE_GAP_100. It moves the edges on the dragged
        // side and leaves the opposite edges fixed. An index outside 0–7, such as -1, matches no
        // case and changes nothing.
        if (rc.width() < EDITABLE_GAP_100 || rc.height() < EDITABLE_GAP_100)
        {
            switch (touchIndex)
            {
                case TOP_LEFT:
                    // For corners, the short side becomes EDITABLE_GAP_100 and the long side
                    // EDITABLE_GAP_100 / factor, which keeps the ratio. Example: factor 0.5 with
                    // width as the long side gives width 2 × EDITABLE_GAP_100.
                    if (baseWidth)
                    {
                        rc.top 	= rc.bottom  - EDITABLE_GAP_100;
                        rc.left = rc.right   - EDITABLE_GAP_100/factor;
                    }
                    else
                    {
                        rc.top 	= rc.bottom  - EDITABLE_GAP_100/factor;
                        rc.left = rc.right   - EDITABLE_GAP_100 ;
                    }
                    break;
                // Edge handles ignore factor and set only their own dimension to EDITABLE_GAP_100.
                case TOP_CENTER	  :
                    rc.top = rc.bottom  - EDITABLE_GAP_100 ;
                    break;
                case TOP_RIGHT	  :
                    if (baseWidth)
                    {
                        rc.top 	= rc.bottom   - EDITABLE_GAP_100;
                        rc.right= rc.left + EDITABLE_GAP_100/factor;
                    }
                    else
                    {
                        rc.top 	= rc.bottom   - EDITABLE_GAP_100/factor;
                        rc.right= rc.left + EDITABLE_GAP_100 ;
                    }
                    break;
                case CENTER_LEFT  :
                    rc.left = rc.right  - EDITABLE_GAP_100 ;
                    break;
                case CENTER_RIGHT :
                    rc.right = rc.left + EDITABLE_GAP_100;
                    break;
                case BOTTOM_LEFT  :
                    if (baseWidth)
                    {
                        rc.bottom = rc.top   + EDITABLE_GAP_100;
                        rc.left   = rc.right - EDITABLE_GAP_100/factor;
                    }
                    else
                    {
                        rc.bottom = rc.top   + EDITABLE_GAP_100/factor;
                        rc.left   = rc.right - EDITABLE_GAP_100 ;
                    }
                    break;
                case BOTTOM_CENTER:
                    rc.bottom = rc.top  + EDITABLE_GAP_100 ;
                    break;

                case BOTTOM_RIGHT :
                    if (baseWidth)
                    {
                        rc.bottom = rc.top  + EDITABLE_GAP_100;
                        rc.right=rc.left + (EDITABLE_GAP_100 / factor);
                    }
                    else
                    {
                        rc.bottom = rc.top  + EDITABLE_GAP_100 / factor;
                        rc.right = rc.left + EDITABLE_GAP_100 ;
                    }
                    break;
            }
        }
    }

	/**************************************************************************
	 ** Desc	: Resize용 Rect 8point resize tracker동작을 위해서 계산
	 ** Ret	: None
	 **************************************************************************/
	final void calcResizeRectPoint(RectF rc)
	{
		// Order is top row left to right, middle row left and right, bottom row left to right,
		// matching TOP_LEFT through BOTTOM_RIGHT.
		m_point[0].set(rc.left,rc.top);
		m_point[1].set(rc.centerX(),rc.top);
		m_point[2].set(rc.right,rc.top);

		m_point[3].set(rc.left,rc.centerY());
		m_point[4].set(rc.right,rc.centerY());

		m_point[5].set(rc.left,rc.bottom);
		m_point[6].set(rc.centerX(),rc.bottom);
		m_point[7].set(rc.right,rc.bottom);
	}
    private void addViewLayout()
    {
        // The top bar is black, padded and only as tall as its buttons. The middle area takes the
        // rest of the height.
        LinearLayout  topLayout=new LinearLayout(getContext());
        topLayout.setBackgroundColor(Color.BLACK);
        AEditableUtil.setViewPadding(topLayout,EDITABLE_GAP_10);
        topLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setTopLayout(topLayout);
        addView(topLayout);

        m_imageEditor_middle_Layout=new MiddleEditorLayout(this,getContext());
        m_imageEditor_middle_Layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // FrameLayout skips onDraw by default, so without this the image, tracker and handles
        // would never be painted.
        m_imageEditor_middle_Layout.setWillNotDraw(false);
        addView(m_imageEditor_middle_Layout);
        m_imageEditor_middle_Layout.invalidate();
    }

    private void setTopLayout(LinearLayout topLayout)
    {
        // Three labelled buttons share white 20-size text. Each gets its own listener holding this
        // view.
        TextView btn;
        btn=new TextView(getContext());
        btn.setText(OZAndroidResource.getResource("image.edit.use.original"));
        btn.setTextColor(0xffffffff);
        btn.setTextSize(20.0f);
        FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT|Gravity.CENTER_VERTICAL);
        btn.setLayoutParams(lp);
        btn.setPadding(0, 0, EDITABLE_GAP_10, 0);
        btn.setOnClickListener(new UseOriginalClickListener(this));
        topLayout.addView(btn);

        // The unlabelled TextView has weight 1, so it takes the leftover width and pushes the
        // following button to the right end of the bar.
        btn=new TextView(getContext());
        btn.setText(OZAndroidResource.getResource("image.edit.crop.image"));
        btn.setTextColor(0xffffffff);
        btn.setTextSize(20.0f);
        lp=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT|Gravity.CENTER_VERTICAL);
        btn.setLayoutParams(lp);
        AEditableUtil.setViewPadding(btn,EDITABLE_GAP_10, 0);
        btn.setOnClickListener(new CropClickListener(this));
        topLayout.addView(btn);

        btn=new TextView(getContext());
        topLayout.addView(btn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1));


        btn=new TextView(getContext());
        // This label comes from a numeric resource id, unlike the string keys above.
        btn.setText(OZAndroidResource.getResource(60015));
        btn.setTextColor(0xffffffff);
        btn.setTextSize(20.0f);
        lp=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        btn.setLayoutParams(lp);
        btn.setPadding(EDITABLE_GAP_10, 0, 0, 0);
        btn.setOnClickListener(new CancelClickListener(this));
        topLayout.addView(btn);
    }

}
