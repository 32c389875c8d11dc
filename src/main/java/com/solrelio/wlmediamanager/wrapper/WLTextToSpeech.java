/*
 * Declares an empty class that has no fields or methods.
 */
package com.solrelio.wlmediamanager.wrapper;

public class WLTextToSpeech
{
}
