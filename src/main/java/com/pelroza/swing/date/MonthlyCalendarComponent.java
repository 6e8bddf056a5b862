/*
 * Shows one month as a grid of day cells, with a week-number cell at the start of each row, under
 * a title with month and year labels and previous/next buttons. setCalendar truncates the given
 * date to the first of its month, rebuilds the grid and reapplies the selection held by the shared
 * CalendarSelectionModel. Mouse releases on cells write to that model, and propertyChange clears
 * every mark and redraws the new selection. A static daemon thread, created on the first
 * enableTodayUpdater call, rechecks each registered component's "today" cell once a minute on the
 * event thread.
 */
package com.pelroza.swing.date;

import com.pelroza.swing.icons.SmallNextIcon;
import com.pelroza.swing.icons.SmallPreviousIcon;
import com.pelroza.swing.style.StyleUtils;
import com.pelroza.utils.CalendarUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LinearGradientPaint;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class MonthlyCalendarComponent extends JPanel implements PropertyChangeListener
{
	/**
	 * Always the first day of the shown month at midnight, because initCalendar produces every
	 * value stored here.
	 */
	private Calendar calendar;
	/**
	 * Keyed by day of month and keyed by week-of-year number; both maps are rebuilt by
	 * fillCalendarPanel each time the month or highlighter changes.
	 */
	private Map<Integer, DayComponent> dayComponents;
	private Map<Integer, WeekComponent> weekComponents;
	private CalendarSelectionModel selectionModel;
	private JLabel monthLabel;
	private JLabel yearLabel;
	private JPanel calendarPanel;
	private DayHighlighter highlighter;
	private DateFormat monthFormat;
	private DateFormat yearFormat;
	/**
	 * Shared by every instance; null until the first enableTodayUpdater call.
	 */
	private static SharedTodayUpdater todayUpdater;

	public MonthlyCalendarComponent(Calendar calendar, CalendarSelectionModel selectionModel, DayHighlighter highlighter)
	{
		super(new BorderLayout());
		this.selectionModel=selectionModel;
		this.highlighter=highlighter;
		selectionModel.addPropertyChangeListener(this);
		setBorder(BorderFactory.createCompoundBorder(new BevelBorder(BevelBorder.RAISED), new EmptyBorder(5, 0, 0, 0)));
		dayComponents=new HashMap<>(31);
		weekComponents=new HashMap<>(5);
		monthFormat=new SimpleDateFormat("MMMM");
		yearFormat=new SimpleDateFormat("yyyy");
		// Must run before setCalendar, which writes to the labels and the grid panel created here.
		initializeComponents();
		setCalendar(calendar);
	}

	/**
	 * The first call creates and starts the shared thread, and later calls only add this component
	 * to it. Registering the same component again just replaces its map entry.
	 */
	public void enableTodayUpdater()
	{
		if (todayUpdater==null)
		{
			todayUpdater=new SharedTodayUpdater();
			todayUpdater.start();
		}
		todayUpdater.registerComponent(this);
	}

	/**
	 * Works on a clone so the caller's Calendar is not changed. For example, 17 March 14:30
	 * becomes 1 March 00:00:00.000.
	 */
	private Calendar initCalendar(Calendar cal)
	{
		Calendar calendar=(Calendar) cal.clone();
		calendar.setTime(cal.getTime());
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

	public void setCalendar(Calendar calendar)
	{
		this.calendar=initCalendar(calendar);
		updateTitleLabel();
		fillCalendarPanel();
		updateUI();
		calendarChanged();
	}

	public DayHighlighter getHighlighter()
	{
		return highlighter;
	}

	public void setHighlighter(DayHighlighter highlighter)
	{
		this.highlighter=highlighter;
		fillCalendarPanel();
		updateUI();
	}

	private void initializeComponents()
	{
		monthLabel=new JLabel();
		monthLabel.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				// Offers every value of the MONTH field from its minimum to its maximum. Each item
				// holds its own clone, so choosing it jumps straight to that month. The stored
				// calendar is on day 1, so setting the month never rolls over into the next month,
				// as 31 January would.
				int firstMonth=calendar.getMinimum(Calendar.MONTH);
				int lastMonth=calendar.getMaximum(Calendar.MONTH);
				JPopupMenu menu=new JPopupMenu();
				for (int month=firstMonth; month<=lastMonth; month++)
				{
					final Calendar newCal=(Calendar) calendar.clone();
					newCal.set(Calendar.MONTH, month);
					JRadioButtonMenuItem menuItem=new JRadioButtonMenuItem(monthFormat.format(newCal.getTime()));
					if (month==calendar.get(Calendar.MONTH)) menuItem.setSelected(true);
					menuItem.addActionListener(new ActionListener()
					{
						@Override
						public void actionPerformed(ActionEvent e)
						{
							setCalendar(newCal);
						}
					});
					menu.add(menuItem);
				}
				menu.show(monthLabel, e.getX(), e.getY());
			}
		});

		yearLabel=new JLabel();
		JPanel panel=new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
		panel.add(monthLabel);
		panel.add(yearLabel);

		JPanel titlePanel=new JPanel(new BorderLayout(2, 0));
		// The action amounts are -1 and +1 and are applied to the month, or to the year when CTRL
		// is held.
		titlePanel.add(createButton(new CalendarControlAction(-1, "Select previous month; Hold CTRL key while clicking this button to select the previous year.")), BorderLayout.WEST);
		titlePanel.add(createButton(new CalendarControlAction(1, "Select next month; Hold CTRL key while click this button to select the next year.")), BorderLayout.EAST);
		titlePanel.add(panel, BorderLayout.CENTER);
		dayComponents.clear();
		calendarPanel=new JPanel(new GridBagLayout());
		calendarPanel.setBorder(new EmptyBorder(5, 0, 5, 0));
		add(titlePanel, BorderLayout.NORTH);
		add(calendarPanel, BorderLayout.CENTER);
	}

	private void updateTitleLabel()
	{
		monthLabel.setText(monthFormat.format(calendar.getTime()));
		yearLabel.setText(yearFormat.format(calendar.getTime()));
	}

	protected void calendarChanged()
	{
	}

	private void fillCalendarPanel()
	{
		dayComponents.clear();
		weekComponents.clear();
		calendarPanel.removeAll();
		// Iterates a clone with Monday as the first day of the week, so the column math and the
		// WEEK_OF_YEAR keys both follow a Monday start.
		Calendar calendar=(Calendar) this.calendar.clone();
		int month=calendar.get(Calendar.MONTH);
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		int row=0;
		Set<Integer> highlightedDays=null;
		// A null highlighter or a null set means no day gets the highlight colour from here,
		// though weekends still do.
		if (highlighter!=null) highlightedDays=highlighter.getHighlightedDays(calendar.get(Calendar.YEAR), month);

		// Adds one cell per day until the date moves into the next month. Grid column 0 holds week
		// numbers, so each day goes at column+1. The row advances after Sunday (column 6). For
		// example, a month starting on Wednesday puts the 1st at grid x 3, row 0, and the 6th
		// (Monday) at x 1, row 1.
		while (calendar.get(Calendar.MONTH)==month)
		{
			int column=convertWeekday(calendar.get(Calendar.DAY_OF_WEEK));
			DayComponent dayComponent=new DayComponent(calendar, highlightedDays!=null && highlightedDays.contains(calendar.get(Calendar.DAY_OF_MONTH)));
			dayComponents.put(dayComponent.getDayOfMonth(), dayComponent);
			calendarPanel.add(dayComponent, new GridBagConstraints(column+1, row, 1, 1, 0.1, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(1, 1, 0, 0), 0, 0));
			int week=calendar.get(Calendar.WEEK_OF_YEAR);
			// Only the first day of each week seen in this month creates that week's number cell,
			// so a week that starts in the previous month still gets one in row 0.
			if (!weekComponents.containsKey(week))
			{
				WeekComponent weekComponent=new WeekComponent(calendar);
				weekComponents.put(week, weekComponent);
				calendarPanel.add(weekComponent, new GridBagConstraints(0, row, 1, 1, 0.1, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(1, 1, 0, 2), 0, 0));
			}
			if (column>=6) row++;
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}

		// Reapplies the model's selection, since the rebuilt cells all start unselected.
		Calendar selectedDay=selectionModel.getSelectedDay();
		if (selectedDay!=null) selectDay(selectedDay);

		Calendar[] selectedWeek=selectionModel.getSelectedWeek();
		if (selectedWeek!=null) selectWeek(selectedWeek);
	}

	private void selectWeek(Calendar[] week)
	{
		// Expects at least two entries, with the week's start first. The week is marked if either
		// end falls in the shown month. Each of the seven days from week[0] is passed to
		// selectDay, which skips days from other months.
		if (CalendarUtils.isSameMonth(week[0], calendar) || CalendarUtils.isSameMonth(week[1], calendar))
		{
			int weekNr=week[0].get(Calendar.WEEK_OF_YEAR);
			if (weekComponents.containsKey(weekNr)) weekComponents.get(weekNr).setSelected(true);
			Calendar day=(Calendar) week[0].clone();
			for (int i=0; i<7; i++)
			{
				selectDay(day);
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
	}

	private void selectDay(Calendar day)
	{
		// Days outside the shown month are ignored. Days inside it always have a cell, because
		// fillCalendarPanel creates one for each day of the month.
		if (CalendarUtils.isSameMonth(day, calendar)) dayComponents.get(day.get(Calendar.DAY_OF_MONTH)).setSelected(true);
	}

	private JButton createButton(Action action)
	{
		JButton button=new JButton(action);
		button.setMargin(new Insets(1, 0, 1, 0));
		button.setFocusable(false);
		button.setBorder(null);
		return button;
	}

	/**
	 * Maps Calendar weekdays to Monday-based columns 0..6: MONDAY (2) becomes 0, SATURDAY (7)
	 * becomes 5, and SUNDAY (1) becomes 1+7-2 = 6.
	 */
	private int convertWeekday(int calendarWeekday)
	{
		if (calendarWeekday<Calendar.MONDAY) calendarWeekday+=7;
		return calendarWeekday-Calendar.MONDAY;
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		// Every mark is cleared first. A property other than the selected day or week therefore
		// leaves nothing selected.
		for (Iterator<DayComponent> iterator=dayComponents.values().iterator(); iterator.hasNext(); )
		{
			DayComponent component=iterator.next();
			component.setSelected(false);
		}
		for (Iterator<WeekComponent> iterator=weekComponents.values().iterator(); iterator.hasNext(); )
		{
			WeekComponent component=iterator.next();
			component.setSelected(false);
		}
		if (CalendarSelectionModel.SELECTED_DAY.equals(evt.getPropertyName()))
		{
			Calendar selectedDay=(Calendar) evt.getNewValue();
			if (selectedDay!=null) selectDay(selectedDay);
		}
		else if (CalendarSelectionModel.SELECTED_WEEK.equals(evt.getPropertyName()))
		{
			Calendar[] selectedWeek=(Calendar[]) evt.getNewValue();
			if (selectedWeek!=null) selectWeek(selectedWeek);
		}
	}

	/**
	 * Each pair is the base colour and a darker shade, used as the two stops of a cell's gradient.
	 */
	private static final Color[] DAY_COLOR=new Color[] {Color.WHITE, StyleUtils.darker(Color.WHITE, 0.7)};
	private static final Color[] TODAY_COLOR=new Color[] {new Color(200, 255, 200), StyleUtils.darker(new Color(200, 255, 200), 0.7)};
	private static final Color[] HOLIDAY_COLOR=new Color[] {new Color(200, 200, 255), StyleUtils.darker(new Color(200, 200, 255), 0.7)};
	private static final Color[] SELECTED_COLOR=new Color[] {Color.ORANGE, StyleUtils.darker(Color.ORANGE, 0.7)};
	private static final Color[] WEEK_COLOR=new Color[] {new Color(199, 168, 133), StyleUtils.darker(new Color(199, 168, 133), 0.7)};
	private static final Border SELECTED_BORDER=new LineBorder(Color.GRAY, 1);
	private static final Border NOT_SELECTED_BORDER=new LineBorder(Color.LIGHT_GRAY, 1);


	/**
	 * One grid cell for a single date, holding its own clone of that date. The background is
	 * chosen in order: selected or hovered first, then today, then holiday or weekend, then a
	 * plain day.
	 */
	private class DayComponent extends JComponent
	{
		private Calendar calendar;
		private boolean today;
		private boolean mouseOver;
		private boolean selected;
		private boolean holiday;
		private JLabel label;

		private DayComponent(Calendar calendar, boolean holiday)
		{
			this.holiday=holiday;
			this.calendar=(Calendar)calendar.clone();
			// A day counts as a holiday if the highlighter flagged it or if it falls on a weekend.
			this.holiday=holiday || CalendarUtils.isWeekend(calendar);
			today=CalendarUtils.isToday(calendar);
			setLayout(new BorderLayout());
			label=new JLabel(String.valueOf(getDayOfMonth()), JLabel.CENTER);
			if (today) label.setFont(label.getFont().deriveFont(Font.BOLD));
			add(label, BorderLayout.CENTER);
			// Hover and click handling is added only when the selection mode includes the DAYS
			// bit. Otherwise the cell is display-only.
			if ((selectionModel.getSelectionMode() & CalendarSelectionModel.DAYS)>0) addMouseListener(new MyMouseListener());
		}

		private int getDayOfMonth()
		{
			return calendar.get(Calendar.DAY_OF_MONTH);
		}

		@Override
		protected void paintBorder(Graphics g)
		{
			// Hover and selection share the darker border, matching the shared background colour
			// in paintComponent.
			if (!mouseOver && !selected) NOT_SELECTED_BORDER.paintBorder(this, g, 0, 0, getWidth(), getHeight());
			else SELECTED_BORDER.paintBorder(this, g, 0, 0, getWidth(), getHeight());
			super.paintBorder(g);
		}

		protected void paintComponent(Graphics g)
		{
			Color[] colors;
			if (selected || mouseOver) colors=SELECTED_COLOR;
			else
			{
				if (today) colors=TODAY_COLOR;
				else
				{
					if (holiday) colors=HOLIDAY_COLOR;
					else colors=DAY_COLOR;
				}
			}
			StyleUtils.paintLinearGradient((Graphics2D) g, 0, 0, getWidth(), getHeight(), colors);
		}

		public void setMouseOver(boolean mouseOver)
		{
			this.mouseOver=mouseOver;
			repaint();
		}

		public void setSelected(boolean selected)
		{
			// Repaints only on an actual change. This matters because propertyChange clears every
			// cell on each event.
			if (this.selected!=selected)
			{
				this.selected=selected;
				repaint();
			}
		}

		/**
		 * Called by the shared updater. It repaints only when the date crosses into or out of
		 * today, and in that case it restores the look-and-feel label font.
		 */
		public void updateToday()
		{
			boolean newToday=CalendarUtils.isToday(calendar);
			if (newToday!=today)
			{
				today=newToday;
				if (today) label.setFont(label.getFont().deriveFont(Font.BOLD));
				else label.setFont(UIManager.getFont("Label.font"));
				repaint();
			}
		}

		private class MyMouseListener extends MouseAdapter
		{
			public void mouseEntered(MouseEvent e)
			{
				setMouseOver(true);
			}

			public void mouseExited(MouseEvent e)
			{
				setMouseOver(false);
			}

			public void mouseReleased(MouseEvent e)
			{
				selectionModel.setSelectedDay(calendar);
			}
		}
	}

	/**
	 * The week-number cell drawn at the left of each row. Hovering or releasing the mouse on it
	 * affects the whole week through the selection model.
	 */
	private class WeekComponent extends JComponent
	{
		private Calendar calendar;
		private boolean mouseOver;
		private boolean selected;

		private WeekComponent(Calendar calendar)
		{
			this.calendar=(Calendar)calendar.clone();
			setLayout(new BorderLayout());
			JLabel label=new JLabel(String.valueOf(calendar.get(Calendar.WEEK_OF_YEAR)), JLabel.CENTER);
			Font font=label.getFont();
			// Week numbers are drawn two points smaller than the default label font.
			label.setFont(font.deriveFont(font.getSize2D()-2));
			add(label, BorderLayout.CENTER);
			if ((selectionModel.getSelectionMode() & CalendarSelectionModel.WEEKS)>0) addMouseListener(new MyMouseListener());
		}

		protected void paintComponent(Graphics g)
		{
			Dimension size=getSize();
			Color[] colors;
			if (selected || mouseOver) colors=SELECTED_COLOR;
			else colors=WEEK_COLOR;
			Paint paint=new LinearGradientPaint(new Point(0, 0), new Point(0, size.height), new float[] {0.2f, 0.8f}, colors);
			((Graphics2D) g).setPaint(paint);
			int halfHeight=(size.height-1)/2;
			// Draws a right-pointing arrow: a rectangle whose last 4 pixels narrow to a point at
			// mid-height. For example, a 20x15 cell gives halfHeight 7 and the points (0,0),
			// (15,0), (19,7), (15,14), (0,14).
			Polygon polygon=new Polygon(new int[] {0, size.width-5, size.width-1, size.width-5, 0}, new int[] {0, 0, halfHeight, size.height-1, size.height-1}, 5);
			g.fillPolygon(polygon);
			if (!mouseOver && !selected) g.setColor(Color.LIGHT_GRAY);
			else g.setColor(Color.GRAY);
			g.drawPolygon(polygon);
		}

		public void setMouseOver(boolean mouseOver)
		{
			this.mouseOver=mouseOver;
			repaint();
		}

		public void setSelected(boolean selected)
		{
			if (this.selected!=selected)
			{
				this.selected=selected;
				repaint();
			}
		}

		private class MyMouseListener extends MouseAdapter
		{
			public void mouseEntered(MouseEvent e)
			{
				setMouseOver(true);
			}

			public void mouseExited(MouseEvent e)
			{
				setMouseOver(false);
			}

			public void mouseReleased(MouseEvent e)
			{
				selectionModel.selectWeek(calendar);
			}
		}

	}

	private class CalendarControlAction extends AbstractAction
	{
		private int amount;

		public CalendarControlAction(int amount, String description)
		{
			super(null, amount>0 ? new SmallNextIcon() : new SmallPreviousIcon());
			putValue(SHORT_DESCRIPTION, description);
			this.amount=amount;
		}

		public void actionPerformed(ActionEvent e)
		{
			// Changes the stored calendar in place, then setCalendar rebuilds the view from it.
			// Because the day is always 1, adding a month never skips one.
			if ((e.getModifiers() & ActionEvent.CTRL_MASK)>0) calendar.add(Calendar.YEAR, amount);
			else calendar.add(Calendar.MONTH, amount);
			setCalendar(calendar);
		}
	}

	/**
	 * Being a daemon, this thread does not keep the JVM running. The WeakHashMap lets a component
	 * that is no longer referenced elsewhere drop out of the updates. Because the check runs every
	 * minute, the today cell can lag up to a minute after midnight.
	 */
	public static class SharedTodayUpdater extends Thread
	{
		private Map<MonthlyCalendarComponent, Boolean> components=new WeakHashMap<>();

		public SharedTodayUpdater()
		{
			setDaemon(true);
		}

		public void registerComponent(MonthlyCalendarComponent component)
		{
			synchronized (components)
			{
				components.put(component, Boolean.TRUE);
			}
		}

		public void run()
		{
			try
			{
				while (true)
				{
					Thread.sleep(1000 * 60);
					Collection<MonthlyCalendarComponent> calendarComponents;
					synchronized (components)
					{
						// Copies the keys while holding the lock, so the event-thread task never
						// iterates the live map while registerComponent changes it.
						calendarComponents=new HashSet<>(components.keySet());
					}
					// The day maps and labels belong to the event thread, so the update runs there.
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							for (Iterator<MonthlyCalendarComponent> iterator=calendarComponents.iterator(); iterator.hasNext(); )
							{
								MonthlyCalendarComponent component=iterator.next();
								for (Iterator<DayComponent> dayComponentIterator=component.dayComponents.values().iterator(); dayComponentIterator.hasNext(); )
								{
									DayComponent dayComponent=dayComponentIterator.next();
									dayComponent.updateToday();
								}
							}
						}
					});
				}
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns day-of-month numbers to highlight for a year and a month, with the month numbered as
	 * Calendar.MONTH. A null return means no days are highlighted.
	 */
	public interface DayHighlighter
	{
		public Set<Integer> getHighlightedDays(int year, int month);
	}

}
