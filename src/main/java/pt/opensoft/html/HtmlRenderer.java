package pt.opensoft.html;

import java.util.Iterator;
import java.util.List;

import pt.opensoft.util.StringUtil;

/**
 * Builds HTML form tags one after the other; toString gives the HTML. Names and values are
 * escaped with StringUtil.toHtml, attributes are written as they are.
 */
public class HtmlRenderer {

  private StringBuffer html = new StringBuffer();

  /**
   * A select list of Option, with the option at selectedIndex marked as selected. With multiple,
   * the list lets the user choose more than one option.
   */
  public HtmlRenderer select(String name, String attributes, List options, int selectedIndex,
          boolean multiple) {
    html.append("<select");
    nameAndId(name);
    if (attributes != null && attributes.length() > 0) {
      html.append(' ').append(attributes);
    }
    if (multiple) {
      html.append(" multiple");
    }
    html.append(">\n");
    int idx = 0;
    for (Iterator it = options.iterator(); it.hasNext(); idx++) {
      Option option = (Option) it.next();
      html.append("<option value=\"").append(escape(option.getValue())).append('"');
      if (idx == selectedIndex) {
        html.append(" selected");
      }
      html.append('>').append(escape(option.getDescr())).append("</option>\n");
    }
    html.append("</select>\n");
    return this;
  }

  public HtmlRenderer inputHidden(String name, String value) {
    html.append("<input type=\"hidden\"");
    nameAndId(name);
    html.append(" value=\"").append(escape(value)).append("\">\n");
    return this;
  }

  public HtmlRenderer input(String name, String value, int size, int max) {
    return input(name, value, size, max, false);
  }

  public HtmlRenderer input(String name, String value, int size, int max, boolean disabled) {
    html.append("<input type=\"text\"");
    nameAndId(name);
    html.append(" value=\"").append(escape(value)).append('"');
    html.append(" size=\"").append(size).append("\" maxlength=\"").append(max).append('"');
    if (disabled) {
      html.append(" disabled");
    }
    html.append(">\n");
    return this;
  }

  private void nameAndId(String name) {
    String escaped = escape(name);
    html.append(" name=\"").append(escaped).append("\" id=\"").append(escaped).append('"');
  }

  private static String escape(String text) {
    return text == null ? "" : StringUtil.toHtml(text);
  }

  public String toString() {
    return html.toString();
  }
}
