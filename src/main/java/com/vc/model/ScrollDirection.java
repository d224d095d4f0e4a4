/*
 * Records the direction of the latest scroll step from the sign of its delta, so that other code
 * can ask whether the view is scrolling up or down.
 */
package com.vc.model;

import java.util.concurrent.atomic.AtomicReference;

public class ScrollDirection {

    public enum Direction {None, Up, Down}

    /**
     * The AtomicReference makes a write from one thread visible to a read from another.
     */
    private final AtomicReference<Direction> scrollDirection = new AtomicReference<Direction>(Direction.None);

    public void setDirection(int dy){
        // For example, dy -12 gives Up, 8 gives Down and 0 gives None.
        if (dy < 0){
            scrollDirection.set(Direction.Up);
        }else if (dy > 0){
            scrollDirection.set(Direction.Down);
        }else {
            scrollDirection.set(Direction.None);
        }
    }

    public boolean isScrollingUp(){
        return scrollDirection.get() == Direction.Up;
    }

    public boolean isScrollingDown(){
        return scrollDirection.get() == Direction.Down;
    }
}
