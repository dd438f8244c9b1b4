/*
 * Declares a single callback that receives an object of type T.
 */
package com.garbevo.takuinsharedlib.interfaces;

public interface Visitor<T>{
  void accept(T obj);
}
