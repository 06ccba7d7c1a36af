/*
 * Checks that typing a NIF into the submit panel fills in its password only when automatic filling
 * is enabled, the production property is "false" and a password is configured for that NIF. After
 * each test the property is cleared and the parameters are loaded again.
 */
package pt.prirotia.sire.v2010.actions.util;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import pt.opensoft.taxclient.util.TaxclientParameters;
import pt.prirotia.sire.v2010.SIREParameters;

/** The submit panel fills the password of a test NIF outside production, when enabled. */
public class SIRESubmitPanelFormTest {

    @After
    public void restore() {
        System.clearProperty(TaxclientParameters.PRODUCTION_PROPERTY);
        SIREParameters.load("SIRE.properties");
    }

    /**
     * A new panel is built for each call, and its password field is read right after the NIF text
     * is set.
     */
    private static String passwordAfterNif(String nif) {
        SIRESubmitPanelForm panel = new SIRESubmitPanelForm();
        panel.getNifSujPass().setText(nif);
        return new String(panel.getPassSujPass().getPassword());
    }

    @Test
    public void fillsThePasswordOfATestNifOnlyOutsideProductionWhenEnabled() {
        SIREParameters.load("SIRE.properties");
        SIREParameters.instance().setValue("automatic.password.123456789", "segredo");
        System.setProperty(TaxclientParameters.PRODUCTION_PROPERTY, "false");
        assertEquals("", passwordAfterNif("123456789"));

        SIREParameters.instance().setValue("automatic.password.filling.enabled", "true");
        assertEquals("segredo", passwordAfterNif("123456789"));
        assertEquals("", passwordAfterNif("500000000"));

        // With the property cleared, the password stays empty again, so an unset property counts
        // as production.
        System.clearProperty(TaxclientParameters.PRODUCTION_PROPERTY);
        assertEquals("", passwordAfterNif("123456789"));
    }
}
