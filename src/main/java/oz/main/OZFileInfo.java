package oz.main;

/**
 * One row of the file browser: a folder or an .ozd file.
 */
public class OZFileInfo {

	public String name;
	public String path;
	public boolean isDirectory;

	public OZFileInfo(String name, String path, boolean isDirectory) {
		this.name = name;
		this.path = path;
		this.isDirectory = isDirectory;
	}
}
