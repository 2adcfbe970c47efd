/*
 * Holds a product name and an ordered list of name/value properties, either read from a license
 * file or built by create to describe the running device.
 */
package oz.system2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

public class LicenseRecord{
	private String name;
	private Vector properties;
	  private static String[] DEFAULT_KEYS = { "OS-NAME", "IP", "EXPIRE-DATE" };
	 
	  public LicenseRecord(String name) {
	    this.name = name;
	    this.properties = new Vector();
	  }
	  
	  // Builds a record describing the running product with today's date
	  public static LicenseRecord create(String productName, String version)
	  {
	    DateFormat dateFormat;
	    // A Thai default locale makes SimpleDateFormat use the Buddhist calendar, so another
	    // locale is given to keep a Gregorian year that compares with license dates as plain
	    // strings.
	    if (Locale.getDefault().getCountry().equalsIgnoreCase("TH")) 
	    {
	    	dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
	    }
	    else 
	    {
	    	dateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd");
	    }
	    LicenseRecord lr = new LicenseRecord(productName);
	    lr.addProperty("PRODUCT-VERSION", version);
	    lr.addProperty("OS-NAME", System.getProperty("os.name"));
	    lr.addProperty("EXPIRE-DATE", dateFormat.format(new Date()));
	    return lr;
	  }
	  
	  public String getName()
	  {
	    return this.name;
	  }
	  /**
	   * Returns the value of the first property whose name matches, ignoring case, or "" (never
	   * null) when none does.
	   */
	  public String getProperty(String name) {
	    Enumeration e = this.properties.elements();
	    
	    LicenseProperty p = null;
	    
	    String retValue = "";
	    
	    while (e.hasMoreElements()) {
	      p = (LicenseProperty)e.nextElement();
	      if (name.equalsIgnoreCase(p.getName()))
	      {
	        retValue = p.getValue();
	        break;
	      }
	    }
	    return retValue;
	  }
	  
	  public void addProperty(String name, String value)
	  {
	    this.properties.add(new LicenseProperty(name, value));
	  }
	  
	  /**
	   * Returns the live vector, so changes such as the sort in CertVerifier.verifyLicense show up
	   * in this record.
	   */
	  public Vector getProperties()
	  {
	    return this.properties;
	  }
}
