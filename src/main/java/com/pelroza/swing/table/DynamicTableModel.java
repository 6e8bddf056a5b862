/*
 * Table model that picks a renderer and editor for each cell rather than each column. It passes
 * the cell's runtime class, format and style to the TableRendererFactory and TableEditorFactory
 * singletons. Subclasses supply formats, styles, object editors and tooltips by overriding hooks
 * that return null by default, and they must implement the sorting methods. Resorting is reported
 * as unsupported unless overridden.
 */
package com.pelroza.swing.table;

import com.pelroza.swing.style.ObjectStyle;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public abstract class DynamicTableModel extends AbstractTableModel implements TableConstants
	{
		public Class getCellClass(int row, int col)
			{
				Object o=getValueAt(row, col);
				// A null value is looked up as Object, so empty cells still get a renderer and
				// editor.
				if (o!=null) return o.getClass();
				else return Object.class;
			}

		public String getCellFormat(int row, int col)
			{
				return null;
			}

		public ObjectStyle getCellStyle(int row, int col)
			{
				return null;
			}

		public TableCellRenderer getCellRenderer(int row, int col)
			{
				Class cellClass=getCellClass(row, col);
				String cellFormat=getCellFormat(row, col);
				ObjectStyle cellStyle=getCellStyle(row, col);
				return TableRendererFactory.getInstance().getRenderer(cellClass, cellFormat, cellStyle);
			}

		public ObjectEditor getObjectEditor(int row, int col)
			{
				return null;
			}

		/**
		 * Final so subclasses customize editing only through the hooks. A non-null ObjectEditor is
		 * wrapped with the cell style; otherwise an editor is chosen by class and format, just as
		 * renderers are.
		 */
		public final TableCellEditor getCellEditor(int row, int col)
			{
				ObjectEditor editor=getObjectEditor(row, col);
				ObjectStyle cellStyle=getCellStyle(row, col);
				if (editor!=null)
					return TableEditorFactory.getInstance().wrapEditor(editor, cellStyle, false);
				else
					{
						Class cellClass=getCellClass(row, col);
						String cellFormat=getCellFormat(row, col);
						return TableEditorFactory.getInstance().getEditor(cellClass, cellFormat, cellStyle);
					}
			}

		public Object getToolTipText(int row, int col)
			{
				return null;
			}

		public abstract void clearSort();

		public abstract void addSortColumn(TableSortDescription sortDescription);

		public abstract void addSortColumn(int col, boolean ascend);

		public abstract void sort();

		public abstract TableSortDescription getSortDescription(int col);

		public abstract int getSortIndex(int col);

		public boolean isResortable()
			{
				return false;
			}

		public boolean isColumnResortable(int col)
			{
				return false;
			}
	}
