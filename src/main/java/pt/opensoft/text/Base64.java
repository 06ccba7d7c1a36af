package pt.opensoft.text;

import java.nio.charset.StandardCharsets;

/**
 * Base64 of texts, read and written as UTF-8.
 */
public class Base64 {

    private Base64() {
    }

    public static String encode(String text) {
        return java.util.Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Line breaks and blanks in the encoded text are ignored. */
    public static String decode(String encoded) {
        return new String(java.util.Base64.getMimeDecoder().decode(encoded), StandardCharsets.UTF_8);
    }
}
