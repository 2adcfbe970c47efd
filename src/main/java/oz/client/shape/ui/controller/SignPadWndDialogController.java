/*
 * Holds the settings shared by every sign pad window host (content, size, gravity, offsets,
 * background, outside touch, touch interceptor and dismiss listener) as plain fields, and leaves
 * show, dismiss and isShowing to each subclass. The setters only store values; reading them into a
 * real window is up to the subclass's show. Subclasses call notifyDismiss when their window goes
 * away.
 */
package oz.client.shape.ui.controller;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import oz.client.shape.ui.ICSignPadWnd;

/**
 * The window a sign pad opens in, one API over its three hosts: a wrapped Dialog, a PopupWindow
 * and a view embedded in the viewer frame. Settings made before show() apply when it shows.
 */
public abstract class SignPadWndDialogController {
	private final ICSignPadWnd mParent;
	private View mContentView;
	private DialogInterface.OnDismissListener mOnDismissListener;
	private Drawable mBackground;
	/**
	 * Width and height start as WRAP_CONTENT, so a window sized by neither setter wraps its
	 * content.
	 */
	private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
	private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
	private int mGravity = Gravity.NO_GRAVITY;
	private int mX;
	private int mY;
	/**
	 * True by default; the popup host then lets outside touches reach it and leaves the popup
	 * unfocusable.
	 */
	private boolean mOutsideTouchable = true;
	private View.OnTouchListener mTouchInterceptor;

	protected SignPadWndDialogController( ICSignPadWnd parent ) {
		mParent = parent;
	}

	public abstract void show();

	public abstract void dismiss();

	public abstract boolean isShowing();

	/**
	 * Tells the listener once that the window went away, whoever closed it.
	 */
	protected void notifyDismiss() {
		if( mOnDismissListener != null ) {
			// The listener receives null in place of a DialogInterface, so it must not use its
			// argument.
			mOnDismissListener.onDismiss( null );
		}
	}

	public ICSignPadWnd getParent() {
		return mParent;
	}

	public View getContentView() {
		return mContentView;
	}

	public void setContentView( View view ) {
		mContentView = view;
	}

	public void setOnDismissListener( DialogInterface.OnDismissListener listener ) {
		mOnDismissListener = listener;
	}

	public Drawable getBackgroundDrawable() {
		return mBackground;
	}

	public void setBackgroundDrawable( Drawable background ) {
		mBackground = background;
	}

	public int getWidth() {
		return mWidth;
	}

	public void setWidth( int width ) {
		mWidth = width;
	}

	public int getHeight() {
		return mHeight;
	}

	public void setHeight( int height ) {
		mHeight = height;
	}

	public int getGravity() {
		return mGravity;
	}

	public void setGravity( int gravity ) {
		mGravity = gravity;
	}

	public int getX() {
		return mX;
	}

	public void setX( int x ) {
		mX = x;
	}

	public int getY() {
		return mY;
	}

	public void setY( int y ) {
		mY = y;
	}

	public boolean isOutsideTouchable() {
		return mOutsideTouchable;
	}

	public void setOutsideTouchable( boolean touchable ) {
		mOutsideTouchable = touchable;
	}

	public View.OnTouchListener getTouchInterceptor() {
		return mTouchInterceptor;
	}

	public void setTouchInterceptor( View.OnTouchListener interceptor ) {
		mTouchInterceptor = interceptor;
	}
}
