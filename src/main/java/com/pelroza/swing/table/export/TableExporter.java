package com.pelroza.swing.table.export;

import java.io.File;
import java.io.IOException;

import javax.swing.JTable;
import javax.swing.filechooser.FileFilter;

/**
 * Interface for the table exporter that are used by the
 * {@link ExportAction}.
 *
 */
public interface TableExporter
{
	/**
	 * The name labels the ExportAction, the filter is added to its file chooser, and exportTable
	 * writes the whole table.
	 */
	public String getName();

	public FileFilter getFileFilter();

	public void exportTable(JTable table, File file) throws IOException;
}
