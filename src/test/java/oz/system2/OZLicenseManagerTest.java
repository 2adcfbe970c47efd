/*
 * Runs OZLicenseManager.checkLicense on licences served as an asset from a temporary archive: no
 * licence, one without this product's element, and a complete licence whose two signatures and
 * three-certificate chain are generated here with fresh RSA keys. withLicence zips the XML under
 * assets/, points a new AssetManager at the archive and wraps the application so that getResources
 * returns resources built on it. cert assembles and signs an X.509 certificate from its parts.
 * header reaches the private verifyHeader by reflection to test the version, app and expiry rules
 * on a LicenseRecord alone.
 */
package oz.system2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Date;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OZLicenseManagerTest {
	/**
	 * Names both the licence's product element and the part after "OZ-LICENSE/" in the string that
	 * KEY1 signs.
	 */
	private static final String PRODUCT = "OZ-VIEWER-ANDROID";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The application with one more asset: License/ozlicense.xml holding xml. */
	private Context withLicence(String xml) throws Exception {
		// The TemporaryFolder rule deletes this archive after each test.
		File apk = tmp.newFile();
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
		// The assets/ prefix makes the entry visible to the AssetManager as License/ozlicense.xml.
		zip.putNextEntry(new ZipEntry("assets/License/ozlicense.xml"));
		zip.write(xml.getBytes("UTF-8"));
		zip.close();
		Context app = RuntimeEnvironment.getApplication();
		AssetManager am = AssetManager.class.newInstance();
		am.addAssetPath(apk.getPath());
		// The new Resources keep the application's display metrics and configuration and change
		// only the assets behind them.
		final Resources res = new Resources(am, app.getResources().getDisplayMetrics(), app.getResources().getConfiguration());
		// Only getResources is overridden: getAssets() on the wrapper still delegates to the
		// application, so the licence is visible only through getResources().
		return new ContextWrapper(app) {
			@Override
			public Resources getResources() {
				return res;
			}
		};
	}

	/** A certificate for subject, signed by signer; keyId is its subject key identifier. */
	private static String cert(String subject, PublicKey key, String issuer, PrivateKey signer, byte[] keyId) throws Exception {
		AlgorithmIdentifier alg = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE);
		V3TBSCertificateGenerator g = new V3TBSCertificateGenerator();
		// The serial number comes from the first key-id byte: {1, 2} gives 1001 and {3, 4} gives
		// 1003.
		g.setSerialNumber(new ASN1Integer(BigInteger.valueOf(keyId[0] + 1000)));
		g.setSignature(alg);
		g.setIssuer(new X500Name("CN=" + issuer));
		g.setSubject(new X500Name("CN=" + subject));
		g.setStartDate(new Time(new Date(0)));
		g.setEndDate(new Time(new Date(4102444800000L)));
		g.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(key.getEncoded()));
		// The key id is wrapped in an OCTET STRING, which in turn becomes the extension's OCTET
		// STRING value.
		g.setExtensions(new Extensions(new Extension(Extension.subjectKeyIdentifier, false, new DEROctetString(new DEROctetString(keyId)))));
		byte[] tbs = g.generateTBSCertificate().getEncoded();
		// The certificate is the DER SEQUENCE of the TBS part, the algorithm and the signature
		// over the encoded TBS bytes, base64-encoded without line breaks.
		return Base64.encodeToString(new DERSequence(new ASN1Encodable[] { g.generateTBSCertificate(), alg, new DERBitString(sign("SHA256withRSA", signer, tbs)) }).getEncoded(), Base64.NO_WRAP);
	}

	private static byte[] sign(String algorithm, PrivateKey key, byte[] data) throws Exception {
		Signature s = Signature.getInstance(algorithm);
		s.initSign(key);
		s.update(data);
		return s.sign();
	}

	@Test
	public void withoutALicenceOrWithAMadeUpOneTheCheckRefuses() throws Exception {
		OZLicenseManager manager = new OZLicenseManager();
		// The bare application has no licence asset, which gives LOAD_ERROR, while a parsed file
		// lacking the product element gives NOT_FOUND.
		assertEquals(LicenseVerifier.LOAD_ERROR, manager.checkLicense(RuntimeEnvironment.getApplication()));
		assertFalse(manager.isLicenseOK());
		assertEquals(LicenseVerifier.NOT_FOUND, manager.checkLicense(withLicence("<OZ-LICENSE><OTHER-PRODUCT/></OZ-LICENSE>")));

		// a whole licence signed by a chain of its own: the signatures hold, the pinned root does not
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
		kpg.initialize(1024);
		// The root signs itself and the CA, and the CA signs the issuer.
		KeyPair root = kpg.generateKeyPair(), ca = kpg.generateKeyPair(), issuer = kpg.generateKeyPair();
		// The TreeMap sorts the keys, so the signed string reads
		// OZ-LICENSE/<product>::APP-ID=any::EXPIRE-DATE=Unlimited::PRODUCT-VERSION=7.0::USE-EFORM=true.
		TreeMap<String, String> props = new TreeMap<String, String>();
		props.put("PRODUCT-VERSION", "7.0");
		props.put("APP-ID", "any");
		props.put("EXPIRE-DATE", "Unlimited");
		props.put("USE-EFORM", "true");
		StringBuilder signed = new StringBuilder("OZ-LICENSE/" + PRODUCT);
		for (String k : props.keySet())
			signed.append("::").append(k).append('=').append(props.get(k));
		String key1 = Base64.encodeToString(sign("SHA1withRSA", issuer.getPrivate(), signed.toString().getBytes("UTF-8")), Base64.NO_WRAP);
		// KEY2 chains onto KEY1: the CA signs the same string followed by "<<<" and the base64
		// KEY1.
		String key2 = Base64.encodeToString(sign("SHA1withRSA", ca.getPrivate(), (signed + "<<<" + key1).getBytes("UTF-8")), Base64.NO_WRAP);
		String chain = "<CERTIFICATE-CHAIN>"
				+ "<CERT NAME=\"ROOT\" VALUE=\"" + cert("root", root.getPublic(), "root", root.getPrivate(), new byte[20]) + "\"/>"
				+ "<CERT NAME=\"CA\" VALUE=\"" + cert("ca", ca.getPublic(), "root", root.getPrivate(), new byte[] { 1, 2 }) + "\"/>"
				+ "<CERT NAME=\"ISSUER\" VALUE=\"" + cert("issuer", issuer.getPublic(), "ca", ca.getPrivate(), new byte[] { 3, 4 }) + "\"/>"
				+ "</CERTIFICATE-CHAIN>";
		String attrs = "";
		for (String k : props.keySet())
			attrs += " " + k + "=\"" + props.get(k) + "\"";
		String licence = "<OZ-LICENSE>" + chain + "<" + PRODUCT + attrs + " KEY1=\"" + key1 + "\" KEY2=\"" + key2 + "\"/></OZ-LICENSE>";
		// Both signatures verify against the chain's keys, yet the check answers BAD_KEY.
		assertEquals(LicenseVerifier.BAD_KEY, manager.checkLicense(withLicence(licence)));
		assertFalse(manager.isLicenseOK());

		// the same licence with a property changed after signing fails on the signature
		assertEquals(LicenseVerifier.BAD_KEY, manager.checkLicense(withLicence(licence.replace("APP-ID=\"any\"", "APP-ID=\"some.app\""))));
		assertFalse(manager.isLicenseOK());
		// USE-EFORM is true in the record, but a refused licence leaves e-form use off.
		assertFalse(manager.getUseEform());
	}

	/** Runs the header rules on a record: a version that matches reaches the app check (here refused). */
	private static int header(String version, String appId, String expires) throws Exception {
		LicenseRecord lr = new LicenseRecord(PRODUCT);
		lr.addProperty("PRODUCT-VERSION", version);
		lr.addProperty("APP-ID", appId);
		lr.addProperty("EXPIRE-DATE", expires);
		LicenseVerifier v = new LicenseVerifier();
		// The package name is set directly so the APP-ID rules can be checked without an installed
		// app.
		v.packageName = "co.kr.obnora.sForm.CMB";
		Method m = LicenseVerifier.class.getDeclaredMethod("verifyHeader", LicenseRecord.class, String.class, String.class);
		m.setAccessible(true);
		// The record is checked against PRODUCT and the required version 7.0.
		return (Integer) m.invoke(v, lr, PRODUCT, "7.0");
	}

	@Test
	public void headerVersionMatchesOnMajorAndAnyOneMinorDigit() throws Exception {
		// APP_MISMATCH means the version passed, so "7.0" and "7.5" both match 7.0.
		assertEquals(LicenseVerifier.APP_MISMATCH, header("7.0", "other.app", "Unlimited"));
		assertEquals(LicenseVerifier.APP_MISMATCH, header("7.5", "other.app,another.app", "Unlimited"));
		// "7.12" has two minor digits, "8.0" a different major, and "7" no minor, so each is
		// refused even with APP-ID "any".
		assertEquals(LicenseVerifier.VERSION_MISMATCH, header("7.12", "any", "Unlimited"));
		assertEquals(LicenseVerifier.VERSION_MISMATCH, header("8.0", "any", "Unlimited"));
		assertEquals(LicenseVerifier.VERSION_MISMATCH, header("7", "any", "Unlimited"));
		// The comma-separated list matches the package name ignoring case, so the check goes on to
		// the expiry date, which has passed.
		assertEquals(LicenseVerifier.EXPIRED, header("7.0", "other.app,CO.KR.OBNORA.SFORM.CMB", "2000-01-01"));
	}
}
