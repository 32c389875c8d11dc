package com.jallador.sharedui;

/** The library's resources (R) under the names that its screens use. */
public final class SharedResources {
    public static class IdRes extends R.id {}
    public static class StringRes extends R.string {}
    public static class LayoutRes extends R.layout {}
    public static class DrawableRes extends R.drawable {}
}
