// Stand-in for the permissions mod's GroupType: the kinds of group a player can belong to.
package brain.gravityexpansion.permissions.data;

public enum GroupType {
    INTERN
}
