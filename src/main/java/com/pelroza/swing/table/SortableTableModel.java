package com.pelroza.swing.table;

import com.pelroza.swing.style.ObjectStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.event.TableModelEvent;

/**
 * Flat model of SortableTableRows: cells are delegated to the rows, which are sorted in the model
 * itself, first by their sort priority, then by the sort columns.
 */
public abstract class SortableTableModel<T> extends DynamicTableModel
{
	private List<TableSortDescription> sortColumns=new ArrayList<>(1);
	protected List<SortableTableRow<T>> rows=new ArrayList<>();
	protected Comparator<SortableTableRow<T>> comparator=new DefaultComparator();

	public boolean isResortable()
	{
		return true;
	}

	public void addRow(SortableTableRow<T> row)
	{
		addRowAt(row, rows.size());
	}

	public void addRowAt(SortableTableRow<T> row, int index)
	{
		rows.add(index, row);
		row.setModel(this);
		row.installListener();
		fireTableRowsInserted(index, index);
	}

	public void removeRow(SortableTableRow<T> row)
	{
		int index=rows.indexOf(row);
		if (index>=0) removeRowAt(index);
	}

	public SortableTableRow<T> removeRowAt(int index)
	{
		SortableTableRow<T> row=rows.remove(index);
		row.removeListener();
		row.setModel(null);
		fireTableRowsDeleted(index, index);
		return row;
	}

	/**
	 * Matches by identity, not equals.
	 */
	public int indexOf(Object userObject)
	{
		for (int i=0; i<rows.size(); i++)
		{
			if (rows.get(i).getUserObject()==userObject) return i;
		}
		return -1;
	}

	public void clear()
	{
		for (SortableTableRow<T> row : rows)
		{
			row.removeListener();
			row.setModel(null);
		}
		rows.clear();
		fireTableDataChanged();
	}

	public T getObject(int row)
	{
		return getRow(row).getUserObject();
	}

	public SortableTableRow<T> getRow(int row)
	{
		return rows.get(row);
	}

	public int getRowCount()
	{
		return rows.size();
	}

	public Class getCellClass(int row, int col)
	{
		Class cellClass=getRow(row).getCellClass(col, getColumnName(col));
		if (cellClass!=null) return cellClass;
		else return super.getCellClass(row, col);
	}

	public boolean isCellEditable(int row, int column)
	{
		return getRow(row).isEditable(column, getColumnName(column));
	}

	public String getCellFormat(int row, int col)
	{
		return getRow(row).getCellFormat(col, getColumnName(col));
	}

	public ObjectEditor getObjectEditor(int row, int col)
	{
		return getRow(row).getObjectEditor(col, getColumnName(col));
	}

	public ObjectStyle getCellStyle(int row, int col)
	{
		return getRow(row).getCellStyle(col, getColumnName(col));
	}

	public Object getToolTipText(int row, int col)
	{
		return getRow(row).getToolTipText(col, getColumnName(col));
	}

	public void setValueAt(Object value, int rowIndex, int columnIndex)
	{
		// 1: cell changed, 2: row changed, 3: whole table changed
		switch (getRow(rowIndex).setValue(value, columnIndex, getColumnName(columnIndex)))
		{
			case 1:
				fireTableCellUpdated(rowIndex, columnIndex);
				break;
			case 2:
				fireTableRowsUpdated(rowIndex, rowIndex);
				break;
			case 3:
				fireTableDataChanged();
				break;
			default:
				break;
		}
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		return getRow(rowIndex).getDisplayValue(columnIndex, getColumnName(columnIndex));
	}

	public void rowUpdated(SortableTableRow<T> row)
	{
		int index=rows.indexOf(row);
		if (index>=0) fireTableRowsUpdated(index, index);
	}

	public TableSortDescription getSortDescription(int columnIndex)
	{
		for (TableSortDescription sortDescription : sortColumns)
		{
			if (sortDescription.getColumn()==columnIndex) return sortDescription;
		}
		return null;
	}

	public int getSortIndex(int columnIndex)
	{
		for (int i=0; i<sortColumns.size(); i++)
		{
			if (sortColumns.get(i).getColumn()==columnIndex) return i;
		}
		return -1;
	}

	public void addSortColumn(TableSortDescription sortDescription)
	{
		sortColumns.add(sortDescription);
	}

	/**
	 * Without add, the sort is replaced, and a click on the only sort column cycles it from
	 * ascending to descending to unsorted. With add, a sort column flips to descending and moves to
	 * last rank, or is dropped when already descending; a new column is appended ascending.
	 */
	public void addSortColumn(int columnIndex, boolean add)
	{
		TableSortDescription sortDescription=getSortDescription(columnIndex);
		// Read before the clear below empties the list.
		boolean singleSort=sortColumns.size()==1;
		if (!add) sortColumns.clear();
		if (sortDescription!=null && (add||singleSort))
		{
			if (ASCEND.equals(sortDescription.getDirection()))
			{
				sortDescription.setDirection(DESCEND);
				sortColumns.remove(sortDescription);
				sortColumns.add(sortDescription);
			}
			else if (DESCEND.equals(sortDescription.getDirection()))
			{
				sortColumns.remove(sortDescription);
			}
		}
		else
		{
			sortColumns.add(new TableSortDescription(columnIndex, ASCEND));
		}
		sort();
	}

	public void clearSort()
	{
		sortColumns.clear();
	}

	/**
	 * A structure change drops the sort, since its model column indexes may now name other columns
	 * or none; the rows keep their order.
	 */
	public void fireTableChanged(TableModelEvent e)
	{
		if (e.getFirstRow()==TableModelEvent.HEADER_ROW) sortColumns.clear();
		super.fireTableChanged(e);
	}

	/**
	 * The sort is stable, so rows that compare equal keep their order.
	 */
	public void sort()
	{
		Collections.sort(rows, comparator);
		fireTableDataChanged();
	}

	private class DefaultComparator implements Comparator<SortableTableRow<T>>
	{
		public int compare(SortableTableRow<T> row1, SortableTableRow<T> row2)
		{
			int compareResult=Integer.compare(row1.getSortPriority(), row2.getSortPriority());
			if (compareResult!=0) return compareResult;
			for (TableSortDescription sortDescription : sortColumns)
			{
				int column=sortDescription.getColumn();
				Comparable value1=row1.getSortValue(column, getColumnName(column));
				Comparable value2=row2.getSortValue(column, getColumnName(column));
				int direction=sortDescription.getDirection();
				// Values of different classes are ordered by class name, so compareTo is only
				// called between values of the same class.
				if (value1.getClass()==value2.getClass()) compareResult=direction*value1.compareTo(value2);
				else compareResult=direction*value1.getClass().getName().compareTo(value2.getClass().getName());
				if (compareResult!=0) return compareResult;
			}
			return 0;
		}
	}
}
