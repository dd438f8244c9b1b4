/*
 * Sends SOAP messages over HTTP and handles XML with DOM. postSoap serializes a document, wraps it
 * in a SOAP envelope, POSTs it and parses the reply. The other helpers turn documents into strings
 * and parse them again, either whole or cut down to the contents of the Body element. Every parse
 * goes through parseDocument under a shared lock, and every string comes from serializeDocument
 * without an XML declaration.
 */
package unnamed;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.io.IOUtils;
import org.apache.xml.security.utils.IgnoreAllErrorHandler;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public abstract class SoapClient {
    /**
     * Shared monitor, so only one thread at a time creates and runs a DocumentBuilder.
     */
    public static final Object lock = new Object();

    static {
	Environment.getExternalStorageDirectory();
    }

    public static Document parseDocument(InputStream is) throws IOException, ParserConfigurationException, SAXException {
	synchronized (lock) {
	    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	    // Namespace awareness keeps prefixed elements and attributes tied to their namespace URIs.
	    dbf.setNamespaceAware(true);
	    DocumentBuilder builder = dbf.newDocumentBuilder();
	    // Parser errors go to IgnoreAllErrorHandler instead of the default handler.
	    builder.setErrorHandler(new IgnoreAllErrorHandler());
	    Document document = builder.parse(is);
	    return document;
	}
    }

    public static Document reparseDocument(Document d)
	    throws IOException, ParserConfigurationException, TransformerException, SAXException {
	// Serializes and parses again to produce a new document with the same content; UTF-8 is used
	// for both encoding and decoding.
	InputStream is = new ByteArrayInputStream(serializeDocument(d).getBytes("UTF-8"));
	try {
	    d = parseDocument(is);
	    return d;
	} finally {
	    is.close();
	}
    }

    public static Document extractSoapBody(Document d)
	    throws IOException, ParserConfigurationException, TransformerException, SAXException {
	String s3 = serializeDocument(d);
	// Matches an opening Body tag with an optional prefix in group 1 and optional attributes; for
	// example, <soap:Body xmlns:x="y"> gives group 1 as soap.
	Matcher s1 = Pattern.compile("<(?:([\\w.-]+):)?Body(?:\\s[^>]*)?>").matcher(s3);
	if (!s1.find()) {
	    throw new SAXException("SOAP Body element not found");
	}
	// The closing tag reuses the matched prefix, and lastIndexOf takes the last one, so nested
	// content between the tags stays whole.
	String s2 = "</" + (s1.group(1) == null ? "" : s1.group(1) + ":") + "Body>";
	int end = s3.lastIndexOf(s2);
	// A missing end tag gives -1, which is below s1.end(), so this one check covers both an absent
	// closing tag and one that comes before the opening tag.
	if (end < s1.end()) {
	    throw new SAXException("SOAP Body end tag not found");
	}
	// Only the text between the tags is parsed, so the Body must hold a single root element or
	// parsing fails.
	s3 = s3.substring(s1.end(), end);
	ByteArrayInputStream bais = new ByteArrayInputStream(s3.getBytes(StandardCharsets.UTF_8));
	try {
	    d = parseDocument(bais);
	    return d;
	} finally {
	    bais.close();
	}
    }

    public static Document ensureXsiNamespace(Document d)
	    throws IOException, ParserConfigurationException, TransformerException, SAXException {
	// The root must declare xmlns:xsi, otherwise nsAttribute is null and getName fails. The
	// declaration is copied onto the first child of the root's first child when that element lacks
	// it, so it is still present after the Body contents are cut out.
	Attr nsAttribute = d.getDocumentElement().getAttributeNode("xmlns:xsi");
	Element soapRequest = (Element) ((Element) ((Element) d.getDocumentElement()).getChildNodes().item(0))
		.getChildNodes().item(0);
	if (soapRequest.getAttributeNode("xmlns:xsi") == null) {
	    soapRequest.setAttribute(nsAttribute.getName(), nsAttribute.getValue());
	}
	return extractSoapBody(d);
    }

    public static Document postSoap(Document message, URL resourceUrl)
	    throws IOException, TimeoutException, ParserConfigurationException, TransformerException, SAXException {
	HttpURLConnection conn = (HttpURLConnection) resourceUrl.openConnection();
	// Timeouts are in milliseconds: 15 seconds to connect and 30 seconds to read.
	conn.setConnectTimeout(15000);
	conn.setReadTimeout(30000);
	try {
	    conn.setRequestMethod("POST");
	    conn.setDoOutput(true);
	    String requestBody = serializeDocument(message);
	    Log.i("SOAP", requestBody);
	    conn.setRequestProperty("Content-Type", "application/soap+xml;charset=UTF-8");
	    OutputStream out = new BufferedOutputStream(conn.getOutputStream());
	    try {
		String xmlDeclaration = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
		// serializeDocument omits the XML declaration, so this one declaration is the only one in
		// the payload.
		out.write((xmlDeclaration + "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
			+ "><soapenv:Body>" + requestBody + "</soapenv:Body></soapenv:Envelope>")
				.getBytes(StandardCharsets.UTF_8));
		out.flush();
	    } finally {
		out.close();
	    }
	    Log.i("postSoap", "Reponse code = " + conn.getResponseCode());
	    int responseCode = conn.getResponseCode();
	    Document parseDocument;
	    // 408 throws TimeoutException, 400 logs the error body and returns null, and 500 parses
	    // the error stream. Every other code parses the normal input stream, which
	    // HttpURLConnection makes throw IOException for other error codes.
	    if (responseCode == 408) {
		throw new TimeoutException("Predugo čekanje na odgovor iz porezne uprave.");
	    } else if (responseCode == 400) {
		Log.e("FISKAL", "ERROR: " + IOUtils.toString(conn.getErrorStream(), "UTF-8"));
		return null;
	    } else if (responseCode == 500) {
		InputStream is = new BufferedInputStream(conn.getErrorStream());
		try {
		    parseDocument = parseDocument(is);
		    return parseDocument;
		} finally {
		    is.close();
		}
	    } else {
		InputStream is = new BufferedInputStream(conn.getInputStream());
		try {
		    parseDocument = parseDocument(is);
		    return parseDocument;
		} finally {
		    is.close();
		}
	    }
	} finally {
	    // Runs on every path, exceptions included, after any response stream has been parsed and
	    // closed.
	    conn.disconnect();
	}
    }

    public static String serializeDocument(Document d) throws TransformerException {
	Transformer t = TransformerFactory.newInstance().newTransformer();
	// Without the declaration, the output can be embedded inside other XML, as postSoap does.
	t.setOutputProperty("omit-xml-declaration", "yes");
	StringWriter sw = new StringWriter();
	t.transform(new DOMSource(d), new StreamResult(sw));

	return sw.getBuffer().toString();
    }
}
