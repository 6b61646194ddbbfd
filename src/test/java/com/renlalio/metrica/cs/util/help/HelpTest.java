/*
 * Checks context sensitive help with no help viewer present, where each request prints a line
 * saying contextual help is not active for the topic. The test reads that line from a captured
 * System.out. It covers F1 on a nested field, setting help without children, direct display, the
 * OnHelp button and URLRetriever's path and mapping property lookups.
 */
package com.renlalio.metrica.cs.util.help;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.renlalio.metrica.cs.util.general.TimingTest;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HelpTest {

	private PrintStream console;
	/**
	 * JUnit makes a new instance for each test, so every test starts with an empty buffer.
	 */
	private ByteArrayOutputStream out = new ByteArrayOutputStream();

	@BeforeEach
	void captureOut() {
		console = System.out;
		// Autoflush makes each println reach the buffer at once.
		System.setOut(new PrintStream(out, true));
	}

	@AfterEach
	void restoreOut() {
		System.setOut(console);
	}

	/**
	 * Calls the field's key listeners directly, so no focus or event queue is needed; the event is
	 * returned so the test can check whether it was consumed.
	 */
	private static KeyEvent press(JTextField field, int key) {
		KeyEvent e = new KeyEvent(field, KeyEvent.KEY_PRESSED, 0L, 0, key, KeyEvent.CHAR_UNDEFINED);
		KeyListener[] listeners = field.getKeyListeners();
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].keyPressed(e);
		}
		return e;
	}

	@Test
	void f1OnDescendantShowsHelp() {
		JPanel outer = new JPanel();
		JPanel inner = new JPanel();
		JTextField field = new JTextField();
		inner.add(field);
		outer.add(inner);
		// Help set on the outer panel reaches the field two levels down.
		ContextSensitiveHelp.set(outer, "http://host/help/form/");

		KeyEvent other = press(field, KeyEvent.VK_A);
		assertEquals("", out.toString());
		// A key other than F1 prints nothing and leaves the event unconsumed.
		assertTrue(!other.isConsumed());

		KeyEvent f1 = press(field, KeyEvent.VK_F1);
		assertEquals("Contextual help not active for http://host/help/form/" + System.lineSeparator(), out.toString());
		// F1 is consumed once the help has been shown.
		assertTrue(f1.isConsumed());
	}

	@Test
	void setWithoutChildrenLeavesThemAlone() {
		JPanel outer = new JPanel();
		JTextField field = new JTextField();
		outer.add(field);
		// With these arguments, only the outer panel gets a key listener, and its child gets none.
		ContextSensitiveHelp.set(false, outer, "http://host/help/form/", false);
		assertEquals(1, outer.getKeyListeners().length);
		assertEquals(0, field.getKeyListeners().length);
	}

	@Test
	void displayAndOnHelpPrintTopic() {
		HelpTopics.display("http://host/help/a/");
		JButton button = new JButton("Help");
		button.addActionListener(new OnHelp("http://host/help/a/"));
		button.doClick();
		String line = "Contextual help not active for http://host/help/a/" + System.lineSeparator();
		// Direct display and the button click each print the line once.
		assertEquals(line + line, out.toString());
	}

	@Test
	void helpUrlsAndMappedProperties() throws Exception {
		// The path is built from host, context, help, language and topic, and ends with a slash.
		assertEquals("http://host/ctx/help/en/registration/", URLRetriever.getPathForHelpDialogue("host", "ctx", "en", "registration"));

		System.setProperty("help.mapping.registration", "reg.html");
		// The property read is the prefix, a dot and the key.
		assertEquals("reg.html", URLRetriever.getMappingProperty("help.mapping", "registration"));

		List lines = TimingTest.linesOf("help.mapping");
		// An unset key gives an empty string and one log line under the prefix's logger name.
		assertEquals("", URLRetriever.getMappingProperty("help.mapping", "unset"));
		assertEquals(1, lines.size());
		assertEquals("Get Mapping Property: Property value not found", lines.get(0));
	}
}
