package pt.opensoft.swing.plaf.pf;

import javax.swing.BorderFactory;
import javax.swing.UIDefaults;
import javax.swing.plaf.metal.MetalIconFactory;

import com.jgoodies.plaf.LookUtils;
import com.jgoodies.plaf.plastic.PlasticLookAndFeel;
import com.jgoodies.plaf.plastic.PlasticXPLookAndFeel;

/**
 * The client's look: JGoodies Plastic XP, with a thin etched border around the navigation. Plastic
 * loads its icons relative to the class of the look, where this subclass has none: the radio button
 * check and the message icons are loaded from Plastic's classes, the file chooser's are drawn by
 * Metal's icon factory.
 */
public class PFLookAndFeel extends PlasticXPLookAndFeel
{
    @Override
    protected void initComponentDefaults(UIDefaults table)
    {
        super.initComponentDefaults(table);
        table.put("DefaultNavigationDisplayer.border", BorderFactory.createEtchedBorder());

        Object[] drawnIcons = { "FileView.directoryIcon", MetalIconFactory.getTreeFolderIcon(), "FileView.fileIcon",
                MetalIconFactory.getTreeLeafIcon(), "FileView.computerIcon", MetalIconFactory.getTreeComputerIcon(),
                "FileView.hardDriveIcon", MetalIconFactory.getTreeHardDriveIcon(), "FileView.floppyDriveIcon",
                MetalIconFactory.getTreeFloppyDriveIcon(), "FileChooser.newFolderIcon", MetalIconFactory.getFileChooserNewFolderIcon(),
                "FileChooser.upFolderIcon", MetalIconFactory.getFileChooserUpFolderIcon(), "FileChooser.homeFolderIcon",
                MetalIconFactory.getFileChooserHomeFolderIcon(), "RadioButton.checkIcon",
                makeIcon(PlasticXPLookAndFeel.class, LookUtils.IS_LOW_RESOLUTION ? "icons/RadioLight5x5.png" : "icons/RadioLight7x7.png"),
                "OptionPane.errorIcon", makeIcon(PlasticLookAndFeel.class, "icons/Error.png"), "OptionPane.informationIcon",
                makeIcon(PlasticLookAndFeel.class, "icons/Inform.png"), "OptionPane.warningIcon",
                makeIcon(PlasticLookAndFeel.class, "icons/Warn.png"), "OptionPane.questionIcon",
                makeIcon(PlasticLookAndFeel.class, "icons/Question.png") };
        for (int i = 0; i < drawnIcons.length; i += 2)
        {
            if (table.getIcon(drawnIcons[i]) == null)
                table.put(drawnIcons[i], drawnIcons[i + 1]);
        }
    }
}
