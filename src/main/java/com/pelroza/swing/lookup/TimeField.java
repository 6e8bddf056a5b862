/*
 * Text field for a time value that holds both the typed text and the last committed Time. A
 * document listener marks the text as edited on every change, and losing focus calls commit, which
 * parses, optionally rounds and stores the result, then redisplays it in the display format.
 * Escape reverts the text to the last committed time. Unparsable text is not accepted: commit
 * returns false and focus is requested back into the field.
 */
package com.pelroza.swing.lookup;

import com.pelroza.swing.ActionField;
import com.pelroza.swing.TextFieldAction;
import com.pelroza.utils.StringUtils;
import com.pelroza.utils.Time;
import com.pelroza.utils.TimeFormat;
import com.pelroza.utils.TimeUtils;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.math.RoundingMode;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class TimeField extends ActionField
        implements FocusListener, DocumentListener
{
    private TimeFormat displayFormat;
    private Time time;
    /**
     * False once the document has changed since the last setTime; commit only parses the text
     * while this is false.
     */
    private boolean valid=true;
    /**
     * Rounding happens only when roundingMode is non-null and this unit is above zero; with the
     * defaults of 0 and null, parsed times are stored as entered.
     */
    private long roundingUnit;
    private RoundingMode roundingMode;

    public TimeField()
    {
        super(10, new TextFieldAction[0]);

        setHorizontalAlignment(SwingConstants.TRAILING);

        getTextField().addFocusListener(this);
        getDocument().addDocumentListener(this);
        displayFormat=new TimeFormat("HH:mm");
        getTextField().getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),"cancel");
        getTextField().getActionMap().put("cancel",new CancelAction());
    }

	public RoundingMode getRoundingMode()
	{
		return roundingMode;
	}

	public void setRoundingMode(RoundingMode roundingMode)
	{
		this.roundingMode = roundingMode;
	}

	public long getRoundingUnit()
	{
		return roundingUnit;
	}

	public void setRoundingUnit(long roundingUnit)
	{
		this.roundingUnit = roundingUnit;
	}

	public void setDisplayFormat(TimeFormat displayFormat)
    {
        this.displayFormat=displayFormat;
        // Reformats the current time, so the text shows the new format at once.
        setTime(time);
    }

    public void setTime(Time time)
    {
        this.time = time;
        if (time!=null)
        {
            setText(displayFormat.format(time));
        }
        else setText("");
        // Reset after setText, whose document events have just set valid to false; without this,
        // text set by code would count as an unsaved edit.
        valid=true;
    }

    public Time getTime()
    {
        return time;
    }

    public void focusGained(FocusEvent e)
    {
    }

    public void focusLost(FocusEvent e)
    {
        commit();
    }

    public boolean commit()
    {
        if (!valid)
        {
            // Empty text clears the time instead of failing to parse.
            if (StringUtils.isEmpty(getText())) setTime(null);
            else
            {
                Time parsedTime=TimeUtils.parseTime(getText());
                if (parsedTime == null)
                {
                    // Focus is pulled back so the entry must be corrected or cancelled; time and
                    // valid stay unchanged, so the next commit parses again.
                    requestFocus();
                    return false;
                }
				if (roundingMode != null && roundingUnit > 0)
				{
					parsedTime = TimeUtils.roundTime(parsedTime, roundingUnit, roundingMode);
				}
                setTime(parsedTime);
            }
        }
        return true;
    }

    public void insertUpdate(DocumentEvent e)
    {
        changedUpdate(e);
    }

    public void removeUpdate(DocumentEvent e)
    {
        changedUpdate(e);
    }

    public void changedUpdate(DocumentEvent e)
    {
        valid=false;
    }

    public void cancel()
    {
        // Re-applying the stored time restores its formatted text and marks the field valid,
        // discarding the edit.
        setTime(time);
    }

    private class CancelAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            cancel();
        }
    }
}
