package one.wn;

import one.mg.ILogger;

/**
 * The logger that {@link ILoggerFactory} hands out.
 */
public interface Logger extends ILogger {
}
