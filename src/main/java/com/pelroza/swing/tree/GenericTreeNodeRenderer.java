/*
 * Renders GenericTreeNode values in a JTree by reconfiguring this one label-based component for
 * each cell. Text and icon come from a format looked up by the user object's class and the node's
 * format variant, or from the node itself when the user object is null; the tree's leaf, open or
 * closed icon is the fallback. Colours follow the node's style, falling back to the renderer's
 * selection and non-selection colours, and the style's decorators are kept for the following
 * paint. Any other value gets the component back with no changes.
 */
package com.pelroza.swing.tree;

import com.pelroza.format.FormatManager;
import com.pelroza.format.ObjectFormat;
import com.pelroza.swing.ComponentUtils;
import com.pelroza.swing.icons.Icons;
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

public class GenericTreeNodeRenderer extends DefaultTreeCellRenderer
{
    /**
     * Decorators of the style of the node configured most recently, read by paintComponent; null
     * when that node has no style.
     */
    private List<ComponentDecorator> decorators;

    public GenericTreeNodeRenderer()
    {
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        if (value instanceof GenericTreeNode)
        {
            GenericTreeNode node = (GenericTreeNode) value;
            Object userObject = node.getUserObject();
            if (userObject != null)
            {
                // In this branch node.getText() and node.getIcon() are not consulted, so overrides
                // of them only show when the user object is null; String.valueOf turns a null
                // format result into the text "null".
                ObjectFormat format = FormatManager.getInstance().getFormat(userObject.getClass(), node.getFormatVariant());
                setText(String.valueOf(format.format(userObject)));
                setIcon(Icons.getIcon(format.getIconName(userObject)));
            }
            else
            {
                setText(node.getText());
                setIcon(node.getIcon());
            }
            // The fallback applies only to a GenericTree and only when neither the format nor the
            // node gave an icon.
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
            // Example: a style of red foreground and null background, such as INVALID_STYLE, gives
            // red text on the tree's background when unselected and red text on the selection
            // background when selected.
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
                // The selection background always comes from the look-and-feel key, so a style's
                // background is ignored for selected rows.
                setBackgroundSelectionColor((Color) UIManager.get("Tree.selectionBackground"));
            }
            // Replaced on every GenericTreeNode cell so one node's decorators never carry over to
            // the next node painted.
            decorators = style != null ? style.getDecorators() : null;

            // set font
            Font font = node.getFont(tree);
            setFont(font != null ? font : tree.getFont());
        }
        return this;
    }

    protected void paintComponent(Graphics g)
    {
        // Decorators get one pass before the label is painted and one after it.
        ComponentUtils.prepareComponent(g, this, decorators);
        super.paintComponent(g);
        ComponentUtils.decorateComponent(g, this, decorators);
    }

}
