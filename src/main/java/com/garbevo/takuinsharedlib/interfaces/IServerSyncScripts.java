/*
 * Declares a store of ServerSyncScriptsModel entries: each is inserted with a type, JSON data, a
 * table and a key, and entries can be deleted by key, listed, or exported as JSON.
 */
package com.garbevo.takuinsharedlib.interfaces;

import com.garbevo.takuinsharedlib.model.ServerSyncScriptsModel;

import java.util.ArrayList;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public interface IServerSyncScripts {
  boolean insert(String type, JsonObject data, String table, String key);

  boolean delete(String key) throws Exception;

  ArrayList<ServerSyncScriptsModel> getAll() throws Exception;

  JsonElement getJsonObject();
}
