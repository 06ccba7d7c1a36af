package pt.opensoft.resource;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ResourceManagerTest {

  static class Folder extends Resource {
    public void start() {
    }

    public void stop() {
    }
  }

  @Test
  public void getWaitsForARelease() throws Exception {
    final Resource folder = new Folder();
    ResourceManager.add("rm-pool", folder);
    ResourceManager.get("rm-pool", 0);
    new Thread(() -> {
      try {
        Thread.sleep(100);
        ResourceManager.release("rm-pool", folder);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }).start();
    assertSame(folder, ResourceManager.get("rm-pool", 5000));

    try {
      ResourceManager.get("rm-none", 0);
      fail();
    } catch (ResourceException e) {
      // no such pool
    }
  }
}
