package com.renlalio.metrica.cs.util.email;

/*
 * The MIME type of an Email's body, such as text/plain or text/html.
 */
public class EmailContentType
{
    private String _type;

    public EmailContentType(String type)
    {
        _type = type;
    }

    public String getType()
    {
        return _type;
    }
}
