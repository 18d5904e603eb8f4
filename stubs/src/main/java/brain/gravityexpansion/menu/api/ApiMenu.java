package brain.gravityexpansion.menu.api;

public class ApiMenu {
    /**
     * Does nothing: the type argument is accepted and ignored.
     */
    public static void openScreen(String type) {
    }
}
