package com.renlalio.metrica.cs.util.general;

import com.renlalio.metrica.cs.logservice.LogLevel;
import com.renlalio.metrica.cs.logservice.LogMessage;
import com.renlalio.metrica.cs.logservice.LogMessageParameters;
import com.renlalio.metrica.cs.logservice.Logger;

/**
 * For logging time taken between two operations.
 * 
 * @see com.renlalio.metrica.cs.logservice.Logger
 */
public class Timing {

	private static final LogMessage	OPER_STARTED	= new LogMessage(LogLevel.DEBUG, "perf_OperStart", "Operation [%s] started.");
	private static final LogMessage	OPER_FINISHED	= new LogMessage(LogLevel.DEBUG, "perf_OperFinished", "Operation [%s] finished took [%s] milliseconds.");
	private static final LogMessage OPER_FINISHED_AT_EXIT_POINT	= new LogMessage(LogLevel.DEBUG, "perf_OperFinishedAtExitPoint", "Operation [%s] finished took [%s] milliseconds at exit point [%s].");

	private LogMessageParameters	_task;
    
    private long					_start;
	private boolean					_finished;

	private Logger					_logger;

	/**
	 * Constructor.
	 * 
	 * @param task
	 *            A description of the operation for which timing and logging is to be performed.
	 */
	public Timing(Logger logger, String task) {
		_logger = logger;
		// Captured before the start message is logged, so the reported duration includes the cost
		// of that log call.
		_start = System.currentTimeMillis();
		// Prefixed with the calling thread's name, e.g. task "load" on thread "main" becomes
		// "main: load".
		_task = new LogMessageParameters(new StringBuffer().append(Thread.currentThread().getName()).append(": ").append(task).toString());
		_finished = false;
		_logger.log(OPER_STARTED, _task);
	}

	/**
	 * Call this method when the required operation is complete. This is helpful when the time taken between two log calls
	 * is to be logged.
	 */
	public void finished() {
		// Only the first call to either finished method logs; later calls do nothing.
		if (!_finished) {
			_logger.log(OPER_FINISHED, _task.add(System.currentTimeMillis() - _start));
		}
		_finished = true;
	}
	
	/**
	 * Same as {@link #finished()} but also logs the given exit point.
	 * @param exitPoint Exit point term.
	 */
	public void finished(String exitPoint) {
		if (!_finished) {
			// Elapsed milliseconds go in before the exit point, matching the order of the
			// placeholders in OPER_FINISHED_AT_EXIT_POINT.
			_task.add(System.currentTimeMillis() - _start);
			_task.add(exitPoint);
			_logger.log(OPER_FINISHED_AT_EXIT_POINT, _task);
		}
		_finished = true;
	}
}
