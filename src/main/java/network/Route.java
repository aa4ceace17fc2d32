/*
 * Models an IPv4 route as an inclusive range of 32-bit numbers. The constructor rounds the address
 * down to a multiple of the block size 2^(32-prefix), so network is the range's first address and
 * last() its final one. contains and overlaps compare these bounds, and split halves a block.
 * compareTo orders routes by network, then by prefix, then by the included flag, and equals and
 * hashCode follow that same order.
 */
package network;

import java.math.BigInteger;

/**
 * An IPv4 route: the network of a Subnet (host bits cleared) and whether it goes into the VPN.
 */
public final class Route implements Comparable<Route> {
    public final BigInteger network;
    public final int prefix;
    public final boolean included;

    public Route(Subnet subnet, boolean included) {
        // toNumber packs the dotted text into a number, and the other constructor then clears the
        // Subnet's host bits.
        this(toNumber(subnet.address), subnet.prefix, included);
    }

    public Route(BigInteger address, int prefix, boolean included) {
        this.prefix = prefix;
        this.included = included;
        BigInteger size = BigInteger.ONE.shiftLeft(32 - prefix);
        this.network = address.subtract(address.mod(size));
    }

    private static BigInteger toNumber(String address) {
        // The address is trimmed, then split on literal dots, and it must give exactly four parts.
        // Integer.parseInt throws NumberFormatException, which is itself an
        // IllegalArgumentException, for a part that is not a number.
        String[] parts = address.trim().split("\\.");
        if (parts.length != 4) {
            throw new IllegalArgumentException("Not an IPv4 address: " + address);
        }
        long value = 0;
        for (String part : parts) {
            int octet = Integer.parseInt(part);
            if (octet < 0 || octet > 255) {
                throw new IllegalArgumentException("Not an IPv4 address: " + address);
            }
            // A long is used so that octets shifted into the top byte never turn the value
            // negative.
            value = (value << 8) | octet;
        }
        return BigInteger.valueOf(value);
    }

    public final BigInteger first() {
        return network;
    }

    public final BigInteger last() {
        return network.add(BigInteger.ONE.shiftLeft(32 - prefix)).subtract(BigInteger.ONE);
    }

    public final boolean contains(Route other) {
        // Both bounds are inclusive, so a route contains itself.
        return first().compareTo(other.first()) <= 0 && last().compareTo(other.last()) >= 0;
    }

    public final boolean overlaps(Route other) {
        // Two ranges overlap unless one of them ends before the other starts.
        return first().compareTo(other.last()) <= 0 && other.first().compareTo(last()) <= 0;
    }

    /** The two halves of this route, one prefix bit longer. */
    public final Route[] split() {
        BigInteger half = BigInteger.ONE.shiftLeft(31 - prefix);
        return new Route[]{new Route(network, prefix + 1, included), new Route(network.add(half), prefix + 1, included)};
    }

    public final String address() {
        long value = network.longValue();
        return ((value >> 24) & 255) + "." + ((value >> 16) & 255) + "." + ((value >> 8) & 255) + "." + (value & 255);
    }

    @Override
    public final int compareTo(Route other) {
        int c = network.compareTo(other.network);
        if (c != 0) return c;
        // At the same network, the shorter prefix (the larger block) sorts first.
        if (prefix != other.prefix) return prefix < other.prefix ? -1 : 1;
        return Boolean.compare(included, other.included);
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof Route && compareTo((Route) other) == 0;
    }

    @Override
    public final int hashCode() {
        return network.hashCode() * 31 + prefix * 2 + (included ? 1 : 0);
    }

    @Override
    public final String toString() {
        // The included flag is left out, so two routes that differ only in it print the same.
        return address() + "/" + prefix;
    }
}
