package de.zentemex;

import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * A mail with the text body and one file attached. Constructing it sends it once (SMTP, with
 * login when user and password are given, STARTTLS when the server offers it). sendSecure() sends
 * it only if that attempt failed, then with STARTTLS required, so a mail goes out once whether a
 * caller only constructs it or also calls sendSecure(). The host may carry a port as "host:port".
 */
public class AttacheMail {
	protected String host, from, to, subject, body, file, user, password;
	protected boolean sent = false;

	public AttacheMail(String host, String from, String to, String subject, String body, String file) {
		this(host, from, to, subject, body, file, null, null);
	}

	public AttacheMail(String host, String from, String to, String subject, String body, String file, String user, String password) {
		this.host = host;
		this.from = from;
		this.to = to;
		this.subject = subject;
		this.body = body;
		this.file = file;
		this.user = user;
		this.password = password;
		sent = send(false);
	}

	public boolean sendSecure() {
		if (!sent) sent = send(true);
		return sent;
	}

	protected boolean send(boolean secure) {
		Properties props = new Properties();
		String h = host;
		int p = h.lastIndexOf(':');
		if (p > 0) {
			props.put("mail.smtp.port", h.substring(p+1));
			h = h.substring(0, p);
		}
		props.put("mail.smtp.host", h);
		boolean auth = user != null && !user.equals("");
		props.put("mail.smtp.auth", ""+auth);
		props.put("mail.smtp.starttls.enable", "true");
		if (secure) props.put("mail.smtp.starttls.required", "true");
		Authenticator a = null;
		if (auth) a = new Authenticator() {
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(user, password);
			}
		};
		try {
			MimeMessage msg = new MimeMessage(Session.getInstance(props, a));
			msg.setFrom(new InternetAddress(from));
			msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
			msg.setSubject(subject);
			msg.setSentDate(new Date());
			MimeBodyPart text = new MimeBodyPart();
			text.setText(body);
			MimeBodyPart attachment = new MimeBodyPart();
			attachment.attachFile(file);
			MimeMultipart mp = new MimeMultipart();
			mp.addBodyPart(text);
			mp.addBodyPart(attachment);
			msg.setContent(mp);
			Transport.send(msg);
			return true;
		}
		catch (Exception e) {
			System.out.println(e);
			return false;
		}
	}
}
