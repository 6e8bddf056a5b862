package com.pelroza.swing.table;

/**
 * Sort directions; a comparison result is multiplied by the direction.
 */
public interface TableConstants
{
	Integer ASCEND=1;
	Integer DESCEND=-1;
}
