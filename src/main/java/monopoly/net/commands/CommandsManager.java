/*
 * An eager singleton that maps each command's exact runtime class to its single instance. Callers
 * fetch a command by class and cast the result.
 */
package monopoly.net.commands;

import java.util.HashMap;
import java.util.List;

/**
 * Holds the one instance of every command, as the XML context created it.
 */
public class CommandsManager {
    private static CommandsManager instance = new CommandsManager();

    private HashMap<Class<?>, BaseCommand> commands = new HashMap<>();

    public static CommandsManager getInstance() {
        return instance;
    }

    public BaseCommand getCommand(Class<?> commandClass) {
        return commands.get(commandClass);
    }

    public void setCommands(List<BaseCommand> commandsList) {
        commands.clear();
        for (BaseCommand command : commandsList) {
            // The key is getClass(), so a subclass such as BonusForGameUpdateCommand is stored
            // apart from PaydBonusUpdateCommand. When two commands share a class, the later one
            // wins. An unregistered class returns null.
            commands.put(command.getClass(), command);
        }
    }
}
