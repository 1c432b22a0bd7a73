// Stand-in for NeoForge's dedicated server, loading the mod as FML does.
package net.minecraft.server;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

public class Main {
    public static void main(String[] args) throws Exception {
        loadMods();
        MinecraftServer server = new MinecraftServer();
        for (Scanner in = new Scanner(System.in); in.hasNextLine(); ) {
            try {
                String status = execute(server, in.nextLine());
                if (status != null) System.out.println(status);
            } catch (RuntimeException e) {
                System.out.println("commands: time, bed, air, sleep, wake, break, spawnpoint, clearspawn, die, save");
            }
        }
    }

    public static void loadMods() throws Exception {
        System.setProperty("org.apache.logging.log4j.level", "INFO");
        IEventBus modBus = BusBuilder.builder().build();
        ClassLoader loader = Main.class.getClassLoader();
        Path root = Path.of(loader.getResource("META-INF/neoforge.mods.toml").toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(".class", "").replace(File.separatorChar, '.');
                Class<?> type = Class.forName(name, false, loader);
                if (type.isAnnotationPresent(Mod.class)) type.getConstructor().newInstance();
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                if (subscriber != null) (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
            }
        }
        modBus.post(new FMLCommonSetupEvent());
        NeoForge.EVENT_BUS.post(new ServerStartingEvent());
    }

    public static String execute(MinecraftServer server, String line) {
        String[] a = line.trim().split("\\s+");
        ServerLevel level = server.overworld();
        switch (a[0]) {
            case "time" -> level.setDayTime(Long.parseLong(a[1]));
            case "bed" -> {
                Direction facing = Direction.valueOf(a[4].toUpperCase());
                for (BedPart part : BedPart.values())
                    level.setBlockAndUpdate(part == BedPart.HEAD ? pos(a, 1).relative(facing) : pos(a, 1), new BlockState(new BedBlock(), Map.of(BedBlock.FACING, facing, BedBlock.PART, part)));
            }
            case "air" -> level.removeBlock(pos(a, 1));
            case "save" -> level.getDataStorage().save();
            case "sleep", "wake", "break", "spawnpoint", "clearspawn", "die" -> {
                UUID id = UUID.nameUUIDFromBytes(a[1].getBytes());
                ServerPlayer player = server.getPlayerList().getPlayer(id);
                // Players are made on first mention, with a UUID derived from the name, instead of
                // by joining.
                if (player == null) server.getPlayerList().placeNewPlayer(player = new ServerPlayer(server, level, id, a[1]));
                switch (a[0]) {
                    case "sleep" -> {
                        if (level.getBlockState(pos(a, 2)).getBlock() instanceof BedBlock) player.startSleepInBed(pos(a, 2));
                    }
                    case "wake" -> player.stopSleepInBed();
                    case "break" -> {
                        BlockPos pos = pos(a, 2);
                        BlockState state = level.getBlockState(pos);
                        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state)).isCanceled()) break;
                        level.removeBlock(pos);
                        if (!(state.getBlock() instanceof BedBlock)) break;
                        Direction facing = state.getValue(BedBlock.FACING);
                        level.removeBlock(pos.relative(state.getValue(BedBlock.PART) == BedPart.HEAD ? facing.getOpposite() : facing));
                    }
                    case "spawnpoint" -> player.setRespawnPosition(level.dimension(), pos(a, 2), 0.0f, true, false);
                    case "clearspawn" -> player.setRespawnPosition(level.dimension(), null, 0.0f, false, false);
                    default -> player = server.getPlayerList().respawn(player);
                }
                return a[1] + " spawn " + Objects.toString(player.getRespawnPosition(), "none") + " data " + player.getPersistentData();
            }
            default -> throw new IllegalArgumentException(line);
        }
        return null;
    }

    private static BlockPos pos(String[] a, int from) {
        return new BlockPos(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }
}
