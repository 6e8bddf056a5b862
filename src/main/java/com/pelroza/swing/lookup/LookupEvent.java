/*
 * Event passed to LookupSelectionListener, carrying only its raw-typed source lookup field.
 */
package com.pelroza.swing.lookup;

public class LookupEvent
{
	@SuppressWarnings({"unchecked"})
	private LookupField field;

	@SuppressWarnings({"unchecked"})
	public LookupEvent(LookupField field)
	{
		this.field=field;
	}

	@SuppressWarnings({"unchecked"})
	public LookupField getSource()
	{
		return field;
	}
}
