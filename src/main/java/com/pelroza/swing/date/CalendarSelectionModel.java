/*
 * Holds the selection of a calendar view: either one day or one week, and the public setters never
 * leave both set. Changes are reported to PropertyChangeListeners under SELECTED_DAY and
 * SELECTED_WEEK. The public setters check the selectionMode bit flags and quietly ignore a call
 * whose kind is not allowed. When the call is allowed, they first clear the other kind, firing its
 * change to null, and then set and fire their own. selectWeek builds the week around a given day
 * and goes through the same checks.
 */
package com.pelroza.swing.date;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Calendar;

public class CalendarSelectionModel
{
	public static final String SELECTED_DAY="selectedDay";
	public static final String SELECTED_WEEK="selectedWeek";

	private Calendar selectedDay;
	private Calendar[] selectedWeek;
	private PropertyChangeSupport changeSupport=new PropertyChangeSupport(this);

	/** Allow complete rows of days to be selected
	 * @see #getSelectionMode */
	public static final int WEEKS=1;
	/** Allow individual weekdays to be selected.
	 * @see #getSelectionMode */
	public static final int DAYS=WEEKS<<1;

	/**
	 * Flags which indicate what is allowed to be selected in the calendar.
	 */
	private int selectionMode=WEEKS|DAYS;

	public int getSelectionMode()
	{
		return selectionMode;
	}

	public void setSelectionMode(int selectionMode)
	{
		this.selectionMode=selectionMode;
	}

	public Calendar getSelectedDay()
	{
		return selectedDay;
	}


	/**
	 * Ignored unless DAYS is enabled; passing null clears the day.
	 */
	public void setSelectedDay(Calendar selectedDay)
	{
		if ((getSelectionMode()&DAYS)>0)
		{
			if (selectedWeek!=null) setSelectedWeek0(null);
			setSelectedDay0(selectedDay);
		}
	}

	private void setSelectedDay0(Calendar selectedDay)
	{
		Calendar oldDay=this.selectedDay;
		this.selectedDay=selectedDay;
		firePropertyChange(SELECTED_DAY, oldDay, selectedDay);
	}

	public Calendar[] getSelectedWeek()
	{
		return selectedWeek;
	}

	public void setSelectedWeek(Calendar[] selectedWeek)
	{
		if ((getSelectionMode()&WEEKS)>0)
		{
			if (selectedDay!=null) setSelectedDay0(null);
			setSelectedWeek0(selectedWeek);
		}
	}

	private void setSelectedWeek0(Calendar[] selectedWeek)
	{
		Calendar[] oldWeek=this.selectedWeek;
		this.selectedWeek=selectedWeek;
		firePropertyChange(SELECTED_WEEK, oldWeek, this.selectedWeek);
	}

	public void selectWeek(Calendar day)
	{
		if (day!=null && (getSelectionMode()&WEEKS)>0)
		{
			// Element 0 is the Monday at or before day and element 1 is the following Monday, so
			// the range spans seven days with an exclusive end. Both elements are clones, so the
			// caller's Calendar is not moved.
			Calendar days[]=new Calendar[2];
			day= (Calendar) day.clone();
			int d=day.get(Calendar.DAY_OF_WEEK);
			// Sunday (1) is moved behind Saturday, so weeks run Monday through Sunday.
			if (d<2) d+=7;
			d-=2;
			// now 0-6 where 0 is monday, Calendar.MONDAY-Calendar.SUNDAY
			day.add(Calendar.DATE, -d);
			days[0]=day;
			days[1]= (Calendar) days[0].clone();
			days[1].add(Calendar.DATE, 7);
			setSelectedWeek(days);
		}
	}

	/**
	 * PropertyChangeSupport skips the event when old and new values are equal and non-null; arrays
	 * are compared by identity.
	 */
	public void firePropertyChange(String property, Object oldValue, Object newValue)
	{
		changeSupport.firePropertyChange(property, oldValue, newValue);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		changeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		changeSupport.removePropertyChangeListener(listener);
	}

	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener)
	{
		changeSupport.addPropertyChangeListener(propertyName, listener);
	}

	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener)
	{
		changeSupport.removePropertyChangeListener(propertyName, listener);
	}

}
