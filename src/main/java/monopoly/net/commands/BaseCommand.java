package monopoly.net.commands;

/**
 * A server-side action that sends its own packets; one instance of each, kept by CommandsManager.
 */
public abstract class BaseCommand {
}
