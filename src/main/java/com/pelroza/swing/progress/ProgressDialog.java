/*
 * Modeless window that shows a job's progress in a ProgressPanel with one button below it. The
 * button's action follows the panel's jobState property: it stops the job in state 1 and closes
 * the dialog in states 3 and 5, and it relabels and re-enables itself on each state change. start
 * makes the dialog visible and then starts the panel's progress, passing an optional finish
 * listener.
 */
package com.pelroza.swing.progress;

import com.pelroza.progress.Job;
import com.pelroza.swing.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class ProgressDialog extends JDialog
{
    private ProgressPanel progressPanel;
    /**
     * Created as a field initializer, so it exists before the listener registered in the
     * constructor can call update.
     */
    private StopCloseAction stopCloseAction=new StopCloseAction();

    public ProgressDialog(Window parent, Job job)
    {
        super(parent,job.getName(),Dialog.ModalityType.MODELESS);
        progressPanel=new ProgressPanel(job);
        progressPanel.addPropertyChangeListener("jobState",new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                stopCloseAction.update();
                int jobState=progressPanel.getJobState();
                // Subclasses react to states 3 and 5 by overriding onJobFinish, which is empty
                // here.
                if (jobState==5 || jobState==3) onJobFinish();
            }
        });

        JPanel buttonsPanel=new JPanel(new FlowLayout(FlowLayout.TRAILING));
        buttonsPanel.add(new JButton(stopCloseAction));

        JPanel panel=new JPanel(new BorderLayout());
        panel.setBorder(new EmptyBorder(10,10,10,10));
        // A preferred size of 400 by 300 for the content, so pack sizes the dialog around it.
        panel.setPreferredSize(new Dimension(400,300));
        panel.add(progressPanel,BorderLayout.CENTER);
        panel.add(buttonsPanel,BorderLayout.SOUTH);
        setContentPane(panel);
        pack();
        // Centered after pack, so the final size is known.
        GuiUtils.centerWindow(parent,this);
    }

    protected void onJobFinish()
    {
    }

    public void start()
    {
        start(null);
    }

    public void start(JobFinishListener jobFinishListener)
    {
        // Shown before progress starts; since the dialog is modeless, setVisible returns at once.
        super.setVisible(true);
        progressPanel.startProgress(jobFinishListener);
    }

    private class StopCloseAction extends AbstractAction
    {
        public StopCloseAction()
        {
            super(Resources.get("action.stopJob"));
        }

        public void actionPerformed(ActionEvent e)
        {
            // In states 0 and 2, update has disabled the action; any other state falls through
            // with no effect.
            switch (progressPanel.getJobState())
            {
                case 1:
                    progressPanel.setStopped();
                    break;
                case 3:
                case 5:
                    dispose();
                    break;
            }
        }

        public void update()
        {
            // The label switches from stop to close once the state reaches 2. A state not listed
            // here, such as 4, keeps the previous label and enabled flag.
            switch (progressPanel.getJobState())
            {
                case 0:
                    putValue(NAME,Resources.get("action.stopJob"));
                    setEnabled(false);
                    break;
                case 1:
                    putValue(NAME,Resources.get("action.stopJob"));
                    setEnabled(true);
                    break;
                case 2:
                    putValue(NAME,Resources.get("action.closeJob"));
                    setEnabled(false);
                    break;
                case 3:
                case 5:
                    putValue(NAME,Resources.get("action.closeJob"));
                    setEnabled(true);
                    break;
            }
        }
    }
}
