/*
 * A page row of the thumbnail list: contents holds the global page index, and the row view is a
 * LinearLayout wrapping one ThumbnailDrawView. Binding looks up the page's ThumbnailView from the
 * native controller, sizes it to the table, and attaches it to the draw view. A bitmap then comes
 * either from the task manager's cache by cache key or from a new ThumbnailTask registered under
 * the page position. The list-aware updateView adds padding where the row touches a subject header
 * row.
 */
package oz.viewer.ui.main.overlay;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

class ATableView$AThumbnailData extends ATableView$ATableData
{
  private static final int ID_DRAWVIEW = 10001;
  final ATableView mTableView;

  public ATableView$AThumbnailData(ATableView tableView, int position)  {
      super(tableView, 2);
      this.mTableView = tableView;
	    this.contents = Integer.valueOf(position);
  }

  public View getView()  {
    LinearLayout layout = new LinearLayout(mTableView.getContext());
    ATableView$ThumbnailDrawView drawView = new ATableView$ThumbnailDrawView(mTableView.getContext());
    // The id lets updateView find the draw view again inside a recycled layout.
    drawView.setId(10001);
    layout.addView(drawView);
    return layout;
  }

  public void updateView(View convertView)  {
        int position = ((Integer)this.contents).intValue();
        ATableView$ThumbnailDrawView drawView = (ATableView$ThumbnailDrawView)convertView.findViewById(10001);
        ATableView$ThumbnailView thumbnailView = mTableView.getManager().getNativeController().getThumbnailView(position);
        // A page with no ThumbnailView from the native controller, or a layout without the draw
        // view, is left unbound.
        if ((drawView == null) || (thumbnailView == null))
          return;
        ATableView$ViewHolder holder = new ATableView$ViewHolder(mTableView);
        holder.view = thumbnailView;
        holder.drawView = drawView;
        holder.position = position;
        thumbnailView.setTableInitWidth(mTableView.getRealWidth(false));
        thumbnailView.setPosition(position);
        int fullSize;
        // Full size needs the table shown, not sliding, and at least the minimum width;
        // getVisibleWidth is 0 while the table is hidden, so a hidden table never takes this path.
        if ((!mTableView.mIsSlide) && (mTableView.getVisibleWidth() >= mTableView.getMinimumRealWidth()))
          fullSize = 1;
        else
          fullSize = 0;

        if (fullSize!=0)
        {
          // This call sets mSize first, so getHeightSize below already reads the new square size
          // for the row height.
          thumbnailView.setTableWidth(mTableView.getVisibleWidth());
        }
        // getSelection holds a page index, so it is compared with the page position rather than
        // with the list row.
        thumbnailView.setSelected(mTableView.mTableListView.getSelection() == thumbnailView.getPosition());
        thumbnailView.setShow(mTableView.getTouchVisible());
        int width = mTableView.getVisibleWidth() - 2;
        int height = thumbnailView.getHeightSize();

        if (fullSize!=0)
        {
          // The second call repeats the sizing and also computes the drawing rectangle inside the
          // row's width and height.
          thumbnailView.setTableWidth(mTableView.getVisibleWidth(), width, height);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height, 19.0F);
        drawView.setLayoutParams(layoutParams);
        drawView.setThumbnailView(thumbnailView);
        // The key encodes the page position and a rounded scale, so after a resize the lookup
        // misses bitmaps rendered for the old size.
        String cacheKey = thumbnailView.getCacheKey();
        Bitmap bitmap = mTableView.getThumbnailTaskManager().getBitmap(cacheKey);
        if (bitmap != null)
        {
          thumbnailView.setBitmap(bitmap);
        }
        else
        {
          int execute;
          // Rendering starts only for a shown table of at least the minimum width; otherwise the
          // row draws its frame without an image until a later refresh.
          if (mTableView.getVisibleWidth() >= mTableView.getMinimumRealWidth())
            try
            {
              execute = 1;
              if (mTableView.getThumbnailTaskManager().getTask(position) != null)
              {
                ATableView$ThumbnailTask oldTask = mTableView.getThumbnailTaskManager().getTask(position);
                // A task for this page with a different key is rendering for another size, so it
                // is cancelled and replaced; a task with the same key is left to finish, and no
                // duplicate starts. A task that has not yet reached doInBackground still has a
                // null key, so it is replaced too.
                if (!cacheKey.equals(oldTask.mCachekey))
                {
                  oldTask.setCancel(true);
                  mTableView.getThumbnailTaskManager().removeTask(position);
                }
                else
                {
                  execute = 0;
                }
              }
              if (execute!=0)
              {
                ATableView$ThumbnailTask newTask = new ATableView$ThumbnailTask(mTableView, position, holder);
                mTableView.getThumbnailTaskManager().addTask(position, newTask);
                // doInBackground never reads its parameters; the array only satisfies execute.
                newTask.execute(new String[] { "" });
              }
            }
            catch (Throwable ignored)
            {
            }
          }
        drawView.invalidate();
  }

  public void updateView(View convertView, int position, ArrayList list)  {
        super.updateView(convertView, position, list);
        boolean isBottomSubject;
        // A subject row (mode 3) directly above gives this row top padding.
        boolean isTopSubject = (position - 1 >= 0) ? isSubject((ATableView$ATableData)list.get(position - 1)) : false;

        if (list.size() > position + 1)
        {
          ATableView$ATableData nextData = (ATableView$ATableData)list.get(position + 1);
          if (isSubject(nextData))
        	  isBottomSubject = true;
          else
            isBottomSubject = false;
        }
        else
        {
          isBottomSubject = false;
        }

        // 20dp of padding sets a page apart from a neighbouring subject header: the first page of
        // a document sits below its subject row and gets top padding, and the last page before the
        // next document's subject gets bottom padding.
        convertView.setPadding(0, isTopSubject ? AOverlayUtil.getDP20() : 0, 0, isBottomSubject ? AOverlayUtil.getDP20() : 0);
       }

  private static boolean isSubject(ATableView$ATableData data)  {
        // A null neighbour counts as not a subject.
        return data != null && data.mMode == 3;
  }

}
