/*
 * Handles the use-original button. It skips cropping and uses the whole image scaled to its
 * on-screen size. The result goes to the same two places as the crop listener, and the dialog is
 * then dismissed.
 */
package oz.viewer.ui.edit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import oz.main.MainFrameView;

class UseOriginalClickListener implements View.OnClickListener
{
    final AEditableImageView imageView;
    UseOriginalClickListener(AEditableImageView layout) { imageView=layout;}
    @Override
    public void onClick(View v)
    {
        // The base view's border rectangle is set to the drawn image area, replacing the tracker
        // border onDraw last wrote.
        imageView.getBaseView().getBorderRect().set(imageView.m_dst_rect);
        // The size comes from m_dst_rect truncated to ints, so a 2000×1000 bitmap shown as
        // 1000×500 yields 1000×500. filter=false means no smoothing while scaling.
        Bitmap editableBitmap= Bitmap.createScaledBitmap(imageView.m_editableBitmap, (int)(imageView.m_dst_rect.right- imageView.m_dst_rect.left),(int)(imageView.m_dst_rect.bottom- imageView.m_dst_rect.top), false);
        // The picker branch applies the native filter before adding the bitmap to the canvas view.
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
            // Otherwise the main frame view found by id gets the bitmap with its png flag, which
            // is then reset to false. A missing view leaves the image undelivered.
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
        // Dismisses on both branches.
        imageView.m_dialog.dismiss();
    }
}
