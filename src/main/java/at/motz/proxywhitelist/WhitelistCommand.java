/*
 * Handles the proxy command "/whitelist" by reading and changing the "whitelist" flag and the
 * "whitelisted" name list in the config held by the ProxyWhitelist instance, calling saveConfig
 * after each change. Only senders with the whitelist.manage permission get past the first check.
 * One argument selects list, on or off, and two arguments select add or remove with a player name.
 * Any other input gets a usage line. Name matching ignores case because both the stored entries
 * and the argument are upper-cased before comparing.
 */
package at.motz.proxywhitelist;

import java.util.List;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.plugin.Command;

public class WhitelistCommand extends Command {

    /**
     * Shared plugin instance; every subcommand goes through its config field and saveConfig
     * method.
     */
    private final ProxyWhitelist main;

    WhitelistCommand(ProxyWhitelist main) {
        // Only the command name is passed to Command; the permission check is done by hand in
        // execute.
        super("whitelist");
        this.main = main;
    }

    /**
     * Subcommand names are compared case-sensitively with equals, so "/whitelist ON" gets the
     * usage text.
     */
    public void execute(CommandSender sender, String[] args) {
        if (sender.hasPermission("whitelist.manage")) {
            if (args.length == 1) {
                if (args[0].equals("list")) {
                    // The list is printed through its toString, e.g. [Alice, BOB].
                    sender.sendMessage(new TextComponent(ChatColor.AQUA + "[ProxyWhitelist] " + ChatColor.GREEN + "Currently Whitelisted Players: " + "\n" + ChatColor.GOLD + main.config.getStringList("whitelisted")));
                } else if (args[0].equals("on")) {
                    // The flag is written and saved only when its value changes; the off branch
                    // below works the same way.
                    if (main.config.getBoolean("whitelist")) {
                        sender.sendMessage(new TextComponent(ChatColor.AQUA + "[ProxyWhitelist] " + ChatColor.GREEN + "Whitelist is already turned on!"));
                    } else {
                        main.config.set("whitelist", true);
                        main.saveConfig();
                        sender.sendMessage(new TextComponent(ChatColor.AQUA + "[ProxyWhitelist] " + ChatColor.GREEN + "Turned the whitelist on!"));
                    }
                } else if (args[0].equals("off")) {
                    if (!main.config.getBoolean("whitelist")) {
                        sender.sendMessage(new TextComponent(ChatColor.AQUA + "[ProxyWhitelist] " + ChatColor.GREEN + "Whitelist is already turned off!"));
                    } else {
                        main.config.set("whitelist", false);
                        main.saveConfig();
                        sender.sendMessage(new TextComponent(ChatColor.AQUA + "[ProxyWhitelist] " + ChatColor.GREEN + "Turned the whitelist off!"));
                    }
                } else {
                    sender.sendMessage(new TextComponent(ChatColor.AQUA + "[ProxyWhitelist] " + ChatColor.GREEN + "Usage: /whitelist on/off/list/add/remove"));
                }
            } else if (args.length == 2) {
                if (args[0].equals("add")) {
                    List<String> list = main.config.getStringList("whitelisted");
                    // upper-case the entries so the lookup ignores case
                    list.replaceAll(String::toUpperCase);
                    if (!list.contains(args[1].toUpperCase())) {
                        // The new name keeps its typed case, while the line above upper-cased the
                        // older entries, so adding Bob to [Alice] saves [ALICE, Bob].
                        list.add(args[1]);
                        main.config.set("whitelisted", list);
                        main.saveConfig();
                        sender.sendMessage(new TextComponent(ChatColor.AQUA + "[ProxyWhitelist] " + ChatColor.GREEN + "Added the Player to the whitelist!"));
                    } else {
                        sender.sendMessage(new TextComponent(ChatColor.AQUA + "[ProxyWhitelist] " + ChatColor.GREEN + "Player is already whitelisted!"));
                    }
                } else if (args[0].equals("remove")) {
                    List<String> list = main.config.getStringList("whitelisted");
                    list.replaceAll(String::toUpperCase);
                    if (list.contains(args[1].toUpperCase())) {
                        // Every entry is upper-case at this point, so the upper-cased argument
                        // matches. remove(Object) drops only the first equal entry, and the saved
                        // list keeps the rest upper-cased.
                        list.remove(args[1].toUpperCase());
                        main.config.set("whitelisted", list);
                        main.saveConfig();
                        sender.sendMessage(new TextComponent(ChatColor.AQUA + "[ProxyWhitelist] " + ChatColor.GREEN + "Removed the Player from the whitelist!"));
                    } else {
                        sender.sendMessage(new TextComponent(ChatColor.AQUA + "[ProxyWhitelist] " + ChatColor.GREEN + "Player is not whitelisted!"));
                    }
                } else {
                    // The usage helper sends the same text as the inline usage messages at the
                    // one-argument and fallback branches.
                    usage(sender);
                }
            } else {
                // Reached for zero arguments or for three or more.
                sender.sendMessage(new TextComponent(ChatColor.AQUA + "[ProxyWhitelist] " + ChatColor.GREEN + "Usage: /whitelist on/off/list/add/remove"));
            }
        } else {
            // Unlike the other replies, this message has no [ProxyWhitelist] prefix.
            sender.sendMessage(new TextComponent(ChatColor.RED + "Permission denied."));
        }

    }

    private void usage(CommandSender sender) {
        sender.sendMessage(new TextComponent(ChatColor.AQUA + "[ProxyWhitelist] " + ChatColor.GREEN + "Usage: /whitelist on/off/list/add/remove"));
    }
}
