/*
 * Per-column settings keyed by the column names that SortableTable uses as identifiers. configure
 * reads them, and after user changes the table writes back index, visibility, width and sort.
 */
package com.pelroza.swing.table;

/**
 * Per-column settings of a table (title, width, position, visibility, sort) by column identifier.
 */
public interface TableConfiguration
{
	String getKey();

	int getResizeMode();

	void setResizeMode(int resizeMode);

	int getWidth(String identifier);

	void setWidth(String identifier, int width);

	String getTitle(String identifier);

	/**
	 * A negative sort index means the column is unsorted. configure sorts by a column only when
	 * its direction is also non-null.
	 */
	int getSortIndex(String identifier);

	void setSortIndex(String identifier, int index);

	Integer getSortDirection(String identifier);

	void setSortDirection(String identifier, Integer direction);

	/**
	 * A negative index puts the column after those with a stored index.
	 */
	int getIndex(String identifier);

	void setIndex(String identifier, int index);

	void setVisible(String identifier, boolean visible);

	boolean isVisible(String identifier);
}
