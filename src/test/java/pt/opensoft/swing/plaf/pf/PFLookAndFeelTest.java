package pt.opensoft.swing.plaf.pf;

import static org.junit.Assert.assertNotNull;

import javax.swing.UIDefaults;

import org.junit.Test;

public class PFLookAndFeelTest
{
    /** A selected radio button paints Plastic's check icon; the message dialogs have their icons. */
    @Test
    public void radioButtonCheckAndMessageIconsLoad()
    {
        UIDefaults defaults = new PFLookAndFeel().getDefaults();
        for (String key : new String[] { "RadioButton.checkIcon", "OptionPane.errorIcon", "OptionPane.informationIcon",
                "OptionPane.warningIcon", "OptionPane.questionIcon" })
        {
            assertNotNull(key, defaults.getIcon(key));
        }
    }
}
