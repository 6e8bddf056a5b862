package com.pelroza.progress;

/**
 * A named unit of work. It runs on a worker thread and reports its steps, progress and messages
 * to the listener it is given, which also tells it whether it has been asked to stop.
 */
public interface Job
{
    public String getName();

    /**
     * Returning normally ends the job; an exception makes it fail.
     */
    public void run(ProgressListener listener) throws Exception;
}
