/*
 * Lookup over the strings from getAllStrings. LOOKUP returns all of them, LOOKUP_FILTER returns
 * those matching the pattern built from the text, and any other mode returns just the text.
 */
package com.pelroza.swing.lookup;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

public abstract class StringLookup extends ListLookup<String>
{
	public Collection<String> getValues(String text, String currentValue, int lookupMode)
	{
		if(lookupMode==Lookup.LOOKUP)
		{
			return getAllStrings();
		}
		else if(lookupMode==Lookup.LOOKUP_FILTER)
		{
			Set<String> matchingStrings=new HashSet<String>();
			Pattern pattern= LookupUtils.createPattern(text);
			for(String string : getAllStrings())
			{
				// matches requires the pattern to cover the whole string, not just a part of it.
				if(pattern.matcher(string).matches()) matchingStrings.add(string);
			}
			return matchingStrings;
		}
		else
		{
			return Collections.singleton(text);
		}
	}

	public abstract Collection<String> getAllStrings();
}
