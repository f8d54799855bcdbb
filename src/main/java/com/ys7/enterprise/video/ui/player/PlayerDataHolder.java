package com.ys7.enterprise.video.ui.player;

/** Player data type named by WebPlayerContract; nothing here plays video. */
public class PlayerDataHolder {
}
