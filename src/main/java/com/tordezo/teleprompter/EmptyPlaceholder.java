/*
 * Declares an empty final class with no fields or methods.
 */
package com.tordezo.teleprompter;

public final class EmptyPlaceholder {}
