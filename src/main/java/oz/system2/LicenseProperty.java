/*
 * Holds one license attribute as an immutable name/value pair. toString yields only the name, and
 * the no-argument constructor leaves both fields null.
 */
package oz.system2;

public class LicenseProperty{
	private String name;
	private String value;
	
	public LicenseProperty(){
		
	}
	
	public LicenseProperty(String name, String value){
		this.name=name;
		this.value= value;
	}
	
	public String getName(){
		return name;
	}
	
	public String getValue(){
		return value;
	}
	
	@Override
	public String toString(){
		return this.name;	}
}
