/*
 * Column count and names come straight from the constructor's array. SortableTableModel passes
 * these names to rows as the property, and SortableTable uses them as column identifiers.
 */
package com.pelroza.swing.table;

/**
 * SortableTableModel with fixed column names.
 */
public class DefaultSortableTableModel<T> extends SortableTableModel<T>
{
	private String[] columnNames;

	public DefaultSortableTableModel(String... columnNames)
	{
		this.columnNames=columnNames;
	}

	public int getColumnCount()
	{
		return columnNames.length;
	}

	public String getColumnName(int column)
	{
		return columnNames[column];
	}
}
