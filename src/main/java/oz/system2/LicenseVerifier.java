/*
 * Decides whether the bundled license asset is valid for this app and product, returning one of
 * the status codes below. validate parses the asset, which also loads the certificate chain, then
 * checks the signatures through CertVerifier. Only after that does it run verifyHeader on the
 * product name, version, application id and expiry date. The expiry date and e-form flag found
 * along the way are kept in static fields.
 */
package oz.system2;

import android.content.Context;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.CertificateException;

public class LicenseVerifier 
{
    /**
     * validate and verifyHeader return these status codes, and callers treat VALID as the only
     * success.
     */
    public static int EXPIRED = 0;
    public static int VALID = 1;
    public static int NOT_FOUND = 2;
    public static int INVALID_DATA = 3;
    public static int OTHER_CODE = 4;
    public static int VERSION_MISMATCH = 5;
    public static int BAD_KEY = 6;
    public static int APP_MISMATCH = 7;
    public static int IO_FAILURE = 8;
    public static int LOAD_ERROR = 9;
    
    public static String LICENSE_FILE = "ozlicense";
    
    public static boolean verbose = false;
    public static int defaultCode = 0;
    
    public String packageName;
    private static String expireDate;
    private static String useEform = "FALSE";
    
    public LicenseVerifier()
    {
        
    }
    
    // Checks product name, version, application id and expiry date of the record
    private int verifyHeader(LicenseRecord lr, String productName, String version)
    {
        // The template record carries today's date in yyyy-MM-dd form for the expiry comparison.
        LicenseRecord templateRecord = LicenseRecord.create(productName, version);
        StringBuffer templateBuffer = new StringBuffer();
        int retValue = VALID;
        
        if (lr.getName().startsWith(productName) == false) 
        {
          retValue = NOT_FOUND;
          return retValue;
        }
        
        String lrVersion = lr.getProperty("PRODUCT-VERSION");
        boolean isMatching = version.equals(lrVersion);
        if (!isMatching) 
        {
            // lrVersion is "" when the license lacks PRODUCT-VERSION, which gives -1 and so a
            // mismatch.
            int indexInProps = lrVersion.indexOf(".");
            
            int indexInRecord = version.indexOf(".");
            
            // Major part and the part after the first minor digit must match
            if ((indexInProps > 0) && (indexInRecord > 0)) 
            {
                String maj1 = lrVersion.substring(0, indexInProps);
                String maj2 = version.substring(0, indexInRecord);
                // Skipping two characters past the dot ignores the first minor digit. For example,
                // "7.05" and "7.15" both yield major "7" and rest "5", so they match, while "7.0"
                // against "7.15" gives "" versus "5" and does not.
                String min1 = lrVersion.substring(indexInProps + 2);
                String min2 = version.substring(indexInRecord + 2);
                
                if ((maj1.equals(maj2)) && (min1.equals(min2))) {
                  isMatching = true;
                }
            }
        }
        
        if (!isMatching) 
        {
          retValue = VERSION_MISMATCH;
          return retValue;
        }
        
        String lrAppID = lr.getProperty("APP-ID");
        // The literal "any" is matched case-sensitively and admits every package. Otherwise APP-ID
        // is a comma-separated list compared, ignoring case, with packageName, which validate sets
        // first; empty entries are skipped.
        isMatching = lrAppID.equals("any");
        if (!isMatching) 
        {
        	String splitAppID[] = lrAppID.split(",");
        	for(int i=0;i<splitAppID.length;i++)
        	{
        		if( splitAppID[i]!=null && !splitAppID[i].isEmpty())
        		{
        			isMatching = this.packageName.equalsIgnoreCase(splitAppID[i]);
        			if(isMatching)
        				break;
        		}
        	}
        }
        if (!isMatching) 
        {
            retValue = APP_MISMATCH;
            return retValue;
        }
        
        // This flag is stored before the expiry check, so even an expired license sets the value
        // read by getUseEform.
        useEform = lr.getProperty("USE-EFORM");
        
        String expireDateFromLicenseFile = lr.getProperty("EXPIRE-DATE");
        String expireDateFromLicense = templateRecord.getProperty("EXPIRE-DATE");
        if (!expireDateFromLicenseFile.equals("Unlimited")) 
        {
            // yyyy-MM-dd strings of equal width sort chronologically, so a file date before today
            // gives a negative result and is expired, while today itself still passes.
            int dateComp = expireDateFromLicenseFile.compareTo(expireDateFromLicense);
            if (dateComp < 0) 
            {
                retValue = EXPIRED;
            }
            else
            {
            	expireDate = expireDateFromLicenseFile;
            }
        }
        else
        {
        	expireDate = expireDateFromLicenseFile;
        }
        
        return retValue;
    }
    
    public static String getUseEform()
    {
    	return useEform;
    }

    public int validate(Context ctx, String productName, String version)
    throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException, CertificateException
    {

        int retValue = LOAD_ERROR;
        
        if(ctx == null)
        {
			throw new RuntimeException("Context is null");
        }
        
        packageName = ctx.getPackageName();

        java.io.InputStream is;
        LicenseParser lp = new LicenseParser();
        LicenseRecord lr = null;
        
        try
        {
        	is = ctx.getResources().getAssets().open("License/ozlicense.xml");
            // A null record means the asset could not be parsed or no element matched the product.
            lr = lp.parseLicense(is, productName, version);
 
            if (lr == null) 
            {
                retValue = NOT_FOUND;
                return retValue;
            }
        }
        catch (IOException ioe) 
        {
        	ioe.printStackTrace();
            retValue = LOAD_ERROR;
            return retValue;
        }
        catch(Exception ne)
        {
        	ne.printStackTrace();
            retValue = LOAD_ERROR;
            return retValue;
        }
       
        
        String KEY1 = lr.getProperty("KEY1");
        String KEY2 = lr.getProperty("KEY2");
        // A missing KEY1 or KEY2 arrives as "". Exceptions from the chain or certificate checks
        // propagate to the caller rather than becoming BAD_KEY.
        if (!CertVerifier.verifyLicense(productName, lr.getProperties(), KEY1, KEY2)) 
        {
            retValue = BAD_KEY;
        } 
        else
        {
        	retValue = VALID;
        }
        
        if (retValue == VALID) 
        {	
			retValue = verifyHeader(lr, productName, version);
		}
        
        return retValue;
    }
}
