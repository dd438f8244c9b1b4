package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Checks a receipt request before it is signed and sent, so a request the server must refuse is
 * not sent. Codes: 1 bad OIB, 2 bad or missing DatVrijeme, 3 DatVrijeme later than now, 4 no
 * ZastKod.
 */
public final class InvoiceValidator {
    private InvoiceValidator() {
    }

    public static SignResult validate(Document request, Date now) {
        Node oib = FiskalXmlSigner.evaluateNode(request, "//tns:Racun/tns:Oib");
        if (oib == null || !FiscalXmlBuilder.oibPattern.matcher(oib.getTextContent().trim()).matches()) {
            return new SignResult(false, 1, "Invalid OIB");
        }
        Node dateTime = FiskalXmlSigner.evaluateNode(request, "//tns:Racun/tns:DatVrijeme");
        Date date;
        try {
            if (dateTime == null) throw new ParseException("DatVrijeme", 0);
            date = new SimpleDateFormat("dd.MM.yyyy'T'HH:mm:ss").parse(dateTime.getTextContent().trim());
        } catch (ParseException e) {
            return new SignResult(false, 2, "Invalid receipt date");
        }
        if (date.after(now)) {
            return new SignResult(false, 3, "Receipt date is in the future");
        }
        Node zk = FiskalXmlSigner.evaluateNode(request, "//tns:Racun/tns:ZastKod");
        if (zk == null || zk.getTextContent().trim().isEmpty()) {
            return new SignResult(false, 4, "Missing protective code");
        }
        return new SignResult(true, 0, null);
    }
}
