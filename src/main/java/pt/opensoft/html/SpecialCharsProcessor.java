/*
 * Escapes text for HTML with StringUtil.toHtml, either one string at a time or line by line over a
 * file through FileUtil.process, using one shared instance as the LineProcessor.
 */
package pt.opensoft.html;

import java.io.File;
import java.io.IOException;

import pt.opensoft.io.FileUtil;
import pt.opensoft.io.LineProcessor;
import pt.opensoft.util.StringUtil;

public class SpecialCharsProcessor implements LineProcessor {

  protected static final LineProcessor processor = new SpecialCharsProcessor();

  public String process(String line) {
    return StringUtil.toHtml(line);
  }

  public static void toHtml(File file) throws IOException {
    FileUtil.process(file, processor);
  }

  public static String toHtml(String ascii) {
    return StringUtil.toHtml(ascii);
  }
}
