/*
 * Background thread that moves the page view after a fling. While fx or fy is non-zero, it posts
 * onTick to the view's handler every m_interval ms. Each tick moves the page, damps both values by
 * cf, and ends the scroll once they reach zero. setStop ends the loop.
 */
package oz.main;

import android.os.Handler;

class OZPageView$TimerThread extends Thread
{
    final OZPageView pageView;

    volatile boolean isRun;
    long m_interval;
    final Object _token = new Object();
    
    float fy;
    float fx;
    /**
     * Damping per tick: 0.846 turns a speed of 100 into 84.6, then about 71.6; beginBreak's 0.67
     * gives 67.
     */
    float cf;

    public OZPageView$TimerThread(OZPageView pageview, long tick)
    {
        super();
        pageView = pageview;
        isRun = true;
        m_interval = 0L;
        fy = 0.0F;
        fx = 0.0F;
        cf = 0.846F;
        m_interval = tick;
    }

    public void beginBreak(){
    	cf = 0.67F;
    }
    
    public void endBreak(){
    	cf = 0.846F;
    }
    
    public boolean isNeedTick()
    {
        if(Math.abs(fx) > 0.0F || Math.abs(fy) > 0.0F)
            return true;
        else
            return false;
    }

    public void onTick()
    {
        if(!pageView.isIgnoreScrollEvent() && isNeedTick())
        {
            pageView.updatePosition();
            fx = fx * cf;
            fy = fy * cf;
            // Once mVelocityDecelerator stops, both speeds drop to zero, so the check below ends
            // the scroll on this tick.
            if (!pageView.mVelocityDecelerator.isMoving()) {
                fx = 0.0f;
                fy = 0.0f;
            }
            if(fx == 0.0F && fy == 0.0D)
            {
                pageView.isFling = false;
                pageView.onEndScroll();
            }
           
            pageView.Animation();
        }
    }

    public void run()
    {
        do
        {
            if(!isRun)
                break;
            if(isNeedTick())
            {
                Handler handler = pageView.getHandler();
                if(handler != null)
                {
                    // Removing callbacks tagged with _token first leaves at most one pending tick.
                    // An uptime of 0 is already past, so the tick runs as soon as the handler
                    // reaches it.
                    handler.removeCallbacksAndMessages(_token);
                    handler.postAtTime(new Runnable() {

                    	public void run()
		                {
		                    try {
		                        if(!pageView._isIgnoreScrollEvent && isNeedTick())
		                            onTick();
		                    }
		                    catch(Exception exception) {
		                    }
		                }

                    }, _token, 0L);
                }
            }
            try
            {
                Thread.sleep(m_interval);
            }
            catch(Exception exception) { }
        } while(true);
    }

    public void setF(float f, float f1)
    {
        boolean flag;
        boolean flag1;
        if(f < 0.0F)
            flag = true;
        else
            flag = false;
        if(f1 < 0.0F)
            flag1 = true;
        else
            flag1 = false;
        // Positive speed is raised 10% before the squared input is added with the input's sign: fx
        // 10 and f 2 give 11 + 4 = 15, and f -3 adds -9.
        if(fx > 0.0F || fy > 0.0F)
        {
            fx = (float)(fx * 1.1);
            fy = (float)(fy * 1.1);
        }
        fx = fx + f * f * (float)(flag ? -1 : 1);
        fy = fy + f1 * f1 * (float)(flag1 ? -1 : 1);
    }

    public void setStop()
    {
        // isRun is volatile, so the loop sees this write; join then waits up to one sleep interval
        // for the loop to exit.
        isRun = false;
        try
        {
            join();
        }
        catch(Exception exception) { }
    }
}
