package com.pelroza.swing.table;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Column model that also keeps its hidden columns: the visible ones are the model's columns, and
 * all columns (hidden ones too) are kept in their own order.
 */
public class SortableColumnModel extends DefaultTableColumnModel
{
	private Vector<TableColumn> allColumns=new Vector<>();

	public List<TableColumn> getVisibleColumns()
	{
		return new ArrayList<>(tableColumns);
	}

	public List<TableColumn> getAllColumns()
	{
		return new ArrayList<>(allColumns);
	}

	/**
	 * Sets the order of all columns and which of them show, in the order given.
	 */
	public void setColumns(Vector<TableColumn> all, Vector<TableColumn> visible)
	{
		while (getColumnCount()>0) super.removeColumn(getColumn(0));
		allColumns=new Vector<>(all);
		for (TableColumn column : visible) super.addColumn(column);
	}

	public void addColumn(TableColumn column)
	{
		super.addColumn(column);
		if (!allColumns.contains(column)) allColumns.add(column);
	}

	/**
	 * A moved column keeps its place among all columns too: right after the visible column now
	 * before it, or first when it moved to the front.
	 */
	public void moveColumn(int columnIndex, int newIndex)
	{
		super.moveColumn(columnIndex, newIndex);
		if (columnIndex!=newIndex)
		{
			TableColumn column=getColumn(newIndex);
			allColumns.remove(column);
			allColumns.add(newIndex>0 ? allColumns.indexOf(getColumn(newIndex-1))+1 : 0, column);
		}
	}
}
