/*
 * Runs ActionController.invokeActionWithGatesAndInterceptors on real wrappers. It checks gate
 * refusal, validation and conversion failures, and how interceptors wrap validate and process. The
 * expected runs pair each Aware interface of Ordem (TerceiroAware inherited through Base) with the
 * interceptor of the same prefix, and ExcludeInterceptors drops one of them. Registo interceptors
 * and Ordem append to the static registo list. falhas tells an interceptor which exception to
 * throw before the action and is cleared after each test.
 */
package pt.opensoft.webmvc.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

import pt.opensoft.http.HttpRequest;
import pt.opensoft.logging.Logger;
import pt.opensoft.msg.InvalidRequest;
import pt.opensoft.msg.Request;
import pt.opensoft.util.SimpleParameters;
import pt.opensoft.webmvc.action.ActionMapper;
import pt.opensoft.webmvc.action.ActionWrapper;
import pt.opensoft.webmvc.action.Actionable;
import pt.opensoft.webmvc.action.ExcludeInterceptors;
import pt.opensoft.webmvc.action.Interceptor;
import pt.opensoft.webmvc.action.NotAllowedException;
import pt.opensoft.webmvc.gate.Gate;
import pt.opensoft.webmvc.gate.LoginGate;
import pt.opensoft.webmvc.interceptor.BeanInterceptor;
import pt.opensoft.webmvc.interceptor.BreakChainException;
import pt.opensoft.webmvc.interceptor.InterceptorException;
import pt.opensoft.webmvc.interceptor.NonFatalInterceptorException;

public class ActionControllerTest {

    /**
     * Static because interceptors and actions are created by the framework, not by the test;
     * corre(Class) clears it before each run.
     */
    static final List<String> registo = new ArrayList<String>();
    static final Map<String, Exception> falhas = new HashMap<String, Exception>();

    public interface PrimeiroAware {
    }

    public interface SegundoAware {
    }

    public interface TerceiroAware {
    }

    public static class Registo implements Interceptor {
        /**
         * PrimeiroInterceptor logs as "Primeiro" and looks itself up in falhas under the same key.
         */
        private String nome() {
            return getClass().getSimpleName().replace("Interceptor", "");
        }

        /**
         * "antes" is recorded before any configured exception is thrown, so it appears even when
         * this interceptor fails.
         */
        public void beforeActionExecute(HttpRequest request, ActionWrapper aw) throws Exception {
            registo.add("antes " + nome());
            if (falhas.containsKey(nome())) {
                throw falhas.get(nome());
            }
        }

        /**
         * Records "depois" whatever exception is passed in.
         */
        public void afterActionExecute(HttpRequest request, ActionWrapper aw, Exception e) {
            registo.add("depois " + nome());
        }
    }

    public static class PrimeiroInterceptor extends Registo {
    }

    public static class SegundoInterceptor extends Registo {
    }

    public static class TerceiroInterceptor extends Registo {
    }

    public static class Base implements TerceiroAware {
    }

    public static class Ordem extends Base implements Actionable, PrimeiroAware, SegundoAware {
        public InvalidRequest validate(Request request) {
            registo.add("validate");
            return null;
        }

        public void process(Request request) {
            registo.add("process");
        }
    }

    @ExcludeInterceptors(SegundoInterceptor.class)
    public static class Excluida extends Ordem {
    }

    @After
    public void limpa() {
        falhas.clear();
    }

    /**
     * Runs the action behind a single LoginGate with the chain computed for its wrapper. It
     * returns the wrapper so that tests can read the exception, the invalid request and the
     * instance recorded on it.
     */
    private static ActionWrapper corre(HttpRequest request, ActionWrapper wrapper) throws Exception {
        List<Gate> gates = Arrays.asList((Gate) new LoginGate());
        new ActionController().invokeActionWithGatesAndInterceptors(Logger.getDefault(), request, wrapper, gates,
                ActionController.getChainOfInterceptorsForAction(wrapper));
        return wrapper;
    }

    /**
     * Runs as user "ana" so the login gate lets the action through. It returns the live static
     * list, which later runs clear.
     */
    private List<String> corre(Class<?> action) throws Exception {
        registo.clear();
        HttpRequest request = new HttpRequest();
        request.setUserId("ana");
        corre(request, new ActionWrapper(getClass().getClassLoader(), action.getName()));
        return registo;
    }

    private static HttpRequest pedido(String user, String... parametros) {
        HttpRequest request = new HttpRequest();
        request.setUserId(user);
        for (int i = 0; i < parametros.length; i += 2) {
            request.setParameter(parametros[i], parametros[i + 1]);
        }
        return request;
    }

    /**
     * Re-initialises the mapper on this class loader with both example mappings and takes the
     * first wrapper for the URI.
     */
    private static ActionWrapper accao(String uri) {
        SimpleParameters mappings = new SimpleParameters();
        mappings.setValue("classes.rec.recibos.emitirRecibo", "pt.exemplo.rec.recibos.trx.EmitirRecibo");
        mappings.setValue("classes.rec.recibos.consultarRecibo", "pt.exemplo.rec.recibos.trx.ConsultarRecibo");
        ActionMapper.init(ActionControllerTest.class.getClassLoader(), mappings);
        return ActionMapper.getInstance(ActionControllerTest.class.getClassLoader()).getActions(uri).get(0);
    }

    @Test
    public void mapsAndRunsTheExampleActionsThroughGateAndBeanInterceptor() throws Exception {
        HttpRequest request = pedido("ana", "nif", "123456789", "valor", "100.50");
        ActionWrapper emitir = corre(request, accao("/rec/recibos/emitirRecibo.do"));
        assertNull(emitir.getException());
        assertNull(emitir.getInvalid());
        // The response bean's text shows that the user and both parameters reached the action.
        assertTrue(request.getAttribute(BeanInterceptor.RESPONSE_BEAN).toString().endsWith(" de ana: NIF 123456789, 100.50 EUR"));
        assertEquals("rec/recibos/emitirRecibo.htm", emitir.getDefaultRendererTemplate());

        // Without a user, LoginGate refuses. The NotAllowedException is recorded on the wrapper,
        // not thrown, and no action instance is created.
        ActionWrapper consultar = corre(pedido(null, "numero", "1"), accao("/rec/recibos/consultarRecibo.do"));
        assertTrue(consultar.getException() instanceof NotAllowedException);
        assertNull(consultar.getActionInstance());
    }

    @Test
    public void validationFailures() throws Exception {
        // validate refuses: the error bean answers
        HttpRequest request = pedido("ana", "nif", "12345", "valor", "10");
        ActionWrapper emitir = corre(request, accao("/rec/recibos/emitirRecibo.do"));
        assertEquals("nif", emitir.getInvalid().getInputId());
        assertNull(emitir.getException());
        // When validate refuses, the response bean attribute holds the same object as the error
        // bean.
        assertSame(request.getAttribute(BeanInterceptor.ERROR_BEAN), request.getAttribute(BeanInterceptor.RESPONSE_BEAN));
        assertEquals("Erro [O NIF do adquirente tem de ter 9 algarismos]", request.getAttribute(BeanInterceptor.RESPONSE_BEAN).toString());

        // a parameter that does not convert: the action is skipped
        emitir = corre(pedido("ana", "nif", "123456789", "valor", "dez"), accao("/rec/recibos/emitirRecibo.do"));
        // The invalid request names the parameter that failed to convert.
        assertEquals("valor", emitir.getInvalid().getInputId());

        // InvalidRequestException from process
        ActionWrapper consultar = corre(pedido("ana", "numero", "999"), accao("/rec/recibos/consultarRecibo.do"));
        // Process raised the InvalidRequestException for receipt 999; it is recorded with code 4
        // as invalid input rather than as an exception.
        assertEquals(4, consultar.getInvalid().getCode());
        assertNull(consultar.getException());
    }

    @Test
    public void interceptorChainOrderWithExclusions() throws Exception {
        // The "antes" calls run in chain order and the "depois" calls in reverse, so each
        // interceptor wraps the ones after it and the action.
        assertEquals(Arrays.asList("antes Primeiro", "antes Segundo", "antes Terceiro", "validate", "process",
                "depois Terceiro", "depois Segundo", "depois Primeiro"), corre(Ordem.class));
        // Excluida inherits everything from Ordem, but the annotation removes Segundo from both
        // halves.
        assertEquals(Arrays.asList("antes Primeiro", "antes Terceiro", "validate", "process",
                "depois Terceiro", "depois Primeiro"), corre(Excluida.class));
    }

    @Test
    public void interceptorExceptions() throws Exception {
        // BreakChainException from Segundo skips only Terceiro's "antes". The action still runs,
        // and all three "depois" calls happen, Terceiro's included.
        falhas.put("Segundo", new BreakChainException());
        assertEquals(Arrays.asList("antes Primeiro", "antes Segundo", "validate", "process",
                "depois Terceiro", "depois Segundo", "depois Primeiro"), corre(Ordem.class));

        // NonFatalInterceptorException lets the remaining "antes" calls run but skips validate and
        // process, and every "depois" still runs.
        falhas.put("Segundo", new NonFatalInterceptorException());
        assertEquals(Arrays.asList("antes Primeiro", "antes Segundo", "antes Terceiro",
                "depois Terceiro", "depois Segundo", "depois Primeiro"), corre(Ordem.class));

        // Any other exception skips Terceiro's "antes" and the action. It reaches the caller
        // wrapped in an InterceptorException with the original as its cause, after all "depois"
        // calls have run.
        IllegalStateException falha = new IllegalStateException("falhou");
        falhas.put("Segundo", falha);
        try {
            corre(Ordem.class);
            fail();
        } catch (InterceptorException e) {
            assertSame(falha, e.getCause());
        }
        // Read from registo directly, because corre threw before it could return the list.
        assertEquals(Arrays.asList("antes Primeiro", "antes Segundo",
                "depois Terceiro", "depois Segundo", "depois Primeiro"), registo);
    }
}
