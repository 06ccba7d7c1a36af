package pt.opensoft.field;

/**
 * Checks on Portuguese tax numbers (NIF).
 */
public class NifValidator {

    /**
     * True for the NIF of a natural person: nine digits starting with 1, 2 or 3, or with 45 (non
     * residents). Companies and other entities (5, 6, 7, 8, 9) give false.
     */
    public static boolean isSingular(String nif) {
        if (nif == null || !nif.matches("\\d{9}")) {
            return false;
        }
        char first = nif.charAt(0);
        return first == '1' || first == '2' || first == '3' || nif.startsWith("45");
    }
}
