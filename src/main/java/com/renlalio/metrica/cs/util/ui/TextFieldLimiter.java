/*
 * Text field whose document refuses, with a beep, any insertion that would push its content past a
 * character limit; the field installs that document through its default-model hook, and the
 * constructors then set the limit on it.
 */
package com.renlalio.metrica.cs.util.ui;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/*
* Text field limiting the number of characters it accepts.
*/
public class TextFieldLimiter extends JTextField {

	public TextFieldLimiter(int charactersLimit,
			int charactersDisplaySize) {

		super(charactersDisplaySize);
		setLimit(charactersLimit);
   }

	public TextFieldLimiter(int charactersLimit) {
		setLimit(charactersLimit);
	}

	/**
	 * The cast holds because createDefaultModel returns a LimitTextDocument.
	 */
	private void setLimit(int charactersLimit) {
		((LimitTextDocument)getDocument()).setTextLimit(charactersLimit);
	}

	protected Document createDefaultModel() {
		return new LimitTextDocument();
   }


	static class LimitTextDocument extends PlainDocument {

		// A negative limit means no limit.
		private int charactersLimit = -1;
      
		public void setTextLimit(int limit) {
			charactersLimit = limit;
		}

		/**
		 * Rejected text is dropped whole, not truncated; e.g. limit 5 with 4 held refuses a
		 * 2-character paste.
		 */
		public void insertString(int offs, String str, AttributeSet attributes) throws BadLocationException {

			if (null == str) {
				return;
			}
			else if ( charactersLimit >= 0
					&&
					getLength() + str.length() > charactersLimit ) {

				Toolkit.getDefaultToolkit().beep();

			}
			else {

				super.insertString(offs, str, attributes);

			}
		}
	}
}
