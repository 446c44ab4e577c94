package cylelor.utils;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * Logs the end of a run and shuts log4j down, so that the log file is flushed and closed.
 */
public class ShutdownHook extends Thread {

	final static Logger logger = Logger.getLogger(ShutdownHook.class);

	@Override
	public void run() {
		logger.debug("END OF RUN!");
		LogManager.shutdown();
	}
}
