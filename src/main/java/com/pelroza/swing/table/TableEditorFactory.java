package com.pelroza.swing.table;

import com.pelroza.format.FormatManager;
import com.pelroza.format.TextFormat;
import com.pelroza.swing.date.TableDateField;
import com.pelroza.swing.style.ObjectStyle;
import com.pelroza.utils.StringUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * Cell editors by class and format variant: a check box for Booleans, a TableDateField for dates
 * and a TableTextField for anything else, whose text is parsed by the class's TextFormat. A new
 * editor is made for each edit.
 */
public class TableEditorFactory
{
	private static TableEditorFactory instance;

	public static synchronized TableEditorFactory getInstance()
	{
		if (instance==null) instance=new TableEditorFactory();
		return instance;
	}

	/**
	 * A check box edits on the first click, the others on a double click or a typed key.
	 */
	public ObjectEditor getEditor(Class type, String format, ObjectStyle style)
	{
		boolean checkBox=type==Boolean.class;
		return wrapEditor(createEditor(type, format), style, checkBox);
	}

	/**
	 * Gives the editor the cell style's colours (null: the table's) and the edit mode.
	 */
	public ObjectEditor wrapEditor(ObjectEditor editor, ObjectStyle style, boolean quickEditable)
	{
		editor.setForeground(style!=null ? style.getForeground() : null);
		editor.setBackground(style!=null ? style.getBackground() : null);
		editor.setQuickEditable(quickEditable);
		return editor;
	}

	private static Editor createEditor(Class type, String format)
	{
		if (type==Boolean.class) return new BooleanEditor(type, format);
		if (Date.class.isAssignableFrom(type)) return new DateEditor(type, format);
		return new TextEditor(type, format);
	}

	private abstract static class Editor extends AbstractCellEditor implements ObjectEditor
	{
		protected final Class type;
		protected final String variant;
		private Color foreground, background;
		private boolean quickEditable;

		Editor(Class type, String variant)
		{
			this.type=type;
			this.variant=variant;
		}

		protected TextFormat getFormat()
		{
			return (TextFormat)FormatManager.getInstance().getFormat(type, variant);
		}

		public ObjectEditor cloneEditor()
		{
			Editor editor=createEditor(type, variant);
			editor.foreground=foreground;
			editor.background=background;
			editor.quickEditable=quickEditable;
			return editor;
		}

		public void setForeground(Color foreground)
		{
			this.foreground=foreground;
		}

		public void setBackground(Color background)
		{
			this.background=background;
		}

		public void setQuickEditable(boolean quickEditable)
		{
			this.quickEditable=quickEditable;
		}

		public boolean isCellEditable(EventObject event)
		{
			if (event instanceof MouseEvent) return ((MouseEvent)event).getClickCount()>=(quickEditable ? 1 : 2);
			return true;
		}

		protected Component prepare(JComponent component, JTable table)
		{
			component.setForeground(foreground!=null ? foreground : table.getForeground());
			component.setBackground(background!=null ? background : table.getBackground());
			component.setFont(table.getFont());
			return component;
		}
	}

	/**
	 * Empty text gives null; text the format cannot parse keeps the edit open with a red border.
	 */
	private static class TextEditor extends Editor
	{
		private TableTextField textField=new TableTextField();
		// The cell's value when the edit began, kept when the text stands for no value.
		private Object value;

		TextEditor(Class type, String variant)
		{
			super(type, variant);
			textField.addActionListener(e -> stopCellEditing());
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			this.value=value;
			TextFormat format=getFormat();
			textField.setText(format.format(value));
			textField.setHorizontalAlignment(format.getHorizontalAlignment(value));
			return prepare(textField, table);
		}

		private Object parse() throws Exception
		{
			String text=textField.getText();
			return StringUtils.isEmpty(text) ? null : getFormat().parse(text, type);
		}

		public boolean stopCellEditing()
		{
			try
			{
				parse();
			}
			catch (Exception e)
			{
				textField.setBorder(new LineBorder(Color.red));
				return false;
			}
			return super.stopCellEditing();
		}

		public Object getCellEditorValue()
		{
			try
			{
				return parse();
			}
			catch (Exception e)
			{
				return value;
			}
		}
	}

	private static class BooleanEditor extends Editor
	{
		private JCheckBox checkBox=new JCheckBox();

		BooleanEditor(Class type, String variant)
		{
			super(type, variant);
			checkBox.setHorizontalAlignment(SwingConstants.CENTER);
			checkBox.addActionListener(e -> stopCellEditing());
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			checkBox.setSelected(Boolean.TRUE.equals(value));
			return prepare(checkBox, table);
		}

		public Object getCellEditorValue()
		{
			return checkBox.isSelected();
		}
	}

	/**
	 * Enter or leaving the cell takes the typed date; the field's button opens the calendar.
	 */
	private static class DateEditor extends Editor
	{
		private TableDateField dateField;

		DateEditor(Class type, String variant)
		{
			super(type, variant);
			dateField=new TableDateField(type, getFormat());
			dateField.addActionListener(e -> stopCellEditing());
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			dateField.setDate((Date)value);
			return prepare(dateField, table);
		}

		public boolean stopCellEditing()
		{
			return dateField.verify() && super.stopCellEditing();
		}

		/**
		 * Takes the typed date first, as the edit may end without stopCellEditing (TreeTable).
		 */
		public Object getCellEditorValue()
		{
			dateField.verify();
			return dateField.getDate();
		}
	}
}
