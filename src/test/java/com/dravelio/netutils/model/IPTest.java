/*
 * Exercises IPv4.from and IPv6.from, which throw ParseException on bad text. It also covers the
 * text each toString gives, conversion to InetAddress, netmask prefixes and ordering. Values are
 * built both from text and from raw numbers, so the two paths must agree.
 */
package com.dravelio.netutils.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.text.ParseException;

import org.junit.Test;

/** Text forms, netmasks and ordering of the addresses the VPN and API code parse. */
public class IPTest {

    @Test
    public void parsesAndFormatsBothFamilies() throws Exception {
        IPv4 ipv4 = IPv4.from("192.168.10.1");
        assertEquals("192.168.10.1", ipv4.toString());
        assertEquals(InetAddress.getByName("192.168.10.1"), ipv4.toInetAddress());

        // Leading zeros and upper-case hex are accepted; the output is lower case, with leading
        // zeros dropped and zeros compressed.
        IPv6 ipv6 = IPv6.from("2001:0DB8:0:0:0:0:0:0001");
        assertEquals("2001:db8::1", ipv6.toString());
        assertEquals(InetAddress.getByName("2001:db8::1"), ipv6.toInetAddress());
        assertEquals(new IPv6(0L, 0xffffc0000201L), IPv6.from("::ffff:192.0.2.1"));
        // the longest run of zero groups is the one written as "::"
        assertEquals("1:0:0:2::", IPv6.from("1:0:0:2:0:0:0:0").toString());

        // Cidr's middle argument may be null; the text is the address, a slash and the prefix
        // length.
        assertEquals("10.8.0.0/24", new Cidr(IPv4.from("10.8.0.0"), null, 24).toString());
    }

    @Test
    public void rejectsMalformedAddresses() {
        // An octet over 255, too few octets and IPv6 text all fail for IPv4; two "::" runs and
        // bare IPv4 text fail for IPv6.
        assertThrows(ParseException.class, () -> IPv4.from("256.1.1.1"));
        assertThrows(ParseException.class, () -> IPv4.from("10.0.0"));
        assertThrows(ParseException.class, () -> IPv4.from("2001:db8::1"));
        assertThrows(ParseException.class, () -> IPv6.from("1::2::3"));
        assertThrows(ParseException.class, () -> IPv6.from("10.0.0.1"));
    }

    @Test
    public void netmaskGivesItsPrefix() throws Exception {
        assertTrue(IPv4.from("255.255.255.0").isSubnetMask());
        assertEquals(Integer.valueOf(24), IPv4.from("255.255.255.0").getSubnetMaskPrefix());
        // The constructor takes the address as an int; 0xfffffffc is thirty one-bits then two
        // zeros, hence prefix 30.
        assertEquals(Integer.valueOf(30), new IPv4(0xfffffffc).getSubnetMaskPrefix());
        // One-bits that do not run unbroken from the top make no mask, and the prefix getter then
        // returns null rather than throwing.
        assertFalse(IPv4.from("255.0.255.0").isSubnetMask());
        assertNull(IPv4.from("255.0.255.0").getSubnetMaskPrefix());
    }

    @Test
    public void ordersByUnsignedValue() throws Exception {
        // With 192 in the top byte the int is negative, so a signed comparison would give the
        // opposite order.
        assertEquals(-1, IPv4.from("10.0.0.1").compareTo(IPv4.from("192.168.0.1")));
        assertEquals(1, IPv4.from("192.168.0.1").compareTo(IPv4.from("10.0.0.1")));
        assertEquals(0, IPv4.from("10.0.0.1").compareTo(new IPv4(0x0a000001)));
    }
}
