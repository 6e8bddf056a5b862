/*
 * Action with a localized label and tooltip that opens ManageColumnsDialog for the given table.
 */
package com.pelroza.swing.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingUtilities;

public class ManageColumnsAction extends AbstractAction
	{
		private SortableTable table;

		public ManageColumnsAction(SortableTable table)
			{
				super(Resources.get("action.manageColumns"));
				putValue(Action.SHORT_DESCRIPTION, Resources.get("action.tooltip.manageColumns"));
				this.table=table;
			}

		public void actionPerformed(ActionEvent e)
			{
				// The dialog's owner is the table's window, which is null if the table is not yet
				// inside one.
				ManageColumnsDialog dialog=new ManageColumnsDialog(SwingUtilities.getWindowAncestor(table), table);
				dialog.setVisible(true);
			}
	}
