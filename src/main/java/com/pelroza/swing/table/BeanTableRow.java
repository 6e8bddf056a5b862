/*
 * Table row backed by a bean whose cell values are read by property name through PropertyUtils.
 * While a listener is installed and the object is a PropertyChangeSource, any property change
 * schedules fireRowUpdated on the event dispatch thread. The listener is created lazily in
 * installListener, moved to the new object in setUserObject and dropped in removeListener.
 */
package com.pelroza.swing.table;

import com.pelroza.utils.PropertyChangeSource;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

import org.apache.commons.beanutils.PropertyUtils;
import org.jetbrains.annotations.NonNls;

public class BeanTableRow<T> extends SortableTableRow<T>
	{
		private PropertyChangeListener changeListener;

		public BeanTableRow(T userObject)
			{
				super(userObject);
			}

		public void setUserObject(T o)
			{
				// Detach from the outgoing object first so its later changes no longer refresh
				// this row.
				if (changeListener!=null && getUserObject() instanceof PropertyChangeSource)
					{
						((PropertyChangeSource)getUserObject()).removePropertyChangeListener(changeListener);
					}
				super.setUserObject(o);
				if (changeListener!=null && o instanceof PropertyChangeSource)
					{
						((PropertyChangeSource)o).addPropertyChangeListener(changeListener);
					}
			}

		public void installListener()
			{
				super.installListener();
				// The listener is reused if it already exists, so setUserObject and removeListener
				// always deal with the same instance.
				if (changeListener==null)
					{
						changeListener=new PropertyChangeListener()
							{
								public void propertyChange(PropertyChangeEvent evt)
									{
										// invokeLater makes the row update run on the Swing event
										// thread whatever thread fired the change.
										SwingUtilities.invokeLater(new Runnable()
											{
												public void run()
													{
														fireRowUpdated();
													}
											});
									}
							};
					}
				if (getUserObject() instanceof PropertyChangeSource)
					{
						((PropertyChangeSource)getUserObject()).addPropertyChangeListener(changeListener);
					}
			}

		public void removeListener()
			{
				super.removeListener();
				if (changeListener!=null)
					{
						if (getUserObject() instanceof PropertyChangeSource)
							{
								((PropertyChangeSource)getUserObject()).removePropertyChangeListener(changeListener);
							}
						// Clearing the field means a later setUserObject attaches nothing until
						// installListener runs again.
						changeListener=null;
					}
			}

		public Object getDisplayValue(int column, @NonNls String key)
			{
				try
					{
						// key names a bean property, so "name" calls getName(); any failure, such
						// as an unknown property or a throwing getter, prints the stack trace and
						// yields null.
						return PropertyUtils.getProperty(getUserObject(), key);
					}
				catch (Exception e)
					{
						e.printStackTrace();
					}
				return null;
			}
	}
