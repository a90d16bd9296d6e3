/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.galtara.gui;

public class Stage {
}
