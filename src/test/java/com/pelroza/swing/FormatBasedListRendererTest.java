/*
 * Checks how FormatBasedListRenderer picks the text format of a cell value: from the FormatManager
 * singleton, by the value's class, its superclasses and interfaces, and an optional variant name
 * given to the renderer. The stub formats return fixed text, so each assertion shows which
 * registration won. The registrations go into the shared FormatManager and stay there after the
 * test.
 */
package com.pelroza.swing;

import com.pelroza.format.FormatManager;
import com.pelroza.format.TextFormat;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class FormatBasedListRendererTest
{
	interface Named
	{
	}

	static class Base implements Named
	{
	}

	static class Sub extends Base
	{
	}

	static class Leaf extends Sub
	{
	}

	/**
	 * A TextFormat that writes the same text for any value, so the rendered label names the
	 * registration that produced it; parsing is not used here.
	 */
	private static TextFormat format(String text)
	{
		return new TextFormat()
		{
			public String format(Object object)
			{
				return text;
			}

			public Object parse(String s, Class type)
			{
				return null;
			}
		};
	}

	private static JLabel render(String variant, Object value)
	{
		// Renders row 0, unselected and without focus, in a throwaway list; the result is cast to
		// JLabel, so the renderer is expected to return one.
		return (JLabel)new FormatBasedListRenderer(variant).getListCellRendererComponent(new JList<Object>(), value, 0, false, false);
	}

	@Test
	void picksFormatByClassWalkAndVariant() throws Exception
	{
		SwingUtilities.invokeAndWait(() ->
		{
			// Defaults: Object accepts null, numbers and dates trail.
			assertEquals("", render(null, null).getText());
			assertEquals(SwingConstants.LEADING, render(null, null).getHorizontalAlignment());
			assertEquals("12", render(null, 12).getText());
			// An unknown variant falls back to the class default, and a Long still trails.
			assertEquals(SwingConstants.TRAILING, render("unknown", 12L).getHorizontalAlignment());
			Date date=new Date(0);
			// The expected date text is built with the default DateFormat date instance.
			assertEquals(DateFormat.getDateInstance().format(date), render(null, date).getText());
			assertEquals(SwingConstants.TRAILING, render(null, date).getHorizontalAlignment());

			FormatManager manager=FormatManager.getInstance();
			manager.setFeature(Named.class, format("named"));
			// Sub reaches Named only through Base, so the interface registration is found by
			// walking up the hierarchy.
			assertEquals("named", render(null, new Sub()).getText());
			manager.setFeature(Base.class, "short", format("base short"));
			// Once Base has a "short" variant, only that exact name picks it; "long" and null
			// still fall back to the Named format.
			assertEquals("base short", render("short", new Sub()).getText());
			assertEquals("named", render("long", new Sub()).getText());
			assertEquals("named", render(null, new Sub()).getText());
			manager.setFeature(Base.class, format("base"));
			// Base's own default now beats the interface format when the variant does not match.
			assertEquals("base", render("long", new Sub()).getText());
			// The default of a more specific class wins over a variant of its superclass.
			manager.setFeature(Sub.class, format("sub"));
			assertEquals("sub", render("short", new Leaf()).getText());
			// For a Base value, the variant registered on Base itself still wins over Base's
			// default.
			assertEquals("base short", render("short", new Base()).getText());
		});
	}
}
