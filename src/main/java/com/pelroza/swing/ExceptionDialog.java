/*
 * A modal dialog with no owner that shows a throwable's localized message, its root cause's
 * message, and the full text from Utils.toString in a scrollable, read-only pane. The labels and
 * text pane are created in createContentPane and filled in initData. There are two actions: Exit,
 * which ends the whole process, and OK, which is marked as the default.
 */
package com.pelroza.swing;

import com.pelroza.utils.Utils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class ExceptionDialog extends ButtonDialog
{
	private Throwable throwable;
	private JLabel messageField;
	private JLabel rootCauseField;
	private JTextPane detailsField;

	public ExceptionDialog(Throwable throwable)
	{
		super(null, "Exception", true);
		this.throwable=throwable;
		// init() is called only after the throwable is stored, because initData dereferences it
		// along with the fields that createContentPane creates.
		init();
	}

	protected JComponent createContentPane()
	{
		messageField=new JLabel();
		rootCauseField=new JLabel();
		detailsField=new JTextPane();
		detailsField.setEditable(false);
		JScrollPane detailsPane=new JScrollPane(detailsField);
		detailsPane.setPreferredSize(new Dimension(500, 300));

		JPanel panel=new JPanel(new GridBagLayout());
		// Column 0 holds the bold captions and column 1 holds the values with weightx 1. The
		// details pane spans both columns and takes all the remaining space with BOTH fill and
		// weights of 1.
		panel.add(ComponentUtils.createBoldLabel("Message:"), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		panel.add(messageField, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		panel.add(ComponentUtils.createBoldLabel("Root Cause:"), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
		panel.add(rootCauseField, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
		panel.add(detailsPane, new GridBagConstraints(0, 2, 2, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));
		return panel;
	}

	protected Action[] getActions()
	{
		// The position matters: index 1 is the OkAction, which is flagged as the default button.
		Action[] actions=new Action[] { new ExitAction(), new OkAction() };
		actions[1].putValue(Action.DEFAULT, Boolean.TRUE);
		return actions;
	}

	protected void initData()
	{
		super.initData();
		messageField.setText(throwable.getLocalizedMessage());
		Throwable rootCause=Utils.getRootCause(throwable);
		rootCauseField.setText(rootCause.getLocalizedMessage());
		detailsField.setText(Utils.toString(throwable));
	}

	public static void showDialog(Throwable throwable)
	{
		new ExceptionDialog(throwable).setVisible(true);
	}

	public static void main(String[] args)
	{
		// A standalone entry point that shows the dialog for a sample exception.
		showDialog(new RuntimeException("Test Message"));
	}

	private class ExitAction extends AbstractAction
	{
		public ExitAction()
		{
			super("Exit");
		}

		public void actionPerformed(ActionEvent e)
		{
			// Terminates the whole JVM with status 1 rather than just closing the dialog.
			System.exit(1);
		}
	}


}
