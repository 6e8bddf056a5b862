/*
 * A file chooser that starts on a jpg/jpeg/gif/png filter while still offering the accept-all
 * filter. It shows a 200x200 preview of the selected file in an etched accessory panel.
 * PreviewUpdater registers itself for single and multiple selection changes when it is
 * constructed, so creating it is enough to wire the preview.
 */
package com.pelroza.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.MalformedURLException;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

public class ImageFileChooser extends JFileChooser
{

	public ImageFileChooser()
	{
		FileFilter imageFilter=new FileNameExtensionFilter(
				Resources.get("image.files"),
				"jpg", "jpeg", "gif", "png");
		addChoosableFileFilter(imageFilter);
		setAcceptAllFileFilterUsed(true);
		setFileFilter(imageFilter);

		ImagePanel imagePanel=new ImagePanel(new Dimension(200, 200));
		JPanel panel=new JPanel(new BorderLayout());
		panel.setBorder(new EtchedBorder());
		panel.add(imagePanel);
		// No reference is kept; the chooser's listener registration in the constructor keeps the
		// updater alive.
		new PreviewUpdater(imagePanel);
		setAccessory(panel);
	}

	private class PreviewUpdater implements PropertyChangeListener
	{
		private final ImagePanel accessory;

		public PreviewUpdater(ImagePanel accessory)
		{
			this.accessory=accessory;
			addPropertyChangeListener(SELECTED_FILES_CHANGED_PROPERTY, this);
			addPropertyChangeListener(SELECTED_FILE_CHANGED_PROPERTY, this);
		}

		@Override
		public void propertyChange(PropertyChangeEvent evt)
		{
			File file=null;
			// With multi-selection, a preview is shown only when exactly one file is selected.
			if (isMultiSelectionEnabled())
			{
				File[] files=getSelectedFiles();
				if (files!=null && files.length==1) file=files[0];
			}
			else
			{
				file=getSelectedFile();
			}
			// Directories and missing files are skipped, and the preview is not cleared, so the
			// previous image stays visible.
			if (file!=null && !file.isDirectory() && file.exists())
			{
				try
				{
					ImageIcon icon=new ImageIcon(file.toURI().toURL());
					accessory.setImage(icon);
				}
				catch (MalformedURLException ignore)
				{
				}
			}
		}
	}
}
