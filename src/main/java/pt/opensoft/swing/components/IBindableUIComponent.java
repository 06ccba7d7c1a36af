package pt.opensoft.swing.components;

/**
 * A component bound to a model property: it shows and edits one value, fires the bound property
 * "value" when the value changes and "editable" when it is made editable or read-only.
 */
public interface IBindableUIComponent
{
}
