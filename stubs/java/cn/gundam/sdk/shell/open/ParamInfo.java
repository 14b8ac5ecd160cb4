package cn.gundam.sdk.shell.open;

/**
 * Stand-in for the channel SDK (sign-in and billing): the game's init parameters.
 */
public class ParamInfo {
    private int gameId;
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
