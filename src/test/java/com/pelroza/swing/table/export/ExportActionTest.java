/*
 * Checks that an export follows what the view shows: the moved column order, CSV quoting,
 * formatted dates, HTML escaping and cell colours. The CSV export goes through ExportAction's file
 * chooser, which the test finds by polling the open windows. The test then checks that the folder
 * used and the cleared accessory box were stored in the configuration.
 */
package com.pelroza.swing.table.export;

import static javax.swing.SwingUtilities.invokeAndWait;
import static org.junit.jupiter.api.Assertions.*;

import com.pelroza.cfg.Configuration;
import com.pelroza.format.FormatUtils;
import com.pelroza.swing.lookup.LookupFieldTest;
import com.pelroza.swing.style.ObjectStyle;
import com.pelroza.swing.table.*;
import com.pelroza.utils.CSVUtils;

import java.awt.*;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.List;

import javax.swing.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExportActionTest
{
	@Test
	void exportsTheTableAsTheViewShowsIt(@TempDir Path dir) throws Exception
	{
		System.setProperty(Configuration.FILE_PROPERTY, dir.resolve("c.properties").toString());
		SortableTable[] t=new SortableTable[1];
		invokeAndWait(() ->
		{
			DefaultSortableTableModel<Vector> model=new DefaultSortableTableModel<>("name", "date", "flag");
			// The name a,"b" holds a comma and quotes, so the CSV must quote the field and double
			// the quotes.
			model.addRow(new DefaultSortableTableRow(new Vector<>(Arrays.asList("a,\"b\"", new Date(0), true))));
			// The second row holds markup characters and a null date, and its cells are styled
			// red.
			model.addRow(new DefaultSortableTableRow(new Vector<>(Arrays.asList("<i>&", null, false)))
			{
				public ObjectStyle getCellStyle(int column, String property) {return new ObjectStyle(Color.red, null);}
			});
			t[0]=new SortableTable(model);
			// Moves "flag" to the first view column, so both exports must write it first.
			t[0].moveColumn(2, 0);
		});
		File csv=dir.resolve("out.csv").toFile();
		// Started without waiting, because the test has to find and operate the chooser while the
		// action is still running.
		SwingUtilities.invokeLater(() -> new ExportAction(t[0], new CSVExporter()).actionPerformed(null));
		JFileChooser[] chooser=new JFileChooser[1];
		// Polls up to 100 times, 50 ms apart, which is about five seconds, until a showing window
		// contains a JFileChooser.
		for (int i=0; i<100 && chooser[0]==null; i++)
		{
			Thread.sleep(50);
			invokeAndWait(() -> {for (Window w : Window.getWindows()) if (w.isShowing() && chooser[0]==null) chooser[0]=LookupFieldTest.find(w, JFileChooser.class, c -> true);});
		}
		invokeAndWait(() ->
		{
			((JCheckBox)chooser[0].getAccessory()).setSelected(false);
			chooser[0].setSelectedFile(csv);
			chooser[0].approveSelection();
		});
		// Lets the export that approval queued finish before the file is read.
		invokeAndWait(() -> {});
		// The null date of the second row becomes an empty last field.
		assertEquals(List.of("flag,name,date", "true,\"a,\"\"b\"\"\","+CSVUtils.encode(FormatUtils.format(new Date(0))), "false,<i>&,"), Files.readAllLines(csv.toPath()));
		assertEquals(dir.toString(), Configuration.getInstance().getString("table.export.lastPath"));
		// The cleared accessory box is stored as false under "table.export.openFile".
		assertFalse(Configuration.getInstance().getBoolean("table.export.openFile", true));

		File html=dir.resolve("out.html").toFile();
		new HtmlExporter().exportTable(t[0], html);
		String text=Files.readString(html.toPath());
		assertTrue(text.indexOf(">flag<")<text.indexOf(">name<"), text);
		// Color.red becomes #ff0000, and <i>& is escaped inside the font tag.
		assertTrue(text.contains("<font color=\"#ff0000\">&lt;i&gt;&amp;</font>"), text);
		assertTrue(text.contains("<input type=\"checkbox\" checked=\"checked\""), text);
	}
}
