/*
 * Each nested class extends a generated R class, so that class's static resource ids can be
 * reached through these names. Some pairs, such as StringRes and string, name the same R class
 * twice.
 */
package com.jallador.sharedui;

/** The library's resources (R) under the names that its code uses. */
public final class ResourceIds {
    public static class IdRes extends R.id {}
    public static class StringRes extends R.string {}
    public static class string extends R.string {}
    public static class LayoutRes extends R.layout {}
    public static class layout extends R.layout {}
    public static class DrawableRes extends R.drawable {}
    public static class ColorRes extends R.color {}
    public static class DimenIds extends R.dimen {}
    public static class dimen extends R.dimen {}
    public static class StyleIds extends R.style {}
    public static class StyleableRes extends R.styleable {}
    public static class AnimRes extends R.anim {}
    public static class AttrRes extends R.attr {}
}
