/*
 * Holds one recipe's name, introduction, main and auxiliary ingredients, steps, tip and image
 * names as a plain mutable bean with getters and setters. ThreeActivity reads every field through
 * the getters to build its header, step rows and tip footer. The image array can be reached
 * through getImages or directly through the public images field.
 */
package com.example.zhangyangbo.comlingyunmenuset;

public class Recipe {
    private String name;
    public String [] images;
    private String introduction;
    private String mainIngredients;
    private String auxiliaryIngredients;
    /**
     * Kept as one string; ThreeActivity splits it at each ideographic full stop and shows one list
     * row per piece.
     */
    private String steps;
    private String tip;

    public String  getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImages(String [] images) {
        this.images = images;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getMainIngredients() {
        return mainIngredients;
    }

    public void setMainIngredients(String mainIngredients) {
        this.mainIngredients = mainIngredients;
    }

    public String getAuxiliaryIngredients() {
        return auxiliaryIngredients;
    }

    public void setAuxiliaryIngredients(String auxiliaryIngredients) {
        this.auxiliaryIngredients = auxiliaryIngredients;
    }

    public String getSteps() {
        return steps;
    }

    public void setSteps(String steps) {
        this.steps = steps;
    }


    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String [] getImages() {
        return images;
    }
}
