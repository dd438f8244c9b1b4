/*
 * Checked exception for XML parsing. The reader-based constructor puts the reader's current row
 * and column in front of the message, so row 3, column 7 gives "ParseError at [row,col]:[3,7]".
 */
package unnamed;

public class XmlParseException extends Exception {
    public XmlReader parser;

    public XmlParseException(String format, XmlReader parser) {
        super("ParseError at [row,col]:[" + parser.getLineNumber() + "," + parser.getColumnNumber() + "]\nMessage: " + format);
        this.parser = parser;
    }

    public XmlParseException() {
    }

    public XmlParseException(String message) {
        super(message);
    }
}
