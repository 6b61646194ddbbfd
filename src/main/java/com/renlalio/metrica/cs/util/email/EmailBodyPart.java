package com.renlalio.metrica.cs.util.email;

/*
 * An attachment of an Email: EmailAgent attaches the body part when
 * it is a java.io.File, under the given name.
 */
public class EmailBodyPart
{
    private Object _bodyPart;
    private String _bodyPartName;

    public EmailBodyPart(Object bodyPart, String bodyPartName)
    {
        _bodyPart = bodyPart;
        _bodyPartName = bodyPartName;
    }

    public Object getBodyPart()
    {
        return _bodyPart;
    }

    public String getBodyPartName()
    {
        return _bodyPartName;
    }
}
