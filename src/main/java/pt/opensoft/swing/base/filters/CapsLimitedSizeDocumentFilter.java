package pt.opensoft.swing.base.filters;

/**
 * A LimitedSizeDocumentFilter that turns the text it lets in to upper case.
 */
public class CapsLimitedSizeDocumentFilter extends LimitedSizeDocumentFilter
{
    public CapsLimitedSizeDocumentFilter(int max)
    {
        super(max);
    }

    @Override
    protected String convert(String text)
    {
        return text.toUpperCase();
    }
}
