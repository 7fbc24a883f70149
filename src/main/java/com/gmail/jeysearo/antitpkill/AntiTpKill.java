package com.gmail.jeysearo.antitpkill;

import java.util.HashMap;
import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Tracks command teleports and the first hit between each pair of players, keyed by player name,
 * and reports who started the fight when a recently teleported player is killed.
 */
public class AntiTpKill extends JavaPlugin implements Listener {
	//<Player Teleported, Time of Teleport>
	HashMap<String, Long> Teleports = new HashMap<String, Long>();
	
	//<Initiator, Reciever of First Attack>
	HashMap<String, String> Attacks = new HashMap<String, String>();
	
	public void onEnable(){
		// The @EventHandler methods only fire after this registration.
		getServer().getPluginManager().registerEvents(this, this);
		this.getLogger().info("AntiTpKill: Plugin enabled");
	}
	
	public void onDisable(){
		this.getLogger().info("AntiTpKill: Plugin disabled");
	}
	
	@EventHandler
	public void onTeleport(PlayerTeleportEvent event){
		//If player teleports using a command
		if(event.getCause()==PlayerTeleportEvent.TeleportCause.COMMAND){
			//If the teleports hashmap already contains the key (Player name), replace the existing values.
			//This handles multiple teleports
			boolean TeleportContainsPlayer = Teleports.containsKey(event.getPlayer().getName());
			if(TeleportContainsPlayer){ Teleports.remove(event.getPlayer().getName()); }
			// Each command teleport overwrites the time, so the window runs from the latest
			// teleport.
			Teleports.put(event.getPlayer().getName(), System.currentTimeMillis());
			this.getLogger().info("AntiTpKill: " + event.getPlayer().getName() + " teleported.");
			
			//If the player has adheared the the attacks hashmap, they have initiated the attack
			//Remove them from it
			boolean AttacksContainsPlayer = Attacks.containsKey(event.getPlayer().getName());
			if(AttacksContainsPlayer){
				for(Iterator<String> iterator = Attacks.keySet().iterator(); iterator.hasNext();){
					String Attacker = iterator.next();
					if(Attacker.equalsIgnoreCase(event.getPlayer().getName())){
						iterator.remove();
					}
				}
			}
			
			//If the player has adheared the the attacks hashmap, they have recieved the initial attack
			//Remove them from it
			boolean DefenseContainsPlayer = Attacks.containsValue(event.getPlayer().getName());
			if(DefenseContainsPlayer){
				// Removing through the key iterator avoids the ConcurrentModificationException
				// that calling Attacks.remove inside the loop would throw.
				for(Iterator<String> iterator = Attacks.keySet().iterator(); iterator.hasNext();){
					String Attacker = iterator.next();
					String Defender = Attacks.get(Attacker);
					if(Defender.equalsIgnoreCase(event.getPlayer().getName())){
						iterator.remove();
					}
				}
			}
			
		}
	}
	
	@EventHandler
	public void onDamageEvent(EntityDamageByEntityEvent event){
		Entity Damager = event.getDamager();
		Entity Damaged = event.getEntity();
		
		//Check for player vs player interaction
		if(Damager instanceof Player && Damaged instanceof Player){
			Player PDamager = (Player)Damager;
			Player PDamaged = (Player)Damaged;
			
		    boolean NewAttack = true;
			// A pair counts as known in either direction, so when the defender hits back the first
			// hitter stays recorded as the initiator.
			for(String Attacker : Attacks.keySet()){
				String Defender = Attacks.get(Attacker);
				//If they find the same or the reverse attack, set NewAttack to false
				if(Attacker.equalsIgnoreCase(PDamager.getName()) && Defender.equalsIgnoreCase(PDamaged.getName())){
					NewAttack = false;
				} else if(Defender.equalsIgnoreCase(PDamager.getName()) && Attacker.equalsIgnoreCase(PDamaged.getName())){
					NewAttack = false;
				}
			}
			
			//If no existing attack is found, add that they were initiated and see if damaged needs to be safety tp'd
			if(NewAttack){
				// One entry per attacker, so a new target replaces the attacker's earlier one.
				Attacks.put(PDamager.getName(), PDamaged.getName());
				this.getLogger().info("AntiTpKill: " + PDamager.getName() + " initiated combat with " + PDamaged.getName() + ".");
				
				//If damaged has the antitpkill.safetp permission, teleport them to the spawn location of "World".
				if(PDamaged.hasPermission("antitpkill.safetp")){
					// This runs only on the first hit of a new pair, not on every hit.
					PDamaged.teleport(Bukkit.getServer().getWorld("World").getSpawnLocation());
				}
			}
		}
	}
	
	@EventHandler
	public void onEntityDeath(EntityDeathEvent event){
		if(event.getEntity() instanceof Player){
			Long TimeOfDeath = System.currentTimeMillis();
			Player Victim = (Player)event.getEntity();
		
		
			//If the player who died recently teleported (5 Minutes)
			boolean PlayerTeleported = Teleports.containsKey(Victim.getName());
			if(PlayerTeleported){
				Long TimeOfTeleport = Teleports.get(Victim.getName());
				// 300000 ms is 5 minutes, so a teleport at time t counts for deaths up to
				// t+299999.
				if(TimeOfDeath-TimeOfTeleport<300000){
				
					//If the player who died was killed by an entity attack
					EntityDamageEvent LastDamage = Victim.getLastDamageCause();
					if(LastDamage != null && LastDamage.getCause().equals(EntityDamageEvent.DamageCause.ENTITY_ATTACK)){
					
						//It was a player
						Player Killer = Victim.getKiller();
						if(Killer instanceof Player){
						
							//If the damager(Player) initiated combat, boolean = true
							boolean TPKILL = true;
							for(String Attacker : Attacks.keySet()){
								String Defender = Attacks.get(Attacker);
								
								//If the damaged(Player) initiated combat, boolean = false
								if(Victim.getName().equalsIgnoreCase(Attacker) && Defender.equalsIgnoreCase(Killer.getName())){
									TPKILL = false;
								}								
							}
							//If the damager(Player) initiated combat, boolean = true
							if(TPKILL){
								this.getLogger().info("AntiTpKill: It appears that " + Killer.getName() + " intiated combat with, and TP killed " + Victim.getName() + ".");
								// Only players with antitpkill.listen receive this message.
								Bukkit.getServer().broadcast(ChatColor.DARK_AQUA + "AntiTpKill: It appears that " + Killer.getName() + " intiated combat with, and TP killed " + Victim.getName() + ".", "antitpkill.listen");
							} else {
								this.getLogger().info("AntiTpKill: " + Killer.getName() + " killed " + Victim.getName() + ", who initiated the combat.");
								Bukkit.getServer().broadcast(ChatColor.DARK_AQUA + "AntiTpKill: It appears that " + Victim.getName() + " intiated combat with, and tried to TP kill " + Killer.getName() + ".", "antitpkill.listen");
							}
						}
					}
				}
			}
		}
	}
}
