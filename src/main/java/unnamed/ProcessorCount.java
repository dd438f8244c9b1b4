/*
 * Reads the runtime's available processor count once, at class initialisation.
 */
package unnamed;

public abstract class ProcessorCount {

  public static final int processorCount = Runtime.getRuntime().availableProcessors();
}
