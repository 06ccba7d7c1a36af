package pt.opensoft.swing.model.catalogs;

/**
 * An item of a catalog: the code stored in the model and the text shown to the user.
 */
public interface ICatalogItem
{
    String getValue();

    String getDescription();
}
