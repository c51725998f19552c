package com.pelmevex.util;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class SoundUtil {

	// The caller sets volume and looping, then prepares and starts the player.
	public static MediaPlayer createMediaPlayer(String path, AssetManager assets) throws IOException {
		AssetFileDescriptor descriptor = assets.openFd(path);
		MediaPlayer mediaPlayer = new MediaPlayer();
		mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
		descriptor.close();
		return mediaPlayer;
	}
}
