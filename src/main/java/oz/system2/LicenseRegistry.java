package oz.system2;

import java.util.Hashtable;

/**
 * The licence records parsed so far, by product name; a later record replaces an earlier one.
 */
public class LicenseRegistry
{
	private static Hashtable records = new Hashtable();

	public static void register(LicenseRecord lr)
	{
		records.put(lr.getName(), lr);
	}
}
