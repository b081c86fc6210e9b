/*
 * A lobby session that greets each joining connection and keeps every client's profile data
 * current. add replaces an earlier connection of the same user and refreshes level, energy and
 * bonus state. It then sends profiles, the chat backlog, match notices, shop presents, game info
 * if the user is in a game, and offline message counts. One shared userDataPacket is refilled
 * before each send, so each fill must be followed by its send. afterRun checks energy regeneration
 * for each client on every run, and onClose announces the departure and tells the match
 * controller.
 */
package monopoly.lobby;

import core.ChatMessage;
import core.net.PlayerConnection;
import core.net.Session;
import core.net.packets.BytePacket;
import core.threading.SessionManager;

import java.util.ArrayList;
import java.util.Map;

import monopoly.data.ApplicationData;
import monopoly.data.UserData;
import monopoly.game.Game;
import monopoly.game.GameFactory;
import monopoly.lobby.matchMaker.GameMatchController;
import monopoly.net.commands.CommandsManager;
import monopoly.net.commands.SendChatMessageCommand;
import monopoly.net.commands.SendGameInfoCommand;
import monopoly.net.commands.SendShopPresentsCommand;
import monopoly.periodicServices.DailyBonus;
import monopoly.periodicServices.EnergyService;
import monopoly.periodicServices.PaydBonusesService;

import org.apache.log4j.Logger;

public class Lobby extends Session {
    private static Logger log = Logger.getLogger(Lobby.class.getName());

    /**
     * Reused for every profile message; each fill replaces its input list, so a filled packet must
     * be sent before the next fill.
     */
    private BytePacket userDataPacket;
    private SessionManager sessionManager;
    private GameMatchController gameMatchController;
    private ApplicationData applicationData;
    private EnergyService energyService;
    private PaydBonusesService paydBonusesService;
    private DailyBonus dailyBonus;
    private OfflineMessagesController offlineMessagesController;
    private GameFactory gameFactory;
    public Lobby() {
        super("monopoly/lobby", 1);
    }

    @Override
    public void onClose(PlayerConnection connection) {
        super.onClose(connection);
        SendChatMessageCommand chatMessageCommand=(SendChatMessageCommand)
                CommandsManager.getInstance().getCommand(SendChatMessageCommand.class);
        // The name comes from usersMap by connection id, so the user entry must still exist when
        // the connection closes.
        ChatMessage chatMessage=new ChatMessage(-1, 1,applicationData.usersMap.get(connection.connectionId).name +" leave lobby");

        chatMessageCommand.broadcast(chatMessage,this,connection);
        gameMatchController.onPlayerPart(connection);
    }

    /**
     * Registers this lobby with the session manager, which must already be set.
     */
    private void initialize() {

        sessionManager.addSession(this);
    }

    private void fillUserDataPacket(UserData userData){

        // A new list each time; the order of the values added below is the packet layout.
        userDataPacket.input = new ArrayList<Object>();

        userDataPacket.input.add(userData.uid);
        userDataPacket.input.add(userData.name);
        userDataPacket.input.add(userData.money_real);
        userDataPacket.input.add(userData.getMoney_game());
        userDataPacket.input.add(userData.level);
        userDataPacket.input.add(userData.currentExp);
        userDataPacket.input.add(userData.expToLevel);

        userDataPacket.input.add(userData.energy);
        userDataPacket.input.add(userData.energyMax);

        userDataPacket.input.add(userData.gamesPlayed);
        userDataPacket.input.add(userData.winCount);
        userDataPacket.input.add(userData.loseCount);
        userDataPacket.input.add(userData.drawCount);
        userDataPacket.input.add(userData.money_earn);

        userDataPacket.input.add(userData.rankWinRate);
        userDataPacket.input.add(userData.rankMoneyGame);
        userDataPacket.input.add(userData.rankWeeklyWinRate);

        // Booleans go out as 1 or 0.
        userDataPacket.input.add(userData.vipBonusActive?1:0);
        userDataPacket.input.add(userData.mafiaBonusActive?1:0);
        userDataPacket.input.add(userData.bonusBonusActive?1:0);


        // Sends the next energy regeneration time, the last regen time plus the rate, as a double.
        userDataPacket.input.add((double)(userData.lastEnergyRegenTime + EnergyService.energyRegenerationRate));

        userDataPacket.input.add(userData.photo_url);
    }

    @Override
    public void afterRun() {
        super.afterRun();
        // Runs after each session run, letting the energy service apply regeneration for every
        // connected user.
        for (Map.Entry<Integer, PlayerConnection> entry : clients.entrySet()) {
            PlayerConnection currentConnection = entry.getValue();
            UserData currentUserData = applicationData.usersMap.get(currentConnection.connectionId);

            energyService.checkEnergyRegeneration(currentUserData,currentConnection);


        }
    }

    @Override
    public void add(PlayerConnection connection) {

        if (contains(connection)){ // close the earlier connection of the same user
            get(connection.connectionId).internalClose();
        }
        super.add(connection);

        UserData userData = applicationData.usersMap.get(connection.connectionId);
        // expToLevel is derived from the current level through the experience table on each join.
        userData.expToLevel =  applicationData.standartExpTable.getLevel(userData.level);

        energyService.checkEnergyRegeneration(userData,connection);

        // The daily bonus and expired paid bonuses are settled before the profile goes out, so the
        // first profile sent already reflects them.
        dailyBonus.checkDailyBonus(connection,userData);
        paydBonusesService.checkBonusesExpired(userData);

        sendUserDatas(connection, userData);

        sendChatBackLog(connection, userData);


        gameMatchController.notifyAboutMatches(connection);

        SendShopPresentsCommand sendShopPresentsCommand =(SendShopPresentsCommand) CommandsManager.getInstance().getCommand(SendShopPresentsCommand.class);
         sendShopPresentsCommand.execute(connection);
        //check game
        Game playedGame = gameFactory.getGameByPlayer(connection);
        // Game info is sent only when the factory finds a game for this connection.
        if(playedGame!=null){
            SendGameInfoCommand sendGameInfoCommand = (SendGameInfoCommand) CommandsManager.getInstance().getCommand(SendGameInfoCommand.class);
            sendGameInfoCommand.execute(playedGame.gameId,connection);
        }
        offlineMessagesController.checkMessages(connection);

    }

    private void sendUserDatas(PlayerConnection connection, UserData userData) {

        //broadcast userData to all
        fillUserDataPacket(userData);
        // The joining user's profile goes to all clients; then each other client's profile goes
        // only to the joining connection.
        broadcastForAll(userDataPacket);
        //send all userData to connection
        for (Map.Entry<Integer, PlayerConnection> entry : clients.entrySet()) {
            PlayerConnection currentConnection = entry.getValue();
            // Skipped because the joining user's own profile already went out in the broadcast.
            if(currentConnection == connection){
                continue;
            }
            UserData currentUserData=applicationData.usersMap.get(currentConnection.connectionId);
            fillUserDataPacket(currentUserData);
            send(userDataPacket,connection);
        }
    }

    private void sendChatBackLog(PlayerConnection connection, UserData userData) {
        ChatMessage chatMessage;
        SendChatMessageCommand chatMessageCommand=(SendChatMessageCommand)
                CommandsManager.getInstance().getCommand(SendChatMessageCommand.class);
        chatMessage = new ChatMessage(-1,1,"Welcome - users in lobby: "+clients.size());
        chatMessageCommand.send(chatMessage,connection);


        // Tracks authors whose profile has been sent, so each author's profile goes out once,
        // before that author's first logged message; the joining user's own messages send no
        // profile.
        ArrayList<Integer> usersThatRecentlySended =new ArrayList<Integer>();
        for (ChatMessage message: applicationData.lobbyMessagesLog){
            if(!usersThatRecentlySended.contains(message.userId) && message.userId!=connection.connectionId ){
                UserData currentUserData=applicationData.usersMap.get(message.userId);
                fillUserDataPacket(currentUserData);
                send(userDataPacket,connection);
                usersThatRecentlySended.add(message.userId);
            }
            //send message
            chatMessageCommand.send(message,connection);
        }
        // The join notice is broadcast after the backlog has been sent.
        chatMessage = new ChatMessage(-1,1,userData.name+" join to lobby");
        chatMessageCommand.broadcast(chatMessage,this, connection);

    }

    public void setSessionManager(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    public void setUserDataPacket(BytePacket userDataPacket) {
        this.userDataPacket = userDataPacket;
    }

    public void setGameMatchController(GameMatchController gameMatchController) {
        this.gameMatchController = gameMatchController;
    }

    public void setApplicationData(ApplicationData applicationData) {
        this.applicationData = applicationData;
    }

    public void setEnergyService(EnergyService energyService) {
        this.energyService = energyService;
    }

    public void setPaydBonusesService(PaydBonusesService paydBonusesService) {
        this.paydBonusesService = paydBonusesService;
    }

    public void setDailyBonus(DailyBonus dailyBonus) {
        this.dailyBonus = dailyBonus;
    }

    public void setOfflineMessagesController(OfflineMessagesController offlineMessagesController) {
        this.offlineMessagesController = offlineMessagesController;
    }

    public void setGameFactory(GameFactory gameFactory) {
        this.gameFactory = gameFactory;
    }
}
