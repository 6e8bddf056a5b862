/*
 * Shows a TreeTableModel as a table whose first view column carries the tree's indentation and
 * folding icons. For that column, isCellEditable always answers true and the editor and renderer
 * supplied by SortableTable are wrapped in tree-aware ones. Renderer wrappers are cached in a weak
 * map keyed by the wrapped renderer, so repeated paints reuse one wrapper. Editors are wrapped
 * anew on every call.
 */
package com.pelroza.swing.treetable;

import com.pelroza.swing.table.SortableTable;

import java.awt.event.MouseListener;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class TreeTable extends SortableTable implements MouseListener
{
	public static final String NULL_STRING="nullString";

	private Map treeRenderers;

	public TreeTable(TreeTableModel model)
	{
		super(model);
	}

	public boolean isCellEditable(int row, int column)
	{
		// Answering true in every row lets each mouse event in column 0 reach
		// TreeTableRowEditor.isCellEditable, which decides whether to toggle folding or start an
		// edit.
		if (column==0) return true;
		return super.isCellEditable(row, column);
	}

	public TableCellEditor getCellEditor(int row, int col)
	{
		TableCellEditor cellEditor=super.getCellEditor(row, col);
		if (col==0) return new TreeTableRowEditor(cellEditor);
		else return cellEditor;
	}

	private Map getTreeRenderers()
	{
		if (treeRenderers==null) treeRenderers=new WeakHashMap();
		return treeRenderers;
	}

	public TableCellRenderer getCellRenderer(int row, int col)
	{
		TableCellRenderer renderer=super.getCellRenderer(row, col);
		if (renderer!=null && col==0)
		{
			// A wrapper is created once for each distinct inner renderer and then served from the
			// cache.
			TableCellRenderer treeRenderer=(TableCellRenderer)getTreeRenderers().get(renderer);
			if (treeRenderer==null)
			{
				treeRenderer=new TreeTableRowRenderer(renderer);
				getTreeRenderers().put(renderer, treeRenderer);
			}
			return treeRenderer;
		}
		else return renderer;
	}
}
