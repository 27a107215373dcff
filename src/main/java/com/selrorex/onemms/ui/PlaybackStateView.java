/*
 * Playback controls a view exposes: pause, resume, reset and restart.
 */
package com.selrorex.onemms.ui;

public interface PlaybackStateView {
    void pause();
    void resume();
    void reset();
    void restart();
}
