package com.pelroza.swing;

import com.pelroza.utils.Disposable;

import java.awt.BorderLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * This panel instanciates the component only if the component is displayed.
 * This should be used for components that are time consuming for instanciation,
 * but that are not always used.
 */
public class LazyPanel extends JPanel implements ComponentListener
{
    private Class componentClass;
	private JComponent component;

	/**
	 * componentClass must be a JComponent subclass with a public no-argument constructor.
	 */
	public LazyPanel(Class componentClass)
	{
	    this.componentClass=componentClass;
	    addComponentListener(this);
	    setLayout(new BorderLayout());
	}

    /**
     * Does nothing if the component was never created.
     */
    public void dispose()
	{
        if (component instanceof Disposable) ((Disposable)component).dispose();
	}

    public void componentHidden(ComponentEvent e)
	{
	}

    public void componentMoved(ComponentEvent e)
	{
	}

    public void componentResized(ComponentEvent e)
	{
	}

    public void componentShown(ComponentEvent e)
	{
		// Creates the component on the first show only. If creation fails, component stays null
		// and the next show tries again.
		if (component==null)
		{
			try
			{
				component=(JComponent)componentClass.newInstance();
				add(component, BorderLayout.CENTER);
				validate();
			}
			catch (Exception ex)
			{
				GuiUtils.handleThrowable(this, ex);
			}
		}
	}
}
