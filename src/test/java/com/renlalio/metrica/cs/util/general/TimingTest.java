/*
 * Checks that Timing logs a start line when it is created and exactly one finish line with the
 * elapsed milliseconds. Whichever finished call comes first writes that line, and later calls add
 * nothing. linesOf collects the logged messages by name. It is public so that HelpTest can reuse
 * it.
 */
package com.renlalio.metrica.cs.util.general;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.metrica.cs.logservice.LogManager;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

public class TimingTest {

	/** Collects the lines that the log service hands on to java.util.logging under the given name. */
	public static List linesOf(String name) {
		final List lines = new ArrayList();
		java.util.logging.Logger jul = java.util.logging.Logger.getLogger(name);
		// Opens the logger to every level so that no record is filtered before it reaches the
		// handler.
		jul.setLevel(Level.ALL);
		jul.addHandler(new Handler() {
			public void publish(LogRecord record) {
				// Keeps only the message text, without the level or parameters.
				lines.add(record.getMessage());
			}
			public void flush() {
			}
			public void close() {
			}
		});
		return lines;
	}

	@Test
	void logsStartAndElapsedFinishOnce() throws Exception {
		List lines = linesOf("timing.finished");
		String thread = Thread.currentThread().getName();
		Timing timing = new Timing(LogManager.getLogger("timing.finished"), "load");
		// Makes the elapsed time at least 60 ms; the upper bound of 5000 only allows for a slow
		// machine.
		Thread.sleep(60);
		timing.finished();
		timing.finished();
		// The repeat call and finished("late") log nothing, so two lines remain.
		timing.finished("late");

		assertEquals(2, lines.size());
		assertEquals("Operation [" + thread + ": load] started.", lines.get(0));
		Matcher m = Pattern.compile("Operation \\[" + Pattern.quote(thread) + ": load\\] finished took \\[(\\d+)\\] milliseconds\\.").matcher((String) lines.get(1));
		assertTrue(m.matches(), (String) lines.get(1));
		long took = Long.parseLong(m.group(1));
		assertTrue(took >= 60 && took < 5000, "took " + took);
	}

	@Test
	void logsExitPointFinishOnce() {
		List lines = linesOf("timing.exit");
		String thread = Thread.currentThread().getName();
		Timing timing = new Timing(LogManager.getLogger("timing.exit"), "load");
		// Naming an exit point appends it to the finish line; the plain finished() after it logs
		// nothing.
		timing.finished("early");
		timing.finished();

		assertEquals(2, lines.size());
		assertTrue(((String) lines.get(1)).matches("Operation \\[" + Pattern.quote(thread) + ": load\\] finished took \\[\\d+\\] milliseconds at exit point \\[early\\]\\."), (String) lines.get(1));
	}
}
