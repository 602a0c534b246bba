// Stand-in for the UC game SDK's event receiver base: callers subclass it and mark the methods
// that take SDK events with @Subscribe.
package cn.gundam.sdk.shell.even;

public class SDKEventReceiver {
}
