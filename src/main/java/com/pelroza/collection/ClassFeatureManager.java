package com.pelroza.collection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Features (formats, renderers...) registered per class and optional variant. A lookup walks the
 * class, its interfaces, then its superclasses with theirs, Object last; at each class a feature of
 * the asked variant wins over the default one (variant null).
 */
public class ClassFeatureManager<F>
{
	private final Map<Class,Map<String,F>> features=new HashMap<Class,Map<String,F>>();

	public void setFeature(Class type, F feature)
	{
		setFeature(type, null, feature);
	}

	public void setFeature(Class type, String variant, F feature)
	{
		features.computeIfAbsent(type, k -> new HashMap<String,F>()).put(variant, feature);
	}

	public F getFeature(Class type)
	{
		return getFeature(type, null);
	}

	/**
	 * The feature of the most specific class that has one; a null or unknown variant gives the
	 * default.
	 */
	public F getFeature(Class type, String variant)
	{
		List<Class> types=new ArrayList<Class>();
		for (Class c=type; c!=null; c=c.getSuperclass()) addType(c, types);
		if (!types.contains(Object.class)) types.add(Object.class);
		for (Class c : types)
		{
			Map<String,F> map=features.get(c);
			if (map!=null)
			{
				F feature=variant!=null ? map.get(variant) : null;
				if (feature==null) feature=map.get(null);
				if (feature!=null) return feature;
			}
		}
		return null;
	}

	private static void addType(Class type, List<Class> types)
	{
		if (types.contains(type)) return;
		types.add(type);
		for (Class c : type.getInterfaces()) addType(c, types);
	}
}
