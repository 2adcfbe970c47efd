/*
 * Base for UI settings read from a JSON string. The constructors run the subclass's init to set
 * defaults and then call parse, which builds a JSONObject, lets getTargetObject pick the object to
 * read and passes it to parseInternal. The parse helpers look each name up under getJSONPrefix and
 * fall back to a given default when the key is missing or has the wrong type, so a partial or
 * broken string leaves the init defaults in place.
 */
package oz.client.shape.ui.data;

import android.graphics.Color;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class OZCustomUIData {
	public OZCustomUIData() {
		init();
	}
	
	public OZCustomUIData(String args) {
		init();
		parse(args);
	}
	
	/**
	 * Joins prefix and name with an underscore, e.g. prefix "pen" and name "width" give
	 * "pen_width"; an empty prefix leaves the name as it is.
	 */
	private static String getJSONKey(String jsonPrefix, String name) {
		return !jsonPrefix.isEmpty() ? String.format("%s_%s", jsonPrefix, name) : name;
	}
	
	/**
	 * Reads the raw name without the prefix; returns null when the key is absent or its value is
	 * not an object.
	 */
	protected static JSONObject getJSONObjectSafe(JSONObject jsonObject, String name) {
		JSONObject retVal = null;
		
		if (jsonObject != null && name != null && jsonObject.has(name)) {
			try {
				retVal = jsonObject.getJSONObject(name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return retVal;
	}
	
	protected String getJSONPrefix() {
		return "";
	}
	
	/**
	 * Subclasses override this to read a nested object; returning null makes parse skip
	 * parseInternal.
	 */
	protected JSONObject getTargetObject(JSONObject jsonObject) {
		return jsonObject;
	}
	
	protected boolean hasJSONKey (JSONObject jsonObject, String name) {
		return name != null && !name.isEmpty() && jsonObject.has(getJSONKey(getJSONPrefix(), name));
	}
	
	protected abstract void init();
	
	public boolean isValid() {
		return validCheck();
	}
	
	/**
	 * Null or empty input and malformed JSON leave the object unchanged; the JSON error is only
	 * printed.
	 */
	public void parse(String args) {
		if (args != null && !args.isEmpty()) {
			JSONObject jsonObject = null;
			
			try {
				jsonObject = new JSONObject(args);
				if (jsonObject != null) {
					jsonObject = getTargetObject(jsonObject);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			if (jsonObject != null) {
				parseInternal(jsonObject);
			}
		}
	}
	
	/**
	 * Alpha comes from its own key, clamped to 0..255, and then replaces the alpha of the parsed
	 * colour, so an alpha written inside the colour string is dropped.
	 */
	protected int parseColor(JSONObject jsonObject, String lightModeKey, String opKey, int lightModeDefaultValue, int opDefaultValue) {
		int retVal = lightModeDefaultValue;
		int alpha = opDefaultValue;
		
		if (hasJSONKey(jsonObject, opKey)) {
			alpha = parseIntRange(jsonObject, opKey, opDefaultValue, 255, 0);
		}
		
		if (hasJSONKey(jsonObject, lightModeKey)) {
			try {
				String colorStr = parseString(jsonObject, lightModeKey);
				// A missing '#' is added, so "FF0000" is read as "#FF0000"; a string
				// Color.parseColor rejects keeps lightModeDefaultValue.
				String parseColorStr = colorStr.startsWith("#") ? colorStr : String.format("#%s", colorStr);
				
				retVal = Color.parseColor(parseColorStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		retVal = Color.argb(alpha, Color.red(retVal), Color.green(retVal), Color.blue(retVal));
		
		return retVal;
	}
	
	protected double parseDouble(JSONObject jsonObject, String name) {
		return parseDouble(jsonObject, name, 0);
	}
	
	protected double parseDouble(JSONObject jsonObject, String name, double defaultValue) {
		double retVal = defaultValue;
		
		if (jsonObject != null && name != null && !name.isEmpty()) {
			try {
				retVal =jsonObject.getDouble(getJSONKey(getJSONPrefix(), name));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return retVal;
	}
	
	protected float parseFloat(JSONObject jsonObject, String name) {
		return parseFloat(jsonObject, name, 0);
	}
	
	protected float parseFloat(JSONObject jsonObject, String name, float defaultValue) {
		return (float)parseDouble(jsonObject, name, (double)defaultValue);
	}
	
	/**
	 * Clamps rather than rejects: with min 0 and max 10, a stored 12 yields 10, and a missing key
	 * yields defaultValue clamped the same way.
	 */
	protected float parseFloatRange(JSONObject jsonObject, String name, float defaultValue, float max, int min) {
		float retVal = defaultValue;
		
		retVal = parseFloat(jsonObject, name, retVal);
		retVal = Math.min(max, Math.max(min, retVal));
		
		return retVal;
	}
	
	protected int parseInt(JSONObject jsonObject, String name) {
		return parseInt(jsonObject, name, 0);
	}
	
	protected int parseInt(JSONObject jsonObject, String name, int defaultValue) {
		int retVal = defaultValue;
		
		if (jsonObject != null && name != null && !name.isEmpty()) {
			try {
				retVal =jsonObject.getInt(getJSONKey(getJSONPrefix(), name));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return retVal;
	}
	
	protected int parseIntRange(JSONObject jsonObject, String name, int defaultValue, int max, int min) {
		int retVal = defaultValue;
		
		retVal = parseInt(jsonObject, name, retVal);
		retVal = Math.min(max, Math.max(min, retVal));
		
		return retVal;
	}
	
	protected int parseIntRangeDefaultValue(JSONObject jsonObject, String name, int defaultValue, int max, int min) {
		return parseIntRangeDefaultValue(jsonObject, name, defaultValue, max, min, defaultValue);
	}
	
	/**
	 * Unlike parseIntRange, an out-of-range value is replaced, not clamped: with range 0..255 a
	 * stored 300 yields minMaxOutValue rather than 255.
	 */
	protected int parseIntRangeDefaultValue(JSONObject jsonObject, String name, int defaultValue, int max, int min, int minMaxOutValue) {
		int retVal = parseInt(jsonObject, name, defaultValue);

		if (max < retVal || min > retVal) {
			retVal = minMaxOutValue;
		}
		
		return retVal;
	}
	
	protected abstract void parseInternal(JSONObject jsonObject);
	
	/**
	 * Returns null when the key is missing, so callers must check before using the string.
	 */
	protected String parseString(JSONObject jsonObject, String name) {
		String retVal = null;
		
		if (jsonObject != null && name != null && !name.isEmpty()) {
			try {
				retVal = jsonObject.getString(getJSONKey(getJSONPrefix(), name));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return retVal;
	}
	
	protected abstract boolean validCheck();
}
