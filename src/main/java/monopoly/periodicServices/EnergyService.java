/*
 * Tracks a user's energy. decrementEnergy spends one, and checkEnergyRegeneration adds one for
 * each whole regeneration period since lastEnergyRegenTime, up to energyMax. Each change persists
 * energy and the regeneration time to the user row, then pushes the values to the client through
 * EnergyRegenCommand.
 */
package monopoly.periodicServices;

import core.db.DBManager;
import core.db.DBQueryData;
import core.net.PlayerConnection;

import monopoly.data.UserData;
import monopoly.net.commands.CommandsManager;
import monopoly.net.commands.EnergyRegenCommand;

import org.apache.log4j.Logger;

/**
 * A game costs one energy; below energyMax one energy comes back every energyRegenerationRate ms.
 */
public class EnergyService {
    private static Logger log = Logger.getLogger(EnergyService.class.getName());

    /**
     * the period of one energy regeneration, ms
     */
    public static long energyRegenerationRate = 30 * 60 * 1000L;

    private DBManager dbManager;
    private DBQueryData dbQueryData = new DBQueryData();

    public void decrementEnergy(UserData userData, PlayerConnection playerConnection) {
        // at energyMax the regeneration clock stands still: it starts now
        if (userData.energy >= userData.energyMax) {
            // Below the maximum the running clock is left untouched, so progress toward the next
            // regenerated point is kept.
            userData.lastEnergyRegenTime = System.currentTimeMillis();
        }
        userData.energy--;
        saveData(userData);
        sendEnergy(userData, playerConnection);
    }

    public void checkEnergyRegeneration(UserData userData, PlayerConnection playerConnection) {
        if (userData.energy >= userData.energyMax) {
            return;
        }
        // Example: at 30 minutes per period, 75 minutes elapsed gives periods 2. Energy 1 of max 5
        // becomes 3.
        long periods = (System.currentTimeMillis() - userData.lastEnergyRegenTime) / energyRegenerationRate;
        // Less than one full period has passed, so nothing is written or sent.
        if (periods <= 0) {
            return;
        }
        // The cap at energyMax drops surplus periods. Because the user is below the maximum here,
        // the result is always above the old energy.
        userData.energy = (int) Math.min(userData.energyMax, userData.energy + periods);
        // The clock advances by whole periods only, so in the 75-minute example the spare 15
        // minutes still count toward the next point.
        userData.lastEnergyRegenTime += periods * energyRegenerationRate;
        log.debug(userData.name + " energy regenerated " + userData.energy);
        saveData(userData);
        sendEnergy(userData, playerConnection);
    }

    private void sendEnergy(UserData userData, PlayerConnection playerConnection) {
        EnergyRegenCommand energyRegenCommand = (EnergyRegenCommand) CommandsManager.getInstance().getCommand(EnergyRegenCommand.class);
        energyRegenCommand.execute(playerConnection, userData);
    }

    /**
     * Updates only the energy and lastEnergyRegenTime columns of the user row keyed by uid. The
     * shared builder is cleared first.
     */
    private void saveData(UserData userData) {
        dbQueryData.clear().
                addArgument("UPDATE").
                addArgument("user").
                addArgument("SET").
                addData("energy", userData.energy).
                addData("lastEnergyRegenTime", userData.lastEnergyRegenTime).
                addArgument("WHERE").
                addData("uid", userData.uid);
        dbManager.insert(dbQueryData.getData());
    }

    public void setDBManager(DBManager dbManager) {
        this.dbManager = dbManager;
    }
}
