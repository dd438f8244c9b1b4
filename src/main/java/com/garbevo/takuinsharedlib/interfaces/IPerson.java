/*
 * Declares storage for PersonModel users: listing all, fetching one as a model or as JSON,
 * inserting singly or from a JSONArray, updating, deleting one or all, checking existence, and a
 * JSON export of non-admin users.
 */
package com.garbevo.takuinsharedlib.interfaces;

import com.garbevo.takuinsharedlib.model.PersonModel;

import java.util.ArrayList;

import org.json.JSONArray;

import com.google.gson.JsonElement;

public interface IPerson {

    ArrayList<PersonModel> getAll() throws Exception;

    JsonElement getAsJsonObject(String userID) throws Exception;

    PersonModel get(String userID) throws Exception;

    boolean insert(PersonModel user) throws Exception;

    boolean insertAll(JSONArray users) throws Exception;

    boolean update(PersonModel user) throws Exception;

    boolean delete(String userID) throws Exception;

    boolean doesUserExist(String userID) throws Exception;

    boolean deleteAll() throws Exception;

    JsonElement getNonAdminUsersJsonArray() throws Exception;
}
