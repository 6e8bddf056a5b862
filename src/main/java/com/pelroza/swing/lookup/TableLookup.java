/*
 * Shows lookup values as rows of a sortable table in a popup under a lookup field. Subclasses
 * supply the column names, the table configuration and each cell's value; rows wrap the values and
 * take their display and sort values from those methods. open requests focus and defers building
 * the window. The content panel fills the model in StringUtils order and then re-sorts it by
 * getInitialSortOrder. init binds the field's keys to the table and selects the field's value, or
 * else the first row. Enter or a double left-click sets the field's value from the selected row
 * and closes the popup.
 */
package com.pelroza.swing.lookup;

import com.pelroza.format.FormatUtils;
import com.pelroza.swing.table.DefaultSortableTableModel;
import com.pelroza.swing.table.SortableTable;
import com.pelroza.swing.table.SortableTableModel;
import com.pelroza.swing.table.SortableTableRow;
import com.pelroza.swing.table.TableConfiguration;
import com.pelroza.swing.table.TableConstants;
import com.pelroza.swing.table.TableSortDescription;
import com.pelroza.utils.StringUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.jetbrains.annotations.NonNls;

public abstract class TableLookup<T> implements Lookup<T>
{
	protected TableLookup()
	{
	}

	public void open(final LookupField<T> field, final Collection<T> values)
	{
		field.requestFocus();
		// The window is built on a later event so the pending focus request is handled first; the
		// popup closes when the field loses focus.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				LookupWindow window=new LookupWindow(field);
				window.init(values);
				window.showPopup();
			}
		});
	}

	protected abstract TableConfiguration getTableConfiguration();

	/**
	 * By default rows are sorted by the first column, ascending; override to change the order in
	 * which rows first appear.
	 */
	protected TableSortDescription[] getInitialSortOrder()
	{
		return new TableSortDescription[]{new TableSortDescription(0, TableConstants.ASCEND)};
	}

	@NonNls
	public abstract String[] getColumnNames();

	public abstract Object getColumnValue(T userObject, int column, @NonNls String property);

	public class LookupWindow extends AbstractLookupWindow<T>
	{
		private SortableTable           table;
		private SortableTableModel<T>   tableModel;

		public LookupWindow(LookupField<T> field)
		{
			super(field);
		}

		public void init(Collection<T> values)
		{
			// super.init builds the panel, which assigns table and tableModel; every step after
			// this depends on them.
			super.init(values);
			installActions(table);
			getField().getTextField().getActionMap().put("select", new SelectAction());
			getListeners().installMouseListener(table, new TableMouseListener());
			// A field value that is not in the model gives index -1 and falls back to row 0, so
			// Enter has a target whenever there are any rows.
			int index=tableModel.indexOf(getField().getValue());
			if(index>=0)
			{
				table.getSelectionModel().setSelectionInterval(index, index);
				table.scrollRectToVisible(table.getCellRect(index, 0, true));
			}
			else
			{
				if(tableModel.getRowCount()>0)
				{
					table.getSelectionModel().setSelectionInterval(0, 0);
					table.scrollRectToVisible(table.getCellRect(0, 0, true));
				}
			}
		}

		protected JPanel createContentPanel(Collection<T> values)
		{
			List<T> valueList=new LinkedList<T>(values);
			// The presort fixes the insertion order; clearSort and the initial sort descriptions
			// then set the order that is shown.
			Collections.sort(valueList, StringUtils.getComparator());
			tableModel=new DefaultSortableTableModel<T>(getColumnNames());
			for(T value: valueList)
			{
				tableModel.addRow(new LookupTableRow(value));
			}
			// Clears any sort the model already holds before the initial descriptions are added in
			// array order.
			tableModel.clearSort();
			for(TableSortDescription sortDescription: getInitialSortOrder())
			{
				tableModel.addSortColumn(sortDescription);
			}
			tableModel.sort();

			table=new SortableTable(tableModel);
			table.configure(getTableConfiguration());
			table.sizeColumnsToFit(true, true);
			Dimension size=table.getPreferredSize();
			Integer scrollBarWidth=(Integer)UIManager.get("ScrollBar.width");
			// One scrollbar width is added to both dimensions of the viewport so the table fits
			// even if scrollbars appear.
			table.setPreferredScrollableViewportSize(new Dimension(size.width+scrollBarWidth.intValue(), size.height+scrollBarWidth.intValue()));
			JPanel panel=new JPanel(new BorderLayout());
			panel.add(new JScrollPane(table), BorderLayout.CENTER);
			return panel;
		}

		public class SelectAction extends AbstractAction
		{
			public void actionPerformed(ActionEvent e)
			{
				// With no selected row the index is -1 and nothing happens; a row whose object is
				// null also leaves the popup open.
				int row=table.getSelectedRow();
				if(row>=0)
				{
					T value=tableModel.getObject(row);
					if(value!=null)
					{
						getField().setValue(value);
						getField().requestFocus();
						dispose();
					}
				}
			}
		}

		private class TableMouseListener extends MouseAdapter
		{
			public void mouseClicked(MouseEvent e)
			{
				// A double left-click sets the selected row's value, refocuses the field and closes
				// the popup. The event is consumed even when no row is selected.
				if(e.getClickCount()>1 && e.getButton()==MouseEvent.BUTTON1)
				{
					int row=table.getSelectedRow();
					if(row>=0)
					{
						T value=tableModel.getObject(row);
						if(value!=null)
						{
							getField().setValue(value);
							getField().requestFocus();
							dispose();
						}
					}
					e.consume();
				}
			}
		}
	}

	/**
	 * Sort key for a cell: a Comparable value is used as it is, null becomes an empty string, and
	 * any other value is sorted by its FormatUtils.format result. For example, an Integer sorts
	 * numerically, while a non-Comparable object sorts by its formatted form.
	 */
	public Comparable getColumnSortValue(T userObject, int column, @NonNls String property)
	{
		Object value=getColumnValue(userObject, column, property);
		if(value instanceof Comparable) return (Comparable)value;
		if(value==null) return "";
		return FormatUtils.format(value);
	}

	/**
	 * Adapts one value to a table row; both display and sort values delegate to the enclosing
	 * lookup's column methods, so subclasses define each column in one place.
	 */
	private class LookupTableRow extends SortableTableRow<T>
	{
		public LookupTableRow(T userObject)
		{
			super(userObject);
		}

		public Comparable getSortValue(int column, @NonNls String property)
		{
			return getColumnSortValue(getUserObject(), column, property);
		}

		public Object getDisplayValue(int column, @NonNls String property)
		{
			return getColumnValue(getUserObject(), column, property);
		}
	}
}
