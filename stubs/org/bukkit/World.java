// Stand-in for the server's Bukkit API.
package org.bukkit;

public class World {
	private final String name;
	private final Location spawn;
	
	/**
	 * Real Bukkit World is an interface.
	 */
	public World(String name, double x, double y, double z){
		this.name = name;
		this.spawn = new Location(x, y, z);
	}
	
	public String getName(){ return name; }
	public Location getSpawnLocation(){ return spawn; }
}
