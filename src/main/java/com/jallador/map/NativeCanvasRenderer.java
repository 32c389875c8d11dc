package com.jallador.map;

/**
 * The map renderer's hooks: screens tell it when an overlay covers the main map and when it is
 * gone again.
 */
public class NativeCanvasRenderer {
    private static boolean overlayShown;

    public static synchronized void OnMainCanvasOverlayShown() {
        overlayShown = true;
    }

    public static synchronized void OnMainCanvasOverlayHidden() {
        overlayShown = false;
    }
}
