package pt.opensoft.taxclient.app;

import pt.opensoft.util.SimpleParameters;

/**
 * The texts of the validation messages, by message code (a properties file: i.1=...).
 */
public class ErrorsParameters extends SimpleParameters
{
    /**
     * The text of the code, or null when it has none.
     */
    public String getMessage(String code)
    {
        return getString(code);
    }
}
