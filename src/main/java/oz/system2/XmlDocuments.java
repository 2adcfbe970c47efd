/*
 * Creates non-validating, namespace-unaware DOM builders, using the factory class named in
 * ParserConfig, or the platform default when it names SYSTEM_DEFAULT.
 */
package oz.system2;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

public class XmlDocuments {
  private static ParserConfig factoryConfig = new ParserConfig();
  
  public static DocumentBuilder createDocumentBuilder() {
	  
    try {
      DocumentBuilderFactory factory = createDocumentBuilderFactory();
      factory.setValidating(false);
      factory.setNamespaceAware(false);
      DocumentBuilder db = factory.newDocumentBuilder();
      return db;
    } catch ( Exception e) {
      // Any failure, including a null factory from a class that couldn't be loaded, yields null
      // here. parseLicense then meets that null in its general catch.
      return null;
    }
    
  }
  
  // Uses the platform default factory or the factory class named by the configuration
  public static DocumentBuilderFactory createDocumentBuilderFactory() {
    DocumentBuilderFactory dbf = null;
    String configText = factoryConfig.getDocFactoryClassName();
    
    if (configText.equalsIgnoreCase("SYSTEM_DEFAULT")){
        dbf= DocumentBuilderFactory.newInstance();
    }else
        try {
			dbf = (DocumentBuilderFactory)Class.forName(configText).newInstance();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
    return dbf;
  }
}
