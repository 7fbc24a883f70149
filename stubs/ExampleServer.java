// Example, not shipped: plays the server's part through the Bukkit API stand-in.
import java.util.Collections;
import java.util.Properties;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class ExampleServer {
	public static void main(String[] args) throws Exception {
		// Server, World and Player are interfaces in Bukkit; only these stubs let them be built
		// with new.
		Server server = new Server();
		Bukkit.setServer(server);
		server.getWorlds().add(new World("world", 0, 64, 0));
		Player alice = new Player("Alice"), bob = new Player("Bob", "antitpkill.safetp"), carol = new Player("Carol", "antitpkill.listen");
		Collections.addAll(server.getOnlinePlayers(), alice, bob, carol);
		Properties yml = new Properties();
		yml.load(ExampleServer.class.getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin)Class.forName(yml.getProperty("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();
		PluginManager events = server.getPluginManager();
		events.callEvent(new PlayerTeleportEvent(bob, PlayerTeleportEvent.TeleportCause.COMMAND));
		EntityDamageByEntityEvent hit = new EntityDamageByEntityEvent(alice, bob);
		events.callEvent(hit);
		events.callEvent(new EntityDamageByEntityEvent(bob, alice));
		bob.setLastDamageCause(hit);
		bob.setKiller(alice);
		events.callEvent(new EntityDeathEvent(bob));
		plugin.onDisable();
		System.out.println("Bob stands at the spawn: " + bob.getLocation());
		System.out.println("Carol heard: " + carol.getMessages());
	}
}
