/*
 * Builds XML request documents in the f73 namespace for receipts, receipt payment changes, tips,
 * and for registering, deleting or fetching working time. The OIB, VAT flag and office name are
 * read once from SharedPreferences and reused by every request. Every build...Request method makes
 * a fresh Document, adds the root from createRootElement and the header from createHeader, fills
 * the body, then returns the result of SoapClient.reparseDocument. Receipt, change and tip
 * requests share buildReceiptBody, which also signs a fixed concatenation of receipt fields and
 * returns that signature along with the Racun element.
 */
package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garbevo.takuin.app.sales.TicketInfo;
import com.garbevo.takuin.app.sales.TicketTaxInfo;
import com.garbevo.takuin.app.sales.TipInfo;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public final class FiscalXmlBuilder {
    /**
     * Used with matches(), so the whole recipient OIB must be exactly eleven digits. A value that
     * fails is left out of the request rather than rejected.
     */
    public static final Pattern oibPattern = Pattern.compile("\\d{11}");
    /**
     * Namespace-aware builder made once. Each request calls newDocument on it, so one instance
     * serves many documents.
     */
    public final DocumentBuilder builder;
    public String deviceNumber;
    public String officeName;
    /**
     * Trimmed at construction. It is sent as tns:Oib and is the first part of the signed string.
     */
    public String oib;
    /**
     * Written as the literal text true or false into USustPdv. When true, a receipt must yield at
     * least one PDV tax item.
     */
    public boolean vatEnabled;

    /**
     * Settings are read only here, so later preference changes are seen only by a new builder.
     * Missing office_name or device_number keys leave those fields null.
     */
    public FiscalXmlBuilder(SharedPreferences preferences) throws ParserConfigurationException {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        this.builder = dbf.newDocumentBuilder();
        this.oib = preferences.getString("oib_number", "12345678901").trim();
        this.vatEnabled = preferences.getBoolean("calculateVAT", false);
        this.deviceNumber = preferences.getString("device_number", null);
        this.officeName = preferences.getString("office_name", null);
    }

    /**
     * Creates the root in the f73 namespace with the tns prefix and declares xsi and
     * schemaLocation. Id is set to the element name and registered as an ID attribute, so
     * getElementById finds the root by that name. The root is appended straight to doc, so doc
     * must not already have a document element.
     */
    public Element createRootElement(Document doc, String rootElementName) {
        Element rootNode = doc.createElementNS("http://www.apis-it.hr/fin/2012/types/f73", rootElementName);
        rootNode.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        rootNode.setAttribute("xsi:schemaLocation", "http://www.apis-it.hr/fin/2012/types/f73 http://www.w3.org/2001/XMLSchema-instance");
        rootNode.setAttribute("Id", rootElementName);
        rootNode.setIdAttribute("Id", true);
        rootNode.setPrefix("tns");
        doc.appendChild(rootNode);
        return rootNode;
    }

    /**
     * Each call makes a new random UUID message id and stamps the current time through
     * Checks.formatDateTime, so rebuilding a request gives it a new id and time. The header is
     * returned unattached; callers append it right after creating the root.
     */
    public Element createHeader(Document doc) {
        Element header = doc.createElement("tns:Zaglavlje");
        Element msgId = doc.createElement("tns:IdPoruke");
        msgId.appendChild(doc.createTextNode(UUID.randomUUID().toString()));
        header.appendChild(msgId);
        Node dateTime = doc.createElement("tns:DatumVrijeme");
        dateTime.appendChild(doc.createTextNode(Checks.formatDateTime(new Date())));
        header.appendChild(dateTime);
        return header;
    }

    /**
     * Repeats the root and header steps of createRootElement and createHeader inline for
     * RacunZahtjev. It returns the document without a Racun body and without passing it through
     * reparseDocument.
     */
    public Document createReceiptHeaderDocument() {
        Document doc = this.builder.newDocument();
        Element rootEl = doc.createElementNS("http://www.apis-it.hr/fin/2012/types/f73", "RacunZahtjev");
        rootEl.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        rootEl.setAttribute("xsi:schemaLocation", "http://www.apis-it.hr/fin/2012/types/f73 http://www.w3.org/2001/XMLSchema-instance");
        rootEl.setAttribute("Id", "RacunZahtjev");
        rootEl.setIdAttribute("Id", true);
        rootEl.setPrefix("tns");
        doc.appendChild(rootEl);
        Element header = doc.createElement("tns:Zaglavlje");
        Element msgId = doc.createElement("tns:IdPoruke");
        msgId.appendChild(doc.createTextNode(UUID.randomUUID().toString()));
        String d = Checks.formatDateTime(new Date());
        header.appendChild(msgId);
        Element datumVrijeme = doc.createElement("tns:DatumVrijeme");
        appendTextAndChild(doc, d, datumVrijeme, header, datumVrijeme);
        rootEl.appendChild(header);
        return doc;
    }

    /**
     * OIB and office name go under PoslovniProstor, then BrisanjeRadnogVremena holds one DatumOd
     * per regular day under Redovno and one Datum per exception day under Iznimke. A null or empty
     * list omits its whole group, so with both empty BrisanjeRadnogVremena is sent with no
     * children.
     */
    public Document buildDeleteWorkingTimeRequest(ArrayList<String> days, List<String> exceptionDays, String userOib) throws IOException, ParserConfigurationException, TransformerException, SAXException {
        Document doc = this.builder.newDocument();
        Element root = createRootElement(doc, "ObrisiRadnoVrijemeZahtjev");
        root.appendChild(createHeader(doc));
        Element poslovniProstor = doc.createElement("tns:PoslovniProstor");
        Element oibElement = doc.createElement("tns:Oib");
        appendTextAndChild(doc, this.oib, oibElement, poslovniProstor, oibElement);
        Element oznPosPrElement = doc.createElement("tns:OznPosPr");
        appendTextAndChild(doc, this.officeName, oznPosPrElement, poslovniProstor, oznPosPrElement);
        Element radnoVrijeme = doc.createElement("tns:BrisanjeRadnogVremena");
        if (days != null && !days.isEmpty()) {
            Element redovno = doc.createElement("tns:Redovno");
            Iterator<String> it = days.iterator();
            while (it.hasNext()) {
                String day = it.next();
                Element datumOdElement = doc.createElement("tns:DatumOd");
                appendTextAndChild(doc, day, datumOdElement, redovno, datumOdElement);
            }
            radnoVrijeme.appendChild(redovno);
        }
        if (exceptionDays != null && !exceptionDays.isEmpty()) {
            Element iznimke = doc.createElement("tns:Iznimke");
            Iterator<String> it2 = exceptionDays.iterator();
            while (it2.hasNext()) {
                String day2 = it2.next();
                Element datumElement = doc.createElement("tns:Datum");
                appendTextAndChild(doc, day2, datumElement, iznimke, datumElement);
            }
            radnoVrijeme.appendChild(iznimke);
        }
        poslovniProstor.appendChild(radnoVrijeme);
        root.appendChild(poslovniProstor);
        Element oibOperElement = doc.createElement("tns:OibOper");
        appendTextAndChild(doc, userOib, oibOperElement, root, oibOperElement);
        return SoapClient.reparseDocument(doc);
    }

    /**
     * Each WorkingHoursEntry becomes one Redovno with its DatumOd and optional Napomena, then a
     * schedule chosen by type. Type 0 writes PoDogovoru DA, 1 a Jednokratno per period, 2 a
     * Dvokratno per period and 3 a ParniNeparni per period. Any other type writes only the date
     * and note. Exceptions follow as separate Iznimke groups in the same RadnoVrijeme.
     */
    public Document buildRegisterWorkingTimeRequest(ArrayList<WorkingHoursEntry> workingHours, List<OptionSettings> workingHoursExceptions, String userOib) throws IOException, ParserConfigurationException, TransformerException, SAXException {
        Document doc = this.builder.newDocument();
        Element root = createRootElement(doc, "PrijaviRadnoVrijemeZahtjev");
        root.appendChild(createHeader(doc));
        Element poslovniProstor = doc.createElement("tns:PoslovniProstor");
        Element oibElement = doc.createElement("tns:Oib");
        appendTextAndChild(doc, this.oib, oibElement, poslovniProstor, oibElement);
        Element oznPosPrElement = doc.createElement("tns:OznPosPr");
        appendTextAndChild(doc, this.officeName, oznPosPrElement, poslovniProstor, oznPosPrElement);
        Element radnoVrijeme = doc.createElement("tns:RadnoVrijeme");
        // A null list skips regular hours entirely. Entries of type 1, 2 or 3 need a non-null
        // periods list, since it is iterated directly.
        if (workingHours != null) {
            Iterator<WorkingHoursEntry> it = workingHours.iterator();
            while (it.hasNext()) {
                WorkingHoursEntry whe = it.next();
                Element redovno = doc.createElement("tns:Redovno");
                Element datumOd = doc.createElement("tns:DatumOd");
                appendTextAndChild(doc, whe.dateFrom, datumOd, redovno, datumOd);
                // Napomena is written only for a non-empty note, and it comes before any period
                // elements.
                if (whe.note != null && !whe.note.isEmpty()) {
                    Element napomena = doc.createElement("tns:Napomena");
                    appendTextAndChild(doc, whe.note, napomena, redovno, napomena);
                }
                int i = whe.type;
                if (i != 0) {
                    if (i == 1) {
                        Iterator<WorkingHoursPeriod> it2 = whe.periods.iterator();
                        while (it2.hasNext()) {
                            WorkingHoursPeriod po = it2.next();
                            Element jednokratno = doc.createElement("tns:Jednokratno");
                            int danUTjednu = po.day;
                            String radnoVrijemeOd = po.timeFrom;
                            String radnoVrijemeDo = po.timeTo;
                            Element danUTjednuElement = doc.createElement("tns:DanUTjednu");
                            // The day is written as its decimal int via String.valueOf. The from
                            // and to times are copied unchanged.
                            danUTjednuElement.appendChild(doc.createTextNode(String.valueOf(danUTjednu)));
                            jednokratno.appendChild(danUTjednuElement);
                            Element rvOd = doc.createElement("tns:RadnoVrijemeOd");
                            appendTextAndChild(doc, radnoVrijemeOd, rvOd, jednokratno, rvOd);
                            Element rvDo = doc.createElement("tns:RadnoVrijemeDo");
                            appendTextAndChild(doc, radnoVrijemeDo, rvDo, jednokratno, rvDo);
                            redovno.appendChild(jednokratno);
                        }
                    } else if (i != 2) {
                        if (i == 3) {
                            Iterator<WorkingHoursPeriod> it3 = whe.periods.iterator();
                            while (it3.hasNext()) {
                                WorkingHoursPeriod po2 = it3.next();
                                Element parniNeparni = doc.createElement("tns:ParniNeparni");
                                Element danUTjednuElement2 = doc.createElement("tns:DanUTjednu");
                                danUTjednuElement2.appendChild(doc.createTextNode(String.valueOf(po2.day)));
                                parniNeparni.appendChild(danUTjednuElement2);
                                Element parniNeparniElement = doc.createElement("tns:ParniNeparni");
                                appendTextAndChild(doc, po2.weekParity, parniNeparniElement, parniNeparni, parniNeparniElement);
                                Element rvOd2 = doc.createElement("tns:RadnoVrijemeOd");
                                appendTextAndChild(doc, po2.timeFrom, rvOd2, parniNeparni, rvOd2);
                                Element rvDo2 = doc.createElement("tns:RadnoVrijemeDo");
                                appendTextAndChild(doc, po2.timeTo, rvDo2, parniNeparni, rvDo2);
                                redovno.appendChild(parniNeparni);
                            }
                        }
                    } else {
                        Iterator<WorkingHoursPeriod> it4 = whe.periods.iterator();
                        while (it4.hasNext()) {
                            WorkingHoursPeriod po3 = it4.next();
                            Element dvokratno = doc.createElement("tns:Dvokratno");
                            Element danUTjednuElement3 = doc.createElement("tns:DanUTjednu");
                            danUTjednuElement3.appendChild(doc.createTextNode(String.valueOf(po3.day)));
                            dvokratno.appendChild(danUTjednuElement3);
                            Element dioDvokratnogElement = doc.createElement("tns:DioDvokratnog");
                            // The part number comes from each period's own type field, not from
                            // its position in the list.
                            dioDvokratnogElement.appendChild(doc.createTextNode(String.valueOf(po3.type)));
                            dvokratno.appendChild(dioDvokratnogElement);
                            Element rvOd3 = doc.createElement("tns:RadnoVrijemeOd");
                            appendTextAndChild(doc, po3.timeFrom, rvOd3, dvokratno, rvOd3);
                            Element rvDo3 = doc.createElement("tns:RadnoVrijemeDo");
                            appendTextAndChild(doc, po3.timeTo, rvDo3, dvokratno, rvDo3);
                            redovno.appendChild(dvokratno);
                        }
                    }
                } else {
                    Element poDogovoru = doc.createElement("tns:PoDogovoru");
                    // The by-agreement case carries the literal DA and no days or times.
                    appendTextAndChild(doc, "DA", poDogovoru, redovno, poDogovoru);
                }
                radnoVrijeme.appendChild(redovno);
            }
        }
        if (workingHoursExceptions != null) {
            Iterator<OptionSettings> it5 = workingHoursExceptions.iterator();
            while (it5.hasNext()) {
                // OptionSettings fields are reused here: name becomes the Datum, and value and
                // hint bound the first or only interval.
                OptionSettings wh = it5.next();
                Element iznimka = doc.createElement("tns:Iznimke");
                Element datumElement = doc.createElement("tns:Datum");
                appendTextAndChild(doc, wh.name, datumElement, iznimka, datumElement);
                // Type 1 sends a single interval. Every other type sends two IznimkaDvokratno
                // parts numbered "1" and "2", and the second part takes summary and
                // detail.
                if (wh.level == 1) {
                    Element dvokratno2 = doc.createElement("tns:IznimkaJednokratno");
                    Element rvOd4 = doc.createElement("tns:RadnoVrijemeOd");
                    appendTextAndChild(doc, wh.value, rvOd4, dvokratno2, rvOd4);
                    Element rvDo4 = doc.createElement("tns:RadnoVrijemeDo");
                    appendTextAndChild(doc, wh.hint, rvDo4, dvokratno2, rvDo4);
                    iznimka.appendChild(dvokratno2);
                } else {
                    Element dvokratno3 = doc.createElement("tns:IznimkaDvokratno");
                    Element dioDvokratnogElement2 = doc.createElement("tns:DioDvokratnog");
                    appendTextAndChild(doc, "1", dioDvokratnogElement2, dvokratno3, dioDvokratnogElement2);
                    Element rvOd5 = doc.createElement("tns:RadnoVrijemeOd");
                    appendTextAndChild(doc, wh.value, rvOd5, dvokratno3, rvOd5);
                    Element rvDo5 = doc.createElement("tns:RadnoVrijemeDo");
                    appendTextAndChild(doc, wh.hint, rvDo5, dvokratno3, rvDo5);
                    iznimka.appendChild(dvokratno3);
                    Element dvokratno4 = doc.createElement("tns:IznimkaDvokratno");
                    Element dioDvokratnogElement3 = doc.createElement("tns:DioDvokratnog");
                    appendTextAndChild(doc, "2", dioDvokratnogElement3, dvokratno4, dioDvokratnogElement3);
                    Element rvOd6 = doc.createElement("tns:RadnoVrijemeOd");
                    appendTextAndChild(doc, wh.summary, rvOd6, dvokratno4, rvOd6);
                    Element rvDo6 = doc.createElement("tns:RadnoVrijemeDo");
                    appendTextAndChild(doc, wh.detail, rvDo6, dvokratno4, rvDo6);
                    iznimka.appendChild(dvokratno4);
                }
                radnoVrijeme.appendChild(iznimka);
            }
        }
        poslovniProstor.appendChild(radnoVrijeme);
        root.appendChild(poslovniProstor);
        Element oibOperElement = doc.createElement("tns:OibOper");
        // OibOper is added last, directly under the root and after PoslovniProstor.
        appendTextAndChild(doc, userOib, oibOperElement, root, oibOperElement);
        return SoapClient.reparseDocument(doc);
    }

    /**
     * Asks for the SVE kind for this office. OIB and office name sit directly under the root here,
     * not inside PoslovniProstor as in the register and delete requests.
     */
    public Document buildGetWorkingTimeRequest(String userOib) throws IOException, ParserConfigurationException, TransformerException, SAXException {
        Document doc = this.builder.newDocument();
        Element root = createRootElement(doc, "DohvatiRadnoVrijemeZahtjev");
        root.appendChild(createHeader(doc));
        Element oibElement = doc.createElement("tns:Oib");
        appendTextAndChild(doc, this.oib, oibElement, root, oibElement);
        Element oznPosPrElement = doc.createElement("tns:OznPosPr");
        appendTextAndChild(doc, this.officeName, oznPosPrElement, root, oznPosPrElement);
        Element vrstaRadnogVremenaElement = doc.createElement("tns:VrstaRadnogVremena");
        appendTextAndChild(doc, "SVE", vrstaRadnogVremenaElement, root, vrstaRadnogVremenaElement);
        Element oibOperElement = doc.createElement("tns:OibOper");
        appendTextAndChild(doc, userOib, oibOperElement, root, oibOperElement);
        return SoapClient.reparseDocument(doc);
    }

    /**
     * Validates tax names first, then fills Racun in a fixed order. Pdv is added only with VAT on,
     * Pnp only when it has items, and OibPrimateljaRacuna only when allowed. The returned pair
     * holds the unattached Racun element and the signature string; the caller must append the
     * element itself.
     */
    public ValuePair buildReceiptBody(Document doc, TicketInfo ticketInfo, FiskalXmlSigner signer) throws InvalidKeyException, SignatureException, SAXException {
        Element racun = doc.createElement("tns:Racun");
        Element oibElement = doc.createElement("tns:Oib");
        appendTextAndChild(doc, this.oib, oibElement, racun, oibElement);
        Element usustPdvElement = doc.createElement("tns:USustPdv");
        usustPdvElement.appendChild(doc.createTextNode(String.valueOf(this.vatEnabled)));
        racun.appendChild(usustPdvElement);
        // The same formatted date-time text is both sent in DatVrijeme and used in the signed
        // string, so the two always match.
        String datVrijeme = Checks.formatDateTime(ticketInfo.getDate());
        Element datVrijemeElement = doc.createElement("tns:DatVrijeme");
        appendTextAndChild(doc, datVrijeme, datVrijemeElement, racun, datVrijemeElement);
        Element oznSlijedElement = doc.createElement("tns:OznSlijed");
        appendTextAndChild(doc, "N", oznSlijedElement, racun, oznSlijedElement);
        Element brRacElement = doc.createElement("tns:BrRac");
        Element brOznRacElement = doc.createElement("tns:BrOznRac");
        // The ticket id is converted to text once and reused in BrOznRac and in the signed string.
        String ticketId = String.valueOf(ticketInfo.getTicketId());
        appendTextAndChild(doc, ticketId, brOznRacElement, brRacElement, brOznRacElement);
        Element oznPosPrElement = doc.createElement("tns:OznPosPr");
        // Office and device ids come from the ticket, not from the officeName or deviceNumber
        // settings.
        oznPosPrElement.appendChild(doc.createTextNode(ticketInfo.getOfficeId()));
        brRacElement.appendChild(oznPosPrElement);
        Element oznNapUrElement = doc.createElement("tns:OznNapUr");
        oznNapUrElement.appendChild(doc.createTextNode(ticketInfo.getDeviceId()));
        brRacElement.appendChild(oznNapUrElement);
        racun.appendChild(brRacElement);
        // Tax names that match neither of the known tax kinds
        List<String> nonVatTaxNames = Collections.emptyList();
        List<TicketTaxInfo> taxes = ticketInfo.getTaxes();
        // Each tax name, with null taken as empty, is tested against every ContextHelper.taxNames
        // entry through StringUtils.matches. Names that match none are collected once each.
        // Example: if only PDV matches a known name, taxes PDV, X, X collect [X].
        if (taxes != null && !taxes.isEmpty()) {
            nonVatTaxNames = new ArrayList<>();
            for (TicketTaxInfo ti : taxes) {
                String tn = ti.getTaxName() != null ? ti.getTaxName() : "";
                boolean isVatOrPnp = false;
                String[] strArr = ContextHelper.taxNames;
                int length = strArr.length;
                int i = 0;
                while (true) {
                    if (i < length) {
                        String knownTaxName = strArr[i];
                        if (!StringUtils.matches(tn, knownTaxName)) {
                            i++;
                        } else {
                            isVatOrPnp = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (!isVatOrPnp && !nonVatTaxNames.contains(tn)) {
                    nonVatTaxNames.add(tn);
                }
            }
        }
        // Any unrecognised tax aborts the whole receipt with a SAXException that lists those
        // names, before any Pdv or Pnp element is built.
        if (!nonVatTaxNames.isEmpty()) {
            throw new SAXException("Porez \"" + TextUtils.join("\", \"", nonVatTaxNames) + "\" nije prepoznat kao PDV ni PNP — ispravite \"Naziv za ispis\" u postavkama poreza");
        }
        // With VAT off, no Pdv element is added even if PDV taxes exist. With VAT on, finding no
        // PDV item throws instead of sending an empty Pdv.
        if (this.vatEnabled) {
            Element pdv = doc.createElement("tns:Pdv");
            appendTaxItems(pdv, doc, ticketInfo, "PDV");
            if (!pdv.hasChildNodes()) {
                throw new SAXException("Račun nema poreznih stavki (PDV) — provjerite postavke poreznih kategorija/stopa");
            }
            racun.appendChild(pdv);
        }
        // Pnp is optional and is attached only when at least one tax matches PNP.
        Element pnp = doc.createElement("tns:Pnp");
        appendTaxItems(pnp, doc, ticketInfo, "PNP");
        if (pnp.hasChildNodes()) {
            racun.appendChild(pnp);
        }
        // The total is formatted once, and the same text goes into IznosUkupno and the signed
        // string.
        String iznosUkupno = Checks.formatAmount(ticketInfo.getTotal());
        Element iznosUkupnoElement = doc.createElement("tns:IznosUkupno");
        appendTextAndChild(doc, iznosUkupno, iznosUkupnoElement, racun, iznosUkupnoElement);
        Element nacinPlacElement = doc.createElement("tns:NacinPlac");
        nacinPlacElement.appendChild(doc.createTextNode(ticketInfo.getPaymentType()));
        racun.appendChild(nacinPlacElement);
        Element oibOperElement = doc.createElement("tns:OibOper");
        oibOperElement.appendChild(doc.createTextNode(ticketInfo.getUserOib()));
        racun.appendChild(oibOperElement);
        // The signed input joins OIB, date-time, ticket id, office name, device number and total,
        // in that order and with no separators. It uses the ticket's office and device ids, the
        // same values sent in BrRac. Changing the order or any formatting changes the
        // protective code.
        String combinedItems = this.oib + datVrijeme + ticketId + ticketInfo.getOfficeId() + ticketInfo.getDeviceId() + iznosUkupno;
        // The signature is written as ZastKod and is also returned as the pair's second value.
        String jir = signer.signData(combinedItems);
        Element zastKodElement = doc.createElement("tns:ZastKod");
        appendTextAndChild(doc, jir, zastKodElement, racun, zastKodElement);
        Element nakDostElement = doc.createElement("tns:NakDost");
        appendTextAndChild(doc, ticketInfo.getFlagNaknDost() ? "true" : "false", nakDostElement, racun, nakDostElement);
        // A recipient OIB is added only for payment types other than T, and only when it is
        // exactly eleven digits.
        if (!"T".equals(ticketInfo.getPaymentType())) {
            String recipientOib = ticketInfo.getRecipientOib();
            if (recipientOib != null && oibPattern.matcher(recipientOib).matches()) {
                Element oibPrimateljaRacunaElement = doc.createElement("tns:OibPrimateljaRacuna");
                oibPrimateljaRacunaElement.appendChild(doc.createTextNode(ticketInfo.getRecipientOib()));
                racun.appendChild(oibPrimateljaRacunaElement);
            }
        }
        ValuePair result = new ValuePair(null, null);
        result.first = racun;
        result.second = jir;
        return result;
    }

    /**
     * Adds one Porez per ticket tax whose name matches taxTypeUpper, in ticket order. Stopa is
     * rate times 100, Osnovica is the subtotal and Iznos the tax, each formatted by
     * Checks.formatAmount. Example: rate 0.25 gives Stopa formatted from 25.0. If nothing matches,
     * parent is left empty, which callers detect with hasChildNodes.
     */
    public void appendTaxItems(Element parent, Document doc, TicketInfo ticketInfo, String taxTypeUpper) {
        if (ticketInfo.getTaxes() == null) {
            return;
        }
        for (TicketTaxInfo taxInfo : ticketInfo.getTaxes()) {
            if (StringUtils.matches(taxInfo.getTaxName(), taxTypeUpper)) {
                double taxValue = taxInfo.getTax();
                double priceNoTax = taxInfo.getSubTotal();
                double taxRate = taxInfo.getRate();
                Element pdvSubItem = doc.createElement("tns:Porez");
                Element stopaElement = doc.createElement("tns:Stopa");
                stopaElement.appendChild(doc.createTextNode(Checks.formatAmount(taxRate * 100.0d)));
                pdvSubItem.appendChild(stopaElement);
                Element osnovicaElement = doc.createElement("tns:Osnovica");
                osnovicaElement.appendChild(doc.createTextNode(Checks.formatAmount(priceNoTax)));
                pdvSubItem.appendChild(osnovicaElement);
                Element iznosElement = doc.createElement("tns:Iznos");
                iznosElement.appendChild(doc.createTextNode(Checks.formatAmount(taxValue)));
                pdvSubItem.appendChild(iznosElement);
                parent.appendChild(pdvSubItem);
            }
        }
    }

    /**
     * Racun is attached before reparsing. The signature string from buildReceiptBody is returned
     * unchanged as the second value, with the reparsed document first.
     */
    public ValuePair buildReceiptRequest(TicketInfo ticketInfo, FiskalXmlSigner forTicketId) throws IOException, InvalidKeyException, SignatureException, ParserConfigurationException, TransformerException, SAXException {
        Document doc = this.builder.newDocument();
        Element racunZahtjev = createRootElement(doc, "RacunZahtjev");
        racunZahtjev.appendChild(createHeader(doc));
        ValuePair body = buildReceiptBody(doc, ticketInfo, forTicketId);
        racunZahtjev.appendChild((Element) body.first);
        Document validatedDoc = SoapClient.reparseDocument(doc);
        String jir = (String) body.second;
        ValuePair result = new ValuePair(null, null);
        result.first = validatedDoc;
        result.second = jir;
        return result;
    }

    /**
     * Builds a full Racun as for a receipt, signed again with the ticket's original payment type.
     * PromijenjeniNacinPlac and PromijenjeniOibPrimateljaRacuna are then appended after its other
     * children.
     */
    public Document buildChangePaymentRequest(TicketInfo ticketInfo, FiskalXmlSigner signer, String newPaymentType, String newRecipientOib) throws IOException, InvalidKeyException, SignatureException, ParserConfigurationException, TransformerException, SAXException {
        Document doc = this.builder.newDocument();
        Element root = createRootElement(doc, "PromijeniPodatkeRacunaZahtjev");
        root.appendChild(createHeader(doc));
        ValuePair body = buildReceiptBody(doc, ticketInfo, signer);
        Element promijenjeniNacinPlacElement = doc.createElement("tns:PromijenjeniNacinPlac");
        promijenjeniNacinPlacElement.appendChild(doc.createTextNode(newPaymentType));
        Element racunEl = (Element) body.first;
        racunEl.appendChild(promijenjeniNacinPlacElement);
        // The changed-OIB element is always written. Its text stays empty when the new type is T
        // or the new OIB is null or not exactly eleven digits.
        String oibPrimateljaRacuna = "";
        if (!"T".equals(newPaymentType) && newRecipientOib != null && oibPattern.matcher(newRecipientOib).matches()) {
            oibPrimateljaRacuna = newRecipientOib;
        }
        Element promijenjeniOibPrimateljaRacunaElement = doc.createElement("tns:PromijenjeniOibPrimateljaRacuna");
        appendTextAndChild(doc, oibPrimateljaRacuna, promijenjeniOibPrimateljaRacunaElement, racunEl, promijenjeniOibPrimateljaRacunaElement);
        root.appendChild(racunEl);
        return SoapClient.reparseDocument(doc);
    }

    /**
     * Wraps the ticket's full signed Racun and appends Napojnica with the tip amount and the tip's
     * own payment type. The signature from buildReceiptBody is dropped here.
     */
    public Document buildTipRequest(TipInfo tipInfo, FiskalXmlSigner forTicketId) throws IOException, InvalidKeyException, SignatureException, ParserConfigurationException, TransformerException, SAXException {
        Document doc = this.builder.newDocument();
        Element root = createRootElement(doc, "NapojnicaZahtjev");
        root.appendChild(createHeader(doc));
        Element racun = (Element) buildReceiptBody(doc, tipInfo.getTicket(), forTicketId).first;
        Element napojnica = doc.createElement("tns:Napojnica");
        Element iznosNapojniceElement = doc.createElement("tns:iznosNapojnice");
        iznosNapojniceElement.appendChild(doc.createTextNode(Checks.formatAmount(tipInfo.getValue())));
        napojnica.appendChild(iznosNapojniceElement);
        Element nacinPlacanjaNapojniceElement = doc.createElement("tns:nacinPlacanjaNapojnice");
        nacinPlacanjaNapojniceElement.appendChild(doc.createTextNode(tipInfo.getPaymentType()));
        napojnica.appendChild(nacinPlacanjaNapojniceElement);
        racun.appendChild(napojnica);
        root.appendChild(racun);
        return SoapClient.reparseDocument(doc);
    }

    /**
     * Puts text into textParent, then attaches child under parent. Callers pass the same element
     * as textParent and child, so one call both fills and attaches a node.
     */
    public static void appendTextAndChild(final Document document, final String text, final Element textParent, final Element parent, final Element child) {
        textParent.appendChild(document.createTextNode(text));
        parent.appendChild(child);
    }
}
