/*
 * A panel-list row for a tree entry. getView builds an empty text view once, and updateView fills
 * it with the entry's name each time the row is bound.
 */
package oz.viewer.ui.main.overlay;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * Tree row: contents holds the entry's name.
 */
class ATableView$ATreeData extends ATableView$ATableData
{
  public ATableView$ATreeData(ATableView tableView, String displayName)  {
    super(tableView, 1);
    this.contents = displayName;
  }

  public View getView()  {
    TextView textView = new TextView(mTableView.getContext());
    int padding = AOverlayUtil.getDP10();
    textView.setPadding(padding, padding, padding, padding);
    textView.setSingleLine();
    textView.setTextColor(Color.BLACK);
    // The size unit is COMPLEX_UNIT_PX, so getTreeTextSize must already be in pixels, not sp or
    // dp.
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTableView.getTreeTextSize());
    return textView;
  }

  /**
   * The cast requires convertView to be a view made by this class's getView.
   */
  public void updateView(View convertView)  {
    ((TextView)convertView).setText((String)this.contents);
  }
}
