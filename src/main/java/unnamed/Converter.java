/*
 * Single-method contract that turns a ConverterInput into some result object.
 */
package unnamed;

public interface Converter {
    Object convert(ConverterInput input);
}
