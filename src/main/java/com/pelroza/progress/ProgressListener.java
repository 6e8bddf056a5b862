package com.pelroza.progress;

/**
 * Receives what a running job reports, and answers whether the job should stop.
 */
public interface ProgressListener
{
    public void progressStep(Job job, String step);

    /**
     * The job has done value of maximum units.
     */
    public void progressValue(Job job, int value, int maximum);

    /**
     * The severity is one of ProgressMessage's INFO, WARNING or ERROR.
     */
    public void progressMessage(Job job, String message, int severity);

    public boolean isStopped();
}
