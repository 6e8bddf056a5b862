/*
 * Fixes the sort order from the constructor's column list instead of the stored configuration.
 * Each name's position in the list becomes its sort index, and a leading "-" makes it descending.
 * Widths, visibility, positions and titles still come from the inherited behavior, but sort values
 * written through the inherited setters are never read back.
 */
package com.pelroza.swing.table;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NonNls;

public class FixedOrderTableConfiguration extends DefaultTableConfiguration
	{
		private Map<String, TableSortDescription> sortColumns=new HashMap<String, TableSortDescription>();

		public FixedOrderTableConfiguration(Class resourceClass, String... sortColumns)
			{
				super(resourceClass);
				initSortColumns(sortColumns);
			}

		public FixedOrderTableConfiguration(@NonNls String key, Class resourceClass, @NonNls String resourceKey, String... sortColumns)
			{
				super(key, resourceClass, resourceKey);
				initSortColumns(sortColumns);
			}

		private void initSortColumns(String... sortColumns)
			{
				for (int i=0; i<sortColumns.length; i++)
					{
						String sortColumn=sortColumns[i];
						Integer direction=TableConstants.ASCEND;
						// For ("name", "-date"), name gets index 0 ascending and date gets index 1
						// descending.
						if (sortColumn.startsWith("-"))
							{
								sortColumn=sortColumn.substring(1);
								direction=TableConstants.DESCEND;
							}
						// A repeated name replaces the earlier entry and keeps the later position.
						this.sortColumns.put(sortColumn, new TableSortDescription(i, direction));
					}
			}

		public int getSortIndex(String column)
			{
				TableSortDescription sortDescription=sortColumns.get(column);
				// Columns missing from the list report -1 here and a null direction below.
				return sortDescription!=null ? sortDescription.getColumn() : -1;
			}

		public Integer getSortDirection(String column)
			{
				TableSortDescription sortDescription=sortColumns.get(column);
				return sortDescription!=null ? sortDescription.getDirection() : null;
			}
	}
