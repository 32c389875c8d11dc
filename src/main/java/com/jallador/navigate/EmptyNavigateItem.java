/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.jallador.navigate;

public class EmptyNavigateItem
{
}
