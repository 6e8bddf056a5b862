package com.pelroza.swing.actions;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;

/**
 * The action of a ComboBoxButton: performing it opens a menu of its choices under the button.
 */
public class ComboBoxAction extends AbstractAction
{
	private Action[] choices;

	public ComboBoxAction(String name, Action... choices)
	{
		super(name);
		this.choices=choices;
	}

	public void actionPerformed(ActionEvent e)
	{
		Component button=(Component)e.getSource();
		JPopupMenu menu=new JPopupMenu();
		for (Action choice : choices) menu.add(choice);
		menu.show(button, 0, button.getHeight());
	}
}
