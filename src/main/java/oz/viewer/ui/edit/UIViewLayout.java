/*
 * An absolute-position container. Each visible child sits at the x,y in its LayoutParams at its
 * measured size, and the layout measures to the furthest right and bottom child edge. Child
 * layouts of the same class also have their LayoutParams matrix applied when drawn, as a static
 * transformation. Touches are mapped back through that matrix's inverse before reaching them, so
 * what is drawn and what is hit agree. Clipping is turned off so transformed children can draw
 * beyond this layout's bounds.
 */
package oz.viewer.ui.edit;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

/**
 * ViewGroup class for editable views.
 */
public class UIViewLayout extends ViewGroup implements AEditableChildView {
	private AEditableBaseView mBaseView;

	/**
     * Construct UIViewLayout.
     *
     * @param context Context
     * @param view Base view
     */
	public UIViewLayout(Context context, AEditableBaseView view) {
		super(context);

		mBaseView = view;
		// With clipping on, children moved or scaled by their matrix would be cut off at this
		// layout's bounds and padding.
		setClipChildren(false);
		setClipToPadding(false);
		setChildrenDrawingOrderEnabled(true);
		// Without this, getChildStaticTransformation is never called and the child matrices would
		// not be drawn.
		setStaticTransformationsEnabled(true);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new UIViewLayout.LayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		// Defaults place the child at 0,0 with an identity matrix.
		return new UIViewLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
		// The converted params keep only width and height; x and y reset to 0 and the matrix to
		// identity.
		return new UIViewLayout.LayoutParams(layoutParams);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Rejecting other types makes the framework convert them through generateLayoutParams, so
		// the casts in onLayout, onMeasure and the touch code always succeed.
		return p instanceof UIViewLayout.LayoutParams;
	}

	@Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = getChildCount();

		for (int iCount = 0; iCount<count; iCount++) {
			final View child = getChildAt(iCount);
			// GONE children are neither placed nor counted toward the measured size.
			if (child.getVisibility() != GONE) {
				final UIViewLayout.LayoutParams lp = (UIViewLayout.LayoutParams) child.getLayoutParams();
				final int childLeft = lp.x;
				final int childTop = lp.y;

				// Padding is ignored, so x and y are offsets from this layout's top-left corner.
				child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = 0;
		int maxHeight = 0;

		final int count = getChildCount();
		// Children are measured first so that their measured sizes are valid in the loop below.
		measureChildren(widthMeasureSpec, heightMeasureSpec);

		for(int iCount = 0; iCount<count; iCount++) {
			final View child = getChildAt(iCount);
			if(child.getVisibility() != GONE) {
				final UIViewLayout.LayoutParams lp = (UIViewLayout.LayoutParams) child.getLayoutParams();

				// Right and bottom edges of the child
				int childRight;
				int childBottom;

				// For example, a child at x = 30 that is 100 wide needs this layout to be at least
				// 130 wide.
				childRight = lp.x + child.getMeasuredWidth();
				childBottom = lp.y + child.getMeasuredHeight();

				maxWidth = Math.max(maxWidth, childRight);
				maxHeight = Math.max(maxHeight, childBottom);
			}
		}

		// Check against our minimum height and width
		maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
		maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());

		// resolveSizeAndState clamps the wanted size to an EXACTLY or AT_MOST limit in the
		// parent's spec.
		setMeasuredDimension(
			resolveSizeAndState(maxWidth, widthMeasureSpec, 0),
			resolveSizeAndState(maxHeight, heightMeasureSpec, 0)
		);
	}

	@Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        // Clearing resets the transformation to identity, so children other than UIViewLayout are
        // drawn untransformed even though true is returned for every child.
        t.clear();
        if(child instanceof UIViewLayout) {
        	t.getMatrix().reset();

        	UIViewLayout.LayoutParams lp = (UIViewLayout.LayoutParams)child.getLayoutParams();

        	t.setTransformationType(Transformation.TYPE_MATRIX);
        	// The framework applies this after moving to the child's position, so the matrix works
        	// in the child's local coordinates.
        	t.getMatrix().set(lp.matrix);
        }

        return true;
    }

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int iCount = 0;
		int count = getChildCount();

		for(iCount=0; iCount<count; iCount++) {
			View child = getChildAt(iCount);
			if(child instanceof UIViewLayout) {
				LayoutParams lp = (UIViewLayout.LayoutParams)child.getLayoutParams();
				// Children with an identity matrix are left to the standard dispatch below.
				if(!lp.matrix.isIdentity()) {
					MotionEvent event = MotionEvent.obtain(ev);
					// The event is moved into the child's local coordinates and then through the
					// inverse matrix. For example, with a 2x scale, a touch 40,20 past lp.x,lp.y
					// arrives at 20,10.
					event.setLocation(event.getX() - lp.x, event.getY() - lp.y);
					Matrix m = new Matrix();
					lp.matrix.invert(m);
					event.transform(m);
					boolean handled = child.dispatchTouchEvent(event);
					// The copy from obtain is recycled whether or not the child handled it.
					event.recycle();
					// The first transformed child that handles the event consumes it. Otherwise
					// the original event goes to the standard dispatch.
					if(handled) {
						return true;
					}
				}
			}
		}

		return super.dispatchTouchEvent(ev);
	}

	/**
     * LayoutParams class for UIViewLayout.
     */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		/**
		 * x and y are the child's left and top in this layout's coordinates, used both for placing
		 * and for touch mapping.
		 */
		public int x = 0;
		public int y = 0;
		/**
		 * Every constructor here sets this to an identity matrix; it is only read for children of
		 * the same class.
		 */
		public Matrix matrix = null;

		/**
         * Construct LayoutParams.
         *
         * @param c Context
         * @param attrs AttributeSet
         */
		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);

			this.x = 0;
			this.y = 0;
			this.matrix = new Matrix();
		}

		/**
         * Construct LayoutParams.
         *
         * @param width Width
         * @param height Height
         * @param x X
         * @param y Y
         */
		public LayoutParams(int width, int height, int x, int y) {
			super(width, height);

			this.x = x;
			this.y = y;
			this.matrix = new Matrix();
		}

		/**
         * Construct LayoutParams.
         *
         * @param p ViewGroup.LayoutParams
         */
		public LayoutParams(ViewGroup.LayoutParams p) {
			super(p);

			this.x = 0;
			this.y = 0;
			this.matrix = new Matrix();
		}
	}

	@Override
	public AEditableBaseView getBaseView() {
		return mBaseView;
	}
}
