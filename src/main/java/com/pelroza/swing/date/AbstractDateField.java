/*
 * Provides a Swing panel that edits one date at day precision, using a text field and a lookup
 * button that pops up a calendar window. Typed text is parsed by the TextFormat when the field's
 * input verifier runs. setDate then stores the date and rewrites the text in that format, so the
 * stored date and the shown text stay in step. The button and Alt+Enter share LookupAction, which
 * opens a DateLookupDialog below the panel; the dialog writes its pick back through setDate, and
 * the popup is disposed when the text field loses focus. Subclasses supply the text field, the
 * Date subtype to parse and the lookup icon.
 */
package com.pelroza.swing.date;

import com.pelroza.format.TextFormat;
import com.pelroza.swing.Resources;
import com.pelroza.utils.DateUtils;
import com.pelroza.utils.StringUtils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.NonNls;

public abstract class AbstractDateField extends JPanel
{
	private JTextField textField;
	/**
	 * Last accepted date, already passed through DateUtils.getStartOfDay; null means no date. The
	 * text field can hold other text until the verifier or cancel runs.
	 */
	private Date date;
	private Class<? extends Date> dateClass;
	private TextFormat format;
	private JButton button;
	/**
	 * Popup opened by the most recent lookup, if any; the focus listener disposes it.
	 */
	private JWindow lookupWindow;

	protected AbstractDateField(JTextField textField, Class<? extends Date> dateClass, TextFormat format)
	{
		this.textField=textField;
		this.dateClass=dateClass;
		this.format=format;
		textField.setHorizontalAlignment(JTextField.TRAILING);
		// Parsing happens when focus tries to leave the text field, and the verifier rejects text
		// that does not parse.
		textField.setInputVerifier(new Verifier());
		// Alt+Enter in the text field opens the calendar, matching the accelerator that
		// LookupAction declares.
		textField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.ALT_MASK), "lookup");
		textField.getActionMap().put("lookup", new LookupAction());

		// LookupAction's constructor calls getLookupIcon, so a subclass implementation runs before
		// the subclass's own fields are set and must not rely on them.
		button=new JButton(new LookupAction());
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setFocusable(false);
		button.setBorder(null);
		button.setHideActionText(true);

		setBackground(textField.getBackground());
		// The panel takes over the text field's border plus 1 pixel of padding, so the button sits
		// inside the same frame as the text.
		setBorder(BorderFactory.createCompoundBorder(textField.getBorder(),
				new EmptyBorder(1, 1, 1, 1)));
		textField.setBorder(null);
		textField.setMargin(null);
		layoutButtons(textField, button);
		textField.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent e)
			{
				if (lookupWindow!=null) lookupWindow.dispose();
			}
		});
	}

	protected void layoutButtons(JTextField textField, JButton button)
	{
		setLayout(new GridBagLayout());
		add(textField, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		add(button, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	protected JTextField getTextField()
	{
		return textField;
	}

	public void setEditable(boolean edit)
	{
		textField.setEditable(edit);
		button.setEnabled(edit);
	}

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		textField.setEnabled(enabled);
		button.setEnabled(enabled);
	}

	public void setFormat(TextFormat format)
	{
		this.format=format;
		displayDate(date);
	}

	public abstract Icon getLookupIcon();

	public Document getDocument()
	{
		return textField.getDocument();
	}

	public void requestFocus()
	{
		textField.requestFocus();
	}

	public void addActionListener(ActionListener actionListener)
	{
		textField.addActionListener(actionListener);
	}

	public void removeActionListener(ActionListener actionListener)
	{
		textField.removeActionListener(actionListener);
	}

	/**
	 * Stores the date after DateUtils.getStartOfDay and shows it; null clears both the date and
	 * the text.
	 */
	public void setDate(Date date)
	{
		if (date!=null)
		{
			date= DateUtils.getStartOfDay(date);
		}
		this.date=date;
		displayDate(date);
	}

	private void displayDate(Date date)
	{
		if (date!=null)
		{
			textField.setText(format.format(date));
		}
		else
		{
			textField.setText("");
		}
	}

	public Date getDate()
	{
		return date;
	}

	public void setBounds(int x, int y, int width, int height)
	{
		super.setBounds(x, y, width, height);
		// The button is a square of at most 20 pixels: for a 150x24 panel it is 20x20 at x=130,
		// and the text field gets 130x24.
		int buttonSize=Math.min(20, height);
		textField.setBounds(0, 0, width-buttonSize, height);
		button.setBounds(width-buttonSize, 0, buttonSize, buttonSize);
	}

	public boolean verify()
	{
		InputVerifier inputVerifier=textField.getInputVerifier();
		if (inputVerifier!=null) return inputVerifier.verify(textField);
		return true;
	}

	public void setToolTipText(String text)
	{
		textField.setToolTipText(text);
	}

	public void setName(@NonNls String name)
	{
		super.setName(name);
		if (name!=null)
		{
			// The text field is named after the panel, so "start" gives "start.textField".
			textField.setName(name+".textField");
		}
		else
		{
			textField.setName(null);
		}
	}

	protected JButton getButton()
	{
		return button;
	}

	/**
	 * Discards unverified typing by showing the last stored date again.
	 */
	public void cancel()
	{
		setDate(date);
	}

	private class Verifier extends InputVerifier
	{
		public boolean verify(JComponent input)
		{
			String text=((JTextComponent) input).getText();
			// Empty text clears the date and is accepted. Otherwise a parse exception or a null
			// result rejects the input and keeps the old date, and a successful parse goes through
			// setDate, which rewrites the text in the current format.
			if (!StringUtils.isEmpty(text))
			{
				try
				{
					Date date=(Date) format.parse(textField.getText(), dateClass);
					if (date==null) return false;
					setDate(date);
					return true;
				}
				catch (Exception e)
				{
					return false;
				}
			}
			else
			{
				setDate(null);
				return true;
			}
		}
	}

	private class LookupAction extends AbstractAction
	{
		public LookupAction()
		{
			super(null, getLookupIcon());
			putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.ALT_MASK));
			putValue(SHORT_DESCRIPTION, Resources.get("action.dateField.lookup.tooltip"));
		}

		public void actionPerformed(ActionEvent event)
		{
			textField.requestFocus();
			lookupWindow=new DateLookupDialog((Window) getTopLevelAncestor(), AbstractDateField.this);
			Point point=new Point(getLocationOnScreen());
			Dimension size=getSize();
			// Right-aligns the popup with the panel when it is no wider. For example, a panel at
			// x=100 with width 150 and a popup of width 120 give x=130. A wider popup keeps the
			// panel's left edge, and the popup always opens just below the panel.
			if (lookupWindow.getSize().width<=size.width)
			{
				point.x+=size.width-lookupWindow.getSize().width;
			}
			point.y+=size.height;
			lookupWindow.setLocation(point);
			lookupWindow.setVisible(true);
		}


	}

}
