// Stand-in for the UC game SDK's game parameters, passed to initSdk as "gameParams".
package cn.gundam.sdk.shell.open;

public class ParamInfo {

    // 游戏ID
    private int gameId;
    // 屏幕方向
    private UCOrientation orientation;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setOrientation(UCOrientation orientation) {
        this.orientation = orientation;
    }
}
