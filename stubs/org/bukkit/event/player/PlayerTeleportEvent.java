// Stand-in for the server's Bukkit API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerTeleportEvent {
	/**
	 * Only two of Bukkit's teleport causes exist, and the event carries no from or to location.
	 */
	public enum TeleportCause { COMMAND, PLUGIN }
	private final Player player;
	private final TeleportCause cause;
	
	public PlayerTeleportEvent(Player player, TeleportCause cause){
		this.player = player;
		this.cause = cause;
	}
	
	public Player getPlayer(){ return player; }
	public TeleportCause getCause(){ return cause; }
}
