/*
 * Contract pairing a payload writer with a boolean byte-array processor.
 */
package unnamed;

public interface PayloadProcessor {

    PayloadWriter getWriter();

    boolean process(final byte[] payload);
}
