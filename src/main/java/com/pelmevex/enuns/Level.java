/*
 * Defines seven game levels, each carrying a display name, two audio floats, a grid size in rows
 * and columns, and a delay value, all fixed at construction and read through getters.
 */
package com.pelmevex.enuns;

public enum Level {

    LEVEL1("Level 1", 1f, 1f, 4, 4, 1000),
    LEVEL2("Level 2", 1f, 1f, 5, 4, 2000),
    LEVEL3("Level 3", 1f, 1f, 6, 4, 3000),
    LEVEL4("Level 4", 1f, 1f, 7, 4, 4000),
    /**
     * Levels 4 through 7 share a 7 by 4 grid of 28 cells; from level 5 on only delayTime changes,
     * falling from 5000 to 2000.
     */
    LEVEL5("Level 5", 1f, 1f, 7, 4, 5000),
    LEVEL6("Level 6", 1f, 1f, 7, 4, 3000),
    LEVEL7("Level 7", 1f, 1f, 7, 4, 2000);

    String levelName;
    float leftAudio;
    float rightAudio;
    int rows;
    int cols;
    long delayTime;

    Level(String levelName, float leftAudio, float rightAudio, int rows, int cols, long delayTime){
        this.levelName = levelName;
        this.leftAudio = leftAudio;
        this.rightAudio = rightAudio;
        this.rows = rows;
        this.cols = cols;
        this.delayTime = delayTime;
    }

    public float getLeftAudio() {
        return leftAudio;
    }

    public float getRightAudio() {
        return rightAudio;
    }

    public int getRows() {
        return rows;
    }

    public int getCols() {
        return cols;
    }

    public long getDelayTime() {
        return delayTime;
    }

    public String getLevelName() {
        return levelName;
    }
}
