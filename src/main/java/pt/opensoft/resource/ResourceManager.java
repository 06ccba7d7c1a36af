package pt.opensoft.resource;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Pools of resources by name. get lends a free resource of the pool, waiting for one to be released
 * when all are in use; release gives it back.
 */
public class ResourceManager {

    /** Pool name to its free resources. */
    private static final Map<String, LinkedList<Resource>> pools = new HashMap<String, LinkedList<Resource>>();

    private ResourceManager() {
    }

    /**
     * Adds a ready resource to the pool, which is created when it does not exist.
     */
    public static void add(String name, Resource resource) {
        synchronized (pools) {
            LinkedList<Resource> free = pools.get(name);
            if (free == null) {
                free = new LinkedList<Resource>();
                pools.put(name, free);
            }
            free.addLast(resource);
            pools.notifyAll();
        }
    }

    /**
     * Waits at most timeout milliseconds for a free resource of the pool.
     *
     * @throws ResourceException when there is no such pool or the time runs out
     */
    public static Resource get(String name, long timeout) throws ResourceException {
        long deadline = System.currentTimeMillis() + timeout;
        synchronized (pools) {
            LinkedList<Resource> free = getPool(name);
            while (free.isEmpty()) {
                long wait = deadline - System.currentTimeMillis();
                if (wait <= 0) {
                    throw new ResourceException("Recurso " + name + " indisponivel: tempo de espera de " + timeout + " ms esgotado");
                }
                try {
                    pools.wait(wait);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new ResourceException("Espera pelo recurso " + name + " interrompida", e);
                }
            }
            return free.removeFirst();
        }
    }

    public static void release(String name, Resource resource) throws ResourceException {
        synchronized (pools) {
            getPool(name).addLast(resource);
            pools.notifyAll();
        }
    }

    private static LinkedList<Resource> getPool(String name) throws ResourceException {
        LinkedList<Resource> free = pools.get(name);
        if (free == null) {
            throw new ResourceException("Recurso " + name + " inexistente");
        }
        return free;
    }
}
