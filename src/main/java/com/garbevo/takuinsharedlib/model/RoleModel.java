/*
 * Holds a role's id, name and permission XML, and parses that XML into a map from module key to
 * PermissionRow that the permission checks read. Both the constructor and fromJson run the parse,
 * so the map reflects the XML present at creation; setPermissions only stores new text and does
 * not parse it again. An edit check passes only when the module's row is both available and
 * editable. The static overloads wrap the instance checks and return false for a null role.
 */
package com.garbevo.takuinsharedlib.model;

import android.util.Log;

import com.garbevo.takuinsharedlib.db.PermissionRow;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import unnamed.PermissionXmlHandler;
import unnamed.UiUtils2;
import unnamed.ValueFormatter;

/**
 * Permissions in role Model
 */
public class RoleModel {
    /**
     * Keyed by PermissionRow.module, so two parsed rows with the same module leave only one entry.
     */
    private Map<String,PermissionRow> m_APPermissions;
    private String _id;
    private String name;
    private String permissions;

    public RoleModel(String id, String name, String permissions) {
        _id = id;
        this.name = name;
        this.permissions = permissions;
        getPermissionsFromXML();
    }
    public static RoleModel fromJson(String json) {
        // Gson fills the fields without calling the constructor above, so the map stays unset
        // until the XML is parsed below.
        RoleModel role = (RoleModel) UiUtils2.createGson(ValueFormatter.ISO_PATTERN, null).fromJson(json, RoleModel.class);
        if (role != null && role.permissions != null) {
            role.getPermissionsFromXML();
        }
        return role;
    }

    private void getPermissionsFromXML(){
        // A fresh map is made before parsing, so if parsing throws, the copy loop is skipped and
        // every check on this role returns false.
        m_APPermissions = new HashMap<>();
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);

            SAXParser saxPaser = factory.newSAXParser();
            XMLReader xmlReader = saxPaser.getXMLReader();
            try {
                // Turns off external general and parameter entities so only the permission string
                // itself is read; a parser without these features keeps its defaults and parsing
                // continues.
                xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException ignored) {
                // parser does not support these features
            }

            PermissionXmlHandler permissionXmlHandler = new PermissionXmlHandler();
            xmlReader.setContentHandler(permissionXmlHandler);

            StringReader reader = new StringReader(permissions);
            InputSource in = new InputSource(reader);
            in.setEncoding("UTF-8");

            xmlReader.parse(in);
            for (PermissionRow pr : (HashSet<PermissionRow>) permissionXmlHandler.permissionRows) {
                // Copies each row the handler collected into the map under its module key.
                m_APPermissions.put(pr.module, pr);
            }

        } catch (ParserConfigurationException pe) {
            // Errors are logged and not rethrown; the caller still gets a role, just with an empty
            // permission map.
            Log.e("ROLE SAX XML", "sax parse error", pe);
        } catch (SAXException se) {
            Log.e("ROLE SAX XML", "sax error", se);
        } catch (IOException ie) {
            Log.e("ROLE SAX XML", "sax parse io error", ie );
        }
    }

    public Map<String,PermissionRow> getAPPermissions(){
        return m_APPermissions;
    }

    public String getId() {
        return _id;
    }
    public String getName() {
        return name;
    }
    public String getPermissions() {
        return permissions;
    }


    /**
     * Check has edit permission
     */
    public boolean hasEditPermission(String module) {
        // Edit only counts on an available module: a row with available=false and edit=true gives
        // false here.
        if (hasPermission(module)){
            PermissionRow perm = m_APPermissions.get(module);
            if (perm != null) {
                return perm.edit;
            }
        }
        return false;
    }

    /**
     * Has simple access permition
     */
    public boolean hasPermission(String module){
        PermissionRow perm = m_APPermissions.get(module);
        // A module missing from the map gives false rather than an exception.
        return (perm != null) ? perm.available : false;
    }

    /**
     * Ids compare without regard to case; a role with a null id matches only a null id.
     */
    public boolean isSame(String id) {
        if (_id == null) {
            return (id == null);
        }
        return _id.equalsIgnoreCase(id);
    }

    public void setId(String id) {
        _id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPermissions(String permissions) {
        this.permissions = permissions;
    }

    public static boolean hasPermission(RoleModel role, String module) {
        return (role == null) ? false : role.hasPermission(module);
    }
    public static boolean hasEditPermission(RoleModel role, String module) {
        return (role == null) ? false : role.hasEditPermission(module);
    }
}
