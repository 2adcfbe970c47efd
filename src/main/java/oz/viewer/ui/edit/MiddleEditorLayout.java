/*
 * Draws the image editor's middle area and turns touches into tracker moves and resizes.
 * onTouchEvent decides at the press whether the tracker body or one of eight handles was hit, then
 * stores the total drag offset and invalidates. On each redraw, onDraw rebuilds the tracker from
 * its press-time copy plus that offset, clamps it, and draws the image, its frame, the dimmed
 * tracker, the green border and the handles. The first draw with a non-zero size also places the
 * image and the initial tracker. All of this state lives in the AEditableImageView fields.
 */
package oz.viewer.ui.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import oz.main.OZStorage;

import static oz.viewer.ui.edit.AEditableConst.Size.EDITABLE_GAP_10;
import static oz.viewer.ui.edit.AEditableConst.Size.EDITABLE_GAP_25;
import static oz.viewer.ui.edit.AEditableConst.Size.EDITABLE_GAP_2_5;
import static oz.viewer.ui.edit.AEditableConst.Size.EDITABLE_GAP_5;

class MiddleEditorLayout extends FrameLayout
{
    final AEditableImageView imageView;
    MiddleEditorLayout(AEditableImageView layout,Context context)
    {
        super(context);
        imageView=layout;
    }
    /**************************************************************************
     ** Desc	: draws the image, the crop tracker and its resize handles
     ** Parm	: Canvas dc
     ** Ret	: None
     **************************************************************************/
    @Override
    protected void onDraw(Canvas dc)
    {
        // Until the area has been laid out and a bitmap exists, only the FrameLayout's own drawing
        // runs.
        if(imageView.m_imageEditor_middle_Layout.getWidth()!=0&&imageView.m_imageEditor_middle_Layout.getHeight()!=0&&imageView.m_editableBitmap!=null)
        {
            // Computed once: the bitmap is fitted into the area and centred with equal margins on
            // the other axis. Example: area 1000×800 and bitmap 2000×1000 give a scaled height of
            // 500, delta 150, and m_dst_rect (0,150,1000,650). The delta uses integer division, so
            // it is truncated.
            if(imageView.m_dst_rect==null)
            {
                int dst_width = imageView.m_imageEditor_middle_Layout.getWidth();
                int dst_height = imageView.m_imageEditor_middle_Layout.getHeight();
                int src_width = imageView.m_editableBitmap.getWidth();
                int src_height = imageView.m_editableBitmap.getHeight();
                imageView.m_dst_rect=new RectF(0,0, dst_width, dst_height);
                if(dst_width*src_height<dst_height*src_width)
                {
                    float delta=(dst_height-(src_height*(dst_width))/src_width)/2;
                    imageView.m_dst_rect.top+= delta;
                    imageView.m_dst_rect.bottom-=delta;
                }
                else
                {
                    float delta=(dst_width-(src_width*(dst_height))/src_height)/2;
                    imageView.m_dst_rect.left+= delta;
                    imageView.m_dst_rect.right-=delta;
                }
                // The initial tracker is a square whose side is half the image's shorter side,
                // centred in the area. In the example above, min 500 gives longValue 125 and the
                // tracker (375,275,625,525).
                float longValue=Math.min(imageView.m_dst_rect.height(),imageView.m_dst_rect.width())/2;
                longValue/=2;
                imageView.mTrackerRect.set(dst_width/2-(int)longValue,dst_height/2-(int)longValue,dst_width/2+(int)longValue,dst_height/2+(int)longValue);

            }
            // The shared paint still holds the stroke style and colour from the last handle pass,
            // so it is reset first.
            imageView.mDrawPaint.reset();
            imageView.mDrawPaint.setAntiAlias(true);
            imageView.mDrawPaint.setFilterBitmap(true);
            imageView.mDrawPaint.setDither(true);
            // Source is the whole bitmap, and drawBitmap scales it into m_dst_rect.
            imageView.mDrawTempRectI.set(0,0, imageView.m_editableBitmap.getWidth(), imageView.m_editableBitmap.getHeight());

            dc.drawBitmap(imageView.m_editableBitmap,imageView.mDrawTempRectI, imageView.m_dst_rect,imageView.mDrawPaint);

            // Black frame 2 dp wide, drawn 1 dp outside the image on every side.
            imageView.mDrawPaint.setStyle(Paint.Style.STROKE);
            imageView.mDrawPaint.setColor(Color.BLACK);
            imageView.mDrawPaint.setStrokeWidth(OZStorage.DpToPx(getContext(), 2, true));
            dc.drawRect(imageView.m_dst_rect.left-OZStorage.DpToPx(getContext(),1,true), imageView.m_dst_rect.top-OZStorage.DpToPx(getContext(),1,true),
                        imageView.m_dst_rect.right+OZStorage.DpToPx(getContext(),1,true), imageView.m_dst_rect.bottom+OZStorage.DpToPx(getContext(),1,true), imageView.mDrawPaint);

            // While dragging, start from the press-time rectangle so the total offsets in mX and
            // mY are applied exactly once per frame.
            if(imageView.isMoveMode || imageView.m_changeMode!=-1) imageView.mTrackerRect.set(imageView.mOriTrackerRect);
            boolean isFixWidthSizeMode=false;
            float factor=0;
            if(imageView.isMoveMode)
            {
                imageView.mTrackerRect.offset(imageView.mX,imageView.mY);

            }
            else if(imageView.m_changeMode!=-1)
            {
                // The longer side decides which drag axis drives the resize. factor is short side
                // over long side, so the other side follows in ratio. Example: a 200×100 tracker
                // dragged by its top-left with mX -40 gives left -40 and top -20, so it becomes
                // 240×120.
                isFixWidthSizeMode=imageView.mOriTrackerRect.width()>=imageView.mOriTrackerRect.height();
                float currentValue = isFixWidthSizeMode?imageView.mX:imageView.mY;
                if(isFixWidthSizeMode)  factor=imageView.mOriTrackerRect.height()/imageView.mOriTrackerRect.width();
                else 					factor=imageView.mOriTrackerRect.width()/imageView.mOriTrackerRect.height();
                switch (imageView.m_changeMode)
                {
                    case 0:	// top left
                        if (isFixWidthSizeMode)
                        {
                            imageView.mTrackerRect.top  += currentValue*factor;
                            imageView.mTrackerRect.left += currentValue;
                        }
                        else
                        {
                            imageView.mTrackerRect.top  += currentValue;
                            imageView.mTrackerRect.left += (currentValue*factor);
                        }

                        imageView.resizeCheckContactTopLeft(imageView.m_dst_rect, imageView.mTrackerRect, factor, isFixWidthSizeMode);
                        break;
                    // Edge handles move one edge by the raw offset and do not keep the ratio.
                    case 1:	// top center
                        imageView.mTrackerRect.top += imageView.mY;
                        break;
                    // Signs are flipped from top-left because dragging right should move top up.
                    // With width driving, mX +40 on a 2:1 tracker gives right +40 and top -20.
                    case 2:	// top right
                        if (isFixWidthSizeMode)
                        {
                            imageView.mTrackerRect.top   -= currentValue*factor;
                            imageView.mTrackerRect.right +=  currentValue;
                        }
                        else
                        {
                            imageView.mTrackerRect.top 	 += currentValue;
                            imageView.mTrackerRect.right -= (currentValue*factor);
                        }
                        imageView.resizeCheckContactTopRight(imageView.m_dst_rect, imageView.mTrackerRect, factor, isFixWidthSizeMode);
                        break;
                    case 3:	// center left
                        imageView.mTrackerRect.left += imageView.mX;
                        break;
                    case 4:	// center right
                        imageView.mTrackerRect.right += imageView.mX;
                        break;
                    // Dragging left gives a negative mX, so bottom -= mX*factor moves bottom down
                    // as left moves out.
                    case 5:	// bottom left
                        if (isFixWidthSizeMode)
                        {
                            imageView.mTrackerRect.bottom -= currentValue*factor;
                            imageView.mTrackerRect.left   += currentValue;
                        }
                        else
                        {
                            imageView.mTrackerRect.bottom += currentValue;
                            imageView.mTrackerRect.left   -= (currentValue*factor);
                        }
                        imageView.resizeCheckContactBottomLeft(imageView.m_dst_rect, imageView.mTrackerRect, factor, isFixWidthSizeMode);
                        break;
                    case 6:	// bottom center
                        imageView.mTrackerRect.bottom += imageView.mY;
                        break;
                    case 7:	// bottom right
                        if (isFixWidthSizeMode)
                        {
                            imageView.mTrackerRect.bottom += currentValue*factor;
                            imageView.mTrackerRect.right  += currentValue;
                        }
                        else
                        {
                            imageView.mTrackerRect.bottom += currentValue;
                            imageView.mTrackerRect.right  += (currentValue*factor);
                        }
                        imageView.resizeCheckContactBottomRight(imageView.m_dst_rect, imageView.mTrackerRect, factor, isFixWidthSizeMode);
                        break;
                }
            }
            // corner handles are clamped by resizeCheckContact*, the rest against the image area here
            if(imageView.m_changeMode!=0 && imageView.m_changeMode!=2 && imageView.m_changeMode!=5 && imageView.m_changeMode!=7)
            {
                // This block also runs when idle or moving. When an edge crosses the truncated
                // image edge, it is pinned. In move mode the opposite edge is shifted by the same
                // overshoot first, so the tracker keeps its size. Example: image top 150 and
                // tracker 140–390 become 150–400.
                if ((int)imageView.m_dst_rect.top    >= imageView.mTrackerRect.top) 	{ if (imageView.isMoveMode)	imageView.mTrackerRect.bottom += Math.abs(imageView.mTrackerRect.top - (int)imageView.m_dst_rect.top ); imageView.mTrackerRect.top    = (int)imageView.m_dst_rect.top;    }
                if ((int)imageView.m_dst_rect.bottom <= imageView.mTrackerRect.bottom) 	{ if (imageView.isMoveMode)	imageView.mTrackerRect.top -= (imageView.mTrackerRect.bottom - (int)imageView.m_dst_rect.bottom);imageView.mTrackerRect.bottom = (int)imageView.m_dst_rect.bottom; }
                if ((int)imageView.m_dst_rect.left   >= imageView.mTrackerRect.left) 		{ if (imageView.isMoveMode)	imageView.mTrackerRect.right  += Math.abs(imageView.mTrackerRect.left   - (int)imageView.m_dst_rect.left  ); imageView.mTrackerRect.left   = (int)imageView.m_dst_rect.left;   }
                if ((int)imageView.m_dst_rect.right  <= imageView.mTrackerRect.right) 	{ if (imageView.isMoveMode)	imageView.mTrackerRect.left -= (imageView.mTrackerRect.right  - (int)imageView.m_dst_rect.right );imageView.mTrackerRect.right  = (int)imageView.m_dst_rect.right;  }
            }

            // Moves never shrink the tracker, so the minimum-size rule applies only to resizes.
            // With m_changeMode -1 it does nothing.
            if(!imageView.isMoveMode) imageView.resizeCheckMinimum(imageView.mTrackerRect, imageView.m_changeMode, factor, isFixWidthSizeMode);


            // Translucent black over the crop region.
            imageView.mDrawTempRect.set(imageView.mTrackerRect);

            imageView.mDrawPaint.setStyle(Paint.Style.FILL);
            imageView.mDrawPaint.setColor(0x55000000);
            dc.drawRect(imageView.mDrawTempRect, imageView.mDrawPaint);

            // The base view's border rectangle is overwritten each frame with the tracker grown by
            // EDITABLE_GAP_2_5 per side. It also serves as the rectangle for the green border.
            imageView.getBaseView().getBorderRect().set(imageView.mTrackerRect);
            imageView.getBaseView().getBorderRect().inset(-EDITABLE_GAP_2_5,-EDITABLE_GAP_2_5);
            imageView.mDrawTempRect.set(imageView.getBaseView().getBorderRect());
            imageView.mDrawPaint.setStyle(Paint.Style.STROKE);
            imageView.mDrawPaint.setColor(0xFF00FF00);
            imageView.mDrawPaint.setStrokeWidth(EDITABLE_GAP_5);

            dc.drawRect(imageView.mDrawTempRect,imageView.mDrawPaint);

            // Handles sit on the outset border, not the tracker itself. The next ACTION_DOWN
            // hit-tests these stored positions.
            imageView.calcResizeRectPoint(imageView.mDrawTempRect);
            // A square 2 × EDITABLE_GAP_10 wide centred on the origin, translated to each handle
            // so one Rect serves all eight.
            imageView.mDrawTempRectI.set(-EDITABLE_GAP_10, -EDITABLE_GAP_10, EDITABLE_GAP_10, EDITABLE_GAP_10);
            imageView.mDrawPaint.setStyle(Paint.Style.FILL);
            imageView.mDrawPaint.setColor(0xFF00FF00);
            for (int i = 0; i < imageView.m_point.length; i++)
            {
                dc.save();
                dc.translate(imageView.m_point[i].x, imageView.m_point[i].y);
                dc.drawRect(imageView.mDrawTempRectI,imageView.mDrawPaint);
                dc.restore();
            }
        }

        // Runs after the custom drawing, on every path, including before layout.
        super.onDraw(dc);
    }
    /**************************************************************************
     ** Desc	: touch event callback(start/end/move)
     ** Parm	: MotionEvent event
     **************************************************************************/
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            {
                // Drag offsets are later measured from this point.
                imageView.m_touchPoint.set(x, y);
                // Hit zone is the tracker grown by EDITABLE_GAP_25 per side. A press outside it
                // starts neither a move nor a resize.
                imageView.mOriTrackerRect.set(imageView.mTrackerRect.left-EDITABLE_GAP_25, imageView.mTrackerRect.top-EDITABLE_GAP_25, imageView.mTrackerRect.right+EDITABLE_GAP_25, imageView.mTrackerRect.bottom+EDITABLE_GAP_25);
                if (imageView.mOriTrackerRect.contains(x, y))
                {
                    // Inside the tracker starts a move for now. A handle hit below can override
                    // it.
                    if (imageView.mTrackerRect.contains(x, y)) imageView.isMoveMode = true;
                    // A press inside the tracker shrunk by EDITABLE_GAP_25+1 stays a move. A press
                    // in the band outside that inner area tests the handles, and the first handle
                    // within EDITABLE_GAP_25 in index order wins.
                    imageView.mOriTrackerRect.set(imageView.mTrackerRect.left+EDITABLE_GAP_25+1, imageView.mTrackerRect.top+EDITABLE_GAP_25+1, imageView.mTrackerRect.right-EDITABLE_GAP_25-1, imageView.mTrackerRect.bottom-EDITABLE_GAP_25-1);
                    if (!imageView.mOriTrackerRect.contains(x, y))
                    {
                        for (int i = 0; i < imageView.m_point.length; i++)
                        {
                            imageView.mOriTrackerRect.set(imageView.m_point[i].x-EDITABLE_GAP_25, imageView.m_point[i].y-EDITABLE_GAP_25, imageView.m_point[i].x+EDITABLE_GAP_25, imageView.m_point[i].y+EDITABLE_GAP_25);
                            if (imageView.mOriTrackerRect.contains(x, y))
                            {
                                imageView.m_changeMode = i;
                                imageView.isMoveMode = false;
                                break;
                            }
                        }
                    }
                }
                // From here mOriTrackerRect holds the tracker at the press, which onDraw restores
                // every frame.
                imageView.mOriTrackerRect.set(imageView.mTrackerRect);
                break;
            }
            case MotionEvent.ACTION_MOVE:
            {
                if (imageView.isMoveMode || imageView.m_changeMode!=-1)              /* Move or resize mode */
                {
                    // Moves under 4 px on both axes are ignored and leave mX and mY unchanged.
                    // Once past the threshold, the offset is the full distance from the press.
                    float dx = Math.abs(x - imageView.m_touchPoint.x);
                    float dy = Math.abs(y - imageView.m_touchPoint.y);
                    if (dx >= 4.0f || dy >= 4.0f)
                    {
                        imageView.mX=(x - imageView.m_touchPoint.x);
                        imageView.mY=(y - imageView.m_touchPoint.y);
                        // The offsets take effect only in onDraw, which this schedules.
                        invalidate();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            {
                // Ending the gesture clears both modes without a redraw. mTrackerRect keeps the
                // value from the last onDraw.
                imageView.isMoveMode=false;
                imageView.m_changeMode=-1;
                break;
            }
        }
        // Returning true for every action keeps this view receiving the MOVE and UP events of the
        // gesture.
        return true;
    }
}
