/*
 * An empty class: it declares no fields, methods or behavior.
 */
package com.torrivo.shifter;

public class DataBindingTriggerClass { }
