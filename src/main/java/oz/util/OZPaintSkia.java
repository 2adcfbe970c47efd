package oz.util;

import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * The paint the components draw with when the page view uses the engine's graphics (graphic type
 * 1). It takes a two-colour gradient through its own setter.
 */
public class OZPaintSkia extends Paint {

	public static Paint create() {
		return new OZPaintSkia();
	}

	public void setLinearGradientShader(float x0, float y0, float x1, float y1, int color0, int color1,
			float position0, float position1, Shader.TileMode tile) {
		setShader(new LinearGradient(x0, y0, x1, y1, new int[]{ color0, color1 }, new float[]{ position0, position1 }, tile));
	}
}
