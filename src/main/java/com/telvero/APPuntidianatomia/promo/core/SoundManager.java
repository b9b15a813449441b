/*
 * Declares an empty public class with no fields or methods.
 */
package com.telvero.APPuntidianatomia.promo.core;

public class SoundManager {
}
