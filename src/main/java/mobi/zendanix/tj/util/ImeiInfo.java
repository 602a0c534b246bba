/*
 * Mutable holder for a single IMEI string, null until set.
 */
package mobi.zendanix.tj.util;

/**
 * IMEI信息
 */
public class ImeiInfo {
	// IMEI
	private String imei;

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}
}
