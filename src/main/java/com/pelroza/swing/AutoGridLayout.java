/*
 * Arranges a container's children left to right and top to bottom in a grid of equal cells, each
 * exactly the configured cell size, with gaps between the cells and around the edges. The size
 * queries take the width of the container's own parent, so the column count follows the space
 * actually available. layoutContainer starts a new row whenever the next cell would pass the
 * container's width. Gaps and cell size can be changed at any time and take effect at the next
 * layout.
 */
package com.pelroza.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

public class AutoGridLayout implements LayoutManager
{
	private int hGap=5;
	private int vGap=5;
	private Dimension cellSize;

	public AutoGridLayout(Dimension cellSize, int vGap, int hGap)
	{
		this.cellSize=cellSize;
		this.vGap=vGap;
		this.hGap=hGap;
	}

	public AutoGridLayout()
	{
		this(new Dimension(100, 100));
	}

	public AutoGridLayout(Dimension cellSize)
	{
		this(cellSize, 5, 5);
	}

	public int getHorizontalGap()
	{
		return hGap;
	}

	public void setHorizontalGap(int hGap)
	{
		this.hGap=hGap;
	}

	public int getVerticalGap()
	{
		return vGap;
	}

	public void setVerticalGap(int vGap)
	{
		this.vGap=vGap;
	}

	public Dimension getCellSize()
	{
		return cellSize;
	}

	public void setCellSize(Dimension cellSize)
	{
		this.cellSize=cellSize;
	}

	public void addLayoutComponent(String name, Component comp)
	{

	}

	public void removeLayoutComponent(Component comp)
	{
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		return calculateSize(parent, SizeType.PREFERRED);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return calculateSize(parent, SizeType.MINIMUM);
	}

	private Dimension calculateSize(Container parent, SizeType sizeType)
	{
		Container container=parent.getParent();
		if (container!=null)
		{
			Dimension size=container.getSize();
			// Columns are the number of cell-plus-gap widths that fit into the enclosing width,
			// but never fewer than 1. For example, width 330 with 100-pixel cells and a 5-pixel
			// gap gives 330/105 = 3.
			int columns=Math.max(1, size.width/(cellSize.width+hGap));
			int components=parent.getComponentCount();
			// Rows are rounded up, so a partly filled last row still counts: 7 components in 3
			// columns give 2 full rows plus 1, which is 3.
			int rows=components/columns;
			if (components%columns>0) rows++;
			// One extra gap closes the far edge: 3 columns and 3 rows of 100x100 cells with
			// 5-pixel gaps give 3*105+5 = 320 by 320.
			return new Dimension(columns*(cellSize.width+hGap)+hGap, rows*(cellSize.height+vGap)+vGap);
		}
		else
		{
			// With no enclosing container there is no width to fit against, so the size the parent
			// itself reports is returned.
			return sizeType.getSize(parent);
		}
	}

	public void layoutContainer(Container parent)
	{
		int x=hGap;
		int y=vGap;
		int count=parent.getComponentCount();
		Dimension size=parent.getSize();
		for (int i=0; i<count; i++)
		{
			Component component=parent.getComponent(i);
			component.setBounds(x, y, cellSize.width, cellSize.height);
			x+=cellSize.width+hGap;
			// Wraps as soon as the next cell's right edge would pass the width: with width 320, x
			// goes 5, 110, 215, and then 320+100 > 320 resets x to 5.
			if (x+cellSize.width>size.width)
			{
				x=hGap;
				y+=cellSize.height+vGap;
			}
		}
	}

	/**
	 * Chooses which size query the fallback in calculateSize uses.
	 */
	private enum SizeType
	{
		PREFERRED
				{
					@Override
					Dimension getSize(Component component)
					{
						return component.getPreferredSize();
					}
				},
		MINIMUM
				{
					@Override
					Dimension getSize(Component component)
					{
						return component.getMinimumSize();
					}
				};

		abstract Dimension getSize(Component component);
	}

}
