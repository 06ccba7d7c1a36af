package pt.opensoft.text;

import java.nio.charset.StandardCharsets;

/**
 * Base64 encoding of texts (as UTF-8) and of bytes.
 */
public class Base64Encoder {

    private Base64Encoder() {
    }

    public static String encode(String text) {
        return encodeBuffer(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String encodeBuffer(byte[] buffer) {
        return java.util.Base64.getEncoder().encodeToString(buffer);
    }
}
