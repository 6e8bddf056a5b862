/*
 * Pairs a message text with one of the three severity codes below; it has no setters, and toString
 * gives only the text, so lists and logs show just the message.
 */
package com.pelroza.progress;

/**
 * A message of a job with its severity.
 */
public class ProgressMessage
{
    public static final int INFO=0;
    public static final int WARNING=1;
    public static final int ERROR=2;

    private String message;
    private int severity;

    public ProgressMessage(String message, int severity)
    {
        this.message=message;
        this.severity=severity;
    }

    public String getMessage()
    {
        return message;
    }

    public int getSeverity()
    {
        return severity;
    }

    @Override
    public String toString()
    {
        return message;
    }
}
