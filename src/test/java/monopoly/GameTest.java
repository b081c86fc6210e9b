/*
 * Runs end-to-end game tests through TestClient connections. Clients log in and take seats, the
 * tests send numbered requests, and they assert the packets that come back. On the game thread,
 * via TestClient.onGameThread, the tests also force positions, dice, money and timers. startGame
 * fills the clients map and the game field, which the other helpers and assertions rely on, so
 * each game test calls it first.
 */
package monopoly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import core.db.DBManager;
import core.net.packets.BytePacket;
import core.threading.SessionManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import monopoly.data.ApplicationData;
import monopoly.data.UserData;
import monopoly.game.Game;
import monopoly.game.GameFactory;
import monopoly.game.data.Field;
import monopoly.game.data.PlayerData;
import monopoly.game.data.RollData;
import monopoly.net.commands.GameEndCommand;
import monopoly.net.commands.RaidCommand;

import org.junit.Test;

public class GameTest {
    /**
     * Maps uid to client, so that a uid read from a packet, such as the current player, can be
     * turned into the client that must act.
     */
    private final Map<Integer, TestClient> clients = new HashMap<>();
    /**
     * Set by startGame to the active game holding the first client; some assertions read its state
     * from the test thread.
     */
    private Game game;

    /** the clients sit at table 0 (three seats, stake 100); returns the uid of the player whose turn it is */
    private int startGame(TestClient... players) throws Exception {
        // The i-th client asks for seat i, so the argument order fixes the seat order.
        for (int i = 0; i < players.length; i++) {
            clients.put(players[i].uid, players[i]);
            players[i].send(3, 0, i);
        }
        int current = 0;
        for (TestClient player : players) {
            // Each seated client must see 106 and then 115. The uid at index 0 of 115 is the same
            // for all, so keeping the last one read is enough.
            player.expect(106);
            current = (Integer) player.expect(115).output.get(0);
        }
        TestClient.onGameThread(() -> {
            // activeGames may hold games from other tests, so the game is picked by looking up the
            // first client's uid in each.
            for (Game active : TestClient.bean(GameFactory.class).activeGames) {
                if (active.gameData.getWholePlayer(players[0].uid) != null) game = active;
            }
        });
        return current;
    }

    /** on the game thread: the current player stands on the field, and a double gives no extra turn */
    private PlayerData putCurrentPlayerOn(int field) throws Exception {
        // A one-element array lets the lambda hand the player out, since a captured local must be
        // effectively final.
        PlayerData[] player = new PlayerData[1];
        TestClient.onGameThread(() -> {
            player[0] = game.gameData.currentPlayer;
            player[0].currentField = field;
            player[0].lastTurnDouble = false;
        });
        return player[0];
    }

    /**
     * Reads the user back through DBManager, so assertions check what was persisted rather than
     * in-memory state.
     */
    private UserData saved(TestClient client) {
        return TestClient.bean(DBManager.class).getUserData(client.uid);
    }

    @Test
    public void aFullTableStartsAGameTakingStakeAndEnergy() throws Exception {
        try (TestClient deniz = TestClient.login("1007", "token-deniz");
             TestClient burak = TestClient.login("1008", "token-burak");
             TestClient selin = TestClient.login("1009", "token-selin")) {
            deniz.send(3, 0, 0);
            assertEquals(List.of(0, 0, deniz.uid), burak.expect(104).output);
            // The refused request is first synced so it has been handled before the 200 ms poll
            // for a seat packet that must not arrive.
            burak.send(3, 0, 0);
            burak.sync();
            assertNull("a taken seat is refused", burak.poll(104, 200));
            burak.send(3, 0, 1);
            assertEquals(List.of(0, 1, burak.uid), burak.expect(104).output);
            // Request 4 frees the seat, and the others see [table, uid]. The same client then sits
            // down again at seat 1.
            burak.send(4);
            assertEquals(List.of(0, burak.uid), deniz.expect(105).output);
            burak.send(3, 0, 1);
            burak.expect(104);
            selin.send(3, 0, 2);
            // Filling the third seat starts the game. Packet 106 carries the table and a flat list
            // of uid and seat pairs in seat order.
            assertEquals(List.of(0, List.of(deniz.uid, 0, burak.uid, 1, selin.uid, 2)), deniz.expect(106).output);
            assertEquals(1, selin.expect(110).output.get(0));
            selin.expect(115);
            UserData selinSaved = saved(selin);
            // After the start, the persisted money, energy and gamesPlayed of a player are
            // checked.
            assertEquals(10400, selinSaved.getMoney_game());
            assertEquals(1, selinSaved.energy);
            assertEquals(1, selinSaved.gamesPlayed);
            assertTrue(TestClient.bean(GameFactory.class).activeGames.stream()
                    .anyMatch(active -> active.getClients().containsKey(selin.uid) && active.isContainsPlayer(active.get(deniz.uid))));
        }
    }

    @Test
    public void turnsBuyUpgradeSellMortgageAndRent() throws Exception {
        try (TestClient zeynep = TestClient.login("1003", "token-zeynep");
             TestClient emre = TestClient.login("1004", "token-emre");
             TestClient elif = TestClient.login("1005", "token-elif")) {
            int current = startGame(zeynep, emre, elif);
            TestClient player = clients.get(current);
            // other is any non-current client and serves only to observe broadcasts.
            TestClient other = clients.get(current == zeynep.uid ? emre.uid : zeynep.uid);
            PlayerData owner = putCurrentPlayerOn(1);
            player.send(8);
            assertEquals(List.of(current, 1500000), player.expect(116).output);
            player.expect(117);
            // Buying the field broadcasts [uid, field, money], and 1500000 - 60000 = 1440000.
            player.send(10);
            assertEquals(List.of(current, 1, 1440000), other.expect(10).output);
            // The upgrade to level 1 costs 50000, taking money from 1440000 to 1390000.
            player.send(11, 1);
            assertEquals(List.of(current, 1, 1, 1390000), other.expect(11).output);
            player.send(12, 1);
            assertEquals(List.of(current, 1), other.expect(12).output);
            player.send(13, 1);
            assertEquals(List.of(current, 1), other.expect(13).output);
            player.send(14, 1);
            assertEquals(List.of(current, 1), other.expect(14).output);
            // The sync makes sure the game thread has applied requests 12 to 14 before field and
            // money are read here.
            player.sync();
            Field field = game.gameField.getFieldData(1);
            assertSame(owner, field.getOwner());
            assertEquals(0, field.level);
            assertFalse(field.getMortgage());
            // The expected money works out to 1390000 + 25000 + 30000 - 60000 = 1385000.
            assertEquals(1390000 + 25000 + 30000 - 60000, owner.money);

            // settle drains pending packets so that the next expect sees the new turn's 115.
            other.settle();
            player.send(9);
            int next = (Integer) other.expect(115).output.get(0);
            assertNotEquals(current, next);
            putCurrentPlayerOn(1);
            clients.get(next).send(8);
            // The next player lands on the owned field 1 and pays 2000, which moves the owner from
            // 1385000 to 1387000.
            assertEquals(List.of(next, 1500000 - 2000), other.expect(116).output);
            assertEquals(1385000 + 2000, owner.money);

            RaidCommand raid = TestClient.bean(RaidCommand.class);
            // The RaidCommand bean's private dice is swapped through reflection for one that
            // always rolls 2. It is reset to a fresh RollData once the raid is checked.
            java.lang.reflect.Field dice = RaidCommand.class.getDeclaredField("dice");
            dice.setAccessible(true);
            dice.set(raid, new RollData() {
                @Override
                public int roll() {
                    return 2;
                }
            });
            PlayerData raider = putCurrentPlayerOn(32);
            TestClient.onGameThread(() -> {
                for (Field each : game.gameField.fieldsList) {
                    // Every type-1 field except field 1 is given to the raider, so field 1 is the
                    // one the raid can take.
                    if (each.type == 1 && each != field) each.setOwner(raider);
                }
                UserData raiderData = TestClient.bean(ApplicationData.class).usersMap.get(next);
                raiderData.mafiaBonusActive = true;
                raiderData.bonusBonusActive = true;
            });
            clients.get(next).send(8);
            assertEquals("only the raider's bonus adds to his die", List.of(next, 1, 1), other.expect(119).output);
            dice.set(raid, new RollData());
            // After the raid, field 1 belongs to the raider.
            assertSame(raider, field.getOwner());
        }
    }

    @Test
    public void racketStockExchangePrisonAndTimeout() throws Exception {
        try (TestClient murat = TestClient.login("1010", "token-murat");
             TestClient ebru = TestClient.login("1011", "token-ebru");
             TestClient kerem = TestClient.login("1012", "token-kerem")) {
            int current = startGame(murat, ebru, kerem);
            TestClient player = clients.get(current);
            PlayerData playerData = putCurrentPlayerOn(10);
            player.send(8);
            // On field 10 the move answers with 151, whose index 1 is the amount paid by request
            // 15. Packet 116 then shows money reduced by it.
            int racket = (Integer) player.expect(151).output.get(1);
            player.expect(116);
            player.send(15, 0);
            assertEquals(List.of(current, 1500000 - racket), player.expect(116).output);

            player.send(16, 0, 1000);
            int money = (Integer) player.expect(116).output.get(1);
            // Request 16 must change money by exactly 1000; the direction is not asserted.
            assertEquals(1000, Math.abs(money - (1500000 - racket)));

            player.settle();
            player.send(18, 1);
            // The value in 117 arrives as a Double and must lie more than 20 seconds ahead of now.
            assertTrue((Double) player.expect(117).output.get(0) > System.currentTimeMillis() + 20000);

            putCurrentPlayerOn(30);
            player.send(8);
            assertEquals(List.of(current, 0), player.expect(154).output);
            player.send(17);
            BytePacket dice = player.expect(118);
            player.sync();
            // After the roll from request 17, the player stays jailed exactly when the two dice
            // differ.
            assertEquals(!dice.output.get(1).equals(dice.output.get(2)), playerData.isJail);

            for (TestClient client : clients.values()) {
                client.settle();
            }
            RollData fairDice = game.gameData.rollData;
            PlayerData[] doubler = new PlayerData[1];
            TestClient.onGameThread(() -> {
                doubler[0] = game.gameData.currentPlayer;
                doubler[0].isJail = false;
                // The player is set to two turns in a row, with a double last turn and dice forced
                // to 3+3. The third double must therefore send the player to field 30 and jail.
                doubler[0].turnsInRow = 2;
                doubler[0].lastTurnDouble = true;
                game.gameData.rollData = new RollData() {
                    @Override
                    public int roll() {
                        dice1 = 3;
                        dice2 = 3;
                        diceTotal = 6;
                        isDouble = true;
                        return diceTotal;
                    }
                };
            });
            TestClient doubling = clients.get(doubler[0].userData.connectionId);
            doubling.send(9);
            assertEquals("a double gives another turn, the third one jails",
                    List.of(doubler[0].userData.connectionId, 3, 3, 30), doubling.expect(115).output);
            // The fair dice are restored so the later timeout part rolls normally.
            TestClient.onGameThread(() -> game.gameData.rollData = fairDice);
            assertTrue(doubler[0].isJail);

            // Holds the waiting player's uid and money before the timer, for comparison after the
            // timeout.
            int[] timedOut = new int[2];
            TestClient.onGameThread(() -> {
                PlayerData waiting = game.gameData.currentPlayer;
                timedOut[0] = waiting.userData.connectionId;
                timedOut[1] = waiting.money;
                waiting.currentField = 10;
                waiting.lastTurnDouble = false;
                game.gameData.recketData.recketValue = 70000;
                // With the racket value set to 70000 on field 10, a 50 ms turn timer expires. The
                // test expects 70000 to be charged and the turn to pass to someone else.
                game.turnTimer.start(50L);
            });
            TestClient waiting = clients.get(timedOut[0]);
            assertEquals(List.of(timedOut[0], timedOut[1] - 70000), waiting.expect(116).output);
            assertNotEquals(timedOut[0], waiting.expect(115).output.get(0));
        }
    }

    @Test
    public void loseLeaveWinReconnectAndObserve() throws Exception {
        try (TestClient seda = TestClient.login("1013", "token-seda");
             TestClient onur = TestClient.login("1014", "token-onur");
             TestClient gul = TestClient.login("1015", "token-gul");
             TestClient tolga = TestClient.login("1016", "token-tolga")) {
            int current = startGame(seda, onur, gul);

            // The reconnecting login gets 113 with the game id and replaces the closed client in
            // the clients map.
            gul.close();
            TestClient gulAgain = TestClient.login("1015", "token-gul");
            clients.put(gul.uid, gulAgain);
            assertEquals(game.gameId, gulAgain.expect(113).output.get(0));

            // A client outside the game lists games with 5, joins as an observer of this one with
            // 6, and leaves with 7.
            tolga.send(5);
            assertTrue(((List<?>) tolga.expect(114).output.get(0)).contains(game.gameId));
            tolga.send(6, game.gameId);
            assertEquals(game.gameId, tolga.expect(113).output.get(0));
            tolga.settle();
            tolga.send(7);
            tolga.expect(108);

            // The current player is removed from clients, so the loops below cover only those who
            // stay.
            TestClient leaver = clients.remove(current);
            for (TestClient client : clients.values()) {
                client.settle();
            }
            // lastTurnDouble is set so the test can show that leaving cancels the extra turn a
            // double would give.
            TestClient.onGameThread(() -> game.gameData.currentPlayer.lastTurnDouble = true);
            leaver.send(7);
            assertEquals(GameEndCommand.LEAVE, leaver.expect(121).output.get(0));
            leaver.expect(108);
            for (TestClient client : clients.values()) {
                assertEquals(List.of(current), client.expect(120).output);
            }
            int next = (Integer) clients.values().iterator().next().expect(115).output.get(0);
            assertNotEquals("a leaver's double gives him no other turn", current, next);

            // The next player is set to money -1 on field 0, with turn 150 and the winner at level
            // 3. Ending the turn with 9 then ends the game.
            putCurrentPlayerOn(0).money = -1;
            TestClient loser = clients.remove(next);
            TestClient winner = clients.values().iterator().next();
            TestClient.onGameThread(() -> {
                game.gameData.turn = 150;
                TestClient.bean(ApplicationData.class).usersMap.get(winner.uid).level = 3;
            });
            loser.send(9);
            assertEquals(GameEndCommand.LOSE, loser.expect(121).output.get(0));
            assertEquals(List.of(next), winner.expect(120).output);
            BytePacket win = winner.expect(121);
            // The win packet starts with WIN and 300, and its index 7 holds 1255.
            assertEquals(List.of(GameEndCommand.WIN, 300), win.output.subList(0, 2));
            assertEquals("a long game raises a level 3 winner's exp by its length", 1255, win.output.get(7));
            assertEquals(1, saved(winner).winCount);
            // The persisted win, lose and leave counts and the winner's money are checked after
            // the game.
            assertEquals(10700, saved(winner).getMoney_game());
            assertEquals(1, saved(leaver).leaveCount);
            assertEquals(1, saved(loser).loseCount);

            winner.settle();
            winner.send(7);
            winner.expect(108);
            loser.send(7);
            loser.expect(108);
            loser.sync();
            // Once both remaining players have left with 7, the game is gone from activeGames and
            // its session, keyed by gameId, from SessionManager.
            assertFalse(TestClient.bean(GameFactory.class).activeGames.contains(game));
            assertNull(TestClient.bean(SessionManager.class).getSession(game.gameId));
            // The reconnected client is outside the try-with-resources, so it is closed here.
            gulAgain.close();
        }
    }
}
