/*
 * Immutable record of one failed fiscalization attempt: the parent id it belongs to, an error code
 * and message, when it happened, and whether and when it was cleared.
 */
package com.garbevo.takuin.app.model;

import java.sql.Timestamp;

/**
 * Zapis neuspjelog pokušaja fiskalizacije.
 */
public class FiscalFailureModel {
  private final Timestamp clearedDate;
  private final String code;
  private final Timestamp date;
  private final String message;
  private final String parentId;

  /**
   * Held apart from clearedDate; the constructor does not tie the two together, so a cleared
   * record may carry a null date.
   */
  private final boolean cleared;

  public FiscalFailureModel(String parentId, String code, String message, Timestamp date,
      boolean cleared, Timestamp clearedDate) {
    this.parentId = parentId;
    this.code = code;
    this.message = message;
    this.date = date;
    this.cleared = cleared;
    this.clearedDate = clearedDate;
  }

  public Timestamp getClearedDate() {
    return clearedDate;
  }

  public String getCode() {
    return code;
  }

  public Timestamp getDate() {
    return date;
  }

  public String getMessage() {
    return message;
  }

  public String getParentId() {
    return parentId;
  }

  public boolean isCleared() {
    return cleared;
  }
}
