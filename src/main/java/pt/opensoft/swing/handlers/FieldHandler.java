package pt.opensoft.swing.handlers;

/**
 * Builds the model of a field's value again from its key. The fields create implementations by
 * reflection, through a public constructor taking two booleans.
 */
public interface FieldHandler
{
    /**
     * The model for the key; for a file, "name###extension###attachmentDate###hashcode".
     */
    FieldHandlerModel getValue(String key);
}
