/*
 * Base popup window for a lookup field: it is owned by the field's top-level window, gets its
 * content from a subclass, shows itself without taking focus, and routes keys typed in the field
 * to the popup. Callers construct it, call init with the values, then call showPopup. init
 * installs focus and mouse listeners through the shared ListenerSupport. installActions, which
 * subclasses call after init, swaps the field's input and action maps and registers restore
 * callbacks with that same support. dispose clears the field's popup reference and disposes the
 * support.
 */
package com.pelroza.swing.lookup;

import com.pelroza.utils.Disposable;
import com.pelroza.utils.ListenerSupport;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JWindow;
import javax.swing.KeyStroke;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractLookupWindow<T> extends JWindow
{
    private static final Log log = LogFactory.getLog(AbstractLookupWindow.class);

    private ListenerSupport  listeners;
    private LookupField<T>   field;

    protected AbstractLookupWindow(LookupField<T> field)
    {
        // The owner is cast from the field's top-level ancestor, so the field should already sit
        // inside a Window when the popup is built.
        super((Window)field.getTopLevelAncestor());
        this.listeners = new ListenerSupport();
        this.field = field;
    }

    public LookupField<T> getField()
    {
        return field;
    }

    public ListenerSupport getListeners()
    {
        return listeners;
    }

    public void init(Collection<T> values)
    {
        setContentPane(createContentPanel(values));
        // Because showPopup makes the window non-focusable, focus stays in the text field while
        // the popup is open; losing focus means the user left the field, so the popup closes.
        listeners.installFocusListener(field.getTextField(), new FocusAdapter()
        {
            @Override
            public void focusLost(FocusEvent e)
            {
                if(log.isDebugEnabled()) log.debug("Closing Lookup on focus lost. Opposite component: "+e.getOppositeComponent());
                dispose();
            }
        });
        // Any click in the text field closes the popup, and the event is marked consumed.
        listeners.installMouseListener(field.getTextField(), new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                log.debug("Closing lookup on mouse event.");
                e.consume();
                dispose();
            }
        });
    }

    public void dispose()
    {
        if(log.isTraceEnabled()) log.trace("Lookup window disposed", new Throwable("Stack Trace"));
        // Tells the field it no longer has a popup before the listeners and the native window
        // resources are released.
        if(field!=null) field.clearPopup();
        listeners.dispose();
        super.dispose();
    }

    /**
     * Called from init before any listeners or actions are installed; subclasses keep their list
     * or table here so that installActions can use it.
     */
    protected abstract JComponent createContentPanel(Collection<T> values);

    public void showPopup()
    {
        log.debug("Show popup");
        LookupUtils.setLookupBounds(field, this);
        // Non-focusable so keyboard input keeps going to the text field; the key maps swapped in
        // by installActions drive the popup instead.
        setFocusableWindowState(false);
        setVisible(true);
        toFront();
        // The popup is registered with the field only once it is visible.
        field.setPopup(this);
    }

    protected void installActions(JComponent component)
    {
        // A new map parented on the field's own map overrides these four keys, while every other
        // binding falls through to the original.
        final InputMap inputMap = new InputMap();
        final InputMap fieldInputMap = field.getTextField().getInputMap();
        inputMap.setParent(fieldInputMap);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "select");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "selectPreviousRow");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "selectNextRow");
        field.getTextField().setInputMap(JComponent.WHEN_FOCUSED, inputMap);
        // Registered with the listener support so that the field's original input map can be put
        // back when the popup is disposed.
        listeners.addDisposable(new Disposable()
        {
            @Override
            public void dispose()
            {
                field.getTextField().setInputMap(JComponent.WHEN_FOCUSED, fieldInputMap);
            }
        });

        final ActionMap actionMap = new ActionMap();
        final ActionMap fieldActionMap = field.getTextField().getActionMap();
        actionMap.setParent(fieldActionMap);
        actionMap.put("cancel", new CancelAction());
        // Up and Down reuse the popup component's own row-navigation actions, found by asking the
        // component which action it binds to each keystroke.
        actionMap.put("selectPreviousRow", wrapAction(component.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0)), component));
        actionMap.put("selectNextRow", wrapAction(component.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0)), component));
        field.getTextField().setActionMap(actionMap);
        listeners.addDisposable(new Disposable()
        {
            @Override
            public void dispose()
            {
                field.getTextField().setActionMap(fieldActionMap);
            }
        });
    }

    /**
     * The wrapped action is fired with the popup component as the event source, because component
     * actions such as JList's selection actions act on their event's source, not on the text field
     * that received the key.
     */
    private Action wrapAction(final ActionListener action, final Object newSource)
    {
        return new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                action.actionPerformed(new ActionEvent(newSource, e.getID(), e.getActionCommand(), e.getWhen(), e.getModifiers()));
            }
        };
    }

    /**
     * Bound to Escape: it returns focus to the field before closing, so the user can keep typing
     * there.
     */
    public class CancelAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            field.requestFocus();
            dispose();
        }
    }
}
