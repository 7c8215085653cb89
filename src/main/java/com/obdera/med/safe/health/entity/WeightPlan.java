package com.obdera.med.safe.health.entity;

/**
 * 某阶段某天的减肥计划：饮食、运动和提示。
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
