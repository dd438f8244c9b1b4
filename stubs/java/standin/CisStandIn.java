/*
 * Stand-in for the tax authority's fiscalization SOAP service (CIS), which can't be had here. A
 * small server on the JDK's own com.sun.net.httpserver at the cis_server address, started on this
 * machine by the tests and the start command. It checks the XML signature on each request (the
 * signing certificate must chain to the root certificate that the app ships, and carry the
 * request's OIB), and answers from the request: a fresh JIR for each receipt, the echo's own
 * text, and the tip, payment-change and working-hours answers.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.cert.CertPathValidator;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.crypto.AlgorithmMethod;
import javax.xml.crypto.KeySelector;
import javax.xml.crypto.KeySelectorException;
import javax.xml.crypto.KeySelectorResult;
import javax.xml.crypto.XMLCryptoContext;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.X509Data;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class CisStandIn {

    /** The port and path of the cis_server string resource. */
    public static final int PORT = 8090;
    public static final String PATH = "/FiskalizacijaServiceTest";

    private static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String F73 = "http://www.apis-it.hr/fin/2012/types/f73";
    private static final String DSIG = "http://www.w3.org/2000/09/xmldsig#";

    private static CisStandIn running;

    private final HttpServer server;
    private final X509Certificate rootCertificate;
    /** Each signed request's root element name and whether its signature held. */
    private final List<String> checked = new ArrayList<>();
    /** JIR by ZKI of each receipt that was fiscalized. */
    private final Map<String, String> jirs = new LinkedHashMap<>();
    /** The registered working hours of each business premises (OIB/OznPosPr): Redovno and Iznimke. */
    private final Map<String, List<Element>> workingHours = new LinkedHashMap<>();

    private CisStandIn(HttpServer server, X509Certificate root) {
        this.server = server;
        this.rootCertificate = root;
    }

    /** Starts the server, or returns the one already running. */
    public static synchronized CisStandIn start() throws Exception {
        if (running == null) {
            X509Certificate root;
            try (InputStream in = new FileInputStream("src/main/assets/productioncacert.pem")) {
                root = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
            }
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            CisStandIn standIn = new CisStandIn(server, root);
            server.createContext(PATH, standIn::handle);
            server.start();
            running = standIn;
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    /** The signed requests so far, as "RootName valid" or "RootName invalid: reason". */
    public synchronized List<String> checked() {
        return new ArrayList<>(checked);
    }

    /** The JIR that each fiscalized receipt got, by ZKI. */
    public synchronized Map<String, String> jirs() {
        return new LinkedHashMap<>(jirs);
    }

    private void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(body);
        String answer;
        synchronized (this) {
            try {
                answer = answer(body.toByteArray());
            } catch (Exception e) {
                answer = envelope("<tns:Greske xmlns:tns=\"" + F73 + "\"><tns:Greska><tns:SifraGreske>s001</tns:SifraGreske>"
                        + "<tns:PorukaGreske>s001: " + escape(String.valueOf(e.getMessage())) + "</tns:PorukaGreske></tns:Greska></tns:Greske>");
            }
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    /**
     * Only the elements this method reads are looked at; a request is not checked against the
     * fiscalization XML schema. The real service rejects requests that break the schema, with
     * error s001.
     */
    private String answer(byte[] request) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(request));
        Element soapBody = (Element) doc.getElementsByTagNameNS(SOAP, "Body").item(0);
        Element root = firstElement(soapBody);
        String name = root.getLocalName();
        if ("EchoRequest".equals(name)) {
            return envelope("<tns:EchoResponse xmlns:tns=\"" + F73 + "\">" + escape(root.getTextContent()) + "</tns:EchoResponse>");
        }
        String refusal = verify(root);
        checked.add(name + (refusal == null ? " valid" : " invalid: " + refusal));
        String answerName = name.replace("Zahtjev", "Odgovor");
        if (refusal != null) {
            return error(answerName, "s004", "s004: " + refusal);
        }
        switch (name) {
            case "RacunZahtjev": {
                String zki = text(root, "ZastKod");
                String jir = jirs.computeIfAbsent(zki, z -> UUID.randomUUID().toString());
                return reply(answerName, "<tns:Jir>" + jir + "</tns:Jir>");
            }
            case "NapojnicaZahtjev":
                return reply(answerName, message("p002", "Napojnica zaprimljena"));
            case "PromijeniPodatkeRacunaZahtjev":
                return reply(answerName, message("p005", "Podaci računa promijenjeni"));
            case "PrijaviRadnoVrijemeZahtjev": {
                List<Element> hours = workingHours.computeIfAbsent(premises(root), p -> new ArrayList<>());
                Element registered = (Element) root.getElementsByTagNameNS(F73, "RadnoVrijeme").item(0);
                for (Element part = firstElement(registered); part != null; part = nextElement(part)) {
                    hours.add(part);
                }
                return reply(answerName, message("p003", "Radno vrijeme prijavljeno"));
            }
            case "ObrisiRadnoVrijemeZahtjev": {
                List<Element> hours = workingHours.getOrDefault(premises(root), new ArrayList<>());
                NodeList dates = root.getElementsByTagNameNS(F73, "BrisanjeRadnogVremena").item(0).getChildNodes();
                for (int i = 0; i < dates.getLength(); i++) {
                    if (dates.item(i) instanceof Element) {
                        Element deleted = (Element) dates.item(i);
                        String key = "Redovno".equals(deleted.getLocalName()) ? "DatumOd" : "Datum";
                        for (String date : texts(deleted, key)) {
                            hours.removeIf(part -> part.getLocalName().equals(deleted.getLocalName())
                                    && date.equals(text(part, key)));
                        }
                    }
                }
                return reply(answerName, message("p004", "Radno vrijeme obrisano"));
            }
            case "DohvatiRadnoVrijemeZahtjev": {
                StringBuilder hours = new StringBuilder("<tns:PoslovniProstor><tns:RadnoVrijeme>");
                for (Element part : workingHours.getOrDefault(premises(root), Collections.emptyList())) {
                    hours.append(serialize(part));
                }
                return reply(answerName, hours.append("</tns:RadnoVrijeme></tns:PoslovniProstor>").toString());
            }
            default:
                return error(answerName, "s001", "s001: unknown request " + name);
        }
    }

    /** Null when the request's signature holds, else why not. */
    private String verify(Element root) throws Exception {
        NodeList signatures = root.getElementsByTagNameNS(DSIG, "Signature");
        if (signatures.getLength() == 0) {
            return "no signature";
        }
        root.setIdAttributeNS(null, "Id", true);
        X509Certificate[] signer = new X509Certificate[1];
        DOMValidateContext context = new DOMValidateContext(new KeySelector() {
            @Override
            public KeySelectorResult select(KeyInfo keyInfo, Purpose purpose, AlgorithmMethod method, XMLCryptoContext ctx)
                    throws KeySelectorException {
                for (Object content : keyInfo.getContent()) {
                    if (content instanceof X509Data) {
                        for (Object data : ((X509Data) content).getContent()) {
                            if (data instanceof X509Certificate) {
                                signer[0] = (X509Certificate) data;
                                Key key = signer[0].getPublicKey();
                                return () -> key;
                            }
                        }
                    }
                }
                throw new KeySelectorException("no certificate in the signature");
            }
        }, signatures.item(0));
        XMLSignature signature = XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(context);
        if (!signature.validate(context)) {
            return "signature does not verify";
        }
        String reference = ((javax.xml.crypto.dsig.Reference) signature.getSignedInfo().getReferences().get(0)).getURI();
        if (!("#" + root.getLocalName()).equals(reference)) {
            return "signature does not cover the request";
        }
        signer[0].checkValidity();
        PKIXParameters parameters = new PKIXParameters(Collections.singleton(new TrustAnchor(rootCertificate, null)));
        parameters.setRevocationEnabled(false);
        try {
            CertPathValidator.getInstance("PKIX").validate(
                    CertificateFactory.getInstance("X.509").generateCertPath(Collections.singletonList(signer[0])), parameters);
        } catch (Exception e) {
            return "certificate is not issued by the fiscalization CA";
        }
        String subject = signer[0].getSubjectX500Principal().getName();
        String oib = text(root, "Oib");
        if (oib == null || !subject.contains("HR" + oib)) {
            return "OIB " + oib + " is not the certificate's";
        }
        return null;
    }

    private static String premises(Element root) {
        return text(root, "Oib") + "/" + text(root, "OznPosPr");
    }

    private static String message(String code, String text) {
        return "<tns:PorukaOdgovora><tns:SifraPoruke>" + code + "</tns:SifraPoruke><tns:Poruka>" + text + "</tns:Poruka></tns:PorukaOdgovora>";
    }

    /**
     * Replies here carry an Id but no XML signature, whereas the real CIS signs its responses with
     * its own certificate. Client code that verifies the response signature will find none when
     * talking to this stub.
     */
    private static String reply(String name, String content) {
        return envelope("<tns:" + name + " xmlns:tns=\"" + F73 + "\" Id=\"" + name + "\"><tns:Zaglavlje><tns:IdPoruke>"
                + UUID.randomUUID() + "</tns:IdPoruke></tns:Zaglavlje>" + content + "</tns:" + name + ">");
    }

    private static String error(String name, String code, String text) {
        return reply(name, "<tns:Greske><tns:Greska><tns:SifraGreske>" + code + "</tns:SifraGreske><tns:PorukaGreske>"
                + escape(text) + "</tns:PorukaGreske></tns:Greska></tns:Greske>");
    }

    /** The envelope as the app cuts its body out: no header, no whitespace, xsi declared. */
    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"" + SOAP
                + "\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><soapenv:Body>" + body
                + "</soapenv:Body></soapenv:Envelope>";
    }

    private static String text(Element parent, String name) {
        NodeList found = parent.getElementsByTagNameNS(F73, name);
        return found.getLength() == 0 ? null : found.item(0).getTextContent();
    }

    private static List<String> texts(Element parent, String name) {
        List<String> values = new ArrayList<>();
        NodeList found = parent.getElementsByTagNameNS(F73, name);
        for (int i = 0; i < found.getLength(); i++) {
            values.add(found.item(i).getTextContent());
        }
        return values;
    }

    private static Element firstElement(Node parent) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                return (Element) child;
            }
        }
        return null;
    }

    private static Element nextElement(Node node) {
        for (Node next = node.getNextSibling(); next != null; next = next.getNextSibling()) {
            if (next instanceof Element) {
                return (Element) next;
            }
        }
        return null;
    }

    private static String serialize(Element element) throws Exception {
        StringWriter out = new StringWriter();
        javax.xml.transform.Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        transformer.transform(new DOMSource(element), new StreamResult(out));
        return out.toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
