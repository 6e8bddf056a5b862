/*
 * Table model whose columns are identified by name. An ordered, changeable list holds the names
 * currently shown, inside a set of all known names that is fixed at construction from the visible
 * and hidden arrays. setColumnVisible appends or removes names, which shifts the indices seen by
 * getColumnName and getColumnCount.
 */
package com.pelroza.swing.table;

import com.pelroza.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class MutableSortableTableModel<T> extends SortableTableModel<T>
{
    private List<String> columns;
    /**
     * Kept as a HashSet, so duplicates collapse and getAllColumnNames returns the names in no
     * defined order.
     */
    private Set<String> allColumns;

    protected MutableSortableTableModel(String[] visibleColumns, String[] hiddenColumns)
    {
        Collections.addAll(columns = new ArrayList<>(), visibleColumns);
        allColumns = new HashSet<>(columns);
        Collections.addAll(allColumns, hiddenColumns);
    }

    @Override
    public final String getColumnName(int column)
    {
        return columns.get(column);
    }

    @Override
    public final int getColumnCount()
    {
        return columns.size();
    }

    public final String[] getAllColumnNames()
    {
        return StringUtils.toArray(allColumns);
    }

    public final boolean isColumnVisible(String column)
    {
        return columns.contains(column);
    }

    /**
     * Returns true only when the visible list changed. Showing a name appends it at the end, and
     * hiding a name that is not visible returns false.
     */
    public final boolean setColumnVisible(String column, boolean visible)
    {
        if (visible)
        {
            if (!columns.contains(column))
            {
                return columns.add(column);
            }
            else
            {
                return false;
            }
        }
        else
        {
            return columns.remove(column);
        }
    }
}
