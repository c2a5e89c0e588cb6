// Stand-in for the Minecraft 1.9.4 server with Bukkit: only what the plugin calls.
package net.minecraft.server.v1_9_R2;

public interface Packet<T> {
	String kind();

	String text();
}
