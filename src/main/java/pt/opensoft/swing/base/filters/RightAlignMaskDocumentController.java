package pt.opensoft.swing.base.filters;

import javax.swing.JTextField;
import javax.swing.text.BadLocationException;

/**
 * Fills the slots of the mask from the right, as amounts are typed: with the mask "###.###" and
 * the placeholders "___.___", "1234" shows "__1.234". The suffix follows the mask.
 */
public class RightAlignMaskDocumentController extends MaskDocumentController
{
    private boolean showEmptyMask;

    /**
     * @param showEmptyMask when true an empty field shows the placeholders and the suffix, when
     *            false it shows nothing
     */
    public RightAlignMaskDocumentController(String mask, String placeholders, String suffix, JTextField textField, int size, boolean showEmptyMask)
    {
        super(mask, placeholders, suffix, textField, size);
        this.showEmptyMask = showEmptyMask;
        if(showEmptyMask && textField.getDocument().getLength() == 0)
        {
            try
            {
                textField.getDocument().insertString(0, emptyText(), null);
            }
            catch(BadLocationException e)
            {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    protected int firstSlot(int count, int slotCount)
    {
        return slotCount - count;
    }

    @Override
    protected String emptyText()
    {
        return showEmptyMask ? format("") : "";
    }
}
