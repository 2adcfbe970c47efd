/*
 * Checks a license's signatures against a three-certificate chain held in static fields.
 * setCertificate stores each certificate as PEM text under ROOT, CA or ISSUER, and all three must
 * be set before verifyLicense runs. verifyLicense loads the chain, checks that each link signs the
 * next, and verifies two chained RSA signatures over a string built from the sorted properties. It
 * then pins the root's key identifier and serial number.
 */
package oz.system2;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Vector;

import oz.util.OZBase64;

public class CertVerifier {
    static String rootCertificate;
    static String caCertificate;
    static String issuerCertificate;

    /**
     * Wraps the base64 body in PEM armour so CertificateFactory can read it. Names other than the
     * three exact, case-sensitive keys are ignored, and a repeated name replaces the earlier text.
     */
    public static void setCertificate(String certName, String certValue) 
    {
        if ("ROOT".equals(certName)) 
        {
        	rootCertificate = "-----BEGIN CERTIFICATE-----" + "\n";
            rootCertificate += certValue + "\n";
            rootCertificate += "-----END CERTIFICATE-----" + "\n";
        }
        else
        {
          if ("CA".equals(certName)) 
          {
        	  caCertificate = "-----BEGIN CERTIFICATE-----" + "\n";
        	  caCertificate += certValue + "\n";
        	  caCertificate += "-----END CERTIFICATE-----" + "\n";
          }
          else
          {
            if ("ISSUER".equals(certName)) 
            {
            	issuerCertificate = "-----BEGIN CERTIFICATE-----" + "\n";
            	issuerCertificate += certValue + "\n";
            	issuerCertificate += "-----END CERTIFICATE-----" + "\n";
            }
          }
        }
        return;
    }

    public static boolean verifyLicense(String licenseName, Vector licenseProperty, String keyA, String keyB)
	    		throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException, CertificateException
	        {
	            boolean retValue = false;
	            PropertyComparator pc = new PropertyComparator();
	            // Sorts the caller's vector in place by name, so the signed string does not depend
	            // on the order in which the attributes were read.
	            Collections.sort(licenseProperty, pc);
	            StringBuffer sbl = new StringBuffer();
	            // For example, name P with properties B=2, KEY1=x and A=1 yields
	            // "OZ-LICENSE/P::A=1::B=2".
	            sbl.append("OZ-LICENSE/" + licenseName);
	            String name = "";
	            String value = "";
	            // Signed text: sorted properties without the signatures themselves
	            for (int i = 0; i < licenseProperty.size(); i++) 
	            {
	                LicenseProperty lp = (LicenseProperty)licenseProperty.elementAt(i);
	                name = lp.getName();
	                if ((name.compareTo("KEY1") != 0) && (name.compareTo("KEY2") != 0)) 
	                {
	                  value = lp.getValue();
	                  sbl.append("::");
	                  sbl.append(name);
	                  sbl.append("=");
	                  sbl.append(value);
	                }
	            }
	            String originalLicenseString = sbl.toString();
	            X509Certificate[] cert = loadCertificates();
	            X509Certificate rootCert = cert[0];
	            X509Certificate caCert = cert[1];
	            X509Certificate issuerCert = cert[2];
	            
	            // Verify the chain: root is self-signed, root signs CA, CA signs issuer
	            rootCert.verify(rootCert.getPublicKey());
	            // Like the root's self-check above, these verify calls throw on a bad signature
	            // rather than return false, so a broken chain leaves through the exception.
	            caCert.verify(rootCert.getPublicKey());
	            issuerCert.verify(caCert.getPublicKey());
	            
	            // keyA is the issuer's base64 signature over the canonical string.
	            boolean issuerVerified = verifySignature(issuerCert.getPublicKey(), originalLicenseString, keyA);
	            
	            // keyB signs the canonical string with "<<<" and keyA appended, which ties the two
	            // signatures together; it is only checked when the issuer signature passed.
	            boolean caVerified = issuerVerified && verifySignature(caCert.getPublicKey(), originalLicenseString + "<<<" + keyA, keyB);
	            
	            retValue = ( (issuerVerified) && (caVerified) );
	            
	            // The root certificate must carry the expected subject key identifier and serial number
	            boolean idMatching = retValue && matchBytes(OZBase64.decode("uRhNSfdUeaVpbcNdFMcrzWV9BB0="), 0, rootCert.getExtensionValue("2.5.29.14"), 4);
	            
	            // getExtensionValue returns the extension wrapped in a DER OCTET STRING, so the
	            // identifier check above skips 4 bytes of nested headers to reach the bare
	            // identifier. The serial is compared as BigInteger's big-endian two's-complement
	            // bytes from offset 0.
	            boolean serialNumberMatching = idMatching && matchBytes(OZBase64.decode("K6cCSw=="), 0, rootCert.getSerialNumber().toByteArray(), 0);
	            
	            retValue = (retValue) && (idMatching) && (serialNumberMatching);
	            
	            return retValue;
	        }
    	    		
    
	    /**
	     * Hashes the UTF-8 bytes with SHA1withRSA. Any failure, including undecodable base64, is
	     * printed and reported as false rather than thrown.
	     */
	    private static boolean verifySignature(PublicKey pKey, String signedData, String signature)
	    {
	        boolean retValue = false;
	        try
	        {
	        	Signature sig = Signature.getInstance("SHA1withRSA");
	        	sig.initVerify(pKey);
	        	sig.update(signedData.getBytes("UTF-8"));
	        	retValue = sig.verify(OZBase64.decode(signature));

	        }
	        catch(Exception e)
	        {
				e.printStackTrace();
	        }
	        
	        return retValue;
	        
	    }
    
    /**
     * Returns true only when both arrays have the same length past their offsets and every byte
     * matches. For example, 20 bytes from offset 0 against 24 bytes from offset 4 compares
     * first[0..19] with second[4..23], and a full match leaves i at 20.
     */
    private static boolean matchBytes(byte[] first, int offset1, byte[] second, int offset2)
    {
        boolean retValue = false;
        int i;
        if (first.length - offset1 == second.length - offset2) {
          for (i = 0; (i < first.length) && (first[(i + offset1)] == second[(i + offset2)]); i++) {}
        }
        else
        {
          i = -1;
        }
        
        if (i == first.length - offset1) {
          retValue = true;
        }
        
        return retValue;
    }
    
    /**
     * Uses the AndroidOpenSSL provider when it exists and can build X.509 certificates, and falls
     * back to the default factory otherwise. verifyLicense indexes the returned array in the order
     * root, CA, issuer.
     */
    private static X509Certificate[] loadCertificates() throws CertificateException
    {
    	CertificateFactory cf = null;
    	
    	Provider androidProvider = null;
    	Provider[] prov = Security.getProviders();
    	
    	for( int i = 0; i< prov.length; i++ )
    	{
    		if( "AndroidOpenSSL".equalsIgnoreCase(prov[i].getName()) )
    		{
    			androidProvider = prov[i];
    			break;
    		}
    	}
    	
    	if( androidProvider != null )
    	{
    		try{
    			cf = CertificateFactory.getInstance("X.509", androidProvider);
    		}catch(Exception e){
    			e.printStackTrace();
    		}
    	}
    	if( cf == null )
    	{
    		Log.e("OZViewer","AndroidOpenSSL "+(androidProvider==null?"not found":"not support X.509")+", use default certificate provider");
    		cf = CertificateFactory.getInstance("X.509");
    		Log.i("OZViewer","Provider == "+cf.getProvider().getName());
    	}
    	
    	// A field that setCertificate never set is null here and throws NullPointerException.
    	return new X509Certificate[]{ 
    				(X509Certificate)cf.generateCertificate(new ByteArrayInputStream(rootCertificate.getBytes())),
	    			(X509Certificate)cf.generateCertificate(new ByteArrayInputStream(caCertificate.getBytes())),
	    			(X509Certificate)cf.generateCertificate(new ByteArrayInputStream(issuerCertificate.getBytes())) 
    			};

    }
}
