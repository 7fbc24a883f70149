// Stand-in for the server's Bukkit API.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class Server {
	private final List<World> worlds = new ArrayList<World>();
	private final List<Player> players = new ArrayList<Player>();
	private final PluginManager pluginManager = new PluginManager();
	
	public List<World> getWorlds(){ return worlds; }
	/**
	 * Returns the live list, which callers fill directly; Bukkit's online-player collection is
	 * unmodifiable.
	 */
	public List<Player> getOnlinePlayers(){ return players; }
	public PluginManager getPluginManager(){ return pluginManager; }
	
	public World getWorld(String name){
		for(World world : worlds){ if(world.getName().equalsIgnoreCase(name)){ return world; } }
		return null;
	}
	
	public int broadcast(String message, String permission){
		int count = 0;
		for(Player player : players){
			if(player.hasPermission(permission)){
				player.sendMessage(message);
				count++;
			}
		}
		return count;
	}
}
