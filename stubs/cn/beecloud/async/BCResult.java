// Stand-in for BeeCloud's async result type.
package cn.beecloud.async;

public interface BCResult {}
