/*
 * Keeps key-value settings in one Properties object, loaded once from a file and rewritten in full
 * after every change. getInstance picks the file from the system property or the home-directory
 * default and replaces the shared instance whenever that path changes, so callers should fetch it
 * again rather than hold it. The typed getters and setters convert through strings and all go
 * through getString and setString.
 */
package com.pelroza.cfg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Settings kept across runs in a properties file: the one the system property "pelroza.config"
 * names, else ~/.pelroza/swing.properties. Every set writes the file.
 */
public class Configuration
{
	private static final Log log=LogFactory.getLog(Configuration.class);
	public static final String FILE_PROPERTY="pelroza.config";

	private static Configuration instance;

	private final File file;
	private final Properties properties=new Properties();

	/**
	 * Loads the store anew when "pelroza.config" names another file than the loaded one.
	 */
	public static synchronized Configuration getInstance()
	{
		File file=new File(System.getProperty(FILE_PROPERTY, System.getProperty("user.home")+"/.pelroza/swing.properties"));
		// A changed path replaces the shared instance; an instance a caller still holds keeps
		// writing to its old file.
		if (instance==null || !instance.file.equals(file)) instance=new Configuration(file);
		return instance;
	}

	private Configuration(File file)
	{
		this.file=file;
		// A missing file leaves the store empty; a read failure is only logged, so the store keeps
		// whatever was loaded.
		if (file.exists())
		{
			try (InputStream in=new FileInputStream(file))
			{
				properties.load(in);
			}
			catch (IOException e)
			{
				log.warn("Cannot read configuration "+file, e);
			}
		}
	}

	public synchronized String getString(String key)
	{
		return properties.getProperty(key);
	}

	/**
	 * A null value removes the key.
	 */
	public synchronized void setString(String key, String value)
	{
		if (value==null) properties.remove(key);
		else properties.setProperty(key, value);
		save();
	}

	public Long getLong(String key, Long defaultValue)
	{
		String value=getString(key);
		// Only an absent key yields the default; text such as "12" gives 12, while non-numeric
		// text throws NumberFormatException.
		return value!=null ? Long.valueOf(value) : defaultValue;
	}

	public void setLong(String key, long value)
	{
		setString(key, String.valueOf(value));
	}

	public Boolean getBoolean(String key, Boolean defaultValue)
	{
		String value=getString(key);
		// Any stored text other than "true" (case ignored) gives false, not the default.
		return value!=null ? Boolean.valueOf(value) : defaultValue;
	}

	public void setBoolean(String key, boolean value)
	{
		setString(key, String.valueOf(value));
	}

	private void save()
	{
		// getAbsoluteFile is needed because a bare relative name has a null parent; mkdirs creates
		// the directory on the first save.
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (OutputStream out=new FileOutputStream(file))
		{
			properties.store(out, null);
		}
		catch (IOException e)
		{
			log.warn("Cannot write configuration "+file, e);
		}
	}
}
