/*
 * Holds three int counters, each 0 until set; SelectableAdapter shows the score field as a row's
 * text.
 */
package com.obdera.med.safe.health.entity;

/**
 * 得分
 */
public class Score {
    private int total, score, correct;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getCorrect() {
        return correct;
    }

    public void setCorrect(int correct) {
        this.correct = correct;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
