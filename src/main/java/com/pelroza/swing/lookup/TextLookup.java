/*
 * Edits a text field's contents in a TextEditorDialog seeded with the current text, and writes the
 * result back only when the dialog reports acceptance.
 */
package com.pelroza.swing.lookup;

import com.pelroza.swing.TextEditorDialog;
import com.pelroza.swing.icons.Icons;

import javax.swing.Icon;
import javax.swing.JTextField;

public class TextLookup implements DialogLookup
{
    public void open(JTextField textField)
    {
        TextEditorDialog dialog=new TextEditorDialog(textField.getText(),true);
        dialog.show();
        // When getReturnValue() is false the field keeps its previous text.
        if (dialog.getReturnValue()) textField.setText(dialog.getText());
    }

    public Icon getIcon()
    {
        return Icons.getIcon("lookup.table.zoom");
    }
}
