package com.gps.utility;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Lettura e scrittura di un file INI ([sezione], chiave=valore). Ogni lettura rilegge il file
 * e ogni scrittura lo salva subito, creandolo se manca; le altre righe restano com'erano.
 */
public class INIManager
{
	private File file;

	public INIManager(String path)
	{
		file = new File(path);
	}

	private List<String> readLines()
	{
		try
		{
			// A missing or unreadable file gives no lines, so every read returns its default.
			if (file.exists())
				return new ArrayList<String>(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return new ArrayList<String>();
	}

	private static boolean isSection(String line)
	{
		String s = line.trim();
		return s.startsWith("[") && s.endsWith("]");
	}

	private static String sectionName(String line)
	{
		String s = line.trim();
		return s.substring(1, s.length() - 1).trim();
	}

	private static String keyName(String line)
	{
		// Splits at the first "=", so the value may itself contain "=". Lines without "=" have no
		// key.
		int eq = line.indexOf('=');
		if (eq < 0)
			return null;
		return line.substring(0, eq).trim();
	}

	/** valore della chiave, "" se manca **/
	public String ReadKey(String section, String key)
	{
		return ReadKey(section, key, "");
	}

	/** valore della chiave, defaultValue se manca **/
	public String ReadKey(String section, String key, String defaultValue)
	{
		boolean inSection = false;
		for (String line : readLines())
		{
			// Lines before the first section never match. Sections and keys match ignoring case,
			// and the first matching key wins.
			if (isSection(line))
				inSection = sectionName(line).equalsIgnoreCase(section);
			else if (inSection && key.equalsIgnoreCase(keyName(line)))
				return line.substring(line.indexOf('=') + 1).trim();
		}
		return defaultValue;
	}

	/** scrive la chiave nella sezione (aggiungendo quelle che mancano) e salva il file **/
	public void WriteValue(String section, String key, String value)
	{
		List<String> lines = readLines();
		String newLine = key + "=" + (value == null ? "" : value);
		boolean inSection = false;
		// Index after the last non-blank line of the last matching section. The new key goes
		// there, before any blank lines. Example: "[ROOT]", "version=1", "", "[X]" gives index 2.
		int sectionEnd = -1;
		for (int i = 0; i < lines.size(); i++)
		{
			String line = lines.get(i);
			if (isSection(line))
			{
				inSection = sectionName(line).equalsIgnoreCase(section);
				if (inSection)
					sectionEnd = i + 1;
			}
			else if (inSection)
			{
				// An existing key is replaced in place and the file is saved at once.
				if (key.equalsIgnoreCase(keyName(line)))
				{
					lines.set(i, newLine);
					save(lines);
					return;
				}
				if (line.trim().length() > 0)
					sectionEnd = i + 1;
			}
		}
		// When the section is missing, it is appended at the end of the file with the key.
		if (sectionEnd < 0)
		{
			lines.add("[" + section + "]");
			lines.add(newLine);
		}
		else
			lines.add(sectionEnd, newLine);
		save(lines);
	}

	private void save(List<String> lines)
	{
		try
		{
			File dir = file.getAbsoluteFile().getParentFile();
			if (dir != null && !dir.exists())
				dir.mkdirs();
			// Rewrites the whole file. Errors are printed and ignored, so a failed save is silent.
			Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
