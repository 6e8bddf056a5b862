package com.pelroza.swing.table;

import java.util.List;

public class TableUtils
{
	private TableUtils()
	{
	}

	/**
	 * Selects the rows of the given user objects (by identity); objects without a row are skipped.
	 */
	public static void selectObjects(SortableTable table, List objects)
	{
		SortableTableModel model=(SortableTableModel)table.getModel();
		table.clearSelection();
		for (Object object : objects)
		{
			int index=model.indexOf(object);
			if (index>=0) table.addRowSelectionInterval(index, index);
		}
	}
}
