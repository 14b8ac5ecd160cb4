package cn.gundam.sdk.shell.even;

/**
 * Stand-in for the channel SDK (sign-in and billing): the base of the game's event receiver,
 * whose {@link Subscribe} methods the SDK calls.
 */
public abstract class SDKEventReceiver {
}
