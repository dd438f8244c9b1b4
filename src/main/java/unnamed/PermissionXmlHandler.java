/*
 * Parses item elements into a set of PermissionRow objects. startElement opens a new row per item,
 * storing its name attribute as module, and raises a flag for a resourceName, edit or access
 * child. characters writes the trimmed text into the field whose flag is up, and endElement lowers
 * the flag or adds the finished row to the set. startDocument must run first because it creates
 * the set.
 */
package unnamed;

import android.content.res.Resources;
import android.util.Log;

import com.garbevo.takuinsharedlib.activities.RoleEditActivity;
import com.garbevo.takuinsharedlib.db.PermissionRow;

import java.util.HashSet;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that collects permission rows from "item" elements.
 */
public final class PermissionXmlHandler extends DefaultHandler {

  public boolean inResourceName;

  public boolean inEditElement;

  public boolean inAccessElement;

  /**
   * Replaced at each item start; child text arriving before any item would find it null.
   */
  public PermissionRow currentRow;

  public HashSet permissionRows;

  /**
   * When null, resource names are stored as raw text rather than resolved.
   */
  public RoleEditActivity activity;

  /**
   * Receive notification of character data.
   *
   */
  @Override
  public void characters(char[] ch, int start, int length) {
    // Each call overwrites the field with this chunk's text rather than appending to it.
    String charData = new String(ch, start, length).trim ();

    if (inResourceName) {
      if (activity != null) {
        this.currentRow.resourceNameId = charData;
        this.currentRow.name = getResourceName (charData);
      } else {
        this.currentRow.name = charData;
      }
    } else if (inEditElement) {
      // Boolean.valueOf gives true only for "true" in any letter case; any other text gives false.
      this.currentRow.edit = Boolean.valueOf(charData);
    } else if (inAccessElement) {
      this.currentRow.available = Boolean.valueOf(charData);
    }

  }

  /**
   * Get the activity's string resource for the given resource name.
   * @param resourceNameId Resolve the resource name id to a String
   * @return The Resource Name String
   */
  private String getResourceName(String resourceNameId) {
    if (resourceNameId == null || resourceNameId.trim().isEmpty()) return "";

    try {
      Resources res = activity.getResources ();
      // getIdentifier returns 0 when the activity's package has no string resource of that name.
      int stringId = res.getIdentifier(resourceNameId, "string", activity.getPackageName ());
      if (stringId != 0)
        return res.getString(stringId);
    } catch (Exception e) {
      // Lookup errors are logged and fall through to the empty result.
      Log.e ("ActivityLabel", "getResourceName", e);
    }

    return "";
  }

  @Override
  public void endDocument() {}

  @Override
  public void endElement(String uri, String localName, String qName) {
    if (localName.equals("item")) {
      permissionRows.add (currentRow);
    } else if (localName.equals("resourceName")) {
      this.inResourceName = false;
    } else if (localName.equals("edit")) {
      this.inEditElement = false;
    } else if (localName.equals("access")) {
      this.inAccessElement = false;
    }
  }

  @Override
  public void startDocument() {
    permissionRows = new HashSet ();
  }

  @Override
  public void startElement(String nsUri, String localName, String qName, Attributes attrs) {
    if (localName.equals("item")) {
      this.currentRow = new PermissionRow ();

      // A missing name attribute leaves module null.
      String name = attrs.getValue("name");
      this.currentRow.module = name;
    } else if (localName.equals("resourceName")) {
      this.inResourceName = true;
    } else if (localName.equals("edit")) {
      this.inEditElement = true;
    } else if (localName.equals("access")) {
      this.inAccessElement = true;
    }
  }
}
