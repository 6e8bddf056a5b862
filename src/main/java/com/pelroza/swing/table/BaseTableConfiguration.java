/*
 * Keeps per-column table settings (width, sort index and direction, position, visibility) in a
 * shared Configuration under keys built as the table key, a dot, the column identifier and a
 * suffix. Only the resize mode lives in this object and is not persisted. Titles are simply the
 * identifiers. Unset values fall back to width 100, sort index -1, position -1, visible true and a
 * null sort direction.
 */
package com.pelroza.swing.table;

import com.pelroza.cfg.Configuration;

import javax.swing.JTable;

public class BaseTableConfiguration implements TableConfiguration
	{
		private static final String WIDTH_SUFFIX=".width";
		private static final String SORT_INDEX_SUFFIX=".sort.index";
		private static final String SORT_DIRECTION_SUFFIX=".sort.direction";
		private static final String INDEX_SUFFIX=".index";
		private static final String VISIBLE_SUFFIX=".visible";

		private String key;
		private Configuration commonConfiguration;
		/**
		 * Starts with automatic resizing off; changes last only as long as this instance.
		 */
		private int resizeMode=JTable.AUTO_RESIZE_OFF;

		public BaseTableConfiguration(Configuration configuration, String key)
			{
				this.commonConfiguration=configuration;
				this.key=key;
			}

		public String getKey()
			{
				return key;
			}

		public int getResizeMode()
			{
				return resizeMode;
			}

		public void setResizeMode(int resizeMode)
			{
				this.resizeMode=resizeMode;
			}

		public int getWidth(String identifier)
			{
				// With key "orders" and identifier "date", this reads "orders.date.width", giving
				// 100 if nothing is stored.
				return commonConfiguration.getLong(key+"."+identifier+WIDTH_SUFFIX, 100L).intValue();
			}

		public void setWidth(String identifier, int width)
			{
				commonConfiguration.setLong(key+"."+identifier+WIDTH_SUFFIX, width);
			}

		public String getTitle(String identifier)
			{
				return identifier;
			}

		public int getSortIndex(String identifier)
			{
				// -1 means the column takes no part in sorting.
				return commonConfiguration.getLong(key+"."+identifier+SORT_INDEX_SUFFIX, -1L).intValue();
			}

		public void setSortIndex(String identifier, int index)
			{
				commonConfiguration.setLong(key+"."+identifier+SORT_INDEX_SUFFIX, index);
			}

		public Integer getSortDirection(String identifier)
			{
				// A stored value other than ASCEND or DESCEND, such as the default 0, yields null.
				int direction=commonConfiguration.getLong(key+"."+identifier+SORT_DIRECTION_SUFFIX, 0L).intValue();
				if (direction==TableConstants.ASCEND) return TableConstants.ASCEND;
				else if (direction==TableConstants.DESCEND) return TableConstants.DESCEND;
				return null;
			}

		public void setSortDirection(String identifier, Integer direction)
			{
				// direction must not be null, because it is unboxed with longValue.
				commonConfiguration.setLong(key+"."+identifier+SORT_DIRECTION_SUFFIX, direction.longValue());
			}

		public int getIndex(String identifier)
			{
				// -1 signals that no stored position exists for the column.
				return commonConfiguration.getLong(key+"."+identifier+INDEX_SUFFIX, -1L).intValue();
			}

		public void setIndex(String identifier, int index)
			{
				commonConfiguration.setLong(key+"."+identifier+INDEX_SUFFIX, index);
			}

		public void setVisible(String identifier, boolean visible)
			{
				commonConfiguration.setBoolean(key+"."+identifier+VISIBLE_SUFFIX, visible);
			}

		public boolean isVisible(String identifier)
			{
				// A column counts as visible unless false has been stored for it.
				return commonConfiguration.getBoolean(key+"."+identifier+VISIBLE_SUFFIX, Boolean.TRUE);
			}
	}
