/*
 * Listener notified with a LookupEvent when a lookup selection changes.
 */
package com.pelroza.swing.lookup;

import java.util.EventListener;

public interface LookupSelectionListener extends EventListener
{
	public void selectionChanged(LookupEvent event);
}
