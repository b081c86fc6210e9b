package monopoly.game;

import core.net.packets.BytePacket;

import monopoly.game.data.GameData;
import monopoly.game.data.PlayerData;
import monopoly.net.commands.CommandsManager;
import monopoly.net.commands.TurnCommand;

import org.apache.log4j.Logger;

public class Jail {

    private static Logger log = Logger.getLogger(Jail.class.getName());

    public static final int JAIL_PACKET_ID = 154;
    public static final int PRISON_FIELD = 30;

    private Game game;

    public Jail(Game game) {
        this.game = game;
    }

    /**
     * third double in a row: the current player goes to the Prison field, jailed;
     */
    public void jailPlayer() {
        PlayerData playerData = game.gameData.currentPlayer;
        playerData.currentField = PRISON_FIELD;
        jail(playerData);
        log.debug("jailPlayer " + playerData);

        game.turnTimer.reset(TurnTimer.animationTimeOut);
        TurnCommand turnCommand = (TurnCommand) CommandsManager.getInstance().getCommand(TurnCommand.class);
        turnCommand.execute(game);
    }

    /**
     * the Prison field's action: landing there jails the player; on each jailed turn it tells
     * the players again, then the client rolls for doubles (DoUnjailDiceCommand);
     */
    public void doJailFieldAction() {
        PlayerData playerData = game.gameData.currentPlayer;
        if (!playerData.isJail) {
            jail(playerData);
        }
        log.debug("doJailFieldAction " + playerData + ", turns in jail " + playerData.turnsInJail);

        BytePacket packet = new BytePacket(JAIL_PACKET_ID);
        packet.input.add(playerData.userData.connectionId);
        packet.input.add(playerData.turnsInJail);
        game.broadcastForAll(packet);
    }

    /**
     * a double frees the current player;
     */
    public void tryUnjail(GameData gameData) {
        if (gameData.rollData.isDouble) {
            unjail(gameData.currentPlayer);
        }
    }

    public void unjail(PlayerData playerData) {
        playerData.isJail = false;
        playerData.turnsInJail = 0;
        log.debug("unjail " + playerData);
    }

    private void jail(PlayerData playerData) {
        playerData.isJail = true;
        playerData.turnsInJail = 0;
        playerData.turnsInRow = 0;
        playerData.lastTurnDouble = false;
    }
}
