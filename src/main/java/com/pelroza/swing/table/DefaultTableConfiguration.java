/*
 * Adds localized column titles to the base configuration, read from a ResourceBundle named after
 * the resource class and loaded with that class's loader for the default locale. Settings are
 * stored in Configuration.getInstance(). A missing bundle or key is logged, and the identifier
 * then serves as the title.
 */
package com.pelroza.swing.table;

import com.pelroza.cfg.Configuration;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jetbrains.annotations.NonNls;

public class DefaultTableConfiguration extends BaseTableConfiguration
	{
		private static final Log log=LogFactory.getLog(DefaultTableConfiguration.class);
		private ResourceBundle bundle;
		private String bundleName;
		private String resourceKey;

		public DefaultTableConfiguration(Class resourceClass)
			{
				// Uses the class name both as the storage key and as the bundle name, with no
				// resource key prefix.
				this(resourceClass.getName(), resourceClass, null);
			}

		public DefaultTableConfiguration(@NonNls String key, Class resourceClass, @NonNls String resourceKey)
			{
				super(Configuration.getInstance(), key);
				this.resourceKey=resourceKey;
				bundleName=resourceClass.getName();
				try
					{
						bundle=ResourceBundle.getBundle(bundleName, Locale.getDefault(), resourceClass.getClassLoader());
					}
				catch (MissingResourceException e)
					{
						log.error("Can't find resource bundle "+bundleName+".");
					}
			}

		public String getTitle(String property)
			{
				if (bundle!=null)
					{
						try
							{
								// With resourceKey "orders" and property "date" the lookup key is
								// "orders.date"; without a resourceKey it is just "date".
								if (resourceKey!=null) return bundle.getString(resourceKey+"."+property);
								else return bundle.getString(property);
							}
						catch (MissingResourceException e)
							{
								log.error("Can't find resource for bundle "+bundleName+", key "+resourceKey+"."+property);
							}
					}
				// Reached when the bundle failed to load or lacked the key.
				return property;
			}
	}
