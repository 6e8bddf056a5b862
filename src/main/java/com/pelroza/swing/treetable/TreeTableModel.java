/*
 * Keeps the visible tree rows as a flat list in display order, with each expanded row's visible
 * descendants directly after it. setRoot, expansion and collapse insert and remove entries through
 * addRow0 and removeRow0. These also set or clear each row's model, so rows can call back here
 * about expansion, updates and deleted children. Sorting uses a list of column sort descriptions
 * applied by DefaultComparator. sort() re-sorts children recursively and rebuilds the flat list
 * from the top-level rows. Cell queries go to the row at the given index together with the column
 * name.
 */
package com.pelroza.swing.treetable;

import com.pelroza.swing.style.ObjectStyle;
import com.pelroza.swing.table.DynamicTableModel;
import com.pelroza.swing.table.ObjectEditor;
import com.pelroza.swing.table.TableConstants;
import com.pelroza.swing.table.TableSortDescription;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class TreeTableModel extends DynamicTableModel implements TableConstants
{
	private List sortColumns=new ArrayList(1);
	protected List rows=new ArrayList();
	protected Comparator comparator=new DefaultComparator();
	protected TreeTableRow root;

	public boolean isResortable()
	{
		return true;
	}

	public void setRoot(TreeTableRow newRoot)
	{
		clear();
		root=newRoot;
		if (newRoot!=null)
		{
			// The root goes in at index 0, and expandRow then inserts its visible descendants
			// after it.
			addRow0(root, 0);
			if (root.isExpanded()) expandRow(root);
		}
	}

	public TreeTableRow getRoot()
	{
		return root;
	}

	void addRow0(TreeTableRow row, int index)
	{
		rows.add(index, row);
		row.setModel(this);
		row.installListener();
		index=rows.indexOf(row);
		fireTableRowsInserted(index, index);
	}

	void removeRow(TreeTableRow row)
	{
		// Collapsing first takes the row's visible descendants out of the list before the row
		// itself is removed.
		if (row.isExpanded()) collapseRow(row);
		removeRow0(row);
	}

	boolean removeRow0(TreeTableRow row)
	{
		int index=rows.indexOf(row);
		if (index>=0)
		{
			row.removeListener();
			row.setModel(null);
			rows.remove(row);
			fireTableRowsDeleted(index, index);
			return true;
		}
		return false;
	}

	public boolean containsObject(Object userObject)
	{
		// Matches by identity, so an equal but distinct user object is not found.
		for (Iterator it=new LinkedList(rows).iterator(); it.hasNext(); )
		{
			TreeTableRow row=(TreeTableRow)it.next();
			if (row.getUserObject()==userObject) return true;
		}
		return false;
	}

	public int indexOf(Object userObject)
	{
		for (int i=0; i<rows.size(); i++)
		{
			TreeTableRow row=(TreeTableRow)rows.get(i);
			if (row.getUserObject()==userObject) return i;
		}
		return -1;
	}

	public int indexOfRow(TreeTableRow row)
	{
		for (int i=0; i<rows.size(); i++)
		{
			if (row==rows.get(i)) return i;
		}
		return -1;
	}

	public void clear()
	{
		for (Iterator it=rows.iterator(); it.hasNext(); )
		{
			TreeTableRow row=(TreeTableRow)it.next();
			row.removeListener();
			row.setModel(null);
		}
		rows.clear();
		fireTableDataChanged();
	}

	public Object getObject(int row)
	{
		return getRow(row).getUserObject();
	}

	public TreeTableRow getRow(int row)
	{
		if (row>=0 && row<rows.size()) return (TreeTableRow)rows.get(row);
		else return null;
	}

	public int getRowCount()
	{
		return rows.size();
	}

	public Class getCellClass(int row, int col)
	{
		// A row may return null to fall back to the superclass's cell class.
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

	/**
	 * Returns the first description for the column, or null when the table is not sorted by that
	 * column.
	 */
	public TableSortDescription getSortDescription(int columnIndex)
	{
		Iterator it=sortColumns.iterator();
		while (it.hasNext())
		{
			TableSortDescription sortDescription=(TableSortDescription)it.next();
			if (sortDescription.getColumn()==columnIndex) return sortDescription;
		}
		return null;
	}

	public int getSortIndex(int columnIndex)
	{
		for (int i=0; i<sortColumns.size(); i++)
		{
			TableSortDescription sortDescription=(TableSortDescription)sortColumns.get(i);
			if (sortDescription.getColumn()==columnIndex) return i;
		}
		return -1;
	}

	public void addSortColumn(TableSortDescription sortDescription)
	{
		sortColumns.add(sortDescription);
	}

	public void addSortColumn(int columnIndex, boolean add)
	{
		// Without add, the sort list is reset. A column that was the only sort key cycles
		// ascending, then descending, then unsorted. Any other column becomes the single ascending
		// key. With add, an existing key switches from ascending to descending and moves to the
		// lowest priority, or is dropped once descending; a new column is appended as ascending.
		// For example, clicking column 3 while 2 and 3 are both sorted, without add, leaves just
		// column 3 ascending.
		TableSortDescription sortDescription=getSortDescription(columnIndex);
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

	public void rowUpdated(TreeTableRow row)
	{
		int index=rows.indexOf(row);
		if (index>=0) fireTableRowsUpdated(index, index);
	}

	/**
	 * Only this row's own entry is removed; unlike removeRow, no collapse happens first.
	 */
	public void rowDeleted(TreeTableRow row)
	{
		int index=rows.indexOf(row);
		if (index>=0) removeRow0(row);
	}

	public void rowOrderChanged(TreeTableRow row)
	{
		sort();
	}

	/**
	 * Delegating to removeRow also removes the child's visible descendants.
	 */
	public void childDeleted(TreeTableRow parentRow, TreeTableRow childRow)
	{
		removeRow(childRow);
	}

	/**
	 * Sort keys are compared in priority order, and the first nonzero result decides. The
	 * direction is multiplied into the result, so a negative direction reverses it. Values of
	 * different classes are ordered by class name, which keeps them grouped by type.
	 */
	private class DefaultComparator implements Comparator
	{
		public int compare(Object o1, Object o2)
		{
			TreeTableRow row1=(TreeTableRow)o1;
			TreeTableRow row2=(TreeTableRow)o2;
			for (Iterator it=sortColumns.iterator(); it.hasNext(); )
			{
				int compareResult;
				TableSortDescription sortDescription=(TableSortDescription)it.next();
				int column=sortDescription.getColumn();
				Comparable value1=row1.getSortValue(column, getColumnName(column));
				Comparable value2=row2.getSortValue(column, getColumnName(column));
				int direction=sortDescription.getDirection();
				if (value1.getClass()==value2.getClass()) compareResult=direction*value1.compareTo(value2);
				else compareResult=direction*value1.getClass().getName().compareTo(value2.getClass().getName());
				if (compareResult!=0) return compareResult;
			}
			return 0;
		}
	}

	/**
	 * depth is the icon column that was clicked. In the row's own column it toggles a non-leaf
	 * row. In a column to the left, it can only hit an ancestor's closing icon drawn in this row.
	 */
	void toggleFolding(TreeTableRow tableRow, int depth)
	{
		int rowDepth=tableRow.getDepth();
		if (rowDepth==depth)
		{
			if (!tableRow.isLeaf()) tableRow.setExpanded(!tableRow.isExpanded());
		}
		else if (0<rowDepth && depth<rowDepth)
		{
			// A click on an ancestor's closing icon drawn in this row folds that ancestor
			TreeTableRow currentRow=tableRow;
			// This repeats the walk in TreeTableCellPanel.paint. Example: a collapsed depth-3 row
			// is the last child of its depth-2 parent, which is the last child of its depth-1
			// parent. A click in column 1 skips the depth-2 parent at d=2 and toggles the depth-1
			// ancestor at d=1.
			boolean lastChild=(!currentRow.isExpanded())||(currentRow.getChildCount()==0);
			for (int d=rowDepth-1; d>=0&&lastChild; d--)
			{
				TreeTableRow parent=currentRow.getParent();
				if (parent.getIndexOf(currentRow)==parent.getChildCount()-1)
				{
					if (parent.getDepth()==depth)
					{
						toggleFolding(parent, depth);
						break;
					}
				}
				else
				{
					lastChild=false;
				}
				currentRow=parent;
			}
		}
	}

	public synchronized void sort()
	{
		// Only rows without a parent are kept. After clear, every other row returns only through
		// expandRow of its expanded ancestors, in newly sorted order.
		List roots=new ArrayList();
		for (int i=0; i<getRowCount(); i++)
		{
			TreeTableRow row=getRow(i);
			if (row.getParent()==null)
			{
				row.sortChildren(comparator);
				roots.add(row);
			}
			Collections.sort(roots, comparator);
		}
		clear();
		for (Iterator it=roots.iterator(); it.hasNext();)
		{
			TreeTableRow row=(TreeTableRow)it.next();
			addRow0(row, rows.size());
			if (row.isExpanded()) expandRow(row);
		}
	}

	public void fireTableRowsDeleted(int firstRow, int lastRow)
	{
		super.fireTableRowsDeleted(firstRow, lastRow);
		// The row above is refreshed as well, because after the removal it may be the last child
		// and need closing icons instead of lines.
		if (firstRow>0) fireTableRowsUpdated(firstRow-1, firstRow-1);
	}

	public synchronized void rowExpanded(TreeTableRow row)
	{
		if (row.isExpanded()) expandRow(row);
		else collapseRow(row);
	}

	/**
	 * Returns the index of the last row it inserted, so recursion continues after a nested
	 * subtree. Example: for a row at 4 with children A (expanded, two children) and B, A goes to
	 * 5, A's children to 6 and 7, and B to 8.
	 */
	private synchronized int expandRow(TreeTableRow row)
	{
		int index=indexOfRow(row);
		row.sortChildren(comparator);
		for (Iterator it=row.getChildIterator(); it.hasNext(); )
		{
			TreeTableRow childRow=(TreeTableRow)it.next();
			index++;
			addRow0(childRow, index);
			if (childRow.isExpanded())
			{
				index=expandRow(childRow);
			}
		}
		return index;
	}

	/**
	 * Descendants are removed depth-first. Their expanded flags are left as they are, so expanding
	 * the row again restores the same open subtrees.
	 */
	private synchronized void collapseRow(TreeTableRow row)
	{
		for (Iterator it=row.getChildIterator(); it.hasNext(); )
		{
			TreeTableRow childRow=(TreeTableRow)it.next();
			if (childRow.isExpanded()) collapseRow(childRow);
			removeRow0(childRow);
		}
	}
}
