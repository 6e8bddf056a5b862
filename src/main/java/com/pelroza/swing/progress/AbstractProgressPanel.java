package com.pelroza.swing.progress;

import com.pelroza.progress.Job;
import com.pelroza.progress.ProgressListener;
import com.pelroza.progress.ProgressMessage;

import java.text.MessageFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Panel that runs a job on a worker thread and shows its step, progress and message counts.
 * Job states: 0 not started, 1 running, 2 stop asked, 3 stopped, 5 finished. Every state change
 * fires the property "jobState". Labels change on the event dispatch thread.
 */
public abstract class AbstractProgressPanel extends JPanel implements ProgressListener
{
    private Job job;
    private volatile int jobState;
    private int errors;
    private int warnings;
    private JLabel stepLabel=new JLabel(" ");
    private ProgressAnimation animation=new ProgressAnimation();
    private JLabel progressLabel=new JLabel(" ");
    private JLabel errorLabel=new JLabel(MessageFormat.format(Resources.get("label.errors"),0));
    private JLabel warningLabel=new JLabel(MessageFormat.format(Resources.get("label.warnings"),0));

    public AbstractProgressPanel(Job job)
    {
        this.job=job;
    }

    public JLabel getStepLabel()
    {
        return stepLabel;
    }

    public ProgressAnimation getAnimation()
    {
        return animation;
    }

    public JLabel getProgressLabel()
    {
        return progressLabel;
    }

    public JLabel getErrorLabel()
    {
        return errorLabel;
    }

    public JLabel getWarningLabel()
    {
        return warningLabel;
    }

    public int getJobState()
    {
        return jobState;
    }

    private void setJobState(int jobState)
    {
        int oldState=this.jobState;
        this.jobState=jobState;
        firePropertyChange("jobState",oldState,jobState);
    }

    /**
     * Asks the running job to stop; the job sees it through isStopped.
     */
    public void setStopped()
    {
        if (jobState==1) setJobState(2);
    }

    public boolean isStopped()
    {
        return jobState==2;
    }

    /**
     * Starts the job on a worker thread. When it ends, the state becomes 3 (stop was asked) or 5,
     * and the listener, if any, gets SUCCESS, ABORTED or FAILED.
     */
    public void startProgress(final JobFinishListener listener)
    {
        setJobState(1);
        animation.setIndeterminate(true);
        new Thread(new Runnable()
        {
            public void run()
            {
                Exception exception=null;
                try
                {
                    job.run(AbstractProgressPanel.this);
                }
                catch (Exception e)
                {
                    exception=e;
                    progressMessage(job,e.toString(),ProgressMessage.ERROR);
                }
                final boolean failed=exception!=null;
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        boolean stopped=jobState==2;
                        animation.setIndeterminate(false);
                        setJobState(stopped ? 3 : 5);
                        if (listener!=null) listener.jobFinished(failed ? JobFinishListener.FAILED : stopped ? JobFinishListener.ABORTED : JobFinishListener.SUCCESS);
                    }
                });
            }
        },job.getName()).start();
    }

    public void progressStep(Job job,final String step)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                stepLabel.setText(step);
            }
        });
    }

    public void progressValue(Job job,final int value,final int maximum)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                animation.setIndeterminate(false);
                animation.setMaximum(maximum);
                animation.setValue(value);
                progressLabel.setText(MessageFormat.format(Resources.get("label.progress"),value,maximum));
            }
        });
    }

    /**
     * Counts the message by its severity and shows the error and warning counts.
     */
    public void progressMessage(Job job,String message,final int severity)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                if (severity==ProgressMessage.ERROR) errorLabel.setText(MessageFormat.format(Resources.get("label.errors"),++errors));
                else if (severity==ProgressMessage.WARNING) warningLabel.setText(MessageFormat.format(Resources.get("label.warnings"),++warnings));
            }
        });
    }
}
