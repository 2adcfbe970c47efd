package oz.system2;

/**
 * Which XML document builder factory XmlDocuments uses: "SYSTEM_DEFAULT" for the platform's, or a
 * factory class name.
 */
public class ParserConfig
{
	private String docFactoryClassName = "SYSTEM_DEFAULT";

	public ParserConfig()
	{
	}

	public String getDocFactoryClassName()
	{
		return docFactoryClassName;
	}
}
