/*
 * Compact progress view with a fixed-size animation, the inherited step label, and one label that
 * shows only the most recent non-empty progress message. Message updates are posted to the event
 * dispatch thread.
 */
package com.pelroza.swing.progress;

import com.pelroza.progress.Job;
import com.pelroza.utils.StringUtils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class SmallProgressPanel extends AbstractProgressPanel
{
    private JLabel messageLabel;

    public SmallProgressPanel(Job job)
    {
        super(job);
        createComponents();
    }

    protected void createComponents()
    {
        ProgressAnimation animation=getAnimation();
        // Setting both the minimum and the preferred size to 300 by 15 keeps GridBagLayout from
        // shrinking the animation below that when space is short.
        animation.setPreferredSize(new Dimension(300,15));
        animation.setMinimumSize(new Dimension(300,15));

        // A single space gives the label a text height before any message arrives, so the layout
        // does not jump at the first message.
        messageLabel=new JLabel(" ");

        setLayout(new GridBagLayout());
        add(animation,new GridBagConstraints(0,0,1,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,0,0,0),0,0));
        add(getStepLabel(),new GridBagConstraints(0,1,2,1,0,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,0,0,0),0,0));
        add(messageLabel,new GridBagConstraints(0,2,2,1,0,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,0,0,0),0,0));
    }

    @Override
    public void progressMessage(Job job,final String message,final int severity)
    {
        super.progressMessage(job,message,severity);
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                if (!StringUtils.isEmpty(message))
                {
                    // Each message replaces the previous one; an empty message leaves the last
                    // text in place.
                    messageLabel.setText(message);
                }
            }
        });
    }
}
