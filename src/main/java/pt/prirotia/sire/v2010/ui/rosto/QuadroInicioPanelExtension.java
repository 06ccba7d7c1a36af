package pt.prirotia.sire.v2010.ui.rosto;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import pt.prirotia.sire.v2010.binding.rosto.QuadroInicioBindings;
import pt.prirotia.sire.v2010.model.rosto.QuadroInicio;
import pt.opensoft.swing.Util;
import pt.opensoft.taxclient.ui.IBindablePanel;

public class QuadroInicioPanelExtension extends QuadroInicioPanelBase implements IBindablePanel<QuadroInicio> {

  private Dimension initialTextLbSize;

  public QuadroInicioPanelExtension(QuadroInicio model) {
    super(model);
    JPanel main = new JPanel();
    main.setLayout(new BorderLayout());
    Component msgPane = null;
    try {
      // Loading the stylesheet or the HTML can throw IOException; an empty JLabel then takes the
      // pane's place so the panel is still built.
      msgPane = new Quadro0Pane();
    } catch (IOException e) {
      msgPane = new JLabel();
    }
    // Recorded once, before any layout, as the reference size that `getPreferredSize` scales from.
    initialTextLbSize = msgPane.getPreferredSize();
    // The space-filled labels east and west act as fixed horizontal margins around the text.
    main.add(new JLabel("           "), BorderLayout.EAST);
    main.add(msgPane, BorderLayout.CENTER);
    main.add(new JLabel("           "), BorderLayout.WEST);

    // We make empty the border
    main.setBorder(BorderFactory.createEmptyBorder());
    main.setSize(this.superPanel.getSize());
    super.getSuperPanel().add(main);
  }

  @Override
  public void setModel(QuadroInicio model) {
    this.model = model;
    QuadroInicioBindings.doBindings(model, this);
  }

  @Override
  public Dimension getPreferredSize() {
    int height;
    // The width test skips the scaling before the panel has a size, which avoids dividing by a
    // zero width.
    if (this.getSize().getWidth() != 0) {
      // The text keeps roughly the same area: with a first size of 400x100 and a current width of
      // 200, this gives 100 * (400 / 200) = 200; the larger of that and the layout's preferred
      // height is used.
      height = (int)Math.max(initialTextLbSize.getHeight() * (initialTextLbSize.getWidth() / this.getSize().getWidth()), super
          .getPreferredSize().getHeight());
    } else {
      height = (int)super.getPreferredSize().getHeight();
    }
    // Only the height adapts; the width is still the layout's preferred width.
    return new Dimension((int)super.getPreferredSize().getWidth(), height);
  }

  /**
   * HTML pane showing the initial alert text.
   */
  class Quadro0Pane extends JEditorPane implements HyperlinkListener {
    /**
     * A link is handled only if its description starts with this prefix; the rest is compared,
     * ignoring case, with the two action names.
     */
    private static final String ACTION_PROTOCOL = "action://";
    private static final String AJUDA_PREENCHIMENTO_ACTION = "ajuda";
    private static final String AJUDA_TEMAS_ACTION = "temas";

    /**
     * The constructor of a Quadro0Pane.
     */
    public Quadro0Pane() throws IOException {
      // Create a non-editable pane.
      setEditable(false);
      // Set styles according to an external 'CSS' file.
      StyleSheet css = new StyleSheet();
      css.importStyleSheet(Util.class
          .getResource("/ajuda/Rosto/ajudaPF.css"));
      // Create a new 'HTML' edit kit.
      HTMLEditorKit edtKit = new HTMLEditorKit();
      // Set the current style sheet.
      edtKit.setStyleSheet(css);
      // The HTML kit is installed before `setText` so the text is parsed as HTML with the imported
      // stylesheet.
      setEditorKit(edtKit);
      // Create a new 'HTML' document.
      setDocument(new HTMLDocument(css));
      // Set html content.
      setText(Util.getHtmlText(this, "/ajuda/Rosto/alerta_Rosto.htm"));
      // Set the background colour.
      setBackground(UIManager.getColor("ScrollBar.background"));
      // The pane listens to itself, so clicks on its own links reach `hyperlinkUpdate`.
      addHyperlinkListener(this);
    }

    @Override
    public void hyperlinkUpdate(HyperlinkEvent e) {
      boolean eventProcessed = false;

      // Only clicks (ACTIVATED) are handled; mouse-over ENTERED and EXITED events are ignored.
      if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
        String desc = e.getDescription();
        if (desc.startsWith(ACTION_PROTOCOL)) {
          if(AJUDA_PREENCHIMENTO_ACTION.equalsIgnoreCase(desc.substring(ACTION_PROTOCOL.length()))) {
            simulateKeyPressed(KeyEvent.VK_F1);
            eventProcessed = true;
          } else if(AJUDA_TEMAS_ACTION.equalsIgnoreCase(desc.substring(ACTION_PROTOCOL.length()))) {
            simulateKeyPressed(KeyEvent.VK_F2);
            eventProcessed = true;
          }
        }
      }

    }
    
    private void simulateKeyPressed(int keyCode) {
      // coloca um evento KeyPressed na fila de eventos, simulando
      // que o utilizador pressionou uma tecla
      EventQueue q = this.getToolkit().getSystemEventQueue();
      // The event has this pane as source, no modifiers and the key code cast to a char; it is
      // queued rather than dispatched directly, so it reaches the key handling later, like a real
      // key press.
      q.postEvent(new KeyEvent(this, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode,
          (char)keyCode));
    }

  }

}
