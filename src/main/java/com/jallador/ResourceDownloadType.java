package com.jallador;

/** The kinds of resource the engine downloads on request, by the engine's numbers. */
public enum ResourceDownloadType {
    RES_DOWNLOAD_IMAGE_JAVA(1);

    private final int value;

    ResourceDownloadType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
