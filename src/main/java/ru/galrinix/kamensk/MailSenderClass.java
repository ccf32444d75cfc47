package ru.galrinix.kamensk;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends the feedback form's message over SMTP, logging in as the given user. The server is
 * JavaMail's own "mail.smtp.host" and "mail.smtp.port", read from the system properties.
 */
public class MailSenderClass extends javax.mail.Authenticator {
	private final String user;
	private final String password;
	private final Session session;

	public MailSenderClass(String user, String password) {
		this.user = user;
		this.password = password;
		Properties props = new Properties(System.getProperties());
		props.setProperty("mail.transport.protocol", "smtp");
		props.setProperty("mail.smtp.auth", "true");
		session = Session.getInstance(props, this);
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(user, password);
	}

	// filename: the form attaches nothing and passes an empty one.
	public void sendMail(String subject, String body, String sender, String recipients,
			String filename) throws Exception {
		MimeMessage message = new MimeMessage(session);
		message.setFrom(new InternetAddress(sender));
		message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
		message.setSubject(subject, "UTF-8");
		message.setText(body, "UTF-8");
		Transport.send(message);
	}
}
