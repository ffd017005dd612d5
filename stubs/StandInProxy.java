// Stand-in for the BungeeCord proxy, which no registry serves. It mocks ProxyServer and runs
// BungeeCord's own PluginManager, which loads the jars in plugins/ through their bungee.yml.
// Standard input: "login NAME" fires a LoginEvent, "NAME: COMMAND" runs a command as a player
// without permissions, any other line runs as the console.
import static org.mockito.Mockito.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.connection.PendingConnection;
import net.md_5.bungee.api.event.LoginEvent;
import net.md_5.bungee.api.plugin.PluginManager;

/**
 * Loads the plugins and feeds them logins and commands read from standard input.
 */
public class StandInProxy {

    public static void main(String[] args) throws Exception {
        ProxyServer proxy = mock(ProxyServer.class, RETURNS_DEEP_STUBS);
        when(proxy.getLogger()).thenReturn(Logger.getLogger("Proxy"));
        when(proxy.getPluginsFolder()).thenReturn(new File("plugins"));
        PluginManager manager = new PluginManager(proxy);
        when(proxy.getPluginManager()).thenReturn(manager);
        ProxyServer.setInstance(proxy);
        manager.detectPlugins(proxy.getPluginsFolder());
        manager.loadPlugins();
        manager.enablePlugins();

        CommandSender console = sender("CONSOLE", true);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.startsWith("login ")) {
                String name = line.substring(6);
                PendingConnection connection = mock(PendingConnection.class);
                when(connection.getName()).thenReturn(name);
                manager.callEvent(new LoginEvent(connection, (event, error) -> System.out.println(event.isCancelled()
                        ? name + " was refused: " + text(event.getReason()) : name + " joined")));
            } else {
                int colon = line.indexOf(": ");
                CommandSender sender = colon > 0 ? sender(line.substring(0, colon), false) : console;
                String command = line.substring(colon + 1).trim();
                if (!manager.dispatchCommand(sender, command)) {
                    System.out.println("Unknown command: " + command);
                }
            }
        }
    }

    private static CommandSender sender(String name, boolean permitted) {
        CommandSender sender = mock(CommandSender.class);
        when(sender.getName()).thenReturn(name);
        when(sender.hasPermission(anyString())).thenReturn(permitted);
        doAnswer(call -> {
            System.out.println(text(call.getArgument(0)));
            return null;
        }).when(sender).sendMessage(any(BaseComponent.class));
        return sender;
    }

    private static String text(BaseComponent component) {
        return ChatColor.stripColor(component.toLegacyText());
    }
}
