/*
 * Three-way filter on a boolean: ALL accepts both values, YES accepts only true and NO accepts
 * only false.
 */
package com.garbevo.takuin.app.model;

/**
 * Trojni režim logičkog filtra.
 */
public enum FlagState {
  ALL, YES, NO;

  public boolean matches(boolean value) {
    switch (this) {
    case YES:
      return value;
    case NO:
      return !value;
    case ALL:
    default:
      return true;
    }
  }
}
