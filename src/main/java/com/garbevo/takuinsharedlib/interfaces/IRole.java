/*
 * Declares storage for RoleModel roles: listing all or non-admin ones, fetching by ID, inserting
 * from a name and description or from a model, JSON export of one role or of non-admin roles, bulk
 * JSONArray import, update and deletion.
 */
package com.garbevo.takuinsharedlib.interfaces;

import com.garbevo.takuinsharedlib.model.RoleModel;

import java.util.ArrayList;

import org.json.JSONArray;

import com.google.gson.JsonElement;

public interface IRole {

  ArrayList<RoleModel> getAll() throws Exception;

  ArrayList<RoleModel> getNotAdmin();

  RoleModel get(String roleID) throws Exception;

  RoleModel insert(String name, String description) throws Exception;

  RoleModel insert(RoleModel role) throws Exception;

  JsonElement getJsonObject(String roleID) throws Exception;

  void insertAll(JSONArray rolesArray) throws Exception;

  JsonElement getNonAdminJsonArray() throws Exception;

  boolean delete(String roleID) throws Exception;

  boolean deleteAll() throws Exception;

  boolean update(RoleModel role) throws Exception;
}
