/*
 * Full-size progress view that stacks the inherited step label, animation and progress label, a
 * scrollable list of messages, and error and warning labels in six GridBagLayout rows. Each
 * non-empty progress message is added to the list on the event dispatch thread and selected, so
 * the list scrolls to the newest entry.
 */
package com.pelroza.swing.progress;

import com.pelroza.progress.Job;
import com.pelroza.progress.ProgressMessage;
import com.pelroza.utils.StringUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class ProgressPanel extends AbstractProgressPanel
{
    private DefaultListModel messages;
    private JList messagesList;

    public ProgressPanel(Job job)
    {
        super(job);
        createComponents();
    }

    protected void createComponents()
    {
        messages=new DefaultListModel();
        messagesList=new JList(messages);
        messagesList.setCellRenderer(new ProgressMessageListRenderer());

        setLayout(new GridBagLayout());
        // Every row but the last spans two columns, so the error and warning labels in row 5 can
        // split the width half and half.
        add(getStepLabel(),new GridBagConstraints(0,0,2,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));
        add(getAnimation(),new GridBagConstraints(0,1,2,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,0,0,0),0,0));
        add(getProgressLabel(),new GridBagConstraints(0,2,2,1,1,0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(5,0,0,0),0,0));
        add(new JLabel(Resources.get("label.messages")),new GridBagConstraints(0,3,2,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,0,0,0),0,0));
        // Only the message list has a vertical weight, so it takes all extra height.
        add(new JScrollPane(messagesList),new GridBagConstraints(0,4,2,1,1,1,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(5,0,0,0),0,0));
        add(getErrorLabel(),new GridBagConstraints(0,5,1,1,0.5,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,0,0,12),0,0));
        add(getWarningLabel(),new GridBagConstraints(1,5,1,1,0.5,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,12,0,0),0,0));
    }

    @Override
    public void progressMessage(Job job,final String message,final int severity)
    {
        // The inherited handling runs first on the calling thread; only the list change is
        // deferred to the event thread.
        super.progressMessage(job,message,severity);
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                if (!StringUtils.isEmpty(message))
                {
                    // The message is stored trimmed, together with its severity, for the list's
                    // renderer.
                    ProgressMessage listElement=new ProgressMessage(message.trim(),severity);
                    messages.addElement(listElement);
                    messagesList.setSelectedValue(listElement,true);
                }
            }
        });
    }
}
