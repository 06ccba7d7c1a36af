package pt.opensoft.taxclient.ui.layout;

/**
 * Marks a component that stands in for a part of the layout that is not shown.
 */
public interface DummyPlug
{
}
