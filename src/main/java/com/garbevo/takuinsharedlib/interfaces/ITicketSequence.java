/*
 * Declares per-session ticket numbering: reading and inserting by session number, JSON export of
 * everything or of one session filtered by a table regexp, bulk import, and clearing.
 */
package com.garbevo.takuinsharedlib.interfaces;

import org.json.JSONArray;

import com.google.gson.JsonElement;

public interface ITicketSequence {
    int get(int sessionNumber) throws Exception;

    boolean insert(int sessionNumber) throws Exception;

    JsonElement getJsonObject() throws Exception;

    JsonElement getJsonObject(int sessionNumber, String tableRegexp);

    boolean insert(JSONArray array) throws Exception;

    boolean deleteAll();

}
