/*
 * Plays each storage scenario by starting host.StandInServer as a separate JVM in a fresh
 * temporary folder, piping player action lines to its input and checking the merged output it
 * prints. Most tests send SETUP first, so alice has a selected controller at 0 65 0, the linker
 * held and chests at 2 and 3 64 0. run fails on any printed Exception, while has and count search
 * the text. The restart test reuses one dir across two runs.
 */
package ru.quavorio.storage;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job played on the stand-in server as a user would, reading what it prints. */
class StorageJobsTest {

    /**
     * Nine grid cells follow craft, with "-" for an empty one.
     */
    private static final String LINKER = "craft - STICK - - STICK - - STICK -";

    /** alice gets both permissions, crafts the controller item (slot 0) and the linker (slot 1),
     *  places a controller at 0 65 0 on the block at 0 64 0, selects it, and sets chests at 2 and 3 64 0. */
    private static final String[] SETUP = {
        "alice perm urstorage.link", "alice perm urstorage.open",
        "alice craft CHEST CHEST CHEST CHEST - CHEST CHEST CHEST CHEST", "alice " + LINKER,
        "alice set 0 64 0 CHEST", "alice right 0 64 0 UP", "alice hold 1", "alice right 0 65 0 UP",
        "alice set 2 64 0 CHEST", "alice set 3 64 0 CHEST"};

    /**
     * Tests follow it with the slot count: 9 for one row of icons, 18 for two.
     */
    private static final String MENU = "alice opens \"urStorage\", ";

    @TempDir
    File dir;

    /** Runs the stand-in server in dir on the setup lines, if asked, and the given ones. */
    private String run(String arg, boolean setup, String... lines) throws Exception {
        String out = output(arg, setup, lines);
        // The corrupt-save check calls output directly, because its exception is expected.
        assertFalse(out.contains("Exception"), out);
        return out;
    }

    private String output(String arg, boolean setup, String... lines) throws Exception {
        // target/classes must already be compiled, and it resolves against the test's working
        // directory, not dir.
        List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "-cp", new File("target/classes").getAbsolutePath(), "host.StandInServer", arg));
        // Merging stderr lets stack traces reach the Exception check and leaves only one pipe to
        // drain.
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
        // Closing the writer ends the child's input, which makes it disable the plug-ins and exit.
        try (Writer w = new OutputStreamWriter(p.getOutputStream(), UTF_8)) {
            if (setup) w.write(String.join("\n", SETUP) + "\n");
            w.write(String.join("\n", lines) + "\n");
        }
        // Joining drops the last line break, which the endsWith check in the placing test relies
        // on.
        String out = new BufferedReader(new InputStreamReader(p.getInputStream(), UTF_8)).lines().collect(Collectors.joining("\n"));
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        return out;
    }

    private static void has(String out, String... texts) {
        for (String text : texts) assertTrue(out.contains(text), text + " missing in:\n" + out);
    }

    private static int count(String out, String text) {
        // split takes a regex, and limit -1 keeps trailing empty pieces, so "xaxa".split("a", -1)
        // gives three pieces and a count of 2.
        return out.split(text, -1).length - 1;
    }

    @Test
    void craftingGivesTheLinkerAndTheControllerItem() throws Exception {
        // bob has no permissions yet still crafts; each result takes the first free slot, so the
        // linker lands in 0 and the controller item in 1.
        String out = run("", false, "bob " + LINKER, "bob craft CHEST CHEST CHEST CHEST - CHEST CHEST CHEST CHEST",
                "bob craft STICK STICK - - - - - - -");
        has(out, "bob crafts STICK \"Устройство подключения хранилищ\" into slot 0",
                "bob crafts CHEST \"Контроллер хранилищ\" into slot 1", "bob crafts nothing");
    }

    @Test
    void placingUsesUpTheItemAndMakesTheNeighbourAController() throws Exception {
        String out = run("", true, "alice inv");
        // Placing used up the controller item in slot 0, and endsWith proves nothing is printed
        // after the inventory.
        has(out, "[alice] Используем контроллер: ");
        assertTrue(out.endsWith("alice's inventory: \"Inventory\", 36 slots\n  1: STICK \"Устройство подключения хранилищ\""), out);
    }

    @Test
    void linkingNeedsThePermissionAndASelectedController() throws Exception {
        // The air click keeps alice's selection, since the relink gets the already-linked reply
        // next; bob has no selected controller, and carol lacks urstorage.link.
        String out = run("", true, "alice right 2 64 0 UP", "alice air", "alice right 2 64 0 UP",
                "bob perm urstorage.link", "bob " + LINKER, "bob right 3 64 0 UP",
                "carol " + LINKER, "carol right 0 65 0 UP");
        has(out, "[alice] Вы успешно подключили хранилище по адресу 2.0 64.0 0.0\n[alice] Хранилище уже подключено",
                "[bob] Вы должны сначала подключиться к контроллеру", "[carol] У вас нет прав на соединение хранилищь");
        assertEquals(1, count(out, "Используем контроллер"));
    }

    @Test
    void leftClickUnlinksALinkedChest() throws Exception {
        String out = run("", true, "alice right 2 64 0 UP", "alice left 2 64 0", "alice left 2 64 0");
        has(out, "[alice] Вы удалили хранилище из системы\n[alice] Хранилище не подключено");
    }

    @Test
    void menuShowsAnIconPerChestInWholeRows() throws Exception {
        List<String> lines = new ArrayList<>();
        // Links chests at x 1 to 10; after the 9th and the 10th, alice holds empty slot 5 to open
        // the menu, then takes the linker again.
        for (int x = 1; x <= 10; x++) {
            lines.addAll(Arrays.asList("alice set " + x + " 64 5 CHEST", "alice right " + x + " 64 5 UP"));
            if (x >= 9) lines.addAll(Arrays.asList("alice hold 5", "alice right 0 65 0 UP", "alice hold 1"));
        }
        lines.add("bob right 0 65 0 UP");
        String out = run("", true, lines.toArray(new String[0]));
        // Ten chests need a second row of icons, so 18 slots; bob lacks urstorage.open.
        has(out, MENU + "9 slots\n  0: CHEST \"Сундук №1\" [Местоположение: 1 64 5]",
                "  8: CHEST \"Сундук №9\" [Местоположение: 9 64 5]\n[alice] Вы успешно", MENU + "18 slots\n",
                "  9: CHEST \"Сундук №10\" [Местоположение: 10 64 5]",
                "[bob] У вас нет прав на открытие соединённых хранилищь");
    }

    @Test
    void clickingAnIconOpensThatChest() throws Exception {
        // Menu slot 1 is the second linked chest, 3 64 0; once that block is air, clicking its
        // icon gives the error message.
        String out = run("", true, "alice right 2 64 0 UP", "alice right 3 64 0 UP", "alice hold 5",
                "alice right 0 65 0 UP", "alice click 1", "alice right 0 65 0 UP", "alice set 3 64 0 AIR", "alice click 1");
        has(out, "alice opens \"Chest\", 27 slots, chest at 3 64 0",
                "[alice] Произошла ошибка, пожалуйста, сообщите разработчику об ошибке");
    }

    @Test
    void breakingUnlinksChestsAndRemovesTheController() throws Exception {
        // Breaking 2 64 0 unlinks it, so 3 64 0 becomes chest 1; with the controller broken, a
        // linker click gets the connect-first reply.
        String out = run("", true, "alice right 2 64 0 UP", "alice right 3 64 0 UP", "alice break 2 64 0",
                "alice hold 5", "alice right 0 65 0 UP", "alice break 0 65 0", "alice right 0 65 0 UP",
                "alice hold 1", "alice right 3 64 0 UP");
        has(out, MENU + "9 slots\n  0: CHEST \"Сундук №1\" [Местоположение: 3 64 0]\n[alice] Вы сломали контроллер\n"
                + "[alice] Вы должны сначала подключиться к контроллеру");
        assertEquals(2, count(out, "urStorage\""));
    }

    @Test
    void controllersAreBackAfterARestartEvenWithABuiltMenu() throws Exception {
        // The second run, in the same dir and without SETUP, grants the open permission again and
        // finds the saved controller and chest.
        run("", true, "alice right 2 64 0 UP", "alice hold 5", "alice right 0 65 0 UP");
        String out = run("", false, "alice perm urstorage.open", "alice right 0 65 0 UP");
        has(out, "Loaded data", MENU + "9 slots\n  0: CHEST \"Сундук №1\" [Местоположение: 2 64 0]");
        // A save file that cannot be read is not written over.
        Path save = dir.toPath().resolve("plugins/urStorage/save.data");
        Files.write(save, "broken".getBytes(UTF_8));
        has(output("", true), "StreamCorruptedException");
        assertEquals("broken", new String(Files.readAllBytes(save), UTF_8));
    }

    @Test
    void worldGuardRefusesOthersInAClaimedRegion() throws Exception {
        // alice claims -5 60 -5 to 5 70 5, covering her controller and chests, before her SETUP is
        // sent.
        String out = run("worldguard", false, "alice claim -5 60 -5 5 70 5", String.join("\n", SETUP),
                "alice right 2 64 0 UP",
                "bob perm urstorage.link", "bob perm urstorage.open", "bob craft CHEST CHEST CHEST CHEST - CHEST CHEST CHEST CHEST",
                "bob " + LINKER, "bob right 4 64 0 UP", "bob hold 1", "bob right 0 65 0 UP", "bob right 3 64 0 UP",
                "bob left 2 64 0", "bob break 2 64 0", "bob break 0 65 0", "bob inv",
                "alice left 2 64 0", "alice hold 5", "alice right 0 65 0 UP", "alice break 0 65 0");
        // bob's placement in the claim is refused, so the controller item stays in his slot 0;
        // only alice's left click unlinks.
        has(out, "[bob] Вы не можете открыть чужой контроллер", "[bob] Вы не можете строить здесь",
                "bob's break at 2 64 0 is cancelled", "bob's break at 0 65 0 is cancelled",
                "bob's inventory: \"Inventory\", 36 slots\n  0: CHEST \"Контроллер хранилищ\"",
                "[alice] Вы удалили хранилище из системы\n" + MENU + "9 slots\n[alice] Вы сломали контроллер");
        assertEquals(0, count(out, "bob opens"));
        assertEquals(1, count(out, "Вы удалили"));
    }
}
