package one.wn;

/**
 * Logger Factory used to create Logger objects.
 */
public interface ILoggerFactory {
    /**
     * Return an appropriate Logger instance.
     *
     * @param name Name of the Logger instance to obtain
     * @return The Logger instance with the specified name
     */
    Logger getLogger(String name);
}
