/*
 * Handles the crop button. It maps the tracker from view coordinates into bitmap pixels and cuts
 * that region from the source bitmap. The crop goes either through applyImageFilter to the canvas
 * view, or to the MainFrameView found in the activity. The dialog is dismissed in both cases.
 */
package oz.viewer.ui.edit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import oz.main.MainFrameView;

class CropClickListener implements View.OnClickListener
{
    final AEditableImageView imageView;
    CropClickListener(AEditableImageView layout) { imageView=layout;}
    @Override
    public void onClick(View v)
    {
        // The scale uses the same comparison as MiddleEditorLayout's fit, so the axis that fills
        // the area sets the bitmap pixels per view pixel. Example: area 1000×800 and bitmap
        // 2000×1000 give 1e6 < 1.6e6, so factor = 2000/1000 = 2.
        int dst_width = imageView.m_imageEditor_middle_Layout.getWidth();
        int dst_height = imageView.m_imageEditor_middle_Layout.getHeight();
        int src_width = imageView.m_editableBitmap.getWidth();
        int src_height = imageView.m_editableBitmap.getHeight();
        float factor;
        if(dst_width*src_height<dst_height*src_width)
        {
            factor= (float)src_width/dst_width;
        }
        else
        {
            factor=(float)src_height/dst_height;
        }

        // Tracker position relative to the drawn image's top-left, since the letterbox margin is
        // not part of the bitmap.
        float x= imageView.mTrackerRect.left- imageView.m_dst_rect.left;
        float y= imageView.mTrackerRect.top- imageView.m_dst_rect.top;
        Rect src_rect=new Rect();
        src_rect.left  	= (int) (x*factor);
        src_rect.top   	= (int) (y*factor);
        // Right and bottom are capped at the bitmap's size, so a rounded extent does not reach
        // past its edge.
        src_rect.right  = Math.min(src_rect.left+(int) ( imageView.mTrackerRect.width()*factor), imageView.m_editableBitmap.getWidth());
        src_rect.bottom = Math.min(src_rect.top+(int) ( imageView.mTrackerRect.height()*factor), imageView.m_editableBitmap.getHeight());
        Bitmap editableBitmap=Bitmap.createBitmap(imageView.m_editableBitmap, src_rect.left, src_rect.top, src_rect.width(), src_rect.height());
        // When the base view's bottom bar reports the picker as the source, the crop is filtered
        // and added to the canvas view.
        if(imageView.getBaseView().getBottomBar().isFromImagePicker())
        {
            Bitmap dstBitmap=imageView.applyImageFilter(editableBitmap);
            imageView.m_editableCanvasView.addEditableImageView(dstBitmap);
            imageView.m_editableCanvasView.getBaseView().setMode(10002);
            imageView.m_editableCanvasView.getBaseView().getBottomBar().setHandMode();
            imageView.m_editableCanvasView.getBaseView().getBottomBar().setModeBackground();
        }
        else
        {
            // Otherwise the crop is handed to the main frame view looked up by id. Its png flag is
            // passed, then reset to false. The toast setting is switched off around
            // setCommentMemoMode and back on after it. If no such view exists, nothing is
            // delivered.
            Activity activity=(Activity) imageView.getContext();
            View v2=activity.findViewById(MainFrameView.FRAME_ID);
            if(v2!=null && v2 instanceof MainFrameView)
            {
                ((MainFrameView)v2).nativeAddImage(editableBitmap,((MainFrameView)v2).m_isPng);
                ((MainFrameView)v2).m_isPng=false;
                ((MainFrameView)v2).getOverlayLayout().getCommentManager().getBaseView().setMode(10002);
                ((MainFrameView)v2).getOverlayLayout().getCommentManager().getBaseView().getBottomBar().setHandMode();
                ((MainFrameView)v2).getOverlayLayout().getCommentManager().getBaseView().getBottomBar().setModeBackground();
                ((MainFrameView)v2).getOverlayLayout().getScreenToolController().setUseModeChangeToast(false);
                ((MainFrameView)v2).getOverlayLayout().getScreenToolController().setCommentMemoMode();
                ((MainFrameView)v2).getOverlayLayout().getScreenToolController().setUseModeChangeToast(true);
            }
        }
        // Runs on both branches, including when no main frame view was found.
        imageView.m_dialog.dismiss();
    }
}
