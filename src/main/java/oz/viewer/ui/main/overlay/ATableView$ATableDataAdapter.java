/*
 * Backs the table's list with one of two row lists, chosen by an integer mode: tree rows, or
 * thumbnail rows where page rows are mixed with subject header rows. Callers fill a list with the
 * add methods and switch the mode with the set...Mode methods; the ListView then pulls counts,
 * items and views through the BaseAdapter calls. In empty mode (0) the count is zero, so nothing
 * is shown, yet both lists keep their contents. Each row object builds and refreshes its own view,
 * and the row's mode number doubles as its view type.
 */
package oz.viewer.ui.main.overlay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

class ATableView$ATableDataAdapter extends BaseAdapter
{
  private static final int MODE_EMPTY = 0;
  private static final int MODE_THUMBNAIL = 2;
  private static final int MODE_THUMBNAIL_SUBJECT = 3;
  private static final int MODE_TREE = 1;
  private int mMode;
  /**
   * Number of subject rows inserted since the last clear; addThumbnailDataSubject adds it to its
   * insert index, and getThumbnailCount subtracts it so that only page rows are counted.
   */
  private int mThumbnailDataSubjectCount;
  final ATableView mTableView;
  private ArrayList<ATableView$ATableData> mThumbnailDatas = new ArrayList();
  private ArrayList<ATableView$ATableData> mTreeDatas = new ArrayList();

  public ATableView$ATableDataAdapter(ATableView tableView)  {
    this.mTableView = tableView;
  }

  private ArrayList<ATableView$ATableData> getData()  {
        // Empty mode falls back to the tree list, so getItem and getView still have a list to
        // index even though getCount reports zero.
        return isTreeMode()?this.mTreeDatas : isThumbnailMode()? this.mThumbnailDatas : this.mTreeDatas;
      }

  public void addThumbnailData(int position)
  {
        this.mThumbnailDatas.add(new ATableView$AThumbnailData(mTableView, position));
      }

  public void addThumbnailDataSubject(int position, String displayName, int docIndex, boolean hasCloseBtn)  {
    ArrayList<ATableView$ATableData> datas = this.mThumbnailDatas;
    ATableView tableView = this.mTableView;
    int subjectCount = this.mThumbnailDataSubjectCount;
    this.mThumbnailDataSubjectCount = (subjectCount +1);
    // position is the global page index where the subject starts, and the subjects already
    // inserted shift it to a list index. Example: document A has 3 pages, so subject A goes at
    // 0+0=0 and pages 0..2 fill list indices 1..3; subject B arrives with position 3 and goes at
    // 3+1=4, just before page 3.
    datas.add(subjectCount + position, new ATableView$AThumbnailSubjectData(tableView, displayName, docIndex, hasCloseBtn));
  }

  public void addTreeData(String displayName)  {
        this.mTreeDatas.add(new ATableView$ATreeData(mTableView, displayName));
      }

  public void clearThumbnailData()  {
	        this.mThumbnailDatas.clear();
	        this.mThumbnailDataSubjectCount = 0;
	      }

  public void clearTreeData()  {
        this.mTreeDatas.clear();
      }

  public int getCount()  {
	        // Mode 0 (empty) reports no rows, whatever the lists hold.
	        return this.mMode == 0 ? 0 : getData().size();
	      }

  public Object getItem(int position)  {
	        return getData().get(position);
	      }

  public long getItemId(int position)  {
	        return position;
	      }

  public int getItemViewType(int position)  {
	        // The row's own mode (2 for a page, 3 for a subject, and whatever the tree row passes
	        // to its constructor) is the view type, so the ListView only hands a row a recycled
	        // view built by the same kind of row; getViewTypeCount returns 4 so that values 0..3
	        // are valid.
	        return ((ATableView$ATableData)getItem(position)).getMode();
	      }

  public int getMode()  {
        return this.mMode;
      }

  public int getThumbnailCount()  {
	        return this.mThumbnailDatas.size() - this.mThumbnailDataSubjectCount;
	      }

  public View getView(int position, View convertView, ViewGroup parent)  {
	        ATableView$ATableData data = (ATableView$ATableData)getItem(position);
	        if (convertView == null) {
	          // Only a new row builds its view; a recycled view of the same type is reused and
	          // just rebound below.
	          convertView = data.getView();
	        }
	        // The whole current list is passed so that a row can look at its neighbours, as page
	        // rows do to add padding next to subject rows.
	        if (convertView != null)
	          data.updateView(convertView, position, getData());

	        return convertView;
	      }

  public int getViewTypeCount()  {
        return 4;
      }

  public boolean isThumbnailMode()  {
        return this.mMode == 2;
      }

  public boolean isTreeMode()  {
        return this.mMode == 1;
      }

  public void setEmptyMode()  {
        this.mMode =0;
      }

  public void setThumbnailMode()  {
        this.mMode = 2;
      }

  public void setTreeMode()  {
        this.mMode = 1;
      }
}
