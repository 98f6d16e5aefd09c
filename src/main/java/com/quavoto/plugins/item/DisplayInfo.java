/*
 * Placement and size handed to Module's banner and native plays.
 */
package com.quavoto.plugins.item;

public class DisplayInfo {
    public int xByLeftBottom;
    public int yByLeftBottom;
    public int width;
    public int height;
}
