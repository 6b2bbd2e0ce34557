package ixlevan.game;

import ixlevan.SystemComponent;

/**
 * Shares the manager's system, so the manager must be non-null when constructed.
 */
public abstract class GameComponent extends SystemComponent {

    private GameManager gameMgr;


    public GameComponent(GameManager gameMgr)
    {
        super(gameMgr.getSystem());
        this.gameMgr = gameMgr;
    }

    public GameManager getGameMgr()
    {
        return this.gameMgr;
    }

}
