/*
 * Checks ActionMapper and ActionWrapper. ActionMapper is initialised per class loader from
 * "classes." and "template." mappings and turns a .do URI into lists of ActionWrapper.
 * ActionWrapper loads an action class and derives template, bundle and result class names from its
 * package. The mapper helper calls init and then getInstance on the test class loader, so each
 * call replaces the previous mappings. The actions used are the pt.exemplo example classes.
 */
package pt.opensoft.webmvc.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

import org.junit.Test;

import pt.opensoft.msg.InvalidRequest;
import pt.opensoft.msg.Request;
import pt.opensoft.util.SimpleParameters;

public class ActionMapperTest {

    private static final String EMITIR = "pt.exemplo.rec.recibos.trx.EmitirRecibo";
    private static final String CONSULTAR = "pt.exemplo.rec.recibos.trx.ConsultarRecibo";

    private ClassLoader loader = getClass().getClassLoader();

    /**
     * Entries alternate between key and value.
     */
    private ActionMapper mapper(String... entries) {
        SimpleParameters mappings = new SimpleParameters();
        for (int i = 0; i < entries.length; i += 2) {
            mappings.setValue(entries[i], entries[i + 1]);
        }
        ActionMapper.init(loader, mappings);
        return ActionMapper.getInstance(loader);
    }

    @Test
    public void uriKeysGiveTheMappedWrappersInOrder() {
        // A comma-separated value gives several wrappers in list order. The missing class passes
        // init and only fails when its URI is looked up, with its name in the error.
        ActionMapper mapper = mapper("classes.rec.recibos.emitirRecibo", EMITIR + ", " + CONSULTAR,
                "classes.rec.errado", "pt.exemplo.NaoExiste");
        List<ActionWrapper> actions = mapper.getActions("/rec/recibos/emitirRecibo.do");
        assertEquals(2, actions.size());
        assertEquals("EmitirRecibo", actions.get(0).getActionName());
        assertEquals("ConsultarRecibo", actions.get(1).getActionName());
        // An unmapped URI gives null, not an empty list.
        assertNull(mapper.getActions("/rec/recibos/outra.do"));
        try {
            mapper.getActions("/rec/errado.do");
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("pt.exemplo.NaoExiste"));
        }
        try {
            // A loader that was never passed to init has no mapper.
            ActionMapper.getInstance(new URLClassLoader(new URL[0]));
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("not initialized"));
        }
    }

    /** The wrapper key drops only the leading module: "rec.recibos.trx" gives "recibos", not "ibos". */
    @Test
    public void templatesByUriAndByWrapperKey() throws Exception {
        // The URI becomes the key rec.recibos.emitirRecibo. Its template value "recibos" names
        // further keys: classes.recibos gives ConsultarRecibo and template.recibos gives
        // recibos.htm.
        ActionMapper mapper = mapper("template.rec.recibos.emitirRecibo", "recibos",
                "template.recibos.emitirRecibo", "recibos",
                "classes.recibos", CONSULTAR,
                "template.recibos", "recibos.htm",
                "template.recibos.consultarReciboErro", "no.template",
                "template.default.template", "base.htm",
                "classes.rec.recibos.emitirRecibo", EMITIR,
                "classes.rec.recibos.consultarRecibo", CONSULTAR);
        String uri = "/rec/recibos/emitirRecibo.do";
        assertEquals("ConsultarRecibo", mapper.getTemplateActions(uri, null).get(0).getActionName());
        assertEquals("recibos.htm", mapper.getTemplateSkeleton(uri, null));

        ActionWrapper emitir = mapper.getActions(uri).get(0);
        emitir.newInstance();
        // EmitirRecibo's wrapper key is recibos.emitirRecibo. Its value "recibos" leads to the
        // same skeleton and to one template action.
        assertEquals("recibos.htm", mapper.getTemplateSkeleton(null, emitir));
        assertEquals(1, mapper.getTemplateActions(null, emitir).size());

        ActionWrapper consultar = mapper.getActions("/rec/recibos/consultarRecibo.do").get(0);
        consultar.newInstance();
        // With no template.recibos.consultarRecibo entry, the skeleton falls back to
        // template.default.template and there are no actions.
        assertEquals("base.htm", mapper.getTemplateSkeleton(null, consultar));
        assertTrue(mapper.getTemplateActions(null, consultar).isEmpty());
        consultar.setInvalid(new InvalidRequest("numero", "erro", 3));
        // Once the wrapper holds an InvalidRequest, the consultarReciboErro entry is used, and its
        // "no.template" value gives a null skeleton instead of the default.
        assertNull(mapper.getTemplateSkeleton(null, consultar));
        assertTrue(mapper.getTemplateActions(null, consultar).isEmpty());
    }

    /** An action built with a page number. */
    public static class Paginada implements Actionable {
        final int pagina;

        public Paginada(int pagina) {
            this.pagina = pagina;
        }

        public InvalidRequest validate(Request request) {
            return null;
        }

        public void process(Request request) {
        }
    }

    @Test
    public void wrapperBuildsAnActionWithAPrimitiveParameterFromItsWrapper() throws Exception {
        // The Integer 3 must be matched to the constructor that takes a primitive int.
        assertEquals(3, ((Paginada) new ActionWrapper(loader, Paginada.class).newInstance(3)).pagina);
    }

    @Test
    public void wrapperDerivesItsNamesFromThePackage() throws Exception {
        ActionWrapper wrapper = new ActionWrapper(loader, CONSULTAR);
        // From pt.exemplo.rec.recibos.trx.ConsultarRecibo, the module and submodule are
        // upper-cased for toString and used as the template path rec/recibos, with the class
        // name's first letter lowered. Documentation goes under rec/documentation with a Doc
        // suffix.
        assertEquals("REC::RECIBOS::ConsultarRecibo", wrapper.toString());
        assertEquals("rec/recibos/consultarRecibo.htm", wrapper.getDefaultRendererTemplate());
        assertEquals("rec/recibos/consultarReciboErro.htm", wrapper.getInvalidRenderTemplate());
        assertEquals("rec/documentation/consultarReciboDoc.htm", wrapper.getDefaultDocumentationPage());
        wrapper.newInstance();
        // Result class names and bundle names sit in the view package next to trx.
        assertEquals("pt.exemplo.rec.recibos.view.ConsultarReciboResult", wrapper.getResultClassName());
        assertEquals("pt.exemplo.rec.recibos.view.ConsultarReciboInvalidResult", wrapper.getInvalidResultClassName());
        assertEquals("pt.exemplo.rec.recibos.view.ConsultarRecibo", wrapper.getDefaultBundleName());
        assertEquals("pt.exemplo.rec.recibos.view.ConsultarReciboErro", wrapper.getInvalidBundleName());
        // EmitirRecibo has no invalid template, so that name is not derived from the class name
        // alone.
        assertNull(new ActionWrapper(loader, EMITIR).getInvalidRenderTemplate());
    }
}
