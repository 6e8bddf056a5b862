package com.pelroza.swing.tree;

import com.pelroza.swing.GuiUtils;
import com.pelroza.swing.actions.ContextAction;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class TreeController
{
    private GenericTree tree;
    private JScrollPane treePane;
    /**
     * Read once in createComponent, so later results of getToolBarActions are never seen.
     */
    private List<ContextAction> toolBarActions;

    /**
     * Held so removeListeners detaches the same instances; null while not installed.
     */
    private MyMouseListener mouseListener;
    private MySelectionListener selectionListener;

    public JComponent createComponent()
    {
        // Must come before createToolBar, which updates these actions.
        toolBarActions = getToolBarActions();
        tree = new GenericTree(null);
        tree.setShowsRootHandles(true);
        treePane = new JScrollPane(tree);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(createToolBar(), BorderLayout.NORTH);
        panel.add(treePane, BorderLayout.CENTER);
        return panel;
    }

    public void installListeners()
    {
        // JTree shows per-cell tooltips, here the node's getToolTip, only while registered with
        // the shared ToolTipManager.
        ToolTipManager.sharedInstance().registerComponent(tree);
        mouseListener = new MyMouseListener();
        tree.addMouseListener(mouseListener);
        // Clicks landing on the scroll pane itself reach the same handler.
        treePane.addMouseListener(mouseListener);
        selectionListener = new MySelectionListener();
        tree.getSelectionModel().addTreeSelectionListener(selectionListener);
    }

    public void removeListeners()
    {
        ToolTipManager.sharedInstance().unregisterComponent(tree);
        if (mouseListener != null)
        {
            tree.removeMouseListener(mouseListener);
            treePane.removeMouseListener(mouseListener);
            mouseListener = null;
        }
        if (selectionListener != null)
        {
            tree.getSelectionModel().removeTreeSelectionListener(selectionListener);
            selectionListener = null;
        }
    }

    /**
     * When non-null and nothing is selected, toolbar actions receive this object as a one-element
     * list instead of an empty list.
     */
    protected Object getNonSelectionObject()
    {
        return null;
    }

    protected JToolBar createToolBar()
    {
        // Runs once before the toolbar is built so the actions start in the state for an empty
        // selection; with getNonSelectionObject returning X they get [X].
        selectionChanged();
        return GuiUtils.createToolBar(toolBarActions);
    }

    public List<ContextAction> getToolBarActions()
    {
        return Collections.emptyList();
    }

    public List<ContextAction> getContextActions(GenericTreeNode node)
    {
        return Collections.emptyList();
    }

    public ContextAction getDoubleClickAction(GenericTreeNode node)
    {
        return null;
    }

    /**
     * Needs createComponent to have run, or tree is null.
     */
    public void dispose()
    {
        removeListeners();
        tree.dispose();
    }

    public GenericTree getTree()
    {
        return tree;
    }

    private void selectionChanged()
    {
        List nodes = TreeUtils.getSelectedNodes(tree);
        if (nodes.isEmpty() && getNonSelectionObject() != null) nodes = Collections.singletonList(getNonSelectionObject());
        for (ContextAction action : toolBarActions)
            action.update(nodes);
        selectionChanged(nodes);
    }

    protected void selectionChanged(List objects)
    {
    }

    private class MyMouseListener extends MouseAdapter
    {
        public void mouseClicked(MouseEvent e)
        {
            // On a left double-click the row under the pointer, not the selection, is resolved;
            // the action is updated with that node alone and run with a null event. The event is
            // consumed even when no node or action is found, so the selection clearing below is
            // skipped.
            if (e.getClickCount()>1 && e.getButton()==MouseEvent.BUTTON1)
            {
                Point point = e.getPoint();
                int rowIndex = tree.getRowForLocation(point.x, point.y);
                TreePath path = tree.getPathForRow(rowIndex);
                GenericTreeNode node = (GenericTreeNode) (path != null ? path.getLastPathComponent() : null);
                if (node != null)
                {
                    ContextAction action = getDoubleClickAction(node);
                    if (action != null)
                    {
                        action.update(Collections.<Object>singletonList(node));
                        action.actionPerformed(null);
                    }
                }
                e.consume();
                return;
            }

            // The popup needs exactly one selected node, which need not be the clicked row; with
            // zero or several selected it falls through to the clearing check.
            if (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3)
            {
                List<GenericTreeNode> nodes = TreeUtils.getSelectedNodes(tree);

                if (nodes.size()==1)
                {
                    GenericTreeNode node = nodes.get(0);
                    List<ContextAction> actions = getContextActions(node);
                    if (actions != null && !actions.isEmpty())
                    {
                        for (ContextAction action : actions)
                            if (action != null) action.update(Collections.<Object>singletonList(node));
                        JPopupMenu menu = new JPopupMenu();
                        for (ContextAction action : actions)
                            ContextAction.addActionToMenu(menu, action);
                        // Shown at the click position relative to whichever component received the
                        // event.
                        menu.show((Component) e.getSource(), e.getX(), e.getY());
                    }
                    e.consume();
                    return;
                }
            }

            // A click outside every row gives -1, which clears the selection.
            int rowIndex = tree.getRowForLocation(e.getX(), e.getY());
            if (rowIndex < 0)
            {
                tree.clearSelection();
            }
        }
    }

    private class MySelectionListener implements TreeSelectionListener
    {
        public void valueChanged(TreeSelectionEvent e)
        {
            // Each selection change updates every toolbar action and then calls the
            // selectionChanged(List) hook.
            selectionChanged();
        }
    }
}
