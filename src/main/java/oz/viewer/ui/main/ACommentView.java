/*
 * Overlays a page with a comment layer whose strokes are handled by native code. When interaction
 * is off, touches go to the page view. When it is on, touches become native start, move and end
 * calls, and each is followed by a native draw into an off-screen bitmap that onDraw copies to the
 * screen. The bitmap is rebuilt on size changes, and a full native render is flagged for
 * fullRender to run. A lazily made LazyInvoker defers invalidations, and animation() fades the
 * view out and then hides it. A Picture recorded between startBitmapCanvas and endBitmapCanvas is
 * painted by realDraw only after recording ends.
 */
package oz.viewer.ui.main;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import oz.client.shape.ui.ICEditWnd;
import oz.client.shape.ui.ICSignPadWnd;
import oz.client.shape.ui.OZInputComponent;
import oz.main.OZPageView;
import oz.main.OZStorage;

public class ACommentView extends FrameLayout {
	
	/**
	 * Set by setNeedsFullRender and size changes, and cleared by fullRender after it runs
	 * nativeOnFullRender once.
	 */
	boolean _needsFullRender = true;
	/**
	 * Created lazily in fullRender, and only for graphic type 0 while comments are shown.
	 */
	private Picture mBitmap = null;
	OZPageView pageView = null;

	/**
	 * Last accepted view size. It is the bounds used for Picture recording, and an unchanged size
	 * skips reallocating the bitmap.
	 */
	int m_imageWidth = 0;
	int m_imageHeight = 0;

	boolean isTwoHandScroll = false;	

	/**
	 * When false, touchEvent passes touches to the page view instead of the native stroke calls.
	 */
	public boolean _userInteractionEnabled = false;
	boolean m_commentShow = false;
	public boolean _isDragMode = false;
	
	/**
	 * Paint alpha from 0 to 255 used by onDraw. It is set by setAlpha(int), which is separate from
	 * setViewAlpha's View alpha.
	 */
	int m_alpha = 0xFF;
	
	/**
	 * False between startBitmapCanvas and endBitmapCanvas, so realDraw skips a Picture that is
	 * still being recorded.
	 */
	private boolean isEndable = true;
	
    /**
     * Builds a new 600 ms opaque-to-transparent fade and posts its start. The end listener hides
     * the view only if the ending animation is still the one held in fadeOut. A fade that was
     * replaced by a later call, or nulled by cancelFadeOutAnimation, therefore leaves visibility
     * alone.
     */
    public void animation(){
    	synchronized(ACommentView.this){
	         fadeOut = new AlphaAnimation(1, 0);
	         fadeOut.setDuration(600);
	         fadeOut.setStartOffset(0);
	         fadeOut.setAnimationListener(
					 new AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation arg0) {
						}
						
						@Override
						public void onAnimationRepeat(Animation arg0) {
						}
						
						@Override
						public void onAnimationEnd(final Animation arg0) {
							synchronized (ACommentView.this) {
								OZStorage.workUIThread(new Runnable() {
									public void run() {								
										if (fadeOut == arg0) {
											ACommentView.this.setVisibility(View.GONE);
											fadeOut = null;
										}
									}
								});
							}
						}
					});
	         
	         // The start is posted to the view's queue, so it reads fadeOut when it runs rather
	         // than when it is posted.
	         this.post( new Runnable() {
	 			
	 			public void run() {
	 				ACommentView.this.startAnimation(fadeOut);			
	 			}
	 		} );
        }
    }
	
    @Override
    public void bringToFront(){
		if (getParent() != null){
			OZStorage.workUIThread(new Runnable() {
				public void run() {
					ACommentView.super.bringToFront();
					ACommentView.this.setVisibility(VISIBLE); 
				}
			});
		}
	}
    
    Animation fadeOut;
    
    /**
     * With erase true, the buffer is cleared to transparent. The field is nulled before cancel(),
     * so if the end listener fires, its identity check fails and the view is not hidden.
     */
    public void cancelFadeOutAnimation(boolean erase){
    	synchronized(ACommentView.this){
    		if(erase) {
        		if(buffer != null) buffer.eraseColor(0);
        		invalidate();
    		}
    		if (fadeOut != null) {
				Animation anim = fadeOut;
				fadeOut = null;
				anim.cancel();
			}
        	
    	}
    	invalidateSetNeedsDisplay();
    }
    
	/**
	 * Drops references and recycles the bitmap. onDraw checks only paint, so a disposed view draws
	 * nothing.
	 */
	public void dispose() {
		mBitmap = null;
		pageView = null;
		paint = null;
		path = null;
		if(buffer != null){
			buffer.recycle();
		}
        buffer = null;
		bufferCanvas = null;
	} 


    /**
     * Draws a rectangle into the off-screen buffer, outlined with round caps or filled for video,
     * then defers an invalidate. A point p lands at rotat*(p+centerX)-offsetX. For example, rotat
     * 2, offsetX 10, centerX 5 and left 0 give device x 0. Nothing happens before the first size
     * change creates the buffer.
     */
    public void drawSelectComp(int argb, int red, int green, int blue, float width, float rotat, float offsetX, float offsetY, float centerX, float centerY, float left, float top, float right, float bottom, boolean isVideo){
    	
    	Canvas canvas = bufferCanvas;
    	Canvas _canvas = canvas;
    	if(canvas != null){
	    	Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    	mPaint.setColor(Color.argb(argb, red, green, blue));
	    	if(isVideo == false){
		    	mPaint.setStyle(Style.STROKE);
		    	mPaint.setStrokeWidth(width);
		    	mPaint.setStrokeCap(Cap.ROUND);
		    	mPaint.setStrokeJoin(Join.ROUND);
	    	}else{
	    		mPaint.setStyle(Style.FILL);
	    	}
	    	
	    	// save and restore keep this transform from affecting later native drawing on the same
	    	// buffer canvas.
	    	_canvas.save();
	    	_canvas.scale(rotat, rotat);
	    	_canvas.translate(-offsetX/rotat, -offsetY/rotat);
	       	_canvas.translate(centerX, centerY);
	    	
			RectF rect = new RectF(left, top, right, bottom);
	    	_canvas.drawRect(rect, mPaint);
	    	_canvas.restore();
	    	
	    	postSetNeedsDisplay();
    	}
   	}
    
    public void endBitmapCanvas(Canvas canvas) {
		if (mBitmap != null)
			mBitmap.endRecording();
		isEndable = true;
	}
    
	/**
	 * Works only while comments are shown. Graphic type 0 needs the Java Picture and type 1 needs
	 * the native picture, and a missing one forces a render even when the flag is clear.
	 */
	public void fullRender(){
	
		if (m_commentShow) {
			if(OZPageView.getGraphicType() == 0 && mBitmap == null) {
				mBitmap = new Picture();
				_needsFullRender = true;
			}else if(OZPageView.getGraphicType() == 1 && nativeExistSkiaPicture() == false) {
				_needsFullRender = true;
			}
					
			if (_needsFullRender) {
				nativeOnFullRender();
				_needsFullRender = false;
			}
		}
	}
    
	public OZPageView getPageView() {
        return pageView;	
	}
	
    synchronized public void invalidateSetNeedsDisplay(){
    	if (lazySetNeedsDisplay != null) {
    		lazySetNeedsDisplay.invalidate();
		}
    }
    
    public native boolean nativeExistSkiaPicture();

    public native void nativeOnDraw(Canvas canvas);

    public native void nativeOnFullRender();

    public native boolean nativeTouchEnd(long time, int pointCount, float x, float y);

    /**
     * previewPosition receives the page view's preview real position plus one. The returned flag
     * tells touchEvent whether the event was consumed.
     */
    public native boolean nativeTouchMove(long time, int pointCount, float x, float y, int previewPosition);
    
    public native boolean nativeTouchStart(long time, int pointCount, float x, float y);
    
	/**
	 * Nulled by dispose, and onDraw treats a null paint as the disposed state.
	 */
	Paint paint = new Paint(Paint.DITHER_FLAG);
	Path path = new Path();
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		if(paint != null) {
			paint.setAlpha(m_alpha);
			canvas.drawBitmap(buffer, 0, 0, paint);
		}
	}
	
	/**
	 * Does the same work as onSizeChanged's API 11+ branch, and also lays the view out explicitly.
	 * Sizes of zero or below are ignored. The bitmap is reallocated only when the size differs, so
	 * a resize starts from a blank buffer, while a repeat of the same size keeps existing strokes.
	 */
	public void onGingerbreadSizeChanged(int w, int h) {
		if (w <= 0 || h <= 0)
			;
		else {
			if (m_imageHeight != h || m_imageWidth != w) {
				
				if(buffer != null){
	    			buffer.recycle();
	    		}
	    		buffer = Bitmap.createBitmap(w, h, Config.ARGB_8888);
	    		bufferCanvas = new Canvas(buffer);
			}

			m_imageWidth = w;
			m_imageHeight = h;
			layout(0, 0, m_imageWidth, m_imageHeight);
			setMeasuredDimension(m_imageWidth, m_imageHeight);

			setNeedsFullRender();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Below API 11 only the superclass call runs here.
		if (Build.VERSION.SDK_INT >= 11)
			if (w <= 0 || h <= 0)
				;
			else {
				if (m_imageHeight != h || m_imageWidth != w) {
					
					if(buffer != null){
		    			buffer.recycle();
		    		}
		    		buffer = Bitmap.createBitmap(w, h, Config.ARGB_8888);
		    		bufferCanvas = new Canvas(buffer);
				}

				m_imageWidth = w;
				m_imageHeight = h;
				setMeasuredDimension(m_imageWidth, m_imageHeight);

				setNeedsFullRender();
			}

		super.onSizeChanged(w, h, oldw, oldh);

	}

	/**
	 * Uses a transparent background and attaches the gesture and scale detectors that touchEvent
	 * feeds.
	 */
	public ACommentView(Context context) {
		super(context);

		setBackgroundColor(0);

		mGestureDetector = new GestureDetector(context,
				new ACommentView$OZGestureListener(this), null, false);
		mScaleDetector = new ScaleGestureDetector(context,
				new OZScaleListener());
		try {
            // setQuickScaleEnabled is looked up by reflection and set to false, so a
            // double-tap-drag does not start a scale gesture. Lookup failures are swallowed.
            if (Build.VERSION.SDK_INT >= 19){
                final Method method = ScaleGestureDetector.class.getMethod("setQuickScaleEnabled", new Class[] {boolean.class});
                if (method != null) {
                        method.invoke(mScaleDetector, new Object[] {false});
                }
            }
        } catch (final NoSuchMethodException e) {
                // do nothing, only available in 19 or newer.
        }catch (final IllegalAccessException e) {
                // do nothing, only available in 19 or newer.
        }catch (final IllegalArgumentException e) {
                // do nothing, only available in 19 or newer.
        } catch (final InvocationTargetException e) {
                // do nothing, only available in 19 or newer.
        }
		try {
			// A software layer is requested by reflection. Any failure is only logged.
			if(android.os.Build.VERSION.SDK_INT>=11){
				this.getClass().getMethod("setLayerType", int.class, Paint.class).invoke(
				        this, android.view.View.LAYER_TYPE_SOFTWARE, null);
			}
		}catch (Exception e){
	        Log.d("OZViewer", "Not supported layout type.");
		}		
		
		setNeedsFullRender();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		return touchEvent(e);
	}
	
	/**
	 * Paints the recorded Picture at its recorded size, offset by left and top. The tran argument
	 * does not affect the result.
	 */
	public void realDraw(Canvas canvas, float tran, float left, float top){	
	
		RectF rect;
		if(mBitmap != null && isEndable) {
			rect = new RectF(left, top, mBitmap.getWidth() + left, mBitmap.getHeight() + top);
			canvas.drawPicture(mBitmap, rect);
		}
	}

	Bitmap buffer = null;
	Canvas bufferCanvas = null;
	
	/**
	 * Overloads View.setAlpha(float) with an int variant that changes only the paint alpha used in
	 * onDraw.
	 */
	public void setAlpha(int alpha) {
    	m_alpha = alpha;
    }
	
    /**
     * Showing the comments lays the view out to the last known image size, so it covers the page
     * at once.
     */
    public void setCommentViewerShow(boolean show) {
		m_commentShow = show;
		if (m_commentShow) {		
			layout(0, 0, m_imageWidth, m_imageHeight);
			setMeasuredDimension(m_imageWidth, m_imageHeight);
		}
	}
    
    public void setMemoDragMode(boolean value) {
		_isDragMode = value;
	}
    
    public void setNeedsFullRender() {
		_needsFullRender = true;
	}
    
    public void setPageView(OZPageView value) {
		pageView = value;
	}
    
    /**
     * Acts only on a change. Enabling closes any playing video and walks the page components with
     * CloseInputsListener before comment input starts taking touches.
     */
    public void setUserInteractionEnabled(boolean b) {
		if (_userInteractionEnabled != b) {
			_userInteractionEnabled = b;
			if (_userInteractionEnabled && getPageView() != null) {
				getPageView().closeVideoPlayingComponent();

				getPageView().findComp(new CloseInputsListener(this), false);
			}
		}
	}

    @TargetApi(11)
    public void setViewAlpha(float alpha){
    	if (Build.VERSION.SDK_INT >= 11)
	    	setAlpha(alpha);
    }
    /**
     * Created on the first postSetNeedsDisplay while the view has a Handler. Until the view is
     * attached, such requests are dropped.
     */
    ACommentView$LazyInvoker lazySetNeedsDisplay = null;
    long lazySetNeedsDisplayDuration = 400;
    /**
     * Each call posts the invalidate through the single invoker with the
     * lazySetNeedsDisplayDuration delay.
     */
    synchronized public void postSetNeedsDisplay(){
    	if(lazySetNeedsDisplay == null) {
    		Handler handler = this.getHandler();
    		if(handler != null){
	    		lazySetNeedsDisplay = new ACommentView$LazyInvoker(this, handler, new Runnable(){
	    			public void run(){
	    				ACommentView.this.invalidate();
	    			}
	    		});
	    		lazySetNeedsDisplay.post(lazySetNeedsDisplayDuration);
    		}
    	}else{
    		lazySetNeedsDisplay.post(lazySetNeedsDisplayDuration);
    	}
    }
    /**
     * Runs the deferred invalidate immediately through the invoker. The two-finger scroll uses it
     * before hiding the view.
     */
    synchronized public void postSetNeedsDisplayNow(){
    	if(lazySetNeedsDisplay != null) {
    		lazySetNeedsDisplay.run();
    	}
    }
    /**
     * Clears isEndable even when there is no Picture, in which case it returns null.
     * endBitmapCanvas must follow for realDraw to paint again.
     */
    public Canvas startBitmapCanvas() {
		Canvas canvas = null;

		isEndable = false;
		if (mBitmap != null)
			canvas = mBitmap.beginRecording(m_imageWidth, m_imageHeight);
		return canvas;
	}
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;
    
    /**
     * Drag mode turns interaction off before routing.
     */
    public boolean touchEvent(MotionEvent e)  {
    	boolean result = false;
    	
    	if(_isDragMode) setUserInteractionEnabled(false);
    	
    	if(!_userInteractionEnabled)
   		{	
    		// 키보드 (EditComp 가 열린상태) - ACommentView 를 누른 경우 이벤트를전달
    		if(pageView.findShowEdit != null && pageView.findShowEdit.mShownKeyboard){
    			float x = e.getX();
    			float y = e.getY();
    			
    			// The touch is compared with the edit box's padding-adjusted bounds, scaled by
    			// m_scale. For example, m_left 100, padding 10 and scale 2 give a left bound of
    			// 120. A touch inside returns false.
    			if( ( (x >= (pageView.findShowEdit.m_left + pageView.findShowEdit.getPaddingLeft()*pageView.findShowEdit.m_scale)    && y >= (pageView.findShowEdit.m_top + pageView.findShowEdit.getPaddingTop()*pageView.findShowEdit.m_scale))
    		    				&& (x <= (pageView.findShowEdit.m_right - pageView.findShowEdit.getPaddingRight()*pageView.findShowEdit.m_scale) 	 && y <= (pageView.findShowEdit.m_bottom - pageView.findShowEdit.getPaddingBottom()*pageView.findShowEdit.m_scale))	) )
    			{
    				return result; 
    			}
    		}
    		// 코멘트 설정이 off일경우페이지뷰에 터치이벤트 전달
    		result = pageView.onTouchEvent(e);
    	}else{
    		// The detectors see every event first, which is how two-finger scrolls and taps reach
    		// OZGestureListener.
    		mGestureDetector.onTouchEvent(e);
    		mScaleDetector.onTouchEvent(e);
    		
			int count = e.getPointerCount();
			float x = e.getX();
			float y = e.getY();
			long time = System.currentTimeMillis();
			// getAction() keeps the pointer index bits, so secondary pointer down and up events
			// carry other codes and match no case.
			switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:			
				// The fade is stopped without erasing existing strokes, and the view is made fully
				// opaque for the new stroke.
				cancelFadeOutAnimation(false);
				setViewAlpha(1.0f);
				result = nativeTouchStart(time, count, x, y);
				nativeOnDraw(bufferCanvas);
				break;
			case MotionEvent.ACTION_MOVE:
				result = nativeTouchMove(time, count, x, y,
						pageView.getPreviewRealPosition()+1);
				nativeOnDraw(bufferCanvas);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A final move at the lift point is sent before nativeTouchEnd, so the last
				// segment is drawn into the buffer.
				result = nativeTouchMove(time, count, x, y,
						pageView.getPreviewRealPosition()+1);
				nativeOnDraw(bufferCanvas);
				nativeTouchEnd(time, count, x, y);
				if(isTwoHandScroll){
					pageView.onEndScroll();
					isTwoHandScroll = false;
					invalidate();
				}
				postSetNeedsDisplay();
				break;
			}
			// A touch the native code did not consume falls back to FrameLayout handling.
			if (!result)
				result = super.onTouchEvent(e);
			else
				result = true;
		
    	}
		return result;
	}
    
	/**
	 * Accepts scale gestures but performs no scaling.
	 */
	private class OZScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

		public boolean onScale(ScaleGestureDetector detector) {
			return true;
		}

		public boolean onScaleBegin(ScaleGestureDetector detector) {
			return true;
		}

		public void onScaleEnd(ScaleGestureDetector detector) {
		}
	}

	/**
	 * Passed to findComp when comment interaction is enabled. It closes an open edit box and
	 * flushes an open sign pad. False is returned for every component.
	 */
	private static class CloseInputsListener extends OZPageView.OnFindCompWndListenerBase {
		final ACommentView commentView;

		CloseInputsListener(ACommentView commentView) {
			this.commentView = commentView;
		}

		// Closes an open edit box and flushes an open sign pad.
		public boolean OnFind(ViewGroup mainLayout, OZInputComponent comp) {
			switch(comp.getComponentType()) {
			case OZInputComponent.EDITBOX:
				ICEditWnd editWnd = (ICEditWnd)comp;
				if(editWnd.isShow) {
					editWnd.keyboardClose();
					editWnd.mShownKeyboard = false;
					editWnd.isShow = false;
					// After keyboardClose, the soft keyboard is also hidden directly using the
					// edit text's window token.
					InputMethodManager imm = (InputMethodManager)commentView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editWnd.editText.getWindowToken(), 0);
				}
				break;
			case OZInputComponent.SIGNPAD:
				ICSignPadWnd signPadWnd = (ICSignPadWnd)comp;
				if(signPadWnd.isShow) {
					signPadWnd.flushInputControls();
				}
			}

			return false;
		}
	}
}
