package pt.opensoft.mail;

import java.util.regex.Pattern;

/**
 * Checks of e-mail addresses.
 */
public class EmailUtil
{
    private static final Pattern ADDRESS = Pattern.compile(
            "[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+(\\.[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+)*"
            + "@[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?)*\\.[A-Za-z]{2,}");

    private EmailUtil()
    {
    }

    /**
     * True for an address "local@domain.tld" (the local part in letters, digits, the signs RFC
     * 5322 allows unquoted and single dots; the domain in labels of letters, digits and inner
     * hyphens, ending in a top-level domain of two letters or more). An empty text (null, "" or
     * blanks) holds no address and is valid too, so an optional address can be left blank.
     */
    public static boolean isValid(String email)
    {
        if(email == null || email.trim().length() == 0)
        {
            return true;
        }
        return ADDRESS.matcher(email).matches();
    }
}
