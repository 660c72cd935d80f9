/*
 * One grid move: its pixel offsets dx, dy and the cost added for taking it.
 */
package com.alsadex.modules.map.pathfinding;

public class StepOffset {
    public int dx;
    public int dy;
    public float cost;

    public StepOffset() {
    }

    public StepOffset(int dx, int dy, float cost) {
        this.cost = cost;
        this.dx = dx;
        this.dy = dy;
    }
}
