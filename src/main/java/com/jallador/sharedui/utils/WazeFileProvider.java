/*
 * Subclasses FileProvider without changes, inheriting all its file-sharing behaviour.
 */
package com.jallador.sharedui.utils;

import android.support.v4.content.FileProvider;

public class WazeFileProvider extends FileProvider {
}
