/*
 * Joins Swing widgets to one property of a BeanAdapter's bean in both directions. Each bind call
 * builds a Binding subclass and calls start, which stores it on the widget, subscribes to the
 * property's value model and the adapter's before-bean event, installs widget listeners, and then
 * shows the current value. Property changes go through propertyChange, show and display into the
 * widget, while widget events go through write to valueModel.setValue. The shared updating flag,
 * set by both show and write, stops each direction from re-triggering the other.
 */
package pt.opensoft.swing.binding;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.binding.value.ValueModel;

import pt.opensoft.swing.components.JMoneyTextField;
import pt.opensoft.swing.model.catalogs.ICatalogItem;
import pt.opensoft.util.Date;
import pt.opensoft.util.ListMap;

/**
 * Binds a widget to a property of the bean of a BeanAdapter, both ways: a change of the property
 * shows at once in the widget, and what the user enters is written to the property (converted to
 * the property's type: Long, String, Date, Boolean, or a catalog code). An empty field writes null.
 * <p>
 * Text is written when the field loses the focus or Enter is pressed (commitOnFocusLost) or at each
 * change; a text not convertible (e.g. an invalid date) is refused and the field shows the
 * property's value again. An edit not yet written is written to the old bean before the adapter
 * changes bean or the widget is bound again. Binding a widget again replaces its earlier binding.
 */
public class BindingsProxy
{
    /**
     * Client-property key under which a widget keeps its current Binding, so a later start can
     * find and release it.
     */
    private static final String BINDING_PROPERTY = "BindingsProxy.binding";

    public static void bind(JTextComponent text, BeanAdapter<?> beanAdapter, String property, boolean commitOnFocusLost)
    {
        new TextBinding(text, beanAdapter, property, commitOnFocusLost).start();
    }

    public static void bind(JCheckBox checkBox, BeanAdapter<?> beanAdapter, String property, boolean commitOnFocusLost)
    {
        // Each click writes at once; see CheckBoxBinding.actionPerformed.
        new CheckBoxBinding(checkBox, beanAdapter, property).start();
    }

    /**
     * The combo lists the catalog's items in order; choosing one writes its value (its code; null
     * for the blank item). A code that is not in the catalog shows no selection and is kept.
     */
    public static void bind(JComboBox comboBox, BeanAdapter<?> beanAdapter, String property, ListMap catalog)
    {
        new ComboBinding(comboBox, beanAdapter, property, catalog).start();
    }

    /**
     * What joins one widget to one property.
     */
    private abstract static class Binding implements PropertyChangeListener
    {
        protected final JComponent component;
        protected final BeanAdapter<?> beanAdapter;
        /**
         * Obtained once from the adapter for this property; all reads and writes of the property
         * go through it.
         */
        protected final ValueModel valueModel;
        /**
         * Read from the bean present at construction and kept even if the adapter later switches
         * beans; convert uses it to choose the written type.
         */
        protected final Class<?> propertyType;

        /** True while this binding writes the property or shows it, so neither echoes the other. */
        protected boolean updating = false;

        /**
         * Fires before the adapter switches beans, while the value model still refers to the old
         * bean, so flush writes a pending edit there and not into the new bean.
         */
        private final PropertyChangeListener beforeBeanListener = new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                flush();
            }
        };

        Binding(JComponent component, BeanAdapter<?> beanAdapter, String property)
        {
            this.component = component;
            this.beanAdapter = beanAdapter;
            this.valueModel = beanAdapter.getValueModel(property);
            this.propertyType = propertyType(beanAdapter.getBean(), property);
        }

        void start()
        {
            Object previous = component.getClientProperty(BINDING_PROPERTY);
            // The earlier binding is released before this one registers, so its listeners are
            // removed and its pending edit is written first.
            if (previous instanceof Binding)
            {
                ((Binding)previous).release();
            }
            component.putClientProperty(BINDING_PROPERTY, this);
            valueModel.addValueChangeListener(this);
            beanAdapter.addPropertyChangeListener(BeanAdapter.PROPERTYNAME_BEFORE_BEAN, beforeBeanListener);
            // listen runs before show because ComboBinding.listen fills the combo's items, which
            // display searches to find a selection.
            listen();
            show(valueModel.getValue());
        }

        void release()
        {
            // Flushing comes before the listeners are removed, so a pending edit still reaches the
            // property.
            flush();
            valueModel.removeValueChangeListener(this);
            beanAdapter.removePropertyChangeListener(BeanAdapter.PROPERTYNAME_BEFORE_BEAN, beforeBeanListener);
            unlisten();
        }

        /** The property changed: show its new value. */
        public void propertyChange(PropertyChangeEvent evt)
        {
            // Skips the event that this binding's own write causes, which would otherwise reset
            // the widget while the user is typing.
            if (!updating)
            {
                show(evt.getNewValue());
            }
        }

        void show(Object value)
        {
            // The previous value is restored rather than false, so a show nested inside a write
            // keeps the flag set until the outer call returns.
            boolean wasUpdating = updating;
            updating = true;
            try
            {
                display(value);
            } finally
            {
                updating = wasUpdating;
            }
        }

        void write(Object value)
        {
            boolean wasUpdating = updating;
            updating = true;
            try
            {
                // setValue fires propertyChange synchronously, and that event is ignored because
                // updating is true.
                valueModel.setValue(value);
            } finally
            {
                updating = wasUpdating;
            }
        }

        /** Writes an edit not yet written, if any. */
        void flush()
        {
        }

        /**
         * Installs the widget's listeners; called from start after the value model listener is
         * registered, and undone by unlisten.
         */
        abstract void listen();

        abstract void unlisten();

        /**
         * Puts a property value into the widget; called only through show, so widget events raised
         * here see updating set.
         */
        abstract void display(Object value);
    }

    private static class TextBinding extends Binding implements DocumentListener, ActionListener
    {
        private final JTextComponent text;
        private final boolean commitOnFocusLost;
        /**
         * True from the first document change after a display or commit until the text is written
         * or replaced by display.
         */
        private boolean edited = false;

        private final FocusListener focusListener = new FocusAdapter()
        {
            @Override
            public void focusLost(FocusEvent e)
            {
                // Losing the focus writes the text and then shows the property as it now is.
                commit(true);
            }
        };

        TextBinding(JTextComponent text, BeanAdapter<?> beanAdapter, String property, boolean commitOnFocusLost)
        {
            super(text, beanAdapter, property);
            this.text = text;
            this.commitOnFocusLost = commitOnFocusLost;
        }

        @Override
        void listen()
        {
            text.getDocument().addDocumentListener(this);
            text.addFocusListener(focusListener);
            if (text instanceof JTextField)
            {
                ((JTextField)text).addActionListener(this);
            }
        }

        @Override
        void unlisten()
        {
            text.getDocument().removeDocumentListener(this);
            text.removeFocusListener(focusListener);
            if (text instanceof JTextField)
            {
                ((JTextField)text).removeActionListener(this);
            }
        }

        @Override
        void display(Object value)
        {
            // The property holds cents, so for example 123450 is passed as "123450" and shown as
            // "1234,50".
            if (text instanceof JMoneyTextField)
            {
                ((JMoneyTextField)text).setValue(value == null ? null : value.toString());
            } else if (value instanceof Date)
            {
                text.setText(((Date)value).formatDate());
            } else
            {
                text.setText(value == null ? "" : value.toString());
            }
            // The text now matches the property, so nothing is pending; document events raised by
            // setText were ignored because updating is set.
            edited = false;
        }

        @Override
        void flush()
        {
            if (edited)
            {
                // The result is not shown here, because the field may be about to show another
                // bean's value.
                commit(false);
            }
        }

        /** Enter in a text field. */
        public void actionPerformed(ActionEvent e)
        {
            commit(true);
        }

        /**
         * Writes the text to the property; with showResult the field then shows the property as it
         * now is (e.g. an amount formatted).
         */
        void commit(boolean showResult)
        {
            // Ignores commits fired while showing, and a focus loss with no typing, so an
            // untouched field never overwrites the property.
            if (updating || !edited)
            {
                return;
            }
            Object value;
            try
            {
                // A money field gives cents or null, for example "12,5" becomes "1250"; other
                // fields give their raw text.
                value = convert(text instanceof JMoneyTextField ? ((JMoneyTextField)text).getValue() : text.getText());
            } catch (RuntimeException e)
            {
                // A RuntimeException from conversion, such as Long.valueOf("12a"), is refused with
                // error feedback, and the field shows the property's value again; that display
                // also clears edited.
                UIManager.getLookAndFeel().provideErrorFeedback(text);
                show(valueModel.getValue());
                return;
            }
            // edited is cleared before writing.
            edited = false;
            write(value);
            if (showResult)
            {
                // The property is read back, so the field shows any form the setter gave the
                // value.
                show(valueModel.getValue());
            }
        }

        private Object convert(String value)
        {
            // An empty text, or null from an empty money field, writes null whatever the property
            // type.
            if (value == null || value.length() == 0)
            {
                return null;
            }
            if (Long.class.equals(propertyType))
            {
                // The text is trimmed, so " 42 " writes 42L.
                return Long.valueOf(value.trim());
            }
            // Matches Date and its subclasses; a pt.opensoft.util.Date is built from the trimmed
            // text.
            if (Date.class.isAssignableFrom(propertyType))
            {
                return new Date(value.trim());
            }
            // Any other type receives the text unchanged.
            return value;
        }

        private void changed()
        {
            // Ignores the document events that display causes.
            if (updating)
            {
                return;
            }
            edited = true;
            if (!commitOnFocusLost)
            {
                // In immediate mode each keystroke writes without showResult, so the field is not
                // reformatted under the caret.
                commit(false);
            }
        }

        public void insertUpdate(DocumentEvent e)
        {
            changed();
        }

        public void removeUpdate(DocumentEvent e)
        {
            changed();
        }

        /**
         * Fired for attribute changes, not text changes, so there is nothing to write.
         */
        public void changedUpdate(DocumentEvent e)
        {
        }
    }

    private static class CheckBoxBinding extends Binding implements ActionListener
    {
        private final JCheckBox checkBox;

        CheckBoxBinding(JCheckBox checkBox, BeanAdapter<?> beanAdapter, String property)
        {
            super(checkBox, beanAdapter, property);
            this.checkBox = checkBox;
        }

        @Override
        void listen()
        {
            checkBox.addActionListener(this);
        }

        @Override
        void unlisten()
        {
            checkBox.removeActionListener(this);
        }

        @Override
        void display(Object value)
        {
            // Anything but Boolean.TRUE, including null, unchecks the box.
            checkBox.setSelected(Boolean.TRUE.equals(value));
        }

        public void actionPerformed(ActionEvent e)
        {
            if (!updating)
            {
                write(Boolean.valueOf(checkBox.isSelected()));
            }
        }
    }

    private static class ComboBinding extends Binding implements ActionListener
    {
        private final JComboBox comboBox;
        private final ListMap catalog;

        ComboBinding(JComboBox comboBox, BeanAdapter<?> beanAdapter, String property, ListMap catalog)
        {
            super(comboBox, beanAdapter, property);
            this.comboBox = comboBox;
            this.catalog = catalog;
        }

        @SuppressWarnings("unchecked")
        @Override
        void listen()
        {
            // A null catalog gives an empty combo; each listen replaces the combo's model with the
            // catalog's elements.
            List<?> items = catalog == null ? Collections.emptyList() : catalog.elements();
            comboBox.setModel(new DefaultComboBoxModel(items.toArray()));
            comboBox.addActionListener(this);
        }

        @Override
        void unlisten()
        {
            comboBox.removeActionListener(this);
        }

        @Override
        void display(Object value)
        {
            for (int i = 0; i < comboBox.getItemCount(); i++)
            {
                Object item = comboBox.getItemAt(i);
                // Items are compared by code with Objects.equals, so a null property selects the
                // item whose value is null.
                if (item instanceof ICatalogItem && Objects.equals(((ICatalogItem)item).getValue(), value))
                {
                    comboBox.setSelectedIndex(i);
                    return;
                }
            }
            // With no match the selection is cleared, but the property keeps its code, because
            // actionPerformed returns while updating is set.
            comboBox.setSelectedIndex(-1);
        }

        public void actionPerformed(ActionEvent e)
        {
            // setSelectedIndex in display fires this listener; the updating check stops that event
            // from being written back.
            if (updating)
            {
                return;
            }
            Object item = comboBox.getSelectedItem();
            // A selection that is not a catalog item, or no selection at all, writes nothing.
            if (item instanceof ICatalogItem)
            {
                write(((ICatalogItem)item).getValue());
            }
        }
    }

    /**
     * The type of the bean's property (Object when unknown).
     */
    private static Class<?> propertyType(Object bean, String property)
    {
        // With no bean the type is unknown, so convert writes text as a String, or null when it is
        // empty.
        if (bean != null)
        {
            try
            {
                for (PropertyDescriptor descriptor : Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors())
                {
                    // Properties with a null type, such as indexed-only ones, are skipped, and the
                    // first named match with a type is returned.
                    if (descriptor.getName().equals(property) && descriptor.getPropertyType() != null)
                    {
                        return descriptor.getPropertyType();
                    }
                }
            } catch (IntrospectionException e)
            {
                // A failed introspection is turned into an unchecked exception that names the
                // property.
                throw new IllegalArgumentException("Propriedade desconhecida: " + property, e);
            }
        }
        return Object.class;
    }
}
