/*
 * Lets the user choose which columns of a SortableTable are shown and in what order, in a dialog
 * that blocks its owner's document. The constructor copies every column from the table's
 * SortableColumnModel into a separate list model, one Row per column, each holding a pending
 * visibility flag. The toolbar actions and the checkbox edits change only that list. The real
 * column model is written only when OK is pressed: OK rebuilds the full order and the visible
 * subset from the rows and passes both to setColumns. Cancel and a successful OK both end in
 * dispose, which releases the controller before the window.
 */
package com.pelroza.swing.table;

import com.pelroza.swing.GuiUtils;
import com.pelroza.swing.actions.ContextAction;
import com.pelroza.swing.actions.MultiContextAction;
import com.pelroza.swing.icons.Icons;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

public class ManageColumnsDialog extends JDialog
{
    /**
     * Owns the editable list of Row objects and its toolbar, and is shared by every inner action;
     * dispose releases it.
     */
    private TableController<TableColumn> tableController;
    /**
     * The real column model of the table. It is read in the constructor and written only by
     * OkAction.
     */
    private SortableColumnModel columnModel;

    public ManageColumnsDialog(Window owner, SortableTable table)
    {
        super(owner, Resources.get("windowTitle.manageColumns"), Dialog.ModalityType.DOCUMENT_MODAL);

        // The cast requires the table's column model to be a SortableColumnModel; any other model
        // throws ClassCastException here.
        columnModel = (SortableColumnModel) table.getColumnModel();
        List<TableColumn> visibleColumns = columnModel.getVisibleColumns();
        // Declares the two properties "visible" and "column", which Row.getDisplayValue and
        // Row.setValue tell apart by name.
        SortableTableModel<TableColumn> tableModel = new DefaultSortableTableModel<>("visible", "column");
        // Rows follow getAllColumns order, so the list starts out in the current column order, and
        // OK later writes back whatever order the list has then.
        for (TableColumn tableColumn : columnModel.getAllColumns())
        {
            // A row starts checked only if its column is in the currently visible list.
            tableModel.addRow(new Row(tableColumn, visibleColumns.contains(tableColumn)));
        }
        TableConfiguration tableConfiguration = new DefaultTableConfiguration("tableColumns.list", Resources.class, "table.manageColumns");
        // The anonymous subclass exists only to supply the toolbar actions that edit the list.
        tableController = new TableController<TableColumn>(tableModel, tableConfiguration)
        {
            @Override
            public List<ContextAction> getToolBarActions()
            {
                List<ContextAction> actions = new ArrayList<>(2);
                actions.add(new ShowAllAction());
                actions.add(new HideAllAction());
                actions.add(new MoveUpAction());
                actions.add(new MoveDownAction());
                return actions;
            }
        };

        JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton btnOk = new JButton(new OkAction());
        pnlButtons.add(btnOk);
        pnlButtons.add(new JButton(new CancelAction()));

        setLayout(new GridBagLayout());
        // The table cell has weight 1.0 in both directions, so it takes all extra space when the
        // dialog is resized. The button row below it grows only horizontally.
        add(tableController.createComponent(),
                new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 0), 0, 0));
        add(pnlButtons,
                new GridBagConstraints(1, 3, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10),
                        0, 0));
        // Pressing Enter triggers OK, so the visibility check in OkAction also runs on Enter.
        getRootPane().setDefaultButton(btnOk);

        tableController.getTable().sizeColumnsToFit(true, true);
        tableController.installListeners();

        // The dialog gets a fixed starting size of 500 by 300 and is then centred relative to the
        // owner.
        setSize(500, 300);
        GuiUtils.centerWindow(owner, this);
    }

    /**
     * OK and Cancel both close the dialog through here. The controller is disposed before the
     * window itself.
     */
    @Override
    public void dispose()
    {
        tableController.dispose();
        super.dispose();
    }

    /**
     * Checks every row in the list model. The real columns change only if OK is pressed
     * afterwards.
     */
    private class ShowAllAction extends ContextAction
    {
        protected ShowAllAction()
        {
            super(Resources.get("action.showAllColumns"));
            setShortDescription(Resources.get("action.tooltip.showAllColumns"));
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            SortableTableModel<TableColumn> tableModel = tableController.getModel();
            for (int i = 0; i < tableModel.getRowCount(); i++)
            {
                Row row = (Row) tableModel.getRow(i);
                row.setVisible(true);
            }
            // A single event covering the whole row range refreshes every checkbox at once.
            tableModel.fireTableRowsUpdated(0, tableModel.getRowCount() - 1);
        }
    }

    /**
     * Unchecks every row in the list. OK will then refuse to apply, because no column would be
     * visible.
     */
    private class HideAllAction extends ContextAction
    {
        protected HideAllAction()
        {
            super(Resources.get("action.hideAllColumns"));
            setShortDescription(Resources.get("action.tooltip.hideAllColumns"));
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            SortableTableModel<TableColumn> tableModel = tableController.getModel();
            for (int i = 0; i < tableModel.getRowCount(); i++)
            {
                Row row = (Row) tableModel.getRow(i);
                row.setVisible(false);
            }
            tableModel.fireTableRowsUpdated(0, tableModel.getRowCount() - 1);
        }
    }

    private class MoveUpAction extends MultiContextAction
    {
        public MoveUpAction()
        {
            super(TableColumn.class, Resources.get("action.moveColumnsUp"));
            setShortDescription(Resources.get("action.tooltip.moveColumnsUp"));
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            // Both move loops treat these indices as ascending, and move each row by exactly one
            // position.
            final int[] rows = tableController.getTable().getSelectedRows();
            // The selected user objects are captured now so they can be selected again after the
            // moves, which change every moved row's index.
            final List objects = getObjects();
            // The whole move is skipped if the first selected row is already at the top. For
            // example, the selection {0, 2} moves nothing, not even row 2.
            if (rows.length > 0 && rows[0] > 0)
            {
                final SortableTableModel<TableColumn> tableModel = tableController.getModel();
                // The moves run later on the event thread; rows, objects and tableModel are
                // captured as finals for that reason.
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The loop works top-down, so each row lands just below the one moved
                        // before it. Example: the selection {2, 3} moves row 2 to 1, then row 3 to
                        // 2, and their relative order is kept.
                        for (int row : rows)
                        {
                            SortableTableRow<TableColumn> tableRow = tableModel.removeRowAt(row);
                            tableModel.addRowAt(tableRow, row - 1);
                        }
                        // The moved rows are selected again by object, because their old indices
                        // now point at different rows.
                        TableUtils.selectObjects(tableController.getTable(), objects);
                    }
                });
            }
        }
    }

    private class MoveDownAction extends MultiContextAction
    {
        public MoveDownAction()
        {
            super(TableColumn.class, Resources.get("action.moveColumnsDown"));
            setShortDescription(Resources.get("action.tooltip.moveColumnsDown"));
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            final int[] rows = tableController.getTable().getSelectedRows();
            final List objects = getObjects();
            // The move is skipped when the last selected row is already the bottom one. With 5
            // rows, the selection {1, 4} moves nothing.
            if (rows.length > 0 && rows[rows.length - 1] + 1 < tableController.getTable().getRowCount())
            {
                final SortableTableModel<TableColumn> tableModel = tableController.getModel();
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Move from the bottom up so that moved rows don't shift the ones still to move
                        for (int i = rows.length - 1; i >= 0; i--)
                        {
                            // Example with 4 rows and the selection {1, 2}: row 2 goes to 3 first,
                            // then row 1 goes to 2, so the pair stays adjacent and in order.
                            int row = rows[i];
                            SortableTableRow<TableColumn> tableRow = tableModel.removeRowAt(row);
                            tableModel.addRowAt(tableRow, row + 1);
                        }
                        TableUtils.selectObjects(tableController.getTable(), objects);
                    }
                });
            }
        }
    }

    private class OkAction extends AbstractAction
    {
        public OkAction()
        {
            super(Resources.get("action.ok"), Icons.getIcon("ok"));
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            // Both vectors are filled in the list's current order, so any moves made in the dialog
            // become the new column order. visibleColumns keeps the same relative order as
            // allColumns.
            Vector<TableColumn> allColumns = new Vector<>();
            Vector<TableColumn> visibleColumns = new Vector<>();
            for (int i = 0; i < tableController.getModel().getRowCount(); i++)
            {
                Row row = (Row) tableController.getModel().getRow(i);
                TableColumn column = row.getUserObject();
                allColumns.add(column);
                if (row.isVisible())
                {
                    visibleColumns.add(column);
                }
            }
            // At least one column must remain visible. Otherwise a warning is shown, the dialog
            // stays open and the column model is left untouched.
            if (!visibleColumns.isEmpty())
            {
                columnModel.setColumns(allColumns, visibleColumns);
                dispose();
            }
            else
            {
                JOptionPane.showMessageDialog(ManageColumnsDialog.this, Resources.get("message.at_least_one_column_should_be_visible"), Resources.get("windowTitle.error"), JOptionPane.WARNING_MESSAGE);
            }
        }
    }

    private class CancelAction extends AbstractAction
    {
        public CancelAction()
        {
            super(Resources.get("action.cancel"), Icons.getIcon("cancel"));
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            dispose();
        }
    }

    /**
     * Pairs a TableColumn with a pending visibility flag. Toggling the flag never touches the
     * column itself.
     */
    private static class Row extends SortableTableRow<TableColumn>
    {
        private boolean visible;

        public Row(TableColumn tableColumn, boolean visible)
        {
            super(tableColumn);
            this.visible = visible;
        }

        public boolean isVisible()
        {
            return visible;
        }

        public void setVisible(boolean visible)
        {
            this.visible = visible;
        }

        /**
         * The "visible" property yields the Boolean flag; any other property shows the column's
         * header value.
         */
        @Override
        public Object getDisplayValue(int column, String property)
        {
            if ("visible".equals(property))
            {
                return visible;
            }
            else
            {
                return getUserObject().getHeaderValue();
            }
        }

        /**
         * Only the visibility checkbox is editable here; the name column falls back to the base
         * rule.
         */
        @Override
        public boolean isEditable(int column, String property)
        {
            if ("visible".equals(property))
            {
                return true;
            }
            else
            {
                return super.isEditable(column, property);
            }
        }

        @Override
        public int setValue(Object value, int column, String property)
        {
            if ("visible".equals(property))
            {
                // Boolean.TRUE.equals turns null or any non-Boolean value into false.
                visible = Boolean.TRUE.equals(value);
                return 1;
            }
            else
            {
                return super.setValue(value, column, property);
            }
        }
    }
}
