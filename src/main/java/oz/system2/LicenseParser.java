/*
 * Parses a license XML stream into a LicenseRecord for one product. A single pass over the
 * children of the OZ-LICENSE root does two things: it stores the CERTIFICATE-CHAIN entries into
 * CertVerifier's static fields, and it copies the attributes of the product's element into a
 * record, which is then registered. Parsing must therefore happen before
 * CertVerifier.verifyLicense can run.
 */
package oz.system2;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public final class LicenseParser{

	public LicenseParser()
	{
		
	}

	private LicenseRecord buildLicense(Document doc, String productName, String version)
	{
		LicenseRecord lr = null;
		Element root = doc.getDocumentElement();
		String str = root.getNodeName();
		if ((str == null) || (!str.equals("OZ-LICENSE"))) {
		  return null;
		}

		Hashtable htProperties = new Hashtable();
		
		NodeList nlFirstLevel = root.getChildNodes();

		int fl = nlFirstLevel.getLength();
		for (int i = 0; i < fl; i++) 
		{
		  Node nodeFirstLevel = nlFirstLevel.item(i);
		  // Children whose names don't start with productName, including whitespace text nodes,
		  // are skipped unless they are the certificate chain.
		  if (!nodeFirstLevel.getNodeName().startsWith(productName))
		  {
			  if ("CERTIFICATE-CHAIN".equals(nodeFirstLevel.getNodeName()))
			  {
				  NodeList nlSecondLevel = nodeFirstLevel.getChildNodes();
				  int sl = nlSecondLevel.getLength();
				  for (int j = 0; j < sl; j++) 
				  {
					  if (nlSecondLevel.item(j) instanceof Element) 
					  {
						  Element secondLevel = (Element)nlSecondLevel.item(j);
						  CertVerifier.setCertificate(secondLevel.getAttribute("NAME"), secondLevel.getAttribute("VALUE"));
					  }
				  }
			  }
			  continue;
		  } 
		  // The record takes productName rather than the element's own name. If several children
		  // match, the last one replaces the earlier record.
		  lr = new LicenseRecord(productName);
		  NamedNodeMap attributes = nodeFirstLevel.getAttributes();
		  for (int ai = 0; ai < attributes.getLength(); ai++) 
		  {
		    Node attributeNode = attributes.item(ai);
		    lr.addProperty(attributeNode.getNodeName(), attributeNode.getNodeValue());
		  }
		  htProperties.put(productName, lr);
		}
		
		if (lr == null) 
		{
		  lr = null;
		}
		else 
		{
		  LicenseRegistry.register(lr);
		}
		return lr;
	}
	
	/**
	 * Returns null when the stream can't be read or parsed, when the root isn't OZ-LICENSE, or
	 * when no child matches the product.
	 */
	public LicenseRecord parseLicense(InputStream inputStream, String productName, String version) 
	{
		Document doc = null;
		LicenseRecord lr = null;
		try
		{
			DocumentBuilder db = XmlDocuments.createDocumentBuilder();
			doc = db.parse(inputStream);
			lr = buildLicense(doc, productName, version);
		}
		// Read and parse failures simply yield no record
		catch(FileNotFoundException fne)
		{
		}
        catch(IOException ioe)
        {
        }
		catch(SAXParseException spe)
		{
		}
		catch(SAXException se)
		{
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return lr;
	}
}
