// Stand-in: the server API is not served here.
package org.bukkit.event;

public interface Listener {
}
