/*
 * Defines a source-retained annotation holding int severity levels from 0 (success) through 3
 * (error).
 */
package com.garbevo.takuinsharedlib.interfaces;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Severity{
  int SUCCESS = 0;
  int INFO = 1;
  int WARNING = 2;
  int ERROR = 3;
}
