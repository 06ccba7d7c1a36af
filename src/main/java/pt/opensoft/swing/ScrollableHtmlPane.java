package pt.opensoft.swing;

import javax.swing.JEditorPane;

/**
 * An HTML pane that, inside a scroll pane, wraps its text to the visible width and scrolls only
 * vertically.
 */
public class ScrollableHtmlPane extends JEditorPane
{
    private static final long serialVersionUID = 1L;

    @Override
    public boolean getScrollableTracksViewportWidth()
    {
        return true;
    }
}
