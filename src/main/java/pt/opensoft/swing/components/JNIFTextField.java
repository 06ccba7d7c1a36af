package pt.opensoft.swing.components;

/**
 * Text field for a NIF: up to nine digits.
 */
public class JNIFTextField extends JLimitedTextField
{
    private static final long serialVersionUID = 1L;

    private static final int NIF_LENGTH = 9;

    public JNIFTextField()
    {
        setColumns(NIF_LENGTH);
        setMaxLength(NIF_LENGTH);
        setOnlyNumeric(true);
    }
}
