package pt.opensoft.taxclient.ui;

/**
 * A panel that shows one model (e.g. a quadro): setModel binds the panel's fields to the model,
 * replacing the model bound before.
 */
public interface IBindablePanel<T>
{
    void setModel(T model);

    T getModel();
}
