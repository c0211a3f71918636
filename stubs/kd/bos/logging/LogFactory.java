/*
 * Stand-in for the host platform: gives loggers that write to standard error.
 */
package kd.bos.logging;

public class LogFactory {

    public static Log getLog(Class<?> type) {
        return (message, throwable) -> System.err.println(type.getName() + ": " + message + ": " + throwable);
    }
}
