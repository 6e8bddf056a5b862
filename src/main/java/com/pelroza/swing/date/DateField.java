/*
 * Concrete date field that parses and shows java.util.Date values with the default locale's date
 * format, wrapped in DefaultDateFormat, and puts a calendar icon on its lookup button.
 * setDisplayFormat swaps in another pattern and shows the current date again in it. main is a
 * standalone demo frame holding a DateField, a plain text field and a one-row table with an
 * editable date cell.
 */
package com.pelroza.swing.date;

import com.pelroza.format.DefaultDateFormat;
import com.pelroza.swing.icons.Icons;
import com.pelroza.swing.table.DefaultSortableTableModel;
import com.pelroza.swing.table.SortableTable;
import com.pelroza.swing.table.SortableTableModel;
import com.pelroza.swing.table.SortableTableRow;

import java.awt.FlowLayout;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class DateField extends AbstractDateField
{
	public DateField()
	{
		super(new JTextField(10), Date.class, new DefaultDateFormat(DateFormat.getDateInstance()));
	}

	public void setDisplayFormat(SimpleDateFormat displayFormat)
	{
		setFormat(new DefaultDateFormat(displayFormat));
	}

	/**
	 * Called from the superclass constructor, before this class's constructor body runs.
	 */
	public Icon getLookupIcon()
	{
		return Icons.getIcon("lookup.calendar");
	}

	public static void main(String[] args)
	{
		// The icon resource is set first because each DateField fetches its lookup icon while it
		// is being built.
		Icons.setResource("/com/pelroza/swing/icons/Icons.xml");

		JFrame frame=new JFrame("DateField Test");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		SortableTableModel<Date> model=new DefaultSortableTableModel<Date>("date");
		model.addRow(new SortableTableRow<Date>(null)
		{
			public Object getDisplayValue(int column, String property)
			{
				return getUserObject();
			}

			@SuppressWarnings("unchecked")
			public Class getCellClass(int column, String property)
			{
				return Date.class;
			}

			public String getCellFormat(int column, String property)
			{
				return "Date only";
			}

			public boolean isEditable(int column, String property)
			{
				return true;
			}

			public int setValue(Object value, int column, String property)
			{
				setUserObject((Date) value);
				return 1;
			}
		});
		SortableTable table=new SortableTable(model);
		JPanel panel=new JPanel(new FlowLayout());
		panel.add(new DateField());
		panel.add(new JTextField(10));
		panel.add(new JScrollPane(table));
		frame.setContentPane(panel);
		frame.pack();
		frame.setVisible(true);
	}
}
