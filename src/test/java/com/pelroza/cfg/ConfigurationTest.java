package com.pelroza.cfg;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class ConfigurationTest
{
	@Test
	void valuesComeBackInNewRun(@TempDir Path dir)
	{
		String old=System.getProperty("pelroza.config");
		try
		{
			String file=dir.resolve("sub/run.properties").toString();
			System.setProperty("pelroza.config", file);
			Configuration configuration=Configuration.getInstance();
			assertNull(configuration.getString("text"));
			assertEquals(7L, configuration.getLong("long", 7L));
			assertEquals(Boolean.TRUE, configuration.getBoolean("flag", Boolean.TRUE));
			configuration.setString("text", "a=b, c");
			configuration.setLong("long", -3);
			configuration.setBoolean("flag", false);
			assertTrue(new File(file).exists());

			// Another file is another store; back to the first one, its values are read anew.
			System.setProperty("pelroza.config", dir.resolve("other.properties").toString());
			assertNull(Configuration.getInstance().getString("text"));
			System.setProperty("pelroza.config", file);
			Configuration reloaded=Configuration.getInstance();
			assertNotSame(configuration, reloaded);
			assertEquals("a=b, c", reloaded.getString("text"));
			assertEquals(-3L, reloaded.getLong("long", 7L));
			assertEquals(Boolean.FALSE, reloaded.getBoolean("flag", Boolean.TRUE));
		}
		finally
		{
			if (old==null) System.clearProperty("pelroza.config");
			else System.setProperty("pelroza.config", old);
		}
	}
}
