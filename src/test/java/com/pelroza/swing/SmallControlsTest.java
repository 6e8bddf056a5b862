/*
 * Exercises several small Swing pieces in one visible frame. These are AutoGridLayout's cell
 * arithmetic, a StaticButton that ignores clicks and changes only through setState, and a
 * ComboBoxButton whose button opens a popup of its actions. Also covered is a LazyPanel that
 * creates its Disposable content only when its tab is first shown and disposes it with itself. A
 * second test covers FormatBasedListRenderer's default icon and the range that
 * ExtendedListModel.fireContentsChanged reports. Heavy's counters are static and live for the
 * whole run, so the counts assume nothing else creates a Heavy.
 */
package com.pelroza.swing;

import com.pelroza.swing.actions.ComboBoxAction;
import com.pelroza.swing.list.ExtendedListModel;
import com.pelroza.utils.Disposable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.jupiter.api.Test;

import static com.pelroza.swing.SwingTests.*;
import static org.junit.jupiter.api.Assertions.*;

class SmallControlsTest
{
	/**
	 * The lazily created content; LazyPanel gets only its class, so it has a public no-argument
	 * constructor.
	 */
	public static class Heavy extends JPanel implements Disposable
	{
		/**
		 * Static, so the counts can be read without holding the instance that LazyPanel makes.
		 */
		static int created;
		static int disposed;

		public Heavy()
		{
			created++;
		}

		public void dispose()
		{
			disposed++;
		}
	}

	@Test
	void smallControlsAtWork() throws Exception
	{
		List<String> picked=new ArrayList<>();
		JFrame frame=new JFrame();
		JTabbedPane tabs=new JTabbedPane();
		LazyPanel lazy=new LazyPanel(Heavy.class);
		JPanel grid=new JPanel(new AutoGridLayout(new Dimension(100, 100)));
		ComboBoxButton comboButton=new ComboBoxButton(new ComboBoxAction("Pick", new AbstractAction("First")
		{
			public void actionPerformed(ActionEvent e)
			{
				picked.add("First");
			}
		}));
		StaticButton staticButton=new StaticButton("s", false);
		SwingUtilities.invokeAndWait(() ->
		{
			// A null-layout holder leaves the grid at whatever size is set on it.
			JPanel holder=new JPanel(null);
			holder.setSize(330, 400);
			holder.add(grid);
			for (int i=0; i<7; i++) grid.add(new JLabel(""+i));
			// 3 columns of 105 plus the outer gap; 7 cells take 3 rows.
			assertEquals(new Dimension(320, 320), grid.getPreferredSize());
			// Laid out by hand without a visible window: with 100x100 cells and a gap of 5 each
			// cell advances 105, so component 3 opens row 2 at (5,110) and component 6 opens row 3
			// at (5,215).
			grid.setSize(320, 320);
			grid.doLayout();
			assertEquals(new Point(5, 110), grid.getComponent(3).getLocation());
			assertEquals(new Point(5, 215), grid.getComponent(6).getLocation());

			staticButton.doClick();
			// The click is ignored, so the button keeps the false state it was created with.
			assertFalse(staticButton.isSelected());
			staticButton.setState(true);
			assertTrue(staticButton.isSelected());

			tabs.addTab("plain", comboButton);
			tabs.addTab("lazy", lazy);
			frame.add(tabs);
			frame.add(staticButton, BorderLayout.SOUTH);
			frame.setSize(300, 200);
			frame.setVisible(true);
		});
		try
		{
			// Nothing is created yet, as the lazy tab has not been shown.
			assertEquals(0, Heavy.created);
			// The first JButton inside the ComboBoxButton opens the popup; findShowing then polls
			// for the popup from the test thread.
			SwingUtilities.invokeAndWait(() -> find(comboButton, JButton.class).get(0).doClick());
			JPopupMenu menu=findShowing(JPopupMenu.class);
			// The popup belongs to the first child of the ComboBoxButton.
			assertSame(comboButton.getComponent(0), menu.getInvoker());
			// Clicking the menu item runs the First action, which records its name.
			SwingUtilities.invokeAndWait(() -> find(menu, JMenuItem.class).get(0).doClick());
			assertEquals(List.of("First"), picked);
			// a new state shown on screen is drawn again
			SwingUtilities.invokeAndWait(() ->
			{
				RepaintManager manager=RepaintManager.currentManager(staticButton);
				// Marked clean first, so any dirty region afterwards comes only from setState.
				manager.markCompletelyClean(staticButton);
				staticButton.setState(false);
				assertFalse(manager.getDirtyRegion(staticButton).isEmpty());
			});
			SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(1));
			// The content may appear after later queued events, so its arrival is polled.
			waitFor(() -> lazy.getComponentCount()==1);
			// Switching away and back must not create a second Heavy, which the count of 1 below
			// confirms.
			SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(0));
			SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(1));
			// Disposing the panel disposes the one Heavy it created.
			SwingUtilities.invokeAndWait(lazy::dispose);
			assertEquals(1, Heavy.created);
			assertEquals(1, Heavy.disposed);
		}
		finally
		{
			// Disposed in finally, so a failed assertion does not leave the frame open for later
			// tests.
			SwingUtilities.invokeAndWait(frame::dispose);
		}
	}

	@Test
	void listRendererDefaultIconAndModelChangeEvent() throws Exception
	{
		SwingUtilities.invokeAndWait(() ->
		{
			FormatBasedListRenderer renderer=new FormatBasedListRenderer();
			renderer.setDefaultIcon(new com.pelroza.swing.icons.SmallCloseIcon());
			JLabel label=(JLabel)renderer.getListCellRendererComponent(new JList<>(), "x", 0, false, false);
			// With a default icon set, a plain string value gets that very icon object.
			assertSame(renderer.getDefaultIcon(), label.getIcon());

			ExtendedListModel model=new ExtendedListModel();
			List<ListDataEvent> events=new ArrayList<>();
			model.addListDataListener(new ListDataListener()
			{
				public void intervalAdded(ListDataEvent e)
				{
				}

				public void intervalRemoved(ListDataEvent e)
				{
				}

				public void contentsChanged(ListDataEvent e)
				{
					events.add(e);
				}
			});
			// Called directly; the listener must see exactly the range 1 to 2.
			model.fireContentsChanged(1, 2);
			assertEquals(1, events.get(0).getIndex0());
			assertEquals(2, events.get(0).getIndex1());
		});
	}
}
