/*
 * Describes one document in the thumbnail list: header text, whether the header and a close button
 * are shown, document index and page count; TableListView compares lists of these with equals to
 * decide whether to rebuild its rows.
 */
package oz.viewer.ui.main.overlay;

public class ATableView$AThumbnailInfo
{
  String displayName;
  int docIndex;
  boolean hasCloseBtn;
  boolean isShowDisplayName;
  int pageCount;

  public boolean equals(Object obj)  {
    boolean equal = true;
    // Null and other types give 0, so they compare unequal without a cast.
    int isInfo = obj != null ? ((obj instanceof ATableView$AThumbnailInfo))?1: 0 : 0;
    ATableView$AThumbnailInfo info;

    if (isInfo!=0){
    	info = (ATableView$AThumbnailInfo)obj;
    }else {
        return false;
    }

    boolean result = false;
    if (this.docIndex == info.docIndex)
      if (this.isShowDisplayName == info.isShowDisplayName)
        if (this.displayName.equals(info.displayName))
          if (this.pageCount == info.pageCount)
            if (this.hasCloseBtn == info.hasCloseBtn){
              result = equal;
            }else {
            	  result = false;
            }
    // result stays false unless all five fields match.
    return result;

  }
}
