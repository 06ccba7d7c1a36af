package pt.opensoft.webmvc.interceptor;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import javax.xml.bind.annotation.XmlElement;

import pt.opensoft.http.HttpRequest;
import pt.opensoft.msg.InvalidRequest;
import pt.opensoft.webmvc.action.ActionWrapper;
import pt.opensoft.webmvc.action.Interceptor;

/**
 * Runs around the actions that implement BeanAware. Before the action it creates the three beans
 * named by the action's BeanAware type arguments and fills the request bean's fields from the
 * request parameters of the same name (the XmlElement name when the field has one). After the
 * action the RESPONSE_BEAN attribute holds the bean to answer with: the response bean, or the error
 * bean when the action was invalid or failed.
 */
public class BeanInterceptor implements Interceptor {

    public static final String REQUEST_BEAN = "requestBean";
    public static final String RESPONSE_BEAN = "responseBean";
    public static final String ERROR_BEAN = "errorBean";

    private static final String XML_DEFAULT_NAME = "##default";

    /**
     * A parameter that cannot be converted to its field's type makes the request invalid and the
     * action is skipped.
     */
    public void beforeActionExecute(HttpRequest request, ActionWrapper aw) throws Exception {
        Class<?>[] beans = getBeanClasses(aw.getActionClass());
        Object responseBean = beans[1].newInstance();
        request.setAttribute(RESPONSE_BEAN, responseBean);
        request.setAttribute(ERROR_BEAN, beans[2].equals(beans[1]) ? responseBean : beans[2].newInstance());

        Object requestBean = beans[0].newInstance();
        request.setAttribute(REQUEST_BEAN, requestBean);
        for (Class<?> beanClass = beans[0]; beanClass != null; beanClass = beanClass.getSuperclass()) {
            for (Field field : beanClass.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                    continue;
                }
                String name = field.getName();
                XmlElement xmlElement = field.getAnnotation(XmlElement.class);
                if (xmlElement != null && !XML_DEFAULT_NAME.equals(xmlElement.name())) {
                    name = xmlElement.name();
                }
                String value = request.getParameter(name);
                if (value == null) {
                    continue;
                }
                Constructor<?> converter = getConverter(field.getType());
                if (converter == null) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    field.set(requestBean, converter.newInstance(value.trim()));
                } catch (InvocationTargetException e) {
                    aw.setInvalid(new InvalidRequest(name, "Valor inv\u00e1lido: " + value, 0));
                    throw new NonFatalInterceptorException();
                }
            }
        }
    }

    public void afterActionExecute(HttpRequest request, ActionWrapper aw, Exception e) throws Exception {
        if (e != null || aw.getInvalid() != null) {
            request.setAttribute(RESPONSE_BEAN, request.getAttribute(ERROR_BEAN));
        }
    }

    /**
     * The request, response and error bean classes, from the BeanAware interface declared on the
     * action class or on a superclass.
     */
    private static Class<?>[] getBeanClasses(Class<?> actionClass) {
        for (Class<?> c = actionClass; c != null; c = c.getSuperclass()) {
            for (Type type : c.getGenericInterfaces()) {
                if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == BeanAware.class) {
                    Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
                    Class<?>[] beans = new Class<?>[arguments.length];
                    for (int i = 0; i < arguments.length; i++) {
                        if (!(arguments[i] instanceof Class)) {
                            throw new RuntimeException("Os beans da action " + actionClass.getName() + " t\u00eam de ser classes: " + arguments[i]);
                        }
                        beans[i] = (Class<?>) arguments[i];
                    }
                    return beans;
                }
            }
        }
        throw new RuntimeException("A action " + actionClass.getName() + " n\u00e3o declara os beans de BeanAware");
    }

    /** The constructor that builds the field's value from the parameter's text; null for other types. */
    private static Constructor<?> getConverter(Class<?> type) {
        if (type.isPrimitive()) {
            if (type == int.class) type = Integer.class;
            else if (type == long.class) type = Long.class;
            else if (type == boolean.class) type = Boolean.class;
            else if (type == double.class) type = Double.class;
            else return null;
        }
        try {
            return type.getConstructor(String.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
