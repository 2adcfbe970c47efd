package oz.client.shape.ui;

/**
 * Runnable that carries a detection result. isFound 1 marks the owner found and calls action()
 * while the preview runs. Otherwise, callFocus 1 requests autofocus.
 */
class ICImagePickerWnd$31 implements Runnable {
	final ICImagePickerWnd	owner;
	final int				isFound;
	final int				callFocus;

	ICImagePickerWnd$31(ICImagePickerWnd owner, int isFound, int callFocus) {
		this.owner = owner;
		this.isFound = isFound;
		this.callFocus = callFocus;
	}

	@Override
	public void run()
	{
		// m_isFound must be false and no user shutter click may be pending. Repeated found results
		// therefore call action() only once until m_isFound is cleared again, as $19 does.
		if (!owner.m_isFound && isFound == 1 && owner.isUserShutterClicking == false)
		{

			owner.m_isFound = true;

			if(owner.startPreview)
			{
				System.out.println("SetFound method call.");
				
				owner.action();
			}
		}
		else if (callFocus == 1 && owner.startPreview)
		{
			System.out.println("callFocus============"+callFocus);
			owner.autoFocus();
		}
	}
}
