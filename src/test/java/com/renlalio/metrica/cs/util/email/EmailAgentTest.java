/*
 * Sends mail through EmailAgent to an in-memory SMTP server on the local host. It checks delivery
 * to each recipient, the headers, the body and the named attachment, and then that a send fails
 * once the server is down. The properties are set before any test runs because EmailAgent takes
 * them only on its first send. The order annotations keep the second test, which stops the server,
 * from running before the first.
 */
package com.renlalio.metrica.cs.util.email;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EmailAgentTest {

	private static GreenMail smtp;

	@BeforeAll
	static void startSmtp() {
		// Port 0 lets the server take any free port; the port actually bound is read back after
		// start.
		smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		// EmailAgent reads these once, on its first send.
		System.setProperty("com.renlalio.metrica.systemmanagement.email.smtphost", "127.0.0.1");
		System.setProperty("com.renlalio.metrica.systemmanagement.email.smtpport", String.valueOf(smtp.getSmtp().getPort()));
	}

	@AfterAll
	static void stopSmtp() {
		smtp.stop();
	}

	@Test
	@Order(1)
	void sendReachesEveryRecipientWithNamedAttachment(@TempDir Path dir) throws Exception {
		File file = dir.resolve("report-2026.bin").toFile();
		byte[] bytes = { 1, 2, 3, 'x', 'y' };
		Files.write(file.toPath(), bytes);

		Email email = new Email();
		email.setSubject("Monthly report");
		email.setBody("See the attached report.");
		email.setContentType(new EmailContentType("text/plain"));
		email.getToList().add(new InternetAddress("ann@one.test"));
		email.getToList().add(new InternetAddress("bob@two.test"));
		email.getCcList().add(new InternetAddress("cy@three.test"));
		email.getBccList().add(new InternetAddress("dee@four.test"));
		email.getFromList().add(new InternetAddress("reports@example.com"));
		email.getBodyParts().add(new EmailBodyPart(file, "report.bin"));
		// A body part that is not a File, added to show that it gets no attachment.
		email.getBodyParts().add(new EmailBodyPart("not a file", "skipped.txt"));

		EmailAgent.getInstance().send(email);

		// The server stores one copy per recipient, so two to addresses, one cc and one bcc give
		// four messages.
		assertTrue(smtp.waitForIncomingEmail(5000, 4));
		MimeMessage[] received = smtp.getReceivedMessages();
		assertEquals(4, received.length);
		String[] recipients = { "ann@one.test", "bob@two.test", "cy@three.test", "dee@four.test" };
		for (int i = 0; i < recipients.length; i++) {
			GreenMailUser user = smtp.getUserManager().getUserByEmail(recipients[i]);
			// Each address, including the bcc one, has exactly one message in its inbox.
			assertEquals(1, smtp.getManagers().getImapHostManager().getInbox(user).getMessageCount(), recipients[i]);
		}
		MimeMessage message = received[0];
		assertEquals("Monthly report", message.getSubject());
		assertEquals("reports@example.com", ((InternetAddress) message.getFrom()[0]).getAddress());
		assertEquals(2, message.getRecipients(Message.RecipientType.TO).length);
		assertEquals(1, message.getRecipients(Message.RecipientType.CC).length);
		// The bcc address received a copy, but no BCC header appears in the message.
		assertEquals(null, message.getRecipients(Message.RecipientType.BCC));

		Multipart parts = (Multipart) message.getContent();
		// Two parts, the text body and the file; the string body part adds none.
		assertEquals(2, parts.getCount());
		assertEquals("See the attached report.", GreenMailUtil.getBody(parts.getBodyPart(0)).trim());
		Part attachment = parts.getBodyPart(1);
		// The attachment carries the name given in EmailBodyPart, not the file's name on disk.
		assertEquals("report.bin", attachment.getFileName());
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		attachment.getDataHandler().writeTo(content);
		// The file's bytes arrive unchanged.
		assertArrayEquals(bytes, content.toByteArray());
	}

	@Test
	@Order(2)
	void sendFailsWhenServerIsDown() throws Exception {
		smtp.stop();
		Email email = new Email();
		email.setSubject("Unsent");
		email.setBody("No server.");
		email.getToList().add(new InternetAddress("ann@one.test"));
		email.getFromList().add(new InternetAddress("reports@example.com"));
		// The failure reaches the caller as EmailSendFailedException, an unchecked exception.
		assertThrows(EmailSendFailedException.class, () -> EmailAgent.getInstance().send(email));
	}
}
