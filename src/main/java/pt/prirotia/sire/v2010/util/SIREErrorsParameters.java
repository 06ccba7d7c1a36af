package pt.prirotia.sire.v2010.util;

import java.io.InputStream;

import pt.opensoft.taxclient.app.ErrorsParameters;

/**
 * Holds the error message properties used by the application.
 */
public class SIREErrorsParameters extends ErrorsParameters
{
    /**
     * Stays null until load is called; instance() does not create it.
     */
    public static SIREErrorsParameters instance = null;

    /**
     * Returns a singleton instance of the {@linkplain SIREErrorsParameters}.
     *
     * @return The singleton instance of the Errors parameters
     */
    public synchronized static SIREErrorsParameters instance()
    {
        return instance;
    }

    /**
     * Initiates the Error Parameters instance from a file specifying the properties.
     *
     */
    public static void load(String parametersFileName)
    {
        // Class.getResourceAsStream resolves a name without a leading "/" relative to this class's
        // package.
        InputStream paramInput = SIREErrorsParameters.class.getResourceAsStream(parametersFileName);
        instance = new SIREErrorsParameters(paramInput);
    }

    /**
     * Initiates the Error Parameters instance from a stream specifying the properties.
     */
    protected SIREErrorsParameters(InputStream paramInput)
    {
        read(paramInput);
    }
}
