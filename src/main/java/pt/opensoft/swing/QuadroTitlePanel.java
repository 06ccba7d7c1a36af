/*
 * Builds a quadro's title bar: a bold number in white on a dark blue box at the left, then a bold
 * title in the same blue filling the remaining width. Both labels start empty; setNumber and
 * setTitle fill them at any time after construction.
 */
package pt.opensoft.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Title bar of a quadro: its number in a dark box on the left, then its title.
 */
public class QuadroTitlePanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Used both as the number box's background and as the title's text color, so the two always
     * match.
     */
    private static final Color BOX_COLOR = new Color(0, 51, 102);

    private final JLabel numberLabel = new JLabel();
    private final JLabel titleLabel = new JLabel();

    public QuadroTitlePanel()
    {
        // Leaves a 6-pixel gap between the box and the title.
        setLayout(new BorderLayout(6, 0));
        setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));

        // A JLabel is transparent by default, so without this the box background would not be
        // painted.
        numberLabel.setOpaque(true);
        numberLabel.setBackground(BOX_COLOR);
        numberLabel.setForeground(Color.WHITE);
        numberLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // The 8-pixel side padding keeps the number off the box's edges.
        numberLabel.setBorder(BorderFactory.createEmptyBorder(2, 8, 2, 8));
        numberLabel.setFont(numberLabel.getFont().deriveFont(Font.BOLD));

        titleLabel.setForeground(BOX_COLOR);
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));

        add(numberLabel, BorderLayout.WEST);
        add(titleLabel, BorderLayout.CENTER);
    }

    public void setNumber(String number)
    {
        numberLabel.setText(number);
    }

    public void setTitle(String title)
    {
        titleLabel.setText(title);
    }
}
