/*
 * Collects the GenericTreeNodes a JTree has selected by taking the last component of each
 * selection path.
 */
package com.pelroza.swing.tree;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class TreeUtils
{
    private TreeUtils()
    {
    }

    /**
     * The selected GenericTreeNodes of the tree, in selection order; empty when none.
     */
    public static List<GenericTreeNode> getSelectedNodes(JTree tree)
    {
        List<GenericTreeNode> nodes = new ArrayList<GenericTreeNode>();
        TreePath[] paths = tree.getSelectionPaths();
        if (paths != null)
        {
            for (TreePath path : paths)
            {
                // Paths ending in any other node type are skipped, so the list can be shorter than
                // the selection.
                if (path.getLastPathComponent() instanceof GenericTreeNode) nodes.add((GenericTreeNode) path.getLastPathComponent());
            }
        }
        return nodes;
    }
}
