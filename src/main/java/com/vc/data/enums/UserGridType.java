/*
 * Picks a participant grid type from screen orientation and minimize flags, then builds
 * GridLayoutParams with a panel layout resource for it. getType never yields NONE, but
 * getGridLayoutParams throws if it is called on NONE.
 */
package com.vc.data.enums;

import com.prilavel.media.R;
import com.vc.data.gui.GridLayoutParams;
import com.vc.data.gui.Margin;

public enum UserGridType {
    NONE,
    MIN_PORT,
    NORMAL_PORT,
    MIN_LAND,
    NORMAL_LAND;

    /**
     * Every branch assigns a value, so NONE is never returned. minimize only counts when
     * minimizeAllowed is true, so (true, false, true) gives NORMAL_PORT.
     */
    public static UserGridType getType(boolean isPortrait, boolean minimizeAllowed, boolean minimize){
        UserGridType type = NONE;
        if(isPortrait){
            if(minimizeAllowed) {
                type = minimize ? UserGridType.MIN_PORT : UserGridType.NORMAL_PORT;
            } else {
                type = UserGridType.NORMAL_PORT;
            }
        } else {
            if(minimizeAllowed) {
                type = minimize ? UserGridType.MIN_LAND : UserGridType.NORMAL_LAND;
            } else {
                type = UserGridType.NORMAL_LAND;
            }
        }

        return type;
    }

    /**
     * True only for MIN_LAND and MIN_PORT; the other constants match no case and keep false.
     */
    public boolean isMinimized(){
        boolean flag = false;
        switch (this){
            case MIN_LAND:
            case MIN_PORT:
                flag = true;
        }
        return flag;
    }

    /**
     * Landscape types use the landscape margin with 0, 3, 12, true and a horizontal panel.
     * Portrait types use the portrait margin with 1, 0, 11, false and a vertical panel. The
     * minimized and normal variants of one orientation differ only in the layout resource.
     */
    public GridLayoutParams getGridLayoutParams(Margin mLayoutMarginPortrait, Margin mLayoutMarginlLandscape){
        GridLayoutParams params = null;
        switch (this){
            case NONE:
                // NONE has no layout, so asking for its parameters is treated as an illegal state.
                throw new IllegalStateException();
            case MIN_LAND:
                params = new GridLayoutParams(0,3, mLayoutMarginlLandscape , 12, true, R.layout.user_select_panel_horizontal_min);
                break;
            case MIN_PORT:
                params = new GridLayoutParams(1,0, mLayoutMarginPortrait, 11, false,R.layout.user_select_panel_vertical_min);
                break;
            case NORMAL_LAND:
                params = new GridLayoutParams(0,3, mLayoutMarginlLandscape, 12,true,R.layout.user_select_panel_horizontal);
                break;
            case NORMAL_PORT:
                params = new GridLayoutParams(1,0, mLayoutMarginPortrait , 11, false,R.layout.user_select_panel_vertical);
                break;
        }
        return params;
    }
}
