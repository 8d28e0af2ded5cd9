/*
 * Five callbacks without arguments, one for each button, matched to the buttons only by
 * declaration order.
 */
package listeners;

/**
 * The reading player of a home widget. Its previous, play/pause, next, stop and replay buttons
 * call these in that order.
 */
public interface ReadingPlayerListener {
    void onPlayerReady();

    void onPlayerPlay();

    void onPlayerPause();

    void onPlayerStop();

    void onPlayerRelease();
}
