/*
 * Declares a transaction wrapper: startTransaction returns the UnitOfWork, and commit then reports
 * a boolean.
 */
package com.garbevo.takuinsharedlib.interfaces;

public interface UnitOfWork {
    interface Transaction{
        void execute() throws Exception;
    }


    UnitOfWork startTransaction(Transaction t);

    boolean commit();

}
