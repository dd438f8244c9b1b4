/*
 * Declares a dirty flag with its setter, plus an accessor for an Android DataSetObserver.
 */
package com.garbevo.takuinsharedlib.interfaces;

import android.database.DataSetObserver;

public interface DirtyObservable {
  boolean isDirty();
  void setDirty(boolean dirty);

  DataSetObserver getDirtyObserver();
}
