package pt.opensoft.swing.base.filters;

import javax.swing.JTextField;

/**
 * Fills the slots of the mask from the left: with the mask "##:##", "12" shows "12:__" (with
 * the placeholders "__:__"). An empty field shows nothing.
 */
public class LeftAlignMaskDocumentController extends MaskDocumentController
{
    public LeftAlignMaskDocumentController(String mask, String placeholders, JTextField textField, int size)
    {
        super(mask, placeholders, "", textField, size);
    }

    @Override
    protected int firstSlot(int count, int slotCount)
    {
        return 0;
    }
}
