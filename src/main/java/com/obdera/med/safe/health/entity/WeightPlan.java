/*
 * Plain holder of three strings for diet, sport and prompt; with only the default constructor, all
 * three start null until their setters fill them.
 */
package com.obdera.med.safe.health.entity;

/**
 * 减肥计划：某个经期阶段某一天的饮食、运动和提示（WEIGHT_PLAN表的一行）
 */
public class WeightPlan {
    private String diet;
    private String sport;
    private String prompt;

    public String getDiet() {
        return diet;
    }

    public void setDiet(String diet) {
        this.diet = diet;
    }

    public String getSport() {
        return sport;
    }

    public void setSport(String sport) {
        this.sport = sport;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }
}
