package com.renlalio.metrica.cs.util.email;

import com.renlalio.metrica.cs.propertyservice.client.PropertyManager;
import com.renlalio.metrica.cs.propertyservice.common.Property;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/*
 * Opens a SMTP session with a SMTP email server and sends an Email to
 * zero or more recepients. The call obtains a session with the
 * SMTP email server each time an e-mail is sent.
 */
public class EmailAgent
{
    /**
     * Filled on the first send and reused afterwards. Property changes made later are not picked
     * up.
     */
    private Properties _properties       = null;
    public static final String SOURCE_VERSION_INFO = "%Z% %M% %I% %G% %Z%";
    private static EmailAgent  _agent  = new EmailAgent();
    private EmailAgent()
    {}

    /**
     * Sends the Email and throws a EmailSendFailedException none of the
     * recepients received the Email.
     * @param email Message to send.
     */
	public void send(Email email) throws
        EmailSendFailedException
    {
        Session session = getEmailSession();
        Message message = createMessage(session, email);
        sendMessage(message);
    }


    /*
     * Obtains an Email session
     */
    private Session getEmailSession()
    {
        Authenticator authenticator  = null;
        // getDefaultInstance returns the JVM-wide default session. Once it exists, properties
        // passed on later calls are ignored.
        return Session.getDefaultInstance(getProperties(), authenticator);
    }

    /*
     * Properties to provide a mail session
     */
    private Properties getProperties()
    {
        if(_properties == null)
        {
            Property host = null;
            _properties = new Properties();

            host = PropertyManager.getProperty(
                "com.renlalio.metrica.systemmanagement.email",
                "smtphost");

            if(host != null)
            {
                _properties.put("mail.smtp.host", host.getValue());
            }
            else
            { // fall back to sensible default
                // Without an smtphost property, mail goes to localhost. The port is set only when
                // smtpport is configured.
                _properties.put("mail.smtp.host", "localhost");
            }

            Property port = null;
            port = PropertyManager.getProperty(
                "com.renlalio.metrica.systemmanagement.email",
                "smtpport");

            if(port != null)
            {
                _properties.put("mail.smtp.port", port.getValue());
            }

            // With sendpartial on, the message still goes to the valid addresses, and the invalid
            // ones are reported in the exception.
            _properties.put("mail.smtp.sendpartial", "true");
            // Asks the server for delivery status notices only when delivery fails.
            _properties.put("mail.smtp.dsn.notify", "FAILURE");
        }
        return _properties;
    }
    /*
     * Sends a message to at least one valid Recipient
     */
    private void sendMessage(Message message) throws EmailSendFailedException
    {
        try
        {
            Transport.send(message);
        }
        catch(MessagingException exception)
        {
            throw new EmailSendFailedException(
                "Could not send email via Transport " + message,
                exception);
        }
    }
    /*
     * Creates and populates a Message with To, CC and BCC
     */
    private Message createMessage(Session session, Email email)
        throws EmailSendFailedException
    {
        Message message = new MimeMessage(session);
        Date now = Calendar.getInstance().getTime();

        try
        {
            Multipart mp = new MimeMultipart();
            MimeBodyPart mbp = new MimeBodyPart();
            // The body must be the first part of the multipart. addParts later casts the message
            // content to Multipart to append attachments.
            mbp.setContent(email.getBody(), email.getContentType().getType());
            mp.addBodyPart(mbp);
            message.setContent(mp);

            if(email.getSubject() != null)
            {
                message.setSubject(email.getSubject());
            }
            message.setSentDate(now);

            // Null or empty lists are skipped. Elements must be Address instances, or toArray
            // fails.
            addRecipients(message, email.getToList(),
                          Message.RecipientType.TO);
            addRecipients(message, email.getCcList(),
                          Message.RecipientType.CC);
            addRecipients(message, email.getBccList(),
                          Message.RecipientType.BCC);

            addFrom(message, email.getFromList());
            // Must run after setContent above, since it appends to that same multipart. The list
            // must not be null.
            addParts(message, email.getBodyParts());
        }
        catch(MessagingException exception)
        {
            throw new EmailSendFailedException(
                "Could not set up message " + email, exception);
        }

        return message;
    }
    /*
     * Adds Recipients from a list. Invalid recipients will sour this
     * portion of the method
     */
    private void addRecipients(Message message, List list,
                               Message.RecipientType type)
        throws EmailSendFailedException
    {
        try
        {
            if(list != null && !list.isEmpty())
            {
                Address[] addresses = (Address[]) list.toArray(new Address[0]);
                message.setRecipients(type, addresses);
            }
        }
        catch(MessagingException exception)
        {
            throw new EmailSendFailedException(
                "Could not set recipients " + type, exception);
        }
    }

    /*
     * Sets the from field for the message
     */
    private void addFrom(Message message, List list)
        throws EmailSendFailedException
    {
        try
        {
            if(list != null && !list.isEmpty())
            {
                Address[] addresses = (Address[]) list.toArray(new Address[0]);
                message.addFrom(addresses);
            }
        }
        catch(MessagingException exception)
        {
            throw new EmailSendFailedException(
                "Could not set From List to " + list, exception);
        }
    }

    /**
     * Adds the file body parts of the list to the message as attachments
     * @param message message whose multipart content receives the attachments
     * @param list EmailBodyPart entries
     */
    private void addParts(Message message, List list)
    {
        try {
            if (!list.isEmpty()) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    MimeBodyPart mbp = new MimeBodyPart();
                    EmailBodyPart ebp = (EmailBodyPart) it.next();
                    Object o = ebp.getBodyPart();
                    // Only File body parts become attachments; any other type is skipped without
                    // notice.
                    if (o instanceof File) {
                        File f = (File)o;
                        // The attachment is named by getBodyPartName, not by the file's own name.
                        mbp.setFileName(ebp.getBodyPartName());
                        mbp.setDataHandler(new DataHandler(new FileDataSource(f)));
                        ((Multipart) message.getContent()).addBodyPart(mbp);
                    }
                }
            }
        }
        catch (IOException exception) {
            throw new EmailSendFailedException(
                            "Could get multi part contents ", exception);
        }
        catch(MessagingException exception) {
            throw new EmailSendFailedException(
                "Could not add body parts ", exception);
        }
    }


    public static EmailAgent getInstance()
    {
        return _agent;
    }
}
