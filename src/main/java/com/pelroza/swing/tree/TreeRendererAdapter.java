/*
 * Delegates each cell to the renderer that the shared TreeRendererFactory holds for the value's
 * runtime class, using Object for null values; the lookup runs on every call, so registry changes
 * show on the next paint.
 */
package com.pelroza.swing.tree;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

public class TreeRendererAdapter implements TreeCellRenderer
{
    public TreeRendererAdapter()
    {
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        Class type = Object.class;
        if (value!=null) type = value.getClass();
        TreeCellRenderer renderer = TreeRendererFactory.getInstance().getRenderer(type);
        return renderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
    }
}
