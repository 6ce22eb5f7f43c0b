package com.selvimex.androidutils.enhancedschematics;

import org.jsoup.nodes.Element;

/**
 * A match of the searched text in a schematic drawing: where its text element sits (x, y), the
 * text searched and the element (and its parent) holding it.
 */
public class SearchedTextContent {

    private float x;
    private float y;
    private String textName;
    private Element parentElement;
    private Element currentElement;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public String getTextName() {
        return textName;
    }

    public void setTextName(String textName) {
        this.textName = textName;
    }

    public Element getParentElement() {
        return parentElement;
    }

    public void setParentElement(Element parentElement) {
        this.parentElement = parentElement;
    }

    public Element getCurrentElement() {
        return currentElement;
    }

    public void setCurrentElement(Element currentElement) {
        this.currentElement = currentElement;
    }
}
