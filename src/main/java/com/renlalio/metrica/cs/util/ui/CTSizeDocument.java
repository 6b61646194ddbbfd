/*
 * Plain text document capping its total length: an insertion that would exceed the limit, 64K
 * characters by default, beeps and is dropped whole.
 */
package com.renlalio.metrica.cs.util.ui;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public final class CTSizeDocument extends PlainDocument {

    protected int maxSize = 64*1024;
    public CTSizeDocument(){
    }
    
    public CTSizeDocument(int max){
        maxSize = max;
    }
    
    public void setSizeConstraint(int size) {
        maxSize = size;
    }

    /**
     * E.g. with 10 characters held and maxSize 12, a 3-character insert gives 13 and is refused;
     * exactly 12 passes.
     */
    protected boolean checkSize(String string) {
        if ( getLength() + string.length() > maxSize) return false;
        return true;
    }

    public void insertString(int offset, String str, AttributeSet attributes) throws BadLocationException
    {
        if (str == null) return;
        if (!checkSize(str)) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        super.insertString(offset, str, attributes);
    }
}
