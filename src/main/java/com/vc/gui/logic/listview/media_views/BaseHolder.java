/*
 * Makes each list item square: a one-shot pre-draw listener copies the item's measured width into
 * both layout width and height before the first draw, so subclasses only need to pass their view
 * to this constructor.
 */
package com.vc.gui.logic.listview.media_views;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseHolder extends RecyclerView.ViewHolder {
    public BaseHolder(@NonNull View itemView) {
        super(itemView);

        itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the resize runs once; setLayoutParams starts a new layout pass
                // that would otherwise trigger this listener again.
                itemView.getViewTreeObserver()
                        .removeOnPreDrawListener(this);
                int width = itemView.getMeasuredWidth();
                ViewGroup.LayoutParams lp = itemView.getLayoutParams();
                lp.width = width;
                lp.height = width;
                itemView.setLayoutParams(lp);
                return true;
            }
        });
    }
}
