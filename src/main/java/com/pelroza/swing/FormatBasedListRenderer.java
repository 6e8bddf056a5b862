/*
 * Renders each list value as text from the ObjectFormat that FormatManager returns for the value's
 * runtime class and the optional variant. When the format is a TextFormat, it also supplies the
 * alignment and the icon name; the configured default icon fills in whenever no icon results.
 */
package com.pelroza.swing;

import com.pelroza.format.FormatManager;
import com.pelroza.format.ObjectFormat;
import com.pelroza.format.TextFormat;
import com.pelroza.swing.icons.Icons;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

import org.jetbrains.annotations.NonNls;

public class FormatBasedListRenderer extends DefaultListCellRenderer
{
	private String variant;
	private Icon defaultIcon;

	public FormatBasedListRenderer()
	{
	}

	public FormatBasedListRenderer(@NonNls String variant)
	{
		this.variant=variant;
	}

	public Icon getDefaultIcon()
	{
		return defaultIcon;
	}

	public void setDefaultIcon(Icon defaultIcon)
	{
		this.defaultIcon=defaultIcon;
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		// A null value has no class, so the format registered for Object.class is used.
		ObjectFormat format=FormatManager.getInstance().getFormat(value!=null ? value.getClass() : Object.class, variant);
		// The superclass sets the text, colours and its own icon, so alignment and icon must be
		// set after this call or they would be overwritten.
		super.getListCellRendererComponent(list, format.format(value), index, isSelected, cellHasFocus);
		Icon icon=null;
		if (format instanceof TextFormat)
		{
			setHorizontalAlignment(((TextFormat)format).getHorizontalAlignment(value));
			icon=Icons.getIcon(format.getIconName(value));
		}
		else
		{
			// Formats that are not TextFormat never provide an icon, so they always fall through
			// to defaultIcon.
			setHorizontalAlignment(LEADING);
		}
		if (icon==null) icon=defaultIcon;
		setIcon(icon);
		return this;
	}
}
