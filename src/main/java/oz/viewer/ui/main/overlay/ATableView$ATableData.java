package oz.viewer.ui.main.overlay;

import android.view.View;

import java.util.ArrayList;

/**
 * One row of the panel list. mMode is the row kind (1 tree entry, 2 page, 3 document subject) and
 * doubles as the adapter's view type; contents is what the row shows.
 */
abstract class ATableView$ATableData
{
  final ATableView mTableView;
  int mMode;
  Object contents;

  public ATableView$ATableData(ATableView tableView, int mode)  {
    this.mTableView = tableView;
    this.mMode = mode;
  }

  public int getMode()  {
    return this.mMode;
  }

  public abstract View getView();

  public abstract void updateView(View convertView);

  /**
   * Called with the row's position in the list; rows that look at their neighbours override it.
   */
  public void updateView(View convertView, int position, ArrayList list)  {
    updateView(convertView);
  }
}
