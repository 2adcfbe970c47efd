package oz.util.barcode.client.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import oz.util.barcode.client.android.camera.CameraManager;

/**
 * The viewfinder over the camera preview: the screen is dimmed outside a centered frame, with a
 * red line across the middle of the frame to aim with.
 */
public final class ViewfinderView extends View
{
	private static final int MASK_COLOR = 0x60000000;
	private static final int FRAME_COLOR = Color.WHITE;
	private static final int LASER_COLOR = Color.RED;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private CameraManager cameraManager;

	public ViewfinderView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setCameraManager(CameraManager cameraManager)
	{
		this.cameraManager = cameraManager;
	}

	public void drawViewfinder()
	{
		postInvalidate();
	}

	/**
	 * The frame is 5/8 of the shorter side, square, in the middle of the view.
	 */
	@Override
	public void onDraw(Canvas canvas)
	{
		if (cameraManager == null)
			return;
		int width = getWidth();
		int height = getHeight();
		int side = Math.min(width, height) * 5 / 8;
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		Rect frame = new Rect(left, top, left + side, top + side);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(MASK_COLOR);
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(FRAME_COLOR);
		canvas.drawRect(frame, paint);

		paint.setColor(LASER_COLOR);
		canvas.drawLine(frame.left, frame.centerY(), frame.right, frame.centerY(), paint);
	}
}
