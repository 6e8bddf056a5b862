package com.pelroza.swing.progress;

import javax.swing.JProgressBar;

/**
 * Shows the progress of a running job: a bar, indeterminate until the job reports a value.
 */
public class ProgressAnimation extends JProgressBar
{
}
