/*
 * Static helpers for overlay widgets. They convert dp to pixels and return cached padding sizes
 * from OZStorage, load image assets as drawables, rescale an image to a target width through
 * bitmap density, and build state-list and rounded-rectangle backgrounds. getAssetIcon is the
 * shared loading path: createImageButton and the scaled overload both call it and must cope with
 * its null result. isUIThread compares the calling thread with the main looper's thread.
 */
package oz.viewer.ui.main.overlay;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import java.io.InputStream;

import oz.main.OZStorage;

public class AOverlayUtil {

    /**
     * Method that converts dp units to pixel units
     * 
     * @param dp
     * @return pixel
     */
    public static int DpToPx(int dp) {
        return OZStorage.getPaddingInt(dp);

    }

    public static float DpToPxF(int dp) {
        return OZStorage.getPadding(dp);
    }

    /**
     * An id of 0 leaves the view id unset, and an alpha of 255 skips the alpha call. The
     * background is cleared and the padding zeroed, so the button's bounds hold only the image. A
     * missing asset gives a button with no image, because setDrawableAlpha ignores null.
     */
    public static ImageButton createImageButton(Context context, int id, String imgName, int alpha, View.OnClickListener listener) {
        ImageButton button = new ImageButton(context);
        if (id != 0x0) {
            button.setId(id);
        }
        button.setBackgroundDrawable(null);
        Drawable drawable = getAssetIcon(context, imgName);
        if (alpha != 255) {
            setDrawableAlpha(drawable, alpha);
        }
        button.setImageDrawable(drawable);
        button.setPadding(0, 0, 0, 0);
        button.setAdjustViewBounds(true);
        button.setOnClickListener(listener);
        return button;
    }

    /**
     * Any Throwable raised while opening or decoding the asset is printed and swallowed, so
     * callers get null instead of an exception.
     */
    public static Drawable getAssetIcon(Context context, String iconName) {
        Drawable d = null;

        try {
            AssetManager am = context.getResources().getAssets();

            InputStream is;
            is = am.open(OZStorage.getImagePath(iconName));
            d = OZStorage.getDrawable(is);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return d;
    }

    /**
     * Scales by setting the bitmap density against the target density so that the drawn width
     * equals targetDrawableHeight, which is compared with the intrinsic width. For example, width
     * 200 and target 100 give a ratio of 2, bitmap density 200 and target 100, so the image is
     * drawn at half size. A ratio of 0.5 gives 100 and 200 and doubles the size. A target of zero
     * or less, or an exact match, leaves the densities alone. The loaded drawable must be a
     * BitmapDrawable for the cast to succeed.
     */
    public static Drawable getAssetIcon(Context context, String iconName, float targetDrawableHeight) {
        BitmapDrawable d = (BitmapDrawable) getAssetIcon(context, iconName);
        if (d != null) {
            float substract = targetDrawableHeight > 0 ? d.getIntrinsicWidth()
                    / targetDrawableHeight : 1;

            int bitmapDpi = -1;
            int targetDpi = -1;
            if (substract > 1) {
                bitmapDpi = (int) (100 * substract);
                targetDpi = 100;
            } else if (substract < 1) {
                bitmapDpi = 100;
                targetDpi = (int) (100 / substract);
            }

            if (bitmapDpi > -1) {
                d.getBitmap().setDensity(bitmapDpi);
            }

            if (targetDpi > -1) {
                d.setTargetDensity(targetDpi);

            }
        }

        return d;
    }

    public static float getDP() {
        return OZStorage.padding_1;
    }

    public static int getDP10() {
        return OZStorage.padding_10;

    }

    public static int getDP20() {
        return OZStorage.padding_20;

    }

    public static int getDP5() {
        return OZStorage.padding_5;
    }

    /**
     * The enabled entry is added before the negated one, and StateListDrawable picks the first
     * entry that matches. Enabled views therefore show enabledDrawable and all others show
     * disabledDrawable.
     */
    public static StateListDrawable getListViewStateListDrawable(Drawable enabledDrawable, Drawable disabledDrawable) {
        StateListDrawable result = new StateListDrawable();

        result.addState(new int[] { android.R.attr.state_enabled }, enabledDrawable);
        result.addState(new int[] { -android.R.attr.state_enabled }, disabledDrawable);

        return result;

    }

    /**
     * Both images are scaled to the same target width, and either one may be null if its asset
     * fails to load.
     */
    public static StateListDrawable getListViewStateListDrawableFromAsset(Context context, String enabledDrawableName,
            String disabledDrawableName, int targetDrawableHeight) {

        Drawable enabledDrawable = getAssetIcon(context, enabledDrawableName, targetDrawableHeight);
        Drawable disabledDrawable = getAssetIcon(context, disabledDrawableName, targetDrawableHeight);
        return getListViewStateListDrawable(enabledDrawable, disabledDrawable);
    }

    /**
     * RoundRectShape takes eight radii, an x and y value for each corner, so filling all eight
     * gives four equal circular corners. The null inset arguments make the shape solid.
     */
    public static ShapeDrawable getRoundRectDrawable(float roundRadius) {

        float[] roundRadiusList = new float[8];

        for (int i = 0; i < roundRadiusList.length; i++) {
            roundRadiusList[i] = roundRadius;
        }
        RoundRectShape shape = new RoundRectShape(roundRadiusList, null, null);
        return new ShapeDrawable(shape);
    }

    public static boolean isUIThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static Drawable setDrawableAlpha(Drawable drawable, int alpha) {
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
        return drawable;
    }

    /**
     * Width and height are both taken from the intrinsic width times scale; for example, width 40
     * and scale 1.5 give 60 by 60. Nothing changes if the drawable or the layout params are still
     * missing.
     */
    public static ImageButton setImageButtonSize(ImageButton imageButton, float scale) {
        if (imageButton.getDrawable() != null && imageButton.getLayoutParams() != null) {
            imageButton.getLayoutParams().width = (int) (imageButton.getDrawable().getIntrinsicWidth() * scale);
            imageButton.getLayoutParams().height = (int) (imageButton.getDrawable().getIntrinsicWidth() * scale);
        }
        return imageButton;
    }
}
