// Stand-in for the server's Bukkit API.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.event.entity.EntityDamageEvent;

public class Player implements Entity {
	private final String name;
	private final List<String> permissions;
	private final List<String> messages = new ArrayList<String>();
	private Location location;
	private EntityDamageEvent lastDamageCause;
	private Player killer;
	
	public Player(String name, String... permissions){
		this.name = name;
		this.permissions = Arrays.asList(permissions);
	}
	
	public String getName(){ return name; }
	public boolean hasPermission(String permission){ return permissions.contains(permission); }
	
	/**
	 * Only stores the target and returns true; in Bukkit a teleport can be refused, and a player's
	 * location is never null.
	 */
	public boolean teleport(Location location){
		this.location = location;
		return true;
	}
	
	public Location getLocation(){ return location; }
	public EntityDamageEvent getLastDamageCause(){ return lastDamageCause; }
	public void setLastDamageCause(EntityDamageEvent lastDamageCause){ this.lastDamageCause = lastDamageCause; }
	public Player getKiller(){ return killer; }
	public void setKiller(Player killer){ this.killer = killer; }
	public void sendMessage(String message){ messages.add(message); }
	public List<String> getMessages(){ return messages; }
}
