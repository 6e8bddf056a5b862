/*
 * Text field that remembers up to size accepted strings in the Configuration under keys
 * configurationKey.0, configurationKey.1 and so on. It offers them through a string lookup and
 * binds Ctrl+1 to Ctrl+9 to recall them. The history is kept oldest first. Leaving the field with
 * text moves that text to the end, and the whole list is then written back.
 */
package com.pelroza.swing.lookup;

import com.pelroza.cfg.Configuration;
import com.pelroza.utils.StringUtils;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.KeyStroke;

import org.jetbrains.annotations.NonNls;

public class HistoryLookupField extends LookupField<String>
{
	private List<String> recentValues;
	private String configurationKey;
	private int size;

	public HistoryLookupField(@NonNls String configurationKey, int size)
	{
		super();
		recentValues=new LinkedList<String>();
		setLookup(new HistoryLookup());
		this.configurationKey=configurationKey;
		this.size=size;
		// load must run after size and configurationKey are set, because it reads keys 0 to
		// size-1.
		load();

		InputMap inputMap=getTextField().getInputMap();
		ActionMap actionMap=getTextField().getActionMap();
		for(int i=1; i<=9; i++)
		{
			String mapKey="select-"+i;
			// VK_0+i gives the digit key codes VK_1 to VK_9; Ctrl+1 maps to index 0, the newest
			// entry.
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_0+i, KeyEvent.CTRL_MASK), mapKey);
			actionMap.put(mapKey, new QuickSelectAction(i-1));
		}
	}

	@Override
	public boolean canTraverseFocus(boolean silent)
	{
		if(super.canTraverseFocus(silent))
		{
			String text=getText();
			if(!StringUtils.isEmpty(text))
			{
				// Removing first keeps entries unique. With size 3 and history [a,b,c], leaving
				// with b gives [a,c,b]; then leaving with d gives [a,c,b,d], which is trimmed to
				// [c,b,d].
				if(recentValues.contains(text)) recentValues.remove(text);
				recentValues.add(text);
				while(recentValues.size()>size) recentValues.remove(0);
				save();
			}
			return true;
		}
		return false;
	}

	private void load()
	{
		Configuration configuration = Configuration.getInstance();
		for(int i=0; i<size; i++)
		{
			String value = configuration.getString(configurationKey + "." + i);
			if(!StringUtils.isEmpty(value)) recentValues.add(value);
		}
	}

	private void save()
	{
		Configuration configuration = Configuration.getInstance();
		for(int i=0; i<recentValues.size(); i++)
		{
			configuration.setString(configurationKey + "." + i, recentValues.get(i));
		}
	}

	public void setText(String text)
	{
		// Routed through setValue, the same path the popup uses when a string is chosen.
		setValue(text);
	}

	private class HistoryLookup extends StringLookup
	{
		public Collection<String> getAllStrings()
		{
			// Returns the live history list itself, so each popup shows the current entries.
			return recentValues;
		}
	}
	
	private class QuickSelectAction extends AbstractAction
	{
		private int index;

		public QuickSelectAction(int index)
		{
			this.index=index;
		}

		public void actionPerformed(ActionEvent e)
		{
			// Counts back from the newest entry: with three entries, index 0 takes position 2 and
			// index 2 takes position 0; indexes beyond the history do nothing.
			if(index<recentValues.size()) setText(recentValues.get(recentValues.size()-index-1));
		}
	}
}
