/*
 * Tells which end of an edited line a circle marker belongs to.
 */
package ru.minoza.games.clumpsball3.levelbuilder.model;

public enum LineCircleType {
    START,
    FINISH,
}
