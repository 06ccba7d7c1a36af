package pt.opensoft.trx;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The transactions running now: each run is registered by startTrx and removed by endTrx with the
 * id startTrx gave. toString lists them, oldest first, with the time they have been running.
 */
public class TrxMonitor {

	private static final TrxMonitor instance = new TrxMonitor();

	private long lastId = 0;
	private Map running = new LinkedHashMap();

	public static TrxMonitor getInstance() {
		return instance;
	}

	/**
	 * Registers a run and returns its id.
	 */
	public synchronized String startTrx(String application, String name, String userId, Thread thread) {
		String id = String.valueOf(++lastId);
		running.put(id, new RunningTrx(application, name, userId, thread));
		return id;
	}

	/**
	 * Removes the run; false when there is no run with this id.
	 */
	public synchronized boolean endTrx(String id) {
		return running.remove(id) != null;
	}

	public synchronized String toString() {
		StringBuffer buffer = new StringBuffer();
		long now = System.currentTimeMillis();
		for (Iterator it = running.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			RunningTrx trx = (RunningTrx) entry.getValue();
			buffer.append(entry.getKey()).append(' ').append(trx.application).append(':').append(trx.name);
			buffer.append(' ').append(trx.userId).append(' ').append(trx.thread.getName());
			buffer.append(' ').append(now - trx.started).append(" ms\n");
		}
		return buffer.toString();
	}

	private static class RunningTrx {
		private String application;
		private String name;
		private String userId;
		private Thread thread;
		private long started = System.currentTimeMillis();

		private RunningTrx(String application, String name, String userId, Thread thread) {
			this.application = application;
			this.name = name;
			this.userId = userId;
			this.thread = thread;
		}
	}
}
