/*
 * Collects the identity, status and keyed execution details of one batch run and serialises them
 * into the XML text that BatchProcessor posts to the monitoring server. Details are stored by id
 * in execInfoMap, where the first value added for an id wins. createXmlMessage escapes every text
 * value and omits the execution number and date while they are null.
 */
package pt.opensoft.proc;

import java.util.HashMap;

public class SentryServerMessage {

    private String applicationName;
    private String processName;
    private String execNumber;
    private String execDate;
    private String status;
    /**
     * Keys are info ids and values must be ExecInfo objects, as createXmlMessage casts each one.
     */
    private HashMap execInfoMap = new HashMap();
	
	public String getExecNumber() {
		return execNumber;
	}
	public void setExecNumber(String execNumber) {
		this.execNumber = execNumber;
	}
	public String getExecDate() {
		return execDate;
	}
	public void setExecDate(String execDate) {
		this.execDate = execDate;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public HashMap getExecInfoMap() {
		return execInfoMap;
	}
	public void setExecInfoMap(HashMap execInfoMap) {
		this.execInfoMap = execInfoMap;
	}
	public String getApplicationName() {
		return applicationName;
	}
	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}
	public String getProcessName() {
		return processName;
	}
	public void setProcessName(String processName) {
		this.processName = processName;
	}
	
	// Escapes XML special characters so values such as stack traces keep the message well-formed
	private static String escape(Object value) {
		// String.valueOf writes a null value as the text "null", so unset names and details still
		// produce an element.
		String text = String.valueOf(value);
		// Ampersands are replaced first; doing it later would turn the "&" of "&lt;" into
		// "&amp;lt;". Quotes are left as they are, since values only appear as element text.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	public String createXmlMessage() {
		// Example: app "App", process "P", status RUNNING and no number or date give
		// <SentryServerMessage><AppName>App</AppName><ProcessName>P</ProcessName><Status>RUNNING</Status></SentryServerMessage>.
		String xml = "<SentryServerMessage>";

		xml += "<AppName>" + escape(applicationName) + "</AppName>";
		xml += "<ProcessName>" + escape(processName) + "</ProcessName>";
		if (execNumber != null)
			xml += "<ExecNumber>" + escape(execNumber) + "</ExecNumber>";
		if (execDate != null)
			xml += "<ExecDate>" + escape(execDate) + "</ExecDate>";
		xml += "<Status>" + escape(getStatus()) + "</Status>";
		if (execInfoMap != null) {
			// Infos appear in HashMap order, not in the order they were added.
			Object[] infos = execInfoMap.values().toArray();
			for (int i=0; i<infos.length; i++) {
				ExecInfo execInfo = (ExecInfo)infos[i];
				xml += "<ExecInfo><Key>" + escape(execInfo.getKey()) + "</Key><Description>" + escape(execInfo.getDescription()) + "</Description><AggregateOnDigest>" +
						execInfo.getAggregateOnDigest() + "</AggregateOnDigest><Detail>" + escape(execInfo.getDetail()) + "</Detail></ExecInfo>";
			}
		}
		xml += "</SentryServerMessage>";
		
		return xml;
	}
	
	/**
	 * Returns false and keeps the existing entry when the id is already present; for example, a
	 * second "ExecutionTime" is dropped.
	 */
	public boolean addInfo(String id, String description, boolean aggregateOnDigest, String value) {
		if (execInfoMap.containsKey(id))
			return false;
		
		ExecInfo info = new ExecInfo(id, description, aggregateOnDigest, value);	
		execInfoMap.put(id, info);
		return true;
	}
	
	/**
	 * Holds one detail (key, description, digest flag and detail text), written out as a single
	 * ExecInfo element.
	 */
	private class ExecInfo {
		String key;
		String description;
		boolean aggregateOnDigest;
		String detail;
		
		public ExecInfo() {
			
		}
		public ExecInfo(String key, String description, boolean aggregateOnDigest, String detail) {
			super();
			this.key = key;
			this.description = description;
			this.aggregateOnDigest = aggregateOnDigest;
			this.detail = detail;
		}
		public String getKey() {
			return key;
		}
		public void setKey(String key) {
			this.key = key;
		}
		public String getDescription() {
			return description;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public boolean getAggregateOnDigest() {
			return aggregateOnDigest;
		}
		public void setAggregateOnDigest(boolean aggregateOnDigest) {
			this.aggregateOnDigest = aggregateOnDigest;
		}
		public String getDetail() {
			return detail;
		}
		public void setDetail(String detail) {
			this.detail = detail;
		}
	}
	
}
