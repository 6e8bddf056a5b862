package com.pelroza.swing.tree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * JTree of GenericTreeNodes over a DefaultTreeModel, which is handed to the nodes so their changes
 * reach the tree. A right click selects the node and opens its popup menu items, or else its
 * actions.
 */
public class GenericTree extends JTree
{
    private DefaultTreeModel treeModel;

    public GenericTree(GenericTreeNode root)
    {
        super(new DefaultTreeModel(root));
        treeModel = (DefaultTreeModel) getModel();
        if (root != null) root.setTreeModel(treeModel);
        setCellRenderer(new TreeRendererAdapter());
        ToolTipManager.sharedInstance().registerComponent(this);
        addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                if (SwingUtilities.isRightMouseButton(e)) showPopup(e);
            }
        });
    }

    private void showPopup(MouseEvent e)
    {
        TreePath path = getPathForLocation(e.getX(), e.getY());
        if (path == null) return;
        if (!isPathSelected(path)) setSelectionPath(path);
        GenericTreeNode node = (GenericTreeNode) path.getLastPathComponent();
        JPopupMenu menu = new JPopupMenu();
        JComponent[] items = node.getPopupMenu();
        Action[] actions = node.getActions(this);
        if (items != null && items.length > 0)
        {
            for (JComponent item : items) menu.add(item);
        }
        else if (actions != null)
        {
            for (Action action : actions) menu.add(action);
        }
        if (menu.getComponentCount() > 0) menu.show(this, e.getX(), e.getY());
    }

    /**
     * Replaces the root; the old root is detached from the model.
     */
    public void setRoot(GenericTreeNode root)
    {
        GenericTreeNode oldRoot = (GenericTreeNode) treeModel.getRoot();
        if (oldRoot != null) oldRoot.setTreeModel(null);
        if (root != null) root.setTreeModel(treeModel);
        treeModel.setRoot(root);
    }

    public Icon getLeafIcon()
    {
        return UIManager.getIcon("Tree.leafIcon");
    }

    public Icon getOpenIcon()
    {
        return UIManager.getIcon("Tree.openIcon");
    }

    public Icon getClosedIcon()
    {
        return UIManager.getIcon("Tree.closedIcon");
    }

    /**
     * Disposes the nodes, which drops their listeners.
     */
    public void dispose()
    {
        GenericTreeNode root = (GenericTreeNode) treeModel.getRoot();
        if (root != null) root.dispose();
    }
}
