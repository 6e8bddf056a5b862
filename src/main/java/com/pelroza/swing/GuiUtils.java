package com.pelroza.swing;

import com.pelroza.swing.actions.ContextAction;

import java.awt.Component;
import java.awt.Window;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * Small helpers for buttons, tool bars, windows and error handling.
 */
public class GuiUtils
{
	private GuiUtils()
	{
	}

	/**
	 * An InvalidDataException shows its message and focuses its component; anything else opens an
	 * ExceptionDialog.
	 */
	public static void handleThrowable(Component component, Throwable throwable)
	{
		if (throwable instanceof InvalidDataException) ((InvalidDataException)throwable).handle();
		else ExceptionDialog.showDialog(throwable);
	}

	public static JButton createButton(Action action, boolean showText)
	{
		JButton button=new JButton(action);
		button.setHideActionText(!showText);
		return button;
	}

	/**
	 * Centres the window over the parent, or on the screen when the parent is null.
	 */
	public static void centerWindow(Window parent, Window window)
	{
		window.setLocationRelativeTo(parent);
	}

	public static JToolBar createToolBar(List<ContextAction> actions)
	{
		JToolBar toolBar=new JToolBar();
		toolBar.setFloatable(false);
		for (ContextAction action : actions) toolBar.add(action);
		return toolBar;
	}
}
