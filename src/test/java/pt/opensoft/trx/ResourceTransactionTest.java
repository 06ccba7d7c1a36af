/*
 * Exercises ResourceTransaction.execute against pools held in ResourceManager. The test subclass
 * Consulta records which resource its process step received, and two flags make it refuse
 * validation or throw. Each test registers Connection resources under a pool name of its own,
 * because the pools live in static ResourceManager state. The tests check the answer execute
 * returns and whether the resource is free again afterwards. They also check the per-run log line,
 * timeouts going either to the error handler or to the caller, and a waiting run taking a resource
 * that another thread releases.
 */
package pt.opensoft.trx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

import pt.opensoft.msg.InvalidRequest;
import pt.opensoft.msg.Request;
import pt.opensoft.msg.Response;
import pt.opensoft.resource.Resource;
import pt.opensoft.resource.ResourceException;
import pt.opensoft.resource.ResourceManager;

public class ResourceTransactionTest {

  /**
   * Resource with no-op start and stop; only its id matters, because Consulta echoes it back as
   * the answer text.
   */
  static class Connection extends Resource {
    Connection(String id) {
      setId(id);
    }

    public void start() {
    }

    public void stop() {
    }
  }

  static class Answer implements Response {
    final String text;

    Answer(String text) {
      this.text = text;
    }
  }

  /**
   * The invalid and fail flags choose the path execute takes. processedWith holds the resource
   * given to process, and it stays null when process is skipped.
   */
  static class Consulta extends ResourceTransaction {
    boolean invalid;
    boolean fail;
    Resource processedWith;

    Consulta(String pool, long timeout) {
      // The application and transaction names reappear in upper case, as "SIRE:CONSULTA" in the
      // session manager call and "[CONSULTA]" in the log line.
      super("SIRE", "consulta", pool, timeout);
    }

    protected InvalidRequest validate(Resource resource, Request request) {
      return invalid ? new InvalidRequest("nif", "NIF invalido", 1) : null;
    }

    protected Response process(Resource resource, Request request) {
      if (fail) {
        throw new IllegalStateException("falhou");
      }
      processedWith = resource;
      return new Answer(resource.getId());
    }

    /**
     * Runs instead of process when validate returns an InvalidRequest, so the answer carries the
     * validation message rather than a resource id.
     */
    protected Response render(Resource resource, Request request, InvalidRequest invalid) {
      return new Answer(invalid.getMessage());
    }
  }

  /**
   * Empty request; none of Consulta's overrides reads it.
   */
  private static final Request REQUEST = new Request() {
  };

  @Test
  public void executeTakesAndReleasesTheResource() throws Exception {
    Connection connection = new Connection("ligacao-1");
    ResourceManager.add("tr-pool", connection);
    Consulta consulta = new Consulta("tr-pool", 1000);

    assertEquals("ligacao-1", ((Answer) consulta.execute(REQUEST)).text);
    assertSame(connection, consulta.processedWith);

    consulta.processedWith = null;
    consulta.invalid = true;
    // Validation refuses, so render answers, and the null processedWith shows that process never
    // ran.
    assertEquals("NIF invalido", ((Answer) consulta.execute(REQUEST)).text);
    assertNull(consulta.processedWith);

    consulta.invalid = false;
    consulta.fail = true;
    try {
      consulta.execute(REQUEST);
      fail();
    } catch (IllegalStateException e) {
      // not a ResourceException: it reaches the caller
    }
    // released each time: the only resource of the pool is free again
    assertSame(connection, ResourceManager.get("tr-pool", 0));
  }

  @Test
  public void everyRunLogsWithItsOwnResource() throws Exception {
    ResourceManager.add("tr-log", new Connection("cx1"));
    Consulta consulta = new Consulta("tr-log", 1000);
    // logOf runs the lambda and returns what was logged during it.
    String log = JSFTransactionTest.logOf(() -> {
      consulta.execute(REQUEST);
      consulta.execute(REQUEST);
    });
    // Splitting on the OK marker of two runs leaves three pieces, so exactly two log lines name
    // cx1, one per run.
    assertEquals(log, 3, log.split(" INFO \\[SIRE  \\] \\[CONSULTA\\] \\[cx1\\] OK").length);
  }

  @Test
  public void resourceFailuresGoToTheErrorHandlerOrTheCaller() throws Exception {
    ResourceManager.add("tr-busy", new Connection("ocupada"));
    // Takes the pool's only connection and never releases it, so every later execute on tr-busy
    // waits out its timeout.
    ResourceManager.get("tr-busy", 0);
    Consulta consulta = new Consulta("tr-busy", 100);
    try {
      consulta.execute(REQUEST);
      fail();
    } catch (ResourceException e) {
      // no error handler: the caller gets it
    }

    final String[] told = new String[1];
    // With both fields set, the timeout ResourceException is handed to errorHandler and its answer
    // is returned instead of being thrown. sessionManager receives the application and the
    // upper-cased name.
    consulta.sessionManager = (logger, application, name, request) -> told[0] = application + ":" + name;
    consulta.errorHandler = (application, e) -> new Answer("indisponivel: " + e.getMessage());
    long start = System.currentTimeMillis();
    Answer answer = (Answer) consulta.execute(REQUEST);
    assertEquals("indisponivel: Recurso tr-busy indisponivel: tempo de espera de 100 ms esgotado", answer.text);
    assertEquals("SIRE:CONSULTA", told[0]);
    long waited = System.currentTimeMillis() - start;
    // The failure must come only after the full 100 ms wait, not at once.
    if (waited < 100) {
      fail("waited " + waited + " ms");
    }

    try {
      // An unknown pool fails with the "inexistente" message instead of a timeout, and no handler
      // is set on this new instance.
      new Consulta("tr-nenhum", 0).execute(REQUEST);
      fail();
    } catch (ResourceException e) {
      assertEquals("Recurso tr-nenhum inexistente", e.getMessage());
    }
  }

  @Test
  public void aRunTakesTheResourceReleasedWhileItWaits() throws Exception {
    Connection busy = new Connection("libertada");
    ResourceManager.add("tr-wait", busy);
    ResourceManager.get("tr-wait", 0);
    // Frees the held connection after 100 ms. The execute below, with its 5000 ms limit, should
    // wait and then receive exactly that connection.
    new Thread(() -> {
      try {
        Thread.sleep(100);
        ResourceManager.release("tr-wait", busy);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }).start();
    assertEquals("libertada", ((Answer) new Consulta("tr-wait", 5000).execute(REQUEST)).text);
  }
}
