package com.pelroza.swing.table;

import com.pelroza.format.FormatUtils;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table over a DynamicTableModel, which sorts its rows itself: renderers, editors and tooltips
 * come per cell from the model. A header click sorts by the column (Ctrl adds it to the sort), and
 * the header shows each sort column's direction and rank. After configure the user's changes of
 * widths, order, visible columns and sort are stored back into the configuration.
 */
public class SortableTable extends JTable implements MouseListener
{
	private TableConfiguration configuration;
	private boolean storePending;

	public SortableTable(DynamicTableModel model)
	{
		super(model);
		JTableHeader header=getTableHeader();
		header.setDefaultRenderer(new HeaderRenderer(header.getDefaultRenderer()));
		header.addMouseListener(this);
	}

	protected TableColumnModel createDefaultColumnModel()
	{
		return new SortableColumnModel();
	}

	private DynamicTableModel getDynamicModel()
	{
		return (DynamicTableModel)getModel();
	}

	private SortableColumnModel getSortableColumnModel()
	{
		return (SortableColumnModel)getColumnModel();
	}

	private static String id(TableColumn column)
	{
		return (String)column.getIdentifier();
	}

	/**
	 * Columns are identified by their model's column names; hidden columns of the old model go too.
	 */
	public void createDefaultColumnsFromModel()
	{
		getSortableColumnModel().setColumns(new Vector<>(), new Vector<>());
		super.createDefaultColumnsFromModel();
		for (TableColumn column : getSortableColumnModel().getAllColumns())
			column.setIdentifier(getModel().getColumnName(column.getModelIndex()));
		if (configuration!=null) configureColumns(configuration);
	}

	public TableCellRenderer getCellRenderer(int row, int column)
	{
		return getDynamicModel().getCellRenderer(row, convertColumnIndexToModel(column));
	}

	public TableCellEditor getCellEditor(int row, int column)
	{
		return getDynamicModel().getCellEditor(row, convertColumnIndexToModel(column));
	}

	public String getToolTipText(MouseEvent event)
	{
		int row=rowAtPoint(event.getPoint());
		int column=columnAtPoint(event.getPoint());
		if (row>=0 && column>=0)
		{
			Object toolTip=getDynamicModel().getToolTipText(row, convertColumnIndexToModel(column));
			if (toolTip!=null) return FormatUtils.format(toolTip);
		}
		return super.getToolTipText(event);
	}

	/**
	 * Applies the configuration's titles, widths, column order, hidden columns, resize mode and,
	 * when it names any sort column, its sort; the table then keeps the configuration up to date.
	 */
	public void configure(TableConfiguration configuration)
	{
		this.configuration=null;
		configureColumns(configuration);
		setAutoResizeMode(configuration.getResizeMode());
		Map<Integer, TableSortDescription> sort=new TreeMap<>();
		for (TableColumn column : getSortableColumnModel().getAllColumns())
		{
			int index=configuration.getSortIndex(id(column));
			Integer direction=configuration.getSortDirection(id(column));
			if (index>=0 && direction!=null) sort.put(index, new TableSortDescription(column.getModelIndex(), direction));
		}
		if (!sort.isEmpty())
		{
			getDynamicModel().clearSort();
			sort.values().forEach(getDynamicModel()::addSortColumn);
			getDynamicModel().sort();
		}
		this.configuration=configuration;
	}

	/**
	 * Columns with a stored index come first in its order, the others follow in model order.
	 */
	private void configureColumns(TableConfiguration configuration)
	{
		Vector<TableColumn> all=new Vector<>(getSortableColumnModel().getAllColumns());
		Vector<TableColumn> visible=new Vector<>();
		for (TableColumn column : all)
		{
			column.setHeaderValue(configuration.getTitle(id(column)));
			column.setPreferredWidth(configuration.getWidth(id(column)));
			column.setWidth(column.getPreferredWidth());
		}
		all.sort(Comparator.comparingInt(column ->
		{
			int index=configuration.getIndex(id(column));
			return index<0 ? Integer.MAX_VALUE : index;
		}));
		for (TableColumn column : all)
		{
			if (configuration.isVisible(id(column))) visible.add(column);
		}
		getSortableColumnModel().setColumns(all, visible);
	}

	/**
	 * Sets each visible column's width to what its header and cells need.
	 */
	public void sizeColumnsToFit(boolean header, boolean contents)
	{
		for (int col=0; col<getColumnCount(); col++)
		{
			TableColumn column=getColumnModel().getColumn(col);
			int width=15;
			if (header)
			{
				TableCellRenderer renderer=column.getHeaderRenderer()!=null ? column.getHeaderRenderer() : getTableHeader().getDefaultRenderer();
				Component component=renderer.getTableCellRendererComponent(this, column.getHeaderValue(), false, false, -1, col);
				width=Math.max(width, component.getPreferredSize().width);
			}
			if (contents)
			{
				for (int row=0; row<getRowCount(); row++)
					width=Math.max(width, prepareRenderer(getCellRenderer(row, col), row, col).getPreferredSize().width);
			}
			column.setPreferredWidth(width+getIntercellSpacing().width+4);
			column.setWidth(column.getPreferredWidth());
		}
	}

	public void columnAdded(TableColumnModelEvent e)
	{
		super.columnAdded(e);
		storeConfiguration();
	}

	public void columnRemoved(TableColumnModelEvent e)
	{
		super.columnRemoved(e);
		storeConfiguration();
	}

	public void columnMoved(TableColumnModelEvent e)
	{
		super.columnMoved(e);
		storeConfiguration();
	}

	public void columnMarginChanged(ChangeEvent e)
	{
		super.columnMarginChanged(e);
		storeConfiguration();
	}

	/**
	 * Stores order, visibility, widths and sort of all columns once the current event is handled,
	 * and not in the middle of a drag in the header (the mouse release stores then).
	 */
	private void storeConfiguration()
	{
		if (configuration==null || storePending) return;
		storePending=true;
		SwingUtilities.invokeLater(() ->
		{
			storePending=false;
			JTableHeader header=getTableHeader();
			if (configuration==null || header!=null && (header.getResizingColumn()!=null || header.getDraggedColumn()!=null)) return;
			List<TableColumn> visible=getSortableColumnModel().getVisibleColumns();
			List<TableColumn> all=getSortableColumnModel().getAllColumns();
			for (int i=0; i<all.size(); i++)
			{
				TableColumn column=all.get(i);
				String identifier=id(column);
				configuration.setIndex(identifier, i);
				configuration.setVisible(identifier, visible.contains(column));
				configuration.setWidth(identifier, column.getWidth());
				int sortIndex=getDynamicModel().getSortIndex(column.getModelIndex());
				configuration.setSortIndex(identifier, sortIndex);
				if (sortIndex>=0) configuration.setSortDirection(identifier, getDynamicModel().getSortDescription(column.getModelIndex()).getDirection());
			}
		});
	}

	/**
	 * A left click on a header column sorts by it when the model re-sorts; Ctrl adds the column to
	 * the sort.
	 */
	public void mouseClicked(MouseEvent e)
	{
		if (e.getSource()==getTableHeader() && SwingUtilities.isLeftMouseButton(e) && getDynamicModel().isResortable())
		{
			int column=getTableHeader().columnAtPoint(e.getPoint());
			if (column>=0)
			{
				getDynamicModel().addSortColumn(convertColumnIndexToModel(column), e.isControlDown());
				getTableHeader().repaint();
				storeConfiguration();
			}
		}
	}

	public void mousePressed(MouseEvent e)
	{
	}

	public void mouseReleased(MouseEvent e)
	{
		if (e.getSource()==getTableHeader()) storeConfiguration();
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}

	/**
	 * The header's own renderer with a sort icon added for sorted columns.
	 */
	private static class HeaderRenderer implements TableCellRenderer
	{
		private final TableCellRenderer renderer;

		HeaderRenderer(TableCellRenderer renderer)
		{
			this.renderer=renderer;
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			Component component=renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if (component instanceof JLabel && table!=null && table.getModel() instanceof DynamicTableModel)
			{
				DynamicTableModel model=(DynamicTableModel)table.getModel();
				int modelColumn=table.convertColumnIndexToModel(column);
				TableSortDescription sortDescription=model.getSortDescription(modelColumn);
				((JLabel)component).setIcon(sortDescription!=null ? new SortIcon(sortDescription.getDirection(), model.getSortIndex(modelColumn)+1) : null);
				((JLabel)component).setHorizontalTextPosition(JLabel.LEADING);
			}
			return component;
		}
	}

	/**
	 * A small arrow, up for ascending and down for descending, followed by the sort rank.
	 */
	private static class SortIcon implements Icon
	{
		private static final Font FONT=new Font(Font.DIALOG, Font.PLAIN, 9);
		private final boolean ascending;
		private final String rank;

		SortIcon(Integer direction, int rank)
		{
			ascending=TableConstants.ASCEND.equals(direction);
			this.rank=String.valueOf(rank);
		}

		public void paintIcon(Component c, Graphics g, int x, int y)
		{
			g=g.create();
			g.setColor(c.getForeground());
			int base=y+(ascending ? 7 : 3), tip=y+(ascending ? 3 : 7);
			g.fillPolygon(new int[]{x, x+7, x+3}, new int[]{base, base, tip}, 3);
			g.setFont(FONT);
			g.drawString(rank, x+9, y+getIconHeight()-1);
			g.dispose();
		}

		public int getIconWidth()
		{
			return 10+6*rank.length();
		}

		public int getIconHeight()
		{
			return 10;
		}
	}
}
