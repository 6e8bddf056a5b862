/*
 * Declares the listener registration an object must offer, for all properties or for one named
 * property, so ListenerSupport can attach listeners and later detach them.
 */
package com.pelroza.utils;

import java.beans.PropertyChangeListener;

/**
 * An object that fires property changes to registered listeners.
 */
public interface PropertyChangeSource
{
	void addPropertyChangeListener(PropertyChangeListener listener);

	void removePropertyChangeListener(PropertyChangeListener listener);

	void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

	void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);
}
