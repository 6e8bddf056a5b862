/*
 * Writes the table as an HTML page that copies the look of the Swing table. writeFileHeader builds
 * a style sheet from the table and header colors. The header and row overrides wrap the cells in
 * rows whose classes alternate with row parity. writeTableCell turns each renderer component into
 * a cell that keeps its alignment, bold, italic and foreground color. Label text is escaped
 * through XMLUtils unless it begins with an html tag; then its markup is copied with only the html
 * tags removed.
 */
package com.pelroza.swing.table.export;

import com.pelroza.utils.StringUtils;
import com.pelroza.utils.xml.XMLUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.regex.Pattern;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Table exporter for an HTML file.
 *
 */
public class HtmlExporter extends AbstractTableExporter
{
	public String getName()
	{
		return "HTML";
	}

	public FileFilter getFileFilter()
	{
		return new FileNameExtensionFilter(Resources.get("html.files"), "html", "htm", "xhtml");
	}

	@Override
	protected void writeTableHeader(PrintWriter out, JTable table) throws IOException
	{
		out.print("<tr class=header>");
		super.writeTableHeader(out, table);
		out.println("</tr>");
	}

	@Override
	protected void writeTableRow(PrintWriter out, JTable table, int row) throws IOException
	{
		// Even rows get class row1 and odd rows row2, matching the two styles from
		// writeFileHeader; row 0 is row1.
		out.print("<tr class=\""+(row%2==0?"row1":"row2")+"\">");
		super.writeTableRow(out, table, row);
		out.println("</tr>");
	}

	@Override
	protected void writeTableCell(PrintWriter out, Component component, Object cellValue, int row, int col) throws IOException
	{
		out.print("<td");
		if (component instanceof JLabel)
		{
			JLabel label = (JLabel)component;
			// The align attribute string also closes the opening td tag.
			out.print(" align= \""+getHtmlAlignment(label.getHorizontalAlignment())+"\">");
			Font font = label.getFont();
			// Closing tags are inserted at the front, so they close in the reverse order of
			// opening; for bold red text the font closing tag comes before the bold closing tag.
			StringBuilder styleClosingTags = new StringBuilder();
			// Font style is a bit mask, so bold and italic are tested separately and both can
			// apply.
			if ((font.getStyle()&Font.BOLD)>0)
			{
				out.print("<b>");
				styleClosingTags.insert(0,"</b>");
			}
			if ((font.getStyle()&Font.ITALIC)>0)
			{
				out.print("<i>");
				styleClosingTags.insert(0,"</i>");
			}

			Color color = label.getForeground();
			// Black text gets no font element, and the color from the row class stays in effect.
			if (color!=null && !isBlack(color))
			{
				out.print("<font color=\""+toHtmlColor(color)+"\">");
				styleClosingTags.insert(0,"</font>");
			}
			String text = label.getText();
			if (StringUtils.isEmpty(text))
			{
				out.print("&nbsp;");
			}
			else if (text.toLowerCase().startsWith("<html>"))
			{
				// Only the html opening and closing tags are removed, in any letter case; the
				// inner markup is written unescaped so it renders as it does in the label.
				Pattern pattern = Pattern.compile("<html>|</html>", Pattern.CASE_INSENSITIVE);
				text = pattern.matcher(text).replaceAll("");
				out.print(text);
			}
			else
			{
				out.print(XMLUtils.toXMLString(text));
			}
			out.print(styleClosingTags);
		}
		else if (component instanceof JCheckBox)
		{
			JCheckBox checkBox = (JCheckBox)component;
			out.print(" align= \""+getHtmlAlignment(checkBox.getHorizontalAlignment())+"\">");
			// The onClick handler puts the box back to its exported state, so the page shows the
			// value but clicking cannot change it.
			if (checkBox.isSelected()) out.print("<input type=\"checkbox\" checked=\"checked\" onClick=\"this.checked=true;\">");
			else out.print("<input type=\"checkbox\" onClick=\"this.checked=false;\">");
			String text = checkBox.getText();
			if (!StringUtils.isEmpty(text)) out.print(XMLUtils.toXMLString(text));
		}
		else
		{
			out.print(">");
			String cellText = null;
			// The value is trimmed, and null or empty text becomes &nbsp; rather than an empty
			// cell.
			if (cellValue!=null) cellText = cellValue.toString().trim();
			if (StringUtils.isEmpty(cellText)) cellText = "&nbsp;";
			else cellText = XMLUtils.toXMLString(cellText);
			out.print(cellText);
		}
		out.print("</td>");
	}

	protected void writeFileHeader(PrintWriter out, JTable table)
	{
		Color rowBackground = table.getBackground();
		Color rowForeground = table.getForeground();

		// The alternate row colors come from the table's client properties; when these are absent,
		// odd rows use the normal colors and both row classes look the same.
		Color rowBackground2 = (Color)table.getClientProperty("alternateRowBackground");
		if (rowBackground2==null) rowBackground2 = rowBackground;
		Color rowForeground2 = (Color)table.getClientProperty("alternateRowForeground");
		if (rowForeground2==null) rowForeground2 = rowForeground;

		Color headerBackground = table.getTableHeader().getBackground();
		Color headerForeground = table.getTableHeader().getForeground();

		out.println("<html>");
		out.println("<head>");
		out.println("<title>"+Resources.get("html.table.export.title")+"</title>");
		out.println("<style type=\"text/css\">");
		out.println("td { border: outset 1px black; padding: 2px; font-family: Verdana,Tahoma; font-size: 10pt; }");
		out.println(".header {background: "+toCssColor(headerBackground)+"; color: "+toCssColor(headerForeground)+"; }");
		out.println(".row1 {background: "+toCssColor(rowBackground)+"; color: "+toCssColor(rowForeground)+"; }");
		out.println(".row2 {background: "+toCssColor(rowBackground2)+"; color: "+toCssColor(rowForeground2)+"; }");
		out.println("</style>");
		out.println("</head>");
		out.println("<body>");
		out.println("<table style=\"border-spacing: 0px\">");
	}

	protected void writeFileFooter(PrintWriter out, JTable table)
	{
		out.println("</table>");
		out.println("</body>");
		out.println("</html>");
	}

	private static String getHtmlAlignment(int alignment)
	{
		switch (alignment)
		{
			case JLabel.CENTER:
				return "center";
			case JLabel.TRAILING:
			case JLabel.RIGHT:
				return "right";
		}
		// LEFT, LEADING and any other value become left; TRAILING always maps to right, whatever
		// the component orientation.
		return "left";
	}

	private static String toCssColor(Color color)
	{
		return "rgb("+color.getRed()+","+color.getGreen()+","+color.getBlue()+")";
	}

	private static String toHtmlColor(Color color)
	{
		// getRGB keeps alpha in the top byte, so the mask leaves 24 bits of RGB.
		// Integer.toHexString drops leading zeros (pure blue gives ff), which is why the result
		// goes through padLeft with '0' and width 6.
		return "#"+StringUtils.padLeft(Integer.toHexString(color.getRGB()&0xFFFFFF), '0', 6);
	}

	private static boolean isBlack(Color color)
	{
		if (color==null) return false;
		return color.getRed()==0 && color.getGreen()==0 && color.getBlue()==0;
	}
}
