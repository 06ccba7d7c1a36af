package pt.opensoft.html;

/**
 * A form field that renders itself as HTML. The id is also the name the field is posted under.
 * A disabled field is shown read-only and still posts its value.
 */
public abstract class HtmlObject {

  private String id;
  private String attributes;
  private boolean enabled = true;

  public HtmlObject(String id) {
    this(id, null);
  }

  public HtmlObject(String id, String attributes) {
    this.id = id;
    this.attributes = attributes;
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return id;
  }

  /**
   * Extra attributes written as they are inside the tag, e.g. "class=\"big\"". May be null.
   */
  public String getAttributes() {
    return attributes;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public abstract String renderHtml();
}
