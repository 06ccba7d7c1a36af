package pt.prirotia.sire.v2010.ui.recibo;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import pt.prirotia.sire.v2010.binding.recibo.Quadro3Bindings;
import pt.prirotia.sire.v2010.model.recibo.Quadro3;
import pt.prirotia.sire.v2010.util.ui.appearance.ComboBoxDynamicUI;
import pt.opensoft.taxclient.ui.IBindablePanel;

public class Quadro3PanelExtension extends Quadro3PanelBase implements IBindablePanel<Quadro3> {

  /**
   * Upper bound on the characters kept in the service description field, applied through
   * DocumentSizeLimit.
   */
  protected static final int MAX_SERVICO_PRESTADO_CHARS = 585;

  public Quadro3PanelExtension(Quadro3 model) {
    super(model);
    initComboBoxes();
    getValorIVA().setEditable(false);
    getValorIRS().setEditable(false);
  }

  @Override
  public void setModel(Quadro3 model) {
    // Every insert into this field, typed or pasted, goes through DocumentSizeLimit.insertString
    // and its length limit. It is installed before the first binding, so the bound text is kept.
    if (!(getServicoPrestado().getDocument() instanceof DocumentSizeLimit))
      getServicoPrestado().setDocument(new DocumentSizeLimit(MAX_SERVICO_PRESTADO_CHARS));
    this.model = model;
    Quadro3Bindings.doBindings(model, this);
  }

  private void initComboBoxes() {
    getRegimeIVA().setUI(new ComboBoxDynamicUI());
    getBaseIncidenciaIRS().setUI(new ComboBoxDynamicUI());
    getRetencaoFonteIRS().setUI(new ComboBoxDynamicUI());
    getTituloDe().setUI(new ComboBoxDynamicUI());
  }

  protected class DocumentSizeLimit extends PlainDocument {

    /** maximum chars allowed. */
    private int limit;

    /**
     * Creates a document limited to the given number of characters.
     * 
     * @param limit limit of characters
     */
    DocumentSizeLimit(int limit) {
      super();
      this.limit = limit;
    }

    /** flag indicating whether or not text is to be converted to uppercase. */
    private boolean toUppercase = false;

    /** {@inheritDoc} */
    @Override
    public void insertString(int offset, String str, AttributeSet attr)
        throws BadLocationException {
      // A null insert is ignored and leaves the document unchanged.
      if (str == null) {
        return;
      }
      // An over-long insert is cut to the room left, not rejected. With limit 585 and 580 chars
      // present, pasting 10 keeps the first 5. Once the field is full, nothing more is added.
      if ((getLength() + str.length()) > limit) {

        int maxChars = limit - getLength();
        if (maxChars <= 0) {
          return;
        } else {
          int off = str.length() > maxChars ? maxChars : str.length();
          str = str.substring(0, off);
        }
      }
      if (toUppercase) {
        str = str.toUpperCase();
      }
      super.insertString(offset, str, attr);
    }
  }
}
