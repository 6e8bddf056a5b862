/*
 * A node that always reports itself as a leaf.
 */
package com.pelroza.swing.tree;

public class TreeNodeLeaf<T> extends GenericTreeNode<T>
{
    public TreeNodeLeaf(T userObject)
    {
        super(userObject);
    }

    public boolean isLeaf()
    {
        return true;
    }
}
