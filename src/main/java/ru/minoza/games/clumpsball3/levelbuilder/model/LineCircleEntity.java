/*
 * Holds one end marker of a line being edited: the line entity, the circle sprite drawn at that
 * end, and whether that end is START or FINISH. It is a plain holder with no logic.
 */
package ru.minoza.games.clumpsball3.levelbuilder.model;

import org.anddev.andengine.entity.sprite.Sprite;

public class LineCircleEntity {

    private LineEditLevelEntity mLine;
    private Sprite mCircle;
    private LineCircleType mType;

    public LineCircleEntity() {
    }

    public LineCircleEntity(LineEditLevelEntity pLine, Sprite pCircle, LineCircleType pType) {
        mLine = pLine;
        mCircle = pCircle;
        mType = pType;
    }

    public LineEditLevelEntity getLine() {
        return mLine;
    }

    public void setLine(LineEditLevelEntity pLine) {
        mLine = pLine;
    }

    public Sprite getCircle() {
        return mCircle;
    }

    public void setCircle(Sprite pCircle) {
        mCircle = pCircle;
    }

    public LineCircleType getType() {
        return mType;
    }

    public void setType(LineCircleType pType) {
        mType = pType;
    }
}
