// Not an SDK class: the IM service that the Tencent IM SDK stand-in (TIMManager and the classes beside it) talks to,
// run in this JVM because the real one can't be had. It signs and checks the user sigs (an HMAC of the app id and
// the user's identifier under a key made when the service starts; the app's server stand-in asks it for the sig that
// user/sig_get answers), keeps the groups with their members, introduction and notification (a group is made by its
// first join), and hands a sent message to every other signed-in client that its conversation reaches.
package com.tencent;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class ImService {

    /** A group: its members' identifiers and the texts the group shows. */
    static final class Group {
        final String id;
        final Set<String> members = new LinkedHashSet<String>();
        String introduction = "";
        String notification = "";

        Group(String id) { this.id = id; }
    }

    private static final byte[] KEY = new byte[32];
    private static final Map<String, Group> groups = new LinkedHashMap<String, Group>();
    private static final List<TIMManager> clients = new ArrayList<TIMManager>();

    static {
        new SecureRandom().nextBytes(KEY);
    }

    private ImService() {}

    /** The sig that lets the identifier log in to the app's IM account. */
    public static String sign(int appId, String identifier) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
            byte[] sum = mac.doFinal((appId + ":" + identifier).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : sum) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean checkSig(int appId, String identifier, String sig) {
        return sig != null && MessageDigest.isEqual(sign(appId, identifier).getBytes(StandardCharsets.UTF_8),
                sig.getBytes(StandardCharsets.UTF_8));
    }

    static synchronized void connect(TIMManager client) { clients.add(client); }

    /** Adds the member; false when it already was one. */
    static synchronized boolean join(String groupId, String identifier) {
        Group group = groups.get(groupId);
        if (group == null) {
            group = new Group(groupId);
            groups.put(groupId, group);
        }
        return group.members.add(identifier);
    }

    /** Removes the member; false when it was none. */
    static synchronized boolean quit(String groupId, String identifier) {
        Group group = groups.get(groupId);
        return group != null && group.members.remove(identifier);
    }

    static synchronized List<Group> groupsOf(String identifier) {
        List<Group> found = new ArrayList<Group>();
        for (Group group : groups.values()) {
            if (group.members.contains(identifier)) {
                found.add(group);
            }
        }
        return found;
    }

    static synchronized Group group(String groupId) { return groups.get(groupId); }

    static synchronized boolean isMember(String groupId, String identifier) {
        Group group = groups.get(groupId);
        return group != null && group.members.contains(identifier);
    }

    /**
     * Hands the message to each other signed-in client it reaches: for a group, the members'; for a C2C chat, the
     * peer's. Each gets it in its own conversation (a C2C message comes from the sender). Returns how many got it.
     */
    static synchronized int deliver(TIMManager from, TIMConversationType type, String peer, TIMMessage msg) {
        int count = 0;
        for (TIMManager client : clients) {
            String user = client.getLoginUser();
            if (client == from || user.isEmpty()) {
                continue;
            }
            if (type == TIMConversationType.Group ? isMember(peer, user) : peer.equals(user)) {
                String theirPeer = type == TIMConversationType.Group ? peer : from.getLoginUser();
                client.receive(new TIMMessage(msg, new TIMConversation(client, type, theirPeer)));
                count++;
            }
        }
        return count;
    }
}
