package network;

/**
 * An IPv4 network: address and prefix length.
 */
public final class Subnet {
    public final String address;
    public final int prefix;

    public Subnet(String address, int prefix) {
        this.address = address;
        this.prefix = prefix;
    }
}
