/*
 * Contract for an object that hands out a database handle of type T.
 */
package com.torrivo.data_engine.sources.databases;

public interface DbHelper<T> {

     T getDb();

}
