/*
 * Tests NetStackCheck's stack probe against small DNS responders started on loopback. The stack is
 * reported as dual, IPv4-only or IPv6-only according to which responders are running, and the
 * probe fails when none answers. Each responder serves on its own daemon thread until its socket
 * is closed.
 */
package com.yy.mobile.http.dns

import com.yy.mobile.http.dns.CommonUtilsKt.IP
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlin.concurrent.thread

/**
 * The build points NetStackCheck's resolvers at 127.0.0.1 and ::1, where these tests start responders.
 */
@RunWith(RobolectricTestRunner::class)
class NetStackCheckTest {

    /** A DNS responder on port 53 of a loopback address that answers every query with A records. */
    private class Responder(host: String, private val answers: List<String>) : AutoCloseable {
        private val socket = DatagramSocket(InetSocketAddress(InetAddress.getByName(host), 53))

        init {
            thread(isDaemon = true) {
                // 512 bytes is the classic limit for a DNS message over UDP; anything longer is
                // cut off.
                val query = ByteArray(512)
                while (true) {
                    val packet = DatagramPacket(query, query.size)
                    try {
                        socket.receive(packet)
                    } catch (e: IOException) {
                        // close() makes receive throw, which ends the responder's thread.
                        break
                    }
                    val bytes = ByteArrayOutputStream()
                    DataOutputStream(bytes).run {
                        // The reply reuses the query's two-byte ID so the resolver pairs it with
                        // its question.
                        write(query, 0, 2)
                        writeShort(0x8180)
                        writeShort(1)
                        writeShort(answers.size)
                        // This one int zeroes both the authority and additional record counts.
                        writeInt(0)
                        // Copies the question back from byte 12, just past the header, to the end
                        // of the received query.
                        write(query, 12, packet.length - 12)
                        for (answer in answers) {
                            // Each answer has a pointer back to the question's name at offset 12,
                            // then type A, class IN, a 60-second TTL and a 4-byte address.
                            writeShort(0xC00C)
                            writeShort(1)
                            writeShort(1)
                            writeInt(60)
                            writeShort(4)
                            // The length is fixed at 4, so only IPv4 answers fit; the ::1
                            // responder also answers with an IPv4 address.
                            write(InetAddress.getByName(answer).address)
                        }
                    }
                    socket.send(DatagramPacket(bytes.toByteArray(), bytes.size(), packet.socketAddress))
                }
            }
        }

        override fun close() = socket.close()
    }

    /**
     * Waits for the asynchronous check; a failed check surfaces here as an exception, which the
     * last test expects.
     */
    private fun stack() = NetStackCheck.asyncCheckCurrentStack().blockingGet()

    @Test
    fun theProbeFollowsTheRespondersThatAnswer() {
        Responder("127.0.0.1", listOf("127.0.0.10", "127.0.0.11")).use {
            Responder("::1", listOf("127.0.0.20")).use {
                assertTrue(NetStackCheck.haveV4sync())
                assertTrue(NetStackCheck.haveV6sync())
                val ips = mutableListOf<String>()
                // query asks the given resolver for the name and appends the answered addresses,
                // in order, to ips.
                NetStackCheck.query("127.0.0.1", "alidns.com", ips)
                assertEquals(listOf("127.0.0.10", "127.0.0.11"), ips)
                assertEquals(IP.IPV6_V4, stack())
            }
            // With the ::1 responder closed only IPv4 answers, so the stack is IPv4-only; the next
            // block reverses this for IPv6-only.
            assertEquals(IP.IPV4_ONLY, stack())
        }
        Responder("::1", listOf("127.0.0.20")).use {
            assertEquals(IP.IPV6_ONLY, stack())
        }
    }

    @Test
    fun withNothingAnsweringTheProbeFails() {
        // With no responder running, the check throws rather than returning a stack.
        assertFalse(NetStackCheck.haveV4sync())
        assertThrows(RuntimeException::class.java) { stack() }
    }
}
