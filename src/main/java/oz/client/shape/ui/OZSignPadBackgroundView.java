/*
 * Paints a sign pad's border in the pad's border color as a 4-pixel stroke, inset by half its
 * width so it stays inside the view. When the animation effect is on, each draw also sets the
 * blinking. The border gets full alpha with a repeating fade when the pad is shown or is in
 * neither keep-ratio nor scrollable mode; otherwise it is dimmed to alpha 50 with no animation.
 */
package oz.client.shape.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

public class OZSignPadBackgroundView extends View {
	public static final int LINESIZE = 4;
	public static final int LINESIZE_HALF = LINESIZE / 2;
	
	private ICSignPadWnd mParent;
	
	private Paint mPaint;
	private RectF mRectF;
	
	private boolean mIsAnimationEffect;
	
	private AnimationSet mAnimation;
	
	public OZSignPadBackgroundView(Context context, ICSignPadWnd parent) {
		super(context);
		
		mParent = parent;
		
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mRectF = new RectF();
	}
	
	private void initAnimation() {
		// Built once and reused: alpha fades from 1 to 0 in 1000 ms, then reverses, repeating
		// forever.
		if(mAnimation == null) {
			AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
			aa.setDuration(1000);
			aa.setRepeatMode(Animation.REVERSE);
			aa.setRepeatCount(Animation.INFINITE);
	
			mAnimation = new AnimationSet(true);
			mAnimation.addAnimation(aa);
		}
	}
	
	public ICSignPadWnd getICParent() { return mParent; } 
	
	@Override
	public void onDraw(Canvas canvas) {
		if(getICParent() != null) {
			mPaint.setColor(getICParent().getSignPadBorderColor());
			mPaint.setStrokeWidth(LINESIZE);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeCap(Paint.Cap.ROUND);
			mPaint.setStrokeJoin(Paint.Join.ROUND);
			
			if(isAnimationEffect()) {
				if(getICParent().isShowThis() || !(getICParent().isSignModePadLikeKeepRatio() || getICParent().isSignModePadLikeScrollable())) {
					mPaint.setAlpha(255);
					setAnimations(true);
				}
				else {
					mPaint.setAlpha(50);
					setAnimations(false);
				}
			} //애니메이션 페드인/아웃
			
			mRectF.set(0, 0, getWidth(), getHeight());
			mRectF.inset(LINESIZE_HALF, LINESIZE_HALF);
			canvas.drawRect(mRectF, mPaint);
		}
	}
	
	/**
	 * Because onDraw calls this, turning on starts the fade only if it is not already the current
	 * animation, so redraws do not restart it. Turning off cancels and resets whatever animation
	 * the view holds before clearing it.
	 */
	public void setAnimations(boolean isOn) {
		if(isOn) {
			initAnimation();
			if(getAnimation() != mAnimation) {
				setAnimation(mAnimation);
				startAnimation(mAnimation);
			}
		} else {
			Animation animation = getAnimation();
			if(animation != null) {
				animation.cancel();
				animation.reset();
			}
			setAnimation(null);
		}
	}
	
	public boolean isAnimationEffect() { return mIsAnimationEffect; }
	public void setAnimationEffect(boolean isAnimation) { this.mIsAnimationEffect = isAnimation; }
}
