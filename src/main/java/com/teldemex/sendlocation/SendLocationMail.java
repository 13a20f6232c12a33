/*
 * Sends a plain text mail: the session starts from Gmail's SSL SMTP settings with login required,
 * then the overrides are copied over them. The message goes to every recipient as TO, with the
 * given subject and body. The outcome is reported as true or false instead of being thrown.
 */
package com.teldemex.sendlocation;

import java.util.ArrayList;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends a plain text mail through Gmail's SMTP server, logged in as the sender. JavaMail's own
 * mail.smtp.* system properties, where set, replace Gmail's settings.
 */
public class SendLocationMail {

	public static Boolean sendMail(String user, String password,
			ArrayList<String> recipients, String body, String subject) {
		Properties props = new Properties();
		props.put("mail.smtp.host", "smtp.gmail.com");
		props.put("mail.smtp.port", "465");
		props.put("mail.smtp.ssl.enable", "true");
		props.put("mail.smtp.auth", "true");
		// Copied after the defaults so they win. The tests set host, port and ssl.enable this way
		// to reach a local server.
		for (String name : System.getProperties().stringPropertyNames()) {
			if (name.startsWith("mail.smtp.")) {
				props.put(name, System.getProperty(name));
			}
		}
		try {
			MimeMessage message = new MimeMessage(Session.getInstance(props));
			message.setFrom(new InternetAddress(user));
			// An empty list adds no recipient, and Transport.send then fails with a
			// MessagingException, which gives false.
			for (String recipient : recipients) {
				message.addRecipient(Message.RecipientType.TO, new InternetAddress(recipient));
			}
			message.setSubject(subject);
			message.setText(body);
			// Logs in with the user and password passed in, not with any session property.
			Transport.send(message, user, password);
			return Boolean.TRUE;
		} catch (MessagingException e) {
			// A malformed address throws AddressException, which is a MessagingException, so it
			// also gives false.
			e.printStackTrace();
			return Boolean.FALSE;
		}
	}
}
