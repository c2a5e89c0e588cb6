// Stand-in for the Minecraft 1.9.4 server with Bukkit: only what the plugin calls.
package net.minecraft.server.v1_9_R2;

public class PacketPlayOutTitle implements Packet<Object> {
	public enum EnumTitleAction { TITLE }

	private final IChatBaseComponent component;
	private final String times;

	/**
	 * The action is ignored here, while Minecraft's packet acts on it.
	 */
	public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent component) {
		this.component = component;
		this.times = "";
	}

	public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent component, int fadeIn, int stay, int fadeOut) {
		this.component = component;
		this.times = " (" + fadeIn + ", " + stay + ", " + fadeOut + ")";
	}

	public String kind() {
		return "title";
	}

	public String text() {
		return component.text + times;
	}
}
