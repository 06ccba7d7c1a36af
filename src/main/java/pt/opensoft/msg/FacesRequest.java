package pt.opensoft.msg;

import javax.faces.context.FacesContext;

import pt.opensoft.http.SessionUser;

/**
 * A JSF request: the request parameters and the session of the given FacesContext. With no
 * context (a call made outside a JSF container) there are no parameters, no session user and the
 * request is not a GET.
 */
public class FacesRequest implements Request {

    /** Name of the session attribute that holds the SessionUser. */
    public static final String SESSION_USER = "SESSION_USER";

    private FacesContext context;

    public FacesRequest(FacesContext context) {
        this.context = context;
    }

    public SessionUser getSessionUser() {
        if (context == null) {
            return null;
        }
        return (SessionUser) context.getExternalContext().getSessionMap().get(SESSION_USER);
    }

    private String getValue(String name) {
        if (context == null) {
            return null;
        }
        return (String) context.getExternalContext().getRequestParameterMap().get(name);
    }

    /**
     * The parameter as an int; the default when it is absent or not a number.
     */
    public int getIntValue(String name, int defaultValue) {
        String value = getValue(name);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * True for a request that is not a postback: the first GET of a page.
     */
    public boolean isGet() {
        return context != null && !context.isPostback();
    }
}
