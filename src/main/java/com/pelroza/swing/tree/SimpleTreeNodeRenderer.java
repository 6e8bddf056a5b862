/*
 * Same colour, font and decorator handling as GenericTreeNodeRenderer, but text and icon always
 * come from the node's own getText and getIcon, so subclasses that override those control what is
 * shown whatever the user object is. TreeRendererFactory's constructor does not register this
 * class.
 */
package com.pelroza.swing.tree;

import com.pelroza.swing.ComponentUtils;
import com.pelroza.swing.style.ComponentDecorator;
import com.pelroza.swing.style.ObjectStyle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.util.List;

import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

public class SimpleTreeNodeRenderer extends DefaultTreeCellRenderer
{
    /**
     * Decorators of the style of the node configured most recently, read by paintComponent; null
     * when that node has no style.
     */
    private List<ComponentDecorator> decorators;

    public SimpleTreeNodeRenderer()
    {
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        if (value instanceof GenericTreeNode)
        {
            GenericTreeNode node = (GenericTreeNode) value;
            // With the default getText a null user object shows as the text "null".
            setText(node.getText());
            setIcon(node.getIcon());
            // Falls back to the tree's icons only for a GenericTree and only when the node gave no
            // icon.
            if (getIcon() == null && tree instanceof GenericTree)
            {
                if (leaf)
                    setIcon(((GenericTree) tree).getLeafIcon());
                else if (expanded)
                    setIcon(((GenericTree) tree).getOpenIcon());
                else
                    setIcon(((GenericTree) tree).getClosedIcon());
            }
            setToolTipText(node.getToolTip());

            ObjectStyle style = node.getStyle();

            // Stored in DefaultTreeCellRenderer's protected field, which its painting reads to
            // decide whether to fill the selection background.
            this.selected = selected;
            Color foreground = style != null ? style.getForeground() : null;
            if (!selected)
            {
                if (foreground == null) foreground = getTextNonSelectionColor();
                setForeground(foreground);
                Color background = style != null ? style.getBackground() : null;
                if (background == null) background = tree.getBackground();
                setBackgroundNonSelectionColor(background);
            }
            else
            {
                if (foreground == null) foreground = getTextSelectionColor();
                setForeground(foreground);
                // A style's background is used only for unselected rows; selected rows take the
                // look-and-feel colour.
                setBackgroundSelectionColor((Color) UIManager.get("Tree.selectionBackground"));
            }
            // Reset on every GenericTreeNode cell so decorators never leak from one node to the
            // next.
            decorators = style != null ? style.getDecorators() : null;

            // set font
            Font font = node.getFont(tree);
            setFont(font != null ? font : tree.getFont());
        }
        return this;
    }

    protected void paintComponent(Graphics g)
    {
        ComponentUtils.prepareComponent(g, this, decorators);
        super.paintComponent(g);
        ComponentUtils.decorateComponent(g, this, decorators);
    }

}
