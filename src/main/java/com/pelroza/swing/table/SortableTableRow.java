package com.pelroza.swing.table;

import com.pelroza.format.FormatUtils;
import com.pelroza.swing.style.ObjectStyle;

/**
 * A row of a SortableTableModel around one user object. The cells are asked by column index and
 * column name.
 */
public abstract class SortableTableRow<T>
{
	private T userObject;
	private SortableTableModel<T> model;

	public SortableTableRow(T userObject)
	{
		this.userObject=userObject;
	}

	public T getUserObject()
	{
		return userObject;
	}

	public void setUserObject(T userObject)
	{
		this.userObject=userObject;
	}

	public abstract Object getDisplayValue(int column, String property);

	/**
	 * The display value when it is Comparable, else its formatted text ("" for null).
	 */
	public Comparable getSortValue(int column, String property)
	{
		Object value=getDisplayValue(column, property);
		if (value instanceof Comparable) return (Comparable)value;
		return FormatUtils.format(value);
	}

	/**
	 * null lets the model take the class of the value.
	 */
	public Class getCellClass(int column, String property)
	{
		return null;
	}

	public String getCellFormat(int column, String property)
	{
		return null;
	}

	public ObjectStyle getCellStyle(int column, String property)
	{
		return null;
	}

	public ObjectEditor getObjectEditor(int column, String property)
	{
		return null;
	}

	public Object getToolTipText(int column, String property)
	{
		return null;
	}

	public boolean isEditable(int column, String property)
	{
		return false;
	}

	/**
	 * Returns what changed: 0 nothing, 1 the cell, 2 the row, 3 the whole table.
	 */
	public int setValue(Object value, int column, String property)
	{
		return 0;
	}

	/**
	 * Rows of a lower priority sort first, whatever the sort columns say.
	 */
	public int getSortPriority()
	{
		return 0;
	}

	/**
	 * Called when the row enters a model.
	 */
	public void installListener()
	{
	}

	/**
	 * Called when the row leaves a model.
	 */
	public void removeListener()
	{
	}

	void setModel(SortableTableModel<T> model)
	{
		this.model=model;
	}

	protected void fireRowUpdated()
	{
		if (model!=null) model.rowUpdated(this);
	}
}
