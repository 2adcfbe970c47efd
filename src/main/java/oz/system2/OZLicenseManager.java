/*
 * Runs LicenseVerifier for the viewer product and keeps the outcome and e-form flag in static
 * fields shared by all instances.
 */
package oz.system2;

import android.content.Context;

public class OZLicenseManager 
{
	private static boolean _licenseOK = false;
	private static boolean _useEform = false;

	public int checkLicense(Context ctx)
	{
		int res = LicenseVerifier.NOT_FOUND;
		try 
		{
			LicenseVerifier lc = new LicenseVerifier();
			res = lc.validate(ctx, "OZ-VIEWER-ANDROID", "7.0");
			_useEform = LicenseVerifier.getUseEform().equalsIgnoreCase("true");
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		// Any exception leaves res at NOT_FOUND, so the license counts as not OK.
		_licenseOK = (res == LicenseVerifier.VALID);
		
		return res;
	}

	public boolean getUseEform()
	{
		return _useEform;
	}
	
	public boolean isLicenseOK()
	{
		return _licenseOK;
	}
}
