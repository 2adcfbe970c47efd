/*
 * A subject header row (mode 3) of the thumbnail list, showing a document's display name and an
 * optional close button. getView builds a horizontal layout with a top-to-bottom grey gradient, a
 * weighted single-line TextView styled from the table's thumbnail typeface, and a Button whose
 * background is a drawn cross. updateView fills in the text, shows or hides the button, and
 * registers this row as the click listener, so a click passes the stored document index to the
 * native controller.
 */
package oz.viewer.ui.main.overlay;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

class ATableView$AThumbnailSubjectData extends ATableView$ATableData implements View.OnClickListener
{
  final ATableView mTableView;
  private int mDocIndex;
  private boolean mHasCloseBtn;

  public ATableView$AThumbnailSubjectData(ATableView tableView, String displayName, int docIndex, boolean hasCloseBtn)  {
      super(tableView, 3);
      this.mTableView = tableView;
	    this.contents = displayName;
	    this.mDocIndex = docIndex;
	    this.mHasCloseBtn = hasCloseBtn;
  }

  public View getView()  {
    LinearLayout layout = new LinearLayout(mTableView.getContext());
    // Orientation 0 is horizontal, and gravity 17 is Gravity.CENTER.
    layout.setOrientation(0);
    layout.setGravity(17);
    int[] colors = new int[2];
    colors[0] = Color.rgb(241, 241, 241);
    colors[1] = Color.rgb(177, 177, 177);
    GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
    layout.setBackgroundDrawable(background);
    TextView textView = new TextView(mTableView.getContext());
    // Framework ids let updateView find the text and the button again inside a recycled row.
    textView.setId(android.R.id.text1);
    int padding = AOverlayUtil.DpToPx(5);
    int minHeight = AOverlayUtil.DpToPx(30);
    textView.setBackgroundColor(0);
    textView.setPadding(padding, padding, padding, padding);
    textView.setSingleLine();
    textView.setTextColor(mTableView.getThumbnailTypeface().getColor());
    // Unit 0 is pixels, which matches getThumbnailTextSize: it returns either the typeface size or
    // the default TextView size in pixels.
    textView.setTextSize(0, mTableView.getThumbnailTextSize());
    if (mTableView.getThumbnailTypeface().getFont() != null)
      textView.setTypeface(mTableView.getThumbnailTypeface().getFont());
    textView.setMinHeight(minHeight);

    // Width 0 with weight 1 lets the text take all the space left by the fixed-size button.
    LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
    layout.addView(textView, textParams);
    Button closeButton = new Button(mTableView.getContext());
    closeButton.setId(android.R.id.button2);
    int margin = AOverlayUtil.DpToPx(12);
    int length = AOverlayUtil.DpToPx(6);
    float stroke = AOverlayUtil.DpToPx(2);
    // The button is a square of the cross length plus a margin on each side: 6dp + 2 x 12dp =
    // 30dp, the same as the text's minimum height.
    int size = length + margin * 2;
    closeButton.setMinHeight(size);
    // close mark drawn as two crossing strokes
    Path path = new Path();
    int start = margin;
    // The two strokes join opposite corners of a 6dp square that starts 12dp in from the top left,
    // so the cross sits centred in the 30dp button.
    path.moveTo(start, start);
    int endX = margin + length;
    int endY = margin + length;
    path.lineTo(endX, endY);
    path.moveTo(margin + length, margin);
    path.lineTo(start, margin + length);
    path.moveTo(start, start);
    // The PathShape's standard size equals the button size, so the path scales with the drawable
    // bounds, which the button params below set to the same size.
    ShapeDrawable shape = new ShapeDrawable(new PathShape(path, size, size));
    shape.getPaint().setAntiAlias(true);
    shape.getPaint().setColor(Color.rgb(37, 117, 250));
    shape.getPaint().setStyle(Paint.Style.STROKE);
    shape.getPaint().setStrokeWidth(stroke);
    shape.getPaint().setStrokeJoin(Paint.Join.ROUND);
    shape.getPaint().setStrokeCap(Paint.Cap.ROUND);
    closeButton.setBackgroundDrawable(shape);
    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(size, size);
    layout.addView(closeButton, buttonParams);
    return layout;
  }

  public void onClick(View view)
  {
    mTableView.getManager().getNativeController().thumbnailOnCloseBtnClick(this.mDocIndex);
  }

  public void updateView(View convertView)
  {
    TextView textView = (TextView)convertView.findViewById(android.R.id.text1);
    int visibility;
    if (textView != null)
    {
      String text = (String)this.contents;
      textView.setText(text);
    }
    Button closeButton = (Button)convertView.findViewById(android.R.id.button2);
    if (closeButton != null)
    {
    	  if (this.mHasCloseBtn){
  	        visibility = View.VISIBLE;
  	      }else {
  	    	  visibility = View.GONE;
  	      }
      closeButton.setVisibility(visibility);
      if (this.mHasCloseBtn)
        closeButton.setOnClickListener(this);

    }
  }
}
