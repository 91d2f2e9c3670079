/*
 * Builds two Linux network namespaces joined by a veth pair. It then starts LanPhone in one and
 * LanPeer in the other as separate JVMs with opposite jobs, and passes only if both exit with 0 in
 * time. makeTestHosts first runs removeTestHosts to clear what an earlier run may have left, then
 * adds the namespaces, the link, the addresses and the routes. Creating namespaces with the ip
 * tool needs administrative privileges.
 */
package com.renravex.airhockeymadness;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * J9 and J10: two phones on one Wi-Fi. This run makes its own test hosts: two network namespaces
 * joined by a veth link, 10.44.0.1 for the phone (LanPhone) and 10.44.0.2 for the other phone
 * (LanPeer). Nothing leaves them.
 */
public class LanTest {
    private static final String PHONE_NS = "ahm-phone";
    private static final String PEER_NS = "ahm-peer";

    /**
     * Runs the ip tool with the given arguments, its output going to this JVM's console. It fails
     * the test with the whole command line as the message if ip exits with anything other than 0.
     */
    private static void ip(String... args) throws Exception {
        List<String> command = new ArrayList<String>();
        command.add("ip");
        for (String arg : args) {
            command.add(arg);
        }
        Process process = new ProcessBuilder(command).inheritIO().start();
        assertEquals(String.join(" ", command), 0, process.waitFor());
    }

    @BeforeClass
    public static void makeTestHosts() throws Exception {
        // Without this, a namespace left by an interrupted run would make "netns add" fail.
        removeTestHosts();
        ip("netns", "add", PHONE_NS);
        ip("netns", "add", PEER_NS);
        // The veth pair is made in the current namespace and each end is then moved into its own
        // namespace.
        ip("link", "add", "ahm-phone0", "type", "veth", "peer", "name", "ahm-peer0");
        ip("link", "set", "ahm-phone0", "netns", PHONE_NS);
        ip("link", "set", "ahm-peer0", "netns", PEER_NS);
        // Each row is namespace, device and address, in that order.
        String[][] hosts = {{PHONE_NS, "ahm-phone0", LanPeer.PHONE_IP}, {PEER_NS, "ahm-peer0", LanPeer.PEER_IP}};
        for (String[] host : hosts) {
            // A /24 prefix puts both addresses on one subnet, so each side reaches the other
            // directly over the link.
            ip("-n", host[0], "addr", "add", host[2] + "/24", "dev", host[1]);
            ip("-n", host[0], "link", "set", host[1], "up");
            // The loopback device starts down in a new namespace.
            ip("-n", host[0], "link", "set", "lo", "up");
            // With a default route on the veth device, traffic to any address goes out over the
            // link.
            ip("-n", host[0], "route", "add", "default", "dev", host[1]);
        }
    }

    @AfterClass
    public static void removeTestHosts() throws Exception {
        for (String ns : new String[] {PHONE_NS, PEER_NS}) {
            // Exit status is ignored: deleting a namespace that does not exist fails, which is
            // expected on the first run. Errors go to a merged stream that is never read.
            new ProcessBuilder("ip", "netns", "delete", ns).redirectErrorStream(true).start().waitFor();
        }
    }

    /** A JVM of this test class path inside a namespace. */
    private static Process java(String ns, String mainClass, String job, File log) throws IOException {
        // Uses the class path Surefire hands the tests if set, else this JVM's own.
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        // "ip netns exec" starts the child JVM inside the namespace, so its sockets see only that
        // namespace's link and address.
        return new ProcessBuilder("ip", "netns", "exec", ns, System.getProperty("java.home") + "/bin/java",
                "--add-opens", "java.base/java.io=ALL-UNNAMED", "-Drobolectric.usePreinstrumentedJars=false",
                "-cp", classPath, mainClass, job).redirectErrorStream(true).redirectOutput(log).start();
    }

    private static void play(String phoneJob, String peerJob) throws Exception {
        File phoneLog = File.createTempFile("lan-phone", ".log");
        File peerLog = File.createTempFile("lan-peer", ".log");
        Process phone = java(PHONE_NS, LanPhone.class.getName(), phoneJob, phoneLog);
        Process peer = java(PEER_NS, LanPeer.class.getName(), peerJob, peerLog);
        try {
            // The phone gets up to 180 s; the peer then gets up to 30 s more, so the run can take
            // 210 s in all.
            boolean phoneEnded = phone.waitFor(180, TimeUnit.SECONDS);
            boolean peerEnded = peer.waitFor(30, TimeUnit.SECONDS);
            // Both logs are printed before any assertion, so a failure shows what each side did.
            System.out.println(Files.readString(phoneLog.toPath()));
            System.out.println(Files.readString(peerLog.toPath()));
            // A process that did not end in time is reported as -1, so the assertion fails without
            // calling exitValue on a live process.
            assertEquals("the phone", 0, phoneEnded ? phone.exitValue() : -1);
            assertEquals("the peer", 0, peerEnded ? peer.exitValue() : -1);
        } finally {
            // In finally, so no child JVM outlives the test, whether it passed or failed.
            phone.destroyForcibly();
            peer.destroyForcibly();
        }
    }

    @Test
    public void hostSendsItsInformationAndFramesToAJoiningPeer() throws Exception {
        // This namespace's phone hosts and the peer joins; the next test swaps the roles.
        play("host", "join");
    }

    @Test
    public void joinFindsTheHostInTheOtherNamespaceAndAppliesItsFrames() throws Exception {
        play("join", "host");
    }
}
