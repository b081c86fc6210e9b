package monopoly.net.commands;

/**
 * Send a user's bonuses bought for a single game, to the session he is in, in its own packet
 * @data
 *	as PaydBonusUpdateCommand
 */
public class BonusForGameUpdateCommand extends PaydBonusUpdateCommand
{
}
