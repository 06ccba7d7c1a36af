package pt.opensoft.swing.plaf.pf;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.UIDefaults;
import javax.swing.plaf.metal.MetalIconFactory;

import com.jgoodies.plaf.plastic.PlasticXPLookAndFeel;

/**
 * The client's look: JGoodies Plastic XP, with a thin etched border around the navigation. Icons
 * of the file chooser that Plastic cannot load on current Java versions are drawn by Metal's icon
 * factory.
 */
public class PFLookAndFeel extends PlasticXPLookAndFeel
{
    @Override
    public String getID()
    {
        return "PF";
    }

    @Override
    public String getName()
    {
        return "PF";
    }

    @Override
    public String getDescription()
    {
        return "Aspecto das aplicações de entrega de declarações, sobre o Plastic XP da JGoodies";
    }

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
                MetalIconFactory.getFileChooserHomeFolderIcon() };
        for (int i = 0; i < drawnIcons.length; i += 2)
        {
            if (table.getIcon(drawnIcons[i]) == null)
                table.put(drawnIcons[i], drawnIcons[i + 1]);
        }
    }
}
