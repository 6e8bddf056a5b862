/*
 * Cell renderer contract that can copy itself and can be configured before rendering with row and
 * cell colours, a font, decorators and a colour pattern.
 */
package com.pelroza.swing.table;

import com.pelroza.swing.style.ColorPattern;
import com.pelroza.swing.style.ComponentDecorator;

import java.awt.Color;
import java.awt.Font;
import java.util.List;

import javax.swing.table.TableCellRenderer;

public interface ObjectRenderer extends TableCellRenderer
{
    ObjectRenderer cloneRenderer();

    void setRowForeground(Color rowForeground);

    void setCellForeground(Color cellForeground);

    void setTextFont(Font textFont);

    void setDecorators(List<ComponentDecorator> decorators);

    void setRowBackground(Color rowBackground);

    void setCellBackground(Color cellBackground);

    void setColorPattern(ColorPattern colorPattern);
}
