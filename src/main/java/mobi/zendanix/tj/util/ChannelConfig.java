/*
 * Holds the upload addresses as mutable static fields: fixed pairs for a test branch and a
 * production branch, plus an active pair. The active pair is null until set, and
 * TjManager.applyConfig copies it.
 */
package mobi.zendanix.tj.util;

/**
 * 统计上报地址
 */
public class ChannelConfig {

	// 测试分支地址
	public static class TestChannel {
		public static String primaryAddress = "http://127.0.0.1:18931/tj/test";
		public static String secondaryAddress = "http://127.0.0.1:18931/tj/test_backup";
	}

	// 正式分支地址
	public static class ProdChannel {
		public static String primaryAddress = "http://127.0.0.1:18931/tj/prod";
		public static String secondaryAddress = "http://127.0.0.1:18931/tj/prod_backup";
	}

	// 当前使用的地址，由 TjController.setupSdk 按分支填写
	public static class ActiveChannel {
		public static String primaryAddress;
		public static String secondaryAddress;
	}
}
