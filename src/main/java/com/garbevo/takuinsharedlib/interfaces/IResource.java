/*
 * Declares a name-keyed store of ResourceModel values: get by name, put, insert-or-update with a
 * type code, update, bulk JSONArray import, deletion of all, and JSON export of selected names or
 * of everything.
 */
package com.garbevo.takuinsharedlib.interfaces;

import com.garbevo.takuinsharedlib.model.ResourceModel;

import org.json.JSONArray;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public interface IResource {
  ResourceModel get(String name);

  JsonObject getJsonObject(String[] res) throws Exception;

  boolean deleteAll() throws Exception;

  boolean put(String resourceName, String resourceValue);

  boolean insertOrUpdate(String resourceName, int resourceType, String resourceValue);

  boolean update(String resourceName, String resourceValue) throws Exception;

  boolean insertAll(JSONArray array) throws Exception;

  JsonElement getJsonObject() throws Exception;
}
