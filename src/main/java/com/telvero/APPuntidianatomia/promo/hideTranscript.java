/*
 * Declares a single callback through which an implementer hides a transcript alert.
 */
package com.telvero.APPuntidianatomia.promo;

interface hideTranscript {
	
	public void hideTranscriptAlert();

}
