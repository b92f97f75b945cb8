package language;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of one form (resId) in the resource bundle. The text number id of the form is read from
 * the key p_<resId 4 digits>_<id 4 digits>, e.g. resId 115 and id 2 give "p_0115_0002"; named
 * texts are read by their key as it is. A missing text never throws: it gives "" for id -1 (the
 * hidden columns) and the key itself otherwise.
 */
public class ResourceSet
{
	private ResourceBundle bundle;
	private Integer resId;

	public ResourceSet(ResourceBundle bundle, Integer resId)
	{
		this.bundle = bundle;
		this.resId = resId;
	}

	public String getResource(Integer id)
	{
		// A negative id keeps its sign inside the width: resId 612 and id -1 give "p_0612_-001".
		String key = String.format("p_%04d_%04d", resId, id);
		String s = leggi(key);
		if (s != null)
			return s;
		return id.intValue() == -1 ? "" : key;
	}

	public String getResource(String key)
	{
		// A null key gives "" rather than "null".
		if (key == null)
			return "";
		String s = leggi(key);
		return s != null ? s : key;
	}

	private String leggi(String key)
	{
		// Without a bundle every lookup counts as missing and falls back as described above.
		if (bundle == null)
			return null;
		try
		{
			return bundle.getString(key);
		}
		catch (MissingResourceException e)
		{
			return null;
		}
	}
}
