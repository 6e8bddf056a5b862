/*
 * Swing action, labelled with the exporter's name, that asks the user for a target file and writes
 * the table there through the exporter. The last export directory and the open-after-creation
 * choice are read from the Configuration and stored back, so the next dialog starts where this
 * export ended. Any exception goes to GuiUtils.handleThrowable with the table as context.
 */
package com.pelroza.swing.table.export;

import com.pelroza.cfg.Configuration;
import com.pelroza.swing.GuiUtils;
import com.pelroza.utils.StringUtils;
import com.pelroza.utils.Utils;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JTable;

/**
 * An action for exporting the table data into a file.
 *
 */
public class ExportAction extends AbstractAction
{
	private JTable table;
	private TableExporter exporter;

	public ExportAction(JTable table, TableExporter exporter)
	{
		super(exporter.getName());
		this.exporter = exporter;
		this.table = table;
	}

	public void actionPerformed(ActionEvent event)
	{
		try
		{
			JFileChooser chooser = new JFileChooser();
			chooser.addChoosableFileFilter(exporter.getFileFilter());
			String path = Configuration.getInstance().getString("table.export.lastPath");
			if (!StringUtils.isEmpty(path))
			{
				File file = new File(path);
				// A stored directory that no longer exists is ignored, and the chooser keeps its
				// default directory.
				if (file.exists()) chooser.setCurrentDirectory(file);
			}
			JCheckBox openFileField = new JCheckBox(Resources.get("open.file.after.creation"));
			openFileField.setSelected(Configuration.getInstance().getBoolean("table.export.openFile", Boolean.TRUE));
			chooser.setAccessory(openFileField);
			// Cancel or error skips the export.
			if (JFileChooser.APPROVE_OPTION==chooser.showDialog(null, Resources.get("dialog.title.export.table")))
			{
				File file = chooser.getSelectedFile();
				String exportPath = file.getParent();
				// Both settings are saved before the export runs, so they are kept even if writing
				// the file fails.
				Configuration.getInstance().setString("table.export.lastPath", exportPath);
				Configuration.getInstance().setBoolean("table.export.openFile", openFileField.isSelected());
				exporter.exportTable(table, file);
				if (openFileField.isSelected()) Utils.start(file);
			}
		}
		catch (Exception e)
		{
			GuiUtils.handleThrowable(table, e);
		}
	}
}
