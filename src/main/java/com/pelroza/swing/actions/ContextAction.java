package com.pelroza.swing.actions;

import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;

/**
 * An action told the current selection through update, which may change its enabled state.
 */
public abstract class ContextAction extends AbstractAction
{
	public ContextAction(String name)
	{
		super(name);
	}

	public void setShortDescription(String text)
	{
		putValue(SHORT_DESCRIPTION, text);
	}

	/**
	 * By default the action ignores the selection and stays enabled.
	 */
	public void update(List<?> objects)
	{
	}

	/**
	 * A null action adds a separator.
	 */
	public static void addActionToMenu(JPopupMenu menu, ContextAction action)
	{
		if (action==null) menu.addSeparator();
		else menu.add(action);
	}
}
