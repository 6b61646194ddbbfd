/*
 * Holds one message as mutable state: a subject, a body, a content type and five lists. No setters
 * exist for the lists. Each list is created with the instance and is never replaced, so entries
 * added through a getter stay with this Email.
 */
package com.renlalio.metrica.cs.util.email;

import java.util.ArrayList;
import java.util.List;

/*
 * An Email for EmailAgent to send. The address lists hold
 * javax.mail.Address entries and the body part list EmailBodyPart
 * entries; callers fill them through their getters.
 */
public class Email
{
    /**
     * Stays null until setSubject is called; unlike the body, it has no default value.
     */
    private String           _subject     = null;
    private String           _body        = "";
    /**
     * Each new Email starts as plain text. setContentType replaces the whole object.
     */
    private EmailContentType _contentType = new EmailContentType("text/plain");
    private List             _toList      = new ArrayList();
    private List             _ccList      = new ArrayList();
    private List             _bccList     = new ArrayList();
    private List             _fromList    = new ArrayList();
    /**
     * EmailAgentTest shows that an entry whose body part is not a java.io.File is left out of the
     * sent message.
     */
    private List             _bodyParts   = new ArrayList();

    public String getSubject()
    {
        return _subject;
    }

    public void setSubject(String subject)
    {
        _subject = subject;
    }

    public String getBody()
    {
        return _body;
    }

    public void setBody(String body)
    {
        _body = body;
    }

    public EmailContentType getContentType()
    {
        return _contentType;
    }

    public void setContentType(EmailContentType contentType)
    {
        _contentType = contentType;
    }

    public List getToList()
    {
        return _toList;
    }

    public List getCcList()
    {
        return _ccList;
    }

    public List getBccList()
    {
        return _bccList;
    }

    public List getFromList()
    {
        return _fromList;
    }

    public List getBodyParts()
    {
        return _bodyParts;
    }
}
