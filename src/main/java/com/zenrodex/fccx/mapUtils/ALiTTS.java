/*
 * Declares an empty public class with no fields or methods.
 */
package com.zenrodex.fccx.mapUtils;

public class ALiTTS {
}
