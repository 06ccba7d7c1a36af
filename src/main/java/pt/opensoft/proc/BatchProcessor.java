/*
 * Runs one batch job described by an IBatchProcessor: it reads the job's parameters, starts the
 * configured resources, calls process, stops the resources and reports the outcome. Status moves
 * from STARTED to RUNNING once resources exist, then to FINISHED after process returns, or to
 * ABORTED when anything throws. When a monitoring endpoint and an application name are configured,
 * an XML message is posted before and after the run, and the server's first reply supplies the
 * execution number and date sent with the second. A failure can also be mailed to recipients named
 * in the parameters, and main loads the job class by name and drives run.
 */
package pt.opensoft.proc;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;

import pt.opensoft.field.Record;
import pt.opensoft.http.HttpConnection;
import pt.opensoft.http.HttpResponse;
import pt.opensoft.io.ClasspathResourceFactory;
import pt.opensoft.io.FileResourceFactory;
import pt.opensoft.io.ResourceLoader;
import pt.opensoft.logging.Logger;
import pt.opensoft.mail.SimpleEmail;
import pt.opensoft.resource.Resource;
import pt.opensoft.resource.ResourceException;
import pt.opensoft.text.Base64Encoder;
import pt.opensoft.util.ClassUtil;
import pt.opensoft.util.DateTime;
import pt.opensoft.util.Parameters;
import pt.opensoft.util.StringUtil;
import pt.opensoft.util.Timer;
import pt.opensoft.xml.XmlBuilder;


public class BatchProcessor {
    /**
     * Status values in the order a run sets them; ABORTED replaces RUNNING or FINISHED when run
     * catches an error.
     */
    public static final String RUNNING = "RUNNING";
    public static final String ABORTED = "ABORTED";
    public static final String FINISHED = "FINISHED";
    public static final String STARTED = "STARTED";
    /**
     * Text that the response element of the monitoring server's reply must hold for a message to
     * count as accepted.
     */
    public static final String OK_STR = "OK";

    protected Logger logger = null;
    /**
     * When false, run skips its info logging of the status and execution number; errors are still
     * logged.
     */
    protected boolean log = true;
    protected Timer timer = null;
    protected String status = null;
    protected String errorMessage = null;
    protected Exception exception = null;
    /**
     * Set true by checkToSendMailWhenException only when a recipient list is configured, which
     * also fills mailSmtp, mailFrom and mailsTo.
     */
    protected boolean sendMailWhenException = false;
    protected String mailSmtp = null;
    protected String mailFrom = null;
    protected java.util.Vector mailsTo = null;
    private boolean testEnvironment;

    protected String nameApp;

    protected String nameProcess;
    /**
     * Resolved anew on every run by sendStartMessageToLogMonitor; null when no endpoint is
     * configured.
     */
    private String sentryServerEndpoint;
    /**
     * Execution number and date come from the server's reply to a message and are echoed in the
     * next one; both stay null until a reply is accepted.
     */
    private String execNumber;

    
    /**
     * Replaced at each stage of run: an empty one for the start message, then the job's own or a
     * new one after success, or a new one carrying the error after a failure.
     */
    private SentryServerMessage sentryServerMessage;
    private String execDate;
    private String username;
    private String password;

    /**
     * Pushes the name onto a wrapper of the default logger so log lines carry it; the timer is
     * created here but started only by run.
     */
    public BatchProcessor(String name) {
        logger = pt.opensoft.logging.Logger.getDefault().getWrapper();
        logger.push(name);
        nameProcess = name;
        timer = new Timer();
    }

    /**
     * Order matters: parameters and mail settings are read before the timer starts, and the start
     * message must be accepted before its execNumber can be logged or a closing message sent.
     * Errors from execute are caught as Throwable and never leave this method.
     */
    public void run(IBatchProcessor ibProcessor) {
    	Parameters parameters = ibProcessor.getProcessosParameters();
    	nameApp = parameters.getString("application.name", null);
    	
    	username = parameters.getString("sentry.server.username", null);
    	password = parameters.getString("sentry.server.password", null);
    	
        checkToSendMailWhenException(parameters);

        timer.start();

        setStatus(STARTED);
        // False when there is no endpoint, no application name or a failed exchange; then no
        // closing message is sent either.
        boolean isLogMonitorActive = sendStartMessageToLogMonitor(parameters);
        
        if (log) {
            if (execNumber != null)
                logger.info("Execution " + execNumber);
            logger.info(getStatus());
        }

        try {
            execute(ibProcessor);

            // The job may supply its own message with extra infos, and status and elapsed time are
            // added to it.
            sentryServerMessage = ibProcessor.getSentryServerMessage();
            if (sentryServerMessage == null) {
            	sentryServerMessage = new SentryServerMessage();
            }

            sentryServerMessage.setStatus(getStatus());
            // If the job already added an "ExecutionTime" entry, addInfo keeps the job's value and
            // returns false.
            sentryServerMessage.addInfo("ExecutionTime", "Tempo de execução em milissegundos", false, Long.toString(timer.ellapsed()));

        } catch (Throwable e) {
            // Stopping the timer makes the logged and reported elapsed time end at the failure.
            timer.stop();
            setStatus(ABORTED);
            logger.error(timer.ellapsed(), getStatus(), e);
            if (sendMailWhenException)
                warnExceptionByEmail(e);

            sentryServerMessage = new SentryServerMessage();
            sentryServerMessage.setStatus(getStatus());
            sentryServerMessage.addInfo("Erro", "Descrição do erro", false, StringUtil.toString(e));
            sentryServerMessage.addInfo("ExecutionTime", "Tempo de execução em milissegundos", false, Long.toString(timer.ellapsed()));
        } finally {
            if (log) 
                logger.info(getStatus());
        	// Sends the closing message with the final status, whether the run finished or
        	// aborted.
        	if (isLogMonitorActive)
        		sendMessageToLogMonitor();
        }
    }

	/**
	 * Looks up "process.<name>.sentry.server.url" first and falls back to
	 * "process.*.sentry.server.url"; for a job named Daily the first key is
	 * "process.Daily.sentry.server.url". Both the endpoint and application.name are needed before
	 * anything is posted.
	 */
	private boolean sendStartMessageToLogMonitor(Parameters parameters) {
		sentryServerEndpoint = null;
		if (parameters.containsName("process." + nameProcess + ".sentry.server.url"))
			sentryServerEndpoint = parameters.getString("process." + nameProcess + ".sentry.server.url");
		else if (parameters.containsName("process.*.sentry.server.url"))
			sentryServerEndpoint = parameters.getString("process.*.sentry.server.url");
		else {
			logger.warn("Não existe um SentryServer associado com este processo");
			return false;
		}
		
		if (nameApp == null) {
			logger.error("Propriedade application.name não definida. O processo não irá comunicar com o SentryServer");
			return false;
		}
		
		// The start message carries no infos; sendMessageToLogMonitor fills in the names and
		// STARTED status, and, as none is known yet, no execution number.
		sentryServerMessage = new SentryServerMessage();
		
		return sendMessageToLogMonitor();
	}

	@SuppressWarnings("deprecation")
	private boolean sendMessageToLogMonitor() {
        URL url;
		try {
			url = new URL(sentryServerEndpoint);
		} catch (MalformedURLException e) {
			logger.warn("Não foi possivel enviar mensagem ao SentryServer", e);
			return false;
		}
        HttpConnection conn = new HttpConnection(url);
        conn.setTimeout(5000);
        conn.setMethod(1);
        
        // Identity and status are copied in on every send, so the same message object reflects the
        // current status.
        sentryServerMessage.setApplicationName(nameApp);
        sentryServerMessage.setProcessName(nameProcess);
        sentryServerMessage.setExecNumber(execNumber);
        sentryServerMessage.setExecDate(execDate);
        sentryServerMessage.setStatus(getStatus());

        // The whole XML message is Base64-encoded and sent as one parameter, with optional
        // credentials beside it.
        String message = Base64Encoder.encode(sentryServerMessage.createXmlMessage());
        conn.addParameter("encodedMessage", message);
		
		if (username != null)
			conn.addParameter("userName", username);

		if (password != null)
			conn.addParameter("userPassword", password);
		        
		HttpResponse response = null;
		try {
			// An IOException while sending ends as false, so the run itself is not interrupted.
			response = conn.send();
		} catch (IOException e) {
			logger.warn("Não foi possivel configurar o acesso ao SentryServer", e);
			return false;
		}

		if (response.getStatus() == HttpURLConnection.HTTP_OK) {
			ByteArrayInputStream bais = new ByteArrayInputStream(response.getBody().getBytes()); 
			XmlBuilder xmlBuilder = new XmlBuilder();
			// A reply lacking any of the expected children throws inside this try and ends as
			// false.
			try {
				List exceptions = xmlBuilder.parse(bais);
				if (!exceptions.isEmpty()) {
					logger.warn("Não foi possivel fazer parse da resposta: " + exceptions);
					return false;
				}
				Document document = xmlBuilder.getDocument();
				Element responseElem = document.getRootElement().getChild("response");
				if (responseElem.getTextTrim().equals(OK_STR)) {
					Element execElem = document.getRootElement().getChild("execNumber");
					// Stored for the next message; on the closing send these values are
					// overwritten by whatever the server returns again.
					execNumber = execElem.getTextTrim();

					Element execDateElem = document.getRootElement().getChild("execDate");
					execDate = execDateElem.getTextTrim();
                    return true;
				}
				else {
					logger.warn("SentryServer respondeu com erro: " + responseElem.getTextTrim());
					return false;
				}
			} catch (Exception e) {
				logger.warn("Não foi possivel obter a resposta do SentryServer", e);
				return false;
			} 
		}
		else {
			logger.warn("SentryServer respondeu com código HTTP diferente de 200: " + response.getStatus());
			return false;
		}
        
	}
	
    /**
     * Resources are created before RUNNING is set, so a creation failure leaves status STARTED
     * until run marks it ABORTED. On success, FINISHED is set before the resources are stopped, so
     * a failure while stopping still ends as ABORTED in run.
     */
    protected void execute(IBatchProcessor ibProcessor) throws Exception {
        String[] resourcesNames = ibProcessor.getResourcesNames();
        Map resources = createResource(resourcesNames, ibProcessor);


        setStatus(RUNNING);

        try {
            ibProcessor.process(resources, logger);
        } catch (Throwable e) {
            // A failed process also stops the resources; a failure to stop one goes with its own.
            try {
                stopResources(resources);
            } catch (Exception stopFailure) {
                e.addSuppressed(stopFailure);
            }
            throw e;
        }

        setStatus(FINISHED);

        stopResources(resources);
    }

    /**
     * For each name, say db, reads "resource.db.type" as the class to load and
     * "resource.db.properties" as the list of property names, each read from
     * "resource.db.<property>"; absent values are skipped. Each resource also gets a fresh logger
     * wrapper under "loggerInstance". Resources are keyed by name, so a repeated name replaces the
     * earlier map entry.
     */
    private Map createResource (String[] resourcesNames, IBatchProcessor ibProcessor) throws IOException {
        Map resources = new HashMap();
        String type = null;
        Parameters parameters = ibProcessor.getProcessosParameters();
        


        StringBuffer resourceFullName = new StringBuffer();
        boolean allStarted = false;

        try {
            for (int i=0; i<resourcesNames.length; i++) {
                String resourceName = resourcesNames[i];
                Record resourceConfigParams = new Record();
                // Holds "resource.<name>." for the current resource and is reset only after that
                // resource is stored.
                resourceFullName.append("resource.").append(resourceName).append(".");

                type = parameters.getString(resourceFullName+"type");
                
                Logger _logger = Logger.getDefault().getWrapper();
                resourceConfigParams.setValue("loggerInstance",  _logger);

                Vector properties = parameters.getVector(resourceFullName +"properties");

                for (int j=0; j<properties.size(); j++) {
                    String name = (String) properties.get(j);
                    String value = parameters.getString(resourceFullName +name);
                    if (value != null)
                        resourceConfigParams.setValue(name, value);
                }

                Class newClass = Class.forName(type);
                // The class needs a public no-argument constructor and must implement Resource.
                Resource res = (Resource)newClass.newInstance();
                res.setId(resourceName);
                res.config(resourceConfigParams);
                // A resource whose start fails is not put in the map, so the cleanup below does
                // not stop it.
                try {
                    res.start();
                }catch (ResourceException e) {
                    logger.error("Resource " + resourceName + " unable to Start:", e);
                    throw new IOException("Resource "+ resourceName +" unable to Start");
                }

                resources.put(resourceName, res);
                resourceFullName = new StringBuffer();
            }
            // Set last, so any exception, caught here or not, triggers the cleanup in finally.
            allStarted = true;
        }catch (ClassNotFoundException e1) {
            throw new IOException ("init::Error reading class:" + type + " " + e1);
        }catch (java.lang.InstantiationException e2) {
            throw new IOException ("init::Error instantiating class:" + type + " " + e2);
        }catch (IllegalAccessException e3) {
            throw new IOException ("init::Error accessing class:" + type + " " + e3);
        } finally {
            // When one cannot be created or started, those started before it are stopped.
            if (!allStarted) {
                try {
                    stopResources(resources);
                } catch (Exception e) {
                    logger.error("Resources unable to Stop:", e);
                }
            }
        }
        return resources;
    }

    /**
     * Stops in HashMap iteration order, not the order of resourcesNames; the first stop that
     * throws ends the loop and propagates.
     */
    private void stopResources(Map resources) throws Exception {
        Iterator iterator = resources.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            ((Resource)entry.getValue()).stop();
        }
    }

    public Logger getLogger() {
        return logger;
    }

    public boolean isLog() {
        return log;
    }

    public void setLog(boolean log) {
        this.log = log;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNameProcess() {
        return nameProcess;
    }

    protected void setNameProcess(String nameProcess) {
        this.nameProcess = nameProcess;
    }

    public boolean sendMailWhenException() {
        return sendMailWhenException;
    }

    protected void setSendMailWhenException(boolean mail) {
        sendMailWhenException = mail;
    }

    /**
     * Called only from run's failure path; any error while building or sending the mail is logged
     * as a warning and swallowed, so reporting continues.
     */
    private void warnExceptionByEmail(Throwable e) {
        SimpleEmail email = new SimpleEmail(mailSmtp);
        try {
            email.setFrom(mailFrom, getNameProcess());

            for (int i = 0; i < mailsTo.size(); i++) {
                email.addTo((String) mailsTo.get(i));
            }

            if (testEnvironment)
                email.setSubject("Testes - " + getNameProcess() + " Exception: " + e.getMessage());
            else
                email.setSubject(getNameProcess() + " Exception: " + e.getMessage());

            StringBuffer message = new StringBuffer();

            message.append("Foi lançada uma excepção pelo Processo ").append(getNameProcess()).append(" causando o fim da sua execução à seguinte data: ").append(new DateTime(new Date()).formatDateTime());

            message.append("\n\nStack Trace:\n");
            message.append("\t").append(StringUtil.toString(e));

            email.setMsg(message.toString());
            email.send();

        } catch (Exception mailException) {
            logger.warning("Error sending exception mail: " + mailException);
        }
    }

    /**
     * Recipients come from "process.<name>.mailsTo", else from "process.*.mailsTo"; with neither,
     * mail stays off and the other mail fields stay null. The sender falls back to a fixed
     * address, and a missing "process.test.environment" flag counts as false.
     */
    private void checkToSendMailWhenException(Parameters parameters) {
        java.util.Vector _mailsTo = parameters.getVector("process." + nameProcess + ".mailsTo");

        if (_mailsTo == null) {
            _mailsTo = parameters.getVector("process.*.mailsTo");
        }

        if (_mailsTo != null) {
            sendMailWhenException = true;
            mailsTo = _mailsTo;

            String _mailFrom = parameters.getString("process." + nameProcess + ".mail");
            if (_mailFrom == null) {
                _mailFrom = "noreply@batch.example";
            }

            boolean testEnv =  (parameters.getBoolean("process.test.environment") == null) ? false : parameters.getBoolean("process.test.environment").booleanValue();

            mailSmtp = parameters.getString("mail.smtp.server");
            mailFrom = _mailFrom;
            mailsTo = _mailsTo;
            sendMailWhenException = true;
            testEnvironment = testEnv;
        }
    }

    /**
     * Registers resource factories for the classpath and for files under the working directory, in
     * that order.
     */
    private static void init() {
        ResourceLoader.addResourceFactory(new ClasspathResourceFactory());
        ResourceLoader.addResourceFactory(new FileResourceFactory("."));
    }


    /**
     * The first argument names an IBatchProcessor class with a public no-argument constructor.
     * When more arguments follow, the whole array, class name included, goes to its
     * setAdditionalParameters(String[]), and a class without that method aborts with
     * RuntimeException.
     */
    public static void main(String[] args) throws Exception {
        init();

        Class classObj = Class.forName (args[0]);
        Object object = classObj.newInstance();
        if (args.length > 1) {
            try {
                Method method = classObj.getMethod("setAdditionalParameters", args.getClass());
                method.invoke(object, new Object[] {args});
            } catch (java.lang.NoSuchMethodException nsme) {
                throw new RuntimeException ("Método setAdditionalParameters não está definido na classe, mas foram definidos parâmetros adicionais.", nsme );
            }
        }
        IBatchProcessor ibProcessor = (IBatchProcessor) object;

        // The process name, used for logging and in parameter keys, is derived from the job's
        // class.
        BatchProcessor bProcessor = new BatchProcessor (ClassUtil.getClassName(ibProcessor.getClass()));
        bProcessor.run(ibProcessor);
    }
}
