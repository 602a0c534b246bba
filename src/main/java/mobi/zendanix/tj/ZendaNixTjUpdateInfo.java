/*
 * Plain mutable holder for the values of one statistics-parameter update. Every field is read and
 * written through its own getter and setter, with no checks or defaults. Unset strings therefore
 * stay null, and the registration flag stays false until it is set.
 */
package mobi.zendanix.tj;

/**
 * 统计参数更新信息
 */
public class ZendaNixTjUpdateInfo {
	// 安装包ID
	private String packageId;

	// 更新类型，tj_update_type_init 或 tj_update_type_login
	private String updateType;

	// 媒体参数
	private String mediaParam;

	// 核心账号
	private String coreUser;

	// 登录更新时是否为新注册
	private boolean register;

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public String getUpdateType() {
		return updateType;
	}

	public void setUpdateType(String updateType) {
		this.updateType = updateType;
	}

	public String getMediaParam() {
		return mediaParam;
	}

	public void setMediaParam(String mediaParam) {
		this.mediaParam = mediaParam;
	}

	public String getCoreUser() {
		return coreUser;
	}

	public void setCoreUser(String coreUser) {
		this.coreUser = coreUser;
	}

	public boolean isRegister() {
		return register;
	}

	public void setRegister(boolean register) {
		this.register = register;
	}
}
