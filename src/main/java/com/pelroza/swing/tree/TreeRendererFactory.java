/*
 * A lazily created shared registry mapping classes, optionally with a variant string, to tree cell
 * renderers, with the lookup itself done by ClassFeatureManager. It starts with a
 * DefaultTreeCellRenderer for Object and a GenericTreeNodeRenderer for GenericTreeNode.
 */
package com.pelroza.swing.tree;

import com.pelroza.collection.ClassFeatureManager;

import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

import org.jetbrains.annotations.NonNls;

public class TreeRendererFactory extends ClassFeatureManager<TreeCellRenderer>
{
    private static TreeRendererFactory instance;

    /**
     * Synchronized so concurrent first calls create only one instance; other instances made
     * through the public constructor are never read by TreeRendererAdapter.
     */
    public synchronized static TreeRendererFactory getInstance()
    {
        if (instance == null) instance = new TreeRendererFactory();
        return instance;
    }

    public TreeRendererFactory()
    {
        setFeature(Object.class, new DefaultTreeCellRenderer());
        setFeature(GenericTreeNode.class, new GenericTreeNodeRenderer());
    }

    public TreeCellRenderer getRenderer(Class type)
    {
        return getFeature(type);
    }

    public TreeCellRenderer getRenderer(Class type, String variant)
    {
        return getFeature(type, variant);
    }

    public void setRenderer(Class type, TreeCellRenderer renderer)
    {
        setFeature(type, renderer);
    }

    public void setRenderer(Class aClass, @NonNls String variant, TreeCellRenderer renderer)
    {
        setFeature(aClass, variant, renderer);
    }
}
