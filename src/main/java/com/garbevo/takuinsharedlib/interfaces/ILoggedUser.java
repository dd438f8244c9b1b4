/*
 * Declares access to the logged-in user's PersonModel and RoleModel and to a database handler
 * factory. It also covers pushing a user or a role to the server, updating the role from a String,
 * and permission checks for browsing and editing roles, users and receipts.
 */
package com.garbevo.takuinsharedlib.interfaces;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.garbevo.takuinsharedlib.model.PersonModel;
import com.garbevo.takuinsharedlib.model.RoleModel;

public interface ILoggedUser {
  PersonModel getLoggedUser();

  RoleModel getRole();

  IDatabaseHandlerCreator getDbCreator();

  void sendToServer(Context context, SQLiteDatabase db, PersonModel user);

  void sendToServer(Context context, SQLiteDatabase db, RoleModel role);

  void updateRole(SQLiteDatabase db, String role) ;

  boolean canBrowseRoles();

  boolean canEditRoles();

  boolean canEditUsers();

  boolean canBrowseUsers();

  boolean canEditReceipts();

  boolean canEditReceiptPrint();

  boolean canBrowseReceipts();
}
