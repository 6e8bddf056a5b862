/*
 * A toggle button whose selected look is driven only by setState: its model returns the stored
 * state, so user clicks do not change how it appears. It is bold, borderless, not focusable and
 * 100x30.
 */
package com.pelroza.swing;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JToggleButton;

public class StaticButton extends JToggleButton
{
	private boolean state;

	public StaticButton(String text, boolean state)
	{
		super(text);
		this.state=state;
		setSelected(state);
		setFocusable(false);
		setFocusPainted(false);
		setBorder(null);
		setPreferredSize(new Dimension(100, 30));
		setMinimumSize(new Dimension(100, 30));
		setFont(getFont().deriveFont(Font.BOLD));
		// The replacement model ignores its own selection and reports the outer state field
		// instead.
		setModel(new ToggleButtonModel()
		{
			public boolean isSelected()
			{
				return StaticButton.this.state;
			}
		});
	}

	public void setState(boolean state)
	{
		this.state=state;
		// Changing the field fires no model event, so an explicit repaint is needed to show the
		// new state.
		repaint();
	}
}
