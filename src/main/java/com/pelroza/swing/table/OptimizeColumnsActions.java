/*
 * Action that calls sizeColumnsToFit(true, true) on the table it was built with, using a localized
 * name and tooltip.
 */
package com.pelroza.swing.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class OptimizeColumnsActions extends AbstractAction
{
    private SortableTable table;

    public OptimizeColumnsActions(SortableTable table)
    {
        super(Resources.get("action.optimizeColumns"));
        putValue(SHORT_DESCRIPTION, Resources.get("action.tooltip.optimizeColumns"));
        this.table = table;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        table.sizeColumnsToFit(true, true);
    }
}
