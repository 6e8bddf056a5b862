/*
 * Single-column table model that holds a list of objects and always ends in an empty row, whose
 * user object is null, for entering a new value. Editing the empty row to a value appends a fresh
 * empty row, and editing a value to null removes its row. getSortPriority keeps the empty row last
 * after sorting. Every cell reports the given type as its class and the variant as its format, and
 * the header is tableName.
 */
package com.pelroza.swing.table;

public class ObjectTableModel<T> extends SortableTableModel<T>
{
    private String tableName;
    private Class type;
    private String variant;

    public ObjectTableModel(String tableName, Class<T> type, String variant)
    {
        this.tableName = tableName;
        this.type = type;
        this.variant = variant;
        // The model starts with just the empty entry row.
        addRow(new Row(null));
    }

    /**
     * The row is appended without sorting, so it stays after the empty row until sort runs.
     */
    public void addObject(T value)
    {
        addRow(new Row(value));
    }

    @Override
    public int getColumnCount()
    {
        return 1;
    }

    @Override
    public String getColumnName(int column)
    {
        return tableName;
    }

    public void setObjects(Iterable<T> objects)
    {
        clear();
        if (objects != null)
        {
            for (T object : objects)
            {
                addRow(new Row(object));
            }
        }
        // clear also removed the empty row, so it is added again here; sort then moves it to the
        // end.
        addRow(new Row(null));
        sort();
    }

    private class Row extends SortableTableRow<T>
    {
        public Row(T value)
        {
            super(value);
        }

        @Override
        public boolean isEditable(int column, String property)
        {
            return true;
        }

        @Override
        public Class getCellClass(int col, String property)
        {
            return ObjectTableModel.this.type;
        }

        @Override
        public String getCellFormat(int column, String property)
        {
            return ObjectTableModel.this.variant;
        }

        @Override
        public Object getDisplayValue(int column, String property)
        {
            return getUserObject();
        }

        @Override
        public int setValue(Object value, int column, String property)
        {
            // The old value decides the case. Filling the empty row adds a new empty row; clearing
            // a filled row removes that row; a change from one non-null value to another only
            // replaces the object.
            Object oldValue = getUserObject();
            setUserObject((T) value);
            if (oldValue == null && value != null)
            {
                ObjectTableModel.this.addRow(new Row(null));
            }
            if (value == null && oldValue != null)
            {
                ObjectTableModel.this.removeRow(this);
            }
            return 2;
        }

        // Keeps the empty row for new entries at the end
        @Override
        public int getSortPriority()
        {
            if (getUserObject() == null)
            {
                return 1;
            }
            else
            {
                return 0;
            }
        }
    }
}
