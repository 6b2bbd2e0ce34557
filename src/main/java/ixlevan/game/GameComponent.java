package ixlevan.game;

/**
 * The older name of GameManager.Component; shares the manager's system, so the manager must be
 * non-null when constructed.
 */
public abstract class GameComponent extends GameManager.Component {

    public GameComponent(GameManager gameMgr)
    {
        super(gameMgr);
    }

}
