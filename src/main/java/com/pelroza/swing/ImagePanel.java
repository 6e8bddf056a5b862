/*
 * Paints an Icon centred inside its insets, shrinking ImageIcon images in proportion to fit but
 * never enlarging them. The preferred and minimum sizes are the requested size plus the border
 * insets, and they are recomputed whenever the border changes. The scaled copy is cached and
 * rebuilt only after setImage or when the panel's size changes.
 */
package com.pelroza.swing;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class ImagePanel extends JPanel
{
	private Icon image;
	private Icon scaledImage;
	private Dimension scaledSize;
	private Dimension size;

	public ImagePanel(Dimension aSize)
	{
		super();
		size=aSize;
		image=null;
		updateSize();
	}

	public ImagePanel(Icon anImage)
	{
		super();
		image=anImage;
		// The size is taken from the icon itself, so anImage must not be null here.
		size=new Dimension(image.getIconWidth(), image.getIconHeight());
		updateSize();
	}

	/**
	 * Adds the insets to the content size: a 200x200 content size with a 2-pixel border on every
	 * side becomes 204x204 for both the preferred and the minimum size.
	 */
	private void updateSize()
	{
		if (this.size!=null)
		{
			int width=this.size.width;
			int height=this.size.height;

			Insets insets=getInsets();
			if (insets!=null)
			{
				width+=insets.right+insets.left;
				height+=insets.top+insets.bottom;
			}

			Dimension size=new Dimension(width, height);
			setPreferredSize(size);
			setMinimumSize(size);
		}
	}

	@Override
	public void setBorder(Border border)
	{
		super.setBorder(border);
		// The insets come from the border, so the sizes have to be recomputed after every border
		// change.
		updateSize();
	}

	public void setImage(Icon anImage)
	{
		image=anImage;
		// Dropping the cached copy forces a rescale on the next paint.
		scaledImage=null;
		repaint();
	}

	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (image!=null)
		{
			Dimension size=getSize();
			Insets insets=getInsets();
			int width=size.width;
			int height=size.height;
			if (insets!=null)
			{
				width-=insets.right+insets.left;
				height-=insets.top+insets.bottom;
			}
			if (scaledImage==null || !size.equals(scaledSize))
			{
				scaledSize=size;
				if (image instanceof ImageIcon)
				{
					double scale=1;
					// scale image down if it is too wide or to high
					if (image.getIconHeight()>height) scale=(double)height/image.getIconHeight();
					if (image.getIconWidth()*scale>width) scale=(double)width/image.getIconWidth();

					// only scale down
					if (scale<1)
					{
						int newWidth=(int)(image.getIconWidth()*scale);
						int newHeight=(int)(image.getIconHeight()*scale);
						scaledImage=new ImageIcon(((ImageIcon)image).getImage().getScaledInstance(newWidth, newHeight, Image.SCALE_SMOOTH));
					}
					else
					{
						scaledImage=image;
					}
				}
				else
				{
					// Icons that are not ImageIcon cannot be rescaled here and are painted at
					// their own size.
					scaledImage=image;
				}
			}
			int x=0;
			int y=0;
			if (insets!=null)
			{
				x+=insets.left;
				y+=insets.top;
			}
			// Centres only along an axis where the image is smaller, using a shift that halves the
			// difference: a 150-pixel-high image in 200 pixels moves down by 25. Larger images
			// start at the inset corner.
			if (scaledImage.getIconWidth()<width) x+=(width-scaledImage.getIconWidth())>>1;
			if (scaledImage.getIconHeight()<height) y+=(height-scaledImage.getIconHeight())>>1;
			scaledImage.paintIcon(this, g, x, y);
		}
	}
}
