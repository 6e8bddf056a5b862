/*
 * Drives LookupField and its lookups end to end in real frames. It covers text resolved on Enter
 * or focus loss, the popup list or table and its keys, and enum, string, table, history and dialog
 * lookups. It also covers wildcard patterns and popup placement. edt runs code on the event thread
 * and rethrows its failure, while popup and window poll from the test thread for windows that the
 * field opens through queued events. Each field is shown next to a second text field, and close
 * disposes all windows after each test.
 */
package com.pelroza.swing.lookup;

import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pelroza.cfg.Configuration;
import com.pelroza.swing.TextEditorDialog;
import com.pelroza.swing.table.BaseTableConfiguration;
import com.pelroza.swing.table.SortableTable;
import com.pelroza.swing.table.TableConfiguration;
import com.pelroza.swing.table.TableConstants;
import com.pelroza.swing.table.TableSortDescription;

import java.awt.*;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import javax.swing.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

public class LookupFieldTest
{
	static final List<String> FRUITS=List.of("Apple", "Apricot", "Banana", "Cherry");

	enum Fruit {APPLE, APRICOT, BANANA, CHERRY}

	/** A ListLookup whose every mode but LOOKUP keeps the fruits matching the typed text. */
	static class FruitLookup extends ListLookup<String>
	{
		/**
		 * createPattern makes a case-insensitive prefix pattern with * and ? wildcards, as
		 * patternsAndPopupBounds shows; in LOOKUP mode every fruit comes back whatever the text.
		 */
		public Collection<String> getValues(String text, String current, int mode)
		{
			Pattern p=LookupUtils.createPattern(text);
			return mode==LOOKUP ? FRUITS : FRUITS.stream().filter(s -> p.matcher(s).matches()).toList();
		}
	}

	@TempDir
	Path dir;
	/**
	 * The second field of the frame shown last, so the focus has somewhere else to go.
	 */
	JTextField other;

	@AfterEach
	void close() throws Throwable
	{
		edt(() -> {for (Window w : Window.getWindows()) w.dispose();});
	}

	/**
	 * invokeAndWait would wrap a thrown error in an InvocationTargetException; catching it inside
	 * and rethrowing it here keeps the assertion failure as it was.
	 */
	public static void edt(Executable e) throws Throwable
	{
		Throwable[] t=new Throwable[1];
		SwingUtilities.invokeAndWait(() -> {try {e.execute();} catch (Throwable x) {t[0]=x;}});
		if (t[0]!=null) throw t[0];
	}

	static void key(Component c, int code, int modifiers)
	{
		KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(c, new KeyEvent(c, KEY_PRESSED, 0, modifiers, code, CHAR_UNDEFINED));
	}

	/**
	 * Depth first, returning the first match below root; unlike SwingTests.find, root itself is
	 * not tested.
	 */
	public static <C> C find(Container root, Class<C> type, Predicate<C> test)
	{
		for (Component c : root.getComponents())
		{
			if (type.isInstance(c) && test.test(type.cast(c))) return type.cast(c);
			C found=c instanceof Container ? find((Container)c, type, test) : null;
			if (found!=null) return found;
		}
		return null;
	}

	static <W extends Window> W window(Class<W> type) throws Exception
	{
		// Polls every 20 ms for up to five seconds; null when no visible window of the type
		// appears.
		for (long end=System.currentTimeMillis()+5000; System.currentTimeMillis()<end; Thread.sleep(20))
		{
			for (Window w : Window.getWindows()) if (type.isInstance(w) && w.isVisible()) return type.cast(w);
		}
		return null;
	}

	/** The visible popup after the events queued by Lookup.open have run. */
	static AbstractLookupWindow<?> popup() throws Throwable
	{
		// Polls every 20 ms for up to one second before giving null.
		for (long end=System.currentTimeMillis()+1000; System.currentTimeMillis()<end; Thread.sleep(20))
		{
			// An empty edt call returns only after the events queued before it have run.
			edt(() -> {});
			for (Window w : Window.getWindows()) if (w instanceof AbstractLookupWindow && w.isVisible()) return (AbstractLookupWindow<?>)w;
		}
		return null;
	}

	static List<Object> listed() throws Throwable
	{
		// The first JList in the popup; values are read from its model in model order.
		ListModel<?> model=find(popup(), JList.class, l -> true).getModel();
		List<Object> values=new ArrayList<>();
		for (int i=0; i<model.getSize(); i++) values.add(model.getElementAt(i));
		return values;
	}

	/** Shows the field in a new frame and waits until that frame holds the focus. */
	<F extends JComponent> F show(F field) throws Throwable
	{
		JFrame frame=new JFrame();
		edt(() -> {
			other=new JTextField(5);
			frame.add(field, BorderLayout.NORTH);
			frame.add(other, BorderLayout.SOUTH);
			frame.pack();
			frame.setVisible(true);
		});
		// Waits up to three seconds for the frame to get the focus, goes on even if it never does,
		// then drains the event queue so focus events have run.
		for (long end=System.currentTimeMillis()+3000; !frame.isFocused() && System.currentTimeMillis()<end; Thread.sleep(20));
		edt(() -> {});
		return field;
	}

	static boolean leave(JTextField field)
	{
		// Asks the verifier as a focus change would, with no target component.
		return field.getInputVerifier().shouldYieldFocus(field, null);
	}

	@Test
	void typedTextIsResolvedOnEnterAndFocusLoss() throws Throwable
	{
		LookupField<String> field=show(new LookupField<>(new FruitLookup()));
		JTextField tf=field.getTextField();
		List<LookupEvent> events=new ArrayList<>();
		edt(() -> {
			field.addSelectionListener(events::add);
			tf.setText("ban");
			// Enter resolves the prefix "ban" to its only match and rewrites the text with it.
			key(tf, VK_ENTER, 0);
			assertEquals("Banana", field.getValue());
			assertEquals("Banana", tf.getText());
			assertSame(field, events.get(0).getSource());
			assertTrue(leave(tf), "unchanged text passes");
			tf.setText("zz");
			assertFalse(leave(tf), "no match refuses");
			tf.setText("ap");
			// verify is the silent check: it refuses two matches without a popup, unlike
			// shouldYieldFocus below.
			assertFalse(tf.getInputVerifier().verify(tf), "several refuse");
			assertEquals("Banana", field.getValue());
			// Only the Enter resolution fired a selection event; refused text fires none.
			assertEquals(1, events.size());
		});
		assertNull(popup(), "no popup when silent or nothing matches");
		// shouldYieldFocus on the ambiguous "ap" refuses and opens the popup with both matches.
		edt(() -> assertFalse(leave(tf)));
		assertEquals(List.of("Apple", "Apricot"), listed());
		edt(() -> {
			// The keys move the selection within the two-item list, and Enter picks the item it
			// ends on, Apricot.
			for (int k : new int[] {VK_DOWN, VK_DOWN, VK_UP, VK_DOWN, VK_ENTER}) key(tf, k, 0);
			assertEquals("Apricot", field.getValue());
			assertEquals(2, events.size());
			// A handler that allows creating and editing: a created value is the text plus "!",
			// and an edit upper-cases the value.
			field.setLookupHandler(new LookupHandler<>()
			{
				public boolean isCreateAllowed()
				{
					return true;
				}

				public String createObject(LookupField<String> f)
				{
					return f.getText()+"!";
				}

				public boolean isEditAllowed()
				{
					return true;
				}

				public void editObject(LookupField<String> f, String value)
				{
					f.setValue(value.toUpperCase());
				}
			});
			tf.setText("kiwi");
			assertFalse(tf.getInputVerifier().verify(tf), "silent check creates nothing");
			// No fruit matches "kiwi", so Enter goes to the handler, which creates a value.
			key(tf, VK_ENTER, 0);
			assertEquals("kiwi!", field.getValue());
			// A double click on the text field edits the current value through the handler.
			tf.dispatchEvent(new MouseEvent(tf, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
			assertEquals("KIWI!", tf.getText());
			tf.setText("");
			assertTrue(leave(tf));
			assertNull(field.getValue());
			// The created, edited and cleared values add one event each to the two before: five.
			assertEquals(5, events.size());
		});
	}

	@Test
	void popupOffersAllOrMatchingValues() throws Throwable
	{
		LookupField<String> field=show(new LookupField<>(new FruitLookup()));
		JTextField tf=field.getTextField();
		// The field's first button opens the popup; with empty text it lists every fruit.
		edt(() -> find(field, JButton.class, b -> true).doClick());
		assertEquals(FRUITS, listed(), "empty text: all");
		edt(() -> key(tf, VK_ESCAPE, 0));
		assertNull(popup());
		edt(() -> {
			// ? stands for one character and * for any run, so "?P*c" needs p as the second letter
			// and a c later: only Apricot.
			tf.setText("?P*c");
			key(tf, VK_ENTER, ALT_DOWN_MASK);
		});
		assertEquals(List.of("Apricot"), listed(), "wildcards");
		JList<?> list=find(popup(), JList.class, l -> true);
		edt(() -> {
			list.setSelectedIndex(0);
			// A double click on the selected row picks it and closes the popup.
			list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
			assertEquals("Apricot", field.getValue());
		});
		assertNull(popup());
		// Alt+Enter on text equal to the current value lists every fruit and selects the current
		// one.
		edt(() -> key(tf, VK_ENTER, ALT_DOWN_MASK));
		assertEquals(FRUITS, listed(), "unchanged text: all");
		assertEquals("Apricot", find(popup(), JList.class, l -> true).getSelectedValue());
	}

	@Test
	void enumAndStringLookupsResolveText() throws Throwable
	{
		LookupField<Fruit> fruits=show(new LookupField<>(new EnumLookup<>(Fruit.class)));
		LookupField<String> strings=show(new LookupField<>(new StringLookup()
		{
			public Collection<String> getAllStrings()
			{
				return FRUITS;
			}
		}));
		edt(() -> {
			// "b" is a prefix of BANANA only, with case ignored.
			fruits.getTextField().setText("b");
			assertTrue(leave(fruits.getTextField()));
			assertEquals(Fruit.BANANA, fruits.getValue());
			fruits.getTextField().setText("x");
			// No constant starts with x, so leaving is refused and the popup offers every
			// constant.
			assertFalse(leave(fruits.getTextField()));
		});
		assertEquals(List.of(Fruit.values()), listed(), "no match: all constants offered");
		edt(() -> {
			key(fruits.getTextField(), VK_ESCAPE, 0);
			// StringLookup takes any text as the value, whether or not it matches a listed string.
			strings.getTextField().setText("any text");
			assertTrue(leave(strings.getTextField()));
			assertEquals("any text", strings.getValue());
			// "?h" needs h as the second letter: only Cherry.
			strings.getTextField().setText("?h");
			key(strings.getTextField(), VK_ENTER, ALT_DOWN_MASK);
		});
		assertEquals(List.of("Cherry"), listed());
	}

	@Test
	void tableLookupPreselectsAndPicks() throws Throwable
	{
		// Points the configuration at a file in the temp folder, so the table configuration starts
		// from a fresh file.
		System.setProperty(Configuration.FILE_PROPERTY, dir.resolve("t.properties").toString());
		LookupField<Integer> field=show(new LookupField<>(new TableLookup<Integer>()
		{
			protected TableConfiguration getTableConfiguration()
			{
				return new BaseTableConfiguration(Configuration.getInstance(), "numbers");
			}

			protected TableSortDescription[] getInitialSortOrder()
			{
				// Column 1 sorted descending gives squares 9, 4, 1, whatever order getValues
				// returns.
				return new TableSortDescription[] {new TableSortDescription(1, TableConstants.DESCEND)};
			}

			public String[] getColumnNames()
			{
				return new String[] {"number", "square"};
			}

			public Object getColumnValue(Integer n, int column, String property)
			{
				return column==0 ? n : n*n;
			}

			public Collection<Integer> getValues(String text, Integer current, int mode)
			{
				return List.of(2, 3, 1);
			}
		}));
		// Two rounds: with no value the first row is preselected, and with value 2 its row, row 1.
		for (Integer value : new Integer[] {null, 2})
		{
			edt(() -> {
				field.setValue(value);
				key(field.getTextField(), VK_ENTER, ALT_DOWN_MASK);
			});
			SortableTable table=find(popup(), SortableTable.class, t -> true);
			edt(() -> {
				assertEquals("square", table.getColumnName(1));
				assertEquals(List.of(9, 4, 1), List.of(table.getValueAt(0, 1), table.getValueAt(1, 1), table.getValueAt(2, 1)));
				assertEquals(value==null ? 0 : 1, table.getSelectedRow());
				key(field.getTextField(), VK_DOWN, 0);
				key(field.getTextField(), VK_ENTER, 0);
				// Down then Enter picks the next row: from row 0 the value 2, from row 1 the value
				// 1.
				assertEquals(value==null ? 2 : 1, field.getValue());
			});
			assertNull(popup());
		}
		edt(() -> key(field.getTextField(), VK_ENTER, ALT_DOWN_MASK));
		SortableTable table=find(popup(), SortableTable.class, t -> true);
		edt(() -> {
			table.setRowSelectionInterval(0, 0);
			// A double click on row 0 picks 3, the number whose square heads the list.
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
			assertEquals(3, field.getValue());
		});
		assertNull(popup(), "a double click picks and closes");
	}

	@Test
	void historyFieldKeepsLastTextsAcrossLoads() throws Throwable
	{
		String file=dir.resolve("h.properties").toString();
		System.setProperty(Configuration.FILE_PROPERTY, file);
		HistoryLookupField first=show(new HistoryLookupField("history", 3));
		edt(() -> {
			// Limited to 3 with the repeated "a" moved to the front, these five entries leave d,
			// a, c, newest first, and b drops out.
			for (String text : new String[] {"a", "b", "c", "a", "d"})
			{
				first.getTextField().setText(text);
				key(first.getTextField(), VK_ENTER, 0);
			}
		});
		// A new load of the file, as in a new run.
		System.setProperty(Configuration.FILE_PROPERTY, file+".other");
		// The singleton is moved to another file and back, so the second field reads the history
		// that the first one left in the file.
		Configuration.getInstance();
		System.setProperty(Configuration.FILE_PROPERTY, file);
		HistoryLookupField field=show(new HistoryLookupField("history", 3));
		JTextField tf=field.getTextField();
		edt(() -> {
			String[] newestFirst={"d", "a", "c", "c"};
			for (int i=0; i<4; i++)
			{
				// Ctrl+1 to Ctrl+4 recall entries newest first; there is no fourth entry, so
				// Ctrl+4 leaves the text at c.
				key(tf, VK_1+i, CTRL_DOWN_MASK);
				assertEquals(newestFirst[i], tf.getText());
			}
			tf.setText("");
			// Alt+Enter with empty text lists the history in alphabetical order: a, c, d.
			key(tf, VK_ENTER, ALT_DOWN_MASK);
		});
		assertEquals(List.of("a", "c", "d"), listed());
	}

	@Test
	void dialogLookupFieldCopiesTextBackOnOkOnly() throws Throwable
	{
		DialogLookupField field=new DialogLookupField(new TextLookup());
		edt(() -> field.setText("one"));
		for (String button : new String[] {"OK", "Cancel"})
		{
			// Posted with invokeLater so the test thread stays free to poll for the dialog with
			// window.
			SwingUtilities.invokeLater(find(field, JButton.class, b -> true)::doClick);
			TextEditorDialog dialog=window(TextEditorDialog.class);
			edt(() -> {
				// The text area gets the button's name, so the field's text shows which round's
				// edit came back.
				find(dialog, JTextArea.class, a -> true).setText(button);
				find(dialog, JButton.class, b -> button.equals(b.getText())).doClick();
			});
			// "OK" in both rounds: the OK round copied it back and the Cancel round left it
			// unchanged.
			edt(() -> assertEquals("OK", field.getText()));
		}
	}

	@Test
	void patternsAndPopupBounds() throws Throwable
	{
		assertTrue(LookupUtils.createPattern("ap").matcher("APPLE").matches(), "prefix, any case");
		assertFalse(LookupUtils.createPattern("ap").matcher("Papaya").matches());
		// * matches "B", then "an", ? takes "a", then "n"; the trailing "a" is allowed because
		// patterns match prefixes.
		assertTrue(LookupUtils.createPattern("*an?n").matcher("Banana").matches());
		assertFalse(LookupUtils.createPattern("a?l").matcher("Apple").matches(), "? is one character");
		assertFalse(LookupUtils.createPattern("a.c(").matcher("abc(").matches(), "others are literal");
		LookupField<String> field=show(new LookupField<>(new FruitLookup()));
		edt(() -> {
			Rectangle screen=field.getGraphicsConfiguration().getBounds();
			JWindow popup=new JWindow();
			popup.add(new JLabel("x"));
			// offset is how far the field sits below the top of its window, title bar and insets
			// included.
			int offset=SwingUtilities.convertPoint(field, 0, 0, field.getTopLevelAncestor()).y;
			// Two window positions, each 60 pixels from the screen's right edge: at the top, and
			// low enough that the field's bottom touches the screen's bottom.
			for (int y : new int[] {0, screen.height-offset-field.getHeight()})
			{
				field.getTopLevelAncestor().setLocation(screen.width-60, y);
				LookupUtils.setLookupBounds(field, popup);
				Rectangle f=new Rectangle(field.getLocationOnScreen(), field.getSize());
				Rectangle p=popup.getBounds();
				// The popup is at least as wide as the field and stays on screen even near the
				// right edge.
				assertTrue(p.width>=f.width && screen.contains(p), p+" on "+screen);
				// The popup opens below the field when there is room, otherwise above it, ending
				// at the field's top.
				assertEquals(y==0 ? f.y+f.height : f.y-p.height, p.y);
			}
		});
	}
}
