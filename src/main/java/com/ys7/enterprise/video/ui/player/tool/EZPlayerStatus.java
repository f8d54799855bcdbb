/*
 * Marks whether a player is stopped or playing; no other states exist.
 */
package com.ys7.enterprise.video.ui.player.tool;

public enum EZPlayerStatus {
    STOPPED, PLAYING
}
