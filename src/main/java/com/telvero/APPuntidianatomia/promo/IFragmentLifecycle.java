package com.telvero.APPuntidianatomia.promo;

/**
 * Pager pages are told when they leave or come back on screen, since they all stay alive.
 */
public interface IFragmentLifecycle {

	void onPauseFragment();

	void onResumeFragment();
}
