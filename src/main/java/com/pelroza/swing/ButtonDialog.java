/*
 * Base dialog that lays a subclass's content above a right-aligned row of buttons built from
 * getActions, by default OK (the default button) and Cancel. init builds the content and buttons,
 * then calls initData, packs and centres over the owner. Both standard actions record the outcome
 * in returnValue and dispose the dialog, so for a modal dialog the caller reads getReturnValue
 * after setVisible returns.
 */
package com.pelroza.swing;

import com.pelroza.swing.icons.Icons;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Dialog of a content pane over a row of buttons, one per action. Subclasses call init() once
 * their fields are set. The return value is true only when OK closed the dialog.
 */
public abstract class ButtonDialog extends JDialog
{
	/**
	 * Starts false; closing through the window frame leaves it unchanged.
	 */
	private boolean returnValue;

	public ButtonDialog(Window owner, String title, boolean modal)
	{
		// APPLICATION_MODAL blocks every other window of the application, not only the owner.
		super(owner, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/**
	 * The action flagged Action.DEFAULT becomes the default button.
	 */
	protected void init()
	{
		JComponent content=createContentPane();
		content.setBorder(new EmptyBorder(10, 10, 0, 10));
		JPanel buttons=new JPanel(new FlowLayout(FlowLayout.RIGHT));
		for (Action action : getActions())
		{
			JButton button=new JButton(action);
			buttons.add(button);
			// If several actions carry the flag, the last one wins, as each call replaces the
			// default button.
			if (Boolean.TRUE.equals(action.getValue(Action.DEFAULT))) getRootPane().setDefaultButton(button);
		}
		add(content, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
		// Runs after the components exist and before pack, so data filled in here counts toward
		// the packed size.
		initData();
		pack();
		// Centring follows pack because it uses the dialog's final size.
		GuiUtils.centerWindow(getOwner(), this);
	}

	protected abstract JComponent createContentPane();

	protected Action[] getActions()
	{
		Action[] actions=new Action[] { new OkAction(), new CancelAction() };
		// Index 0 is the OK action.
		actions[0].putValue(Action.DEFAULT, Boolean.TRUE);
		return actions;
	}

	protected void initData()
	{
	}

	public boolean getReturnValue()
	{
		return returnValue;
	}

	protected class OkAction extends AbstractAction
	{
		public OkAction()
		{
			super(Resources.get("action.ok"), Icons.getIcon("ok"));
		}

		public void actionPerformed(ActionEvent e)
		{
			returnValue=true;
			dispose();
		}
	}

	protected class CancelAction extends AbstractAction
	{
		public CancelAction()
		{
			super(Resources.get("action.cancel"), Icons.getIcon("cancel"));
		}

		public void actionPerformed(ActionEvent e)
		{
			returnValue=false;
			dispose();
		}
	}
}
