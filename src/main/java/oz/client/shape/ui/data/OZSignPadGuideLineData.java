package oz.client.shape.ui.data;

import android.graphics.Color;

import org.json.JSONObject;

/**
 * Guide line options of a sign pad, from the component's custom UI JSON: "guideline_shape" (1
 * none, 2 base line, 3 box), "guideline_color" with "guideline_op" (opacity 0..255),
 * "guideline_thickness" (dp) and "guideline_linetype" (0 solid, 1 dashed).
 */
public class OZSignPadGuideLineData extends OZCustomUIData {
	public static final int SHAPE_NONE = 1;
	public static final int SHAPE_LINE = 2;
	public static final int SHAPE_BOX = 3;

	// no initializers: init and parseInternal run inside the base constructor
	private int mShapeType;
	private int mColor;
	private float mThickness;
	private int mLineType;

	public OZSignPadGuideLineData(String args) {
		super(args);
	}

	@Override
	protected String getJSONPrefix() {
		return "guideline";
	}

	@Override
	protected void init() {
		mShapeType = SHAPE_NONE;
		mColor = Color.LTGRAY;
		mThickness = 1f;
		mLineType = 0;
	}

	@Override
	protected void parseInternal(JSONObject jsonObject) {
		mShapeType = parseIntRangeDefaultValue(jsonObject, "shape", mShapeType, SHAPE_BOX, SHAPE_NONE);
		mColor = parseColor(jsonObject, "color", "op", mColor, Color.alpha(mColor));
		mThickness = parseFloatRange(jsonObject, "thickness", mThickness, 20f, 0);
		mLineType = parseIntRangeDefaultValue(jsonObject, "linetype", mLineType, 1, 0);
	}

	/**
	 * A line needs some thickness and some opacity to be drawn.
	 */
	@Override
	protected boolean validCheck() {
		return mThickness > 0 && Color.alpha(mColor) > 0;
	}

	public int getShapeType() {
		return mShapeType;
	}

	public void setShapeType(int shapeType) {
		mShapeType = shapeType;
	}

	public int getColor() {
		return mColor;
	}

	public float getThickness() {
		return mThickness;
	}

	public int getLineType() {
		return mLineType;
	}
}
