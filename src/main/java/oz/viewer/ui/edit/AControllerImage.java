/*
 * Represents an image item on an editable canvas, holding its bitmap and the ACanvasImageView that
 * displays it. One constructor takes a bitmap, marks the base view dirty and builds the view with
 * default placement. The other restores the item from JSON through parse(), which reads the rect,
 * the real rect, four matrix entries and Base64 PNG data. serialize() writes the same keys back,
 * with both rects offset by the base view's destination rect and scaled by m_canvasW.
 * setProperties() updates the rect, rotation and bitmap without rebuilding the view.
 */
package oz.viewer.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.Locale;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class AControllerImage extends AControllerObject {

    private Bitmap m_bitmap;
    private ACanvasImageView m_imageView;

    public AControllerImage(Context context, Bitmap bitmap, AEditableBaseView nBaseView) {
        super(context, nBaseView, 0);
        // Only this bitmap path marks the base view dirty; the JSON path does not.
        getBaseView().setDirty();
        setBitmap(bitmap);
        createImageView();
    }

    /**
     * m_imageView stays null unless the JSON carries non-empty image data, because only that
     * branch of parse() creates the view.
     */
    public AControllerImage(Context context, JSONObject jsonObj, AEditableBaseView nBaseView) {
        super(context, nBaseView, 0);
        parse(jsonObj);
    }

    private void createImageView() {
        createImageView(getBitmap());
    }

    private void createImageView(Bitmap bitmap) {
        setImageView(new ACanvasImageView(getContext(), bitmap, getBaseView(), this));
    }

    /**
     * Restores a view with a saved matrix and real rect; the other overloads end in this one or in
     * the default-placement one.
     */
    private void createImageView(Bitmap bitmap, Matrix matrix, RectF realRect) {
        setImageView(new ACanvasImageView(getContext(), bitmap, getBaseView(), this, matrix, realRect));
    }

    private void createImageView(Matrix matrix, RectF realRect) {
        createImageView(getBitmap(), matrix, realRect);
    }

    private void setBitmap(Bitmap bitmap) {
        this.m_bitmap = bitmap;
    }

    private void setImageView(ACanvasImageView imageView) {
        m_imageView = imageView;
    }

    public Bitmap getBitmap() {
        return this.m_bitmap;
    }

    public ACanvasImageView getImageView() {
        return m_imageView;
    }

    @Override
    public void parse(JSONObject jsonObj) {
        if (jsonObj != null) {
            try {
                final String type = jsonObj.getString("type");
                if (!type.equalsIgnoreCase("image")) throw new Exception("not ImageType");

                final String rectStr = jsonObj.getString("rect");
                // Needs exactly four comma-separated numbers. For example, "10, 20, 110, 220"
                // gives setRect(10,20,110,220), and three tokens throw.
                StringTokenizer tokens = new StringTokenizer(rectStr, ",");
                String[] values = new String[tokens.countTokens()];
                {
                    int n = 0;
                    while (tokens.hasMoreTokens()) {
                        values[n++] = tokens.nextToken().toLowerCase().trim();
                    }
                    if (values.length != 4) throw new Exception();
                    float left = Float.parseFloat(values[0]);
                    float top = Float.parseFloat(values[1]);
                    float right = Float.parseFloat(values[2]);
                    float bottom = Float.parseFloat(values[3]);
                    setRect(left, top, right, bottom);
                }

                final String realRectStr = jsonObj.getString("realrect");
                tokens = new StringTokenizer(realRectStr, ",");
                values = new String[tokens.countTokens()];
                RectF realRect = null;
                {
                    int n = 0;
                    while (tokens.hasMoreTokens()) {
                        values[n++] = tokens.nextToken().toLowerCase().trim();
                    }
                    // The real rect follows the same four-number rule and becomes the view's saved
                    // bounds.
                    if (values.length != 4) throw new Exception();
                    float left = Float.parseFloat(values[0]);
                    float top = Float.parseFloat(values[1]);
                    float right = Float.parseFloat(values[2]);
                    float bottom = Float.parseFloat(values[3]);
                    realRect = new RectF(left, top, right, bottom);
                }

                final String matrixStr = jsonObj.getString("matrix");
                tokens = new StringTokenizer(matrixStr, ",");
                values = new String[tokens.countTokens()];
                Matrix matrix = null;
                {
                    int n = 0;
                    while (tokens.hasMoreTokens()) {
                        values[n++] = tokens.nextToken().toLowerCase().trim();
                    }
                    // Only scale X, scale Y, skew X and skew Y are read; translation is set to
                    // zero and perspective to identity. For example, "2,2,0,0" scales by 2 with no
                    // skew.
                    if (values.length != 4) throw new Exception();
                    float v[] = new float[9];
                    v[Matrix.MSCALE_X] = Float.parseFloat(values[0]);
                    v[Matrix.MSCALE_Y] = Float.parseFloat(values[1]);
                    v[Matrix.MSKEW_X] = Float.parseFloat(values[2]);
                    v[Matrix.MSKEW_Y] = Float.parseFloat(values[3]);
                    v[Matrix.MTRANS_X] = 0;
                    v[Matrix.MTRANS_Y] = 0;
                    v[Matrix.MPERSP_0] = 0;
                    v[Matrix.MPERSP_1] = 0;
                    v[Matrix.MPERSP_2] = 1;
                    matrix = new Matrix();
                    matrix.reset();
                    matrix.setValues(v);
                }
                final String valueStr = jsonObj.getString("value");
                // With an empty value, the image picker's bitmap is reused if present, and no
                // image view is created.
                if (!valueStr.isEmpty()) {
                    // DEFAULT decoding matches the flag 0 used in serialize(); per Android,
                    // decodeByteArray returns null for bytes it cannot decode.
                    byte[] buffer = Base64.decode(valueStr.getBytes(), Base64.DEFAULT);
                    Bitmap b = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
                    setBitmap(b);
                    createImageView(matrix, realRect);
                } else if (getBaseView().getICImagePickerWnd().bitmap != null) {
                    setBitmap(getBaseView().getICImagePickerWnd().bitmap);
                }
            } catch (Exception e) {
                // ignore this object
                e.printStackTrace();
            }
        }
    }

    @Override
    public JSONObject serialize() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("type", "image");
            // Locale.ENGLISH forces '.' as the decimal separator, so Float.parseFloat can read the
            // text back. Each edge is offset by the destination rect and scaled by m_canvasW on
            // both axes; for example, left 150, destination left 50 and m_canvasW 0.5 give 50.0.
            jsonObj.put("rect", String.format(Locale.ENGLISH, "%f,%f,%f,%f",
                    (getRect().left - getBaseView().getDstRect().left) * getBaseView().m_canvasW, (getRect().top - getBaseView().getDstRect().top) * getBaseView().m_canvasW,
                    (getRect().right - getBaseView().getDstRect().left) * getBaseView().m_canvasW, (getRect().bottom - getBaseView().getDstRect().top) * getBaseView().m_canvasW));
            // The real rect comes from the image view's current layout bounds, with the same
            // offset and scaling.
            jsonObj.put("realrect", String.format(Locale.ENGLISH, "%f,%f,%f,%f", (getImageView().getView().getLeft() - getBaseView().getDstRect().left) * getBaseView().m_canvasW,
                    (getImageView().getView().getTop() - getBaseView().getDstRect().top) * getBaseView().m_canvasW,
                    (getImageView().getView().getRight() - getBaseView().getDstRect().left) * getBaseView().m_canvasW,
                    (getImageView().getView().getBottom() - getBaseView().getDstRect().top) * getBaseView().m_canvasW));
            final Matrix matrix = getImageView().getView().getImageMatrix();
            float v[] = new float[9];
            matrix.getValues(v);
            // Writes the same four matrix entries that parse() reads, so translation and
            // perspective are not saved.
            jsonObj.put("matrix", String.format(Locale.ENGLISH, "%f,%f,%f,%f", v[Matrix.MSCALE_X], v[Matrix.MSCALE_Y], v[Matrix.MSKEW_X], v[Matrix.MSKEW_Y]));
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 does not change the output.
            getBitmap().compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            jsonObj.put("value", Base64.encodeToString(byteArrayOutputStream.toByteArray(), 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    /**
     * Replaces only the bitmap reference; the existing image view is not rebuilt here.
     */
    public void setProperties(RectF rect, double angle, Bitmap bitmap) {
        setRect(rect);
        setItemRotation(angle);
        setBitmap(bitmap);
    }
}
