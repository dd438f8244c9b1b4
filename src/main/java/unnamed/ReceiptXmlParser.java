package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.garbevo.takuinsharedlib.interfaces.IAppLogo;
import com.garbevo.takuinsharedlib.interfaces.IPrinterFactory;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that turns receipt XML into printer lines. Parse state lives in instance fields and
 * the parser is static, so one instance must not run two parses at once.
 */
public final class ReceiptXmlParser extends DefaultHandler {
    
    /// Factory for creating receipt lines - injected dependency
    public final IPrinterFactory printerFactory;
    public final Context context;    
    public StringBuilder sb;
    public boolean doubleWidth;
    public SelectionState fmt;
    public ArrayList lines;
    public static SAXParser saxParser;
    public Bitmap logoBitmap;
    
    /**
     * Creates a new XML parser instance.
     * 
     * @param printerFactory Factory for creating receipt lines
     * @param context Android context
     */
    public ReceiptXmlParser(IPrinterFactory printerFactory, Context context) {
        this.printerFactory = printerFactory;
        this.context = context;
    }

    public final void parse(UiUtils ui, String xml) throws ReceiptException {
        try {
            // Created on first use and then shared by every instance.
            if (saxParser == null) saxParser = SAXParserFactory.newInstance().newSAXParser();
            // The list exists only while a parse runs and is set back to null afterwards, so the
            // callbacks below may only fire from parse().
            lines = new ArrayList<>();
            ui.reset();
            saxParser.parse(new InputSource(new StringReader(xml)), this);
            // Lines reach the UI only after the whole document parsed. On a SAX or IO error the UI
            // has already been reset and gets no lines.
            for (Object line : lines) ui.add((AbstractConfig) line);
            lines = null;
        } catch (ParserConfigurationException e) {
            throw new ReceiptException("XML analyzer error. Please contact the Administrator.", e);
        } catch (SAXException e) {
            throw new ReceiptException("Analysis error. Invalid XML file.", e);
        } catch (IOException e) {
            throw new ReceiptException("Error reading file.", e);
        }
    }

    /**
     * External entities are never loaded; an empty source is returned instead.
     */
    @Override
    public InputSource resolveEntity(String publicId, String systemId) {
        return new InputSource(new StringReader(""));
    }

    @Override
    public final void startDocument() {
        sb = null;
    }

    @Override
    public final void endDocument() {
        // Add end-of-receipt marker
        lines.add(new ReceiptMarker((byte) 0));
    }

    /**
     * Called by the SAX parser when it encounters an element start tag.
     *
     * @param namespaceURI Namespace URI
     * @param localName Element local name
     * @param qName Qualified name (prefix:localName)
     * @param list Element attributes
     */
    @Override
    public final void startElement(String namespaceURI, String localName, String qName, Attributes list) {
        if ("logo".equals(qName)) {
            // The logo comes from the app's <package>.util.AppLogo class, loaded by reflection
            String prefix = context.getPackageName() + ".util.";
            IAppLogo logo;
            try {
                // Any failure, such as a missing class, no Context constructor or the wrong type,
                // is logged and the receipt is printed without this logo.
                logo = (IAppLogo) Class.forName(prefix.concat("AppLogo")).getConstructor(Context.class).newInstance(context);
            } catch (Exception e) {
                ErrorLogger.logException(e, new StringBuilder("ClassNotFoundException: "), "ReceiptLogoFactory");
                logo = null;
            }
            if (logo != null) {
                logoBitmap = logo.getAppLogo();
            }
        } else if ("line".equals(qName)) {
            String attr = list.getValue("size");
            int size = 0;

            try {
                if (attr != null) {
                    // A missing or non-numeric size counts as 0. Only size "1" turns on double
                    // width.
                    size = Integer.parseInt(attr);
                }
            } catch (NumberFormatException nfe) {
            }

            // This setting stays in effect for every following text element until the next line
            // start tag.
            doubleWidth = size == 1;

        } else if ("text".equals(qName)) {
            sb = new StringBuilder();

            boolean bold = "true".equals(list.getValue("bold"));

            String align = list.getValue("align");
            // Any align value other than "right" or "center", including none, gives 1.
            int alignment = 1;

            if ("right".equals(align)) alignment = 3;
            else if ("center".equals(align)) alignment = 2;

            fmt = new SelectionState(alignment, bold, doubleWidth);

            String attr = list.getValue("length");
            int length = -1;

            try {
                if (attr != null) {
                    // Stays -1 when the attribute is absent or not a number.
                    length = Integer.parseInt(attr);
                }
            } catch (NumberFormatException nfe) {
            }

            fmt.selectedIndex = length;

        } else if ("qrcode".equals(qName)) {
            sb = new StringBuilder();

            fmt = new SelectionState(2, false, false);
        }
    }

    /**
     * Called by the SAX parser when character data is encountered.
     *
     * @param chars Char array
     * @param start Starting position
     * @param length Segment length
     */
    @Override
    public final void characters(char[] chars, int start, int length) {
        if (sb != null) {
            // SAX may split one text node into several calls, so the chunks are appended. Text
            // outside text and qrcode elements is dropped because sb is null there.
            sb.append(chars, start, length);
        }
    }

    /**
     * Called by the SAX parser when it encounters an element end tag.
     *
     * @param namespaceURI Namespace URI
     * @param localName Element local name
     * @param qName Qualified name (prefix:localName)
     */
    @Override
    public final void endElement(String namespaceURI, String localName, String qName) {
        if ("logo".equals(qName)) {
            // Add logo bitmap to the receipt if available
            if (logoBitmap != null) {
                lines.add(printerFactory.createLine(logoBitmap, new SelectionState(2, false, false)));
            }
            sb = null;
        } else if ("text".equals(qName)) {
            // sb was set by the matching text start tag.
            lines.add(printerFactory.createLine(sb.toString(), fmt));
            sb = null;
        } else if ("line".equals(qName)) {
            lines.add(new ReceiptMarker((byte) 1));
        } else if ("qrcode".equals(qName)) {
            // QR codes are always centred and not bold, whatever the enclosing line says.
            lines.add(printerFactory.createLine(sb.toString(), new SelectionState(2, false, false), 5));
            sb = null;
        }
    }
}
