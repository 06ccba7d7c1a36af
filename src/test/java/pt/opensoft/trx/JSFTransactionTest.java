package pt.opensoft.trx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import pt.opensoft.beans.IBean;
import pt.opensoft.msg.FacesRequest;

public class JSFTransactionTest {

  static class Bean implements IBean {
    boolean loggedIn;
    String validation = "OK";
    RuntimeException failure;

    public boolean needsLogin(String application, String transactionName) {
      return true;
    }
  }

  static class Pagar extends JSFTransaction {
    String processed;
    String monitorDuringProcess;

    Pagar() {
      super("SIRE", "pagar");
    }

    protected String validate(Object backingBean, FacesRequest request) {
      return ((Bean) backingBean).validation;
    }

    protected String process(Object backingBean, FacesRequest request) {
      if (((Bean) backingBean).failure != null) {
        throw ((Bean) backingBean).failure;
      }
      processed = "sim";
      monitorDuringProcess = TrxMonitor.getInstance().toString();
      return "pago";
    }

    protected String renderNotLoggedIn(Object backingBean, FacesRequest request, String application, String name) {
      return "login";
    }
  }

  static class Login implements FacesLoginManager {
    public boolean needsLogin(String application, String transactionName) {
      return true;
    }

    public boolean isLoggedIn(Object backingBean, FacesRequest request) {
      return ((Bean) backingBean).loggedIn;
    }

    public String getUserId(Object backingBean, FacesRequest request) {
      return "ana";
    }

    public String getErrorMsg(FacesRequest request, String application, String transactionName) {
      return "SEM LOGIN";
    }
  }

  @Before
  public void managers() {
    JSFTransaction.setDefaultLoginManager(new Login());
    JSFTransaction.setDefaultErrorHandler((application, e) -> "erro:" + e.getMessage());
  }

  @After
  public void noManagers() {
    JSFTransaction.setDefaultLoginManager(null);
    JSFTransaction.setDefaultErrorHandler(null);
    JSFTransaction.setTrxMonitoring(false);
  }

  private static String run(Bean bean) throws Exception {
    return new Pagar().execute(bean, new FacesRequest(null));
  }

  /** The completed runs of SIRE:PAGAR, as the stats list them. */
  private static long runs() {
    Matcher line = Pattern.compile("SIRE:PAGAR: (\\d+) runs").matcher(JSFTransaction.getTrxStats().toString());
    return line.find() ? Long.parseLong(line.group(1)) : 0;
  }

  @Test
  public void executeGivesLoginItsOutcomeOrTheErrorOutcome() throws Exception {
    long done = runs();
    Bean bean = new Bean();
    assertEquals("login", run(bean));

    bean.loggedIn = true;
    assertEquals("pago", run(bean));
    assertEquals(done + 1, runs());

    bean.validation = "campo em falta";
    assertEquals("campo em falta", run(bean));

    bean.validation = "OK";
    bean.failure = new IllegalStateException("falhou");
    assertEquals("erro:falhou", run(bean));
    assertEquals(done + 1, runs());

    JSFTransaction.setDefaultLoginManager(null);
    assertEquals("login", run(bean));
  }

  @Test
  public void monitoringListsTheRunWhileItProcesses() throws Exception {
    JSFTransaction.setTrxMonitoring(true);
    Bean bean = new Bean();
    bean.loggedIn = true;
    Pagar pagar = new Pagar();
    assertEquals("pago", pagar.execute(bean, new FacesRequest(null)));
    assertTrue(pagar.monitorDuringProcess, pagar.monitorDuringProcess.contains(" SIRE:PAGAR ana "));
    assertFalse(TrxMonitor.getInstance().toString().contains("SIRE:PAGAR"));
  }

  @Test
  public void checkPermissionsOnlyChecks() throws Exception {
    Bean bean = new Bean();
    Pagar pagar = new Pagar();
    assertEquals("login", pagar.checkPermissions(bean, new FacesRequest(null)));
    bean.loggedIn = true;
    assertEquals("OK", pagar.checkPermissions(bean, new FacesRequest(null)));
    assertNull(pagar.processed);
  }
}
