/*
 * Tests the HTML rendering of Select and Text and the escaping done by SpecialCharsProcessor.
 * Non-ASCII characters become numeric entities, while &, < and quotes become named ones. A
 * disabled field renders its visible control renamed with an m_ prefix, plus a hidden input that
 * carries the real name and value, since a disabled control posts nothing.
 */
package pt.opensoft.html;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HtmlFieldsTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * The true argument preselects ES; the attribute string is copied into the tag as given.
   */
  private static Select select() {
    Select select = new Select("pais", "class=\"lista\"");
    select.addOption("PT", "Portugal");
    select.addOption("ES", "Espanha", true);
    select.addOption("FR", "França & Mónaco");
    return select;
  }

  @Test
  public void enabledSelectMarksTheSelectedOption() {
    // The id repeats the name; ç becomes &#231;, ó becomes &#243; and & becomes &amp;.
    assertEquals("<select name=\"pais\" id=\"pais\" class=\"lista\">\n"
        + "<option value=\"PT\">Portugal</option>\n"
        + "<option value=\"ES\" selected>Espanha</option>\n"
        + "<option value=\"FR\">Fran&#231;a &amp; M&#243;naco</option>\n"
        + "</select>\n", select().renderHtml());
  }

  @Test
  public void disabledSelectPostsTheValueItShows() {
    Select select = select();
    // Selecting FR clears the earlier ES selection.
    select.setSelected("FR");
    select.setEnabled(false);
    assertEquals("FR", select.getSelectedValue());
    // When disabled, the class attribute is dropped and the hidden input keeps the real name pais
    // with FR.
    assertEquals("<select name=\"m_pais\" id=\"m_pais\" DISABLED>\n"
        + "<option value=\"PT\">Portugal</option>\n"
        + "<option value=\"ES\">Espanha</option>\n"
        + "<option value=\"FR\" selected>Fran&#231;a &amp; M&#243;naco</option>\n"
        + "</select>\n"
        + "<input type=\"hidden\" name=\"pais\" id=\"pais\" value=\"FR\">\n", select.renderHtml());
  }

  @Test
  public void textRendersAnInputOrAReadOnlyCopy() {
    // The quotes in the value become &quot;; size and maxlength are both 9.
    Text text = new Text("nif", "\"123\"", 9, 9);
    assertEquals("<input type=\"text\" name=\"nif\" id=\"nif\" value=\"&quot;123&quot;\" size=\"9\" maxlength=\"9\">\n",
        text.renderHtml());
    text.setEnabled(false);
    assertEquals("<input type=\"text\" name=\"m_nif\" id=\"m_nif\" value=\"&quot;123&quot;\" size=\"9\" maxlength=\"9\" disabled>\n"
        + "<input type=\"hidden\" name=\"nif\" id=\"nif\" value=\"&quot;123&quot;\">\n", text.renderHtml());
  }

  @Test
  public void specialCharsProcessorEscapesAFile() throws Exception {
    File file = folder.newFile("pagina.txt");
    // Written as UTF-8 and rewritten in place by toHtml.
    Files.write(file.toPath(), "a < b\nSão & Cª".getBytes(StandardCharsets.UTF_8));
    SpecialCharsProcessor.toHtml(file);
    // ã becomes &#227; and ª becomes &#170;, while < and & get named entities.
    assertEquals(java.util.Arrays.asList("a &lt; b", "S&#227;o &amp; C&#170;"),
        Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
  }
}
