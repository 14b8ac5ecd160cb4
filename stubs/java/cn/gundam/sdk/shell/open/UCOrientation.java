package cn.gundam.sdk.shell.open;

/**
 * Stand-in for the channel SDK (sign-in and billing): screen orientation of the game.
 */
public enum UCOrientation {
    PORTRAIT, LANDSCAPE
}
