/*
 * Callback for the end of a job, with the reason given as one of the three constants below.
 */
package com.pelroza.swing.progress;

public interface JobFinishListener
{
    public static final int SUCCESS=0;
    public static final int ABORTED=1;
    public static final int FAILED=2;

    void jobFinished(int reason);
}
