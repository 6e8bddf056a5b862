/*
 * A leaf node showing a fixed message string, with an info or error icon chosen by the type code
 * given at construction.
 */
package com.pelroza.swing.tree;

import com.pelroza.swing.icons.Icons;

import javax.swing.Icon;

public class InfoNode extends GenericTreeNode<String>
{
    public static final int INFO = 0;
    public static final int ERROR = 1;
    private int type;

    public InfoNode(String text, int type)
    {
        super(text);
        this.type = type;
    }

    public boolean isLeaf()
    {
        return true;
    }

    public String getText()
    {
        return getUserObject();
    }

    public Icon getIcon()
    {
        // Any type code other than INFO or ERROR yields no icon.
        switch (type)
        {
            case INFO:
                return Icons.getIcon("tree.node.info");
            case ERROR:
                return Icons.getIcon("tree.node.error");
        }
        return null;
    }
}
