/*
 * Logging contract whose trace and debug levels can be checked before building a message, plus
 * info, warning, error, exception, throwable and object logging.
 */
package unnamed;

public interface Logger 
{
        
    boolean isTraceEnabled();
    
    void logTrace(String message);
    
    boolean isDebugEnabled();
    
    void logDebug(String message);

    void logInfo(String message);

	void logWarning(String message);

	void logError(String message, Throwable t);

	void logException(String message, Exception e);

	void logThrowable(String message, Throwable t);

	void logObject(Object obj, String message);
}
