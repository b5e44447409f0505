/*
 * Names the choices the level editor offers, from placeable elements to an eraser.
 */
package ru.minoza.games.clumpsball3.levelbuilder.model;

public enum EditElement {
    LINE,
    LINE_CIRCLE,
    BOX,
    BASKET,
    BALL,
    ARROW,
    ERASER,
}
