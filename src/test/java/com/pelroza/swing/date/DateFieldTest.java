/*
 * Checks how DateField parses typed text and opens its calendar popup, and checks the grid layout,
 * painting and selection model of MonthlyCalendarComponent. The helpers edt and find come from
 * LookupFieldTest; each test does its Swing work inside edt. close disposes every window
 * afterwards, so popups do not carry into the next test. key and release fake a key press and a
 * mouse release; the tests use them to trigger the field's shortcuts and to pick calendar cells.
 */
package com.pelroza.swing.date;

import static java.awt.event.KeyEvent.*;
import static com.pelroza.swing.lookup.LookupFieldTest.edt;
import static com.pelroza.swing.lookup.LookupFieldTest.find;
import static org.junit.jupiter.api.Assertions.*;

import com.pelroza.format.DefaultDateFormat;

import java.awt.*;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Set;

import javax.swing.*;
import javax.swing.plaf.FontUIResource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class DateFieldTest
{
	@AfterEach
	void close() throws Throwable
	{
		// Every window is disposed, including popups that a failing test left open.
		edt(() -> {for (Window w : Window.getWindows()) w.dispose();});
	}

	static Date day(int year, int month, int day)
	{
		// month is 1-based here, but GregorianCalendar counts from 0: day(2024, 3, 5) gives 5
		// March 2024 at midnight.
		return new GregorianCalendar(year, month-1, day).getTime();
	}

	static DateLookupDialog popup()
	{
		// Returns the first visible DateLookupDialog or null, so assertNull(popup()) checks that
		// the lookup has closed.
		for (Window w : Window.getWindows()) if (w instanceof DateLookupDialog && w.isVisible()) return (DateLookupDialog)w;
		return null;
	}

	/** The day (gridx>0) or week number (gridx 0) cell of the calendar grid. */
	static JComponent cell(Container calendar, boolean week, String text)
	{
		// A label sits in a cell panel inside the GridBagLayout grid, so the cell's gridx tells
		// the week column from the day columns; "9" can be either week 9 or day 9.
		JLabel label=find(calendar, JLabel.class, l -> text.equals(l.getText()) && (((GridBagLayout)l.getParent().getParent().getLayout()).getConstraints(l.getParent()).gridx==0)==week);
		return (JComponent)label.getParent();
	}

	static GridBagConstraints at(JComponent cell)
	{
		// The constraints are read from the grid's layout, which is the parent of the cell.
		return ((GridBagLayout)cell.getParent().getLayout()).getConstraints(cell);
	}

	static void key(Component c, int code, int modifiers)
	{
		// The press is handed to c through the focus manager's redispatchEvent, which delivers it
		// without running the key event dispatchers again.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(c, new KeyEvent(c, KEY_PRESSED, 0, modifiers, code, CHAR_UNDEFINED));
	}

	static void release(Component c)
	{
		// A release at (2,2) with click count 1 and button 1; the tests pick cells with this
		// event.
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	void typedTextIsParsedWhenFocusLeaves() throws Throwable
	{
		edt(() -> {
			DateField field=new DateField();
			field.setDisplayFormat(new SimpleDateFormat("yyyy-MM-dd"));
			JTextField tf=field.getTextField();
			tf.setText("2024-03-05");
			// The input verifier does the parsing; calling shouldYieldFocus runs it without moving
			// the focus.
			assertTrue(tf.getInputVerifier().shouldYieldFocus(tf, null));
			assertEquals(day(2024, 3, 5), field.getDate());
			tf.setText("5 March");
			assertFalse(field.verify(), "bad text keeps the focus");
			assertEquals(day(2024, 3, 5), field.getDate());
			tf.setText("");
			// Empty text is accepted and clears the date.
			assertTrue(field.verify());
			assertNull(field.getDate());
			field.setDate(new GregorianCalendar(2024, 2, 5, 13, 45).getTime());
			assertEquals(day(2024, 3, 5), field.getDate(), "time of day cut off");
			field.setDisplayFormat(new SimpleDateFormat("dd.MM.yyyy"));
			// A new display format rewrites the shown text of the current date.
			assertEquals("05.03.2024", tf.getText());
			// TableDateField is given the result type, so the parsed value must be a
			// java.sql.Date.
			TableDateField cell=new TableDateField(java.sql.Date.class, new DefaultDateFormat(new SimpleDateFormat("yyyy-MM-dd")));
			cell.getTextField().setText("2024-03-05");
			assertTrue(cell.verify());
			assertEquals(java.sql.Date.class, cell.getDate().getClass());
		});
	}

	@Test
	void lookupSetsPickedDayOrClosesUnchanged() throws Throwable
	{
		DateField field=new DateField();
		edt(() -> {
			JFrame frame=new JFrame();
			frame.add(field);
			frame.pack();
			frame.setVisible(true);
			field.setDate(day(2024, 3, 5));
			// Alt+Enter opens the popup; releasing day 12 sets that day and closes the popup at
			// once.
			key(field.getTextField(), VK_ENTER, ALT_DOWN_MASK);
			release(cell(popup(), false, "12"));
			assertEquals(day(2024, 3, 12), field.getDate());
			assertNull(popup());
			field.getButton().doClick();
			// The calendar is found first, so the popup's own button outside it can be told apart
			// from the month buttons.
			Component calendar=find(popup(), MonthlyCalendarComponent.class, c -> true);
			key(field.getTextField(), VK_ESCAPE, 0);
			assertNull(popup(), "Escape closes");
			field.getButton().doClick();
			// The one button outside the calendar is the close button; it closes the popup and
			// leaves the date unchanged.
			find(popup(), JButton.class, b -> !SwingUtilities.isDescendingFrom(b, calendar)).doClick();
			assertNull(popup(), "close button");
			assertEquals(day(2024, 3, 12), field.getDate());
		});
	}

	@Test
	void calendarShowsMondayFirstMonthAndSelects() throws Throwable
	{
		edt(() -> {
			CalendarSelectionModel model=new CalendarSelectionModel();
			// The reference day is 20 March 2024; the function of year and month gives the days to
			// highlight, here day 4 in any month.
			MonthlyCalendarComponent calendar=new MonthlyCalendarComponent(new GregorianCalendar(2024, 2, 20), model, (year, month) -> Set.of(4));
			JFrame frame=new JFrame();
			frame.add(calendar);
			frame.pack();
			// March 2024 starts on a Friday in week 9; Monday the 4th opens week 10.
			assertEquals(5, at(cell(calendar, false, "1")).gridx);
			assertEquals(7, at(cell(calendar, false, "3")).gridx);
			assertEquals(1, at(cell(calendar, false, "4")).gridx);
			// Rows count from 0, so the week of the 4th is row 1.
			assertEquals(1, at(cell(calendar, false, "4")).gridy);
			assertEquals(0, at(cell(calendar, true, "9")).gridy);
			assertEquals(1, at(cell(calendar, true, "10")).gridy);
			// The highlighted Monday looks like a weekend day, not like a plain Tuesday.
			assertEquals(pixel(cell(calendar, false, "9")), pixel(cell(calendar, false, "4")));
			assertNotEquals(pixel(cell(calendar, false, "5")), pixel(cell(calendar, false, "4")));
			// Releasing a day cell selects that day in the model.
			release(cell(calendar, false, "12"));
			assertEquals(12, model.getSelectedDay().get(Calendar.DAY_OF_MONTH));
			// A week-number cell selects the whole week, starting Monday 4 March, and clears the
			// day.
			release(cell(calendar, true, "10"));
			assertNull(model.getSelectedDay(), "a week excludes a day");
			assertEquals(day(2024, 3, 4), model.getSelectedWeek()[0].getTime());
			// The first button found steps back a month and the other steps forward; forward goes
			// to April, whose name comes from the default locale's format.
			JButton previous=find(calendar, JButton.class, b -> true);
			String april=new SimpleDateFormat("MMMM").format(day(2024, 4, 1));
			find(calendar, JButton.class, b -> b!=previous).doClick();
			assertNotNull(find(calendar, JLabel.class, l -> april.equals(l.getText())));
			// The action gets the Ctrl modifier directly and then shows 2023, one year back from
			// April 2024.
			previous.getAction().actionPerformed(new ActionEvent(previous, 0, null, ActionEvent.CTRL_MASK));
			assertNotNull(find(calendar, JLabel.class, l -> "2023".equals(l.getText())));

			// Plain label font, as the default look and feel draws every label bold.
			Font font=UIManager.getFont("Label.font");
			UIManager.put("Label.font", new FontUIResource(font.deriveFont(Font.PLAIN)));
			model=new CalendarSelectionModel();
			// DAYS mode: a click on a week cell must not select a week.
			model.setSelectionMode(CalendarSelectionModel.DAYS);
			Calendar today=Calendar.getInstance();
			calendar=new MonthlyCalendarComponent(today, model, null);
			// Only the calendar built in between gets the plain font; the old value is put back at
			// once for every later component.
			UIManager.put("Label.font", font);
			// Releases the first week-number cell found in the grid.
			release(find(calendar, JLabel.class, l -> l.getParent().getParent().getLayout() instanceof GridBagLayout && at((JComponent)l.getParent()).gridx==0).getParent());
			assertNull(model.getSelectedWeek(), "days only");
			String todayText=String.valueOf(today.get(Calendar.DAY_OF_MONTH));
			// Another day of the month to compare with, never the same text as today.
			String otherText=todayText.equals("1") ? "2" : "1";
			// Today is bold and other days are not, which the plain base font makes visible.
			assertTrue(find(calendar, JLabel.class, l -> todayText.equals(l.getText()) && at((JComponent)l.getParent()).gridx>0).getFont().isBold());
			assertFalse(find(calendar, JLabel.class, l -> otherText.equals(l.getText()) && at((JComponent)l.getParent()).gridx>0).getFont().isBold());
		});
	}

	static int pixel(JComponent cell)
	{
		// Paints the cell off-screen and samples (3,3), near its corner, to compare background
		// colours; pack has already given the cell a size.
		BufferedImage image=new BufferedImage(cell.getWidth(), cell.getHeight(), BufferedImage.TYPE_INT_RGB);
		cell.paint(image.getGraphics());
		return image.getRGB(3, 3);
	}
}
