/*
 * A plain view that hands its drawing to the thumbnail object given through setThumbnailView.
 */
package oz.viewer.ui.main.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * The view of a page row: it draws the row's thumbnail.
 */
class ATableView$ThumbnailDrawView extends View
{
  private ATableView$ThumbnailView mThumbnailView;

  public ATableView$ThumbnailDrawView(Context context)  {
    super(context);
  }

  public void setThumbnailView(ATableView$ThumbnailView thumbnailView)  {
    this.mThumbnailView = thumbnailView;
  }

  protected void onDraw(Canvas canvas)  {
    // Until a thumbnail is set, or while it is null, the view draws nothing.
    if (this.mThumbnailView != null)
      this.mThumbnailView.draw(canvas);
  }
}
