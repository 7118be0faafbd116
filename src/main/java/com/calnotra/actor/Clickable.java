/*
 * A callback interface with one method, which MyButtonListener invokes on a click.
 */
package com.calnotra.actor;

/**
 * An actor that acts on a click of its MyButtonListener.
 */
public interface Clickable {
	void clicked();
}
