/*
 * Offers the constants of one enum type to a lookup field, filtering them by typed text.
 */
package com.pelroza.swing.lookup;

import com.pelroza.format.FormatManager;
import com.pelroza.format.ObjectFormat;

import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Pattern;

public class EnumLookup<T extends Enum<T>> extends ListLookup<T>
{
	private Class<T> enumClass;
	private ObjectFormat format;

	public EnumLookup(Class<T> enumClass)
	{
		super();
		this.enumClass=enumClass;
		this.format=FormatManager.getInstance().getFormat(enumClass);
	}

	public Collection<T> getValues(String text, T currentValue, int lookupMode)
	{
		EnumSet<T> values=EnumSet.allOf(enumClass);
		// Any positive mode, so both LOOKUP and LOOKUP_FILTER, returns every constant unfiltered;
		// only zero or negative modes filter.
		if(lookupMode>0) return values;
		Pattern pattern= LookupUtils.createPattern(text);
		Set<T> matchingValues=new HashSet<T>();
		for(Iterator<T> it=values.iterator(); it.hasNext();)
		{
			T value=it.next();
			// A constant matches on its declared name or on its text from the format, so either
			// can be typed. The HashSet loses enum order, which the list popup restores by
			// sorting.
			if(pattern.matcher(value.name()).matches())
			{
				matchingValues.add(value);
				continue;
			}
			String localName=(String)format.format(value);
			if(pattern.matcher(localName).matches())
			{
				matchingValues.add(value);
			}
		}
		return matchingValues;
	}
}
