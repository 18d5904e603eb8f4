// Stand-in for the GravityExpansion helper mod's AvatarUtils: a player's head picture; drawing it
// draws nothing here.
package brain.gravityexpansion.helper.utils;

public class AvatarUtils {
    public static Avatar getAvatar(String playerName) {
        return new Avatar();
    }

    public static class Avatar {
        public void draw(double x, double y, double width, double height, float alpha) {
        }
    }
}
