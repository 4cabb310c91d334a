package com.tuya.reactnativesweeper.view.sweepercommon.map;

import static org.junit.Assert.assertEquals;

import android.graphics.Matrix;
import android.graphics.PointF;

import com.tuya.reactnativesweeper.manager.SweeperMapStateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Splitting a room of the sweeper's map along a drawn line. */
@RunWith(RobolectricTestRunner.class)
public class MapSplitModelTest {

    /** 40 x 40 cells: room A (rows 2-15) over a wall (rows 16-17) over room B (rows 18-37), an obstacle ring round both. */
    private static int[][] twoRooms() {
        int[][] grid = new int[40][40];
        for (int y = 0; y < 40; y++) {
            for (int x = 0; x < 40; x++) {
                boolean inside = x >= 1 && x <= 38 && y >= 1 && y <= 38;
                boolean ring = inside && (x == 1 || x == 38 || y == 1 || y == 38 || y == 16 || y == 17);
                grid[y][x] = !inside ? MapSplitModel.BACKGROUND_COLOR : ring ? MapSplitModel.OBSTACLE_COLOR : y < 16 ? 0xFF3366CC : 0xFFCC6633;
            }
        }
        return grid;
    }

    @Test
    public void aStraightLineSplitsTheFirstRoomItCrosses() {
        SweeperMapStateManager.getInstance().setMap(twoRooms(), new Matrix());
        MapSplitModel model = new MapSplitModel(RuntimeEnvironment.getApplication(), new IMapSplitView() {
            @Override
            public void updateLocation(float startX, float startY, float endX, float endY) {
            }

            @Override
            public void refresh() {
            }

            @Override
            public Matrix getMapMatrix() {
                return new Matrix();
            }
        });
        model.mapSplit(10.5f, 0.5f, 10.5f, 39.5f);
        List<PointF> split = model.getSplitList();
        assertEquals(2, split.size());
        assertEquals(new PointF(10, 2), split.get(0));
        assertEquals(new PointF(10, 16), split.get(1));

        // a level line across room A
        model.mapSplit(0.5f, 10.5f, 39.5f, 10.5f);
        split = model.getSplitList();
        assertEquals(2, split.size());
        assertEquals(new PointF(2, 10.5f), split.get(0));
        assertEquals(new PointF(38, 10.5f), split.get(1));

        // a line that starts inside a room is refused, and clearing after it is fine
        model.mapSplit(20.5f, 10.5f, 39.5f, 10.5f);
        assertEquals(0, model.getSplitList().size());
        model.clear();
    }
}
