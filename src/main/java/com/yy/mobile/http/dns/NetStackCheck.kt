package com.yy.mobile.http.dns

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.SocketTimeoutException
import java.nio.channels.DatagramChannel

/*
 * Checks IPv4/IPv6 connectivity by sending DNS A queries for 'alidns.com'
 * to the public AliDNS resolvers.
 */
object NetStackCheck {
    private const val TIME_OUT = 5000 // Milliseconds
    private const val PORT = 53
    /**
     * Caps the response that can be received. Any bytes of a larger datagram beyond this size are
     * lost.
     */
    private const val BUF_SIZE = 8192


    private const val ALI_DNS = "alidns.com"
    // The settings yy.netstack.dns.v4 and yy.netstack.dns.v6 point the resolvers elsewhere, at this machine in tests
    private const val V4_SETTING = "yy.netstack.dns.v4"
    private const val V6_SETTING = "yy.netstack.dns.v6"
    /**
     * Both IPv4 addresses read the same setting, so an override makes the primary and the fallback
     * the same address. The same holds for the IPv6 pair.
     */
    private val ALI_V4_0 = System.getProperty(V4_SETTING, "223.5.5.5")
    private val ALI_V4_1 = System.getProperty(V4_SETTING, "223.6.6.6")
    private val ALI_V6_0 = System.getProperty(V6_SETTING, "2400:3200::1")
    private val ALI_V6_1 = System.getProperty(V6_SETTING, "2400:3200:baba::1")



    fun main(args: Array<String>) {
        val ipList: MutableList<String> = ArrayList()
        try {
            query(ALI_V4_0, ALI_DNS, ipList)
        } catch (ex: SocketTimeoutException) {
            println("Timeout")
        } catch (ex: IOException) {
            println("Unexpected IOException: $ex")
            ex.printStackTrace(System.out)
        }
        println()
    }

    //v4
    fun haveV4sync(): Boolean {
        return queryDns(ALI_V4_0)
    }
    //v4
    @Throws(IOException::class)
    fun haveV4syncThrow(): Boolean {
        // Exceptions other than a timeout reach the caller. A timeout returns false.
        var ipList: MutableList<String> = ArrayList()
            query(ALI_V4_0, ALI_DNS, ipList)
        return ipList.isNotEmpty()
    }

    //v6
    @Throws(IOException::class)
    fun haveV6syncThrow(): Boolean {
        var ipList: MutableList<String> = ArrayList()
        query(ALI_V6_0, ALI_DNS, ipList)
        return ipList.isNotEmpty()
    }
    //ping v6
    @Throws(IOException::class)
    fun haveV6syncExThrow(): Boolean {
        // If the first address throws, the second is tried. If both fail, the result is false,
        // because runCatching catches every Throwable.
        return kotlin.runCatching { ping(ALI_V6_0) }.getOrElse {
            runCatching { ping(ALI_V6_1) }.getOrDefault(false)
        }
    }

    //ping v4
    @Throws(IOException::class)
    fun haveV4syncExThrow(): Boolean {
        return kotlin.runCatching { ping(ALI_V4_0) }.getOrElse {
            runCatching { ping(ALI_V4_1) }.getOrDefault(false)
        }
    }

    @Throws(IOException::class)
    fun ping(ip:String): Boolean {
        // Connecting a UDP channel sends no packet; it only succeeds when the device has a route
        // for that address family. So true means "routable", not "answered".
        DatagramChannel.open().use { dc ->
            dc.configureBlocking(false)
            dc.connect(InetSocketAddress(InetAddress.getByName(ip), PORT))
            return true
        }

    }
    /**
     * Any Throwable, including a timeout, becomes false.
     */
    private fun queryDns(ip: String): Boolean {
        return try {
            val ipList: MutableList<String> = ArrayList()
            query(ip, ALI_DNS, ipList)
            ipList.isNotEmpty()
        }catch (t:Throwable){
            false
        }
    }

    fun haveV4Async(): Observable<Boolean> {
        return Observable.just("")
            .subscribeOn(Schedulers.io())
            .flatMap {
                val ipList0  = mutableListOf<String>()
                 // Every error is discarded, so this emits false rather than onError.
                 runCatching { query(ALI_V4_0, ALI_DNS, ipList0) }
                Observable.just(ipList0.isNotEmpty())
            }
    }

    //v6
    fun haveV6sync(): Boolean {
        return queryDns(ALI_V6_0)
    }

    fun haveV6Aync(): Observable<Boolean> {
        return Observable.just("")
            .subscribeOn(Schedulers.io())
            .flatMap {
                val ipList0  = mutableListOf<String>()
                runCatching { query(ALI_V6_0, ALI_DNS, ipList0) }
                Observable.just(ipList0.isNotEmpty())
            }
    }

    /**
     * The two queries run one after another on subscription, so the worst case is about two
     * timeouts (10 s). No answer from either resolver ends in onError.
     */
    fun asyncCheckCurrentStack(): Single<CommonUtilsKt.IP> {
        return Single.create<CommonUtilsKt.IP> {emitter ->
            val ipList0 = mutableListOf<String>()
            val ipList1 = mutableListOf<String>()
            try {
                query(ALI_V4_0, ALI_DNS, ipList0)
            } catch (ignore: Exception) {
            }
            try {
                query(ALI_V6_0, ALI_DNS, ipList1)
            } catch (ignore: Exception) {
            }
            if (ipList0.isNotEmpty()  && ipList1.isNotEmpty()) {
                emitter.onSuccess(CommonUtilsKt.IP.IPV6_V4)
            }else if(ipList0.isEmpty() && ipList1.isNotEmpty()){
                emitter.onSuccess(CommonUtilsKt.IP.IPV6_ONLY)
            } else if(ipList0.isNotEmpty() && ipList1.isEmpty()){
                emitter.onSuccess(CommonUtilsKt.IP.IPV4_ONLY)
            }else{
                emitter.onError(RuntimeException("network unavailable"))
            }

        }.subscribeOn(Schedulers.io())
    }

    @Throws(IOException::class)
    fun query(
        dnsServerIP: String,
        domainName: String, ipList: MutableList<String>
    ) {
        // Port 0 binds an ephemeral local port.
        val socket = DatagramSocket(0)
        socket.soTimeout = TIME_OUT
        val outBuf = ByteArrayOutputStream(
            BUF_SIZE
        )
        val output = DataOutputStream(outBuf)
        var inBufArray: ByteArrayInputStream? = null
        var input: DataInputStream? = null
        try {
            encodeDNSMessage(output, domainName)
            val host =
                InetAddress.getByName(dnsServerIP)
            val request = DatagramPacket(
                outBuf.toByteArray(),
                outBuf.size(), host, PORT
            )
            socket.send(request)
            val inBuf = ByteArray(BUF_SIZE)
            inBufArray = ByteArrayInputStream(inBuf)
            input = DataInputStream(inBufArray)
            val response =
                DatagramPacket(inBuf, inBuf.size)
            socket.receive(response)
            decodeDNSMessage(input, ipList)
        } catch (e: SocketTimeoutException) {
            // Ignore time-out exception
        } finally {
            try {
                input?.close()
            } catch (e: Throwable) {
            }
            try {
                inBufArray?.close()
            } catch (e: Throwable) {
            }
            try {
                output.close()
            } catch (e: Throwable) {
            }
            try {
                outBuf.close()
            } catch (e: Throwable) {
            }
            socket.close()
        }
    }

    @Throws(IOException::class)
    private fun encodeDNSMessage(
        output: DataOutputStream,
        domainName: String?
    ) {
        /*
                 * The header is 12 bytes (96 bits) long. Field names are from the
                 * definitions given in RFC 1035. 0......7......15.....23.....31
                 * |======================|
                 * | ID |
                 * |======================|
                 * | QR Opcode AA TC RD |
                 * RA Zero | RCODE | |
                 * |======================|
                 * | QDCOUNT |
                 * |======================|
                 * | ANCOUNT |
                 * |======================|
                 * | NSCOUNT |
                 * |======================|
                 * | ARCOUNT |
                 * |======================| Fields with the same name from here
                 * onwards have the same definition as given in RFC 1035.
                 */

        // ID
        output.writeShort(1)

        /* The next 16 bits fields are set with respect to their position and
                 * length. |0|0000|0|0|1|0|000|0000| = 0x0100
                 */
        output.writeShort(256)

        // QDCOUNT
        output.writeShort(1)

        // ANCOUNT
        output.writeShort(0)

        // NSCOUNT
        output.writeShort(0)

        // ARCOUNT
        output.writeShort(0)

        /*
                 * RFC 1035 defines domain names in some specific format and a name
                 * should be converted into that format before putting into its
                 * datagram packet.
                 */
        encodeDomainName(output, domainName)

        // QTYPE: A record
        output.writeShort(1)

        // QCLASS
        output.writeShort(1)
        // Flushes so that outBuf holds the whole request before toByteArray is called.
        output.flush()
    }

    /*
         * Writes the domain name as length-prefixed labels ending with a zero byte,
         * as defined in RFC 1035.
         */
    @Throws(IOException::class)
    private fun encodeDomainName(
        output: DataOutputStream,
        domainName: String?
    ) {
        // Trailing empty parts are dropped, so "alidns.com." encodes like "alidns.com", as 6
        // "alidns" 3 "com" 0. The length is one byte, so only its low 8 bits are written.
        val list = domainName!!.split("\\.".toRegex()).dropLastWhile({ it.isEmpty() })
        for (domPart in list) {
            output.writeByte(domPart.length)
            output.write(domPart.toByteArray())
        }
        output.writeByte(0)
    }

    @Throws(IOException::class)
    private fun decodeDNSMessage(
        input: DataInputStream,
        ipList: MutableList<String>
    ) {
        /*
                 * The header is 12 bytes (96 bits) long. Field names are from the
                 * definitions given in RFC 1035. 0......7......15.....23.....31
                 * |======================|
                 * | ID |
                 * |======================|
                 * | QR Opcode AA TC RD |
                 * RA Zero | RCODE | |
                 * |======================|
                 * | QDCOUNT |
                 * |======================|
                 * | ANCOUNT |
                 * |======================|
                 * | NSCOUNT |
                 * |======================|
                 * | ARCOUNT |
                 * |======================| Fields with the same name from here
                 * onwards have the same definition as given in RFC 1035.
                 */
        input.skip(2)
        // Skips the ID and the flags. RCODE is not inspected, so an error reply with ANCOUNT 0
        // just leaves the list empty.
        input.skip(2)

        // Skip QDCOUNT
        input.skip(2)
        // ANCOUNT is read as a signed short. A count above 32767 becomes negative, and then the
        // answer loop does not run.
        val numberOfAnswer: Short = input.readShort()

        // Skip NSCOUNT, ARCOUNT
        input.skip(2)
        input.skip(2)
        // Skip the question section
        skipDomainName(input)
        input.skip(2) // Skip QTYPE
        input.skip(2) // Skip QCLASS
        for (i in 0 until numberOfAnswer) {
            /*
                     * The answer name is either a two-byte compression pointer
                     * (highest two bits set, low 14 bits are an offset from the
                     * beginning of the message) or a sequence of labels, as
                     * described in RFC 1035.
                     */
            input.mark(1)
            // Peeks at the first byte without consuming it, because the non-pointer branch must
            // read the name from its start.
            val head: Byte = input.readByte()
            input.reset()
            // Top two bits set means a two-byte compression pointer. The name is not needed, so
            // the pointer is skipped, not followed.
            if ((head.toInt() and 0xC0) == 0xC0) {
                // Read two bytes if it is compressed value.
                input.skip(2)
            } else {
                skipDomainName(input)
            }
            val type: Short = input.readShort()
            input.skip(2) // Skip class
            input.skip(4) // Skip time to live
            val addrLen: Short = input.readShort()
            // Only A records with 4-byte data are kept. CNAME and other records are skipped by
            // their stated length.
            if (type.toInt() == 1 && addrLen.toInt() == 4) {
                val addr = input.readInt()
                // readInt is signed, and toLong sign-extends it, but longToIp masks each octet
                // with 0xFF. For example, 0xC0A80001 gives 192.168.0.1.
                ipList.add(longToIp(addr.toLong()))
            } else {
                input.skip(addrLen.toLong())
            }
        }
    }

    /**
     * Walks plain length-prefixed labels until the zero byte. It is used for the question name,
     * which the reply carries as plain labels.
     */
    @Throws(IOException::class)
    private fun skipDomainName(input: DataInputStream) {
        var labelLength: Byte = 0
        do {
            labelLength = input.readByte()
            input.skip(labelLength.toLong())
        } while (labelLength.toInt() != 0)
    }

    private fun longToIp(ip: Long): String {
        val sb = StringBuilder()
        sb.append(ip shr 24 and 0xFF)
        sb.append('.')
        sb.append(ip shr 16 and 0xFF)
        sb.append('.')
        sb.append(ip shr 8 and 0xFF)
        sb.append('.')
        sb.append(ip and 0xFF)
        return sb.toString()
    }
}
