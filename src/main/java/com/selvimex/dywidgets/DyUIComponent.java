package com.selvimex.dywidgets;

/**
 * A part of a dynamic form screen that knows its id number and which kind of UI component and
 * element it renders.
 */
public interface DyUIComponent {

    int getIdNum();

    void setIdNum(int idNum);

    String getUIComponentType();

    void setUIComponentType(String uiComponentType);

    String getUIElementType();

    void setUIElementType(String uiElementType);
}
