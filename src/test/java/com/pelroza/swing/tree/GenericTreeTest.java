/*
 * Checks GenericTree and TreeController. For the tree, it covers lazy child loading, ordering by
 * sort priority and then by text without case, and rows that follow added, removed, moved and
 * renamed nodes. It also checks that the listeners on node objects are removed by dispose. For the
 * controller, it checks what selection, right clicks and double clicks do. Bean fires the name
 * changes that the tree follows, and Node counts its loads and gives only a parentless node its
 * five mixed children.
 */
package com.pelroza.swing.tree;

import com.pelroza.swing.actions.ContextAction;
import com.pelroza.utils.PropertyChangeSource;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class GenericTreeTest
{
    /**
     * A PropertyChangeSupport that is also the source, so the test can count the listeners that
     * the tree attached.
     */
    static class Bean extends PropertyChangeSupport implements PropertyChangeSource
    {
        String name;

        Bean()
        {
            // PropertyChangeSupport needs a non-null source object.
            super("");
        }

        void setName(String name)
        {
            this.name = name;
            // The old value is null, so the change always fires, even for an unchanged name.
            firePropertyChange("name", null, name);
        }

        public String toString()
        {
            // Shows "b" until a name is set, which is why the first row reads "b".
            return name == null ? "b" : name;
        }
    }

    static class Node extends GenericTreeNode<Object>
    {
        /**
         * loads counts loadChildren calls, and priority is returned as the sort priority.
         */
        int loads;
        int priority;

        Node(Object object, int priority)
        {
            super(object);
            this.priority = priority;
        }

        public int getSortPriority()
        {
            return priority;
        }

        public Vector<GenericTreeNode> loadChildren()
        {
            loads++;
            Vector<GenericTreeNode> children = new Vector<GenericTreeNode>();
            // A node with a parent loads no children, so after its first expansion it becomes a
            // leaf.
            if (getParent() != null) return children;
            Node bean = new Node(new Bean(), 0);
            // The bean node takes its text from the "name" property, which the tree updates when
            // Bean fires a change.
            bean.setNameProperties("name");
            children.add(new Node("a", 1));
            children.add(new Node("C", 0));
            children.add(bean);
            children.add(new TreeNodeLeaf<String>("leaf"));
            children.add(new InfoNode("info", InfoNode.INFO));
            return children;
        }

        public Action[] getActions(GenericTree tree)
        {
            // Only the node "C" gives its own actions, and every other node gives null.
            return "C".equals(getUserObject()) ? new Action[]{new AbstractAction("nodeAction") { public void actionPerformed(ActionEvent e) { } }} : null;
        }
    }

    /**
     * Starts at row 1 to leave out the root.
     */
    static List<String> rows(JTree tree)
    {
        List<String> texts = new ArrayList<String>();
        for (int i = 1; i < tree.getRowCount(); i++)
            texts.add(String.valueOf(tree.getPathForRow(i).getLastPathComponent()));
        return texts;
    }

    @Test
    void treeLoadsLazilySortsAndFollowsNodeChanges() throws Exception
    {
        SwingUtilities.invokeAndWait(() ->
        {
            Node root = new Node("root", 0);
            GenericTree tree = new GenericTree(root);
            // sorted by priority, then text ignoring case
            assertEquals(List.of("b", "C", "info", "leaf", "a"), rows(tree));
            Node bean = (Node) root.getChildAt(0);
            // Bean is not loaded before expansion, yet the model reports it as not a leaf.
            assertEquals(0, bean.loads);
            assertFalse(tree.getModel().isLeaf(bean));
            // Expanding row 1 loads bean once, and its empty child list makes it a leaf.
            tree.expandRow(1);
            assertEquals(1, bean.loads);
            assertTrue(tree.getModel().isLeaf(bean));
            assertTrue(tree.getModel().isLeaf(root.getChildAt(2)) && tree.getModel().isLeaf(root.getChildAt(3)));

            // "Ba" has priority 0 and sorts after "b" and before "C".
            root.addChild(new Node("Ba", 0));
            assertEquals(List.of("b", "Ba", "C", "info", "leaf", "a"), rows(tree));
            root.removeObject("C");
            assertEquals(List.of("b", "Ba", "info", "leaf", "a"), rows(tree));
            // Child 3 is "leaf", and moveUp swaps it with "info".
            root.getChildAt(3).moveUp();
            assertEquals(List.of("b", "Ba", "leaf", "info", "a"), rows(tree));
            // a renamed node added again goes to its sorted place with its subtree whole
            Node moved = new Node("0", 0);
            // Called while moved has no parent, so it loads the five children, which must stay
            // attached when moved is added again.
            moved.getChildCount();
            root.addChild(moved);
            moved.setUserObject("bz");
            root.addChild(moved);
            assertEquals(List.of("b", "Ba", "bz", "leaf", "info", "a"), rows(tree));
            assertSame(moved, moved.getChildAt(0).getParent());

            // The width of row 1, the bean row, before the rename.
            int width = tree.getRowBounds(1).width;
            ((Bean) bean.getUserObject()).setName("a much longer name");
            assertTrue(tree.getRowBounds(1).width > width);
            // After dispose, the next name change finds no listener left on the bean.
            tree.dispose();
            ((Bean) bean.getUserObject()).setName("y");
            assertEquals(0, ((Bean) bean.getUserObject()).getPropertyChangeListeners().length);
        });
    }

    @Test
    void controllerFollowsSelectionAndMouse() throws Exception
    {
        List<Object> updates = new ArrayList<Object>();
        // Logs each update as "name:objects" and each run as "run name".
        class Recording extends ContextAction
        {
            Recording(String name)
            {
                super(name);
            }

            public void update(List<?> objects)
            {
                updates.add(getValue(NAME) + ":" + objects);
            }

            public void actionPerformed(ActionEvent e)
            {
                updates.add("run " + getValue(NAME));
            }
        }
        // Gives one toolbar action, one context action and a double-click action, each one
        // recording.
        TreeController controller = new TreeController()
        {
            public List<ContextAction> getToolBarActions()
            {
                return List.of(new Recording("tool"));
            }

            public List<ContextAction> getContextActions(GenericTreeNode node)
            {
                return List.of(new Recording("context"));
            }

            public ContextAction getDoubleClickAction(GenericTreeNode node)
            {
                return new Recording("open");
            }
        };
        JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(() ->
        {
            frame.add(controller.createComponent());
            // Called after createComponent, because it works on the tree that call built.
            controller.installListeners();
            GenericTree tree = controller.getTree();
            tree.setRoot(new Node("root", 0));
            frame.setSize(200, 300);
            frame.setVisible(true);
            tree.setSelectionRow(1);
            // Setting the root updates the tool action with an empty selection, and selecting row
            // 1 then gives [b].
            assertEquals(List.of("tool:[]", "tool:[b]"), updates);

            Rectangle r = tree.getRowBounds(2);
            // A right-button press on row 2, which is "C", selects it and opens a popup headed by
            // the node's own action.
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON3));
            assertEquals("tool:[C]", updates.get(2));
            JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
            assertEquals("nodeAction", ((JMenuItem) menu.getComponent(0)).getText());
            // A right-button click on the same row opens a popup headed by the controller's
            // context action, updated with [C].
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON3));
            menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
            assertEquals("context", ((JMenuItem) menu.getComponent(0)).getText());
            assertEquals("context:[C]", updates.get(3));
            // Closes the popup before the next clicks.
            MenuSelectionManager.defaultManager().clearSelectedPath();

            r = tree.getRowBounds(1);
            // A double click on "b" updates the open action with [b] and then runs it, and the
            // selection stays at one row.
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 5, r.y + 5, 2, false, MouseEvent.BUTTON1));
            assertEquals(List.of("open:[b]", "run open"), updates.subList(4, 6));
            assertEquals(1, tree.getSelectionCount());
            // A click below the last row clears the selection, and the tool action is updated with
            // an empty list.
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, 5, tree.getHeight() - 5, 1, false, MouseEvent.BUTTON1));
            assertEquals(0, tree.getSelectionCount());
            assertEquals("tool:[]", updates.get(updates.size() - 1));
            controller.dispose();
            frame.dispose();
        });
    }
}
