/*
 * Keeps a player's spawn on a bed only after sleeping through to day, and clears it when that bed
 * is broken. A game-bus subscriber cancels every spawn change onto a bed unless the player's UUID
 * is briefly in ALLOW_SPAWN, which the handlers add around their own setRespawnPosition calls.
 * Waking by day records the bed head in the player's persistent data and in a per-level saved
 * index from bed head to UUIDs. Clones copy that data, respawns restore it while the bed remains,
 * and breaking either bed half uses the index to reset affected online players.
 */
package it.elsanix.bedkiller;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

/**
 * Mod-bus subscriber whose setup handlers are static; the gameplay handlers live in the nested
 * game-bus class.
 */
@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public class Bedkiller {
    @SubscribeEvent
    public static void init(FMLCommonSetupEvent event) {
        // Force mod class load
        new Bedkiller();
    }

    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent
    public static void clientLoad(FMLClientSetupEvent event) {
    }

    /**
     * Registered for this mod id on the game bus, so its static handlers receive player and block
     * events; besides ALLOW_SPAWN, all state lives in player persistent data and BedIndexData.
     */
    @EventBusSubscriber(modid = BedkillerMod.MODID, bus = EventBusSubscriber.Bus.GAME)
    private static class BedkillerForgeBusEvents {
        /** UUID per cui onPlayerSetSpawn non annulla l'impostazione dello spawn */
        private static final Set<UUID> ALLOW_SPAWN = ConcurrentHashMap.newKeySet();

        // --- Persistent key per salvataggio stato nel player ---
        private static final String TAG_ROOT = "bedkiller_spawn";
        /**
         * Keys inside the TAG_ROOT compound; onRespawn reads back exactly the fields
         * onPlayerWakeUp writes.
         */
        private static final String TAG_DIM = "dim";
        private static final String TAG_X = "x", TAG_Y = "y", TAG_Z = "z";
        private static final String TAG_ANGLE = "angle";
        private static final String TAG_FORCED = "forced";

        @SubscribeEvent
        public static void serverLoad(ServerStartingEvent event) {
        }

        /**
         * Impedisce l'impostazione dello spawn su un letto,
         * salvo quando consentito tramite ALLOW_SPAWN.
         */
        @SubscribeEvent
        public static void onPlayerSetSpawn(net.neoforged.neoforge.event.entity.player.PlayerSetSpawnEvent event) {
            var p = event.getEntity();
            if (!(p instanceof ServerPlayer sp)) return;
            // The handlers below add the UUID before calling setRespawnPosition, so their updates
            // pass; any other spawn change onto a bed is cancelled.
            if (ALLOW_SPAWN.contains(sp.getUUID())) return;

            BlockPos pos = event.getNewSpawn();
            // A null position means the spawn is being cleared, which is never blocked.
            if (pos == null) return;

            ResourceKey<Level> dimKey = event.getSpawnLevel();
            ServerLevel targetLevel = sp.server.getLevel(dimKey);
            // An unknown dimension leaves the event untouched.
            if (targetLevel == null) return;

            BlockState bs = targetLevel.getBlockState(pos);
            // Only bed blocks are guarded; spawn changes onto other blocks pass.
            if (bs.getBlock() instanceof BedBlock) {
                event.setCanceled(true);
            }
        }

        /**
         * Risveglio di giorno: imposta e salva lo spawn sulla testa del letto
         * e lo indicizza per la rottura.
         */
        @SubscribeEvent
        public static void onPlayerWakeUp(net.neoforged.neoforge.event.entity.player.PlayerWakeUpEvent event) {
            var p = event.getEntity();
            if (!(p instanceof ServerPlayer sp)) return;
            if (p.level().isClientSide) return;

            ServerLevel level = sp.serverLevel();

            // Day time keeps growing past one day, so the modulo gives the position within the
            // current day: 25000 becomes 1000, which counts as day.
            long time = level.getDayTime() % Level.TICKS_PER_DAY;
            // Anything outside 12541..23458 inclusive counts as day; waking inside that span
            // leaves the spawn unchanged.
            boolean isDay = time < 12541 || time > 23458;
            if (!isDay) return;

            // The sleeping position may be either half; normalizing to the head makes the spawn,
            // saved tag and index key match what onBedBroken computes.
            p.getSleepingPos().ifPresent(rawPos -> {
                BlockPos bedHead = normalizeBedHead(level, rawPos);
                BlockState bs = level.getBlockState(bedHead);
                // If the block there is no longer a bed, nothing is recorded.
                if (!(bs.getBlock() instanceof BedBlock)) return;

                UUID id = sp.getUUID();

                // Allow same-tick SETUP
                ALLOW_SPAWN.add(id);
                // Without the UUID in ALLOW_SPAWN, onPlayerSetSpawn would cancel the following
                // call because its target is a bed.
                try {
                    float angle = 0.0f;
                    boolean forced = false;

                    // Angle 0 and forced false are also written to the tag, so a restore in
                    // onRespawn reuses the same values.
                    sp.setRespawnPosition(level.dimension(), bedHead, angle, forced, true);

                    // Persistenza nel player
                    CompoundTag root = sp.getPersistentData();
                    // A fresh compound replaces any earlier record, so the player data holds one
                    // bed at a time.
                    CompoundTag tag = new CompoundTag();
                    tag.putString(TAG_DIM, level.dimension().location().toString());
                    tag.putInt(TAG_X, bedHead.getX());
                    tag.putInt(TAG_Y, bedHead.getY());
                    tag.putInt(TAG_Z, bedHead.getZ());
                    tag.putFloat(TAG_ANGLE, angle);
                    tag.putBoolean(TAG_FORCED, forced);
                    root.put(TAG_ROOT, tag);

                    // Indice globale
                    BedIndexData.get(level).add(level, bedHead, id);

                    // The true flag sends the message to the action bar rather than chat.
                    sp.displayClientMessage(Component.translatable("block.minecraft.set_spawn"), true);
                } finally {
                    // Exemption ends whether or not the steps above succeeded.
                    ALLOW_SPAWN.remove(id);
                }
            });
        }

        /** Propaga lo stato salvato al nuovo player nel clone */
        @SubscribeEvent
        public static void onClone(net.neoforged.neoforge.event.entity.player.PlayerEvent.Clone event) {
            if (!(event.getOriginal() instanceof ServerPlayer oldP)) return;
            if (!(event.getEntity() instanceof ServerPlayer newP)) return;
            CompoundTag oldRoot = oldP.getPersistentData();
            if (oldRoot.contains(TAG_ROOT)) {
                // copy() detaches the new player's compound from the old entity's data.
                newP.getPersistentData().put(TAG_ROOT, oldRoot.getCompound(TAG_ROOT).copy());
            }
        }

        /**
         * In respawn: se il player non ha uno spawn impostato, rimette quello salvato
         * se il letto esiste ancora; altrimenti pulisce i dati salvati.
         */
        @SubscribeEvent
        public static void onRespawn(net.neoforged.neoforge.event.entity.player.PlayerEvent.PlayerRespawnEvent event) {
            var p = event.getEntity();
            if (!(p instanceof ServerPlayer sp)) return;

            // Se risulta già impostato qualcosa, non tocco.
            if (sp.getRespawnPosition() != null) return;

            // Reached only with no respawn position; a player without a saved tag stays that way.
            CompoundTag root = sp.getPersistentData();
            if (!root.contains(TAG_ROOT)) return;

            CompoundTag t = root.getCompound(TAG_ROOT);
            String dimStr = t.getString(TAG_DIM);
            // A dimension string that does not parse stops the restore and leaves the saved data
            // in place.
            ResourceLocation rl = ResourceLocation.tryParse(dimStr);
            if (rl == null) return;
            ResourceKey<Level> dimKey =
                    ResourceKey.create(net.minecraft.core.registries.Registries.DIMENSION, rl);

            ServerLevel targetLevel = sp.server.getLevel(dimKey);
            // A dimension not loaded on this server also leaves the tag in place.
            if (targetLevel == null) return;

            BlockPos savedHead = new BlockPos(t.getInt(TAG_X), t.getInt(TAG_Y), t.getInt(TAG_Z));
            float angle = t.getFloat(TAG_ANGLE);
            boolean forced = t.getBoolean(TAG_FORCED);

            // Ancora un letto?
            BlockState bs = targetLevel.getBlockState(savedHead);
            // Bed gone: this player's tag and index entry are dropped; other players at the same
            // head stay because removeAllAt receives a non-null UUID.
            if (!(bs.getBlock() instanceof BedBlock)) {
                root.remove(TAG_ROOT);
                BedIndexData.get(targetLevel).removeAllAt(targetLevel, savedHead, sp.getUUID());
                return;
            }

            UUID id = sp.getUUID();
            // Same exemption as on wake-up, so onPlayerSetSpawn does not cancel the restore onto
            // the bed.
            ALLOW_SPAWN.add(id);
            try {
                sp.setRespawnPosition(dimKey, savedHead, angle, forced, true);
                // NIENTE messaggi aggiunti qui.
            } finally {
                ALLOW_SPAWN.remove(id);
            }
        }

        /**
         * Gestione rottura del letto: per ogni UUID annesso a quella testa,
         * se lo spawn coincide con quel letto pulisce persistenza e spawn,
         * notifica la action bar e rimuove l'indice.
         */
        @SubscribeEvent
        public static void onBedBroken(BlockEvent.BreakEvent event) {
            if (event.getLevel().isClientSide()) return;
            BlockState state = event.getState();
            if (!(state.getBlock() instanceof BedBlock)) return;

            // Past the client-side check, the level is the server's.
            ServerLevel level = (ServerLevel) event.getLevel();
            BlockPos broken = event.getPos();
            // Either half may be broken; a foot position is turned into its head as long as the
            // bed block is still present when this event fires.
            BlockPos headPos = normalizeBedHead(level, broken);

            BedIndexData data = BedIndexData.get(level);
            Set<UUID> affected = data.get(level, headPos);
            if (affected.isEmpty()) return;

            for (UUID id : new HashSet<>(affected)) {
                // getPlayer gives null for offline players; they lose only their index link, and
                // their saved tag may later be cleared by onRespawn when it finds no bed.
                ServerPlayer sp = level.getServer().getPlayerList().getPlayer(id);
                // Players whose current respawn point is elsewhere keep their spawn and tag; only
                // their index link to this bed is dropped.
                if (sp != null && headPos.equals(sp.getRespawnPosition())) {
                    // Pulisci persistenza
                    CompoundTag root = sp.getPersistentData();
                    root.remove(TAG_ROOT);

                    // Se spawn vanilla coincide con QUESTO letto, disattiva esplicitamente
                    if (sp.getRespawnPosition() != null && sp.getRespawnPosition().equals(headPos)) {
                        ALLOW_SPAWN.add(id);
                        try {
                            // A null position clears the respawn point; onPlayerSetSpawn lets null
                            // through anyway, and the exemption just brackets the call.
                            sp.setRespawnPosition(sp.level().dimension(), null, 0.0f, false, false);
                        } finally {
                            ALLOW_SPAWN.remove(id);
                        }
                    }

                    // Action bar “bed not valid”
                    sp.displayClientMessage(Component.translatable("block.minecraft.spawn.not_valid"), true);
                }

                // Rimuovi univocamente questo letto per questo player
                data.remove(level, headPos, id);
            }
        }

        /** Normalizza un puntatore (feet o head) alla TESTA del letto. */
        private static BlockPos normalizeBedHead(ServerLevel level, BlockPos anyHalf) {
            // A non-bed position is returned unchanged, which also covers a block already removed.
            BlockState s = level.getBlockState(anyHalf);
            if (!(s.getBlock() instanceof BedBlock)) return anyHalf;
            Direction facing = s.getValue(BedBlock.FACING);
            BedPart part = s.getValue(BedBlock.PART);
            // A bed's FACING points from foot toward head, so one step from the foot reaches the
            // head: a foot at (0,64,0) facing north gives (0,64,-1).
            return part == BedPart.HEAD ? anyHalf : anyHalf.relative(facing);
        }

        /** Indice letto → set<UUID> (testa del letto). */
        public static class BedIndexData extends SavedData {

            /**
             * Name under which each ServerLevel's data storage saves and finds this index, so
             * every dimension holds its own copy.
             */
            private static final String NAME = "bedkiller_index";
            /**
             * Maps key(level, head) strings to sets of UUID strings, which save and load as plain
             * NBT strings.
             */
            private final Map<String, Set<String>> index = new HashMap<>();

            /**
             * Returns the level's cached instance, loading it through load on first access or
             * creating an empty one when nothing is saved.
             */
            public static BedIndexData get(ServerLevel level) {
                return level.getDataStorage().computeIfAbsent(
                        new Factory<>(BedIndexData::new, BedIndexData::load),
                        NAME
                );
            }

            public static BedIndexData load(CompoundTag tag, HolderLookup.Provider registries) {
                BedIndexData data = new BedIndexData();
                // The type-filtered lookup yields an empty list when idx is absent and ensures
                // every element is a compound for the cast below.
                ListTag list = tag.getList("idx", Tag.TAG_COMPOUND);
                for (Tag t : list) {
                    CompoundTag e = (CompoundTag) t;
                    String key = e.getString("k");
                    ListTag uu = e.getList("u", Tag.TAG_STRING);
                    Set<String> set = new HashSet<>();
                    // Duplicate UUID strings collapse into one set entry.
                    for (Tag ut : uu) set.add(((net.minecraft.nbt.StringTag) ut).getAsString());
                    data.index.put(key, set);
                }
                return data;
            }

            /**
             * Writes each entry as a compound with key k and UUID list u inside list idx, the
             * shape load reads.
             */
            public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
                ListTag list = new ListTag();
                for (Map.Entry<String, Set<String>> en : index.entrySet()) {
                    CompoundTag e = new CompoundTag();
                    e.putString("k", en.getKey());
                    ListTag uu = new ListTag();
                    for (String s : en.getValue()) uu.add(net.minecraft.nbt.StringTag.valueOf(s));
                    e.put("u", uu);
                    list.add(e);
                }
                tag.put("idx", list);
                return tag;
            }

            private static String key(ServerLevel level, BlockPos head) {
                // The overworld head at (10,64,-3) gives minecraft:overworld|10,64,-3; the
                // dimension prefix keeps equal coordinates in different dimensions apart.
                return level.dimension().location() + "|" + head.getX() + "," + head.getY() + "," + head.getZ();
            }

            public void add(ServerLevel level, BlockPos head, UUID uuid) {
                String k = key(level, head);
                // Set semantics make adding the same player twice harmless; setDirty marks the
                // data for saving.
                index.computeIfAbsent(k, __ -> new HashSet<>()).add(uuid.toString());
                setDirty();
            }

            public void remove(ServerLevel level, BlockPos head, UUID uuid) {
                String k = key(level, head);
                Set<String> s = index.get(k);
                if (s != null) {
                    s.remove(uuid.toString());
                    // Empty sets are removed, so a key exists only while at least one player is
                    // linked.
                    if (s.isEmpty()) index.remove(k);
                    setDirty();
                }
            }

            /**
             * With a UUID this acts like remove; with null it drops every player at that head.
             */
            public void removeAllAt(ServerLevel level, BlockPos head, UUID uuidIfKnown) {
                String k = key(level, head);
                Set<String> s = index.get(k);
                if (s != null) {
                    if (uuidIfKnown != null) s.remove(uuidIfKnown.toString());
                    if (uuidIfKnown == null || s.isEmpty()) index.remove(k);
                    setDirty();
                }
            }

            public Set<UUID> get(ServerLevel level, BlockPos head) {
                String k = key(level, head);
                // A missing key yields an empty set rather than null; strings that fail UUID
                // parsing are skipped.
                Set<String> s = index.getOrDefault(k, Collections.emptySet());
                Set<UUID> out = new HashSet<>();
                for (String str : s) {
                    try { out.add(UUID.fromString(str)); } catch (Exception ignored) {}
                }
                return out;
            }
        }
    }
}
