/*
 * Wraps another cell editor for the tree column. It puts the inner editor's component into a
 * TreeTableCellPanel so the indentation and icons stay visible. Value, stop and cancel calls go to
 * the inner editor, and the inner editor's stopped or canceled events are relayed as this editor's
 * own. isCellEditable also handles clicks: a mouse event on a folding icon toggles folding in the
 * model and returns false. A double click right of the icons starts an edit if the row allows it.
 */
package com.pelroza.swing.treetable;

import com.pelroza.swing.table.ObjectEditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

public class TreeTableRowEditor extends AbstractCellEditor implements ObjectEditor
{
	private TreeTableCellPanel editorPanel;
	private TableCellEditor cellEditor;

	public TreeTableRowEditor(TableCellEditor cellEditor)
	{
		this.cellEditor=cellEditor;
		// Relaying these events lets listeners of this wrapper, such as the table, learn of edits
		// finished inside the inner editor.
		cellEditor.addCellEditorListener(new CellEditorListener()
		{
			public void editingCanceled(ChangeEvent e)
			{
				fireEditingCanceled();
			}

			public void editingStopped(ChangeEvent e)
			{
				fireEditingStopped();
			}
		});
		editorPanel=new TreeTableCellPanel(null);
	}

	public ObjectEditor cloneEditor()
	{
		// The clone shares the same inner editor and adds one more listener to it.
		return new TreeTableRowEditor(cellEditor);
	}

	public void setForeground(Color foreground)
	{
		editorPanel.setForeground(foreground);
	}

	public void setBackground(Color background)
	{
		editorPanel.setBackground(background);
	}

	public void setQuickEditable(boolean editable)
	{

	}

	public Object getCellEditorValue()
	{
		return cellEditor.getCellEditorValue();
	}

	public boolean isCellEditable(EventObject event)
	{
		if (event instanceof MouseEvent)
		{
			MouseEvent mouseEvent=(MouseEvent)event;
			JTable table=(JTable)mouseEvent.getComponent();
			int columnIndex=table.columnAtPoint(mouseEvent.getPoint());
			if (columnIndex==0)
			{
				int rowIndex=table.rowAtPoint(mouseEvent.getPoint());
				Rectangle cellRect=table.getCellRect(rowIndex, columnIndex, false);
				if (cellRect.contains(mouseEvent.getPoint()))
				{
					TreeTableModel treeTableModel=(TreeTableModel)table.getModel();
					TreeTableRow tableRow=treeTableModel.getRow(rowIndex);
					int depth=tableRow.getDepth();
					// Clicks right of the folding icons edit the cell, clicks on an icon toggle folding
					if (cellRect.x+20+depth*20<mouseEvent.getX())
					{
						int column=table.convertColumnIndexToModel(columnIndex);
						if (tableRow.isEditable(column, treeTableModel.getColumnName(column)))
							return mouseEvent.getClickCount()>1;
					}
					else
					{
						// xi is the offset inside a 20-pixel column, and only 3..11 hits an icon
						// box. Example: x=27 gives column 1 with xi 7, which toggles; x=35 gives
						// xi 15, which is ignored. Toggling then falls through to return false, so
						// no edit starts.
						int x=mouseEvent.getX()-cellRect.x;
						int xi=x%20;
						if (xi<3 || xi>11) return false;
						treeTableModel.toggleFolding(tableRow, x/20);
					}
				}
			}
		}
		return false;
	}

	public boolean shouldSelectCell(EventObject event)
	{
		return true;
	}

	public boolean stopCellEditing()
	{
		// The inner editor validates and stops; its stop event then ends this wrapper's edit.
		return cellEditor.stopCellEditing();
	}

	public void cancelCellEditing()
	{
		cellEditor.cancelCellEditing();
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		TreeTableModel treeTableModel=(TreeTableModel)table.getModel();
		TreeTableRow tableRow=treeTableModel.getRow(row);
		// One panel is reused for every edit; the new inner component replaces the previous one.
		editorPanel.setComponent((JComponent)cellEditor.getTableCellEditorComponent(table, value, isSelected, row, column));
		editorPanel.setRow(tableRow);
		editorPanel.setBackground(table.getBackground());
		return editorPanel;
	}
}
