/*
 * Drives GuiUtils.handleThrowable and checks the two ways it reports a throwable. A general
 * throwable gets an ExceptionDialog that shows the messages of the whole cause chain and the stack
 * trace. An InvalidDataException gets a plain message box titled "Invalid data" that then hands
 * the focus to the component named in the exception. Both tests post the call with invokeLater and
 * poll from the test thread with findShowing, so the test thread stays free to find the dialog
 * while the call runs on the event thread.
 */
package com.pelroza.swing;

import java.awt.Dialog;
import java.awt.Window;
import java.io.IOException;
import java.util.Arrays;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import static com.pelroza.swing.SwingTests.*;
import static org.junit.jupiter.api.Assertions.*;

class ExceptionDialogTest
{
	@Test
	void handleThrowableShowsExceptionDialogAndOkCloses() throws Exception
	{
		SwingUtilities.invokeLater(() -> GuiUtils.handleThrowable(null, new IllegalStateException("outer", new IOException("disk full"))));
		// findShowing polls 100 times, 50 ms apart, for a showing window that holds an
		// ExceptionDialog.
		ExceptionDialog dialog=findShowing(ExceptionDialog.class);
		SwingUtilities.invokeAndWait(() ->
		{
			// The labels are joined with "|" so one assertion can check that the outer message and
			// the cause message both appear.
			String labels=find(dialog, JLabel.class).stream().map(JLabel::getText).collect(Collectors.joining("|"));
			assertTrue(labels.contains("outer") && labels.contains("disk full"), labels);
			// The text pane holds the trace in the standard printStackTrace form, which is where
			// the "Caused by:" line of the IOException comes from.
			assertTrue(find(dialog, JTextPane.class).get(0).getText().contains("Caused by: java.io.IOException"));
			JButton ok=dialog.getRootPane().getDefaultButton();
			assertEquals("OK", ok.getText());
			// doClick runs the button's listeners synchronously on this thread, so the dialog is
			// already hidden on the next line.
			ok.doClick();
			assertFalse(dialog.isShowing());
			assertTrue(dialog.getReturnValue());
		});
	}

	@Test
	void invalidDataShowsMessageAndFocusesItsComponent() throws Exception
	{
		JFrame frame=new JFrame();
		JTextField first=new JTextField(10);
		JTextField wrong=new JTextField(10);
		SwingUtilities.invokeAndWait(() ->
		{
			frame.add(first, "North");
			frame.add(wrong, "South");
			frame.pack();
			frame.setVisible(true);
			// The focus starts on first, so a later focus on wrong can only come from the handler.
			first.requestFocus();
		});
		try
		{
			// frame is the parent argument, and the exception carries the component that should
			// get the focus.
			SwingUtilities.invokeLater(() -> GuiUtils.handleThrowable(frame, new InvalidDataException("Bad value", wrong)));
			JOptionPane pane=findShowing(JOptionPane.class);
			assertEquals("Bad value", pane.getMessage());
			Dialog dialog=(Dialog)SwingUtilities.getWindowAncestor(pane);
			assertEquals("Invalid data", dialog.getTitle());
			// Clicked once it has the focus, as a user would.
			waitFor(dialog::isFocused);
			// find returns components depth first, so this clicks the option pane's first button.
			SwingUtilities.invokeAndWait(() -> find(pane, JButton.class).get(0).doClick());
			// The focus moves asynchronously, so it is polled instead of asserted at once.
			waitFor(() -> wrong.isFocusOwner());
			assertTrue(Arrays.stream(Window.getWindows()).noneMatch(w -> w instanceof ExceptionDialog && w.isShowing()));
		}
		finally
		{
			// Disposing in finally frees the frame even when an assertion fails, so later tests do
			// not meet it in Window.getWindows().
			SwingUtilities.invokeAndWait(frame::dispose);
		}
	}
}
