// Stand-in for the GravityExpansion menu mod's API: opening one of its screens ("main", "warp",
// "shop") is only recorded, as the host prints it.
package brain.gravityexpansion.menu.api;

import host.HostOut;

public class ApiMenu {
    public static void openScreen(String type) {
        HostOut.say("menu: " + type);
    }
}
