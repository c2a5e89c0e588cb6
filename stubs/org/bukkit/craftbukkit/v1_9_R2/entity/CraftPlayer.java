// Stand-in for the Minecraft 1.9.4 server with Bukkit: only what the plugin calls.
// Its handle and the handle's connection are the player itself.
package org.bukkit.craftbukkit.v1_9_R2.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.server.v1_9_R2.Packet;
import org.bukkit.entity.Player;

public class CraftPlayer implements Player {
	public final String name;
	private final List<String> permissions;
	/** Everything this player received, as "KIND: TEXT". */
	public final List<String> received = new ArrayList<>();
	public final CraftPlayer playerConnection = this;

	public CraftPlayer(String name, String... permissions) {
		this.name = name;
		this.permissions = Arrays.asList(permissions);
	}

	public CraftPlayer getHandle() {
		return this;
	}

	public void sendPacket(Packet<?> packet) {
		receive(packet.kind(), packet.text());
	}

	public void sendMessage(String message) {
		receive("chat", message);
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public void receive(String kind, String text) {
		received.add(kind + ": " + text);
		System.out.println("[" + name + "] " + kind + ": " + text);
	}
}
