/*
 * Reloads the image panel from IconManager.getIconFromFile whenever changedUpdate fires, using the
 * field's entire current text as the file path; it registers itself on the field's document when
 * constructed.
 */
package com.pelroza.swing;

import com.pelroza.swing.icons.IconManager;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

public class ImageUpdater extends DocumentAdapter
{
	private JTextField textField;
	private ImagePanel imagePanel;

	public ImageUpdater(JTextField textField, ImagePanel imagePanel)
	{
		this.textField=textField;
		this.imagePanel=imagePanel;
		textField.getDocument().addDocumentListener(this);
	}

	@Override
	public void changedUpdate(DocumentEvent e)
	{
		String logo=textField.getText();
		imagePanel.setImage(IconManager.getIconFromFile(logo));
	}
}
