package resources;

import java.io.InputStream;

/**
 * Reads a resource of the package resources (src/main/resources/resources/...) from the
 * classpath.
 */
public class ResourceLoader
{
	private String name;

	public ResourceLoader(String name)
	{
		this.name = name;
	}

	/** the stream of the resource, or null when it is missing **/
	public InputStream getInputStream()
	{
		// The name is resolved by Class.getResourceAsStream. A relative name is taken from this
		// class's package, a leading "/" from the classpath root.
		return ResourceLoader.class.getResourceAsStream(name);
	}
}
