/*
 * A node of the tree shown by TreeTableModel, holding its parent link, a lazily loaded child list,
 * an expansion flag and the model that currently lists it. The child list is created on the first
 * child query, which then calls loadChildren so subclasses can fill it through addChild. Expansion
 * changes and child removals are passed on to the model only while a model is set, which
 * TreeTableModel does when the row enters its visible list.
 */
package com.pelroza.swing.treetable;

import com.pelroza.swing.table.SortableTableRow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public abstract class TreeTableRow extends SortableTableRow
{
	private TreeTableRow parent;
	private List children;

	private boolean expanded;
	private TreeTableModel model;

	protected TreeTableRow(Object userObject)
	{
		super(userObject);
	}

	public final TreeTableRow getParent()
	{
		return parent;
	}

	public final void setParent(TreeTableRow parent)
	{
		this.parent=parent;
	}

	public boolean isEditable(int column, String property)
	{
		return false;
	}

	/**
	 * This lets painting tell an unloaded node, drawn with a plus, from a loaded node without
	 * children, drawn as an empty box.
	 */
	public final boolean isLoaded()
	{
		return isLeaf()||children!=null;
	}

	public boolean isLeaf()
	{
		return false;
	}

	private final List getChildren()
	{
		if (children==null)
		{
			// The empty list is assigned before loadChildren runs, so addChild calls from inside
			// loadChildren find it and do not start loading again.
			children=new ArrayList();
			loadChildren();
		}
		return children;
	}

	public final int getDepth()
	{
		// Depth is found by counting parents: a root is 0 and its child is 1.
		if (parent!=null) return parent.getDepth()+1;
		else return 0;
	}

	public void loadChildren()
	{
	}

	public int getChildCount()
	{
		return getChildren().size();
	}

	public TreeTableRow getChild(int index)
	{
		return (TreeTableRow)getChildren().get(index);
	}

	public int getIndexOf(TreeTableRow treeTableRow)
	{
		return getChildren().indexOf(treeTableRow);
	}

	/**
	 * Adding does not notify the model. A new child of an expanded row shows in the table only
	 * when the flat list is rebuilt, for example by sort() or by expanding the row again.
	 */
	public final void addChild(TreeTableRow treeTableRow)
	{
		treeTableRow.setParent(this);
		getChildren().add(treeTableRow);
	}

	public final void removeChild(TreeTableRow treeTableRow)
	{
		getChildren().remove(treeTableRow);
		// The parent link is cleared before the model is told, and the model then collapses the
		// child and removes its visible rows.
		treeTableRow.setParent(null);
		fireChildDeleted(treeTableRow);
	}

	protected void fireChildDeleted(TreeTableRow row)
	{
		if (model!=null) model.childDeleted(this, row);
	}

	public Iterator getChildIterator()
	{
		return getChildren().iterator();
	}

	public final boolean isExpanded()
	{
		return expanded;
	}

	public void setExpanded(boolean expanded)
	{
		boolean oldExpanded=this.expanded;
		this.expanded=expanded;
		// Only a real change notifies the model, which then inserts or removes the visible
		// descendants.
		if (oldExpanded!=expanded) fireExpanded();
	}

	protected void fireExpanded()
	{
		if (model!=null) model.rowExpanded(this);
	}

	protected void fireRowUpdated()
	{
		if (model!=null) model.rowUpdated(this);
	}

	public void sortChildren(Comparator comparator)
	{
		// Only loaded child lists are sorted, so sorting never triggers loadChildren.
		// Grandchildren are sorted before their parent's list.
		if (children!=null)
		{
			for (Iterator it=children.iterator(); it.hasNext(); )
			{
				TreeTableRow child=(TreeTableRow)it.next();
				child.sortChildren(comparator);
			}
			Collections.sort(children, comparator);
		}
	}

	public void setModel(TreeTableModel model)
	{
		this.model=model;
	}
}
