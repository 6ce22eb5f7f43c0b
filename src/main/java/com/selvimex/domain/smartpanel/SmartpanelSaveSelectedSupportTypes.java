package com.selvimex.domain.smartpanel;

public class SmartpanelSaveSelectedSupportTypes {
}
