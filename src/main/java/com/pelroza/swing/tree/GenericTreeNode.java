package com.pelroza.swing.tree;

import com.pelroza.format.FormatUtils;
import com.pelroza.swing.SwingListenerSupport;
import com.pelroza.swing.style.ObjectStyle;
import com.pelroza.utils.PropertyChangeSource;
import com.pelroza.utils.Utils;

import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Class for nodes in our generic tree implementation.
 *
 * @see GenericTree
 */
public class GenericTreeNode<T> implements TreeNode
{
    /**
     * Red foreground with no background; renderers fall back to the tree background when a style's
     * background is null.
     */
    public static final ObjectStyle INVALID_STYLE = new ObjectStyle(Color.RED, null);

    /**
     * Null until the node is attached to a model; every fire method is then a no-op.
     */
    protected DefaultTreeModel treeModel;

    private GenericTreeNode parent;
    private Vector<GenericTreeNode> children;
    private T userObject;
    private SwingListenerSupport listenerSupport;
    private String[] nameProperties;
    private Comparator<GenericTreeNode> comparator;

    public GenericTreeNode(T userObject)
    {
        this.userObject = userObject;
    }

    /**
     * Children given here count as already loaded, so loadChildren is never called for this node
     * and the given order is kept unsorted.
     */
    public GenericTreeNode(T userObject, GenericTreeNode... children)
    {
        this.userObject = userObject;
        this.children = new Vector<GenericTreeNode>();
        if (children != null) Collections.addAll(this.children, children);
    }

    /**
     * Add node as child to this node.
     *
     * @param newChild The new child.
     */
    public void addChild(GenericTreeNode newChild, int childIndex)
    {
        // Only acts once children are loaded; on an unloaded node the call does nothing.
        if (children != null)
        {
            assert newChild != null;

            // A node has one parent, so it is detached from the old one first. That fires a
            // removal there and disposes it, which clears its parent and model before they are set
            // again below.
            GenericTreeNode oldParent = newChild.getParent();
            if (oldParent != null)
            {
                // remove old parent
                oldParent.removeChild(newChild);
            }

            // init parent & model
            newChild.setParent(this);
            newChild.setTreeModel(treeModel);

            if (children == null) children = new Vector<GenericTreeNode>();
            // The child must be in the vector before the event fires, because the model reads the
            // inserted node from this index.
            children.add(childIndex, newChild);

            fireChildAdded(childIndex);
        }
    }

    /**
     * Fires the information that a child was added to the model, so the corresponding nodes are actually added to the tree.
     *
     * @param childIndex The index of the new child.
     */
    protected void fireChildAdded(int childIndex)
    {
        if (treeModel != null)
        {
            treeModel.nodesWereInserted(this, new int[]{childIndex});
        }
    }

    /**
     * Removes the child at the specified index of this node.
     *
     * @param childIndex The index of the child to remove.
     */
    public void removeChild(int childIndex)
    {
        if (children != null)
        {
            // Fetched before removal so the removed node can still be passed to the model event.
            GenericTreeNode child = getChildAt(childIndex);

            // remove the child
            children.remove(childIndex);

            child.dispose();

            // Fired after the vector changed and the child was disposed, so the model sees the new
            // state.
            fireChildRemoved(childIndex, child);
        }
    }

    private void fireChildRemoved(int childIndex, GenericTreeNode child)
    {
        if (treeModel != null)
        {
            treeModel.nodesWereRemoved(this, new int[]{childIndex}, new Object[]{child});
        }
    }

    /**
     * Sets the parent for this node.
     *
     * @param parent The (new) parent.
     */
    public void setParent(GenericTreeNode parent)
    {
        this.parent = parent;
    }

    /**
     * Gets the parent of this node.
     */
    public GenericTreeNode getParent()
    {
        return parent;
    }

    /**
     * Gets the child at the specified index of this nodes.
     *
     * @param index Indicates which child to get.
     */
    public GenericTreeNode getChildAt(int index)
    {
        return getChildren().get(index);
    }

    /**
     * Gets the number of children of this nodes.
     */
    public int getChildCount()
    {
        return getChildren().size();
    }

    /**
     * Children are loaded lazily on first access: loaded, sorted with the comparator, then given
     * this node as parent and the current model. Any child access, including getChildCount or
     * children(), triggers the load.
     */
    private Vector<GenericTreeNode> getChildren()
    {
        if (this.children == null)
        {
            // we init the children dynamically
            this.children = loadChildren();
            Collections.sort(children, getComparator());
            for (GenericTreeNode child : children)
            {
                // we init child parents and model
                child.setParent(this);
                child.setTreeModel(treeModel);
            }
        }
        return children;
    }

    /**
     * Override point for lazy loading. The default gives an empty list, so the node becomes a leaf
     * once it is loaded.
     */
    public Vector<GenericTreeNode> loadChildren()
    {
        return new Vector<GenericTreeNode>();
    }

    public int getIndex(TreeNode child)
    {
        assert child != null;

        return getChildren().indexOf(child);
    }

    /**
     * Gets all children of this node.
     */
    public Enumeration children()
    {
        return getChildren().elements();
    }

    /**
     * Indicates if this node allows children.
     */
    public boolean getAllowsChildren()
    {
        return true;
    }

    /**
     * Sets the user object of this node.
     *
     * @param userObject The user object for this node.
     */
    public void setUserObject(T userObject)
    {
        this.userObject = userObject;
    }

    /**
     * Returns the user object of this node.
     */
    public T getUserObject()
    {
        return userObject;
    }

    public void removeChild(GenericTreeNode child)
    {
        assert child != null;

        removeChild(getIndex(child));
    }

    /**
     * Matching nodes are collected first so removing them does not shift the indices still being
     * scanned. The object must not be null. Children that are not loaded are left alone.
     */
    public void removeObject(Object object)
    {
        if (children != null)
        {
            List<GenericTreeNode> nodes = new ArrayList<GenericTreeNode>();
            for (int i = 0; i < children.size(); i++)
            {
                GenericTreeNode childNode = children.get(i);
                if (object.equals(childNode.getUserObject())) nodes.add(childNode);
            }
            for (GenericTreeNode node : nodes)
            {
                removeChild(node);
            }
        }
    }

    public void removeAllChildren()
    {
        // Runs from the last index down so the remaining indices stay valid after each removal. It
        // loads the children if they were not loaded yet.
        for (int i = getChildCount() - 1; i >= 0; i--)
        {
            removeChild(i);
        }
    }

    /**
     * Inserts before the first child the comparator ranks higher, so a sorted list stays sorted.
     * Equal elements go after the existing ones.
     */
    public void addChild(GenericTreeNode newChild)
    {
        if (children != null)
        {
            Comparator<GenericTreeNode> comparator = getComparator();
            for (int i = 0; i < children.size(); i++)
            {
                GenericTreeNode node = children.get(i);
                if (comparator.compare(newChild, node) < 0)
                {
                    // A node that is already a child before i is detached first, which shifts i left.
                    int oldIndex = children.indexOf(newChild);
                    addChild(newChild, oldIndex >= 0 && oldIndex < i ? i - 1 : i);
                    return;
                }
            }
            // If the node is already a child, addChild detaches it first and the size drops by
            // one. The old count minus one then equals the new size, which appends at the end.
            // With 3 children, index 2 becomes the end of the remaining 2.
            if (newChild != null && newChild.getParent() == this)
            {
                addChild(newChild, getChildCount() - 1);
            }
            else
                addChild(newChild, getChildCount());
        }
        else
        {
            // children not initialized (no need to add child)
            // but notify that the structure changed
            fireStructureChanged();
        }
    }

    /**
     * Default implementation returns true if the children are loaded and this node has none.
     */
    public boolean isLeaf()
    {
        // Reports false until children are loaded, so the tree shows an expand handle and the load
        // happens on expansion.
        return children != null && children.isEmpty();
    }

    /**
     * Returns the text of this node.
     */
    public String getText()
    {
        return String.valueOf(getUserObject());
    }

    /**
     * Returns the icon of this node.
     */
    public Icon getIcon()
    {
        return null;
    }

    public Icon getExpandedIcon()
    {
        return getIcon();
    }

    /**
     * Returns the popup menu for this node.
     */
    public JComponent[] getPopupMenu()
    {
        return null;
    }

    /**
     * Old listeners are dropped first so reattaching never registers twice. Listeners exist only
     * while a model is set. The change spreads only to loaded children.
     */
    void setTreeModel(DefaultTreeModel treeModel)
    {
        removeListeners();
        if (treeModel != null) installListeners();
        this.treeModel = treeModel;

        if (children != null)
        {
            for (GenericTreeNode child : children)
                child.setTreeModel(treeModel);
        }
    }

    /**
     * One listener is shared by all name properties and refreshes this node's display. Name
     * properties must be set before the node gets a model, or nothing is installed until the next
     * setTreeModel.
     */
    protected void installListeners()
    {
        // install listener for name properties
        if (nameProperties != null && nameProperties.length > 0 && getUserObject() instanceof PropertyChangeSource)
        {
            PropertyChangeSource object = (PropertyChangeSource) getUserObject();
            PropertyChangeListener listener = new PropertyChangeListener()
            {
                public void propertyChange(PropertyChangeEvent evt)
                {
                    fireNodeChanged();
                }
            };
            for (String nameProperty : nameProperties)
            {
                getListeners().installPropertyChangeListener(object, nameProperty, listener);
            }
        }
    }

    protected void removeListeners()
    {
        if (listenerSupport != null) listenerSupport.dispose();
    }

    public Action[] getActions(GenericTree genericTree)
    {
        return null;
    }

    protected void fireNodeChanged()
    {
        if (treeModel != null)
            treeModel.nodeChanged(this);
    }

    /**
     * If we know that this node is not needed any longer we can dispose any allocated resources here.
     */
    public void dispose()
    {
        // Detaching from the model also removes the property listeners; this is repeated through
        // all loaded descendants. They keep this node as parent, so a moved subtree stays whole.
        setParent(null);
        setTreeModel(null);
        if (children != null)
        {
            for (GenericTreeNode child : children)
            {
                child.dispose();
                child.setParent(this);
            }
        }
    }

    /**
     * Returns the child node for a specified object.
     *
     * @param object The object to look for in the children of this node.
     * @return The child node containing the specified object or <code>null</code> if not found.
     */
    public GenericTreeNode getChildNode(Object object)
    {
        // Loads the children if they are not loaded yet.
        for (GenericTreeNode child : getChildren())
        {
            if (Utils.equals(object, child.getUserObject())) return child;
        }
        return null;
    }

    /**
     * Returns the style for this tree node.
     *
     * @return Returns the style or <code>null</code>, if the default style should be used.
     */
    public ObjectStyle getStyle()
    {
        return null;
    }

    public boolean canMoveUp(GenericTreeNode childNode)
    {
        return getChildren().indexOf(childNode) > 0;
    }

    public boolean canMoveDown(GenericTreeNode childNode)
    {
        int index = getChildren().indexOf(childNode);
        return index >= 0 && index < getChildCount() - 1;
    }

    /**
     * Manual reordering ignores the comparator. A later addChild(GenericTreeNode) places new nodes
     * relative to this new order.
     */
    public boolean moveUp(GenericTreeNode childNode)
    {
        int index = getChildren().indexOf(childNode);
        if (index > 0)
        {
            getChildren().remove(childNode);
            getChildren().add(index - 1, childNode);
            // The whole subtree is reported as changed rather than as a single move.
            fireStructureChanged();
            return true;
        }
        else return false;
    }

    public boolean moveDown(GenericTreeNode childNode)
    {
        int index = getChildren().indexOf(childNode);
        if (index >= 0 && index < getChildCount() - 1)
        {
            getChildren().remove(childNode);
            getChildren().add(index + 1, childNode);
            fireStructureChanged();
            return true;
        }
        else return false;
    }

    protected void fireStructureChanged()
    {
        if (treeModel != null)
        {
            treeModel.nodeStructureChanged(this);
        }
    }

    public boolean canMoveUp()
    {
        GenericTreeNode parent = getParent();
        return parent != null && parent.canMoveUp(this);
    }

    public boolean canMoveDown()
    {
        GenericTreeNode parent = getParent();
        return parent != null && parent.canMoveDown(this);
    }

    public void moveUp()
    {
        GenericTreeNode parent = getParent();
        if (parent != null)
        {
            parent.moveUp(this);
        }
    }

    public void moveDown()
    {
        GenericTreeNode parent = getParent();
        if (parent != null)
        {
            parent.moveDown(this);
        }
    }

    public Font getFont(JTree tree)
    {
        return null;
    }

    public String getToolTip()
    {
        return null;
    }

    public void setNameProperties(String... nameProperties)
    {
        this.nameProperties = nameProperties;
    }

    public String[] getNameProperties()
    {
        return nameProperties;
    }

    public SwingListenerSupport getListeners()
    {
        if (listenerSupport == null) listenerSupport = new SwingListenerSupport();
        return listenerSupport;
    }

    public int getSortPriority()
    {
        return 0;
    }

    public Comparator<GenericTreeNode> getComparator()
    {
        if (comparator == null) comparator = new DefaultComparator();
        return comparator;
    }

    public void setComparator(Comparator<GenericTreeNode> comparator)
    {
        this.comparator = comparator;
    }

    public String getFormatVariant()
    {
        return null;
    }


    private static class DefaultComparator implements Comparator<GenericTreeNode>
    {
        /**
         * Lower sort priority comes first; ties are ordered by formatted text ignoring case.
         * Priority 0 sorts before 1, and "apple" before "Banana".
         */
        public int compare(GenericTreeNode o1, GenericTreeNode o2)
        {
            if (o1.getSortPriority() < o2.getSortPriority()) return -1;
            else if (o1.getSortPriority() > o2.getSortPriority()) return 1;

            String value1 = FormatUtils.format(o1.getUserObject(), o1.getFormatVariant());
            String value2 = FormatUtils.format(o2.getUserObject(), o2.getFormatVariant());
            return String.CASE_INSENSITIVE_ORDER.compare(value1, value2);
        }
    }

    public String toString()
    {
        return getText();
    }

    public boolean isChildrenLoaded()
    {
        return this.children != null;
    }

    /**
     * Level 1 is the parent and 2 the grandparent. Null is returned for a level below 1 or when
     * the chain ends first.
     */
    public GenericTreeNode getParent(int level)
    {
        if (level < 1) return null;
        GenericTreeNode parent = getParent();
        if (parent == null || level == 1) return parent;
        else return parent.getParent(level - 1);
    }
}
