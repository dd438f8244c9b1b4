/*
 * Builds and serves the XML fragments printed as a receipt's header, footer, content and number
 * format. One constructor turns a list of on-screen text fields into header and footer documents,
 * each a <lines> root with one <line> per field. The other constructor loads all four documents
 * from stored resources in a SQLite database. The string accessors strip the XML declaration and
 * the <lines> wrapper so the fragments can be spliced into a larger template, and in demo mode
 * they return fixed fragments instead. The Document getters return what the constructor produced,
 * which is null when loading or building failed.
 */
package com.garbevo.takuinsharedlib.model;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.widget.EditText;

import com.garbevo.takuinsharedlib.sqlite.ResourceSqlite;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import unnamed.ErrorLogger;
import unnamed.StringResources;
import unnamed.UiUtils2;

public class InvoicePrintFormatModel {

    /**
     * Read only by xmlHeader; when true, a centered logo element is added before the five header
     * lines.
     */
    private boolean m_hasLogo;
    private Document m_Header, m_Footer, m_Content, m_NumberFormat;
    /**
     * Editor fields supplied by the caller. Indexes 0 to 4 feed the header and 5 to 9 feed the
     * footer, so the list needs at least ten entries.
     */
    private ArrayList<EditText> m_textEditors;
    /**
     * Set only by the database constructor; the editor constructor leaves it false.
     */
    private boolean m_isDemoMode;

    /**
     * Demo-mode content: only a centered logo placeholder.
     */
    private String defaultContent() {
        return "<logo align=\"center\">Logo</logo>";
    }

    private String defaultNumberFormat() {
        return "";
    }

    /**
     * Appends a <line> to lines. When the editor is not empty, it fills that line with a <text>
     * child of length 32 that carries the text, alignment and bold flag. An empty editor leaves an
     * empty <line/>, which removeEmptyLines later drops. Errors are logged and the line is still
     * returned, possibly only partly filled.
     */
    private Element elementLine(EditText txtLine, Document doc, Element lines) {
        Element line = doc.createElement("line");

        try {
            lines.appendChild(line);
            String text = txtLine.getText().toString();
            if (!text.isEmpty()) {
                // The DOUBLE_HEIGHT_CONST tag holds a Boolean. When it is true, the line gets
                // size="1", as the demo header's title line does.
                Object tagV = txtLine.getTag(StringResources.DOUBLE_HEIGHT_CONST);
                if (tagV != null && (boolean) tagV) {
                    line.setAttribute("size", "1");
                }

                Element txt = doc.createElement("text");
                line.appendChild(txt);

                txt.setAttribute("length", "32");
                txt.setTextContent(text);

                // Only three gravity values map to an align attribute. Any other gravity, such as
                // CENTER_VERTICAL combined with START, leaves align unset.
                switch (txtLine.getGravity()) {
                    case Gravity.CENTER:
                        txt.setAttribute("align", "center");
                        break;
                    case Gravity.TOP | Gravity.START:
                        txt.setAttribute("align", "left");
                        break;
                    case Gravity.TOP | Gravity.END:
                        txt.setAttribute("align", "right");
                        break;
                }

                Typeface tf;
                // The assignment inside the condition guards against a null typeface. Only a style
                // exactly equal to BOLD marks the text bold, so BOLD_ITALIC does not.
                if ((tf = txtLine.getTypeface()) != null && tf.getStyle() == Typeface.BOLD) {
                    txt.setAttribute("bold", "true");
                }
            }
        } catch (Exception e) {
            Log.e("InvoicePrintFormatModel", "elementLine", e);
        }

        return line;
    }

    /**
     * Serializes the document, removes the <?xml ...?> declaration, then removes the <lines> and
     * </lines> tags, leaving only the inner <line> elements. For example, a declaration followed
     * by <lines><line/></lines> becomes <line/>.
     */
    private String formatString(Document doc) {
        String ret = UiUtils2.documentToString(doc).replaceAll("\\<\\?xml(.+?)\\?\\>", "");
        ret = ret.trim().replaceAll("\\</?lines\\>", "");
        return ret.trim();
    }
    /**
     * Looks up the custom_ticket_content resource, parses its content as UTF-8 XML and normalizes
     * it. Returns null when the resource is absent, or logs the error and returns null when
     * parsing fails. The three loaders below follow the same steps for other resource names.
     */
    private Document loadContent(SQLiteDatabase db) {
        try {
            DocumentBuilder dBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            ResourceModel model = new ResourceSqlite(db).get("custom_ticket_content");

            if (model == null) {
                return null;
            }

            try (InputStream input = new ByteArrayInputStream(model.getContent().getBytes("UTF-8"))) {
                Document doc = dBuilder.parse(input);
                doc.getDocumentElement().normalize();
                return doc;
            }
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("loadContent(): "), "InvoicePrintFormatModel");
        }

        return null;
    }
    /**
     * Same steps as loadContent, applied to the custom_footer resource.
     */
    private Document loadFooter(SQLiteDatabase db) {
        try {
            DocumentBuilder dBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            ResourceModel model = new ResourceSqlite(db).get("custom_footer");

            if (model == null) {
                return null;
            }

            try (InputStream input = new ByteArrayInputStream(model.getContent().getBytes("UTF-8"))) {
                Document doc = dBuilder.parse(input);
                doc.getDocumentElement().normalize();
                return doc;
            }
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("loadFooter(): "), "InvoicePrintFormatModel");
        }

        return null;
    }
    /**
     * Same steps as loadContent, applied to the custom_header resource.
     */
    private Document loadHeader(SQLiteDatabase db) {
        try {
            DocumentBuilder dBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            ResourceModel model = new ResourceSqlite(db).get("custom_header");

            if (model == null) {
                return null;
            }

            try (InputStream input = new ByteArrayInputStream(model.getContent().getBytes("UTF-8"))) {
                Document doc = dBuilder.parse(input);
                doc.getDocumentElement().normalize();
                return doc;
            }
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("loadHeader(): "), "InvoicePrintFormatModel");
        }

        return null;
    }
    /**
     * Same steps as loadContent, applied to the custom_number_format resource.
     */
    private Document loadNumberFormat(SQLiteDatabase db) {
        try {
            DocumentBuilder dBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            ResourceModel model = new ResourceSqlite(db).get("custom_number_format");

            if (model == null) {
                return null;
            }

            try (InputStream input = new ByteArrayInputStream(model.getContent().getBytes("UTF-8"))) {
                Document doc = dBuilder.parse(input);
                doc.getDocumentElement().normalize();
                return doc;
            }
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("loadNumberFormat(): "), "InvoicePrintFormatModel");
        }

        return null;
    }
    /**
     * Removes self-closing <line/> elements, which elementLine produces for empty editors. A line
     * written as <line></line> is not matched.
     */
    private String removeEmptyLines(String ret) {
        ret = ret.replaceAll("\\<line\\/\\>", "");
        return ret.trim();
    }

    /**
     * Builds the header and footer documents immediately, so m_hasLogo and m_textEditors must be
     * assigned first, as they are here. Content and number format stay null.
     */
    public InvoicePrintFormatModel(ArrayList<EditText> textEditor, boolean hasLogo) {
        m_hasLogo = hasLogo;
        m_textEditors = textEditor;
        m_Header = xmlHeader();
        m_Footer = xmlFooter();
    }

    /**
     * Loads all four documents; any that is missing or cannot be parsed stays null.
     */
    public InvoicePrintFormatModel(SQLiteDatabase db, boolean isDemoMode) {
        m_Header = loadHeader(db);
        m_Footer = loadFooter(db);
        m_Content = loadContent(db);
        m_NumberFormat = loadNumberFormat(db);
        m_isDemoMode = isDemoMode;
    }

    public String content() {
        if (m_isDemoMode) return defaultContent();
        return formatString(m_Content);
    }

    public String demoFooter() {
        return "<line><text align=\"center\" length=\"32\" bold=\"true\">Račun je izdan i potpisan</text></line><line><text align=\"center\" length=\"32\" bold=\"true\">u Demo modu te isti nije</text></line><line><text align=\"center\" length=\"32\" bold=\"true\">pravovaljan.</text></line>";
    }

    public String demoHeader() {
        return "<line size=\"1\"><text length=\"32\" align=\"center\" bold=\"true\">DEMO RAČUN</text></line><line><text length=\"32\" align=\"center\">Mobile POS</text></line><line><text length=\"32\" align=\"center\">Copyright (c) 2016 by</text></line><line><text length=\"32\" align=\"center\">Primjer Soft d.o.o</text></line><line/>";
    }

    public String footer() {
        if (m_isDemoMode) return demoFooter();
        // Header and footer also drop empty line elements; content and numberFormat keep them.
        String ret = formatString(m_Footer);
        return removeEmptyLines(ret);
    }

    public Document getContent() {
        return m_Content;
    }

    public Document getFooter() {
        return m_Footer;
    }

    public Document getHeader() {
        return m_Header;
    }

    public Document getNumberFormat() { return m_NumberFormat; }

    public String header() {
        if (m_isDemoMode) return demoHeader();
        String ret = formatString(m_Header);
        return removeEmptyLines(ret);
    }

    public String numberFormat() {
        if (m_isDemoMode) return defaultNumberFormat();
        return formatString(m_NumberFormat);
    }

    /**
     * Returns an empty standalone document with no root element, or null if no builder can be
     * created.
     */
    public Document xmlContent() {
        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = documentBuilderFactory.newDocumentBuilder();
            Document doc = builder.newDocument();
            doc.setXmlStandalone(true);

            return doc;
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("xmlContent(): "), "InvoicePrintFormatModel");
        }

        return null;
    }

    public Document xmlFooter() {
        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = documentBuilderFactory.newDocumentBuilder();
            Document doc = builder.newDocument();
            doc.setXmlStandalone(true);

            Element lines = doc.createElement("lines");
            doc.appendChild(lines);

            // The footer takes editors 5 through 9.
            for (int i = 5; i < 10; i++) {
                elementLine(m_textEditors.get(i), doc, lines);
            }

            return doc;
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("xmlFooter(): "), "InvoicePrintFormatModel");
        }

        return null;
    }

    public Document xmlHeader() {

        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = documentBuilderFactory.newDocumentBuilder();
            Document doc = builder.newDocument();
            doc.setXmlStandalone(true);

            Element lines = doc.createElement("lines");
            doc.appendChild(lines);

            // An empty <line> and then a centered <logo> are both appended directly under the
            // root. The empty line serializes as <line/>, so header() later removes it.
            if (m_hasLogo) {
                Element line = doc.createElement("line");
                lines.appendChild(line);

                Element logo = doc.createElement("logo");
                logo.setAttribute("align", "center");
                logo.setTextContent("Logo");
                lines.appendChild(logo);
            }

            // The header takes editors 0 through 4.
            for (int i = 0; i < 5; i++) {
                elementLine(m_textEditors.get(i), doc, lines);
            }

            return doc;
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("xmlHeader(): "), "InvoicePrintFormatModel");
        }

        return null;
    }

    /**
     * Same as xmlContent: an empty standalone document, or null on failure.
     */
    public Document xmlNumberFormat() {
        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = documentBuilderFactory.newDocumentBuilder();

            Document doc = builder.newDocument();
            doc.setXmlStandalone(true);

            return doc;
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("xmlNumberFormat(): "), "InvoicePrintFormatModel");
        }

        return null;
    }

}
