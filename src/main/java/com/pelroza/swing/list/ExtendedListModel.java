/*
 * Exposes the protected change notification of DefaultListModel so callers can signal edited rows.
 */
package com.pelroza.swing.list;

import javax.swing.DefaultListModel;

public class ExtendedListModel extends DefaultListModel
{
	public void fireContentsChanged(int firstIndex, int lastIndex)
	{
		super.fireContentsChanged(this, firstIndex, lastIndex);
	}
}
