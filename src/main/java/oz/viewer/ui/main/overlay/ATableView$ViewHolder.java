package oz.viewer.ui.main.overlay;

/**
 * What a thumbnail task renders for: the page's thumbnail, the row view drawing it, and the page.
 */
class ATableView$ViewHolder
{
  ATableView$ThumbnailView view;
  ATableView$ThumbnailDrawView drawView;
  int position;

  ATableView$ViewHolder(ATableView tableView)  {
  }
}
