package com.pelroza.swing.table;

import com.pelroza.format.FormatManager;
import com.pelroza.format.ObjectFormat;
import com.pelroza.format.TextFormat;
import com.pelroza.swing.ComponentUtils;
import com.pelroza.swing.icons.Icons;
import com.pelroza.swing.style.ColorPattern;
import com.pelroza.swing.style.ComponentDecorator;
import com.pelroza.swing.style.ObjectStyle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderers by class and format variant: Booleans as check boxes, anything else as the text,
 * alignment and icon of its format. One renderer is kept per kind and variant and is set to the
 * cell's style (and no row colours) each time it is asked for, right before the table paints that
 * cell.
 */
public class TableRendererFactory
{
	private static TableRendererFactory instance;
	private Map<String, ObjectRenderer> renderers=new HashMap<>();

	public static synchronized TableRendererFactory getInstance()
	{
		if (instance==null) instance=new TableRendererFactory();
		return instance;
	}

	public ObjectRenderer getRenderer(Class type, String format, ObjectStyle style)
	{
		boolean checkBox=type==Boolean.class;
		String key=checkBox+"\n"+format;
		ObjectRenderer renderer=renderers.get(key);
		if (renderer==null)
		{
			renderer=new Renderer(format, checkBox);
			renderers.put(key, renderer);
		}
		renderer.setRowForeground(null);
		renderer.setRowBackground(null);
		renderer.setCellForeground(style!=null ? style.getForeground() : null);
		renderer.setCellBackground(style!=null ? style.getBackground() : null);
		renderer.setTextFont(style!=null ? style.getFont() : null);
		renderer.setColorPattern(style!=null ? style.getColorPattern() : null);
		renderer.setDecorators(style!=null ? style.getDecorators() : null);
		return renderer;
	}

	/**
	 * A label renderer that shows a check box instead for Boolean cells. Colours: the cell's over
	 * the row's over the table's; with a colour pattern the unselected cell is painted with the
	 * pattern of row and cell background.
	 */
	private static class Renderer extends DefaultTableCellRenderer implements ObjectRenderer
	{
		private final String variant;
		private final JCheckBox checkBox;
		private Color rowForeground, cellForeground, rowBackground, cellBackground;
		private Font textFont;
		private List<ComponentDecorator> decorators;
		private ColorPattern colorPattern;
		// What the last prepared cell paints: the pattern (null for none) and its two colours.
		private ColorPattern paintPattern;
		private Color patternRow, patternCell;

		Renderer(String variant, boolean checkBox)
		{
			this.variant=variant;
			this.checkBox=checkBox ? new JCheckBox()
			{
				protected void paintComponent(Graphics g)
				{
					paintCell(g, this, () -> super.paintComponent(g));
				}
			} : null;
			if (checkBox) this.checkBox.setHorizontalAlignment(SwingConstants.CENTER);
		}

		public ObjectRenderer cloneRenderer()
		{
			Renderer renderer=new Renderer(variant, checkBox!=null);
			renderer.rowForeground=rowForeground;
			renderer.cellForeground=cellForeground;
			renderer.rowBackground=rowBackground;
			renderer.cellBackground=cellBackground;
			renderer.textFont=textFont;
			renderer.decorators=decorators;
			renderer.colorPattern=colorPattern;
			return renderer;
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			// Clears the colours stored by the last cell, so the label starts from the table's.
			setForeground(null);
			setBackground(null);
			ObjectFormat format=FormatManager.getInstance().getFormat(value!=null ? value.getClass() : Object.class, variant);
			Object text=checkBox!=null ? null : format.format(value);
			super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
			if (format instanceof TextFormat)
			{
				setHorizontalAlignment(((TextFormat)format).getHorizontalAlignment(value));
				setIcon(Icons.getIcon(format.getIconName(value)));
			}
			else
			{
				setHorizontalAlignment(LEADING);
				setIcon(null);
			}
			Color foreground=cellForeground!=null ? cellForeground : rowForeground!=null ? rowForeground : getForeground();
			Color background=!isSelected && rowBackground!=null ? rowBackground : getBackground();
			paintPattern=null;
			if (!isSelected && cellBackground!=null)
			{
				if (colorPattern!=null)
				{
					paintPattern=colorPattern;
					patternRow=background;
					patternCell=cellBackground;
				}
				else background=cellBackground;
			}
			JComponent component=checkBox!=null ? checkBox : this;
			if (checkBox!=null)
			{
				checkBox.setSelected(Boolean.TRUE.equals(value));
				checkBox.setBorder(getBorder());
				checkBox.setBorderPainted(true);
			}
			component.setForeground(foreground);
			component.setBackground(background);
			component.setOpaque(paintPattern==null);
			component.setFont(textFont!=null ? textFont : table.getFont());
			return component;
		}

		protected void paintComponent(Graphics g)
		{
			paintCell(g, this, () -> super.paintComponent(g));
		}

		private void paintCell(Graphics g, JComponent component, Runnable paint)
		{
			ComponentUtils.prepareComponent(g, component, decorators);
			if (paintPattern!=null) paintPattern.paint(g, component.getSize(), patternRow, patternCell);
			paint.run();
			ComponentUtils.decorateComponent(g, component, decorators);
		}

		public void setRowForeground(Color rowForeground)
		{
			this.rowForeground=rowForeground;
		}

		public void setCellForeground(Color cellForeground)
		{
			this.cellForeground=cellForeground;
		}

		public void setTextFont(Font textFont)
		{
			this.textFont=textFont;
		}

		public void setDecorators(List<ComponentDecorator> decorators)
		{
			this.decorators=decorators;
		}

		public void setRowBackground(Color rowBackground)
		{
			this.rowBackground=rowBackground;
		}

		public void setCellBackground(Color cellBackground)
		{
			this.cellBackground=cellBackground;
		}

		public void setColorPattern(ColorPattern colorPattern)
		{
			this.colorPattern=colorPattern;
		}
	}
}
