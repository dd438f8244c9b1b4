/*
 * Prepares and signs tns-namespace XML requests. It reads and rewrites NakDost and DatumVrijeme
 * elements through one shared namespace-aware XPath, signs strings with a shared Signature, adds
 * enveloped XML signatures, and pulls company data out of certificate subjects. The static block
 * runs first: it configures logging, initializes the XML security library and binds the prefixes
 * every expression uses. XPath and date-formatter use happens under the class lock, while
 * signDocument serializes on signLock. signData and getCompanyInfo look up keys and certificates
 * in ConnectionFailedListenerWrapper.keyHolders[0] by alias.
 */
package unnamed;

import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import javax.security.auth.x500.X500Principal;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.xml.security.Init;
import org.apache.xml.security.exceptions.XMLSecurityException;
import org.apache.xml.security.signature.XMLSignature;
import org.apache.xml.security.transforms.Transforms;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class FiskalXmlSigner {

    /**
     * Not thread-safe on its own. Every use is inside a method holding the FiskalXmlSigner class
     * lock.
     */
    public static final XPath xPath;

    /**
     * Joined with "T" and timeFormat to give text shaped like dd.MM.yyyyTHH:mm:ss, and used only
     * under the class lock.
     */
    public static final SimpleDateFormat dateFormat;

    public static final SimpleDateFormat timeFormat;

    /**
     * Lock for signDocument alone, separate from the class lock that XPath work holds.
     */
    public static final Object signLock;

    public final URL serviceUrl;

    public final ConnectionFailedListenerWrapper keyStore;

    public final String keyAlias;

    public FiskalXmlSigner(String url, String alias, ConnectionFailedListenerWrapper store) throws MalformedURLException {
        URL original = new URL(url);
        // Same protocol, host, port and file as the given URL, but connections opened from
        // serviceUrl go through a TimeoutUrlStreamHandler. A malformed url throws
        // MalformedURLException.
        serviceUrl = new URL(original.getProtocol(), original.getHost(), original.getPort(),
                original.getFile(), new TimeoutUrlStreamHandler());
        keyAlias = alias;
        keyStore = store;
    }

    public static String getCompanyName(X509Certificate certificate) {
        if (certificate == null) {
            return null;
        }

        X500Principal principal = certificate.getSubjectX500Principal();

        String[] parts = principal.getName().split(",");

        for (String part : parts) {

            part = part.trim();
            if (!part.startsWith("O=")) {
                continue;
            }

            // Only the first O= part is examined. For O=Firma HR12345678901 the last HR is found
            // and the 11 characters after it are returned. No HR, or fewer than 11 characters
            // after it, gives null.
            int index = part.lastIndexOf("HR");
            if (index < 0 || index + 2 + 11 > part.length()) {
                return null;
            }

            return part.substring(index + 2, index + 2 + 11).trim();
        }

        return null;
    }

    public static String getErrorMessage(Document responseDoc) {
        Node errorNode = evaluateNode(responseDoc, "//tns:PorukaGreske");
        // Returns an empty string, not null, when the element is absent or the expression fails.
        return errorNode == null ? "" : errorNode.getTextContent();
    }

    /**
     * The static synchronized method locks the class, the same monitor setDeliveryFlag takes
     * explicitly. A bad expression is treated like a missing node.
     */
    public static synchronized Node evaluateNode(Document doc, String expression) {
        try {
            Node node = (Node) xPath.compile(expression).evaluate(doc, XPathConstants.NODE);
            return node;
        } catch (XPathExpressionException e) {
            return null;
        }
    }

    public static synchronized boolean refreshMessageTime(Document doc) {
        try {
            Node naknadna = (Node) xPath.compile("/tns:RacunZahtjev/tns:Racun/tns:NakDost")
                    .evaluate(doc, XPathConstants.NODE);
            if (naknadna == null) {
                Log.d("FISKAL", "Ne mogu dohvatiti flag naknadne dostave");
                return false;
            }

            String flag = naknadna.getTextContent();
            // Only a NakDost of true, in any case, triggers the rewrite. Any other value leaves
            // the document untouched and still returns true.
            if (flag.equalsIgnoreCase("true")) {
                Node timeNode = (Node) xPath.compile("/tns:RacunZahtjev/tns:Zaglavlje/tns:DatumVrijeme")
                        .evaluate(doc, XPathConstants.NODE);
                if (timeNode == null) {
                    Log.d("FISKAL", "Ne mogu dohvatiti vrijeme poruke");
                    return false;
                }

                Date date = new Date();
                timeNode.setTextContent(dateFormat.format(date) + "T" + timeFormat.format(date));
            }
            return true;
        } catch (Exception e) {
            // Any other failure is logged and reported as false.
            Log.e("FISKAL", "Greška pri provjeri dokumenta", e);
        }
        return false;
    }

    public final boolean setDeliveryFlag(Document doc) {
        synchronized (FiskalXmlSigner.class) {
            try {
                Node naknadna = (Node) xPath.compile("/tns:NapojnicaZahtjev/tns:Racun/tns:NakDost")
                        .evaluate(doc, XPathConstants.NODE);
                if (naknadna == null) {
                    Log.d("FISKAL", "Ne mogu dohvatiti flag naknadne dostave");
                    return false;

                }

                // NakDost is changed before DatumVrijeme is looked up, so a missing time node
                // returns false with the flag already set.
                naknadna.setTextContent("true");

                Node timeNode = (Node) xPath.compile("/tns:NapojnicaZahtjev/tns:Zaglavlje/tns:DatumVrijeme")
                        .evaluate(doc, XPathConstants.NODE);
                if (timeNode == null) {
                    Log.d("FISKAL", "Ne mogu dohvatiti vrijeme poruke");
                    return false;
                }

                Date date = new Date();
                timeNode.setTextContent(dateFormat.format(date) + "T" + timeFormat.format(date));
                return true;
            } catch (Exception e) {
                Log.e("FISKAL", "Greška pri promjeni flaga", e);
            }
        }
        return false;
    }
    public final String getCompanyInfo(String alias) {
        // Reads the static holder, not this instance's keyStore field.
        KeyStoreHolder keyStore = (KeyStoreHolder) ConnectionFailedListenerWrapper.keyHolders[0];
        X509Certificate cert = null;

        try {
            cert = (X509Certificate) keyStore.store.getCertificate(alias);
        } catch (Exception e) {
            Log.wtf("FISKAL", e);
        }

        if (cert != null) {
            String priciple = cert.getSubjectX500Principal().toString();
            Log.i("PRINCIPAL", priciple);
            String[] fields = priciple.split(",");
            for (String field : fields) {
                field = field.trim();
                if (field.startsWith("O=")) {
                    field = field.substring(2);
                    // The string is split at every HR. For O=Firma HR12345678901 the result is
                    // "Company: Firma OIB: 12345678901". Text after a second HR is dropped, and a
                    // field without HR gives null.
                    String[] tokens = field.split("HR");
                    if (tokens.length < 2) {
                        return null;
                    }
                    Log.i("Company", tokens[0].trim());
                    Log.i("OIB", tokens[1].trim());
                    return "Company: " + tokens[0].trim() + " OIB: " + tokens[1].trim();
                }
            }
        }
        return null;
    }
    public final String signData(String dataToSign) throws InvalidKeyException, SignatureException {
        byte[] bytes;
        ConnectionFailedListenerWrapper signer = this.keyStore;
        String alias = this.keyAlias;
        // Locking the shared Signature keeps each call's initSign, update and sign together.
        // getBytes uses the platform default charset.
        synchronized ((Signature) signer.signature) {
            PrivateKey privateKey = ((KeyStoreHolder) ConnectionFailedListenerWrapper.keyHolders[0]).getPrivateKey(alias);
            ((Signature) signer.signature).initSign(privateKey);
            ((Signature) signer.signature).update(dataToSign.getBytes());
            bytes = ((Signature) signer.signature).sign();
        }
        // The raw signature bytes go through UiUtils2.digest, and its string is returned.
        return UiUtils2.digest(bytes);
    }

    public final void signDocument(Document doc, String referenceId) throws XMLSecurityException {
        synchronized (signLock) {
            XMLSignature signature = new XMLSignature(doc, "",
                    "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256",
                    "http://www.w3.org/2001/10/xml-exc-c14n#");

            doc.getFirstChild().appendChild(signature.getElement());

            Transforms transforms = new Transforms(doc);
            // The enveloped transform leaves the signature element out of the digest, then
            // exclusive canonicalization applies.
            transforms.addTransform("http://www.w3.org/2000/09/xmldsig#enveloped-signature");
            transforms.addTransform("http://www.w3.org/2001/10/xml-exc-c14n#");
            Element element = (Element) doc.getFirstChild();

            // Registers Id as an ID attribute so the "#referenceId" reference can resolve. DOM
            // throws if the root has no Id attribute, and referenceId must equal its value.
            element.setIdAttribute("Id", true);

            signature.addDocument("#".concat(referenceId), transforms,
                    "http://www.w3.org/2001/04/xmlenc#sha256");

            // The final step is handed to ConnectionFailedListenerWrapper.signXml with this
            // signer's alias.
            ConnectionFailedListenerWrapper.signXml(keyAlias, signature);
        }
    }

    static {

        // Set before Init.init() so commons-logging picks the JDK logger implementation for the
        // library.
        System.setProperty("org.apache.commons.logging.Log",
                "org.apache.commons.logging.impl.Jdk14Logger");

        // Must run before any XMLSignature or Transforms is built.
        Init.init();

        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        docBuilderFactory.setNamespaceAware(true);
        // Only checks that a namespace-aware parser can be created.
        try {
            docBuilderFactory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            Log.e("FISKAL", "Greška pri inicijalizaciji XML parsera", e);
        }

        xPath = XPathFactory.newInstance().newXPath();
        HashMap<String, String> namespaces = new HashMap<>();
        namespaces.put("soapenv", "http://schemas.xmlsoap.org/soap/envelope/");
        namespaces.put("xsd", "http://www.w3.org/2001/XMLSchema");
        namespaces.put("xsi", "http://www.w3.org/2001/XMLSchema-instance");
        namespaces.put("tns", "http://www.apis-it.hr/fin/2012/types/f73");
        // Binds the prefixes used by every expression. Without tns, all the lookups would find
        // nothing.
        xPath.setNamespaceContext(new MapNamespaceContext(namespaces));

        dateFormat = new SimpleDateFormat("dd.MM.yyyy");
        timeFormat = new SimpleDateFormat("HH:mm:ss");
        signLock = new Object();
    }
}
