// Stand-in for Forge's EventPriority: handlers run in the order of these constants, first to last.
package net.minecraftforge.fml.common.eventhandler;

/**
 * Forge also has HIGH, LOW and LOWEST.
 */
public enum EventPriority {
    HIGHEST,
    NORMAL
}
