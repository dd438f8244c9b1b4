package unnamed;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.IOUtils;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The app's part of FiscalSoapClient.kt (the echo to the fiscal server), in Java: the Kotlin file
 * is an R8-merged class whose other parts need classes no file or library holds.
 */
public final class FiscalSoapClient {
    private static final String ECHO_REQUEST = "<tns:EchoRequest xmlns:tns=\"http://www.apis-it.hr/fin/2012/types/f73\"\n" +
            "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n" +
            "xsi:schemaLocation=\"http://www.apis-it.hr/fin/2012/types/f73 FiskalizacijaSchema.xsd\">\n" +
            "Javi se!\n" +
            "</tns:EchoRequest>";

    // Parses the echo request once to make sure the XML stack is usable.
    public FiscalSoapClient() throws IOException, ParserConfigurationException, SAXException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness lets the tns and xsi prefixes bind to their declared URIs.
        factory.setNamespaceAware(true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        builder.setErrorHandler(new DefaultHandler());
        // Any parse failure propagates out of the constructor, so no instance is created.
        try (ByteArrayInputStream stream = new ByteArrayInputStream(ECHO_REQUEST.getBytes())) {
            builder.parse(stream);
        }
    }

    public static boolean sendSoapEcho(URL endpointUrl) {
        HttpURLConnection connection = null;
        try {
            // The finally block disconnects on every path, including the early return for error
            // codes.
            connection = (HttpURLConnection) endpointUrl.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/soap+xml;charset=UTF-8");
            String soapEnvelope = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                    "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">" +
                    "<soapenv:Body>" + ECHO_REQUEST + "</soapenv:Body>" +
                    "</soapenv:Envelope>";
            Log.i("SOAP", soapEnvelope);
            // The body must be written and the stream closed before the response code is read,
            // because reading it completes the request.
            connection.setDoOutput(true);
            try (BufferedOutputStream out = new BufferedOutputStream(connection.getOutputStream())) {
                out.write(soapEnvelope.getBytes("UTF-8"));
                out.flush();
            }
            int responseCode = connection.getResponseCode();
            Log.i("postSoap", "Reponse code = " + responseCode);
            // 4xx and 5xx log the error body. Other non-200 codes, such as 204 or 302, also give
            // false but log no body.
            if (responseCode >= 400) {
                InputStream inputStream = connection.getErrorStream();
                String error = IOUtils.toString(inputStream, "UTF-8");
                Log.e("FISKAL", "ERROR: " + error);
                return false;
            }
            return responseCode == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            Log.e("FISKAL", "Input/output error.", e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
