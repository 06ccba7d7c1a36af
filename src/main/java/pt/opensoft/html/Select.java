/*
 * Builds an HTML select list from a list of options plus one selected index, and renders it
 * through HtmlRenderer. The selected index is set either by addOption with selected true or by
 * setSelected matching an option value. When disabled, the list is rendered under an "m_"-prefixed
 * id with DISABLED attributes. A hidden input under the real id then carries the selected value,
 * since browsers do not submit disabled controls.
 */
package pt.opensoft.html;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pt.opensoft.field.Field;

public class Select extends HtmlObject {

  private List options;
  /**
   * Defaults to 0, so with no explicit selection the first option counts as selected.
   */
  private int selectedIndex = 0;

  public Select(String id) {
    super(id);
    options = new ArrayList(16);
  }

  public Select(String id, String attributes) {
    super(id, attributes);
    options = new ArrayList(16);
  }

  /**
   * The caller's list is kept as given, so later addOption calls add to it; its elements must
   * implement Option, as setSelected and getSelectedValue cast them.
   */
  public Select(String id, String attributes, List options) {
    super(id, attributes);
    this.options = options;
  }

  /**
   * Scans every option without stopping, so the last match wins: values a, b, a with name "a" give
   * index 2; no match leaves the index unchanged.
   */
  public void setSelected(String name) {
    int idx = 0;
    Iterator iterator = this.options.iterator();
    while (iterator.hasNext()) {
      Option option = (Option) iterator.next();
      if (option.getValue().equals(name)) {
        this.selectedIndex = idx;
      }
      idx++;
    }
  }

  public void addOption(String name, String desc, boolean selected) {
    options.add(new SelectOption(name, desc, selected));
    if (selected) {
      // A later selected option overrides an earlier one.
      selectedIndex = options.size() - 1;
    }
  }

  public void addOption(String name, String desc) {
    options.add(new SelectOption(name, desc, false));
  }

  @Override
  public String renderHtml() {
    HtmlRenderer html = new HtmlRenderer();
    if (isEnabled()) {
      html.select(getId(), getAttributes(), options, selectedIndex, false);
    } else {
      html.select("m_" + getId(), "DISABLED", options, selectedIndex, false);
      html.inputHidden(getId(), getSelectedValue());
    }
    return html.toString();
  }

  /**
   * The value of the option at the selected index, the one the list shows as selected. Returns ""
   * when there is no option there.
   */
  public String getSelectedValue() {
    // Covers an empty list: with no options and the default index 0, this returns "".
    if (selectedIndex < options.size()) {
      return ((Option) options.get(selectedIndex)).getValue();
    }
    return "";
  }

  public static class SelectOption implements Option {

    private Field field;
    private boolean selected;

    public SelectOption(String name, String value, boolean selected) {
      field = new Field(name, value);
      this.selected = selected;
    }

    @Override
    public String getValue() {
      return field.getName();
    }

    @Override
    public String getDescr() {
      return field.getString();
    }

    public boolean isSelected() {
      return selected;
    }
  }
}
