/*
 * Collects sender, recipients, subject and text through setters; send then builds a JavaMail
 * session from the host string, fills a MimeMessage in UTF-8 and hands it to Transport. Recipients
 * accumulate over addTo calls, and each send goes to all of them.
 */
package pt.opensoft.mail;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * A plain text mail (UTF-8) sent through an SMTP server.
 */
public class SimpleEmail {

    private static final String CHARSET = "UTF-8";

    private final String smtpHost;
    private InternetAddress from;
    private List to = new ArrayList();
    private String subject;
    private String msg;

    /**
     * @param smtpHost
     *        SMTP server, "host" (port 25) or "host:port".
     */
    public SimpleEmail(String smtpHost) {
        this.smtpHost = smtpHost;
    }

    public void setFrom(String address, String name) throws UnsupportedEncodingException {
        // The display name is encoded in UTF-8, which is why the encoding exception can be thrown.
        from = new InternetAddress(address, name, CHARSET);
    }

    public void addTo(String address) throws MessagingException {
        to.add(new InternetAddress(address));
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void send() throws MessagingException {
        Properties properties = new Properties();
        // Splits at the last colon: "smtp:2525" gives host "smtp" and port "2525". The port text
        // goes to JavaMail without any check.
        int idx = smtpHost.lastIndexOf(':');
        if (idx == -1) {
            properties.put("mail.smtp.host", smtpHost);
        } else {
            properties.put("mail.smtp.host", smtpHost.substring(0, idx));
            properties.put("mail.smtp.port", smtpHost.substring(idx + 1));
        }
        // A new session on each send, built from these host properties only.
        MimeMessage message = new MimeMessage(Session.getInstance(properties));
        message.setFrom(from);
        message.setRecipients(Message.RecipientType.TO, (InternetAddress[]) to.toArray(new InternetAddress[0]));
        message.setSubject(subject, CHARSET);
        message.setText(msg, CHARSET);
        message.setSentDate(new Date());
        Transport.send(message);
    }
}
