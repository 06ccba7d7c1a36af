/*
 * Contract a job meets for BatchProcessor: parameters, resource names, the work itself, and an
 * optional monitoring message.
 */
package pt.opensoft.proc;

import java.util.Map;

import pt.opensoft.logging.Logger;
import pt.opensoft.util.Parameters;

public interface IBatchProcessor {

	Parameters getProcessosParameters();
	String[] getResourcesNames();
	void process(Map resources, Logger log) throws Exception;
	SentryServerMessage getSentryServerMessage() throws Exception;
	
}
