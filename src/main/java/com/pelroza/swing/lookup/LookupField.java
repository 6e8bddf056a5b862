package com.pelroza.swing.lookup;

import com.pelroza.format.FormatUtils;
import com.pelroza.swing.icons.Icons;
import com.pelroza.utils.StringUtils;
import com.pelroza.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

/**
 * Panel of a text field and a lookup button. Typed text is resolved through the Lookup on Enter
 * and when focus leaves; the button or Alt+Enter opens the lookup's popup. A double click in the
 * field edits the value through the LookupHandler.
 */
public class LookupField<T> extends JPanel
{
	private JTextField textField;
	private Lookup<T> lookup;
	private LookupHandler<T> lookupHandler;
	private T value;
	private AbstractLookupWindow<T> popup;

	public LookupField()
	{
		this(null);
	}

	public LookupField(Lookup<T> lookup)
	{
		super(new BorderLayout());
		this.lookup=lookup;
		textField=new JTextField(10);
		textField.setInputVerifier(new Verifier());
		textField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "verify");
		textField.getActionMap().put("verify", new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				canTraverseFocus(false);
			}
		});
		textField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.ALT_DOWN_MASK), "lookup");
		textField.getActionMap().put("lookup", new LookupAction());
		textField.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if(e.getClickCount()==2 && !e.isConsumed() && value!=null && lookupHandler!=null && lookupHandler.isEditAllowed())
				{
					lookupHandler.editObject(LookupField.this, value);
					textField.setText(FormatUtils.format(value));
				}
			}
		});

		JButton button=new JButton(new LookupAction());
		button.setMargin(new Insets(0, 0, 0, 0));
		// Takes no focus, so a click leaves focus (and any typed text) in the field.
		button.setFocusable(false);
		button.setBorder(null);
		// Field and button share the field's frame, as in AbstractDateField.
		setBackground(textField.getBackground());
		setBorder(BorderFactory.createCompoundBorder(textField.getBorder(), new EmptyBorder(1, 1, 1, 1)));
		textField.setBorder(null);
		add(textField, BorderLayout.CENTER);
		add(button, BorderLayout.EAST);
	}

	public void setLookup(Lookup<T> lookup)
	{
		this.lookup=lookup;
	}

	public void setLookupHandler(LookupHandler<T> lookupHandler)
	{
		this.lookupHandler=lookupHandler;
	}

	public JTextField getTextField()
	{
		return textField;
	}

	public String getText()
	{
		return textField.getText();
	}

	public T getValue()
	{
		return value;
	}

	public void setValue(T value)
	{
		T oldValue=this.value;
		this.value=value;
		textField.setText(FormatUtils.format(value));
		if(!Utils.equals(oldValue, value))
		{
			LookupEvent event=new LookupEvent(this);
			for(LookupSelectionListener listener : listenerList.getListeners(LookupSelectionListener.class)) listener.selectionChanged(event);
		}
	}

	public void addSelectionListener(LookupSelectionListener listener)
	{
		listenerList.add(LookupSelectionListener.class, listener);
	}

	public void removeSelectionListener(LookupSelectionListener listener)
	{
		listenerList.remove(LookupSelectionListener.class, listener);
	}

	public void setPopup(AbstractLookupWindow<T> popup)
	{
		this.popup=popup;
	}

	/**
	 * Called by the popup when it is disposed.
	 */
	public void clearPopup()
	{
		popup=null;
	}

	public void requestFocus()
	{
		textField.requestFocus();
	}

	private boolean isTextUnchanged(String text)
	{
		return text.equals(FormatUtils.format(value));
	}

	/**
	 * Resolves the typed text. Empty text clears the value, unchanged text passes, one matching
	 * value is taken. No match may be created by the LookupHandler; otherwise, unless silent, the
	 * popup offers the filtered values and focus stays.
	 */
	public boolean canTraverseFocus(boolean silent)
	{
		String text=getText();
		if(StringUtils.isEmpty(text))
		{
			setValue(null);
			return true;
		}
		if(isTextUnchanged(text)) return true;
		Collection<T> values=lookup.getValues(text, value, 0);
		if(values.size()==1)
		{
			setValue(values.iterator().next());
			return true;
		}
		if(silent) return false;
		if(values.isEmpty() && lookupHandler!=null && lookupHandler.isCreateAllowed())
		{
			T created=lookupHandler.createObject(this);
			if(created==null) return false;
			setValue(created);
			return true;
		}
		Collection<T> filtered=lookup.getValues(text, value, Lookup.LOOKUP_FILTER);
		if(!filtered.isEmpty()) openLookup(filtered);
		return false;
	}

	private void openLookup(Collection<T> values)
	{
		if(popup!=null) popup.dispose();
		lookup.open(this, values);
	}

	private class Verifier extends InputVerifier
	{
		public boolean verify(JComponent input)
		{
			return canTraverseFocus(true);
		}

		public boolean shouldYieldFocus(JComponent input)
		{
			return canTraverseFocus(false);
		}
	}

	private class LookupAction extends AbstractAction
	{
		public LookupAction()
		{
			super(null, Icons.getIcon("lookup.table"));
			putValue(SHORT_DESCRIPTION, Resources.get("action.lookupField.lookup.tooltip"));
		}

		public void actionPerformed(ActionEvent e)
		{
			// All values for empty or unchanged text, else those matching it.
			String text=getText();
			int mode=StringUtils.isEmpty(text) || isTextUnchanged(text) ? Lookup.LOOKUP : Lookup.LOOKUP_FILTER;
			openLookup(lookup.getValues(text, value, mode));
		}
	}
}
