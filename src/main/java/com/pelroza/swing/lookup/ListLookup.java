/*
 * Shows lookup values as a sorted, single-column list in a popup under a lookup field. open
 * requests focus and defers building the window with invokeLater. The window's content panel fills
 * a JList with the values sorted by the StringUtils comparator. init then binds Enter, Up, Down
 * and Escape in the field to the list and preselects the field's current value. A choice made by
 * Enter or a double left-click sets the field's value, refocuses the field and closes the popup.
 * Subclasses supply getValues.
 */
package com.pelroza.swing.lookup;

import com.pelroza.swing.FormatBasedListRenderer;
import com.pelroza.utils.StringUtils;
import com.pelroza.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public abstract class ListLookup<T> implements Lookup<T>
{
	/**
	 * Passed to FormatBasedListRenderer whenever a popup is built, so a change only affects popups
	 * opened afterwards.
	 */
	private String formatVariant;

	protected ListLookup()
	{
	}

	public String getFormatVariant()
	{
		return formatVariant;
	}

	public void setFormatVariant(String formatVariant)
	{
		this.formatVariant=formatVariant;
	}

	public void open(final LookupField<T> field, final Collection<T> values)
	{
		field.requestFocus();
		// The window is built on a later event so the pending focus request is handled first; the
		// popup closes when the field loses focus.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				LookupWindow window=new LookupWindow(field);
				window.init(values);
				window.showPopup();
			}
		});
	}

	private class LookupWindow extends AbstractLookupWindow<T>
	{
		private JList list;

		public LookupWindow(LookupField<T> field)
		{
			super(field);
		}

		public void init(Collection values)
		{
			// super.init builds the content panel, which assigns list; installActions and the
			// calls below need it, so they must follow.
			super.init(Utils.<Collection<T>>cast(values));
			installActions(list);
			// Put into the action map that installActions has just installed on the field, so the
			// field's original map is not altered.
			getField().getTextField().getActionMap().put("select", new SelectAction());
			getListeners().installMouseListener(list, new ListMouseListener());
			// Selects and scrolls to the current value if it is in the list; otherwise nothing is
			// selected, and Enter does nothing until a row is chosen.
			list.setSelectedValue(getField().getValue(), true);
		}

		protected JPanel createContentPanel(Collection<T> values)
		{
			JPanel panel = new JPanel(new BorderLayout());
			List<T> valueList = new LinkedList<T>(values);
			Collections.sort(valueList, StringUtils.getComparator());
			DefaultListModel model = new DefaultListModel();
			for(Iterator<T> it = valueList.iterator(); it.hasNext();) model.addElement(it.next());
			list = new JList(model);
			list.setCellRenderer(new FormatBasedListRenderer(formatVariant));
			// Not focusable, so the keyboard stays in the text field.
			list.setFocusable(false);
			Dimension size = list.getPreferredSize();
			Integer scrollBarWidth = (Integer)UIManager.get("ScrollBar.width");
			JScrollPane scrollPane = new JScrollPane(list);
			// One scrollbar width is added to both dimensions so the list still fits if a
			// scrollbar appears.
			scrollPane.setPreferredSize(new Dimension(size.width + scrollBarWidth.intValue(), size.height + scrollBarWidth.intValue()));
			panel.add(scrollPane, BorderLayout.CENTER);
			return panel;
		}

		public class SelectAction extends AbstractAction
		{
			public void actionPerformed(ActionEvent e)
			{
				T value=Utils.<T>cast(list.getSelectedValue());
				if(value!=null)
				{
					getField().setValue(value);
					getField().requestFocus();
					dispose();
				}
			}

		}

		private class ListMouseListener extends MouseAdapter
		{
			public void mouseClicked(MouseEvent e)
			{
				if(e.getClickCount()>1 && e.getButton()==MouseEvent.BUTTON1)
				{
					T value=Utils.<T>cast(list.getSelectedValue());
					if(value!=null)
					{
						getField().setValue(value);
						getField().requestFocus();
						dispose();
					}
					e.consume();
				}
			}
		}
	}
}
