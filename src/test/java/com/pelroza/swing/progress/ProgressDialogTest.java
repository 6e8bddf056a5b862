/*
 * Runs a scripted Job through ProgressDialog and SmallProgressPanel and checks what their labels,
 * message list and button show and which finish reason reaches the callback. job reports one step,
 * a value of 1 of 4 and four messages: info, a padded warning, an empty warning and an error. It
 * then throws when fail is set, or, when waitForStop is set, polls isStopped for up to 5 s. Finish
 * reasons go into the reasons queue, and reason waits for the next one. Both tests find components
 * through LookupFieldTest.find with an exact-class predicate, so subclasses of the searched type
 * do not match.
 */
package com.pelroza.swing.progress;

import com.pelroza.progress.Job;
import com.pelroza.progress.ProgressListener;
import com.pelroza.progress.ProgressMessage;
import com.pelroza.swing.lookup.LookupFieldTest;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ProgressDialogTest
{
    /**
     * Filled by the finish callback from whichever thread ends the job; the blocking queue lets
     * the test thread wait for it.
     */
    private final LinkedBlockingQueue<Integer> reasons=new LinkedBlockingQueue<>();

    private int reason() throws Exception
    {
        // poll gives null after 5 seconds, which the next line turns into a test failure.
        Integer reason=reasons.poll(5,TimeUnit.SECONDS);
        assertNotNull(reason);
        return reason;
    }

    static Job job(boolean waitForStop,boolean fail)
    {
        return new Job()
        {
            public String getName()
            {
                return "job";
            }

            public void run(ProgressListener l) throws Exception
            {
                l.progressStep(this,"Loading");
                l.progressValue(this,1,4);
                l.progressMessage(this,"info",ProgressMessage.INFO);
                l.progressMessage(this," warn ",ProgressMessage.WARNING);
                l.progressMessage(this,"",ProgressMessage.WARNING);
                l.progressMessage(this,"bad",ProgressMessage.ERROR);
                if (fail) throw new IllegalStateException("boom");
                // Ends as soon as the job is stopped, after 5 s, or at once when waitForStop is
                // false.
                for (long end=System.currentTimeMillis()+5000; waitForStop && !l.isStopped() && System.currentTimeMillis()<end; ) Thread.sleep(5);
            }
        };
    }

    @Test
    void dialogShowsProgressStopsThenCloses() throws Exception
    {
        ProgressDialog[] dialog=new ProgressDialog[1];
        // The one-element array lets the lambda hand the dialog back out of the event-thread task.
        SwingUtilities.invokeAndWait(() -> (dialog[0]=new ProgressDialog(null,job(true,false))).start(reasons::add));
        ProgressPanel panel=LookupFieldTest.find(dialog[0],ProgressPanel.class,c -> c.getClass()==ProgressPanel.class);
        JButton button=LookupFieldTest.find(dialog[0],JButton.class,c -> c.getClass()==JButton.class);
        JList list=LookupFieldTest.find(dialog[0],JList.class,c -> c.getClass()==JList.class);
        // Polls from the test thread until the error label no longer ends in "0", meaning the
        // error message has been shown.
        for (long end=System.currentTimeMillis()+5000; System.currentTimeMillis()<end && panel.getErrorLabel().getText().endsWith("0"); ) Thread.sleep(5);
        SwingUtilities.invokeAndWait(() ->
        {
            // The test expects state 1 while the job runs, 2 right after Stop and 3 once the job
            // has ended.
            assertEquals(1,panel.getJobState());
            assertEquals("Loading",panel.getStepLabel().getText());
            assertEquals("1 of 4",panel.getProgressLabel().getText());
            assertEquals(4,panel.getAnimation().getMaximum());
            assertEquals("Errors: 1",panel.getErrorLabel().getText());
            assertEquals("Warnings: 2",panel.getWarningLabel().getText());
            // the empty message is counted but not listed; listed text is trimmed
            assertEquals(3,list.getModel().getSize());
            ProgressMessage warn=(ProgressMessage)list.getModel().getElementAt(1);
            assertEquals("warn",warn.getMessage());
            assertEquals(ProgressMessage.WARNING,warn.getSeverity());
            // Index 2 holds the error entry, which the cell renderer draws in red.
            assertEquals(Color.RED,list.getCellRenderer().getListCellRendererComponent(list,list.getModel().getElementAt(2),2,false,false).getForeground());
            assertEquals("Stop",button.getText());
            // Stop turns the button into a Close button that stays disabled until the job sees
            // isStopped and returns.
            button.doClick();
            assertEquals(2,panel.getJobState());
            assertEquals("Close",button.getText());
            assertFalse(button.isEnabled());
        });
        // The job ended because of the stop, so the callback receives ABORTED.
        assertEquals(JobFinishListener.ABORTED,reason());
        SwingUtilities.invokeAndWait(() ->
        {
            assertEquals(3,panel.getJobState());
            assertTrue(button.isEnabled());
            button.doClick();
            // Close disposes the dialog, so it is no longer displayable.
            assertFalse(dialog[0].isDisplayable());
        });
    }

    @Test
    void smallPanelFinishesWithSuccessOrFailure() throws Exception
    {
        for (boolean fail : new boolean[]{false,true})
        {
            SmallProgressPanel panel=new SmallProgressPanel(job(false,fail));
            List<Object> states=new ArrayList<>();
            panel.addPropertyChangeListener("jobState",e -> states.add(e.getNewValue()));
            // The panel is never shown; startProgress is called on the event thread, and the
            // callback gives SUCCESS or FAILED.
            SwingUtilities.invokeAndWait(() -> panel.startProgress(reasons::add));
            assertEquals(fail ? JobFinishListener.FAILED : JobFinishListener.SUCCESS,reason());
            SwingUtilities.invokeAndWait(() ->
            {
                // Both outcomes record the jobState changes 1 and then 5.
                assertEquals(List.of(1,5),states);
                // On failure the thrown exception counts as a second error, and the panel's third
                // child label shows its toString instead of the last error message "bad".
                assertEquals(fail ? "Errors: 2" : "Errors: 1",panel.getErrorLabel().getText());
                JLabel message=(JLabel)panel.getComponent(2);
                assertEquals(fail ? "java.lang.IllegalStateException: boom" : "bad",message.getText());
            });
        }
    }
}
