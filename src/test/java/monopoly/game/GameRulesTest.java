/*
 * Tests game rules on a Game object directly, without the server. It covers buying, monopoly rent,
 * transport rent, the money flows of upgrading and selling, the start bonus, turn order, dice
 * rolls and jail. setUp gives each test a fresh game with two players holding 1,500,000 each, with
 * a as the current player. Player connections write into memory.
 */
package monopoly.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import core.net.PlayerConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

import monopoly.game.data.Field;
import monopoly.game.data.PlayerData;
import monopoly.game.data.RollData;
import monopoly.game.gameEvents.CircleEndEvent;
import monopoly.game.gameEvents.EVENTS;
import monopoly.game.operations.FieldOperations;
import monopoly.game.operations.PayForStayingOperation;

import org.junit.Before;
import org.junit.Test;

public class GameRulesTest {

    private Game game;
    private FieldOperations operations = new FieldOperations();
    private PlayerData a;
    private PlayerData b;

    @Before
    public void setUp() throws IOException {
        game = new Game("test", 100, null);
        a = player(1);
        b = player(2);
        game.gameData.addPlayer(a);
        game.gameData.addPlayer(b);
        game.gameData.currentPlayer = a;
    }

    /** a player whose connection writes into memory */
    private PlayerData player(int id) throws IOException {
        // getOutputStream hands out a fresh in-memory stream, so the unconnected socket never
        // touches the network.
        Socket socket = new Socket() {
            @Override
            public OutputStream getOutputStream() {
                return new ByteArrayOutputStream();
            }
        };
        PlayerData playerData = new PlayerData();
        playerData.userData = new PlayerConnection(socket, id);
        return playerData;
    }

    private Field field(int index) {
        return game.gameField.getFieldData(index);
    }

    @Test
    public void rentIsDoubledByMonopolyOnPlainFieldsOnly() {
        Field tekirdag = field(1);
        Field canakkale = field(3);

        // Field 1 costs 60,000. While alone in its group it rents for the base 2000.
        operations.buy(tekirdag, a);
        assertEquals(1500000 - 60000, a.money);
        assertSame(a, tekirdag.getOwner());
        assertFalse(game.gameField.getGroupFrom(1).checkMonopoly());
        assertEquals(2000, tekirdag.getStayingPrice());

        // Owning both fields of the group doubles rent: field 1 goes from 2000 to 4000 and field 3
        // from its base 4000 to 8000.
        operations.buy(canakkale, a);
        assertTrue(game.gameField.getGroupFrom(3).checkMonopoly());
        assertEquals(4000, tekirdag.getStayingPrice());
        assertEquals(8000, canakkale.getStayingPrice());

        // Once field 1 is upgraded the doubling no longer applies; the upgraded rent is 10000.
        game.upgradeField(1);
        assertEquals(10000, tekirdag.getStayingPrice());

        new PayForStayingOperation().pay(b, a, canakkale.getStayingPrice());
        assertEquals(1500000 - 8000, b.money);
        // a paid 60,000 for each field and 50,000 for the upgrade, then received b's 8000 rent.
        assertEquals(1500000 - 120000 - 50000 + 8000, a.money);

        // Selling the unupgraded field 3 returns it to the bank, breaks the monopoly and drops its
        // rent back to the base 4000.
        game.sellField(3);
        assertNull(canakkale.getOwner());
        assertFalse(tekirdag.isMonopoly());
        assertEquals(4000, canakkale.getStayingPrice());
    }

    @Test
    public void transportRentGrowsWithCountOwned() {
        // Transport rent doubles with each transport the same owner holds: 25,000, 50,000,
        // 100,000, 200,000. b's single field 25 therefore stays at 25,000.
        operations.buy(field(5), a);
        assertEquals(25000, field(5).getStayingPrice());
        operations.buy(field(15), a);
        assertEquals(50000, field(5).getStayingPrice());
        operations.buy(field(25), b);
        assertEquals(50000, field(15).getStayingPrice());
        assertEquals(25000, field(25).getStayingPrice());

        game.sellField(25);
        operations.buy(field(25), a);
        assertEquals(100000, field(25).getStayingPrice());
        operations.buy(field(35), a);
        assertEquals(200000, field(35).getStayingPrice());
        assertEquals(200000, field(5).getStayingPrice());

        // Upgrading a transport field changes neither its level nor the owner's money.
        int money = a.money;
        game.upgradeField(5);
        assertEquals(0, field(5).level);
        assertEquals(money, a.money);
    }

    @Test
    public void upgradeAndSellMoveLevelsAndMoney() {
        Field istanbul = field(39);
        a.money = 3000000;
        operations.buy(istanbul, a);
        assertEquals(2600000, a.money);

        for (int i = 0; i < 4; i++) {
            game.upgradeField(39);
        }
        assertEquals(4, istanbul.level);
        assertEquals(2600000 - 4 * 200000, a.money);

        // The fifth upgrade costs 500,000 instead of 200,000 and lifts rent to 2,000,000. A sixth
        // is refused and nothing is charged, so 5 is the top level.
        game.upgradeField(39);
        assertEquals(5, istanbul.level);
        assertEquals(1800000 - 500000, a.money);
        assertEquals(2000000, istanbul.getStayingPrice());

        game.upgradeField(39);
        assertEquals(5, istanbul.level);
        assertEquals(1300000, a.money);

        // Selling refunds half of what each step cost. That is 250,000 for level 5 and 100,000 for
        // each of levels 4 to 1. At level 0 the field itself brings back 200,000 of its 400,000
        // price and returns to the bank.
        game.sellField(39);
        assertEquals(4, istanbul.level);
        assertEquals(1300000 + 250000, a.money);

        for (int i = 0; i < 4; i++) {
            game.sellField(39);
        }
        assertEquals(0, istanbul.level);
        assertSame(a, istanbul.getOwner());
        assertEquals(1550000 + 4 * 100000, a.money);

        game.sellField(39);
        assertNull(istanbul.getOwner());
        assertFalse(a.ownFields.contains(istanbul));
        assertEquals(1950000 + 200000, a.money);
    }

    @Test
    public void passingStartPaysTheCurrentPlayer() {
        // dispatch must return true, and the bonus goes to a, the current player, only.
        assertTrue(game.dispatch(EVENTS.CIRCLE_END));
        assertEquals(1500000 + CircleEndEvent.CIRCLE_BONUS, a.money);
        assertEquals(1500000, b.money);
    }

    @Test
    public void turnsGoRoundTheTable() {
        // With two players the queue wraps, so each player's next is the other.
        assertSame(b, game.gameData.turnQueue.nextOf(a));
        assertSame(a, game.gameData.turnQueue.nextOf(b));
    }

    @Test
    public void rollsAndDoubles() {
        RollData rollData = new RollData();
        int doubles = 0;
        for (int i = 0; i < 1000; i++) {
            int total = rollData.roll();
            assertTrue(rollData.dice1 >= 1 && rollData.dice1 <= 6);
            assertTrue(rollData.dice2 >= 1 && rollData.dice2 <= 6);
            assertEquals(rollData.dice1 + rollData.dice2, total);
            assertEquals(total, rollData.diceTotal);
            assertEquals(rollData.dice1 == rollData.dice2, rollData.isDouble);
            if (rollData.isDouble) doubles++;
        }
        // Across 1000 fair rolls, no doubles at all or only doubles is vanishingly unlikely, so
        // this bound almost never fails by chance.
        assertTrue(doubles > 0 && doubles < 1000);
    }

    @Test
    public void prisonJailsAndADoubleFrees() {
        // The field action on the prison field jails a and clears both the jail turn count and the
        // double flag from the last turn.
        a.currentField = Jail.PRISON_FIELD;
        a.lastTurnDouble = true;
        assertTrue(game.dispatch(EVENTS.DO_FIELD_ACTION));
        assertTrue(a.isJail);
        assertEquals(0, a.turnsInJail);
        assertFalse(a.lastTurnDouble);

        RollData rollData = game.gameData.rollData;
        // The dice are set by hand instead of rolled, so isDouble is set to match them, as roll()
        // would.
        rollData.dice1 = 2;
        rollData.dice2 = 5;
        rollData.isDouble = false;
        game.jail.tryUnjail(game.gameData);
        assertTrue(a.isJail);

        rollData.dice1 = 4;
        rollData.dice2 = 4;
        rollData.isDouble = true;
        game.jail.tryUnjail(game.gameData);
        assertFalse(a.isJail);

        b.isJail = true;
        b.turnsInJail = 4;
        game.jail.unjail(b);
        assertFalse(b.isJail);
    }
}
