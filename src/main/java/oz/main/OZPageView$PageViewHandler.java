/*
 * Drives the page view's highlight: messages show or hide mHighlightSurface and start or stop a
 * blink timer that getHighlightAlpha() reads. sendMessageOnlyOne drops pending messages with the
 * same what first, so only the newest request of each kind waits.
 */
package oz.main;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;

public class OZPageView$PageViewHandler extends Handler
    implements android.view.animation.Animation.AnimationListener
{

    final static int MESSAGE_HIGHLIGHT_VISIBLE = 1;
    final static int MESSAGE_HIGHLIGHT_ANIMATION = 2;
    final OZPageView pageView;
    private long mStartTime;
    private int mLastHighlightDuration;

	public OZPageView$PageViewHandler(OZPageView pageview)
    {
        super();
        pageView = pageview;
        // Starting at -1 makes the first setHighlightAnimation call with any other value post a
        // restart.
        mLastHighlightDuration = -1;
    }

    private void sendMessageOnlyOne(Message message)
    {
        removeMessages(message.what);
        sendMessage(message);
    }

    public float getHighlightAlpha()
    {
        float f = 1.0F;
        if(isHighlightAnimation())
        {
            // Triangle wave over one duration. With 1000 ms and 250 or 750 ms elapsed, the phase
            // is 0.25 or 0.75 and alpha is 0.5; alpha is 1 at the start and 0 at mid-period.
            f = (float)(Math.abs(System.currentTimeMillis() - mStartTime) % (long)mLastHighlightDuration) / (float)mLastHighlightDuration;
            if(f <= 0.5F)
                f = 1.0F - f * 2.0F;
            else
                f = f * 2.0F - 1.0F;
        }
        return f;
    }

    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        case MESSAGE_HIGHLIGHT_VISIBLE:
            // arg1 carries View.GONE (8) from hideHighlight or View.VISIBLE (0) from
            // showHighlight.
            pageView.mHighlightSurface.setVisibility(message.arg1);
            return;

        case MESSAGE_HIGHLIGHT_ANIMATION:
            // A duration of zero or less stores 0, which stops the animation and keeps alpha at 1.
            if(mLastHighlightDuration > 0)
                mStartTime = System.currentTimeMillis();
            else
                mStartTime = 0L;
            return;
        default:
        	break;
        }
    }

    public void hideHighlight()
    {
        sendMessageOnlyOne(obtainMessage(MESSAGE_HIGHLIGHT_VISIBLE, 8, 0));
    }

    public boolean isHighlightAnimation()
    {
        return mStartTime != 0L && mLastHighlightDuration > 0;
    }

    public void onAnimationEnd(Animation animation)
    {
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
    }

    public void setHighlightAnimation(int i)
    {
        if(mLastHighlightDuration != i)
        {
            mLastHighlightDuration = i;
            sendMessageOnlyOne(obtainMessage(MESSAGE_HIGHLIGHT_ANIMATION));
        }
    }

    public void showHighlight()
    {
        sendMessageOnlyOne(obtainMessage(MESSAGE_HIGHLIGHT_VISIBLE, 0, 0));
    }
}
