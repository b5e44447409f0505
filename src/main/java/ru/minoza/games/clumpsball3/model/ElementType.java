/*
 * Kinds of level element; WorldEntity stores one and BallEntity always BALL.
 */
package ru.minoza.games.clumpsball3.model;

public enum ElementType {
    SIMPLE,
    ELASTIC,
    SLIPPERY,
    BASKET,
    BALL,
}
