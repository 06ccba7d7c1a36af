package pt.opensoft.swing.handlers;

/**
 * What a field keeps of a value that a FieldHandler can build again: the name of that handler
 * class.
 */
public abstract class FieldHandlerModel
{
    private String handlerClass;

    protected FieldHandlerModel(String handlerClass)
    {
        this.handlerClass = handlerClass;
    }

    /**
     * The FieldHandler class that builds this model again from its key; null when there is none.
     */
    public String getHandlerClass()
    {
        return handlerClass;
    }
}
