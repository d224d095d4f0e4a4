/*
 * Immutable holder of grid settings: column counts, margin, alignment rule, scroll flag and layout
 * value. All of them are fixed at construction and read through public final fields.
 */
package com.vc.data.gui;

public final class GridLayoutParams{
    private static final boolean PRINT_LOG = false;

    public final int columnCount;
    public final int visibleColumnCount;
    public final boolean horizontalScroll;
    public final Margin layoutMargin;
    public final int alignRule;
    public final int layout;

    public GridLayoutParams(final int columnCount,final int visibleColumnCount,final Margin layoutMargin,
                            final int alignRule, final boolean horizontalScroll, final int layout){
        this.columnCount = columnCount;
        this.visibleColumnCount = visibleColumnCount;
        this.layoutMargin = layoutMargin;
        this.alignRule = alignRule;
        this.horizontalScroll = horizontalScroll;
        this.layout = layout;
        // The check runs after every field is assigned. A null margin still throws
        // NullPointerException, so no instance with a null layoutMargin leaves the constructor.
        if(this. layoutMargin == null){
            throw new NullPointerException();
        }
    }

    @Override
    public String toString(){
        return "GridLayoutParams [columnCount=" + this.columnCount + ", visibleColumnCount=" + this.visibleColumnCount + ", horizontalScroll=" + this.horizontalScroll +
                ", layoutMargin=" + this.layoutMargin + ", alignRule=" + this.alignRule + "]";
    }
}
