package pt.opensoft.text;

import java.util.regex.Pattern;

/**
 * A compiled regular expression.
 */
public class Regex {

    private Pattern pattern;

    public Regex(String pattern) {
        this.pattern = Pattern.compile(pattern);
    }

    /** True when the pattern is found somewhere in the text. */
    public boolean contains(String text) {
        return pattern.matcher(text).find();
    }
}
