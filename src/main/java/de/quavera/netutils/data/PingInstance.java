/*
 * Records one ping target, the timed attempts made against it and the PingManager callback to
 * report to. Each instance gets a random UUID at construction; hashing and ordering use that UUID
 * while equality is identity, so two instances for the same destination stay distinct in sets and
 * maps. Attempts are appended through addPingEntry and exposed as a read-only view.
 */
package de.quavera.netutils.data;

import com.dravelio.netutils.model.IPv4;

import de.quavera.netutils.pinger2.PingManager;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class PingInstance implements Comparable<PingInstance> {
    public final UUID uuid;
    public final PingManager.PingCallback callback;
    public final Destination destination;
    public final List<PingEntry> entries;

    public PingInstance(Destination destination, PingManager.PingCallback callback){
        uuid = UUID.randomUUID();
        this.callback = callback;
        this.destination = destination;

        entries = new LinkedList<>();
    }

    public Destination getDestination() {
        return destination;
    }

    public Protocol getProtocoll(){
        return destination.getProtocol();
    }

    public IPv4 getHost(){
        return destination.getHost();
    }

    public int getPort(){
        // Keeps only the low 16 bits, so any int maps into 0 to 65535; for example -1 becomes
        // 65535 and 65536 becomes 0.
        return (destination.getPort() & 0x0000FFFF);
    }

    public List<PingEntry> getEntries() {
        // The view shows later additions but throws UnsupportedOperationException on any change.
        return Collections.unmodifiableList(entries);
    }

    public int getPingEntries(){
        return entries.size();
    }

    public void addPingEntry(PingEntry entry){
        entries.add(entry);
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj;
    }

    @Override
    public int compareTo(de.quavera.netutils.data.PingInstance another) {
        return uuid.compareTo(another.uuid);
    }

    /**
     * One attempt: start time, finish time and whether it succeeded; the code sets no time unit.
     */
    public static class PingEntry {
        public long started;
        public long finished;
        public boolean successful;

        public PingEntry(long started, long finished, boolean successful){
            this.started = started;
            this.finished = finished;
            this.successful = successful;
        }
    }
}
