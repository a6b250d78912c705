package one.mg;

/**
 * A marker that tags a log statement; {@link ILogger} logs and filters by it.
 */
public interface Marker {
}
