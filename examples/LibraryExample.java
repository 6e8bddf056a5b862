/*
 * Builds one window on the Swing event thread: a table model with three rows wrapped in a
 * SortableTable, a tool bar whose four actions all act on that same table, and a row below with a
 * date field and a lookup field over the DayOfWeek constants. main only schedules show, so every
 * component is created and shown on the event dispatch thread.
 */
import com.pelroza.swing.date.DateField;
import com.pelroza.swing.lookup.EnumLookup;
import com.pelroza.swing.lookup.LookupField;
import com.pelroza.swing.table.DefaultSortableTableModel;
import com.pelroza.swing.table.DefaultSortableTableRow;
import com.pelroza.swing.table.DefaultTableConfiguration;
import com.pelroza.swing.table.ManageColumnsAction;
import com.pelroza.swing.table.OptimizeColumnsActions;
import com.pelroza.swing.table.SortableTable;
import com.pelroza.swing.table.export.CSVExporter;
import com.pelroza.swing.table.export.ExportAction;
import com.pelroza.swing.table.export.HtmlExporter;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.time.DayOfWeek;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * One frame with a configured sortable table and its tool bar, a date field and an enum lookup
 * field, as a program would use the library.
 */
public class LibraryExample
{
    public static void main(String[] args)
    {
        // Swing components must be built on the event dispatch thread; main returns at once and
        // show runs there later.
        SwingUtilities.invokeLater(LibraryExample::show);
    }

    private static void show()
    {
        DefaultSortableTableModel<Vector> model=new DefaultSortableTableModel<>("name", "amount", "due", "paid");
        // One day in milliseconds, 24*60*60*1000 = 86,400,000, used to shift due dates: the second
        // row falls 9 days ahead and the third 3 days back.
        long day=24L*60*60*1000;
        // Each row's values follow the column order given to the model: name, amount, due, paid.
        model.addRow(new DefaultSortableTableRow(new Vector<Object>(Arrays.asList("Rent", 950.0, new Date(), Boolean.TRUE))));
        model.addRow(new DefaultSortableTableRow(new Vector<Object>(Arrays.asList("Power", 72.5, new Date(System.currentTimeMillis()+9*day), Boolean.FALSE))));
        model.addRow(new DefaultSortableTableRow(new Vector<Object>(Arrays.asList("Books", 31.2, new Date(System.currentTimeMillis()-3*day), Boolean.TRUE))));
        SortableTable table=new SortableTable(model);
        // Titles would come from a bundle named after the class; without one the column names show.
        table.configure(new DefaultTableConfiguration(LibraryExample.class));

        JToolBar toolBar=new JToolBar();
        // A fixed tool bar cannot be dragged out of the frame's north area.
        toolBar.setFloatable(false);
        toolBar.add(new ManageColumnsAction(table));
        toolBar.add(new OptimizeColumnsActions(table));
        toolBar.add(new ExportAction(table, new CSVExporter()));
        toolBar.add(new ExportAction(table, new HtmlExporter()));

        JPanel fields=new JPanel(new FlowLayout(FlowLayout.LEADING));
        fields.add(new JLabel("Date:"));
        fields.add(new DateField());
        fields.add(new JLabel("Day:"));
        // The lookup is built from the DayOfWeek enum class, so the field offers that enum's
        // constants.
        fields.add(new LookupField<>(new EnumLookup<>(DayOfWeek.class)));

        JFrame frame=new JFrame("pelroza-swing example");
        // Closing disposes the frame rather than calling System.exit.
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.add(toolBar, BorderLayout.NORTH);
        // The table sits in a scroll pane so rows beyond the 300-pixel height can be scrolled.
        frame.add(new JScrollPane(table), BorderLayout.CENTER);
        frame.add(fields, BorderLayout.SOUTH);
        frame.setSize(600, 300);
        // Must follow setSize, since centring uses the frame's current size; null centres on the
        // screen.
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }
}
