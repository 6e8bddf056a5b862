/*
 * Row over a Vector whose cells are read by column position; the property name is ignored.
 */
package com.pelroza.swing.table;

import java.util.Vector;

public class DefaultSortableTableRow extends SortableTableRow<Vector>
	{
		public DefaultSortableTableRow(Vector data)
			{
				super(data);
			}

		public Object getDisplayValue(int col, String property)
			{
				Vector row=getUserObject();
				return row.get(col);
			}
	}
