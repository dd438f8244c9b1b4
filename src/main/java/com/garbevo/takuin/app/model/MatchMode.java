package com.garbevo.takuin.app.model;

/**
 * Dva režima filtriranja teksta.
 */
public enum MatchMode {
  /**
   * Text filter modes. Only these two constants exist.
   */
  STARTS_WITH, CONTAINS;
}
