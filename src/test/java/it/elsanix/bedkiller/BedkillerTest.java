/*
 * Feeds text commands to Main.execute and compares the status each player command returns, which
 * gives the player's respawn position and persistent data. The expected lines set the mod's rules:
 * sleeping sets no spawn, waking in daytime puts the spawn at the bed head and saves it,
 * respawning restores it while the bed stands, and breaking either half clears it.
 */
package it.elsanix.bedkiller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BedkillerTest {
    private static final String NONE = " spawn none data {}";
    /**
     * A bed placed facing north from z=0 has its head at z=-1, which is the spawn these tests
     * expect.
     */
    private static final String AT_HEAD = " spawn BlockPos[x=0, y=64, z=-1] data "
            + "{bedkiller_spawn={forced=false, x=0, dim=minecraft:overworld, y=64, angle=0.0, z=-1}}";
    /**
     * JUnit builds one instance per test, so each test starts with an empty world.
     */
    private final MinecraftServer server = new MinecraftServer();

    @BeforeAll
    static void loadMod() throws Exception {
        Main.loadMods();
    }

    /**
     * Gives the status of the last line, which is null unless that line was a player command.
     */
    private String run(String... lines) {
        String status = null;
        for (String line : lines) status = Main.execute(server, line);
        return status;
    }

    private String sleepThroughNight(String name, int x) {
        return run("bed " + x + " 64 0 north", "time 13000", "sleep " + name + " " + x + " 64 0", "time 0", "wake " + name);
    }

    @Test
    void sleepingSetsNoSpawnButSpawnpointDoes() {
        assertEquals("alice" + NONE, run("bed 0 64 0 north", "sleep alice 0 64 0"));
        assertEquals("alice spawn BlockPos[x=3, y=64, z=3] data {}", run("spawnpoint alice 3 64 3"));
    }

    @Test
    void wakingInTheDaySetsSpawnAtHeadAndSavesIt() {
        assertEquals("alice" + AT_HEAD, sleepThroughNight("alice", 0));
        assertEquals("bob" + NONE, run("time 13000", "sleep bob 0 64 -1", "wake bob"));
    }

    @Test
    void dyingKeepsSpawnAndRespawnPutsItBackOnlyWhileBedStands() {
        sleepThroughNight("alice", 0);
        assertEquals("alice" + AT_HEAD, run("die alice"));
        assertEquals("alice" + AT_HEAD, run("clearspawn alice", "die alice"));
        assertEquals("alice" + NONE, run("air 0 64 -1", "die alice"));
    }

    @Test
    void breakingEitherHalfTakesSpawnFromEveryoneWhoHadIt() {
        sleepThroughNight("alice", 0);
        sleepThroughNight("bob", 0);
        sleepThroughNight("carol", 10);
        run("break dave 0 64 0");
        assertEquals("alice" + NONE, run("wake alice"));
        assertEquals("bob" + NONE, run("wake bob"));
        assertEquals("carol" + AT_HEAD.replace("x=0", "x=10"), run("wake carol"));
        assertEquals("carol" + NONE, run("break dave 10 64 -1", "wake carol"));
    }

    @Test
    void bedIndexSurvivesSave() {
        sleepThroughNight("alice", 0);
        // save writes out and drops the loaded data, yet breaking the bed must still clear alice's
        // spawn.
        assertEquals("alice" + NONE, run("save", "break bob 0 64 0", "wake alice"));
    }
}
