/*
 * Builds a stubbed server with one world and three players, loads the plugin class that plugin.yml
 * names, enables it, then drives it only through teleport, entity-damage and death events. Each
 * test checks the plugin's Teleports and Attacks maps, player locations and received messages; Bob
 * holds antitpkill.safetp and Carol antitpkill.listen.
 */
package com.gmail.jeysearo.antitpkill;

import static java.util.Arrays.asList;
import static java.util.Collections.*;
import static org.bukkit.event.player.PlayerTeleportEvent.TeleportCause.*;
import static org.junit.Assert.*;

import java.util.Properties;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.junit.Before;
import org.junit.Test;

public class AntiTpKillTest {
	/**
	 * JUnit 4 makes a new instance for each test, so the server, players, locations and messages
	 * start fresh every time.
	 */
	Server server = new Server();
	Player alice = new Player("Alice"), bob = new Player("Bob", "antitpkill.safetp"), carol = new Player("Carol", "antitpkill.listen");
	AntiTpKill plugin;
	
	@Before
	public void enable() throws Exception {
		Bukkit.setServer(server);
		server.getWorlds().add(new World("world", 0, 64, 0));
		addAll(server.getOnlinePlayers(), alice, bob, carol);
		plugin = load();
		plugin.onEnable();
	}
	
	AntiTpKill load() throws Exception {
		Properties yml = new Properties();
		// Properties reads the colon in a line like main: pkg.Class as a key separator, so main
		// must sit on one plain line.
		yml.load(getClass().getResourceAsStream("/plugin.yml"));
		return (AntiTpKill)Class.forName(yml.getProperty("main")).getDeclaredConstructor().newInstance();
	}
	
	void teleport(Player player, PlayerTeleportEvent.TeleportCause cause){
		server.getPluginManager().callEvent(new PlayerTeleportEvent(player, cause));
	}
	
	EntityDamageEvent hit(Entity damager, Player damaged){
		EntityDamageEvent event = new EntityDamageByEntityEvent(damager, damaged);
		server.getPluginManager().callEvent(event);
		return event;
	}
	
	/**
	 * The death event carries only the dead entity, so cause and killer go onto the player before
	 * it fires.
	 */
	void die(Player dead, EntityDamageEvent cause, Player killer){
		dead.setLastDamageCause(cause);
		dead.setKiller(killer);
		server.getPluginManager().callEvent(new EntityDeathEvent(dead));
	}
	
	@Test
	public void loadedFromPluginYmlListensOnlyOnceEnabled() throws Exception {
		AntiTpKill idle = load();
		teleport(bob, COMMAND);
		assertTrue(idle.Teleports.isEmpty());
		assertTrue(plugin.Teleports.containsKey("Bob"));
	}
	
	@Test
	public void commandTeleportIsRecordedAndDropsItsFirstHits(){
		hit(alice, bob);
		hit(bob, carol);
		hit(carol, alice);
		teleport(bob, PLUGIN);
		assertTrue(plugin.Teleports.isEmpty());
		// Attacks maps attacker to target, here Alice→Bob, Bob→Carol and Carol→Alice; a PLUGIN
		// teleport is expected to keep all three, and Bob's COMMAND teleport to drop both entries
		// naming Bob.
		assertEquals(3, plugin.Attacks.size());
		teleport(bob, COMMAND);
		assertEquals(singleton("Bob"), plugin.Teleports.keySet());
		assertEquals(singletonMap("Carol", "Alice"), plugin.Attacks);
	}
	
	@Test
	public void firstHitIsRecordedAndSafeTeleportsItsTarget(){
		hit(alice, bob);
		hit(bob, alice);
		assertEquals(singletonMap("Alice", "Bob"), plugin.Attacks);
		// assertSame holds because the stub World hands back one Location object and is found by
		// name regardless of case.
		assertSame(server.getWorld("World").getSpawnLocation(), bob.getLocation());
		hit(alice, carol);
		hit(new Entity(){}, alice);
		assertEquals(singletonMap("Alice", "Carol"), plugin.Attacks);
		// Carol lacks safetp, so she is not moved; the non-player damager is expected to add
		// nothing.
		assertNull(carol.getLocation());
	}
	
	@Test
	public void tpKillTellsListenersWhoStruckFirst(){
		teleport(bob, COMMAND);
		die(bob, hit(alice, bob), alice);
		teleport(alice, COMMAND);
		hit(alice, bob);
		die(alice, hit(bob, alice), bob);
		// The second report still names Alice, who struck first, although she is the one killed.
		assertEquals(asList("\u00a73AntiTpKill: It appears that Alice intiated combat with, and TP killed Bob.",
				"\u00a73AntiTpKill: It appears that Alice intiated combat with, and tried to TP kill Bob."), carol.getMessages());
		assertTrue(alice.getMessages().isEmpty() && bob.getMessages().isEmpty());
	}
	
	@Test
	public void noReportWithoutRecentCommandTeleportAttackOrKiller(){
		// Four deaths are expected to stay silent: no command teleport yet, a fall cause, no
		// killer, and a teleport 300000 ms old.
		EntityDamageEvent attack = hit(alice, bob);
		die(bob, attack, alice);
		teleport(bob, COMMAND);
		die(bob, new EntityDamageEvent(bob, EntityDamageEvent.DamageCause.FALL), alice);
		die(bob, attack, null);
		plugin.Teleports.put("Bob", System.currentTimeMillis() - 300000);
		die(bob, attack, alice);
		assertEquals(emptyList(), carol.getMessages());
	}
}
