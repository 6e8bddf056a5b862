/*
 * Resolves a string key plus a variant name to a Swing icon described in an XML descriptor, parsed
 * lazily once on the first lookup or registration. Tag mappings turn icon elements into IconData,
 * their resource and merge children into per-variant IconResource entries, and include elements
 * into nested loads into the same map. getIcon checks a static cache first, loads keys with the
 * resource: prefix directly, and otherwise asks the matching IconResource, whose noCache flag
 * decides caching.
 */
package com.pelroza.swing.icons;

import com.pelroza.utils.xml.XMLAdapter;
import com.pelroza.utils.xml.XMLContext;
import com.pelroza.utils.xml.XMLHandler;
import com.pelroza.utils.xml.XMLObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jetbrains.annotations.NonNls;

public class Icons
{
	private static final Log log= LogFactory.getLog(Icons.class);
	public static final Icon ICON_16X16=new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_4BYTE_ABGR));
	public static final Icon ICON_1X1=new ImageIcon(new BufferedImage(1, 1, BufferedImage.TYPE_4BYTE_ABGR));
	/**
	 * Keys starting with this prefix bypass the XML map; the rest of the key is loaded as a
	 * resource path.
	 */
	public static final String RESOURCE_PREFIX="resource:";

	private static final String TAG_RESOURCE="resource";
	private static final String ATTRIBUTE_VARIANT="variant";
	private static final String ATTRIBUTE_NO_CACHE="noCache";
	private static final String ATTRIBUTE_KEY="key";
	private static final String ATTRIBUTE_URL="url";
	public static final String VARIANT_DEFAULT="default";

	private static final String DEFAULT_RESOURCE="/com/pelroza/swing/icons/Icons.xml";

	private static String resource=DEFAULT_RESOURCE;
	private static Hashtable<String,Icon> icons;
	private static Map<String,IconData> iconMap;

	/**
	 * Only takes effect before the first lookup or register call, because getIconMap loads the
	 * descriptor once and never reloads it.
	 */
	public static void setResource(String resource)
	{
		Icons.resource=resource;
	}

	private static Map<String,IconData> getIconMap()
	{
		synchronized (Icons.class)
		{
			if (iconMap==null)
			{
				// Assigned before load because IconsAdapter puts parsed entries, including those
				// from nested includes, straight into iconMap while parsing.
				iconMap=new HashMap<String,IconData>();
				load(resource);
			}
		}
		return iconMap;
	}

	/**
	 * Called recursively for each include. Class.getResourceAsStream treats a leading slash as the
	 * classpath root and other paths as relative to this package; parse errors are printed and
	 * swallowed, keeping entries added before the failure.
	 */
	private static void load(String resource)
	{
		XMLHandler xmlHandler= new XMLHandler();
		xmlHandler.addTagMapping("icons", new IconsAdapter());
		xmlHandler.addTagMapping("include", IncludeAdapter.class);
		xmlHandler.addTagMapping("icon", IconData.class);
		xmlHandler.addTagMapping(TAG_RESOURCE, Icons.Resource.class);
		xmlHandler.addTagMapping("merge", Merged.class);
		try
		{
			xmlHandler.loadStream(Icons.class.getResourceAsStream(resource));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static Icon getIcon(@NonNls String key)
	{
		return getIcon(key, VARIANT_DEFAULT);
	}

	public static Icon getIcon(@NonNls String key, @NonNls String variant)
	{
		return getIcon(key, variant, null);
	}

	public static Icon getIcon(@NonNls String key, ClassLoader classLoader)
	{
		return getIcon(key, VARIANT_DEFAULT, classLoader);
	}

	public static Icon getIcon(@NonNls String key, @NonNls String variant, ClassLoader classLoader)
	{
		// A null key yields null without logging; a null variant means the default variant.
		if (key==null) return null;
		if (variant==null) variant=VARIANT_DEFAULT;
		if (icons==null) icons= new Hashtable<String, Icon>();
		// The newline separator keeps pairs apart: key open with variant default gives the cache
		// key open\ndefault.
		String cacheKey=key+"\n"+variant;
		Icon icon=icons.get(cacheKey);
		boolean noCache=false;
		if (icon==null)
		{
			// For key resource:/img/x.png the path /img/x.png is loaded directly; only this branch
			// uses the class loader, and noCache stays false so the icon is cached.
			if (key.startsWith(RESOURCE_PREFIX))
			{
				String resource=key.substring(RESOURCE_PREFIX.length());
				icon=loadIcon(resource, classLoader);
			}
			else
			{
				IconData iconData=getIconMap().get(key);
				if (iconData!=null)
				{
					IconResource iconResource=iconData.getIconResource(variant);
					if (iconResource!=null)
					{
						icon=iconResource.getIcon();
						noCache=iconResource.isNoCache();
					}
				}
			}
			// A miss is logged and not cached, so the next call retries; noCache resources are
			// rebuilt on every call.
			if (icon!=null && !noCache) icons.put(cacheKey, icon);
			else if (icon==null) log.warn("No icon for key '"+key+"' and variant '"+variant+"' found.");
		}
		return icon;
	}

	public static InputStream getIconStream(String key) throws IOException
	{
		return getIconStream(key, VARIANT_DEFAULT);
	}

	/**
	 * Unlike getIcon, this skips the cache and the resource: prefix, so the key must name an XML
	 * or registered entry; a missing key or variant logs and returns null.
	 */
	public static InputStream getIconStream(String key, String variant) throws IOException
	{
		IconData iconData=getIconMap().get(key);
		if (iconData!=null)
		{
			IconResource resource=iconData.getIconResource(variant);
			if (resource!=null) return resource.getIconStream();
			else log.warn("No icon in variant '"+variant+"' for key '"+key+"' found.");
		}
		else log.warn("No icon for key '"+key+"' found.");
		return null;
	}

	public static ImageIcon loadIcon(String resource)
	{
		return loadIcon(resource, null);
	}

	/**
	 * A class loader resolves the path from the classpath root without a leading slash, while
	 * Class.getResource reads a leading slash as root. Any exception while resolving or building
	 * the icon becomes null.
	 */
	public static ImageIcon loadIcon(String resource, ClassLoader classLoader)
	{
		try
		{
			if (classLoader!=null)
				return new ImageIcon(classLoader.getResource(resource));
			else
				return new ImageIcon(Icons.class.getResource(resource));
		}
		catch (Exception e)
		{
			return null;
		}
	}

	private Icons()
	{
		resource=DEFAULT_RESOURCE;
	}

	/**
	 * getIconMap loads the descriptor first, so registered entries are added to the XML ones
	 * rather than replaced by a later load. A same-variant resource replaces the old one, but
	 * icons already cached for that key and variant keep coming from the cache.
	 */
	public static void register(String key, Resource resource)
	{
		IconData iconData=getIconMap().get(key);
		if (iconData==null)
		{
			iconData= new IconData(key);
			iconMap.put(key, iconData);
		}
		iconData.addIconResource(resource);
	}

	public static class IconsAdapter extends XMLAdapter
	{
		@SuppressWarnings("unchecked")
		public void addXMLElement(XMLContext context, XMLObject element)
		{
			// An include loads its resource path into the same map; an icon is stored by key, so a
			// later definition of that key replaces the earlier IconData with all its variants.
			// Other elements are ignored.
			if (element instanceof IncludeAdapter)
			{
				IncludeAdapter includeAdapter=(IncludeAdapter)element;
				load(includeAdapter.getResource());
			}
			else if (element instanceof IconData)
			{
				IconData iconData=(IconData)element;
				iconMap.put(iconData.getKey(), iconData);
			}
		}
	}

	public static class IncludeAdapter extends XMLAdapter
	{
		private static final String ATTRIBUTE_RESOURCE="resource";

		private String resource;

		@SuppressWarnings("unused")
		public IncludeAdapter(XMLContext context, String name)
		{
			super(context, name);
		}

		public void setXMLAttribute(XMLContext context, String uri, String name, String value)
		{
			if (ATTRIBUTE_RESOURCE.equalsIgnoreCase(name))
			{
				resource=value;
			}
		}

		public String getResource()
		{
			return resource;
		}
	}

	/**
	 * Container class for IconResources. Each {@link Icons.IconData IconData} object represents all icons for
	 * a certain key, one per variant.
	 */
	public static class IconData extends XMLAdapter
	{
		private static final String ATTRIBUTE_KEY= "key";
		private String key;
		/**
		 * Variant name to resource; a resource without a variant is stored under default, and a
		 * second resource with the same variant replaces the first.
		 */
		private Map<String,IconResource> iconResources=new HashMap<String,IconResource> (1);

		public IconData(String key)
		{
			this.key=key;
		}

		public IconData(XMLContext context, String name)
		{
			super(context, name);
		}

		public void setXMLAttribute(XMLContext context, String uri, String name, String value)
		{
			if (ATTRIBUTE_KEY.equalsIgnoreCase(name)) key=value;
		}

		public void addXMLElement(XMLContext context, XMLObject element)
		{
			if (element instanceof IconResource)
			{
				IconResource iconResource=(IconResource)element;
				addIconResource(iconResource);
			}
		}

		public String getKey()
		{
			return key;
		}

		private void addIconResource(IconResource iconResource)
		{
			String variant=iconResource.getVariant();
			if (variant==null) variant=VARIANT_DEFAULT;
			iconResources.put(variant, iconResource);
		}

		public IconResource getIconResource(String variant)
		{
			if (variant==null) variant=VARIANT_DEFAULT;
			return iconResources.get(variant);
		}
	}

	/**
	 * The "pathname" to a certain icon. This is a local URL to an icon resource.
	 */
	public static class Resource extends XMLAdapter implements IconResource
	{
		private String url;
		/**
		 * When null, url is resolved through Class.getResource relative to this class.
		 */
		private ClassLoader classLoader;
		/**
		 * Boolean.parseBoolean sets this only for the text true, in any letter case.
		 */
		private boolean noCache;
		private String variant;

		public Resource(String url)
		{
			this.url=url;
		}

		public Resource(String url, ClassLoader classLoader)
		{
			this.url=url;
			this.classLoader=classLoader;
		}

		public Resource(XMLContext context, String name)
		{
			super(context, name);
		}

		public void setXMLAttribute(XMLContext context, String uri, String name, String value)
		{
			if (ATTRIBUTE_URL.equalsIgnoreCase(name))
			{
				url=value;
			}
			else if (ATTRIBUTE_NO_CACHE.equalsIgnoreCase(name))
			{
				noCache=Boolean.parseBoolean(value);
			}
			else if (ATTRIBUTE_VARIANT.equalsIgnoreCase(name))
			{
				variant=value;
			}
		}

		public String getVariant()
		{
			return variant;
		}

		public boolean isNoCache()
		{
			return noCache;
		}

		public Icon getIcon()
		{
			return loadIcon(url, classLoader);
		}

		public InputStream getIconStream() throws IOException
		{
			if (classLoader!=null)
			{
				return classLoader.getResource(url).openStream();
			}
			else
			{
				return Icons.class.getResource(url).openStream();
			}
		}
	}

	/**
	 * An IconResource that combines two icons.
	 */
	public static class Merged extends XMLAdapter implements IconResource
	{
		private String icon1;
		private String icon2;
		/**
		 * Offset of icon2 from icon1, left at 0 when unset; Integer.parseInt throws
		 * NumberFormatException on a non-numeric attribute.
		 */
		private int offsetX;
		private int offsetY;
		private static final String ICON1= "icon1";
		private static final String ICON2= "icon2";
		private static final String OFFSET_X= "offsetX";
		private static final String OFFSET_Y= "offsetY";
		private boolean noCache;
		private String variant;

		public Merged(XMLContext context, String name)
		{
			super(context, name);
		}

		public void setXMLAttribute(XMLContext context, String uri, String name, String value)
		{
			if (ICON1.equalsIgnoreCase(name)) icon1=value;
			else if (ICON2.equalsIgnoreCase(name)) icon2=value;
			else if (OFFSET_X.equalsIgnoreCase(name)) offsetX= Integer.parseInt(value);
			else if (OFFSET_Y.equalsIgnoreCase(name)) offsetY= Integer.parseInt(value);
			else if (ATTRIBUTE_NO_CACHE.equalsIgnoreCase(name)) noCache=Boolean.parseBoolean(value);
			else if (ATTRIBUTE_VARIANT.equalsIgnoreCase(name)) variant=value;
		}

		/**
		 * Both parts are looked up as Icons keys in this resource's own variant, so they go
		 * through the getIcon cache, while the MergedIcon itself is new each call.
		 */
		public Icon getIcon()
		{
			return new MergedIcon(Icons.getIcon(icon1, variant), Icons.getIcon(icon2, variant), offsetX, offsetY);
		}

		/**
		 * Paints the merged icon at full size into an ARGB image and returns it encoded as PNG
		 * from memory.
		 */
		public InputStream getIconStream() throws IOException
		{
			Icon icon=getIcon();
			BufferedImage image=new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
			icon.paintIcon(null, image.getGraphics(), 0, 0);
			ByteArrayOutputStream out=new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			return new ByteArrayInputStream(out.toByteArray());
		}

		public String getVariant()
		{
			return variant;
		}

		public boolean isNoCache()
		{
			return noCache;
		}
	}

	/**
	 * isNoCache tells getIcon not to keep the returned icon in its cache.
	 */
	public interface IconResource
	{
		String getVariant();
		Icon getIcon();
		InputStream getIconStream() throws IOException;
		boolean isNoCache();
	}

}
