/*
 * Renders a text input with value, display size and max length; when disabled, a disabled
 * "m_"-prefixed copy is shown and a hidden input under the real name carries the value.
 */
package pt.opensoft.html;

public class Text extends HtmlObject {

  private String value;
  private int size;
  private int max;

  public Text(String id, String value, int size, int max) {
    super(id);
    this.value = value;
    this.size = size;
    this.max = max;
  }

  public String renderHtml() {
    HtmlRenderer html = new HtmlRenderer();

    if (isEnabled()) {
      html = html.input(getName(), value, size, max);
    } else {
      html = html.input("m_" + getName(), value, size, max, !isEnabled());
      html = html.inputHidden(getName(), value);
    }

    return html.toString();
  }

}
