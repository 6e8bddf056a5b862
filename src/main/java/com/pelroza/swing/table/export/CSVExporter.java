/*
 * Writes the table as comma-separated text. The header and each row become one line, because the
 * overrides add a line break after the base class has written the cells, and the file header and
 * footer write nothing.
 */
package com.pelroza.swing.table.export;

import com.pelroza.utils.CSVUtils;

import java.awt.Component;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Table exporter for a CSV file.
 *
 */
public class CSVExporter extends AbstractTableExporter
{
	public String getName()
	{
		return "CSV";
	}

	public FileFilter getFileFilter()
	{
		return new FileNameExtensionFilter(Resources.get("csv.files"), "csv");
	}

	@Override
	protected void writeTableHeader(PrintWriter out, JTable table) throws IOException
	{
		super.writeTableHeader(out, table);
		out.println();
	}

	@Override
	protected void writeTableRow(PrintWriter out, JTable table, int row) throws IOException
	{
		super.writeTableRow(out, table, row);
		out.println();
	}

	protected void writeTableCell(PrintWriter out, Component component, Object cellValue, int row, int col) throws IOException
	{
		// A label renderer's text is used, so the file holds what the table shows, such as
		// formatted numbers; any other component falls back to the raw value's toString.
		if (component instanceof JLabel)
		{
			JLabel label = (JLabel)component;
			cellValue = label.getText();
		}
		else if (cellValue!=null) cellValue = cellValue.toString();

		// A null value, or a label with no text, is written as an empty field.
		if (cellValue==null) cellValue = "";
		// The comma goes before every cell except view column 0, so a line has no leading or
		// trailing separator.
		if (col>0) out.print(",");
		out.print(CSVUtils.encode((String)cellValue));
	}

	@Override
	protected void writeFileFooter(PrintWriter out, JTable table)
	{
	}

	@Override
	protected void writeFileHeader(PrintWriter out, JTable table)
	{
	}

}
