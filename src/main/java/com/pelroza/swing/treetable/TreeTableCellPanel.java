/*
 * Hosts a cell component to the right of a row's tree indentation and paints that row's folding
 * icon and connector lines. Each depth level takes a 20-pixel column. setBounds places the
 * component after (depth+1)*20 pixels. paint draws the row's own icon in column depth, then walks
 * up the ancestors and draws either plain lines or closing icons in columns depth-1 down to 0.
 * setRow must be called before setBounds, which reads the row's depth without a null check.
 */
package com.pelroza.swing.treetable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class TreeTableCellPanel extends JPanel
{
	protected JComponent component;

	/**
	 * These hold the colors last set through setForeground and setBackground; the setPanel
	 * variants change the painted color without overwriting them.
	 */
	protected Color unselectedForeground;
	protected Color unselectedBackground;
	private TreeTableRow row;

	public TreeTableCellPanel(JComponent component)
	{
		this.component=component;
		setLayout(null);
		if (component!=null) add(component);
	}

	public void setComponent(JComponent component)
	{
		if (this.component!=null) remove(this.component);
		this.component=component;
		if (component!=null) add(component);
	}

	public void setRow(TreeTableRow row)
	{
		this.row=row;
	}

	public Dimension getPreferredSize()
	{
		int depth=0;
		if (row!=null) depth=row.getDepth();
		Dimension preferredSize=component.getPreferredSize();
		// The width adds 20 pixels per depth level plus 20 for the row's own icon column; for
		// example, depth 2 and a component width of 100 give 160.
		return new Dimension(preferredSize.width+depth*20+20, preferredSize.height);
	}

	public JComponent getComponent()
	{
		return component;
	}

	public void setBounds(int x, int y, int width, int height)
	{
		super.setBounds(x, y, width, height);
		Insets insets=getInsets();
		// At depth 1 the component starts at x=40, leaving columns 0–19 and 20–39 for the ancestor
		// line and the row's own icon.
		int xComp=(row.getDepth()+1)*20;
		if (component!=null) component.setBounds(xComp, insets.top, width-xComp-insets.right, height-insets.bottom-insets.top);
	}

	public void setForeground(Color fg)
	{
		super.setForeground(fg);
		unselectedForeground=fg;
	}

	public void setPanelForeground(Color fg)
	{
		super.setForeground(fg);
	}

	public void setBackground(Color bg)
	{
		super.setBackground(bg);
		unselectedBackground=bg;
	}

	public void setPanelBackground(Color bg)
	{
		super.setBackground(bg);
	}

	public void paint(Graphics g)
	{
		super.paint(g);
		if (row!=null)
		{
			int depth=row.getDepth();
			// Expanded with children gives an open icon with a tail down; a leaf, or a loaded row
			// with no children, gives an empty box; anything else, including a row whose children
			// are not yet loaded, gives a plus. getChildCount, which loads children, is reached
			// only for expanded or already loaded rows.
			if (row.isExpanded() && row.getChildCount()>0) drawTopExpandedIcon(g, depth);
			else if (row.isLeaf()) drawLeafIcon(g, depth);
			else if (row.isLoaded() && row.getChildCount()==0) drawLeafIcon(g, depth);
			else drawCollapsedIcon(g, depth);
			TreeTableRow currentRow=row;
			// lastChild stays true while no visible descendant follows this row. Each ancestor
			// whose last child is currentRow gets a closing icon in its column. After the first
			// level where currentRow is not the last child, only lines are drawn. Example: a
			// collapsed depth-2 row that is its parent's last child, whose parent is not the
			// root's last child, gets a closing icon in column 1 and a line in column 0.
			boolean lastChild=(!row.isExpanded())||(row.getChildCount()==0);
			for (int d=depth-1; d>=0; d--)
			{
				TreeTableRow parent=currentRow.getParent();
				if (lastChild)
				{
					if (parent.getIndexOf(currentRow)==parent.getChildCount()-1)
					{
						drawBottomExpandedIcon(g, d);
					}
					else
					{
						lastChild=false;
						drawLine(g, d);
					}
				}
				else
				{
					drawLine(g, d);
				}
				currentRow=parent;
			}
		}
	}

	private void drawCollapsedIcon(Graphics g, int depth)
	{
		// Every icon fits the 3..11 pixel box of its column, which is the click zone that
		// TreeTableRowEditor accepts for toggling.
		int x=depth*20;
		g.setColor(Color.lightGray);
		g.drawRect(x+3, 3, 8, 8);
		g.setColor(Color.black);
		g.drawLine(x+5, 7, x+9, 7);
		g.drawLine(x+7, 5, x+7, 9);
	}

	private void drawLeafIcon(Graphics g, int depth)
	{
		int x=depth*20;
		g.setColor(Color.lightGray);
		g.drawRect(x+3, 3, 8, 8);
	}

	private void drawLine(Graphics g, int depth)
	{
		int x=depth*20;
		g.setColor(Color.lightGray);
		g.drawLine(x+7, 0, x+7, getSize().height);
	}

	private void drawTopExpandedIcon(Graphics g, int depth)
	{
		int x=depth*20;
		g.setColor(Color.lightGray);

		g.drawLine(x+3, 3, x+11, 3);
		g.drawLine(x+3, 3, x+3, 8);
		g.drawLine(x+11, 3, x+11, 8);
		g.drawLine(x+3, 8, x+7, 12);
		g.drawLine(x+11, 8, x+7, 12);
		g.drawLine(x+7, 12, x+7, getSize().height);

		g.setColor(Color.black);
		g.drawLine(x+5, 7, x+9, 7);
	}

	/**
	 * This is the mirror of the top icon, pointing up with its tail to the top edge; it closes an
	 * ancestor's subtree in the row of its last visible descendant.
	 */
	private void drawBottomExpandedIcon(Graphics g, int depth)
	{
		int x=depth*20;
		g.setColor(Color.lightGray);

		g.drawLine(x+3, 11, x+11, 11);
		g.drawLine(x+3, 11, x+3, 6);
		g.drawLine(x+11, 11, x+11, 6);
		g.drawLine(x+3, 6, x+7, 2);
		g.drawLine(x+11, 6, x+7, 2);
		g.drawLine(x+7, 2, x+7, 0);

		g.setColor(Color.black);
		g.drawLine(x+5, 7, x+9, 7);
	}
}
