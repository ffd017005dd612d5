/*
 * Gates proxy logins on a YAML config. On enable it makes sure config.yml exists, loads it into
 * the shared config field, and registers a /whitelist command and this class as listener. A login
 * is refused when the "whitelist" flag is true and the player's name is missing from
 * "whitelisted"; saveConfig writes the field back.
 */
package at.motz.proxywhitelist;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.event.LoginEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;
import net.md_5.bungee.event.EventHandler;

/**
 * Main class of the plugin: loads and saves config.yml, registers /whitelist and checks logins.
 */
public class ProxyWhitelist extends Plugin implements Listener {

    /**
     * Package-private so other classes here can change it before calling saveConfig; null until
     * onEnable loads it.
     */
    Configuration config;

    private File file() {
        return new File(getDataFolder(), "config.yml");
    }

    @Override
    public void onEnable() {
        try {
            getDataFolder().mkdirs();
            // Leaves an existing file untouched, so earlier settings survive restarts.
            file().createNewFile();
            config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        getProxy().getPluginManager().registerCommand(this, new WhitelistCommand(this));
        getProxy().getPluginManager().registerListener(this, this);
    }

    @EventHandler
    public void onLogin(LoginEvent event) {
        List<String> list = config.getStringList("whitelisted");
        // Both sides are uppercased, so a list entry "Steve" admits a login as "steve".
        list.replaceAll(String::toUpperCase);
        // An absent "whitelist" flag reads as false and lets everyone in.
        if (config.getBoolean("whitelist") && !list.contains(event.getConnection().getName().toUpperCase())) {
            event.setCancelled(true);
            event.setReason(new TextComponent(ChatColor.RED + "You are not whitelisted on this server!"));
        }
    }

    void saveConfig() {
        try {
            ConfigurationProvider.getProvider(YamlConfiguration.class).save(config, file());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
