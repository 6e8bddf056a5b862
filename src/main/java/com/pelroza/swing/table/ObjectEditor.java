/*
 * Cell editor that can copy itself and can be given colours and a quick-edit flag before use.
 */
package com.pelroza.swing.table;

import java.awt.Color;

import javax.swing.table.TableCellEditor;

public interface ObjectEditor extends TableCellEditor
{
    ObjectEditor cloneEditor();

    void setForeground(Color color);

    void setBackground(Color color);

    void setQuickEditable(boolean quickEditable);
}
