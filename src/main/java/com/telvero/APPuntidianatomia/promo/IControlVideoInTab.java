package com.telvero.APPuntidianatomia.promo;

/**
 * Lets the pager's own buttons drive the media of the page on screen.
 */
public interface IControlVideoInTab {

	void onPlayPause();

	void onRefresh();

	void onPauseVideo();

	void onPlayVideo();
}
