/*
 * Builds e-form UI components by name and applies option values to them. Only "SignPad", matched
 * case-insensitively, yields a component, and every other name returns null. Options arrive either
 * as a JSONObject or as text parsed into one. Each recognised key is read on its own, so a bad
 * value falls back to a default or is skipped without stopping the other keys.
 */
package oz.client.shape.ui;

import android.content.Context;
import android.graphics.Color;

import org.json.JSONException;
import org.json.JSONObject;

public class EFormComponentManager {
    static public EFormComponent getEFormComponent(Context context, String componentName, Object options) {
        EFormComponent ret = null;
        if ("SignPad".equalsIgnoreCase(componentName)) {
            ret = new ICSignPadWndEform(context);
            setSignPadOption((ICSignPadWndEform)ret, options);
        }
        return ret;
    }

    private static int getNonAlphaColor(int color) {
        // ORing with Color.BLACK forces the alpha to 0xFF and keeps the RGB bits, so "#80FF0000"
        // parses to 0x80FF0000 and becomes 0xFFFF0000.
        return color | Color.BLACK;
    }
    private static int getOptionColor(Object option, int defaultColor) {
        if (option != null) {
        	try {
        		// parseColor throws IllegalArgumentException for unknown text, which the catch
        		// turns into the default color.
        		return Color.parseColor(option.toString());
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        }
        return defaultColor;
    }

    /**
     * Integer, Float and Double are converted directly; any other type goes through its string
     * form, so "2.5" gives 2.5f while "abc" keeps the default.
     */
    private static float getOptionFloat(Object option, float defaultValue) {
        if (option != null) {
            if (option instanceof Float) {
                defaultValue = (Float) option;
            } else  if (option instanceof Integer) {
                defaultValue = (Integer) option;
            }  else  if (option instanceof Double) {
                defaultValue = (float) (double) (Double) option;
            } else {
                String tmp = option.toString();
                try {
                    defaultValue = Float.valueOf(tmp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return defaultValue;
    }

    private static float getPositiveFloat(float value) {
        // A negative thickness is clamped to 0.
        return Math.max(0, value);
    }

    private static void setSignPadOption(ICSignPadWndEform signPad, Object option) {
        if (option != null) {
            JSONObject obj = toJSONObject(option);
            if (obj != null) {
                if (obj.has("backgroundColor")) {
                    try {
                        signPad.getOptions().backgroundColor = getNonAlphaColor(getOptionColor(obj.get("backgroundColor"), Color.WHITE));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (obj.has("text")) {
                    try {
                    	Object text = obj.get("text");
                    	if(text != null)
                    		signPad.getOptions().text = text.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (obj.has("penThick")) {
                    try {
                    	signPad.getOptions().penThick =  getPositiveFloat(getOptionFloat(obj.get("penThick"), 1));
                    	// Only the pen thickness is passed back through setOptions; the other keys
                    	// change the options object in place.
                    	signPad.setOptions(signPad.getOptions());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (obj.has("penColor")) {
                    try {
                        signPad.getOptions().penColor = Color.BLACK | getNonAlphaColor(getOptionColor(obj.get("penColor"), Color.BLACK));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private static JSONObject toJSONObject(Object option) {
        JSONObject obj = null;
        if (option instanceof JSONObject) {
            obj = (JSONObject) option;
        } else {
            try {
                // Returns null when the text is not valid JSON, and the caller then applies no
                // options.
                obj = new JSONObject(option.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return obj;
    }
}
