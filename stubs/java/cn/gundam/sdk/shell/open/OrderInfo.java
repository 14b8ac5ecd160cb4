package cn.gundam.sdk.shell.open;

/**
 * Stand-in for the channel SDK (sign-in and billing): the order handed to the pay events.
 */
public class OrderInfo {
}
