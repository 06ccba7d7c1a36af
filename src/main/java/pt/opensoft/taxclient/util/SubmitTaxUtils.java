package pt.opensoft.taxclient.util;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Pieces of the dialogs that show a server's answer.
 */
public class SubmitTaxUtils
{
    private SubmitTaxUtils()
    {
    }

    /**
     * A label of HTML text (entities and tags such as &lt;br&gt; are kept).
     */
    public static JComponent htmlJLabel(String text, boolean bold)
    {
        return new JLabel("<html>" + (bold ? "<b>" + text + "</b>" : text) + "</html>");
    }

    /**
     * As htmlJLabel(text, bold), with the words wrapped into lines of at most lineLength
     * characters (a longer word has a line of its own).
     */
    public static JComponent htmlJLabel(String text, boolean bold, int lineLength)
    {
        StringBuffer wrapped = new StringBuffer();
        int column = 0;
        for (String word : text.trim().split("\\s+"))
        {
            if (column > 0 && column + 1 + word.length() > lineLength)
            {
                wrapped.append("<br>");
                column = 0;
            } else if (column > 0)
            {
                wrapped.append(' ');
                column++;
            }
            wrapped.append(word);
            column += word.length();
        }
        return htmlJLabel(wrapped.toString(), bold);
    }

    /**
     * The title in bold above one line per error; a null list gives the title only.
     */
    public static JPanel constructErrorsPanel(String title, List errors)
    {
        JPanel panel = new JPanel(new BorderLayout(5, 15));
        panel.add(htmlJLabel(title, true), BorderLayout.NORTH);
        if (errors != null && !errors.isEmpty())
        {
            Box lines = new Box(BoxLayout.Y_AXIS);
            for (Object error : errors)
            {
                lines.add(htmlJLabel("&nbsp;&nbsp;&nbsp;-&nbsp;" + error, false));
            }
            panel.add(lines, BorderLayout.CENTER);
        }
        return panel;
    }
}
