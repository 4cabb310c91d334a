package com.tuya.reactnativesweeper.bean;

/** A cell of the map grid on a drawn line, with its colour (room, obstacle or background). */
public class MapColorInfo {
    public int color;
    public int x;
    public int y;
}
