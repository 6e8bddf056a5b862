/*
 * Wraps another table cell renderer so each cell is drawn inside this panel, bound to the
 * tree-table row at that index, with the panel taking over the delegate component's border and
 * colors.
 */
package com.pelroza.swing.treetable;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

public class TreeTableRowRenderer extends TreeTableCellPanel implements TableCellRenderer
{
    protected static Border noFocusBorder=new EmptyBorder(1, 1, 1, 1);
    private TableCellRenderer renderer;

    public TreeTableRowRenderer(TableCellRenderer renderer)
    {
        super(null);
        this.renderer=renderer;
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column)
    {
        // The delegate must return a JComponent, or the cast throws ClassCastException.
        JComponent component=(JComponent)renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The table's model must be a TreeTableModel for the row lookup to work.
        TreeTableModel treeTableModel=(TreeTableModel)table.getModel();
        TreeTableRow tableRow=treeTableModel.getRow(row);
        setRow(tableRow);
        setComponent(component);
        // Move the delegate's border and colors to this panel so they cover the whole cell
        this.setBorder(component.getBorder());
        component.setBorder(null);
        this.setBackground(component.getBackground());
        this.setForeground(component.getForeground());
        // The same panel is returned for every cell, so each call overwrites its row, component
        // and colors.
        return(this);
    }

}
