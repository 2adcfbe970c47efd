/*
 * Static helpers for the editable views: color conversion, index clamping, one-time setup of
 * density-based gap sizes, and factories for layouts, buttons, spacer views and images loaded from
 * assets. constInit fills AEditableConst.Size, and the padding and spacer helpers read those
 * sizes, so they depend on it having run. The asset loaders print any exception and return null
 * instead of throwing.
 */
package oz.viewer.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import oz.main.OZStorage;

/**
 * Has no fields; every member is static and package-visible or private.
 */
public class AEditableUtil {
    /**
     * Swaps the low and high bytes and drops any alpha: 0x123456 gives red 0x56, green 0x34, blue
     * 0x12, so Color.rgb returns the opaque 0xFF563412.
     */
    static int RGBToBGR(int color) {
        return Color.rgb(color & 0xFF, (color & 0xFF00) >> 8, (color & 0xFF0000) >> 16);
    }

    /**
     * Clamps index into 0 to length - 1: -3 gives 0, and 10 on a 4-element array gives 3. An empty
     * array yields -1.
     */
    static int checkArrayIndex(int index, Object[] array) {
        return Math.min(array.length - 1, Math.max(0, index));
    }

    static void constInit() {
        // A zero EDITABLE_GAP_1 means the sizes are not set yet, so later calls skip the block; if
        // getDensityDPI returned 0, the block would run again on every call.
        if (AEditableConst.Size.EDITABLE_GAP_1 == 0) {
            AEditableConst.Size.EDITABLE_GAP_1 = OZStorage.getDensityDPI();
            AEditableConst.Size.EDITABLE_GAP_5 = OZStorage.padding_5;
            // Float gaps keep fractions while the int gaps are truncated, e.g. density 2.625 gives
            // EDITABLE_GAP_15 = 39.
            AEditableConst.Size.EDITABLE_GAP_2_5 = OZStorage.getDensityDPI() * 2.5f;
            AEditableConst.Size.EDITABLE_GAP_6 = OZStorage.getDensityDPI() * 6;
            AEditableConst.Size.EDITABLE_GAP_10 = OZStorage.padding_10;
            AEditableConst.Size.EDITABLE_GAP_15 = (int) (OZStorage.getDensityDPI() * 15);
            AEditableConst.Size.EDITABLE_GAP_20 = OZStorage.padding_20;
            AEditableConst.Size.EDITABLE_GAP_25 = (int) (OZStorage.getDensityDPI() * 25);
            AEditableConst.Size.EDITABLE_GAP_30 = (int) (OZStorage.getDensityDPI() * 30);
            AEditableConst.Size.EDITABLE_GAP_80 = (int) (OZStorage.getDensityDPI() * 80);
            AEditableConst.Size.EDITABLE_GAP_100 = (int) (OZStorage.getDensityDPI() * 100);

        }
    }

    static AEditableBorderLinearLayout createBorderLayout(Context context,
                                                          AEditableBorderLinearLayout.OnFirstDrawListener onFirstDrawListener) {
        // The first-draw listener goes to the layout's constructor; the background is then set to
        // transparent.
        AEditableBorderLinearLayout layout = new AEditableBorderLinearLayout(context, onFirstDrawListener);
        layout.setBackgroundColor(Color.TRANSPARENT);
        return layout;

    }

    /**
     * Wraps an APopupColorButton in a LinearLayout padded by EDITABLE_GAP_5 on every side; the two
     * public builders differ only in how the button is constructed.
     */
    static LinearLayout createColorLayout(Context context, AEditableBaseView baseView, int _selectedId, int apopupId, int rowNum) {
        return createColorLayout(new APopupColorButton(context, _selectedId, apopupId, rowNum, baseView));
    }

    private static LinearLayout createColorLayout(APopupColorButton button) {
        LinearLayout layout = new LinearLayout(button.getContext());
        setViewPadding(layout, AEditableConst.Size.EDITABLE_GAP_5);
        layout.addView(button);
        return layout;
    }

    static LinearLayout createCustomColorLayout(Context context, AEditableBaseView baseView, int _selectedId) {
        // The custom color button is built from an image asset and the fixed id 100000 instead of
        // a popup id and row number.
        return createColorLayout(new APopupColorButton(context, "resource/popup_icon_color@2x.png", _selectedId, 100000, baseView));
    }

    static AEditableImageButton createImageButton(Context context, String imageName, int id, View.OnClickListener listener) {
        AEditableImageButton button = new AEditableImageButton(context, imageName, ViewGroup.LayoutParams.WRAP_CONTENT);
        // An id of zero or below and a null listener are both skipped, leaving the button's
        // defaults in place.
        if (id > 0) {
            button.setId(id);
        }
        if (listener != null) {
            button.setOnClickListener(listener);
        }
        return button;
    }

    static View createPopupColorDummy(Context context) {
        TextView textView = new TextView(context);
        // Only the width is set to EDITABLE_GAP_10, so the view serves as a fixed-width blank gap.
        textView.setWidth(AEditableConst.Size.EDITABLE_GAP_10);
        return textView;
    }

    static View createPopupImageButtonDummy(Context context) {
        return createPopupImageButtonDummy(context, Color.BLACK);
    }

    static View createPopupImageButtonDummy(Context context, int color) {
        View view = new TextView(context);
        // A full-height line EDITABLE_GAP_1 wide; that float is truncated, so a density below 1
        // gives width 0.
        view.setLayoutParams(new FrameLayout.LayoutParams((int) AEditableConst.Size.EDITABLE_GAP_1, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setBackgroundColor(color);
        return view;
    }

    static APopupImageButton createPopupImagebutton(Context context, AEditableBaseView baseView, int order) {
        // Order 5 uses the plain constructor with no order or base view; every other order is
        // passed through.
        return order == 5 ? new APopupImageButton(context) : new APopupImageButton(context, order, ViewGroup.LayoutParams.WRAP_CONTENT, baseView);
    }

    static View createPopupVerticalDummy(Context context) {
        TextView textView = new TextView(context);
        // A blank TextView that is EDITABLE_GAP_20 tall; the half version below uses
        // EDITABLE_GAP_10.
        textView.setHeight(AEditableConst.Size.EDITABLE_GAP_20);
        return textView;
    }

    static View createPopupVerticalHalfDummy(Context context) {
        TextView textView = new TextView(context);
        textView.setHeight(AEditableConst.Size.EDITABLE_GAP_10);
        return textView;

    }

    static Bitmap getBitmapFromAssetPath(Context context, String imageName) {
        Bitmap bitmap = null;
        try {
            // The asset path comes from OZStorage.getImagePath. decodeStream itself returns null
            // for data it cannot decode, so callers get null on any failure.
            InputStream inputStream = context.getAssets().open(OZStorage.getImagePath(imageName));
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Formats each channel as two-digit lowercase hex and joins them in parameter order blue,
     * green, red: blue 255, green 16, red 1 gives "ff1001". Values over 255 give more than two
     * digits.
     */
    static String getConvert10to16(int blue, int green, int red) {
        String red16 = Integer.toString(red, 16).length() == 1 ? "0" + Integer.toString(red, 16) : Integer.toString(red, 16);
        String green16 = Integer.toString(green, 16).length() == 1 ? "0" + Integer.toString(green, 16) : Integer.toString(green, 16);
        String blue16 = Integer.toString(blue, 16).length() == 1 ? "0" + Integer.toString(blue, 16) : Integer.toString(blue, 16);
        return blue16 + green16 + red16;
    }

    static Drawable getDrawableFromAssetPath(Context context, String imageName) {
        Drawable drawable = null;
        try {
            InputStream inputStream = context.getAssets().open(OZStorage.getImagePath(imageName));
            // Uses the same asset path as the bitmap loader but returns a Drawable, or null on any
            // failure.
            drawable = Drawable.createFromStream(inputStream, null);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    static Drawable getOZDrawableFromAssetPath(Context context, String string) {
        Drawable drawable = null;
        // A null name returns null without calling OZStorage; any exception it throws is printed
        // and also gives null.
        if (string != null) {
            try {
                drawable = OZStorage.getDrawableFromAssetsPath(context, string);
            } catch (Exception e) {

                e.printStackTrace();

            }
        }
        return drawable;
    }

    static void setViewPadding(View view, float padding) {
        // The float is truncated toward zero, so 7.9 becomes 7.
        setViewPadding(view, (int) padding);
    }

    static void setViewPadding(View view, int padding) {
        setViewPadding(view, padding, padding, padding, padding);
    }

    /**
     * Left and right share the first value, and top and bottom share the second.
     */
    static void setViewPadding(View view, int leftRightPadding, int topBottomPadding) {
        setViewPadding(view, leftRightPadding, topBottomPadding, leftRightPadding, topBottomPadding);
    }

    /**
     * Every padding overload ends here; a null view is ignored.
     */
    static void setViewPadding(View view, int left, int top, int right, int bottom) {
        if (view != null) {
            view.setPadding(left, top, right, bottom);
        }
    }


}
