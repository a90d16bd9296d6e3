/*
 * Horizontal and vertical anchors for placing one rectangle inside another.
 */
package com.galtara.util;

public class Alignment {
    public enum AlignX { Left, Center, Right }

    public enum AlignY { Bottom, Center, Top }
}
