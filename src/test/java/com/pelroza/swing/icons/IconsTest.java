/*
 * Checks Icons lookup by key, the IconManager cache, and the size and painting of MergedIcon. It
 * then loads a test icon map with variants, merged icons, an include of the normal map and a
 * registered resource. Icons keeps its map and cache in static fields. The second test clears them
 * by reflection before and after, and restores the normal map resource so later use fills them
 * again.
 */
package com.pelroza.swing.icons;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class IconsTest
{
	@Test
	void iconsByKeyAndMergedIcon() throws Exception
	{
		// The key ok is expected to give a 16-pixel icon.
		Icon ok=Icons.getIcon("ok");
		assertEquals(16, ok.getIconWidth());
		// A null variant behaves like no variant and returns the cached icon.
		assertSame(ok, Icons.getIcon("ok", (String)null));
		assertEquals(16, ImageIO.read(Icons.getIconStream("ok")).getWidth());
		String resource="com/pelroza/swing/icons/placeholder.png";
		// The one-argument form shares the cache of the form that takes an explicit class loader.
		assertSame(IconManager.getIcon(resource), IconManager.getIcon(getClass().getClassLoader(), resource));
		// An 8x8 red square at offset (10,10) on the 16-pixel icon makes the merged size max(16,
		// 10+8)=18 both ways.
		MergedIcon merged=new MergedIcon(ok, new ImageIcon(image(8, Color.RED)), 10, 10);
		assertEquals(18, merged.getIconWidth());
		assertEquals(18, merged.getIconHeight());
		BufferedImage painted=new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
		// Painted at (1,1), the red square spans 11 to 18, so (12,12) is red while (5,5) must stay
		// 0, fully transparent.
		merged.paintIcon(null, painted.getGraphics(), 1, 1);
		assertEquals(Color.RED.getRGB(), painted.getRGB(12, 12));
		assertEquals(0, painted.getRGB(5, 5));
	}

	/**
	 * Loads a test map that includes the real one, so the static state is reset around it.
	 */
	@Test
	void xmlIncludeVariantsMergeAndRegister(@TempDir Path dir) throws Exception
	{
		reset();
		try
		{
			Icons.setResource("/com/pelroza/swing/icons/TestIcons.xml");
			ImageIO.write(image(8, Color.RED), "png", dir.resolve("red.png").toFile());
			// The registered resource loads red.png through a class loader rooted at the temp
			// folder.
			Icons.register("t.red", new Icons.Resource("red.png", new URLClassLoader(new URL[] {dir.toUri().toURL()})));
			// lookup.table is a key of the normal map, reached through the include.
			assertNotNull(Icons.getIcon("lookup.table"));
			// A plain key returns the cached icon, the "fresh" variant builds a new icon on each
			// call, and an unknown variant gives null.
			assertSame(Icons.getIcon("t.var"), Icons.getIcon("t.var"));
			assertNotSame(Icons.getIcon("t.var", "fresh"), Icons.getIcon("t.var", "fresh"));
			assertNull(Icons.getIcon("t.var", "none"));
			assertNull(Icons.getIcon("t.none"));
			// A key with RESOURCE_PREFIX names a classpath resource directly.
			assertEquals(16, Icons.getIcon(Icons.RESOURCE_PREFIX+"/com/pelroza/swing/icons/placeholder.png").getIconHeight());
			assertEquals(18, Icons.getIcon("t.merged").getIconWidth());
			// The stream of a merged icon decodes to the merged picture, so the size and pixel
			// checks hold as for painting.
			BufferedImage streamed=ImageIO.read(Icons.getIconStream("t.merged"));
			assertEquals(18, streamed.getHeight());
			assertEquals(Color.RED.getRGB(), streamed.getRGB(12, 12));
			assertEquals(0, streamed.getRGB(2, 2));
			assertNull(Icons.getIconStream("t.none"));
		}
		finally
		{
			Icons.setResource("/com/pelroza/swing/icons/Icons.xml");
			reset();
		}
	}

	private static BufferedImage image(int size, Color color)
	{
		BufferedImage image=new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		for (int x=0; x<size; x++) for (int y=0; y<size; y++) image.setRGB(x, y, color.getRGB());
		return image;
	}

	private static void reset() throws Exception
	{
		// Sets both static fields of Icons to null through reflection; the null target is valid
		// because the fields are static.
		for (String name : new String[] {"iconMap", "icons"})
		{
			Field field=Icons.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
	}
}
