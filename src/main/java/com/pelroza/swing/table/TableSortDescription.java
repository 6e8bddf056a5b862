package com.pelroza.swing.table;

/**
 * A sort column with its direction, ASCEND or DESCEND.
 */
public class TableSortDescription
{
	private int column;
	private Integer direction;

	public TableSortDescription(int column, Integer direction)
	{
		this.column=column;
		this.direction=direction;
	}

	public int getColumn()
	{
		return column;
	}

	public Integer getDirection()
	{
		return direction;
	}

	public void setDirection(Integer direction)
	{
		this.direction=direction;
	}
}
