package com.autonavi.aps.protocol.aps.request.model.fields;

public enum RgeoLanguage {
    CHINESE
}
