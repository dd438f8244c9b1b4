/*
 * Immutable record of one fiscalization data change, holding the change time and the request and
 * response XML as strings. getJson copies the four fields into a Gson JsonObject, with the time
 * written through ValueFormatter.ISO_DATE_TIME. getNode is a standalone XPath helper that works on
 * the document passed to it, not on the stored XML.
 */
package com.garbevo.takuin.app.model;

import java.sql.Timestamp;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import com.google.gson.JsonObject;
import unnamed.ValueFormatter;

public class FiskalizationChangesModel {
     private final String _id;
    private final Timestamp changedate;
    private final String requestXML;
    private final String responseXML;
    
    
    /**
     * Used for a change that has no id yet; _id stays null, and getJson then writes a JSON null
     * for it.
     */
    public FiskalizationChangesModel(Timestamp changedate, String requestxml, String responsexml )
    {
        this._id=null;
        this.changedate=changedate;
        this.requestXML=requestxml;
        this.responseXML=responsexml;
    }
    
    public FiskalizationChangesModel(String id, Timestamp changedate, String requestxml, String responsexml )
    {
        this._id=id;
        this.changedate=changedate;
        this.requestXML=requestxml;
        this.responseXML=responsexml;
    }

    public Timestamp getChangedate() {
        return changedate;
    }

    public String getId() {
        return _id;
    }
    
  public JsonObject getJson() {
    JsonObject result = new JsonObject();
    result.addProperty("_id", _id);
    result.addProperty("changedate", ValueFormatter.ISO_DATE_TIME.format(changedate));
    result.addProperty("requestXML", requestXML);
    result.addProperty("responseXML", responseXML);
    return result;
  }    
    
  /**
   * Compiles the expression with a fresh XPath on every call and returns the first matching node,
   * or null when nothing matches or the expression fails to compile.
   */
  public Node getNode(Document doc, String xPath) {
    try {
      XPath xpath = XPathFactory.newInstance().newXPath();
      XPathExpression expr = xpath.compile(xPath);
      return  (Node) expr.evaluate((Object) doc, XPathConstants.NODE);
    } catch (XPathExpressionException xpee) {
      return null;
    }
  }    

    public String getRequestXML() {
        return requestXML;
    }
    
    public String getResponseXML() {
        return responseXML;
    }

}
