package pt.opensoft.swing.plaf.pf;

import javax.swing.BorderFactory;
import javax.swing.UIDefaults;

import com.jgoodies.plaf.plastic.PlasticXPLookAndFeel;

/**
 * The client's look: JGoodies Plastic XP, with a thin etched border around the navigation.
 */
public class PFLookAndFeel extends PlasticXPLookAndFeel
{
    private static final long serialVersionUID = 1L;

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
    }
}
