/*
 * Result of a verified login. verifyLogin fills loginAccount from the server's accountId, which is
 * empty if absent, and sessionId from the channel sid it sent.
 */
package mobi.zendanix.integrate.game;

/**
 * 登录用户信息
 */
public class UserInfo {

    // 登录账号,游戏服务器验证后返回
    private String loginAccount;

    // 渠道登录的session
    private String sessionId;

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
