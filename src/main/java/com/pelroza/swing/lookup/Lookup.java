/*
 * Lookup contract: getValues finds candidates for the text in a mode, and open shows them.
 */
package com.pelroza.swing.lookup;

import java.util.Collection;

public interface Lookup<T>
{
	public static final int LOOKUP=1;
	public static final int LOOKUP_FILTER=2;

	public Collection<T> getValues(String filterText, T currentValue, int mode);

	public void open(LookupField<T> field, Collection<T> values);
}
