/*
 * find collects matches depth first, a parent before its descendants, and findShowing runs it over
 * every showing window inside waitFor. That lets code on the test thread wait for windows that the
 * event thread opens.
 */
package com.pelroza.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * Shared helpers of the swing tests: component search and polling.
 */
class SwingTests
{
	/**
	 * Includes root itself when it matches and descends into every Container, not only Swing ones.
	 */
	static <T> List<T> find(Component root, Class<T> type)
	{
		List<T> found=new ArrayList<T>();
		if (type.isInstance(root)) found.add(type.cast(root));
		if (root instanceof Container) for (Component child : ((Container)root).getComponents()) found.addAll(find(child, type));
		return found;
	}

	/**
	 * The first showing window holding a component of the type.
	 */
	static <T> T findShowing(Class<T> type) throws Exception
	{
		// Returns the first match in Window.getWindows() order, or null while none is showing, so
		// waitFor tries again.
		return waitFor(() ->
		{
			for (Window window : Window.getWindows())
			{
				if (window.isShowing())
				{
					List<T> found=find(window, type);
					if (!found.isEmpty()) return found.get(0);
				}
			}
			return null;
		});
	}

	static <T> T waitFor(Supplier<T> supplier) throws Exception
	{
		// 100 tries, 50 ms apart: at least about five seconds before the AssertionError.
		for (int i=0; i<100; i++)
		{
			T value=supplier.get();
			// Both null and Boolean.FALSE mean not yet, so a Boolean supplier works as a plain
			// condition.
			if (value!=null && !Boolean.FALSE.equals(value)) return value;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}
}
