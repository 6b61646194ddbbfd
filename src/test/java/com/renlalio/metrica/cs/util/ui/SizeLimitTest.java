/*
 * Checks two length-limited text documents. An insert that would pass the limit is refused whole,
 * and none of it is kept.
 */
package com.renlalio.metrica.cs.util.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class SizeLimitTest {

	@Test
	void sizeDocumentRefusesInsertPastLimitWhole() throws Exception {
		CTSizeDocument document = new CTSizeDocument(5);
		JTextArea area = new JTextArea(document);
		area.setText("abc");
		document.insertString(3, "de", null);
		assertEquals("abcde", area.getText());
		document.insertString(0, "x", null);
		// A null string is ignored without an error.
		document.insertString(0, null, null);
		assertEquals("abcde", area.getText());

		// Lowering the limit below the current length keeps the existing text; only later inserts
		// are checked.
		document.setSizeConstraint(2);
		assertEquals("abcde", area.getText());
		area.setText("");
		document.insertString(0, "xyz", null);
		// Three characters over a limit of two are refused rather than cut to two.
		assertEquals("", area.getText());
		document.insertString(0, "xy", null);
		assertEquals("xy", area.getText());
	}

	@Test
	void textFieldLimiterTakesUpToLimit() throws Exception {
		TextFieldLimiter field = new TextFieldLimiter(4, 10);
		assertInstanceOf(TextFieldLimiter.LimitTextDocument.class, field.getDocument());
		// The second constructor argument sets the column count.
		assertEquals(10, field.getColumns());
		field.setText("abcd");
		assertEquals("abcd", field.getText());
		field.setText("abcde");
		// setText removes the old text and inserts the new; the five-character insert is refused,
		// so the field ends empty rather than keeping abcd.
		assertEquals("", field.getText());

		JTextField typed = new TextFieldLimiter(2);
		typed.getDocument().insertString(0, "a", null);
		typed.getDocument().insertString(1, "b", null);
		typed.getDocument().insertString(2, "c", null);
		assertEquals("ab", typed.getText());
	}
}
