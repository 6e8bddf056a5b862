/*
 * Writes a Swing table to a file in fixed steps: exportTable opens a PrintWriter and calls the
 * file header, table header, body and footer steps in that order. The header and row steps walk
 * the columns in view order, get each cell's renderer component and pass it with the raw value to
 * writeTableCell, so subclasses decide how each cell is formatted. Subclasses supply the file
 * header, footer and cell steps, and can wrap the header and row steps to add separators or
 * markup.
 */
package com.pelroza.swing.table.export;

import java.awt.Component;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public abstract class AbstractTableExporter implements TableExporter {
    @Override
    public void exportTable(JTable table, File file) throws IOException {
        // try-with-resources closes the writer, and with it the FileWriter, after the footer or
        // when any step throws; FileWriter(File) writes in the platform default encoding.
        try (PrintWriter out = new PrintWriter(new FileWriter(file))) {
            writeFileHeader(out, table);
            writeTableHeader(out, table);
            writeTableBody(out, table);
            writeFileFooter(out, table);
        }
    }

    protected abstract void writeFileHeader(PrintWriter out, JTable table);

    protected abstract void writeFileFooter(PrintWriter out, JTable table);

    protected void writeTableHeader(PrintWriter out, JTable table) throws IOException {
        TableColumnModel columnModel = table.getColumnModel();
        JTableHeader header = table.getTableHeader();

        // One default header renderer is used for every column, so a header renderer set on a
        // single TableColumn does not affect the output.
        TableCellRenderer renderer = header.getDefaultRenderer();

        for (int col = 0; col < columnModel.getColumnCount(); col++)
        {
            TableColumn column = columnModel.getColumn(col);
            Object cellValue = column.getHeaderValue();
            // Row -1 marks the header for both the renderer and writeTableCell; the component is
            // set up as not selected and without focus, so no selection styling reaches the file.
            Component component = renderer.getTableCellRendererComponent(table, cellValue, false, false, -1, col);
            writeTableCell(out, component, cellValue, -1, col);
        }
    }

    protected void writeTableBody(PrintWriter out, JTable table) throws IOException {
        TableModel tableModel = table.getModel();

        // The loop runs over the model's row count, so each model row is written once, in index
        // order.
        for (int row = 0; row < tableModel.getRowCount(); row++)
        {
            writeTableRow(out, table, row);
        }
    }

    protected void writeTableRow(PrintWriter out, JTable table, int row) throws IOException {
        TableColumnModel columnModel = table.getColumnModel();
        TableModel tableModel = table.getModel();

        for (int col = 0; col < columnModel.getColumnCount(); col++)
        {
            TableColumn column = columnModel.getColumn(col);
            // View column order can differ from the model after the user drags columns, so the
            // model index is needed to read the right value; if view column 0 shows model column
            // 2, the value comes from getValueAt(row, 2).
            int modelCol = column.getModelIndex();

            Object cellValue = tableModel.getValueAt(row, modelCol);
            TableCellRenderer cellRenderer = table.getCellRenderer(row, col);
            Component component = cellRenderer.getTableCellRendererComponent(table, cellValue, false, false, row, col);
            writeTableCell(out, component, cellValue, row, col);
        }
    }

    protected abstract void writeTableCell(PrintWriter out, Component component, Object cellValue, int row, int col) throws IOException;
}
