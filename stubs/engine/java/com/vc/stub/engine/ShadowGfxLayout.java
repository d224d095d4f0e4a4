// Stand-in for the natives of com.vc.jnilib.data.GfxLayout: the renderer's page layouts, as plain cells in a grid
// over the screen area, one per peer, with no pixels drawn.
package com.vc.stub.engine;

import android.graphics.Rect;

import com.vc.jnilib.data.GfxLayout;
import com.vc.jnilib.data.GfxUserCell;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Implements(value = GfxLayout.class)
public class ShadowGfxLayout {
    private static final Map<Long, List<String>> sPeers = new HashMap<>();
    private static final Map<Long, Rect> sAreas = new HashMap<>();
    private static long sLast;

    @Resetter
    public static void reset() {
        sPeers.clear();
        sAreas.clear();
    }

    @Implementation
    protected static GfxLayout Create(String id) {
        sPeers.put(++sLast, new ArrayList<>());
        return ReflectionHelpers.callConstructor(GfxLayout.class, ClassParameter.from(long.class, sLast));
    }

    @Implementation
    protected void Destroy(long ptr) {
        sPeers.remove(ptr);
        sAreas.remove(ptr);
    }

    @Implementation
    protected void SetScreenArea(long ptr, Rect area) {
        sAreas.put(ptr, new Rect(area));
    }

    @Implementation
    protected void AddPeersArray(long ptr, String[] peers) {
        sPeers.get(ptr).addAll(Arrays.asList(peers));
    }

    @Implementation
    protected void RemoveAll(long ptr) {
        sPeers.get(ptr).clear();
    }

    /** The page is empty for a reason the conference knows, or fine. */
    @Implementation
    protected int GetVADPageState(long ptr) {
        return StandInServer.get().conferences().pageState();
    }

    /** Rows of equal cells, as many columns as the square root of the peers needs. */
    @Implementation
    protected GfxUserCell[] GetCells(long ptr) {
        List<String> peers = sPeers.get(ptr);
        Rect area = sAreas.get(ptr);
        int n = peers.size();
        GfxUserCell[] cells = new GfxUserCell[n];
        if (n == 0)
            return cells;
        int cols = (int) Math.ceil(Math.sqrt(n));
        int rows = (n + cols - 1) / cols;
        int w = area.width() / cols, h = area.height() / rows;
        for (int i = 0; i < n; i++) {
            GfxUserCell cell = new GfxUserCell();
            cell.Id = peers.get(i);
            int x = area.left + (i % cols) * w, y = area.top + (i / cols) * h;
            cell.UIZone = new Rect(x, y, x + w, y + h);
            cells[i] = cell;
        }
        return cells;
    }

    /** The page asks for its state: the renderer lays it out again and reports. */
    @Implementation
    protected static void RequestVADPageState() {
        StandInServer.get().conferences().render();
    }
}
