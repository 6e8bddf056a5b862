/*
 * Checks that a TimeField shown in a real window parses typed text when it loses focus, keeps its
 * last time on bad text, restores on Escape and rounds to a set unit. Each step runs on the event
 * thread through edt, and the test thread polls with await. type puts the text in, moves the focus
 * to a second field and waits for the focus-lost count to rise, so the commit has run before the
 * text is read. The assertions run in order and share state: the time set by the 9:30:15 entry is
 * what the bad entries and Escape must keep.
 */
package com.pelroza.swing.lookup;

import com.pelroza.utils.Time;
import com.pelroza.utils.TimeFormat;

import java.awt.FlowLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.math.RoundingMode;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class TimeFieldTest
{
	private TimeField field;
	private JTextField textField;
	private JTextField other;
	/**
	 * Counts focus-lost events on the time field's text field; atomic because the event thread
	 * writes it and the test thread reads it.
	 */
	private final AtomicInteger focusLost=new AtomicInteger();

	/**
	 * Runs the callable on the event thread and waits; FutureTask keeps any exception, which get
	 * rethrows wrapped in an ExecutionException.
	 */
	private static <T> T edt(Callable<T> callable) throws Exception
	{
		FutureTask<T> task=new FutureTask<T>(callable);
		SwingUtilities.invokeAndWait(task);
		return task.get();
	}

	/**
	 * Polls the condition on the event thread every 5 ms and fails with "timed out" after 5000 ms.
	 */
	private static void await(Callable<Boolean> condition) throws Exception
	{
		long end=System.currentTimeMillis()+5000;
		while (!edt(condition))
		{
			assertTrue(System.currentTimeMillis()<end, "timed out");
			Thread.sleep(5);
		}
	}

	/**
	 * Types the text into the focused field and moves the focus away; gives the text after commit.
	 */
	private String type(String text) throws Exception
	{
		edt(() -> textField.requestFocusInWindow());
		await(() -> textField.isFocusOwner());
		// Taken before the focus moves, so the wait below needs this focus loss and not an earlier
		// one.
		int lost=focusLost.get();
		// Text and focus move go in one event-thread task, so the text is in place before the
		// field loses focus.
		edt(() -> { textField.setText(text); return other.requestFocusInWindow(); });
		await(() -> focusLost.get()>lost);
		return edt(() -> textField.getText());
	}

	@Test
	void parsesOnFocusLossRestoresOnEscapeAndRounds() throws Exception
	{
		JFrame frame=edt(() ->
		{
			field=new TimeField();
			textField=field.getTextField();
			textField.addFocusListener(new FocusAdapter()
			{
				public void focusLost(FocusEvent e)
				{
					focusLost.incrementAndGet();
				}
			});
			other=new JTextField(5);
			JFrame f=new JFrame();
			f.getContentPane().setLayout(new FlowLayout());
			f.getContentPane().add(field);
			f.getContentPane().add(other);
			f.pack();
			f.setVisible(true);
			return f;
		});
		try
		{
			assertEquals("09:00", type("9"));
			assertEquals("09:30", type("9:30"));
			assertEquals("23:05", type("2305"));
			assertEquals("09:30", type(" 9:30:15 "));
			// 9 h 30 min 15 s is 34215 s, or 34215000 ms; the seconds are kept although the
			// display drops them.
			Time time=new Time((9*3600+30*60+15)*1000L);
			assertEquals(time, field.getTime());
			// Bad text stays as typed, keeps the time and pulls the focus back.
			for (String bad : new String[] {"24", "9:60", "9:3", "930", "9.30", "abc", "9:30:60"})
			{
				assertEquals(bad, type(bad));
				await(() -> textField.isFocusOwner());
				assertEquals(time, field.getTime());
			}
			// Escape is dispatched straight to the text field and brings back the text of the kept
			// time.
			edt(() -> { textField.dispatchEvent(new KeyEvent(textField, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)); return null; });
			assertEquals("09:30", edt(() -> textField.getText()));
			assertEquals("", type(""));
			assertNull(field.getTime());
			// 15 minutes is 900000 ms. With HALF_UP, 9:38 is 8 minutes past 9:30, more than half
			// of 15, so it goes to 09:45; 9:37 is 7 minutes and stays at 09:30.
			field.setRoundingUnit(15*60000);
			field.setRoundingMode(RoundingMode.HALF_UP);
			assertEquals("09:45", type("9:38"));
			assertEquals("09:30", type("9:37"));
			field.setRoundingMode(RoundingMode.CEILING);
			assertEquals("09:45", type("9:31"));
			// A new display format rewrites the current text at once.
			edt(() -> { field.setDisplayFormat(new TimeFormat("HH:mm:ss")); return null; });
			assertEquals("09:45:00", edt(() -> textField.getText()));
		}
		finally
		{
			// Runs even when an assertion fails, so the window does not outlive the test.
			edt(() -> { frame.dispose(); return null; });
		}
	}
}
