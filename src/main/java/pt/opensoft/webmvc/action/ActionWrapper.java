/*
 * Wraps one action class together with the metadata and per-execution state a caller needs around
 * it. The constructor reads the module and submodule from the package name, which must have at
 * least four segments, then sets up a logger prefixed with the module, submodule and action name,
 * plus fresh timers. The single action instance is created once by newInstance, and later calls
 * throw. The result, bundle and class-name getters read that instance's class. Template,
 * documentation and bundle names are built from the package path and action name, and class
 * annotations add invalid-result, redirect, header, interceptor and web service settings.
 */
package pt.opensoft.webmvc.action;

import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.opensoft.logging.Logger;
import pt.opensoft.msg.InvalidRequest;
import pt.opensoft.util.ClassUtil;
import pt.opensoft.util.CumulativeTimer;
import pt.opensoft.util.NoDuplicatesArrayList;
import pt.opensoft.util.StringUtil;
import pt.opensoft.util.Timer;
import pt.opensoft.webmvc.documentation.DocumentationUtil;

public class ActionWrapper {
    /**
     * Width passed to padSpaces for the module and submodule prefixes pushed onto the logger.
     */
    public static final int DEFAULT_MODULE_NAME_SIZE = 6;

    protected String _moduleName;

    protected String _subModuleName;

    protected String _actionName;

    protected Class<? extends Actionable> _actionClass;

    protected ClassLoader _classLoader;

    protected String _actionId;

    private Object _actionInstance;

    private Logger _actionLogger;

    private Timer _timer;

    /**
     * Per-resource cumulative timers, created on first request in getCumulativeTimer. Their keys
     * decide which resources ellapsedInResources reports.
     */
    private Map<String, CumulativeTimer> _resourcesCumulatedTime;

    /**
     * Optional per-resource time. It is shown before the cumulative time, but only for resources
     * that also have a cumulative timer.
     */
    private Map<String, Long> _resourcesAttainmentTimer;

    /**
     * Validation result. When it is set and the class carries InvalidResult, ActionMapper builds
     * the template key from that annotation.
     */
    private InvalidRequest _invalid;

    private InvalidRequest _message;

    /**
     * Set by failedExecution; null until then.
     */
    private Exception _trxException;

    private boolean redirect; // transacao com redirect
    private String redirectURI; // uri do redirect
    private Map<String, String> parameters = null; // parametros do redirect

    protected ActionWrapper(ClassLoader classLoader) {
        this._classLoader = classLoader;
    }

    public ActionWrapper(ClassLoader classLoader, String actionClassName)
            throws ClassNotFoundException {
        // Class.forName initializes the class through the given loader. A missing class surfaces
        // as ClassNotFoundException, which ActionMapper turns into a RuntimeException.
        this(classLoader, (Class) Class.forName(actionClassName, true, classLoader));
    }

    public ActionWrapper(ClassLoader classLoader, Class<? extends Actionable> actionClass)
            throws ClassNotFoundException {

        this(classLoader);

        this._actionClass = actionClass;
        this._actionName = _actionClass.getSimpleName();

        String packageName = this._actionClass.getPackage().getName();
        // Example: pt.dgci.mod.sub.trx gives module MOD and submodule SUB, while pt.dgci.mod.trx
        // gives MOD and no submodule. A package with fewer than four segments throws.
        String[] names = packageName.split("\\.");
        if (names.length < 4) {
            throw new RuntimeException(
                    "Invalid package for action. It must be something like pt.dgci.module.xxx....");
        }
        this._moduleName = names[2].toUpperCase();
        if (!names[3].equals("trx")) {
            this._subModuleName = names[3].toUpperCase();
        }

        // The logger is set up after the names are assigned because it reads them.
        initLogger();
        initTimers();
    }

    protected void initLogger() {
        _actionLogger = Logger.getDefault().getWrapper();
        _actionLogger.push(StringUtil.padSpaces(getModuleName(), DEFAULT_MODULE_NAME_SIZE));
        if (_subModuleName != null) {
            _actionLogger.push(StringUtil.padSpaces(getSubModuleName(), DEFAULT_MODULE_NAME_SIZE));
        }

        // Prefixes are pushed in order: module, then submodule when present, then action name.
        _actionLogger.push(this.getActionName());
    }

    protected void initTimers() {
        _timer = new Timer();
        _resourcesCumulatedTime = new HashMap<String, CumulativeTimer>();
        _resourcesAttainmentTimer = new HashMap<String, Long>();
    }

    public void setResourceAttainmentTimer(String resourceName, Long obtentionTimer) {
        _resourcesAttainmentTimer.put(resourceName, obtentionTimer);
    }

    public String getModuleName() {
        return _moduleName;
    }

    public String getSubModuleName() {
        return _subModuleName;
    }

    /**
     * For example MOD.SUB, or just MOD when there is no submodule.
     */
    public String getCompleteModuleName() {
        if (getSubModuleName() != null) {
            return getModuleName() + "." + getSubModuleName();
        }
        return getModuleName();
    }

    public String getActionName() {
        return this._actionName;
    }

    public ClassLoader getClassLoader() {
        return this._classLoader;
    }

    public Object newInstance() throws IllegalAccessException, InstantiationException {
        // Only one instance is allowed per wrapper; a second call throws instead of replacing it.
        if (_actionInstance != null) {
            throw new RuntimeException("Action already instantiated. Use getActionInstance()");
        }

        // Class.newInstance goes through the class's no-arg constructor.
        _actionInstance = _actionClass.newInstance();
        return _actionInstance;
    }

    /**
     * Null or empty arguments fall back to the no-arg constructor. Otherwise the first public
     * constructor with matching arity takes the arguments if every non-null argument is assignable
     * (to the wrapper of a primitive parameter) and no null goes to a primitive parameter.
     */
    public Object newInstance(Object... parameters) throws IllegalAccessException,
            InstantiationException, IllegalArgumentException, SecurityException,
            InvocationTargetException, NoSuchMethodException {
        if (parameters == null || parameters.length == 0) {
            return newInstance();
        }

        if (_actionInstance != null) {
            throw new RuntimeException("Action already instantiated. Use getActionInstance()");
        }

        // getConstructors returns public constructors in no fixed order, so when several fit the
        // arguments, which one is chosen is not fixed.
        for (Constructor<?> c : _actionClass.getConstructors()) {
            if (c.getParameterTypes().length == parameters.length) {
                // check if it will work
                boolean ok = true;
                for (int i = 0; i < parameters.length; i++) {
                    Class<?> parameterType = c.getParameterTypes()[i];
                    // wrap() maps a primitive parameter type to its wrapper and leaves other types
                    // unchanged. So an Integer argument matches an int parameter and a String
                    // matches Object, while a null argument fits any reference type.
                    if (parameters[i] == null && parameterType.isPrimitive() || parameters[i] != null
                            && !MethodType.methodType(parameterType).wrap().returnType().isAssignableFrom(parameters[i].getClass())) {
                        ok = false;
                        break;
                    }
                }
                if (ok) {
                    _actionInstance = c.newInstance(parameters);
                    break;
                }
            }
        }

        // This point is reached with no instance when no constructor of that arity accepted the
        // arguments.
        if (_actionInstance == null) {
            throw new RuntimeException("Inadequate parameters passed for action " + _actionName);
        }

        return _actionInstance;
    }

    public Object getActionInstance() {
        return _actionInstance;
    }

    public Logger getLogger() {
        return _actionLogger;
    }

    public void start() {
        this._timer.start();
    }

    public void stop() {
        this._timer.stop();
    }

    public long ellapsed() {
        return _timer.ellapsed();
    }

    public InvalidRequest getInvalid() {
        return this._invalid;
    }

    public InvalidRequest getMessage() {
        return this._message;
    }

    public void setInvalid(InvalidRequest invalid) {
        this._invalid = invalid;
    }

    public void setMessage(InvalidRequest message) {
        this._message = message;
    }

    public Exception getException() {
        return this._trxException;
    }

    public void failedExecution(Exception e) {
        this._trxException = e;
    }

    public CumulativeTimer getCumulativeTimer(String resourceName) {
        // Creates the timer on first use, so a resource name always gets the same timer
        // afterwards.
        if (_resourcesCumulatedTime.get(resourceName) == null) {
            _resourcesCumulatedTime.put(resourceName, new CumulativeTimer());
        }
        return _resourcesCumulatedTime.get(resourceName);
    }

    /**
     * Builds name:attainment:elapsed entries joined by a pipe character. For example, db with
     * attainment 5 and 120 elapsed, plus ws with 40 elapsed, gives db:5:120|ws:40. Entry order
     * follows HashMap iteration.
     */
    public String ellapsedInResources() {
        String ellapsedInResources = "";

        for (String resourceName : this._resourcesCumulatedTime.keySet()) {
            Long attainmentTime = _resourcesAttainmentTimer.get(resourceName);

            String attTimer = "";
            if (attainmentTime != null) {
                attTimer = attTimer + String.valueOf(attainmentTime) + ":";
            }

            ellapsedInResources += resourceName + ":" + attTimer
                    + this._resourcesCumulatedTime.get(resourceName).ellapsed() + "|";
        }

        // Returns null when no cumulative timer was ever requested; otherwise the trailing pipe is
        // cut off.
        if ("".equals(ellapsedInResources)) {
            return null;
        }

        return ellapsedInResources.substring(0, ellapsedInResources.length() - 1);
    }

    public List<String> getAwareInterfaces() {
        return getAwareInterfaces(this._actionClass);
    }

    /**
     * Collects interfaces declared directly by the class and by each superclass whose name ends in
     * Aware, with the suffix cut from the fully qualified name, so a.b.SessionAware becomes
     * a.b.Session. Interfaces extended by those interfaces are not visited. Recursion ends at the
     * class that has no superclass.
     */
    private List<String> getAwareInterfaces(Class actionClass) {
        List<String> awareList = new NoDuplicatesArrayList();

        Class[] interfaces = actionClass.getInterfaces();
        for (Class anInterface : interfaces) {
            String interfaceName = anInterface.getName();
            if (interfaceName.endsWith("Aware")) {
                awareList.add(interfaceName.substring(0,
                        interfaceName.length() - "Aware".length()));
            }
        }
        if (actionClass.getSuperclass() == null) {
            return awareList;
        }
        awareList.addAll(getAwareInterfaces(actionClass.getSuperclass()));
        return awareList;
    }

    public String getDefaultDocumentationPage() {
        return getPathForDocumentation() + "/" + DocumentationUtil.getFileName(getActionName());
    }

    private String getPathForDocumentation() {
        String packageName = this._actionClass.getPackage().getName();
        // Keeps only the segment after the first two: pt.dgci.mod.sub.trx becomes mod.sub.trx,
        // then mod, giving mod/ followed by the documentation folder. The constructor's
        // four-segment rule ensures the dot is there.
        packageName = packageName.substring(packageName.indexOf('.', packageName.indexOf('.') + 1) + 1);
        String path = packageName.substring(0, packageName.indexOf('.'));
        return path + "/" + DocumentationUtil.DOCUMENTATION_FOLDER;
    }

    public String getDefaultRendererTemplate() {
        // Adding 32 lowercases an ASCII capital first letter. ListItems in pt.dgci.mod.sub.trx
        // gives mod/sub/listItems.htm, or mod/sub/listItems.xml for REST, SOAP or applet actions.
        if (isWebserviceREST() || isWebserviceSOAP() || isWebserviceApplet()) {
            return getPathForTemplate()
                    + (char) (this.getActionName().charAt(0) + 32)
                    + this.getActionName().substring(1, this.getActionName().length())
                    + ".xml";
        } else {
            return getPathForTemplate()
                    + (char) (this.getActionName().charAt(0) + 32)
                    + this.getActionName().substring(1, this.getActionName().length())
                    + ".htm";
        }
    }

    public String getInvalidRenderTemplate() {
        if (this._actionClass.getAnnotation(InvalidResult.class) != null) {
            String invalidRenderTemplate = this._actionClass.getAnnotation(InvalidResult.class).value();
            // The annotation value is appended as it is, extension included.
            return getPathForTemplate() + invalidRenderTemplate;
        }

        return null;
    }

    /**
     * Drops the first two package segments, removes ".trx" and turns dots into slashes.
     */
    private String getPathForTemplate() {
        String packageName = this._actionClass.getPackage().getName();
        // pt.dgci.mod.trx gives mod/ and pt.dgci.mod.sub.trx gives mod/sub/.
        packageName = packageName.substring(packageName.indexOf('.', packageName.indexOf('.') + 1) + 1);
        packageName = StringUtil.remove(packageName, ".trx");
        String path = StringUtil.replace(packageName, ".", "/");

        return path + "/";
    }

    /**
     * Returns null when the class lacks the annotation.
     */
    public Class[] getExcludeInterceptors() {
        if (this._actionClass.getAnnotation(ExcludeInterceptors.class) != null) {
            return this._actionClass.getAnnotation(ExcludeInterceptors.class).value();
        }
        return null;
    }

    public String[] getControlResponseHeaders() {
        if (this._actionClass.getAnnotation(ControlResponseHeaders.class) != null) {
            return this._actionClass.getAnnotation(ControlResponseHeaders.class).value();
        }
        return null;
    }

    @Override
    public String toString() {
        if (this._subModuleName == null) {
            return this._moduleName + "::" + this._actionName;
        } else {
            return this._moduleName + "::" + this._subModuleName + "::" + this._actionName;
        }
    }

    public String getResultClassName() {
        // Needs an instance created by newInstance. Uses that instance's package with .trx changed
        // to .view, so ListItems ends in .view.ListItemsResult.
        String packageName = ClassUtil.getPackageName(this.getActionInstance().getClass());
        return StringUtil.replace(packageName, ".trx", ".view") + "." + getActionName()
                + "Result";
    }

    public String getInvalidResultClassName() {
        String packageName = ClassUtil.getPackageName(this.getActionInstance().getClass());
        return StringUtil.replace(packageName, ".trx", ".view") + "." + getActionName()
                + "InvalidResult";
    }

    public Class getActionClass() {
        return _actionClass;
    }

    public String getActionClassName() {
        return _actionClass.getName();
    }

    public String getDefaultBundleName() {
        String packageName = ClassUtil.getPackageName(this.getActionInstance().getClass());
        return StringUtil.replace(packageName, ".trx", ".view") + "." + _actionName;
    }

    public String getInvalidBundleName() {
        // Drops the last four characters (the length of .htm) from the InvalidResult value and
        // capitalizes the rest, so editForm.htm becomes EditForm. The annotation must be present
        // and an instance must exist.
        String bundleName = StringUtil.removeLastCharacters(this._actionClass.getAnnotation(InvalidResult.class).value(), ".htm".length());
        bundleName = String.valueOf(bundleName.charAt(0)).toUpperCase() + bundleName.substring(1, bundleName.length());
        String packageName = ClassUtil.getPackageName(this.getActionInstance().getClass());
        return StringUtil.replace(packageName, ".trx", ".view") + "." + bundleName;
    }

    /*
     * Redirect stuff
     */

    public void setRedirect(boolean redirect) {
        this.redirect = redirect;
    }

    public void setRedirectParameters(Map<String, String> parameters) {
        this.parameters = parameters;
    }

    public void setRedirectURI(String redirect) {
        redirectURI = redirect;
    }

    public boolean isRedirect() {
        return this.redirect;
    }

    public String getRedirectURI() {
        return this.redirectURI;
    }

    public Map<String, String> getRedirectParameters() {
        return this.parameters;
    }

    public String getActionId() {
        return _actionId;
    }

    public void setActionId(String id) {
        this._actionId = id;
    }

    public String getInvalidWithRedirect() {
        // Returns null when the class lacks the annotation.
        if (this._actionClass.getAnnotation(InvalidResultWithRedirect.class) != null) {
            return this._actionClass.getAnnotation(InvalidResultWithRedirect.class).value();
        }
        return null;
    }

    public boolean isWebserviceREST() {
        if (this._actionClass.getAnnotation(WebserviceREST.class) != null) {
            return true;
        }
        return false;
    }

    public boolean isWebserviceSOAP() {
        if (this._actionClass.getAnnotation(WebserviceSOAP.class) != null) {
            return true;
        }
        return false;
    }

    public boolean isWebserviceApplet() {
        if (this._actionClass.isAnnotationPresent(WebserviceApplet.class)) {
            return true;
        }

        return false;
    }

    public String getWebserviceExceptionTemplate() {
        // Only REST, SOAP or applet actions get an answer here: the annotation's path, or null
        // when it is absent. Any other action gets a RuntimeException.
        if (this.isWebserviceREST() || this.isWebserviceSOAP() || this.isWebserviceApplet()) {
            if (this._actionClass.isAnnotationPresent(WebserviceExceptionResult.class)) {
                return getPathForTemplate() + this._actionClass.getAnnotation(WebserviceExceptionResult.class).value();
            } else {
                return null;
            }
        }
        throw new RuntimeException("A action '" + getActionName() + "' não implementa um webservice REST ou SOAP, logo não é compatível com a anotação @WebserviceExceptionResult.");
    }

}
