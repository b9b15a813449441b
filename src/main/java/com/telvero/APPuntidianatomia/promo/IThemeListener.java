package com.telvero.APPuntidianatomia.promo;

/**
 * Told when the user picks one of the three themes of the theme bar.
 */
public interface IThemeListener {

	void onThemeOne();

	void onThemeTwo();

	void onThemeThree();
}
