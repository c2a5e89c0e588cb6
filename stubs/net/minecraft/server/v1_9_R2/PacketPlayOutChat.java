// Stand-in for the Minecraft 1.9.4 server with Bukkit: only what the plugin calls.
package net.minecraft.server.v1_9_R2;

public class PacketPlayOutChat implements Packet<Object> {
	private final IChatBaseComponent component;
	private final byte position;

	public PacketPlayOutChat(IChatBaseComponent component, byte position) {
		this.component = component;
		this.position = position;
	}

	public String kind() {
		return position == 2 ? "actionbar" : "chat";
	}

	public String text() {
		return component.text;
	}
}
