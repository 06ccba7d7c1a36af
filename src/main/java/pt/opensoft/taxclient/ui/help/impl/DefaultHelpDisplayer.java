/*
 * Loads an HTML page from a URL into a read-only pane and routes the activated hyperlinks. Web
 * links go to the system browser, and any other URL is loaded into the same pane. A resource that
 * is missing or cannot be read shows a fixed fallback page instead.
 */
package pt.opensoft.taxclient.ui.help.impl;

import java.awt.BorderLayout;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import pt.opensoft.logging.Logger;
import pt.opensoft.swing.BrowserControl;
import pt.opensoft.swing.ScrollableHtmlPane;
import pt.opensoft.taxclient.ui.help.HelpDisplayer;

/**
 * Shows help pages from the classpath. Links between pages open in the same pane; links to web
 * addresses open in the browser.
 */
public class DefaultHelpDisplayer extends JPanel implements HelpDisplayer, HyperlinkListener
{
    private static final long serialVersionUID = 1L;

    private final ScrollableHtmlPane pane = new ScrollableHtmlPane();

    private final HTMLEditorKit kit = new HTMLEditorKit();

    public DefaultHelpDisplayer()
    {
        super(new BorderLayout());
        pane.setEditable(false);
        pane.setEditorKit(kit);
        pane.addHyperlinkListener(this);
        add(new JScrollPane(pane), BorderLayout.CENTER);
    }

    @Override
    public void showHelp(String resource)
    {
        // getResource resolves a name without a leading "/" against this class's package. A
        // missing resource gives null, which show turns into the fallback page.
        show(getClass().getResource(resource));
    }

    private void show(URL url)
    {
        // A fresh document is built for each page, so one page's base URL never carries over to
        // the next. setBase lets the page's relative links and images resolve against its own URL.
        HTMLDocument document = (HTMLDocument)kit.createDefaultDocument();
        String html;
        try
        {
            // A null URL is raised as an IOException, so the one catch covers both a missing page
            // and a failed read.
            if (url == null)
                throw new IOException("página inexistente");
            html = read(url);
            document.setBase(url);
        } catch (IOException e)
        {
            html = "<html><body><p>Não existe ajuda para este tema.</p></body></html>";
        }
        // The document must be set before setText, because setText parses into the pane's current
        // document, the one whose base was just set.
        pane.setDocument(document);
        pane.setText(html);
        // Moving the caret to 0 scrolls the new page back to its top.
        pane.setCaretPosition(0);
    }

    private static String read(URL url) throws IOException
    {
        InputStream in = url.openStream();
        try
        {
            // The page is decoded as UTF-8, and the stream is closed in finally even when the read
            // fails.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally
        {
            in.close();
        }
    }

    @Override
    public void hyperlinkUpdate(HyperlinkEvent e)
    {
        // Hover events (ENTERED, EXITED) are ignored. getURL is null when a link's href cannot be
        // resolved.
        if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED || e.getURL() == null)
            return;
        String protocol = e.getURL().getProtocol();
        if ("http".equals(protocol) || "https".equals(protocol))
        {
            try
            {
                BrowserControl.displayURL(e.getURL().toString());
            } catch (IOException ex)
            {
                // A failure to open the browser is only logged, and the current page stays shown.
                Logger.getDefault().error("Não foi possível abrir " + e.getURL(), ex);
            }
        } else
        {
            show(e.getURL());
        }
    }

}
