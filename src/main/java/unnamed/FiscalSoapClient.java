package unnamed;

import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Checks that the fiscal server answers, with its echo service.
 */
public final class FiscalSoapClient {
    public FiscalSoapClient() {
    }

    /**
     * Sends an EchoRequest and is true when the EchoResponse carries the same text back. Network
     * and parse errors are thrown.
     */
    public static boolean sendSoapEcho(URL url) throws Exception {
        String text = "echo " + System.currentTimeMillis();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document request = factory.newDocumentBuilder().newDocument();
        Element echo = request.createElementNS("http://www.apis-it.hr/fin/2012/types/f73", "tns:EchoRequest");
        echo.setTextContent(text);
        request.appendChild(echo);
        Document response = SoapClient.postSoap(request, url);
        if (response == null) return false;
        NodeList nodes = response.getElementsByTagNameNS("*", "EchoResponse");
        return nodes.getLength() > 0 && text.equals(nodes.item(0).getTextContent().trim());
    }
}
