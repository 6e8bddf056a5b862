package com.pelroza.swing;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Edits a text in a text area; getText gives the edited text.
 */
public class TextEditorDialog extends ButtonDialog
{
	private String text;
	private JTextArea textArea;

	public TextEditorDialog(String text, boolean modal)
	{
		super(null, Resources.get("windowTitle.textEditor"), modal);
		this.text=text;
		init();
	}

	protected JComponent createContentPane()
	{
		textArea=new JTextArea(text, 15, 50);
		return new JScrollPane(textArea);
	}

	public String getText()
	{
		return textArea.getText();
	}
}
