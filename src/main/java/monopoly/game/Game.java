/*
 * Runs one match as a Session: the constructor builds a 40-cell board, the per-game GameData and
 * an event dispatcher with five registered events. initGame copies the match's connections into
 * playersList and creates a PlayerData for each, and start dispatches GAME_START. Each afterRun
 * ticks the turn timer, which has this game as its listener, and onTurnTimerEnd handles an expired
 * turn. onWin, onLose and onDraw report results through GameEndCommand. dropPlayer moves a user
 * back to session 1, and checkIsGameEnd closes the game once playersList is empty.
 */
package monopoly.game;

import core.net.PlayerConnection;
import core.net.Session;
import core.threading.SessionManager;

import java.util.Map;
import java.util.Vector;

import monopoly.data.ApplicationData;
import monopoly.game.data.Field;
import monopoly.game.data.FieldPrice;
import monopoly.game.data.GameData;
import monopoly.game.data.GameField;
import monopoly.game.data.PlayerData;
import monopoly.game.data.WayField;
import monopoly.game.gameEvents.CircleEndEvent;
import monopoly.game.gameEvents.EVENTS;
import monopoly.game.gameEvents.FieldActionEvent;
import monopoly.game.gameEvents.GameEvent;
import monopoly.game.gameEvents.GameEventsDispatcher;
import monopoly.game.gameEvents.GameStartEvent;
import monopoly.game.gameEvents.IGameDispatcher;
import monopoly.game.gameEvents.NextPlayerEvent;
import monopoly.game.gameEvents.RollEvent;
import monopoly.game.operations.FieldOperations;
import monopoly.lobby.matchMaker.Match;
import monopoly.net.commands.CloseGameCommand;
import monopoly.net.commands.CommandsManager;
import monopoly.net.commands.DoUnjailDiceCommand;
import monopoly.net.commands.GameEndCommand;
import monopoly.net.commands.LeaveCommand;
import monopoly.net.commands.MoneyChangeCommand;

import org.apache.log4j.Logger;

/**
 * Calls to IGameDispatcher are passed on to the dispatcher field, so events must be registered
 * there before they can be dispatched.
 */
public class Game extends Session implements IGameDispatcher{

    private static Logger log = Logger.getLogger(Game.class.getName());

    /**
     * game id;
     */
    public int gameId;
    /**
     * link to game factory.
     */
    private GameFactory gameFactory;
    /**
     * store fields data
     */
    public GameField gameField;
    /**
     * store players data and other data.
     */
    public GameData gameData;
    /**
     * game stake money
      */
    public int stake              = 0;
    /**
     * money ; rating;
     */
    public int stakeType              = 0;
    /**
     * game is it end;
     */
    public Boolean isEnd = false;
    /**
     * store game winner;
     */
    private PlayerData winner;
    /**
     * contains player connections
     */
    public Vector<PlayerConnection> playersList;
    /**
     * all events dispatcher;
     */
    public GameEventsDispatcher dispatcher;

    /**
     * Does the buy, sell and upgrade steps that sellField, upgradeField and buyOperation delegate
     * to.
     */
    private FieldOperations fieldOperations = new FieldOperations();
    /**
     * Kept as a field because setApplicationData must reach this event after construction.
     */
    private FieldActionEvent fieldActionEvent;
    public Jail jail;

    /**
     * timer for player turns;
     */
    public TurnTimer turnTimer = new TurnTimer();

    public SessionManager sessionManager;

    public int size;

    /**
     * initialize runs here, so the board, gameData and dispatcher all exist before initGame, start
     * or setApplicationData can be called.
     */
    public Game(String name, int gameId, GameFactory gameFactory){
        super(name, gameId);
        this.gameId = gameId;
        this.gameFactory = gameFactory;
        initialize();
    }

    @Override
    public void afterRun(){
        super.afterRun();
        // The turn timer advances once for each afterRun call, after the base session's own work.
        turnTimer.tick();
    }

    /**
     * time for move has ended; handle the timeout and pass the turn;
     */
    public void onTurnTimerEnd(){
        // With no players left in the current list, no turn is handled and only the end-of-game
        // check runs.
        if (gameData.currentPlayersList.size()>0) {
            // The counter is not reset anywhere in this class, so it accumulates over all of the
            // player's turns.
            gameData.currentPlayer.timeOuts++;

            // The test is for equality, so the player is dropped on exactly the 5000th timeout,
            // and the turn passes with NEXT_PLAYER.
            if (gameData.currentPlayer.timeOuts == 5000) {
                dropPlayer(gameData.currentPlayer);

                dispatch(EVENTS.NEXT_PLAYER);
                return;
            }

            log.debug("ON TIME OUT " + gameData.currentPlayer);
            Field currentField = gameField.getFieldData(gameData.currentPlayer.currentField);
            // On a field of type 12, the player is charged recketValue with no lower bound, and
            // MoneyChangeCommand is then run for the game.
            if (currentField.type == 12){
                gameData.currentPlayer.money -= gameData.recketData.recketValue;
                MoneyChangeCommand moneyChangeCommand = (MoneyChangeCommand) CommandsManager.getInstance()
                        .getCommand(MoneyChangeCommand.class);
                moneyChangeCommand.execute(this);
            }else if (currentField.type == 15){
                DoUnjailDiceCommand unjailDiceCommand = (DoUnjailDiceCommand) CommandsManager.getInstance()
                        .getCommand(DoUnjailDiceCommand.class);
                // On a field of type 15, the unjail dice command runs and the method returns
                // before NEXT_PLAYER is dispatched.
                unjailDiceCommand.execute(this);

                return;
            }else if (currentField.type == 4){

            }
            dispatch(EVENTS.NEXT_PLAYER);
        }else {
            checkIsGameEnd();
        }

        // isEnd is set only by onWin. Once it is set, each remaining player is dropped here.
        if (isEnd){
            for(PlayerData playerData : gameData.currentPlayersList){
                dropPlayer(playerData);
            }
            // The winner was taken out of currentPlayersList by onWin, so it is dropped on its
            // own.
            dropPlayer(winner);
        }
    }

    /**
     * drop player; transfers the player to session 1;
     * @param playerData
     */
    private void dropPlayer(PlayerData playerData){
        log.debug("leave game " + playerData);
        if (playerData != null && playerData.isPlay){
            GameEndCommand gameEndCommand = (GameEndCommand) CommandsManager.getInstance()
                    .getCommand(GameEndCommand.class);
            gameEndCommand.leave(playerData.userData, this);
            playerData.isPlay = false;
        }


        LeaveCommand leaveCommand = (LeaveCommand) CommandsManager.getInstance().getCommand(LeaveCommand.class);
        // The player is looked up again in gameData by the user's connectionId.
        leaveCommand.execute(this, gameData.getPlayer(playerData.userData.connectionId), false);

        sessionManager.transfer(playerData.userData, this, sessionManager.getSession(1));

        checkIsGameEnd();
    }

    /**
     * The result depends only on playersList being empty; this method does not change the isEnd
     * field. When the list is empty, it closes the game, moves every open client connection to
     * session 1, stops the timer and tells the factory.
     */
    public boolean checkIsGameEnd(){
        Boolean isEnd = false;

        log.debug("check is game end " + playersList.size());
        if ( playersList.size()==0){
            isEnd = true;
        }

        if (isEnd){
            CloseGameCommand closeGameCommand = (CloseGameCommand) CommandsManager.getInstance()
                    .getCommand(CloseGameCommand.class);
            closeGameCommand.execute(this);


            for(Map.Entry<Integer, PlayerConnection> entry: clients.entrySet()){
                PlayerConnection connection = entry.getValue();

                // Connections already closed are not transferred.
                if (!connection.closed){
                    sessionManager.transfer(connection, this.id, 1);
                }
            }

            turnTimer.stop();
            gameFactory.onGameEnd(this);
        }
        return isEnd;
    }

    @Override
    public void onClose(PlayerConnection connection){

    }

    @Override
    public void remove(PlayerConnection playerConnection){
        super.remove(playerConnection);
        removePlayer(playerConnection);
    }

    /**
     * Removes the winner from currentPlayersList and reports the win. It then expands the timer by
     * 45 seconds and records the winner, so a later timeout can drop everyone.
     */
    public void onWin(PlayerData playerData){
        log.debug("win game " + playerData);
        gameData.currentPlayersList.remove(playerData);
        playerData.isPlay = false;
        GameEndCommand gameEndCommand = (GameEndCommand) CommandsManager.getInstance()
                .getCommand(GameEndCommand.class);
        gameEndCommand.win(playerData.userData, this);
        turnTimer.expand(45 * TurnTimer.second);
        isEnd = true;
        winner = playerData;
    }

    /**
     * Only clears isPlay and reports the draw; the player stays in every list.
     */
    public void onDraw(PlayerData playerData){
        log.debug("draw game " + playerData);
        playerData.isPlay = false;
        GameEndCommand gameEndCommand = (GameEndCommand) CommandsManager.getInstance().getCommand(GameEndCommand.class);
        gameEndCommand.draw(playerData.userData, this);
    }

    public void onLose(PlayerData playerData){
        log.debug("lose game " + playerData + ", " + gameData.turnQueue.contains(playerData));

        // currentPlayer is cleared only when the loser was still in the turn queue.
        if (gameData.turnQueue.contains(playerData)){
            gameData.turnQueue.remove(playerData);
            gameData.currentPlayer = null;

        }

        LeaveCommand leaveCommand = (LeaveCommand) CommandsManager.getInstance().getCommand(LeaveCommand.class);
        leaveCommand.execute(this, playerData, false, false, false);

        // isPlay is cleared before the loss is reported, so a later dropPlayer call for this
        // player skips the GameEndCommand leave.
        playerData.isPlay = false;
        GameEndCommand gameEndCommand = (GameEndCommand) CommandsManager.getInstance()
                .getCommand(GameEndCommand.class);
        gameEndCommand.lose(playerData.userData, this);
    }

    @Override
    public void start(){
        // GAME_START is handled by the GameStartEvent registered in initialize.
        dispatch(EVENTS.GAME_START);
    }

    /**
     * initialize listeners, game field and events;
     */
    private void initialize(){
        turnTimer.setListener(this);
        jail = new Jail(this);

        createGameField();

        gameData = new GameData();

        dispatcher = new GameEventsDispatcher(this);

        GameStartEvent gameStartEvent  = new GameStartEvent();
        NextPlayerEvent nextPlayerEvent = new NextPlayerEvent();

        RollEvent rollEvent = new RollEvent();
        rollEvent.setJail(jail);

        fieldActionEvent = new FieldActionEvent();
        fieldActionEvent.gameField = gameField;
        fieldActionEvent.gameData = gameData;

        CircleEndEvent circleEndEvent = new CircleEndEvent();
        circleEndEvent.gameData = gameData;

        // The five events are registered one by one; start and onTurnTimerEnd dispatch by event
        // type.
        dispatcher.addEvent(gameStartEvent);
        dispatcher.addEvent(nextPlayerEvent);
        dispatcher.addEvent(rollEvent);
        dispatcher.addEvent(fieldActionEvent);
        dispatcher.addEvent(circleEndEvent);
    }


    /**
     * Sells the field on behalf of its current owner, then rechecks the field's group, because a
     * sale changes who holds all of its fields.
     */
    public void sellField(int fieldId){
        Field field = gameField.getFieldData(fieldId);
        fieldOperations.sell(field, field.getOwner());
        gameField.getGroupFrom(fieldId).checkMonopoly();
    }

    /**
     * Unlike selling or buying, upgrading does not recheck the group's monopoly.
     */
    public void upgradeField(int fieldId){
        Field field = gameField.getFieldData(fieldId);
        fieldOperations.upgrade(field, field.getOwner());
    }

    /**
     * Mortgage field; set mortgage state;
     *
     * @param fieldId
     */
    public void mortgageField(int fieldId , int playerId){
        Field currentField = gameField.getFieldData(fieldId);
        currentField.setMortgage(true);

        PlayerData playerData = gameData.getPlayer(playerId);
        playerData.money +=currentField.getBuyPrice()/2;
    }

    /**
     * Repurchase field; clear mortgage state;
     *
     * @param fieldId
     */
    public void repurchaseField(int fieldId , int playerId){
        Field currentField = gameField.getFieldData(fieldId);
        currentField.setMortgage(false);

        PlayerData playerData = gameData.getPlayer(playerId);
        playerData.money-=currentField.getBuyPrice();
    }

    /**
     * Buys the cell under the current player, so currentPlayer must be set; onLose can leave it
     * null.
     */
    public void buyOperation(){
        fieldOperations.buy(gameField.getFieldData(gameData.currentPlayer.currentField), gameData.currentPlayer);
        gameField.getGroupFrom(gameData.currentPlayer.currentField).checkMonopoly();
    }

    public boolean isContainsPlayer(PlayerConnection player){
        for (PlayerConnection playerConnection : playersList){
            // Connections match by connectionId, not by object identity.
            if (playerConnection.connectionId == player.connectionId){
                return true;
            }
        }
        return false;
    }


    public void removePlayer(PlayerConnection userData){
        playersList.remove(userData);
    }

    /**
     * The loop stops right after remove because remove changes playersList. Continuing the
     * for-each over a changed Vector would throw ConcurrentModificationException.
     */
    public void removePlayerById(int id){
        for (PlayerConnection playerConnection : playersList){
            if (playerConnection.connectionId == id){
                remove(playerConnection);
                break;
            }
        }
    }

    /**
     * Fills cells 0 to 39 on a board of size 40. setFieldData returns the field, so its prices can
     * be chained. Each Field cell gets six level prices and each WayField cell gets five, the
     * first being 0.
     */
    private void createGameField(){
        gameField = new GameField();
        gameField.setSize(40);
        gameField.initialize();

        gameField.setFieldData(new Field("Start", 0, 0));
        gameField.setFieldData(new Field("tekirdag", 1, -1)).setPriceData(
                new FieldPrice( 60000, 50000,100000)
                        .addLevelPrice(2000)
                        .addLevelPrice(10000)
                        .addLevelPrice(30000)
                        .addLevelPrice(90000)
                        .addLevelPrice(160000)
                        .addLevelPrice(250000)
        );

        gameField.setFieldData(new Field("Pay and go", 2, 11));
        gameField.setFieldData(new Field("canakkale", 3, -1)).setPriceData(
                new FieldPrice( 60000, 50000, 100000)
                        .addLevelPrice(4000)
                        .addLevelPrice(20000)
                        .addLevelPrice(60000)
                        .addLevelPrice(180000)
                        .addLevelPrice(320000)
                        .addLevelPrice(450000)
        );

        gameField.setFieldData(new Field("Compass", 4, 8));
        gameField.setFieldData(new WayField("kara yolu", 5, -1)).setPriceData(
                new FieldPrice( 200000, 0, 0)
                        .addLevelPrice(0)
                        .addLevelPrice(25000)
                        .addLevelPrice(50000)
                        .addLevelPrice(100000)
                        .addLevelPrice(200000)
        );

        gameField.setFieldData(new Field("sivas", 6, -1)).setPriceData(
                new FieldPrice(100000, 50000, 100000)
                        .addLevelPrice(6000)
                        .addLevelPrice(30000)
                        .addLevelPrice(90000)
                        .addLevelPrice(270000)
                        .addLevelPrice(400000)
                        .addLevelPrice(550000)
        );

        gameField.setFieldData(new Field("erzurum", 7, -1)).setPriceData(
                new FieldPrice(100000, 50000, 100000)
                        .addLevelPrice(6000)
                        .addLevelPrice(30000)
                        .addLevelPrice(90000)
                        .addLevelPrice(270000)
                        .addLevelPrice(400000)
                        .addLevelPrice(550000)
        );

        gameField.setFieldData(new Field("Surprize", 8, 6));
        gameField.setFieldData(new Field("malatya", 9, -1)).setPriceData(
                new FieldPrice(120000, 50000, 100000)
                        .addLevelPrice(8000)
                        .addLevelPrice(40000)
                        .addLevelPrice(100000)
                        .addLevelPrice(300000)
                        .addLevelPrice(450000)
                        .addLevelPrice(600000)
        );

        gameField.setFieldData(new Field("cete reket", 10, 12));
        gameField.setFieldData(new Field("diyarbakir", 11, -1)).setPriceData(
                new FieldPrice(140000, 100000, 200000)
                        .addLevelPrice(10000)
                        .addLevelPrice(50000)
                        .addLevelPrice(150000)
                        .addLevelPrice(450000)
                        .addLevelPrice(625000)
                        .addLevelPrice(750000)
        );

        gameField.setFieldData(new Field("Borsa", 12, 4));
        gameField.setFieldData(new Field("sanliurfa", 13, -1)).setPriceData(
                new FieldPrice(140000, 100000, 200000)
                        .addLevelPrice(10000)
                        .addLevelPrice(50000)
                        .addLevelPrice(150000)
                        .addLevelPrice(450000)
                        .addLevelPrice(625000)
                        .addLevelPrice(750000)
        );
        gameField.setFieldData(new Field("mardin", 14, -1)).setPriceData(
                new FieldPrice(160000, 100000, 200000)
                        .addLevelPrice(12000)
                        .addLevelPrice(60000)
                        .addLevelPrice(180000)
                        .addLevelPrice(500000)
                        .addLevelPrice(700000)
                        .addLevelPrice(900000)
        );

        gameField.setFieldData(new WayField("demir yolu", 15, -1)).setPriceData(
                new FieldPrice(200000, 0, 0)
                        .addLevelPrice(0)
                        .addLevelPrice(25000)
                        .addLevelPrice(50000)
                        .addLevelPrice(100000)
                        .addLevelPrice(200000)
        );

        gameField.setFieldData(new Field("kayseri", 16, -1)).setPriceData(
                new FieldPrice(180000, 100000, 200000)
                        .addLevelPrice(14000)
                        .addLevelPrice(70000)
                        .addLevelPrice(200000)
                        .addLevelPrice(550000)
                        .addLevelPrice(750000)
                        .addLevelPrice(950000)
        );

        gameField.setFieldData(new Field("kahve fali", 17, 5));
        gameField.setFieldData(new Field("eskisehir", 18, -1)).setPriceData(
                new FieldPrice(180000, 100000, 200000)
                        .addLevelPrice(14000)
                        .addLevelPrice(70000)
                        .addLevelPrice(200000)
                        .addLevelPrice(550000)
                        .addLevelPrice(750000)
                        .addLevelPrice(950000)
        );

        gameField.setFieldData(new Field("konya", 19, -1)).setPriceData(
                new FieldPrice(200000, 100000, 200000)
                        .addLevelPrice(16000)
                        .addLevelPrice(80000)
                        .addLevelPrice(220000)
                        .addLevelPrice(600000)
                        .addLevelPrice(800000)
                        .addLevelPrice(1000000)
        );

        gameField.setFieldData(new Field("para agaci", 20, 13));
        gameField.setFieldData(new Field("mersin", 21, -1)).setPriceData(
                new FieldPrice(220000, 150000, 300000)
                        .addLevelPrice(18000)
                        .addLevelPrice(90000)
                        .addLevelPrice(250000)
                        .addLevelPrice(700000)
                        .addLevelPrice(875000)
                        .addLevelPrice(1050000)
        );

        gameField.setFieldData(new Field("adana", 22, -1)).setPriceData(
                new FieldPrice(220000, 150000, 300000)
                        .addLevelPrice(18000)
                        .addLevelPrice(90000)
                        .addLevelPrice(250000)
                        .addLevelPrice(700000)
                        .addLevelPrice(875000)
                        .addLevelPrice(1050000)
        );

        gameField.setFieldData(new Field("Bonus", 23, 3));
        gameField.setFieldData(new Field("antalya", 24, -1)).setPriceData(
                new FieldPrice(240000, 150000, 300000)
                        .addLevelPrice(20000)
                        .addLevelPrice(100000)
                        .addLevelPrice(300000)
                        .addLevelPrice(750000)
                        .addLevelPrice(925000)
                        .addLevelPrice(1100000)
        );

        gameField.setFieldData(new WayField("deniz yolu", 25, -1)).setPriceData(
                new FieldPrice(200000, 0, 0)
                        .addLevelPrice(0)
                        .addLevelPrice(25000)
                        .addLevelPrice(50000)
                        .addLevelPrice(100000)
                        .addLevelPrice(200000)
        );

        gameField.setFieldData(new Field("denizli", 26, -1)).setPriceData(
                new FieldPrice(260000, 150000, 300000)
                        .addLevelPrice(22000)
                        .addLevelPrice(110000)
                        .addLevelPrice(330000)
                        .addLevelPrice(800000)
                        .addLevelPrice(975000)
                        .addLevelPrice(1100000)
        );

        gameField.setFieldData(new Field("Surprize", 27, 6));
        gameField.setFieldData(new Field("manisa", 28, -1)).setPriceData(
                new FieldPrice(260000, 150000, 300000)
                        .addLevelPrice(22000)
                        .addLevelPrice(110000)
                        .addLevelPrice(330000)
                        .addLevelPrice(800000)
                        .addLevelPrice(975000)
                        .addLevelPrice(1100000)
        );

        gameField.setFieldData(new Field("izmir", 29, -1)).setPriceData(
                new FieldPrice(280000, 150000, 300000)
                        .addLevelPrice(24000)
                        .addLevelPrice(120000)
                        .addLevelPrice(360000)
                        .addLevelPrice(850000)
                        .addLevelPrice(1025000)
                        .addLevelPrice(1200000)
        );

        gameField.setFieldData(new Field("Prison", 30, 15));
        gameField.setFieldData(new Field("giresun", 31, -1)).setPriceData(
                new FieldPrice(300000, 200000, 400000)
                        .addLevelPrice(26000)
                        .addLevelPrice(130000)
                        .addLevelPrice(390000)
                        .addLevelPrice(900000)
                        .addLevelPrice(1100000)
                        .addLevelPrice(1275000)
        );
        gameField.setFieldData(new Field("mafya", 32, 10));
        gameField.setFieldData(new Field("rize", 33, -1)).setPriceData(
                new FieldPrice(300000, 200000, 400000)
                        .addLevelPrice(26000)
                        .addLevelPrice(130000)
                        .addLevelPrice(390000)
                        .addLevelPrice(900000)
                        .addLevelPrice(1100000)
                        .addLevelPrice(1275000)
        );

        gameField.setFieldData(new Field("trabzon", 34, -1)).setPriceData(
                new FieldPrice(320000, 200000, 400000)
                        .addLevelPrice(28000)
                        .addLevelPrice(150000)
                        .addLevelPrice(450000)
                        .addLevelPrice(1000000)
                        .addLevelPrice(1200000)
                        .addLevelPrice(1400000)
        );

        gameField.setFieldData(new WayField("hava yolu", 35, -1)).setPriceData(
                new FieldPrice(200000, 0, 0)
                        .addLevelPrice(0)
                        .addLevelPrice(25000)
                        .addLevelPrice(50000)
                        .addLevelPrice(100000)
                        .addLevelPrice(200000)
        );
        gameField.setFieldData(new Field("ask", 36, 14));
        gameField.setFieldData(new Field("ankara", 37, -1)).setPriceData(
                new FieldPrice(350000, 200000, 500000)
                        .addLevelPrice(35000)
                        .addLevelPrice(175000)
                        .addLevelPrice(500000)
                        .addLevelPrice(1100000)
                        .addLevelPrice(1300000)
                        .addLevelPrice(1700000)
        );

        gameField.setFieldData(new Field("vergi daires", 38, 9));
        gameField.setFieldData(new Field("istanbul", 39, -1)).setPriceData(
                new FieldPrice(400000, 200000, 500000)
                        .addLevelPrice(50000)
                        .addLevelPrice(200000)
                        .addLevelPrice(600000)
                        .addLevelPrice(1400000)
                        .addLevelPrice(1700000)
                        .addLevelPrice(2000000)
        );

        //create fields groups;
        gameField.addGroup(new Integer[]{1,3},1);
        gameField.addGroup(new Integer[]{6,7,9},1);
        gameField.addGroup(new Integer[]{11,13,14},1);
        gameField.addGroup(new Integer[]{16,18,19},1);
        gameField.addGroup(new Integer[]{21,22,24},1);
        gameField.addGroup(new Integer[]{26,28,29},1);
        gameField.addGroup(new Integer[]{31,33,34},1);
        gameField.addGroup(new Integer[]{37,39},1);
        // Grouping cells 5, 15, 25 and 35 lets buyOperation and sellField recheck them together
        // like any other group.
        gameField.addGroup(new Integer[]{5,15,25,35},1);
    }

    /**
     * init game; add to game all other players;
     */
    public void initGame(Match match){

        // Vector.clone makes a shallow copy, so removing connections from this game's list does
        // not change the match's list, while the connection objects are shared.
        playersList = (Vector<PlayerConnection>)match.getPlayersList().clone();

        // Players are added in the match's order, and each PlayerData holds its connection as
        // userData.
        for (PlayerConnection player : playersList){
            PlayerData playerData = new PlayerData();
            playerData.userData = player;

            gameData.addPlayer(playerData);
        }
    }

    @Override
    public void addEvent(GameEvent event) {
        dispatcher.addEvent(event);
    }

    @Override
    public boolean dispatch(int eventType) {
       // Returns whatever the dispatcher reports for the event type.
       return dispatcher.dispatch(eventType);
    }

    public void setApplicationData(ApplicationData applicationData){
        // Application data reaches only the field action event, which needs fieldActionEvent
        // created during construction.
        fieldActionEvent.setApplicationData(applicationData);
    }
}
