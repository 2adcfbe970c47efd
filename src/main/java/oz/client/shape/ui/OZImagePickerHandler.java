/*
 * Handler running on a worker looper: a seal message hands its frame bytes to the window and then
 * re-registers the seal thread's handler with it, while a quit message stops processing and quits
 * this thread's looper.
 */
package oz.client.shape.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class OZImagePickerHandler extends Handler
{
	
	public static final int seal = R.id.seal;
	public static final int quit = R.id.quit;
	private boolean running = true;
    
    ICImagePickerWnd wnd;
    
    public OZImagePickerHandler(ICImagePickerWnd wnd)
    {
        this.wnd = wnd;
    }
    
    @Override
    public void handleMessage(Message message) 
    {
    	// After quit, every later message is dropped.
    	if(running)
    	{
            switch (message.what) 
            {
            case seal:
                decode((byte[]) message.obj);
                break;
            case quit:
            	running = false;
                Looper.myLooper().quit();
                break;
        	}
    	}
    }
    
    private void decode(byte[] data) 
    {
    	wnd.onPreviewFrameInternal(data);
        // Posted, so the re-registration runs on this handler's queue after the frame has been
        // handled.
        this.post(new Runnable()
        {
			@Override
			public void run() 
			{
				wnd.setHandler(wnd.sealThread.getHandler(), OZImagePickerHandler.seal);
			}
        });
    }
}
