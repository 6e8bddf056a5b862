/*
 * Undecorated popup window that lets the user pick a day for an AbstractDateField from a
 * MonthlyCalendarComponent. It opens on the field's date, or on today when the field is empty, and
 * uses a day-only CalendarSelectionModel. The model's SELECTED_DAY listener writes the chosen day
 * back to the field and disposes the window. Escape and the small close button both dispose the
 * window without changing the field's date.
 */
package com.pelroza.swing.date;

import com.pelroza.swing.GuiUtils;
import com.pelroza.swing.icons.SmallCloseIcon;
import com.pelroza.utils.CalendarUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class DateLookupDialog extends JWindow
{
	public DateLookupDialog(Window parent, final AbstractDateField dateField)
	{
		super(parent);

		Calendar calendar=Calendar.getInstance();
		if (dateField.getDate()!=null) calendar.setTime(dateField.getDate());
		CalendarUtils.setStartOfDay(calendar);

		CalendarSelectionModel selectionModel=new CalendarSelectionModel();
		selectionModel.setSelectionMode(CalendarSelectionModel.DAYS);
		// The initial day is selected before the listener is added, so this selection neither
		// writes to the field nor closes the window.
		selectionModel.setSelectedDay(calendar);
		selectionModel.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				if (CalendarSelectionModel.SELECTED_DAY.equals(evt.getPropertyName()))
				{
					Calendar newDay=(Calendar) evt.getNewValue();
					// A null day, which means a cleared selection, leaves the window open.
					if (newDay!=null)
					{
						dateField.setDate(newDay.getTime());
						dispose();
					}
				}
			}
		});

		MonthlyCalendarComponent calendarComponent=new MonthlyCalendarComponent(calendar, selectionModel, null)
		{
			protected void calendarChanged()
			{
				super.calendarChanged();
				// Repacks so the window resizes to fit the calendar each time it changes.
				DateLookupDialog.this.pack();
			}
		};
		// The binding is window-wide, so Escape cancels from whichever component in this window
		// has focus.
		calendarComponent.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
		CancelAction cancelAction=new CancelAction();
		calendarComponent.getActionMap().put("cancel", cancelAction);
		calendarComponent.setBorder(new EmptyBorder(5, 5, 5, 5));
		calendarComponent.setPreferredSize(new Dimension(200, 150));

		JPanel buttonsPanel=new JPanel(new FlowLayout(FlowLayout.TRAILING, 0, 0));
		JButton button=GuiUtils.createButton(cancelAction, false);
		// Not focusable, so clicking it does not take focus.
		button.setFocusable(false);
		buttonsPanel.add(button);

		JPanel panel=new JPanel(new BorderLayout());
		panel.setBorder(new LineBorder(Color.BLACK, 1));
		panel.add(buttonsPanel, BorderLayout.PAGE_START);
		panel.add(calendarComponent, BorderLayout.CENTER);
		setContentPane(panel);
		pack();
	}

	private class CancelAction extends AbstractAction
	{
		public CancelAction()
		{
			super(null, new SmallCloseIcon());
		}

		public void actionPerformed(ActionEvent e)
		{
			dispose();
		}

	}
}
