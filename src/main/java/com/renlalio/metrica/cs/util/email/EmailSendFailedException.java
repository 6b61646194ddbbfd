package com.renlalio.metrica.cs.util.email;

/*
 * Thrown when EmailAgent can't set up or send an Email.
 */
public class EmailSendFailedException extends RuntimeException
{
    public EmailSendFailedException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
