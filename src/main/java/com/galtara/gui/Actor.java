/*
 * Declares an empty public interface with no methods or constants.
 */
package com.galtara.gui;

public interface Actor {
}
