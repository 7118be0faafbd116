/*
 * Empty class with no fields or methods.
 */
package com.calnotra.actor;

public class MyGroup {}
