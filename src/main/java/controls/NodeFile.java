package controls;

import java.io.File;

/**
 * A file or directory of the local disk, used as tree node and list item of the documents panel.
 */
public class NodeFile
{
	File file;

	public NodeFile(String path)
	{
		file = new File(path);
	}

	public File getFile()
	{
		return file;
	}

	/**
	 * The name of the file; a root such as "C:\" has no name and gives its path.
	 */
	public String getName()
	{
		return file.getName().length() == 0 ? file.getPath() : file.getName();
	}

	/** true for a file, false for a directory **/
	public boolean isLeaf()
	{
		// A path that does not exist is no directory, so it counts as a leaf too.
		return !file.isDirectory();
	}

	public String toString()
	{
		return getName();
	}
}
