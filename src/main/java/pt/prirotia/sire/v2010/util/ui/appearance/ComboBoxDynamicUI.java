package pt.prirotia.sire.v2010.util.ui.appearance;

import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * Combo box look whose list opens as wide as its widest item (never narrower than the combo), so
 * long catalog descriptions can be read whole in a narrow combo.
 */
public class ComboBoxDynamicUI extends MetalComboBoxUI
{
    @Override
    protected ComboPopup createPopup()
    {
        return new DynamicWidthPopup(comboBox);
    }

    private static class DynamicWidthPopup extends BasicComboPopup
    {
        private static final long serialVersionUID = 1L;

        DynamicWidthPopup(JComboBox comboBox)
        {
            super(comboBox);
        }

        @Override
        protected Rectangle computePopupBounds(int px, int py, int pw, int ph)
        {
            int itemsWidth = list.getPreferredSize().width;
            if (comboBox.getItemCount() > comboBox.getMaximumRowCount())
            {
                itemsWidth += scroller.getVerticalScrollBar().getPreferredSize().width;
            }
            return super.computePopupBounds(px, py, Math.max(pw, itemsWidth + 4), ph);
        }
    }
}
