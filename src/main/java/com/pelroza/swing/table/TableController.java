package com.pelroza.swing.table;

import com.pelroza.swing.GuiUtils;
import com.pelroza.swing.actions.ContextAction;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A configured SortableTable in a scroll pane under a tool bar whose actions follow the selected
 * rows' user objects. createComponent must run before installListeners and dispose.
 */
public class TableController<T>
{
	private SortableTableModel<T> model;
	private TableConfiguration configuration;
	private SortableTable table;
	private List<ContextAction> toolBarActions;
	private MySelectionListener selectionListener;

	public TableController(SortableTableModel<T> model, TableConfiguration configuration)
	{
		this.model=model;
		this.configuration=configuration;
	}

	public JComponent createComponent()
	{
		// Kept, since getToolBarActions may create new actions on each call.
		toolBarActions=getToolBarActions();
		table=new SortableTable(model);
		table.configure(configuration);
		JPanel panel=new JPanel(new BorderLayout());
		selectionChanged();
		panel.add(GuiUtils.createToolBar(toolBarActions), BorderLayout.NORTH);
		panel.add(new JScrollPane(table), BorderLayout.CENTER);
		return panel;
	}

	public void installListeners()
	{
		selectionListener=new MySelectionListener();
		table.getSelectionModel().addListSelectionListener(selectionListener);
	}

	public List<ContextAction> getToolBarActions()
	{
		return Collections.emptyList();
	}

	public SortableTable getTable()
	{
		return table;
	}

	public SortableTableModel<T> getModel()
	{
		return model;
	}

	public void dispose()
	{
		table.getSelectionModel().removeListSelectionListener(selectionListener);
	}

	private void selectionChanged()
	{
		// The table sorts in its model, so view rows are model rows.
		List<T> objects=new ArrayList<>();
		for (int row : table.getSelectedRows())
			objects.add(model.getObject(row));
		for (ContextAction action : toolBarActions)
			action.update(objects);
	}

	private class MySelectionListener implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent e)
		{
			if (!e.getValueIsAdjusting()) selectionChanged();
		}
	}
}
