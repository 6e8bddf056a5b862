/*
 * A borderless window showing an image above a single status line, placed around the screen
 * centre. setStatus changes the text and brings the window to the front so it stays above other
 * windows as messages change.
 */
package com.pelroza.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.border.LineBorder;

public class SplashWindow extends JWindow
{
	private JLabel status;

	public SplashWindow(String resource)
	{
		// The resource is resolved through the system class loader, not the loader of this class.
		this(new ImageIcon(ClassLoader.getSystemClassLoader().getResource(resource)));
	}

	public SplashWindow(Icon image)
	{
		initialize(image);
	}

	private void initialize(Icon image)
	{
		Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
		// Places the window's top-left corner 200 pixels left of and 100 pixels above the screen
		// centre, whatever size pack produces.
		setLocation(screenSize.width/2-200, screenSize.height/2-100);

		JPanel pnlContent=new JPanel();
		pnlContent.setBackground(Color.white);
		pnlContent.setLayout(new GridBagLayout());
		pnlContent.setBorder(new LineBorder(Color.black));

		JPanel pnlImage=new ImagePanel(image);
		GridBagConstraints c=new GridBagConstraints();
		c.gridx=0;
		c.gridy=0;
		c.anchor=GridBagConstraints.WEST;
		pnlContent.add(pnlImage, c);

		status=new JLabel("", JLabel.CENTER);
		status.setForeground(Color.black);
		// Gives the status line a fixed 19-pixel height, with a width of at least 200 that fills
		// horizontally to the column's width.
		status.setMinimumSize(new Dimension(200, 19));
		status.setPreferredSize(new Dimension(200, 19));
		c=new GridBagConstraints();
		c.gridx=0;
		c.gridy=1;
		c.fill=GridBagConstraints.HORIZONTAL;
		pnlContent.add(status, c);

		setContentPane(pnlContent);

		// Sizes the window to its content, since no explicit size is set.
		pack();
	}

	public void setStatus(String text)
	{
		status.setText(text);
		toFront();
	}
}
