/*
 * Declares an empty class with no fields or methods.
 */
package com.me.piggy;

public class WorldManager {
}
