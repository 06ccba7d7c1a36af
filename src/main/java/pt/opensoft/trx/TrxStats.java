package pt.opensoft.trx;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Counts the completed runs of each transaction and adds up their times.
 */
public class TrxStats {

	/** "application:name" to { runs, total ms, longest ms }. */
	private Map stats = new TreeMap();

	public synchronized void add(long ellapsed, String application, String name) {
		String key = application + ":" + name;
		long[] values = (long[]) stats.get(key);
		if (values == null) {
			values = new long[3];
			stats.put(key, values);
		}
		values[0]++;
		values[1] += ellapsed;
		values[2] = Math.max(values[2], ellapsed);
	}

	/**
	 * One line per transaction: runs, total, average and longest time.
	 */
	public synchronized String toString() {
		StringBuffer buffer = new StringBuffer();
		for (Iterator it = stats.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			long[] values = (long[]) entry.getValue();
			buffer.append(entry.getKey()).append(": ").append(values[0]).append(" runs, ");
			buffer.append(values[1]).append(" ms, average ").append(values[1] / values[0]);
			buffer.append(" ms, longest ").append(values[2]).append(" ms\n");
		}
		return buffer.toString();
	}
}
