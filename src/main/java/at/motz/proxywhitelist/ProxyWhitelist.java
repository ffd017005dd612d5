package at.motz.proxywhitelist;

import java.io.File;
import java.io.IOException;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

/**
 * Main class of the plugin: loads and saves config.yml and registers /whitelist.
 */
public class ProxyWhitelist extends Plugin {

    Configuration config;

    private File file() {
        return new File(getDataFolder(), "config.yml");
    }

    @Override
    public void onEnable() {
        try {
            getDataFolder().mkdirs();
            file().createNewFile();
            config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        getProxy().getPluginManager().registerCommand(this, new WhitelistCommand(this));
    }

    void saveConfig() {
        try {
            ConfigurationProvider.getProvider(YamlConfiguration.class).save(config, file());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
