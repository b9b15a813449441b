package com.telvero.APPuntidianatomia.promo;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

/**
 * Plays the narration clips, name + ".mp3", from the expansion zip. One clip plays at a time:
 * starting a clip stops whatever clip was playing, from this or any other instance.
 */
public class HumanAnatomyAudio {

	private static MediaPlayer current;
	private final BindImageFromExpansableFile bindImageFromExpansableFile;
	private MediaPlayer mediaPlayer;

	public HumanAnatomyAudio(Context context) {
		bindImageFromExpansableFile = new BindImageFromExpansableFile(context);
	}

	public HumanAnatomyAudio(String name, Context context) {
		this(context);
		playSelectedTextAudio(name);
	}

	public void playSelectedTextAudio(String name) {
		stopPlaying();
		if (current != null) {
			stop(current);
			current = null;
		}
		MediaPlayer player = new MediaPlayer();
		try {
			AssetFileDescriptor afd = bindImageFromExpansableFile.getAudioStream(name);
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			player.prepare();
			player.start();
			mediaPlayer = player;
			current = player;
		} catch (Exception e) {
			// No zip, no such clip or a player error: nothing plays.
			e.printStackTrace();
			player.release();
		}
	}

	/**
	 * Stops and releases this instance's clip; does nothing when idle.
	 */
	public void stopPlaying() {
		if (mediaPlayer != null) {
			stop(mediaPlayer);
			if (current == mediaPlayer) {
				current = null;
			}
			mediaPlayer = null;
		}
	}

	private static void stop(MediaPlayer player) {
		try {
			player.stop();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		player.release();
	}
}
