/*
 * Colours each list cell holding a ProgressMessage by its severity, keeping the look
 * DefaultListCellRenderer gives to other values and to selected cells.
 */
package com.pelroza.swing.progress;

import com.pelroza.progress.ProgressMessage;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renders a ProgressMessage, its severity marked by colour: errors red, warnings orange.
 */
public class ProgressMessageListRenderer extends DefaultListCellRenderer
{
    public Component getListCellRendererComponent(JList list,Object value,int index,boolean isSelected,boolean cellHasFocus)
    {
        // The superclass sets text, colours and font first, so the colour set below replaces only
        // its foreground.
        super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
        // Selected cells keep the selection foreground.
        if (value instanceof ProgressMessage && !isSelected)
        {
            int severity=((ProgressMessage)value).getSeverity();
            if (severity==ProgressMessage.ERROR) setForeground(Color.RED);
            else if (severity==ProgressMessage.WARNING) setForeground(new Color(200,110,0));
        }
        // Returns the renderer itself, as DefaultListCellRenderer does, so one component paints
        // every cell.
        return this;
    }
}
