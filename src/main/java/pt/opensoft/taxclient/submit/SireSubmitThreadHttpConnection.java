package pt.opensoft.taxclient.submit;

import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.util.Collections;
import java.util.List;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

import pt.opensoft.http.HttpConnection;
import pt.opensoft.http.HttpResponse;
import pt.opensoft.taxclient.actions.util.pf.PortalTaxClientRevampedSubmitInfo;
import pt.opensoft.taxclient.gui.DeclValidationMessage;
import pt.opensoft.taxclient.gui.SubmitResponse;
import pt.opensoft.taxclient.http.SubmitReceipt;
import pt.opensoft.taxclient.http.SubmitUser;
import pt.opensoft.util.DateTime;
import pt.opensoft.util.Pair;

/**
 * Sends a submission to the server on its own thread: a POST with one form field per optional
 * field of the info, then reads the answer. The answer is HTTP 200 with an XML document:
 *
 * <pre>
 * &lt;submitResponse&gt;
 *   &lt;errorCode&gt;0&lt;/errorCode&gt;               0 accepted, 1 warnings, other codes refused
 *   &lt;errors&gt;&lt;error&gt;...&lt;/error&gt;&lt;/errors&gt;
 *   &lt;warnings&gt;&lt;warning&gt;...&lt;/warning&gt;&lt;/warnings&gt;
 *   &lt;validation&gt;&lt;message code="..."/&gt;&lt;/validation&gt;
 *   &lt;receipt declId="..." year="2013" date="2013-05-17 10:11:12"&gt;&lt;user nif="..."/&gt;&lt;/receipt&gt;
 *   &lt;fields&gt;&lt;field name="..."&gt;...&lt;/field&gt;&lt;/fields&gt;
 * &lt;/submitResponse&gt;
 * </pre>
 *
 * Any other status, or an answer that cannot be read, ends the thread with an exception.
 */
public class SireSubmitThreadHttpConnection extends Thread {

	private static final int POST = 1;

	private final String url;
	private final PortalTaxClientRevampedSubmitInfo submitInfo;

	private volatile boolean completed = false;
	private volatile String statusDescr = "Comunicando com o servidor...";
	private SubmitResponse submitResponse;
	private Exception exception;

	public SireSubmitThreadHttpConnection(String url, PortalTaxClientRevampedSubmitInfo submitInfo) {
		this.url = url;
		this.submitInfo = submitInfo;
	}

	@Override
	public void run() {
		try {
			HttpConnection connection = new HttpConnection(new URL(url));
			connection.setMethod(POST);
			for (Pair field : submitInfo.getOptionalFields()) {
				connection.addParameter((String) field.getKey(), (String) field.getValue());
			}
			statusDescr = "A enviar o pedido" + (submitInfo.getSubmitUser() == null ? "" : " do NIF "
					+ submitInfo.getSubmitUser().getNifA()) + " e a aguardar a resposta...";
			HttpResponse response = connection.send();
			if (response.getStatus() != 200) {
				throw new IOException("O servidor respondeu com o estado HTTP " + response.getStatus() + ".");
			}
			statusDescr = "A ler a resposta do servidor...";
			submitResponse = parse(response.getBody());
			statusDescr = "Resposta recebida.";
		} catch (Exception e) {
			exception = e;
			statusDescr = "Falha na comunicação com o servidor.";
		} finally {
			completed = true;
		}
	}

	/**
	 * Reads an answer of the server (see the class comment).
	 *
	 * @throws IOException when the text is not such an answer
	 */
	static SubmitResponse parse(String xml) throws IOException {
		Element root;
		try {
			root = new SAXBuilder().build(new StringReader(xml)).getRootElement();
		} catch (JDOMException e) {
			throw new IOException("Resposta inválida do servidor: " + e.getMessage(), e);
		}
		if (!"submitResponse".equals(root.getName())) {
			throw new IOException("Resposta inválida do servidor: " + root.getName());
		}
		SubmitResponse response = new SubmitResponse();
		try {
			response.setErrorCode(Integer.parseInt(root.getChildTextTrim("errorCode")));
		} catch (NumberFormatException e) {
			throw new IOException("Resposta inválida do servidor: código " + root.getChildTextTrim("errorCode"), e);
		}
		for (Element error : children(root.getChild("errors"), "error")) {
			response.getErrors().add(error.getText());
		}
		for (Element warning : children(root.getChild("warnings"), "warning")) {
			response.getWarnings().add(warning.getText());
		}
		for (Element message : children(root.getChild("validation"), "message")) {
			response.getValidationResult().add(new DeclValidationMessage(message.getAttributeValue("code")));
		}
		Element receipt = root.getChild("receipt");
		if (receipt != null) {
			SubmitReceipt submitReceipt = new SubmitReceipt(receipt.getAttributeValue("declId"),
					receipt.getAttributeValue("year"), new DateTime(receipt.getAttributeValue("date")));
			for (Element user : children(receipt, "user")) {
				submitReceipt.addUser(new SubmitUser(user.getAttributeValue("nif")));
			}
			response.setSubmitReceipt(submitReceipt);
		}
		for (Element field : children(root.getChild("fields"), "field")) {
			response.getOptionalFields().put(field.getAttributeValue("name"), field.getText());
		}
		return response;
	}

	@SuppressWarnings("unchecked")
	private static List<Element> children(Element parent, String name) {
		return parent == null ? Collections.<Element>emptyList() : parent.getChildren(name);
	}

	public boolean isCompleted() {
		return completed;
	}

	public String getStatusDescr() {
		return statusDescr;
	}

	/** The server's answer; null when the thread failed. */
	public SubmitResponse getSubmitResponse() {
		return submitResponse;
	}

	/** Why the thread failed: the server could not be reached or its answer read; null otherwise. */
	public Exception getException() {
		return exception;
	}
}
