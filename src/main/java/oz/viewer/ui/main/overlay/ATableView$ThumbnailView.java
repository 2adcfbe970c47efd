/*
 * Model and painter for one page thumbnail: it holds the page layout size, the table width,
 * selection and marker flags, and the rendered bitmap. draw paints these onto a row's draw view
 * canvas. setTableWidth makes a square area 70% of the table width, and the three-argument form
 * also computes a destination rectangle that keeps the page's aspect ratio; the selection and
 * marker frames are that rectangle grown by fixed dp margins. getCacheKey combines report name,
 * position, page width and a rounded scale, so bitmaps rendered for another size are not reused.
 */
package oz.viewer.ui.main.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.Locale;

public class ATableView$ThumbnailView {
    /**
     * Square drawing area, 70% of the table width; zero until setTableWidth runs, and draw paints
     * nothing while either side is zero.
     */
    private PointF mSize;
    private PointF mPageSize;
    /**
     * Set only through setScaleXY and read by getScale.
     */
    private PointF mScale;
    private PointF mTableSize;
    /**
     * Fallback size used by getHeightSize before mSize has a height.
     */
    private PointF mTableInitSize;
    private boolean mIsShow;
    private boolean mSelected;
    private boolean mHasThumbnailMarker;
    private boolean mIsLoading;
    private String mReportName;
    private String mPageIndexString;
    private Rect mSrcRect;
    private RectF mDstRect;
    /**
     * Created lazily by draw; until then calcDrawRect leaves it alone.
     */
    private RectF mSelectedDstRect;
    private RectF mMarkerDstRect;
    Bitmap mBitmap;
    private PointF mDrawPoint;
    private int mPageIndex;
    private int mPosition;
    private float mTextSize;
    private int SELECTED_MARGIN = 10;
    private int SELECTED_STROKE_WIDTH = 4;
    private int SELECTED_COLOR = Color.BLUE;
    private int MARKER_MARGIN = 4;
    private int MARKER_COLOR = 0xFFFF0099;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ATableView$ThumbnailView(float textSize)
    {
        mTextSize = textSize;
        this.mSize = new PointF();
        this.mPageSize = new PointF();
        this.mScale = new PointF();
        this.mTableSize = new PointF();
        this.mTableInitSize = new PointF();
        mIsShow = false;
        mHasThumbnailMarker = false;
        mSrcRect = new Rect();
        mDstRect = new RectF();
        this.mDrawPoint = new PointF();
    }

    private void calcDrawRect(int width, int height)
    {
        // Landscape pages take the full 70% width and are centred vertically in the row height;
        // other pages take 70% as their height, shrink the width by the page ratio, and start 20dp
        // from the top. Example with table 400: an 800x600 page draws 280x210 at top
        // (height-210)/2, and a 600x800 page draws 210x280 at top 20dp.
        this.mDrawPoint.x = ((int)(this.mTableSize.x * 0.7));
        this.mDrawPoint.y = ((int)this.mSize.y);
        int startY = AOverlayUtil.getDP20();
        float ratio;
        if (mPageSize.x > mPageSize.y) {
			ratio = mDrawPoint.x / mPageSize.x;
			mDrawPoint.y = ((int) (ratio * mPageSize.y));
			startY = (int) ((float) (height - mDrawPoint.y) / 2.0f);
		} else {
            mDrawPoint.x = ((int)(mTableSize.x * 0.7));
			ratio = mDrawPoint.x / mPageSize.y;
			mDrawPoint.x = ((int) (ratio * mPageSize.x));
        }

        // The image is centred horizontally within the given row width.
        mDstRect.left = ((int)((width - this.mDrawPoint.x) / 2.0F));
        mDstRect.right = ((int)(mDstRect.left + this.mDrawPoint.x));
        mDstRect.top = startY;
        mDstRect.bottom = ((int)(mDstRect.top + this.mDrawPoint.y));

        // The frames are recomputed only if draw has already created their rectangles.
        calcSelectedRect();
        calcMarkerRect();
      }

    private void calcMarkerRect()
    {
        if (mMarkerDstRect != null) {
			mMarkerDstRect.set(mDstRect);
			int rate = AOverlayUtil.DpToPx(MARKER_MARGIN);
			// A negative inset grows the rectangle outward on all sides.
			mMarkerDstRect.inset(-rate, -rate);
		}
      }

    private void calcSelectedRect()
    {
    	if(mSelectedDstRect != null){
    		mSelectedDstRect.set(mDstRect);
    		int rate = AOverlayUtil.DpToPx(SELECTED_MARGIN);
    		mSelectedDstRect.inset(-rate, -rate);
    	}
    }

    private String makeKey(String reportName, int position, float scale, float imageScale)
    {
    	// imageScale is the page width and scale the thumbnail width; a page width of 0 makes the
    	// ratio 1.0.
    	float multiplier = imageScale;
        if (multiplier == 0.0F) {
			multiplier = scale;
		}
        String result;
        double rate = Math.max(0.2, scale / multiplier);
        double round = Double.parseDouble(String.format(Locale.US, "%.1f", Double.valueOf(rate)));
        if (10.0D * round % 2D != 0.0D)
            round += 0.1D;
        String floatToString = String.format(Locale.ENGLISH, "%.1f",  Double.valueOf(round));

        if ((reportName != null) && !reportName.isEmpty())
          result = String.format("%s_%d_%d_%s",new Object[]{ reportName, position, Integer.valueOf((int)imageScale), floatToString } );
          else
          result = String.format("%d_%d_%s",new Object[]{ position, Integer.valueOf((int)imageScale), floatToString });
          return result;
    }

    public int _getTextSize()
    {
    	// Allows 20px of room around the page label.
    	return (int)(mTextSize + 20.0F);
      }

    protected void draw(Canvas canvas)
    {
        if (mSize.x > 0.0F && mSize.y > 0.0F)
        {
          mPaint.setColor(Color.BLACK);
          if (mBitmap != null)
          {
            mSrcRect.set(0, 0, mBitmap.getWidth(),mBitmap.getHeight());
            // The whole bitmap is stretched into mDstRect, whatever size it was rendered at.
            canvas.drawBitmap(mBitmap, mSrcRect, mDstRect, null);
          }
          mPaint.setStyle(Paint.Style.STROKE);
          mPaint.setStrokeWidth(AOverlayUtil.getDP());
          // The outline is drawn even without a bitmap, so a page still loading shows an empty
          // frame.
          canvas.drawRect(mDstRect, mPaint);

          mPaint.setTextSize(getTextSize());
          mPaint.setStyle(Paint.Style.FILL);
         
          // mPageIndexString is set only by setPageIndex, which must run before the first draw.
          float _x = mPaint.measureText(this.mPageIndexString);
          // The baseline sits 1.8 text heights below the image bottom, centred on the canvas
          // width.
          float _y =  mDstRect.top + this.mDrawPoint.y + 1.8F * mPaint.getTextSize();
          canvas.drawText(this.mPageIndexString, canvas.getWidth() / 2.0F - _x / 2.0F, _y, mPaint);

          if ((this.mSelected) || (this.mHasThumbnailMarker))
          {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(AOverlayUtil.DpToPxF(this.SELECTED_STROKE_WIDTH));
            if (this.mSelected)
            {
              mPaint.setColor(this.SELECTED_COLOR);
              if (this.mSelectedDstRect == null)
              {
                // Created on first selected draw and computed from the current mDstRect.
                this.mSelectedDstRect = new RectF();
                calcSelectedRect();
              }
              canvas.drawRect(this.mSelectedDstRect, mPaint);
            }
            if (this.mHasThumbnailMarker)
            {
              mPaint.setColor(this.MARKER_COLOR);
              if (this.mMarkerDstRect == null)
              {
                this.mMarkerDstRect = new RectF();
                calcMarkerRect();
              }
              canvas.drawRect(this.mMarkerDstRect, mPaint);
            }
          }
        }
      }

    public String getCacheKey()  {
        return makeKey(this.mReportName, this.mPosition, getSize().x, this.getPageSize().x);
      }

    public int getHeightSize()  {
        // Row height is the image square (or, before any sizing, 70% of the initial table width)
        // plus 20dp above and below and the label allowance. Example at 2x density with text size
        // 32: 280 + 40 + 52 + 40 = 412.
        int height = (int)this.mSize.y;
        if (height <= 0)
          height = (int)this.mTableInitSize.y;

        int topMargin = getMargin();
        int textSize = _getTextSize();
        int bottomMargin = getMargin();
        return height + topMargin + textSize + bottomMargin;
      }

    public int getMargin()
    {
      return AOverlayUtil.getDP20();
    }

    public String getPageIndexString()
    {
        // 1-based label: page index 0 shows "1".
        return String.format("%d", new Object[] { Integer.valueOf(this.mPageIndex + 1) });
      }

    public PointF getPageSize()  {
        return this.mPageSize;
      }

    public int getPosition() {
    	return this.mPosition;
       }

    public float getScale()  {
        // A page width of 0 gives an infinite or NaN float here rather than an exception.
        return this.mScale.x / this.mPageSize.x;
      }

    public boolean getShow()  {
        return this.mIsShow;
      }

    public PointF getSize()  {
        return this.mSize;
      }

    public PointF getTableSize()
    {
        return this.mTableSize;
      }

    public float getTextSize()  {
        return this.mTextSize;
      }

    public boolean isLoading()  {
        return this.mIsLoading;
      }

    public void setBitmap(Bitmap bitmap)  {
        this.mBitmap = bitmap;
      }

    public void setHasThumbnailMarker(boolean hasThumbnailMarker)  {
        this.mHasThumbnailMarker = hasThumbnailMarker;
      }

    public void setLoading(boolean loading)  {
        mIsLoading = loading;
      }

    public void setPageIndex(int index)
    {
        mPageIndex = index;
        mPageIndexString = getPageIndexString();
      }

    public void setPageLayout(float width, float height)  {
        mPageSize.x = width;
        mPageSize.y = height;
      }

    public void setPosition(int mPosition) {
    	this.mPosition = mPosition;
       }

    public void setReportName(String reportName)
    {
        mReportName = reportName;
      }

    public void setScaleXY(float x, float y)  {
        mScale.x = x;
        mScale.y = y;
      }

    public void setSelected(boolean selected)
    {
        mSelected = selected;
      }

    public void setShow(boolean isShow)  {
        mIsShow = isShow;
      }

    public void setTableInitWidth(int width)  {
        mTableInitSize.x = width;
        mTableInitSize.y = ((float)(width * 0.7));
      }

    public void setTableWidth(int tableWidth)  {
        mTableSize.x = tableWidth;
        // The int cast truncates: 401 * 0.7 = 280.7 becomes 280. mDstRect keeps its old position
        // until the three-argument form runs.
        mSize.x = ((int)(tableWidth * 0.7));
        mSize.y = this.mSize.x;
      }

    public void setTableWidth(int tableWidth, int width, int height)  {
        mTableSize.x = tableWidth;
        mSize.x = ((int)(tableWidth * 0.7));
        mSize.y = mSize.x;
        calcDrawRect(width, height);
      }

}
