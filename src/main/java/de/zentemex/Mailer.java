/*
 * Builds and sends MIME messages with one To address over SMTP with JavaMail. The constructors fix
 * the SMTP host and optionally a port, and every sendEmail variant reads smtpHost, contentType and
 * MailHeader from the instance, so setContentType affects later sends of all variants. The
 * six-argument variant authenticates through an Authenticator with STARTTLS. The four- and
 * five-argument variants send without credentials, and the seven-argument one logs in explicitly
 * on its own Transport. Each returns true once Transport accepts the message and false on a
 * MessagingException.
 */
package de.zentemex;

import com.sun.mail.util.MailSSLSocketFactory;

import java.util.Date;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class Mailer
{
	private String smtpHost = "hq.example";
	private String MailHeader = "MG MAIL";
	private String popHost = "hq.example";

	/**
	 * Passed to setContent by every sendEmail variant; setting "text/html" sends HTML bodies.
	 */
	private String contentType = "text/plain";

	/**
	 * Zero keeps JavaMail's default port; any other value makes the six-argument sendEmail connect
	 * to that port through an SSL socket.
	 */
	private int SMTP_PORT = 0;


	/**
	 * @return the contentType
	 */
	public String getContentType() {
		return contentType;
	}
	/**
	 * @param contentType the contentType to set
	 */
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public Mailer() {
	}

	public Mailer(String Mailhost) {
		this.smtpHost = Mailhost;
		this.popHost = Mailhost;
	}
	public Mailer(String Mailhost, String pop) {
		this.smtpHost = Mailhost;
		this.popHost = pop;
	}

	/**
	 * Sets the port that the six-argument sendEmail uses for its SSL connection; popHost keeps its
	 * default.
	 */
	public Mailer(String Mailhost, int smtp_port) {
		this.smtpHost = Mailhost;
		this.SMTP_PORT = smtp_port;
	}

	public boolean sendEmail(String from,
			String to,
			String subject,
			String body,
			String user,
			String pw) {

		final String username = user;
		final String password = pw;

		Properties props = new Properties();
		props.put("mail.smtp.host", this.smtpHost);
		props.put("mail.smtp.auth", "true");
		if (SMTP_PORT != 0) {
			props.put("mail.smtp.port", SMTP_PORT+"");
			props.put("mail.smtp.socketFactory.port", SMTP_PORT+"");
			props.put("mail.smtp.socketFactory.class",
					"javax.net.ssl.SSLSocketFactory");
		}
		props.put("mail.smtp.starttls.enable","true");

		MailSSLSocketFactory sf = null;
		try{
			sf = new MailSSLSocketFactory();
		}
		catch(Exception e){
			e.printStackTrace();
		}

		// The MailSSLSocketFactory instance is registered only on the default-port path; the
		// fixed-port path names the JDK SSL factory class instead.
		if (SMTP_PORT == 0) {
			props.put("mail.smtp.ssl.socketFactory", sf);
		}

		// Builds a fresh Session on each call. The Authenticator supplies user and pw when the
		// server asks for authentication, which mail.smtp.auth turns on.
		Session session = Session.getInstance(props,
				new Authenticator() {
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(username, password);
			}
		});

		try{
			// construct the message
			Message msg = new MimeMessage(session);

			Address fromAddr = new InternetAddress(from);
			msg.setFrom(fromAddr);

			// InternetAddress rejects a malformed address with an AddressException, which is a
			// MessagingException, so the method then returns false.
			Address[] toAddr={new InternetAddress(to)};

			msg.setRecipients(Message.RecipientType.TO, toAddr);

			msg.setSubject(subject);
			msg.setSentDate(new Date());
			msg.setHeader("X-Mailer", this.MailHeader);
			msg.setContent(body, contentType);
			msg.saveChanges();
			Transport.send(msg);
			return true;
		}
		catch (MessagingException mex) {
			System.out.println(mex);
			return false;
		}
	}

	/**
	 * Sends to smtpHost on the default port without authentication or TLS settings; failures
	 * return false without printing.
	 */
	public boolean sendEmail(String from, String to, String subject, String body) {
		Properties props = new Properties();
		props.put("mail.smtp.host", this.smtpHost);

		Session session = Session.getInstance(props, null);

		try {
			// construct the message
			Message msg = new MimeMessage(session);

			Address fromAddr = new InternetAddress(from);
			msg.setFrom(fromAddr);

			Address[] toAddr={new InternetAddress(to)};

			msg.setRecipients(Message.RecipientType.TO, toAddr);

			msg.setSubject(subject);
			msg.setSentDate(new Date());
			msg.setHeader("X-Mailer", this.MailHeader);
			msg.setContent(body, contentType);
			Transport.send(msg);
			return true;
		}
		catch (MessagingException mex) {
			return false;
		}
	}


	/**
	 * Works like the four-argument variant plus one CC address; an invalid CC address also makes
	 * it return false.
	 */
	public boolean sendEmail(String from, String to, String subject, String body, String cc) {
		Properties props = new Properties();
		props.put("mail.smtp.host", this.smtpHost);

		Session session = Session.getInstance(props, null);

		try {
			// construct the message
			Message msg = new MimeMessage(session);

			Address fromAddr = new InternetAddress(from);
			msg.setFrom(fromAddr);

			Address[] ccAddr={new InternetAddress(cc)};
			Address[] toAddr={new InternetAddress(to)};

			msg.setRecipients(Message.RecipientType.TO, toAddr);
			msg.setRecipients(Message.RecipientType.CC, ccAddr);

			msg.setSubject(subject);
			msg.setSentDate(new Date());
			msg.setHeader("X-Mailer", this.MailHeader);
			msg.setContent(body, contentType);
			Transport.send(msg);
			return true;
		}
		catch (MessagingException mex) {
			return false;
		}
	}

    public boolean sendEmail(String from,
					   String to,
					   String subject,
					   String body,
					   String user,
					   String pw,
					   String cc) {
        Properties props = new Properties();
        props.put("mail.smtp.host", this.smtpHost);
        props.put("mail.smtp.auth", "true");
        // getDefaultInstance returns the JVM-wide default Session once it exists, so host and auth
        // properties from later calls do not replace those of the first call.
        Session session = Session.getDefaultInstance(props, null);

        try{
	    // construct the message

            Message msg = new MimeMessage(session);

            Address fromAddr = new InternetAddress(from);
            msg.setFrom(fromAddr);

            Address[] toAddr={new InternetAddress(to)};
            msg.setRecipients(Message.RecipientType.TO, toAddr);

            Address[] ccAddr={new InternetAddress(cc)};
            msg.setRecipients(Message.RecipientType.CC, ccAddr);

            msg.setSubject(subject);
            msg.setSentDate(new Date());
            msg.setHeader("X-Mailer", this.MailHeader);
            msg.setContent(body, contentType);
            msg.saveChanges();

	// Send message
            Transport transp = session.getTransport("smtp");
            try {
                // Connecting with explicit host, user and pw does not depend on the session's
                // Authenticator, which is null here.
                transp.connect(this.smtpHost, user, pw);
                msg.saveChanges();
                // All To and CC addresses are passed as envelope recipients.
                transp.sendMessage(msg, msg.getAllRecipients());
            } finally {
                // Closed in finally so the connection is released even when sending throws.
                transp.close();
            }

            return true;
        }
        catch(MessagingException mex){
            System.out.println(mex);
            return false;
        }
    }

public static void main(String[] args) {
    // Sends a test message through the authenticated six-argument variant and prints whether it
    // returned true.
    Mailer mailer = new Mailer("post.strato.de");
    System.out.println(mailer.sendEmail("kunden@company.example","recipient@company.example","AL Testmail","Ohne Store die Zweite","kunden@company.example","<password>"));
}

}
