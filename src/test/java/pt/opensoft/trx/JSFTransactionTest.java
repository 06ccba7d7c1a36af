/*
 * Tests JSFTransaction through Pagar, a subclass whose validate and process take their behaviour
 * from a Bean. Login is the default login manager and the error handler maps an exception to
 * "erro:" plus its message. execute checks login, then validation, then runs process, and returns
 * the first outcome that is not a success: the not-logged-in render, the validation text, the
 * handler's text, or process's result. Managers, monitoring, run statistics and the current
 * FacesContext are static, so @After clears them and the tests read statistics as differences.
 * logOf captures standard output to check the logger's lines.
 */
package pt.opensoft.trx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.context.ExternalContext;
import javax.faces.context.ExternalContextWrapper;
import javax.faces.context.FacesContext;
import javax.faces.context.FacesContextWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import pt.opensoft.beans.IBean;
import pt.opensoft.http.SessionUser;
import pt.opensoft.msg.FacesRequest;

public class JSFTransactionTest {

  /**
   * Each field drives one step: loggedIn answers Login, validation is what validate returns ("OK"
   * lets the run go on), and failure, when set, is thrown from process.
   */
  static class Bean implements IBean {
    boolean loggedIn;
    String validation = "OK";
    RuntimeException failure;

    public boolean needsLogin(String application, String transactionName) {
      return true;
    }
  }

  /**
   * Application "SIRE" and name "pagar"; statistics, monitor and log show the name upper-cased as
   * PAGAR.
   */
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
      // The monitor is read inside process, while the run is still in progress.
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

  /** The FacesContext of a postback, set for the thread that serves it as a JSF container does. */
  static class Postback extends FacesContextWrapper {
    /**
     * The request parameters and session the ExternalContext hands out; the tests fill them before
     * calling execute.
     */
    final Map<String, String> parameters = new HashMap<>();
    final Map<String, Object> session = new HashMap<>();

    Postback() {
      // Registers this object as FacesContext.getCurrentInstance for the current thread until
      // release is called.
      setCurrentInstance(this);
    }

    public FacesContext getWrapped() {
      // Nothing is wrapped, so every method execute uses must be overridden here.
      return null;
    }

    public boolean isPostback() {
      return true;
    }

    public ExternalContext getExternalContext() {
      // A new wrapper on every call, but all of them share the same two maps.
      return new ExternalContextWrapper() {
        public ExternalContext getWrapped() {
          return null;
        }

        public Map<String, String> getRequestParameterMap() {
          return parameters;
        }

        public Map<String, Object> getSessionMap() {
          return session;
        }
      };
    }

    public void release() {
      // Clears the thread's current instance so later tests on the same thread see no context.
      setCurrentInstance(null);
    }
  }

  interface Runs {
    void run() throws Exception;
  }

  /** What the runs write to standard output, where the Logger writes its lines. */
  static String logOf(Runs runs) throws Exception {
    // Swaps System.out for an autoflushing UTF-8 buffer and restores the console in finally, even
    // when the runs throw.
    PrintStream console = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out, true, "UTF-8"));
    try {
      runs.run();
    } finally {
      System.setOut(console);
    }
    return out.toString("UTF-8");
  }

  @Before
  public void managers() {
    JSFTransaction.setDefaultLoginManager(new Login());
    // For example, IllegalStateException("falhou") becomes the outcome "erro:falhou".
    JSFTransaction.setDefaultErrorHandler((application, e) -> "erro:" + e.getMessage());
  }

  @After
  public void noManagers() {
    JSFTransaction.setDefaultLoginManager(null);
    JSFTransaction.setDefaultErrorHandler(null);
    // Monitoring is static too, so it is switched off after every test.
    JSFTransaction.setTrxMonitoring(false);
  }

  private static String run(Bean bean) throws Exception {
    return new Pagar().execute(bean, new FacesRequest(null));
  }

  /** The completed runs of SIRE:PAGAR, as the stats list them. */
  private static long runs() {
    // Parses N from "SIRE:PAGAR: N runs" in the statistics text; 0 while the transaction is not
    // listed yet.
    Matcher line = Pattern.compile("SIRE:PAGAR: (\\d+) runs").matcher(JSFTransaction.getTrxStats().toString());
    return line.find() ? Long.parseLong(line.group(1)) : 0;
  }

  @Test
  public void executeGivesLoginItsOutcomeOrTheErrorOutcome() throws Exception {
    // The statistics are global and accumulate across tests, so counts are compared with the value
    // at the start.
    long done = runs();
    Bean bean = new Bean();
    assertEquals("login", run(bean));

    bean.loggedIn = true;
    assertEquals("pago", run(bean));
    // Only the successful run is counted; the later validation failure and process exception leave
    // it at done + 1.
    assertEquals(done + 1, runs());

    bean.validation = "campo em falta";
    assertEquals("campo em falta", run(bean));

    bean.validation = "OK";
    bean.failure = new IllegalStateException("falhou");
    assertEquals("erro:falhou", run(bean));
    assertEquals(done + 1, runs());

    JSFTransaction.setDefaultLoginManager(null);
    // Even with no default login manager the outcome is still the not-logged-in render.
    assertEquals("login", run(bean));
  }

  @Test
  public void executeReadsTheCurrentFacesContext() throws Exception {
    Postback context = new Postback();
    // The request parameter step=2 ends up in the transaction name as "PAGAR-2".
    context.parameters.put("step", "2");
    SessionUser user = new SessionUser("ana");
    context.session.put(FacesRequest.SESSION_USER, user);
    Bean bean = new Bean();
    bean.loggedIn = true;
    Pagar pagar = new Pagar();
    try {
      // Without a FacesRequest argument, execute takes the request from the thread's current
      // FacesContext.
      assertEquals("pago", pagar.execute(bean));
    } finally {
      context.release();
    }
    assertEquals("PAGAR-2", pagar.getTransactionName());
    assertSame(user, pagar.getSessionUser());
  }

  @Test
  public void everyRunLogsWithTheInstancePrefixesAndItsOwnUser() throws Exception {
    Bean bean = new Bean();
    Pagar pagar = new Pagar();
    String log = logOf(() -> {
      assertEquals("login", pagar.execute(bean, new FacesRequest(null)));
      bean.loggedIn = true;
      assertEquals("pago", pagar.execute(bean, new FacesRequest(null)));
      assertEquals("pago", pagar.execute(bean, new FacesRequest(null)));
    });
    // The refused run logs a warning with the application padded to six characters and no user.
    assertTrue(log, log.contains(" WARNING [SIRE  ] [PAGAR] SEM LOGIN"));
    // Three pieces mean two occurrences: both successful runs log OK with the user "ana" that
    // Login gives.
    assertEquals(log, 3, log.split(" INFO \\[SIRE  \\] \\[PAGAR\\] \\[ana\\] OK").length);
  }

  @Test
  public void monitoringListsTheRunWhileItProcesses() throws Exception {
    JSFTransaction.setTrxMonitoring(true);
    Bean bean = new Bean();
    bean.loggedIn = true;
    Pagar pagar = new Pagar();
    assertEquals("pago", pagar.execute(bean, new FacesRequest(null)));
    // During process the monitor lists the run with its user; once execute returns, the run is
    // gone.
    assertTrue(pagar.monitorDuringProcess, pagar.monitorDuringProcess.contains(" SIRE:PAGAR ana "));
    assertFalse(TrxMonitor.getInstance().toString().contains("SIRE:PAGAR"));
  }

  @Test
  public void checkPermissionsOnlyChecks() throws Exception {
    Bean bean = new Bean();
    Pagar pagar = new Pagar();
    // checkPermissions returns the login outcome or "OK" without ever calling process, so
    // processed stays null.
    assertEquals("login", pagar.checkPermissions(bean, new FacesRequest(null)));
    bean.loggedIn = true;
    assertEquals("OK", pagar.checkPermissions(bean, new FacesRequest(null)));
    assertNull(pagar.processed);
  }
}
