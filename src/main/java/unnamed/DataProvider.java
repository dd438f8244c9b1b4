/*
 * Exposes a Data value and processes context operations with continuation information.
 */
package unnamed;

public interface DataProvider {
    Data getData();

    Object process(ContextOperation contextOperation, ContinuationInfo continuationInfo);
}
