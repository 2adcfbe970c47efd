/*
 * Click handler that cancels the image editor's dialog through the view it was given.
 */
package oz.viewer.ui.edit;

import android.view.View;

class CancelClickListener implements View.OnClickListener
{
    final AEditableImageView imageView;
    CancelClickListener(AEditableImageView layout) {        imageView=layout;    }
    @Override public void onClick(View v)    {         imageView.m_dialog.cancel();    }
}
